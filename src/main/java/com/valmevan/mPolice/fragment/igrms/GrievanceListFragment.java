/*
 * Fetches the pending cases for a user and shows them in a RecyclerView, and opens a case-action
 * screen when a row reports an action. onCreateView reads an optional "strId" argument and wires a
 * button that opens AddGrievanceFragment. It starts the fetch only when a network connection
 * exists and then installs the adapter; the fetch callback later swaps a freshly parsed list into
 * that adapter. When strId is non-empty it replaces the stored user id in the list request, and it
 * is sent as io_id in the closure request. RemarkDialog collects text into strRemark before
 * asignCase posts a closure, and a parsable closure response triggers a new fetch.
 */
package com.valmevan.mPolice.fragment.igrms;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.AssignCaseAdapter;
import com.valmevan.mPolice.models.CaseModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrievanceListFragment extends Fragment {
    /**
     * Remark typed in RemarkDialog; asignCase's getParams reads it when the request is built, and
     * the cancel button resets it to "".
     */
    String strRemark;
    /**
     * Optional id from the fragment arguments; null or empty means the stored user id is sent
     * instead.
     */
    private String strId;

    /**
     * Starts empty and is handed to the adapter; each successful response points it at a new list
     * from Gson, which is passed on with adapter.setData.
     */
    ArrayList<CaseModel> caseList;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    AssignCaseAdapter adapter;

    /**
     * Assumes the host is ActivityMain; the cast throws ClassCastException for any other host.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_grievance_list);
        // Without arguments, or without the "strId" key, strId stays null and getCaseDetails falls
        // back to the stored user id.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments.containsKey("strId")) {
                strId = arguments.getString("strId");
            }
        }
        TextView btn_assigned_grievance = view.findViewById(R.id.btn_new_grievance);
        // Replaces parent_view with the add screen and adds the transaction to the back stack, so
        // Back returns to this list.
        btn_assigned_grievance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddGrievanceFragment addGrievanceFragment = new AddGrievanceFragment();
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, addGrievanceFragment).addToBackStack(null).commit();
            }
        });
        recyclerView = view.findViewById(R.id.rvListView);
        // The 1 is only an initial capacity; the list is empty, so the adapter shows no rows until
        // a response arrives.
        caseList = new ArrayList<>(1);
        // Offline, only a toast is shown and the list stays empty; nothing here retries later.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getCaseDetails();
        } else {
            Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        }
        // getCaseDetails above only queues a request, and Volley delivers its callback on the main
        // thread after onCreateView returns, so setAdapter has created the adapter before
        // onResponse calls adapter.setData.
        layoutManager = new LinearLayoutManager(getMyActivity());
        recyclerView.setLayoutManager(layoutManager);
        setAdapter();
        return view;
    }

    /**
     * Posts user_id and sub_unit_id and keeps a progress dialog up until either callback runs;
     * each call replaces the displayed list.
     */
    private void getCaseDetails() {

        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/get_pending_case_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the dialog also closes when the body is not
                        // valid JSON.
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String statusCode = jObj.getString("success");
                            String msg = jObj.getString("message");
                            // Cleared before the status check, but on a non-"1" status the adapter
                            // gets no new data; only the RecyclerView is hidden.
                            caseList.clear();
                            // "success" is compared as text, ignoring case; for example
                            // {"success":"1","data":[...]} shows the rows, while "0" hides the
                            // list and shows two toasts, a fixed one and then the server's
                            // message.
                            if (statusCode.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jObj.getJSONArray("data");
                                Type listType = new TypeToken<List<CaseModel>>() {
                                }.getType();
                                // Gson builds a new list from the "data" array; an empty array
                                // gives size 0, so the RecyclerView is set to GONE.
                                caseList = new Gson().fromJson(jsonArray.toString(), listType);
                                adapter.setData(caseList);
                                if (caseList.size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                Toast.makeText(getMyActivity(), "No Pending Cases !!!", Toast.LENGTH_SHORT).show();
                                Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            // Reached when the body is not JSON or lacks "success", "message" or
                            // (on status "1") "data"; the error is only logged and the shown list
                            // stays as it was.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        // The fragment may have been detached by the time the error arrives, so
                        // the toast is skipped when there is no activity.
                        if (getMyActivity() != null) {
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new LinkedHashMap<>(1);
                // Example: strId null or "" sends the stored user id; strId "42" sends "42".
                if (strId==null || strId.isEmpty()) {
                    param.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                } else {
                    param.put("user_id", strId);
                }
                param.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                return param;
            }
        };
        // Each attempt waits 10000 ms, with Volley's default retry count and backoff multiplier,
        // on the application-wide queue held by ApplicationData.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    private void setAdapter() {
        // The adapter is built over the current caseList with the row-click listener below;
        // getCaseDetails later feeds it through setData rather than creating a new adapter.
        adapter = new AssignCaseAdapter(getMyActivity(), caseList, new AssignCaseAdapter.onItemClicklListener() {
            @Override
            public void onItemClick(View view, CaseModel caseModel, String action) {
                // "assign" and "layout" both open CaseActionFragment with the same three
                // arguments. Any other action is ignored.
                if (action.equalsIgnoreCase("assign")) {
                    FragmentManager fragmentManager = getMyActivity().getSupportFragmentManager();
                    // The model is passed both to the constructor and as the serializable "case"
                    // argument; only the Bundle copy is restored if the framework recreates the
                    // fragment.
                    CaseActionFragment caseActionFragment = new CaseActionFragment(caseModel);

                    Bundle bundle = new Bundle();
                    bundle.putString("case_id", caseModel.getCase_id());
                    bundle.putString("case_no", caseModel.getCaseNo());
                    // "case_status" carries the model's is_allocated value.
                    bundle.putString("case_status", caseModel.getIs_allocated());
                    bundle.putSerializable("case", caseModel);

                    caseActionFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.parent_view, caseActionFragment).addToBackStack(null).commit();

                } else if (action.equalsIgnoreCase("layout")) {
                    FragmentManager fragmentManager = getMyActivity().getSupportFragmentManager();
                    CaseActionFragment caseActionFragment = new CaseActionFragment(caseModel);
                    Bundle bundle = new Bundle();
                    bundle.putString("case_id", caseModel.getCase_id());
                    bundle.putString("case_no", caseModel.getCaseNo());
                    bundle.putString("case_status", caseModel.getIs_allocated());
                    bundle.putSerializable("case", caseModel);

                    caseActionFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.parent_view, caseActionFragment).addToBackStack(null).commit();
                }
            }
        },false);
        recyclerView.setAdapter(adapter);
        // Forces a full redraw of the rows bound to caseList.
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows a non-cancelable remark dialog; submitting with empty text only sets an error on the
     * field and keeps the dialog open, while non-empty text is stored in strRemark and sent
     * through asignCase.
     */
    private void RemarkDialog(String caseId, String dtl_id) {

        Dialog dialog = new Dialog(getMyActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.description_dialog);
        // Applied after setContentView so the dialog spans the screen width and wraps its height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText editText_desc = dialog.findViewById(R.id.editText_desc);
        editText_desc.setHint("Enter Remark");
        TextViewVerdana tv_header = dialog.findViewById(R.id.tv_header);
        tv_header.setText("Enter Remark for closure");
        Button button_desc = dialog.findViewById(R.id.button_desc);
        Button button_no = dialog.findViewById(R.id.button_no);
        button_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText_desc.getText().toString().isEmpty()) {
                    editText_desc.setError(getMyActivity().getString(R.string.enter_remark));
                } else {
                    dialog.dismiss();
                    // strRemark must be set before asignCase, because getParams reads the field
                    // only when Volley builds the request body.
                    strRemark = editText_desc.getText().toString();
                    asignCase(caseId, dtl_id);
                }
            }
        });

        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing and clears the remark.
                strRemark = "";
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts created_by, case_id, io_id, dtl_id and remark to close a case. A response that parses
     * and contains both "success" and "message" reloads the list through getCaseDetails, whatever
     * the status value.
     */
    private void asignCase(String caseId, String dtl_id) {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/close_case.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // The values are discarded; getString throws when a key is missing, so
                            // these calls only decide whether the refetch below runs.
                            jObj.getString("success");
                            jObj.getString("message");

                            getCaseDetails();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        Toast.makeText(getMyActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new LinkedHashMap<>(1);
                param.put("created_by", SharedPrefUtil.getUserId(getMyActivity()));
                param.put("case_id", caseId);
                // io_id takes strId directly, without the stored-user-id fallback used in
                // getCaseDetails.
                param.put("io_id", strId);
                param.put("dtl_id", dtl_id);
                param.put("remark", strRemark);
                return param;
            }
        };
        // Builds a new RequestQueue for this call instead of using the ApplicationData queue that
        // getCaseDetails uses.
        RequestQueue requestQueue = Volley.newRequestQueue(getMyActivity());
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
}
