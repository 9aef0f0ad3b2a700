/*
 * Shows the user's tapal history in a vertical list and opens the tracking screen for a tapped
 * entry. onCreateView binds an empty list to ETapalHistoryAdapter and then calls getHistory.
 * getHistory POSTs the stored sevarth number with Volley, maps each element of the response's data
 * array to ETapalHistory with Gson, appends the results to the same list and refreshes the
 * adapter. A tap of type CARD or TRACK opens FragmentETapalTrack in TRACK mode with that entry's
 * transaction id. Without a network connection, an alert is shown and no request is sent.
 */
package com.valmevan.mPolice.fragment.etapal;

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

public class FragmentTapalHistory extends Fragment  implements View.OnClickListener   {

    private RecyclerView recyclerView;
    /**
     * The same list instance is filled by the response handler and read by the click callback, so
     * adapter positions index straight into it.
     */
    private ArrayList<ETapalHistory> arrayList;
    private ETapalHistoryAdapter _objTapalHistoryAdapter;

    public FragmentTapalHistory() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = AppUtils.SetLanguageView(getMyActivity(), inflater, container,
                R.layout.fragment_pfchistory);
        // Must run before recyclerView and arrayList are used below, because this is where both
        // are assigned.
        init(fragmentView);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(llm);


        // The click callback reads arrayList.get(position), so the adapter must report positions
        // into this same list.
        _objTapalHistoryAdapter = new ETapalHistoryAdapter(getActivity(), arrayList, new ETapalHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, String type) {
                // CARD and TRACK lead to the same tracking screen; any other type does nothing.
                if(type.equalsIgnoreCase("CARD")){
                    FragmentETapalTrack track=new FragmentETapalTrack();
                    Bundle args = new Bundle();
                    args.putString("TICKET_NUMBER", arrayList.get(position).getTransaction_id());
                    args.putInt("SOURCE", FragmentETapalTrack.TRACK);
                    track.setArguments(args);

                    getMyActivity().getSupportFragmentManager()
                            .beginTransaction().replace(R.id.parent_view, track).addToBackStack(null).commit();
                }
                else if(type.equalsIgnoreCase("TRACK")){
                    FragmentETapalTrack track=new FragmentETapalTrack();
                    Bundle args = new Bundle();
                    args.putString("TICKET_NUMBER", arrayList.get(position).getTransaction_id());
                    args.putInt("SOURCE", FragmentETapalTrack.TRACK);
                    track.setArguments(args);
                    getMyActivity().getSupportFragmentManager()
                            .beginTransaction().replace(R.id.parent_view, track).addToBackStack(null).commit();
                }
            }
        });
        recyclerView.setAdapter(_objTapalHistoryAdapter);
        // The request is sent after the adapter is attached, so the response can fill the list and
        // refresh it.
        getHistory();
        return fragmentView;

    }

    private void init(View fragmentView) {
        arrayList = new ArrayList<>();
        recyclerView = fragmentView.findViewById(R.id.rv_history);
    }

    private void getHistory() {
        if (Utility.isNetworkConnected(getMyActivity())) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://tapal-api.example/hrms_webservices/twenty_ten/get_tapal_history.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonRootObject = new JSONObject(response);
                        // optString turns a numeric 1 into "1", so either form passes the check
                        // below; a missing key gives an empty string, and then the list is left
                        // unchanged.
                        String strStatus = jsonRootObject.optString("success");
                        jsonRootObject.optString("message");

                        if (strStatus.equalsIgnoreCase("1")) {
                            Gson gson = new Gson();

                            // A missing data array throws here, and the outer catch shows the
                            // error toast.
                            JSONArray jsonArray = jsonRootObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                ETapalHistory _objHistory;
                                // Each element is parsed separately, so a bad element is skipped:
                                // with three elements where the second fails, two entries are
                                // added.
                                try {

                                    _objHistory = gson.fromJson(String.valueOf(jsonArray.getJSONObject(i)), ETapalHistory.class);
                                } catch (Exception ex) {
                                    _objHistory = null;
                                    ex.printStackTrace();
                                }
                                if (_objHistory != null) {
                                    arrayList.add(_objHistory);
                                }

                            }

                            // The adapter gets the same list it was built with, and the notify
                            // call redraws all rows.
                            _objTapalHistoryAdapter.setData(arrayList);
                            _objTapalHistoryAdapter.notifyDataSetChanged();

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Skips the toast when the fragment is no longer attached, since there is no
                    // activity to show it in.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The only form field is the sevarth number read from shared preferences;
                    // Volley sends it as the body of the POST.
                    Map<String, String> params = new LinkedHashMap<String, String>(1);
                    params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                    return params;
                }

            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.check_internet_connection), getString(R.string.check_internet_connection));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        (((AppCompatActivity) getActivity())).getSupportActionBar();
    }

    private ActivityMain getMyActivity(){
        // Requires the host activity to be ActivityMain, otherwise the cast throws
        // ClassCastException.
        return ((ActivityMain)getActivity());
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
