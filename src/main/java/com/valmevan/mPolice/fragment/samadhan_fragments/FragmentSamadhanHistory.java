/*
 * Shows the signed-in user's Samadhan history as a RecyclerView list, fetched again from a POST
 * endpoint every time the fragment resumes. onCreateView calls init, which creates arrayList and
 * finds the RecyclerView, and then binds an adapter to that same list instance. onResume calls
 * getHistory, whose response handler clears arrayList, turns each JSON entry into a
 * FragmentSamadhanHistoryPojo (filling extra fields from "info" according to title_id), and then
 * notifies the adapter. Row clicks reach the adapter's listener with a position and an action
 * string, and open either a detail fragment or a tracking fragment in place of this one.
 */
package com.valmevan.mPolice.fragment.samadhan_fragments;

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

/**
 * List screen that owns the data list and routes adapter row actions to other fragments; it must
 * be hosted by ActivityMain because getMyActivity casts to it.
 */
public class FragmentSamadhanHistory extends Fragment implements View.OnClickListener {
    /**
     * The single list shared with samadhanHistoryAdapter. Only init assigns it, so refreshes must
     * clear and refill this instance; assigning a new list would leave the adapter drawing the old
     * one.
     */
    private ArrayList<FragmentSamadhanHistoryPojo> arrayList;
    private RecyclerView recyclerView;
    /**
     * Created once per view in onCreateView and told to redraw by the response handler after
     * arrayList changes.
     */
    private SamadhanHistoryAdapter samadhanHistoryAdapter;


    public FragmentSamadhanHistory() {
        // Required empty public constructor
    }

    /**
     * Builds the view, then wires the RecyclerView to an adapter over the still-empty arrayList;
     * rows only appear once the fetch that onResume starts returns. init has to run first because
     * both the RecyclerView and arrayList used below come from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_pfchistory);
        init(view);
        // Tells RecyclerView that adapter content changes do not alter its own size, so it can
        // skip re-measuring on notifyDataSetChanged.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The listener receives the adapter position and an action string. Only "CARD" and "TRACK"
        // are handled (case-insensitively); any other string does nothing.
        samadhanHistoryAdapter = new SamadhanHistoryAdapter(getActivity(), arrayList, new SamadhanHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos,String status) {

                // pos indexes arrayList directly, so it must refer to the list as it currently
                // stands, the same list the adapter draws.
                if(status.equalsIgnoreCase("CARD")){
                    FragmentSamadhanHistoryPojo pojo = arrayList.get(pos);
                    String title_id = pojo.getTitle_id();
                    FragmentSamadhanViewHistory fragmentPfcHistorySubItem = new FragmentSamadhanViewHistory();
                    Bundle bundle = new Bundle();
                    // Unknown title ids fall back to "1"
                    String key_int = "1";
                    // Maps every listed id to itself. For example, "7" gives "7", while "2", "9"
                    // or an empty id keep the default "1".
                    switch (title_id) {
                        case "1":
                            key_int = "1";
                            break;
                        case "3":
                            key_int = "3";
                            break;
                        case "4":
                            key_int = "4";
                            break;
                        case "5":
                            key_int = "5";
                            break;
                        case "6":
                            key_int = "6";
                            break;
                        case "7":
                            key_int = "7";
                            break;
                        case "8":
                            key_int = "8";
                            break;
                        case "10":
                            key_int = "10";
                            break;
                    }
                    // The number goes under "intValue" and the pojo under that same number as a
                    // string key. For example, title "7" gives intValue 7 with the pojo under "7",
                    // and unknown title "9" gives intValue 1 with the pojo under "1", so the
                    // pojo's key can always be rebuilt from intValue.
                    bundle.putInt("intValue", Integer.parseInt(key_int));
                    // putSerializable only accepts a Serializable, so FragmentSamadhanHistoryPojo
                    // has to remain one for this line to compile.
                    bundle.putSerializable(key_int, pojo);
                    fragmentPfcHistorySubItem.setArguments(bundle);
                    // Replaces this fragment inside R.id.parent_view and records the step on the
                    // back stack. Pressing back recreates this view, which runs init again with a
                    // fresh list and adapter, and then onResume fetches the history anew.
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentPfcHistorySubItem).addToBackStack(null).commit();

                }else if(status.equalsIgnoreCase("TRACK")){
                    // The tracking screen gets only the ticket number under "TICKET_NUMBER", not
                    // the whole pojo.
                    FragmentSamadhanTrack fragmentSamadhanTrack = new FragmentSamadhanTrack();
                    Bundle bundle =new Bundle();
                    FragmentSamadhanHistoryPojo pojo = arrayList.get(pos);
                    bundle.putString("TICKET_NUMBER",pojo.getTick_no());
                    fragmentSamadhanTrack.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view,fragmentSamadhanTrack).addToBackStack(null).commit();

                }


            }
        });
        recyclerView.setAdapter(samadhanHistoryAdapter);
        return view;
    }

    /**
     * Runs on every view creation, so a recreated view always starts from an empty list, not from
     * rows of an earlier view.
     */
    private void init(View view) {
        arrayList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv_history);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sends one POST carrying the user's sevarth number and rebuilds arrayList from the JSON
     * reply. Volley delivers both listeners on the main thread, so they can touch the adapter
     * directly. When there is no network, only an alert is shown and the list is left as it was.
     */
    private void getHistory() {
        if (Utility.isNetworkConnected(getMyActivity())) {
            String responseUrl = "https://mpolice-host.example/hrms_webservices/twenty_ten/pfc_history.php";
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, responseUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The reply can arrive after the fragment has left its activity.
                            // getActivity is then null and the handler returns without touching
                            // the list or showing a toast.
                            if (getMyActivity() == null) return;

                            // Cleared before parsing so that repeated onResume fetches replace the
                            // rows instead of adding duplicates.
                            arrayList.clear();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Compared as text, so a JSON number 1 and a string "1" both count
                                // as success. A missing key gives "" and is treated as failure,
                                // which leaves the list empty.
                                String success = jsonObject.optString("success");
                                jsonObject.optString("message");
                                if (success.equalsIgnoreCase("1")) {
                                    // getJSONArray throws when "data" is missing or is not an
                                    // array, and that ends up in the catch block below.
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject parent_data_object = array.getJSONObject(i);

                                        FragmentSamadhanHistoryPojo pojo = new FragmentSamadhanHistoryPojo();
                                        // Decides which block of the switch below reads the
                                        // entry's "info" object.
                                        String title_id = parent_data_object.optString("title_id");

                                        pojo.setTitle_id(parent_data_object.optString("title_id"));
                                        pojo.setTitle_name(parent_data_object.optString("title_name"));
                                        pojo.setSubject_id(parent_data_object.optString("subject_id"));
                                        pojo.setSubject_name(parent_data_object.optString("subject_name"));
                                        pojo.setTick_no(parent_data_object.optString("tick_no"));
                                        pojo.setStatus_name(parent_data_object.optString("status_name"));


                                        // Ids "1", "3" to "8" and "10" read their own field set
                                        // from "info", and each of these also sets id, srl_no and
                                        // fk_ticket_type_id. Any other id, such as "2" or "9",
                                        // keeps only the common fields set above. getJSONObject
                                        // throws when a listed id has no "info" object, and that
                                        // stops the loop with the earlier rows already added.
                                        switch (title_id) {
                                            case "1":
                                                JSONObject info_1 = parent_data_object.getJSONObject("info");
                                                pojo.setId(info_1.optString("id"));
                                                pojo.setPfc_rewarded_date(info_1.optString("pfc_rewarded_date"));
                                                pojo.setPfc_rewarded_recommended_by(info_1.optString("pfc_rewarded_recommended_by"));
                                                pojo.setPfc_rewarded_given_by(info_1.optString("pfc_rewarded_given_by"));
                                                pojo.setPfc_rewarded_ellected_date(info_1.optString("pfc_rewarded_ellected_date"));
                                                pojo.setPfc_reward_issued_date(info_1.optString("pfc_reward_issued_date"));
                                                pojo.setPfc_reward_type(info_1.optString("pfc_reward_type"));
                                                pojo.setPfc_rewarded_amount(info_1.optString("pfc_rewarded_amount"));
                                                pojo.setPfc_rewarded_effected_ammount(info_1.optString("pfc_rewarded_effected_ammount"));
                                                pojo.setPfc_rewarded_discription(info_1.optString("pfc_rewarded_discription"));
                                                pojo.setPfc_rewarded_attachment(info_1.optString("pfc_rewarded_attachment"));
                                                pojo.setPfc_rewarded_given_for(info_1.optString("pfc_rewarded_given_for"));
                                                pojo.setSrl_no(info_1.optString("srl_no"));
                                                pojo.setFk_ticket_type_id(info_1.optString("fk_ticket_type_id"));
                                                break;
                                            case "4":
                                                JSONObject info_4 = parent_data_object.getJSONObject("info");
                                                pojo.setId(info_4.optString("id"));
                                                pojo.setPfc_promotion_application_number(info_4.optString("pfc_promotion_application_number"));
                                                pojo.setPfc_promotion_date(info_4.optString("pfc_promotion_date"));
                                                pojo.setPfc_promotion_order_number(info_4.optString("pfc_promotion_order_number"));
                                                pojo.setPfc_promotion_given_by(info_4.optString("pfc_promotion_given_by"));
                                                pojo.setPfc_promotion_description(info_4.optString("pfc_promotion_description"));
                                                pojo.setPfc_promotion_attachment(info_4.optString("pfc_promotion_attachment"));
                                                pojo.setSrl_no(info_4.optString("srl_no"));
                                                pojo.setFk_ticket_type_id(info_4.optString("fk_ticket_type_id"));
                                                break;
                                            case "6":
                                                JSONObject info_6 = parent_data_object.getJSONObject("info");
                                                pojo.setId(info_6.optString("id"));
                                                pojo.setPfc_leave_encashment_leave_type(info_6.optString("pfc_leave_encashment_leave_type"));
                                                pojo.setPfc_leave_encashment_no_of_days(info_6.optString("pfc_leave_encashment_no_of_days"));
                                                pojo.setPfc_leave_encashment_applied_date(info_6.optString("pfc_leave_encashment_applied_date"));
                                                pojo.setPfc_leave_encashment_application_number(info_6.optString("pfc_leave_encashment_application_number"));
                                                pojo.setPfc_leave_encashment_description(info_6.optString("pfc_leave_encashment_description"));
                                                pojo.setPfc_leave_encashment_form_attachment(info_6.optString("pfc_leave_encashment_form_attachment"));
                                                pojo.setPfc_leave_encashment_application_attachment(info_6.optString("pfc_leave_encashment_application_attachment"));
                                                pojo.setSrl_no(info_6.optString("srl_no"));
                                                pojo.setFk_ticket_type_id(info_6.optString("fk_ticket_type_id"));
                                                break;
                                            case "7":
                                                JSONObject info_7 = parent_data_object.getJSONObject("info");
                                                pojo.setId(info_7.optString("id"));
                                                pojo.setPfc_medical_rembusment_applocation_number(info_7.optString("pfc_medical_rembusment_applocation_number"));
                                                pojo.setPfc_medical_rembusment_application_type(info_7.optString("pfc_medical_rembusment_application_type"));
                                                pojo.setPfc_medical_rembusment_date(info_7.optString("pfc_medical_rembusment_date"));
                                                pojo.setPfc_medical_rembusment_on_duty(info_7.optString("pfc_medical_rembusment_on_duty"));
                                                pojo.setPfc_medical_rembusment_admit_date(info_7.optString("pfc_medical_rembusment_admit_date"));
                                                pojo.setPfc_medical_rembusment_discharge_date(info_7.optString("pfc_medical_rembusment_discharge_date"));
                                                pojo.setPfc_medical_rembusment_discription(info_7.optString("pfc_medical_rembusment_discription"));
                                                pojo.setPfc_medical_rembusment_form_with_certificate(info_7.optString("pfc_medical_rembusment_form_with_certificate"));
                                                pojo.setPfc_medical_rembusment_medical_certificate(info_7.optString("pfc_medical_rembusment_medical_certificate"));
                                                pojo.setSrl_no(info_7.optString("srl_no"));
                                                pojo.setFk_ticket_type_id(info_7.optString("fk_ticket_type_id"));
                                                break;
                                            case "8":
                                                JSONObject info_8 = parent_data_object.getJSONObject("info");
                                                pojo.setId(info_8.optString("id"));
                                                pojo.setPfc_establishment_quarter_no(info_8.optString("pfc_establishment_quarter_no"));
                                                pojo.setPfc_establishment_address(info_8.optString("pfc_establishment_address"));
                                                pojo.setPfc_establishment_application_number(info_8.optString("pfc_establishment_application_number"));
                                                pojo.setPfc_establishment_application_date(info_8.optString("pfc_establishment_application_date"));
                                                pojo.setPfc_establishment_description(info_8.optString("pfc_establishment_description"));
                                                pojo.setPfc_establishment_attachment(info_8.optString("pfc_establishment_attachment"));
                                                pojo.setSrl_no(info_8.optString("srl_no"));
                                                pojo.setFk_ticket_type_id(info_8.optString("fk_ticket_type_id"));
                                                break;
                                            case "5":
                                                JSONObject info_5 = parent_data_object.getJSONObject("info");
                                                pojo.setId(info_5.optString("id"));
                                                // The JSON keys here carry the prefix
                                                // "pfc_refundable_and__on_refundable_" while the
                                                // setters do not, so a key change on the server side
                                                // has to be matched in these strings, not in the
                                                // setter names.
                                                pojo.setPfc_refundable_account_number(info_5.optString("pfc_refundable_and__on_refundable_account_number"));
                                                pojo.setPfc_refundable_amount_in_account(info_5.optString("pfc_refundable_and__on_refundable_amount_in_account"));
                                                pojo.setPfc_refundable_repuired_amount(info_5.optString("pfc_refundable_and__on_refundable_repuired_amount"));
                                                pojo.setPfc_refundable_name_of_account_holder(info_5.optString("pfc_refundable_and__on_refundable_name_of_account_holder"));
                                                pojo.setPfc_refundable_reason_for_applied(info_5.optString("pfc_refundable_and__on_refundable_reason_for_applied"));
                                                pojo.setPfc_refundable_form_attachment(info_5.optString("pfc_refundable_and__on_refundable_form_attachment"));
                                                pojo.setPfc_refundable_attachment(info_5.optString("pfc_refundable_and__on_refundable_attachment"));
                                                pojo.setSrl_no(info_5.optString("srl_no"));
                                                pojo.setFk_ticket_type_id(info_5.optString("fk_ticket_type_id"));
                                                break;
                                            case "3":
                                                JSONObject info_3 = parent_data_object.getJSONObject("info");
                                                pojo.setId(info_3.optString("id"));
                                                pojo.setPfc_education_name_of_account_holder(info_3.optString("pfc_education_name_of_account_holder"));
                                                pojo.setPfc_education_dcps_number(info_3.optString("pfc_education_dcps_number"));
                                                pojo.setPfc_education_dob(info_3.optString("pfc_education_dob"));
                                                pojo.setPfc_education_buckle_no(info_3.optString("pfc_education_buckle_no"));
                                                pojo.setPfc_education_description(info_3.optString("pfc_education_description"));
                                                pojo.setPfc_education_attachment(info_3.optString("pfc_education_attachment"));
                                                pojo.setPfc_education_name(info_3.optString("pfc_education_name"));
                                                pojo.setPfc_education_class(info_3.optString("pfc_education_class"));
                                                pojo.setPfc_education_total_grade(info_3.optString("pfc_education_total_grade"));
                                                pojo.setPfc_education_out_of_grade(info_3.optString("pfc_education_out_of_grade"));
                                                pojo.setPfc_education_percentage(info_3.optString("pfc_education_percentage"));
                                                pojo.setPfc_education_child2_name(info_3.optString("pfc_education_child2_name"));
                                                pojo.setPfc_education_child2_class(info_3.optString("pfc_education_child2_class"));
                                                pojo.setPfc_education_child2_total_grade(info_3.optString("pfc_education_child2_total_grade"));
                                                pojo.setPfc_education_child2_out_of_grade(info_3.optString("pfc_education_child2_out_of_grade"));
                                                pojo.setPfc_education_child2_percentage(info_3.optString("pfc_education_child2_percentage"));
                                                pojo.setEmp_bank_name(info_3.optString("emp_bank_name"));
                                                pojo.setBranch_name(info_3.optString("branch_name"));
                                                pojo.setBack_acc_no(info_3.optString("back_acc_no"));
                                                pojo.setIfsc_code(info_3.optString("ifsc_code"));
                                                pojo.setSrl_no(info_3.optString("srl_no"));
                                                pojo.setFk_ticket_type_id(info_3.optString("fk_ticket_type_id"));
                                                break;
                                            case "10":
                                                JSONObject info_10 = parent_data_object.getJSONObject("info");
                                                pojo.setId(info_10.optString("id"));
                                                pojo.setPfc_other_title(info_10.optString("pfc_other_title"));
                                                pojo.setPfc_other_date(info_10.optString("pfc_other_date"));
                                                pojo.setPfc_other_description(info_10.optString("pfc_other_description"));
                                                pojo.setPfc_other_attachment(info_10.optString("pfc_other_attachment"));
                                                pojo.setSrl_no(info_10.optString("srl_no"));
                                                pojo.setFk_ticket_type_id(info_10.optString("fk_ticket_type_id"));
                                                break;
                                        }
                                        // Added for every id, known or not, so the list has one
                                        // row per array element up to the first failure.
                                        arrayList.add(pojo);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                            // Runs whatever the reply, so the list shows what arrayList holds:
                            // nothing after a reply other than "1", and the rows parsed before an
                            // exception part-way through.
                            samadhanHistoryAdapter.notifyDataSetChanged();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Same detach guard as the success path. On a network or HTTP error
                            // the list is left as it was, not cleared.
                            if (getMyActivity() == null) return;
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new LinkedHashMap<>(1);
                    params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                    return params;
                }
            };

            // Queued on the app-wide request queue, so the request continues after this method
            // returns and its reply goes to the listeners above.
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            // Passes the same string as both the alert's title and its message.
            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.check_internet_connection), getString(R.string.check_internet_connection));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getHistory();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.shamadhan);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Casts the host to ActivityMain. It returns null once the fragment is detached, which the
     * network callbacks check for. Any other host activity throws ClassCastException at the first
     * call.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

}
