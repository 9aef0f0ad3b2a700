/*
 * Lets the user enter a tracking number, posts it to a tracking web service along with the
 * logged-in profile's unit, user and sub-unit ids, and shows what comes back. onViewCreated loads
 * the profile, binds the views and wires the button. The button (after validation) or
 * onTrackClicked then starts getTrackHistory. Its response handler clears both lists and hides the
 * summary panel, fills the panel from the first "details" entry through trackDetails, and fills
 * the list from "data" through a new adapter. The pending request and the progress dialog are kept
 * in fields so onDestroyView can cancel and close them.
 */
package com.valmevan.mPolice.fragment.eawaas;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.EAwaasTrackDetailAdapter;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.models.EAwaasHistoryModel;
import com.valmevan.mPolice.models.EAwaasTrackDetailModel;
import com.valmevan.mPolice.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class EAwaasTrackFragment extends Fragment{


    /**
     * Replaced on each showProgressDialog call, so hideProgressDialog acts only on the most recent
     * dialog.
     */
    private ProgressDialog pd = null ;

    /**
     * Holds the last request queued by getTrackHistory so onDestroyView can cancel it.
     */
    private StringRequest trackRequest;

    private TextView txtApplicationNoShow, txtCreatedDate, txtSubUnitNameShow, txtQuarterTypeShow, txtStatusShow;

    private Button btnTrackBtn;

    private LinearLayout llMainDetailView;

    private TextInputEditText edtTrackingIdShow;

    /**
     * Assigned only in onViewCreated; getParams reads its ids when the request is sent, so it must
     * be non-null by then.
     */
    private Profile profile;

    private RecyclerView recyclerView;

    private EAwaasTrackDetailAdapter eAwaasTrackDetailAdapter;
    /**
     * Rows from the "data" array. The response handler may replace this object with a new list
     * built by Gson. initRecyclerWithAdapter therefore builds a new adapter each time instead of
     * reusing one that still points at the old list.
     */
    private ArrayList<EAwaasTrackDetailModel> eAwaasTrackDetailModels = new ArrayList<>();
    /**
     * Rows from the "details" array; trackDetails shows only the first entry.
     */
    private ArrayList<EAwaasHistoryModel> eAwaasDetails = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.e_awaas_track_fragment, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Nothing else assigns profile, so it must be loaded here before any request can be built.
        profile = Utils.getSharedPrefsJson(requireActivity(), Profile.class, Config.USER_PROFILE);
        initView(view);
        setListener();
    }

    /**
     * Entry point for callers outside the fragment. It fills the field and runs the lookup without
     * validation(), and ignores null or empty numbers. It uses the field bound in initView, so it
     * may only be called after onViewCreated.
     */
    public void onTrackClicked(String applicationNo) {
        if (applicationNo != null && !applicationNo.isEmpty()) {
            edtTrackingIdShow.setText("" + applicationNo);
            getTrackHistory();
        }
    }

    /**
     * Binds the views and gives the list a vertical LinearLayoutManager; every other method here
     * that touches these fields depends on this having run.
     */
    public void initView(View view){

        txtApplicationNoShow = view.findViewById(R.id.txtApplicationNoShow);
        btnTrackBtn = view.findViewById(R.id.btnTrackBtn);
        llMainDetailView = view.findViewById(R.id.llMainDetailView);
        edtTrackingIdShow = view.findViewById(R.id.edtTrackingIdShow);
        recyclerView = view.findViewById(R.id.recyclerView);

        txtCreatedDate = view.findViewById(R.id.txtCreatedDate);
        txtSubUnitNameShow = view.findViewById(R.id.txtSubUnitNameShow);
        txtQuarterTypeShow = view.findViewById(R.id.txtQuarterTypeShow);
        txtStatusShow = view.findViewById(R.id.txtStatusShow);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(true);
    }

    public void initRecyclerWithAdapter(){

        eAwaasTrackDetailAdapter = new EAwaasTrackDetailAdapter(requireActivity(), eAwaasTrackDetailModels);
        recyclerView.setAdapter(eAwaasTrackDetailAdapter);
    }

    public void setListener(){

        btnTrackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validation()){
                    getTrackHistory();
                }
            }
        });
    }

    /**
     * Shows the first "details" entry in the summary panel. Each text view is set only when its
     * value is non-null and non-empty, so a blank value keeps the text from an earlier lookup. For
     * example, if the first lookup returned a unit name and the second returns "", the panel still
     * shows the first unit name. The created date is reformatted through
     * Utils.parseDateToddMMyyyy.
     */
    public void trackDetails(){

        if(eAwaasDetails != null && eAwaasDetails.size()>0 && eAwaasDetails.get(0) != null){

            EAwaasHistoryModel eAwaasHistoryModel = eAwaasDetails.get(0);

            if(eAwaasHistoryModel != null){

                llMainDetailView.setVisibility(View.VISIBLE);

                if(eAwaasHistoryModel.getSrl_no() != null && !eAwaasHistoryModel.getSrl_no().isEmpty()){
                    txtApplicationNoShow.setText(""+eAwaasHistoryModel.getSrl_no());
                }

                if(eAwaasHistoryModel.getCreated_date() != null && !eAwaasHistoryModel.getCreated_date().isEmpty()){
                    txtCreatedDate.setText(""+Utils.parseDateToddMMyyyy(eAwaasHistoryModel.getCreated_date()));
                }

                if(eAwaasHistoryModel.getUnit_name() != null && !eAwaasHistoryModel.getUnit_name().isEmpty()){
                    txtSubUnitNameShow.setText(""+eAwaasHistoryModel.getUnit_name());
                }

                if(eAwaasHistoryModel.getQuarter_type_name() != null && !eAwaasHistoryModel.getQuarter_type_name().isEmpty()){
                    txtQuarterTypeShow.setText(""+eAwaasHistoryModel.getQuarter_type_name());
                }

                if(eAwaasHistoryModel.getStatus_name() != null && !eAwaasHistoryModel.getStatus_name().isEmpty()){
                    txtStatusShow.setText(""+eAwaasHistoryModel.getStatus_name());
                }

            }

        }

    }

    /**
     * Rejects a number that is empty after trimming, such as "   ", with a toast; getParams sends
     * the same trimmed text.
     */
    public boolean validation() {
        if (edtTrackingIdShow.getText().toString().trim().equals("")) {
            Utils.createToast(requireActivity(), getString(R.string.please_enter_transaction_id));
            return false;
        }
        return true;
    }

    /**
     * Without a network connection it only shows a toast. Otherwise it shows the blocking dialog
     * and queues a POST. The dialog is closed on each outcome: a handled response, a parse failure
     * or a transport error.
     */
    public void getTrackHistory(){

        if (Utility.isNetworkConnected(requireActivity())) {

            showProgressDialog();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/e_awas_get_track_details.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            hideProgressDialog();
                            // Clearing first means a failed or unsuccessful response leaves no
                            // stale rows: the panel stays hidden and the next adapter sees an
                            // empty list.
                            eAwaasTrackDetailModels.clear();
                            eAwaasDetails.clear();
                            llMainDetailView.setVisibility(View.GONE);

                            try {

                                JSONObject jsonObject = new JSONObject(response);

                                // getString and getJSONArray throw when a key is missing. The
                                // catch below then skips initRecyclerWithAdapter. success is
                                // compared as text, case-insensitively, so a JSON number 1 also
                                // matches "1".
                                String responseSuccess = jsonObject.getString("success");
                                String responseMessage = jsonObject.getString("message");

                                if (responseSuccess.equalsIgnoreCase("1")) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    JSONArray jsonArrayDetails = jsonObject.getJSONArray("details");

                                    // An empty "data" array keeps the list cleared above. A
                                    // non-empty one replaces the field, so two objects give two
                                    // rows.
                                    if(jsonArray != null && jsonArray.length()>0){
                                        eAwaasTrackDetailModels = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<EAwaasTrackDetailModel>>() { }.getType());
                                    }

                                    if(jsonArrayDetails != null && jsonArrayDetails.length()>0){
                                        // trackDetails runs only when "details" has entries;
                                        // otherwise the panel stays hidden from the clear above.
                                        eAwaasDetails = new Gson().fromJson(jsonArrayDetails.toString(), new TypeToken<ArrayList<EAwaasHistoryModel>>() { }.getType());

                                        trackDetails();
                                    }


                                } else {

                                    Utils.createToast(requireActivity(), responseMessage);
                                }

                                // Runs both when success is "1" and when it is not. In the second
                                // case the new adapter shows the empty list.
                                initRecyclerWithAdapter();

                            } catch (Exception e) {
                                e.printStackTrace();
                                hideProgressDialog();
                                Utils.createToast(requireActivity(), getString(R.string.something_went_wrong));
                            }

                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport error closes the dialog and shows a message. The lists are left
                    // as they were.
                    hideProgressDialog();
                    Utils.createToast(requireActivity(), getString(R.string.something_went_wrong));
                }
            }

            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Volley calls getParams when it builds the body, so the tracking number is
                    // read from the field at that moment.
                    params.put("login_unit_id", profile.getCity_id());
                    params.put("login_user_id", profile.getId());
                    params.put("login_subunit_id", profile.getDepu_id());
                    params.put("tran_no", edtTrackingIdShow.getText().toString().trim());
                    return params;
                }
            };

            trackRequest = stringRequest;
            ApplicationData.getInstance().addToRequestQueue(stringRequest);

        } else {
            Utils.createToast(requireActivity(), getString(R.string.check_internet_connection));
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled Volley request does not deliver to its listeners, so the handlers cannot
        // touch views that are gone. The dialog is closed here because it was shown on the
        // activity.
        if (trackRequest != null) {
            trackRequest.cancel();
        }
        hideProgressDialog();
    }

    /**
     * Show progress dialog
     */
    public void showProgressDialog() {
        // Not cancelable, so the user cannot dismiss it while the request is pending.
        pd = new ProgressDialog(requireActivity());
        pd.setMessage(getString(R.string.please_wait));
        pd.setCancelable(false);
        pd.show();
    }

    /**
     * Hide progress dialog
     */
    public void hideProgressDialog() {
        // Does nothing when no dialog exists or it is already closed, so every path may call it
        // without checking.
        if ((pd != null) && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
