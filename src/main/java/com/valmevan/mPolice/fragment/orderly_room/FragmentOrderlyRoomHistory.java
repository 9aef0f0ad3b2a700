/*
 * Lists the current user's earlier orderly room requests and opens either a request form or a
 * tracking screen for an item. onCreateView sets up the RecyclerView and an adapter bound to
 * arrayList. getHistory then posts the user id and, when the reply's success flag is 1, refills
 * arrayList from the data array and notifies the adapter. getHistory runs from both onCreateView
 * and onResume, so a first display sends two requests; each successful reply clears the list
 * before refilling, so rows are not doubled. Taps report a type string that picks the destination
 * fragment.
 */
package com.valmevan.mPolice.fragment.orderly_room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentOrderlyRoomHistory extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Filled only by getHistory's success path and read by the click handler by adapter position.
     */
    private ArrayList<OrderlyRoomPOJO> arrayList;
    private OrderlyRoomHistoryAdapter orderlyRoomHistoryAdapter;

    /**
     * This method initialized view and variables
     *
     * @param inflater           -     used to inflat view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_pfchistory);

        init(view);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        orderlyRoomHistoryAdapter = new OrderlyRoomHistoryAdapter(getActivity(), arrayList, new OrderlyRoomHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, String type) {
                // CARD reopens the item in FragmentOrderlyRoomNewRequest with intValue 1 and the
                // item under the key "1". TRACK sends only its transaction id as TICKET_NUMBER.
                // Any other type is ignored.
                if (type.equalsIgnoreCase("CARD")) {
                    OrderlyRoomPOJO orderlyRoomPOJO = arrayList.get(pos);
                    Bundle bundle = new Bundle();
                    bundle.putInt("intValue", 1);
                    bundle.putSerializable("1", orderlyRoomPOJO);
                    FragmentOrderlyRoomNewRequest fragmentOrderlyRoomNewRequest = new FragmentOrderlyRoomNewRequest();
                    fragmentOrderlyRoomNewRequest.setArguments(bundle);

                    // Both branches replace parent_view and add to the back stack, so back returns
                    // to this history list.
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentOrderlyRoomNewRequest).addToBackStack(null).commit();
                } else if (type.equalsIgnoreCase("TRACK")) {
                    FragmentOrderlyRoomTrack fragmentOrderlyRoomTrack = new FragmentOrderlyRoomTrack();

                    OrderlyRoomPOJO orderlyRoomPOJO = arrayList.get(pos);
                    Bundle bundle = new Bundle();
                    bundle.putString("TICKET_NUMBER", orderlyRoomPOJO.getTransaction_id());
                    fragmentOrderlyRoomTrack.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentOrderlyRoomTrack).addToBackStack(null).commit();
                }
            }
        });

        recyclerView.setAdapter(orderlyRoomHistoryAdapter);

        getHistory();
        return view;
    }

    /**
     * This method initializes the components presents in the xml
     *
     * @param view reference of main layout
     */
    private void init(View view) {
        arrayList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv_history);
    }

    /**
     * this method loads history of previous cases
     */
    private void getHistory() {
        if (Utility.isNetworkConnected(getMyActivity())) {
            StringRequest strRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/or_history_detail.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.optString("success");
                                jsonObject.optString("message");
                                // success is read with optString, so both "1" and a numeric 1 in
                                // the JSON pass; any other value leaves the current list as it is.
                                if (success.equalsIgnoreCase("1")) {
                                    arrayList.clear();
                                    Gson gson = new Gson();
                                    OrderlyRoomPOJO orderlyRoomPOJO;
                                    JSONArray jsonArray1 = jsonObject.getJSONArray("data");
                                    // Each element is parsed on its own; one that Gson cannot map
                                    // is logged and skipped, so the rest still show.
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        try {
                                            orderlyRoomPOJO = gson.fromJson(String.valueOf(jsonArray1.getJSONObject(i)), OrderlyRoomPOJO.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            orderlyRoomPOJO = null;
                                        }
                                        if (orderlyRoomPOJO != null) {
                                            arrayList.add(orderlyRoomPOJO);
                                        }
                                    }
                                    orderlyRoomHistoryAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // A reply that is not JSON or has no data array lands here and
                                // shows the generic error toast.
                                e.printStackTrace();
                                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Returns when the fragment is no longer attached, since the toast needs the
                    // activity as its context.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }) {
                /**
                 * get request parameters
                 * */
                @Override
                protected Map<String, String> getParams() {
                    // The parameters are read when the request body is built; a failure reading
                    // the stored user id is logged and an empty map is sent.
                    Map<String, String> parameters = new LinkedHashMap<>(1);
                    try {
                        parameters.put("userid", SharedPrefUtil.getUserId(getMyActivity()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return parameters;
                }
            };
            // The request runs on the app-wide queue, and replies come back to the listeners
            // above.
            ApplicationData.getInstance().addToRequestQueue(strRequest);
        } else {
            // When offline, no request is queued and an alert with the internet message is shown
            // instead.
            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.check_internet_connection), getString(R.string.check_internet_connection));
        }
    }

    /**
     * This method called when this fragment visible to user
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Reloads every time the fragment resumes, so returning from the request or track screen
        // shows fresh data.
        getHistory();
    }

    //This method return reference of activity
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
