/*
 * Shows the pending reward entries for the user id from SharedPrefUtil, using two POST requests
 * sent through the shared application queue. onCreateView starts both. When the type request gets
 * a non-empty type list, it stores that list in rewardTypeList and sends the pending-list request
 * again. Each pending-list reply rebuilds rewardPendingModels and switches between the no-records
 * text and the list. It builds the adapter only once rewardTypeList holds entries, so the list is
 * filled by whichever pending reply arrives after the types are stored. The progress dialog that
 * the type request opens is closed by that request's replies or by a failure in either request.
 */
package com.valmevan.mPolice.fragment.Reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.RewardPendingListAdapter;
import com.valmevan.mPolice.models.RewardPendingModel;
import com.valmevan.mPolice.models.RewardTytpeModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardPendingListFragment extends Fragment {
    RecyclerView recyclerView;
    ArrayList<RewardPendingModel> rewardPendingModels;
    RewardPendingListAdapter adapter;
    TextView tvHeading;
    TextView tvNoRecords;
    /**
     * Starts empty rather than null, so the pending-list reply can check it before the type
     * request has answered. The type reply swaps in a new list instead of filling this one.
     */
    private ArrayList<RewardTytpeModel> rewardTypeList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getActivity(), inflater, container, R.layout.fragment_reward_pending);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvNoRecords = view.findViewById(R.id.tvNoRecords);
        tvHeading = view.findViewById(R.id.tvHeading);
        tvHeading.setText("Reward Pending List");

        // The type request is queued first and opens the progress dialog. The pending request
        // queued right after it may still answer first; in that case it finds no types and leaves
        // the list without an adapter until the type reply sends it again.
        getRewardTypeData();
        getPendingListAPICall();

        return view;
    }


    /**
     * Posts user_id, turns each element of data into a RewardPendingModel and updates the views. A
     * reply whose success is anything other than "1" changes nothing on screen. Each call replaces
     * rewardPendingModels with a fresh list, and when types are loaded it builds a new adapter, so
     * repeated calls never append to earlier rows.
     */
    private void getPendingListAPICall() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/reward_get_pending_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("success").equalsIgnoreCase("1")) {
                                JSONArray items = obj.getJSONArray("data");
                                rewardPendingModels = new ArrayList<>();
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject item = items.getJSONObject(i);
                                    // getString throws when an item lacks any of these keys. The
                                    // catch below then drops the whole reply and leaves the views
                                    // as they were, even though earlier items were already added
                                    // to the list.
                                    String process_to_profile = item.getString("process_to_profile");
                                    String emp_group_id = item.getString("emp_group_id");
                                    String employee_no = item.getString("employee_no");
                                    String subject = item.getString("subject");
                                    String srl_no = item.getString("srl_no");
                                    String recommend_date = item.getString("recommend_date");
                                    String unit_name = item.getString("unit_name");

                                    RewardPendingModel model = new RewardPendingModel();
                                    model.setUnit_name(unit_name);
                                    model.setEmp_group_id(emp_group_id);
                                    model.setSubject(subject);
                                    model.setRecommend_date(recommend_date);
                                    model.setSrl_no(srl_no);
                                    model.setEmployee_no(employee_no);
                                    model.setProcess_to_profile(process_to_profile);
                                    rewardPendingModels.add(model);
                                }

                                // An empty data array shows the no-records text at once, whether
                                // or not the types have loaded yet.
                                if (rewardPendingModels.size() == 0) {
                                    tvNoRecords.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    tvNoRecords.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                    // The adapter needs the reward types, so it is only set once both lists are loaded
                                    if (rewardPendingModels != null && !rewardPendingModels.isEmpty() && rewardTypeList != null && !rewardTypeList.isEmpty()) {
                                        adapter = new RewardPendingListAdapter(getContext(), rewardPendingModels, rewardTypeList);
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                                        recyclerView.setLayoutManager(linearLayoutManager);
                                        recyclerView.setAdapter(adapter);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            MyCustomProgressDialog.dismissDialog(getContext());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getContext());
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                params.put("user_id", SharedPrefUtil.getUserId(getContext()));
                return params;
            }
        };
        // This goes through the shared application queue, as does the type request.
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows the progress dialog and loads reward types, then triggers the pending list again. The
     * dialog is dismissed on every reply and on a network error; a failure shows a toast.
     */
    private void getRewardTypeData() {

        MyCustomProgressDialog.showDialog(getActivity(), getString(R.string.please_wait));
        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/reward_get_type.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MyCustomProgressDialog.dismissDialog(getContext());
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when success is missing or not numeric,
                            // and so does getString for a missing message; either way the catch
                            // below shows the generic error toast.
                            Integer status = jsonObject.getInt("success");
                            String message = jsonObject.getString("message");
                            // "data" is read before the status is checked. A response without it
                            // gives null here, and its message is shown.
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            if (status == 1) {
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Gson maps each array element onto a RewardTytpeModel by
                                    // field name. The array is turned back into JSON text for Gson
                                    // to parse.
                                    rewardTypeList = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<RewardTytpeModel>>() {
                                    }.getType());

                                    // Each successful type reply sends one more pending request,
                                    // so the pending list is requested twice per onCreateView when
                                    // the types load.
                                    getPendingListAPICall();
                                } else if (getContext() != null) {
                                    Toast.makeText(getContext(), message.toString(), Toast.LENGTH_SHORT).show();
                                }
                            } else if (getContext() != null) {
                                Toast.makeText(getContext(), message.toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // getContext() is null once the fragment is detached, which can happen
                            // before a queued reply comes back; each toast is skipped in that
                            // case.
                            if (getContext() != null) {
                                Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getContext());
                error.printStackTrace();
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>(1);
                // Concatenating with "" turns a null user id into the text "null" instead of
                // putting a null value in the map.
                params.put("user_id", "" + SharedPrefUtil.getUserId(getContext()));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

}
