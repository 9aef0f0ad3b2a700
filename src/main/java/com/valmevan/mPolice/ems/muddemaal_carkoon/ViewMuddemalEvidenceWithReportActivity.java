/*
 * Shows the stored details of one seized-evidence record in read-only form, with its attachment
 * files and report documents. onCreate reads the record as JSON from the intent, posts its id to
 * the evidence-details service, and the first record in the reply replaces evidenceData before
 * loadData copies it into the fields. Shared state is evidenceData plus the two string lists:
 * loadData refills uriList and reportOrderList, then builds a new adapter over each. The source
 * status from the intent, or "fromServerEvidence" by default, goes to both adapters so they know
 * where the listed files come from.
 */
package com.valmevan.mPolice.ems.muddemaal_carkoon;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.AvidenceViewerAttachmentsAdapter;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewMuddemalEvidenceWithReportActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextInputEditText txtInputFromWhere, txtInputFromWhom;
    private AvidenceViewerAttachmentsAdapter attachmentsAdapter = null;
    private RecyclerView attachRcv;

    /* get views */
    private AutoCompleteTextView typesDrop, unitDrop , destiDrop;
    private TextInputEditText evdTitle, evdNoOfItems,
            evdItemsWeight, evdEstimateValue,evdDesc ,
            add_evid_estimate_height , add_evid_estimate_width;


    private AvidenceViewerAttachmentsAdapter reportOrderAdapter=null;
    private RecyclerView rvReportList;
    private LinearLayout llReportOrderMainView;

    private EvidenceModel evidenceData;

    private List<String> unitType =  Arrays.asList("G" , "KG");

    private List<String> uriList = new ArrayList<String>();
    private List<String> reportOrderList = new ArrayList<String>();
    /**
     * Source label handed to both attachment adapters; onCreate replaces null or empty intent
     * values with "fromServerEvidence", so the adapters never get an empty label.
     */
    private String fromLoadLocalOrServerEvidenceStatus ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(ViewMuddemalEvidenceWithReportActivity.this, getLayoutInflater(), null, R.layout.activity_view_evidence));

        progressBar = findViewById(R.id.progress);
        txtInputFromWhere = findViewById(R.id.txtInputFromWhere);
        txtInputFromWhom = findViewById(R.id.txtInputFromWhom);
        llReportOrderMainView = findViewById(R.id.llReportOrderMainView);
        add_evid_estimate_width = findViewById(R.id.add_evid_estimate_width);
        add_evid_estimate_height = findViewById(R.id.add_evid_estimate_height);
        attachRcv = findViewById(R.id.attach_rcv);
        rvReportList = findViewById(R.id.rvReportList);
        typesDrop = findViewById(R.id.add_evid_types);
        evdTitle = findViewById(R.id.add_evid_title);
        evdNoOfItems = findViewById(R.id.add_evid_items);
        evdItemsWeight = findViewById(R.id.add_evid_items_weight);
        evdEstimateValue = findViewById(R.id.add_evid_estimate_value);
        evdDesc = findViewById(R.id.add_evid_desc);
        unitDrop = findViewById(R.id.weight_unit);
        destiDrop = findViewById(R.id.add_evid_desti);


        // All views must be found before this block, because loadData can run from here and from
        // the network reply and writes to them.
        if (getIntent() != null) {
            String strEvidenceData = getIntent().getStringExtra("evidenceData");
            fromLoadLocalOrServerEvidenceStatus =getIntent().getStringExtra("fromLoadLocalOrServerEvidenceStatus");
            if(fromLoadLocalOrServerEvidenceStatus==null || fromLoadLocalOrServerEvidenceStatus.isEmpty()){
                fromLoadLocalOrServerEvidenceStatus ="fromServerEvidence";
            }

            if (strEvidenceData != null && !strEvidenceData.isEmpty()) {

                Gson gson = new Gson();
                evidenceData = gson.fromJson(strEvidenceData, EvidenceModel.class);

                // A parsed record only supplies the id for the server lookup; its own fields are
                // not shown until the server copy replaces it in the reply handler.
                if (evidenceData != null)
                    getEvidenceListById(evidenceData.getId().toString());//get details of evidence by id
                else
                    loadData();

            } else {
                Utils.createToast(ViewMuddemalEvidenceWithReportActivity.this, "No data found , Please Try Again Later!");
            }
        }

        // The title is set even when the intent carried no data, so an empty screen still shows
        // its heading.
        getSupportActionBar().setTitle(getResources().getString(R.string.evidence_details));
        setSubLabel();
    }

    /**
     * Fills the shared name-and-designation subtitle from Utils and makes it visible only when
     * that text is non-empty; any exception is printed and ignored so the screen still opens.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String tempNameAndDesignation = Utils.setSubTitleAllEmsScreen(ViewMuddemalEvidenceWithReportActivity.this);
            if (tempNameAndDesignation != null && !tempNameAndDesignation.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + tempNameAndDesignation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*get details of evidence by id*/
    private void getEvidenceListById(final String strEvidenceId) {

        // The spinner stays visible until one of the two callbacks below hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Sends a form-encoded POST whose single evidence_id field comes from getParams.
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://service.example/hrms_webservices/twenty_ten/get_ems_evidence_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A missing or non-numeric "success" reads as 0, which takes the toast
                            // branch.
                            Integer success = obj.optInt("success", 0);
                            String message = obj.optString("message", "");

                            // A missing or non-array "data" field throws JSONException: the
                            // fields stay unfilled and a message is shown.
                            JSONArray jsonArray = obj.getJSONArray("data");

                            // Successful response with at least one record
                            if (success == 1 && jsonArray.length() > 0) {
                                // Only element 0 of "data" is used; for example, a reply with two
                                // records shows only the first, and it replaces the model passed
                                // in the intent.
                                evidenceData = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), new TypeToken<EvidenceModel>() {}.getType());
                               loadData();
                            } else {
                                Utils.createToast(ViewMuddemalEvidenceWithReportActivity.this, message);
                            }

                        } catch (JSONException e) {
                            Utils.createToast(ViewMuddemalEvidenceWithReportActivity.this, "No data found , Please Try Again Later!");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the spinner is hidden and the fields stay
                        // empty.
                        progressBar.setVisibility(View.GONE);
                        Utils.createToast(ViewMuddemalEvidenceWithReportActivity.this, "No data found , Please Try Again Later!");

                        if (error != null && error.networkResponse != null) {
                            if (error != null && error.networkResponse != null && error != null && error.networkResponse != null) {
                                if (error != null && error != null) {
                                    byte[] htmlBodyBytes = error.networkResponse.data;

                                }
                            }
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Holds exactly one entry, the evidence id captured from the caller.
                Map<String, String> params = new HashMap<String, String>(1);
                params.put("evidence_id", strEvidenceId);
                return params;
            }


            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };


        // Volley runs the request off the main thread and calls both listeners on the main thread,
        // so they can touch views directly.
        ApplicationData.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Builds a fresh adapter over uriList on each call, so it must run after uriList has been
     * refilled; the list is shared with the adapter, not copied here.
     */
    public void initRecyclerView() {
        attachRcv.setLayoutManager(new LinearLayoutManager(this));
        attachRcv.setHasFixedSize(false);
        attachmentsAdapter = new AvidenceViewerAttachmentsAdapter(this, uriList,fromLoadLocalOrServerEvidenceStatus);
        attachRcv.setAdapter(attachmentsAdapter);// set adapter on recyclerview
    }

    /**
     * Same pattern for the report documents: reportOrderList has to be filled before this call.
     */
    public void initReportOrderList(){
        rvReportList.setLayoutManager(new LinearLayoutManager(this));
        rvReportList.setHasFixedSize(false);
        reportOrderAdapter = new AvidenceViewerAttachmentsAdapter(this, reportOrderList,fromLoadLocalOrServerEvidenceStatus);
        rvReportList.setAdapter(reportOrderAdapter);// set adapter on recyclerview
    }


    /**
     * Copies each model field into its view only when the value is present, so absent values leave
     * the layout's own text in place; the "" + prefix turns the value into a String.
     */
    private void loadData() {
        if (evidenceData != null && evidenceData!=null) {

            if (evidenceData.getEvidence_name()!=null && !evidenceData.getEvidence_name().isEmpty()) {
                typesDrop.setText(""+evidenceData.getEvidence_name());

            }
            if (evidenceData.getEvidence_title()!=null && !evidenceData.getEvidence_title().isEmpty()) {
                evdTitle.setText(""+evidenceData.getEvidence_title());
            }

            // The item count is checked only for null, so any non-null value, including zero, is
            // shown.
            if (evidenceData.getNo_of_items()!=null) {
                evdNoOfItems.setText(""+evidenceData.getNo_of_items());
            }

            if (evidenceData.getWeights()!=null && !evidenceData.getWeights().isEmpty()) {
                evdItemsWeight.setText(""+evidenceData.getWeights());
            }

            if ( evidenceData.getEstimated_value()!=null && !evidenceData.getEstimated_value().isEmpty()) {
                evdEstimateValue.setText(""+evidenceData.getEstimated_value());
            }


            if (evidenceData.getEvidence_description()!=null && !evidenceData.getEvidence_description().isEmpty()) {
                evdDesc.setText(""+evidenceData.getEvidence_description());
            }

            if (evidenceData.getSend_to()!=null && !evidenceData.getSend_to().isEmpty()) {
                destiDrop.setText(""+evidenceData.getSend_to());
            }

            if (evidenceData.getHeight()!=null && !evidenceData.getHeight().isEmpty()) {
                add_evid_estimate_height.setText(""+evidenceData.getHeight());
            }

            if (evidenceData.getWidth()!=null && !evidenceData.getWidth().isEmpty()) {
                add_evid_estimate_width.setText(""+evidenceData.getWidth());
            }


            if (evidenceData.getFilename()!=null && !evidenceData.getFilename().isEmpty()) {
                // Clearing first keeps a second call from appending the same files again.
                uriList.clear();
                // Splits the comma-separated file names, for example "a.jpg,b.pdf" gives two rows;
                // String.split drops trailing empty pieces, so "a.jpg," gives one row.
                uriList.addAll(Arrays.asList(evidenceData.getFilename().split(",")));
                initRecyclerView();
            }

            // The literal text "null" from the server counts as missing, and the field is then
            // blanked explicitly rather than left unchanged.
            if (evidenceData.getFrom_whom()!=null && !evidenceData.getFrom_whom().isEmpty() && !evidenceData.getFrom_whom().equals("null")) {
                txtInputFromWhom.setText(""+evidenceData.getFrom_whom());
            }else{
                txtInputFromWhom.setText("");
            }


            if (evidenceData.getFrom_where()!=null && !evidenceData.getFrom_where().isEmpty() && !evidenceData.getFrom_where().equals("null")) {
                txtInputFromWhere.setText(""+evidenceData.getFrom_where());
            }else{
                txtInputFromWhere.setText("");
            }


            // The report section is made visible only when report documents exist; with none, it
            // keeps whatever visibility the layout gives it.
            if (evidenceData.getReports_doc()!=null && !evidenceData.getReports_doc().isEmpty()) {
                try{

                    llReportOrderMainView.setVisibility(View.VISIBLE);

                    reportOrderList.clear();
                    // Uses the same comma splitting as the attachment names, so one report name
                    // gives a one-row list.
                    reportOrderList.addAll(Arrays.asList(evidenceData.getReports_doc().split(",")));
                    initReportOrderList();

                }catch (NullPointerException ex){
                    ex.printStackTrace();
                }

            }
        }
    }


}
