/*
 * Fetches the evidence items still pending for the warehouse and lists them for the van officer.
 * onCreate only binds the views and the saved profile, and onResume starts the load, so the list
 * is fetched again each time the screen returns to the foreground. getPendingWareHouseEvidenceList
 * posts the profile's identifiers to the service through Volley's shared queue. On a successful,
 * non-empty reply it parses each JSON row into a PendingEvidenceModel and binds it through a
 * generic adapter. Otherwise it clears the list and shows the no-data image with a toast.
 */
package com.valmevan.mPolice.ems.van_officer;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.MyAdapter;
import com.valmevan.mPolice.ems.adapter.PendingEvidenceModel;
import com.valmevan.mPolice.ems.model.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen only reads data: it builds rows and binds them, and it has no click handling or
 * search.
 */
public class VanWareHouseActivity extends AppCompatActivity {

    private RecyclerView flsRcv;
    private ProgressBar progressBar;
    private ImageView noData;

    /**
     * Loaded once in onCreate from shared preferences and read later in getParams, so every
     * request carries the same user, unit, sub-unit and device token.
     */
    private Profile profile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_van_ware_house));
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);
        getSupportActionBar().setTitle("Pending WareHouse Evidence List");

        flsRcv = findViewById(R.id.fsl_evd_rcv);
        progressBar = findViewById(R.id.progress);
        noData = findViewById(R.id.no_data);

        flsRcv.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size is off because the adapter is replaced on each reload and the row count
        // changes.
        flsRcv.setHasFixedSize(false);



    }

    @Override
    protected void onResume() {
        super.onResume();

        // The request is started here rather than in onCreate, so coming back from another screen
        // also refreshes the list.
        getPendingWareHouseEvidenceList();
    }

    private void getPendingWareHouseEvidenceList() {
        // The progress bar is shown before the request is queued, and both the success and the
        // error listener hide it again.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://ems-portal.example/hrms_webservices/twenty_ten/ems_pending_evidence_list_for_van_officer.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        noData.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.optInt("success", 0);
                            String message = jsonObject.optString("message", "");
                            // getJSONArray throws when the reply has no "data" array. The catch
                            // below turns that into a toast, after the progress bar has already
                            // been hidden.
                            JSONArray jaData = jsonObject.getJSONArray("data");
                            // A row list is built only when success is 1 and at least one row came
                            // back. A reply of success 1 with an empty array goes to the no-data
                            // branch, like a failure.
                            if (success == 1 && jaData.length() > 0) {

                                final List<PendingEvidenceModel> pendingEvidenceModels = new ArrayList<>();
                                for (int i = 0; i < jaData.length(); i++) {
                                    JSONObject data = jaData.getJSONObject(i);
                                    PendingEvidenceModel pendingEvidenceModel = new PendingEvidenceModel();
                                    // Missing keys fall back to 0 or to an empty string through
                                    // the opt getters, so a row is still built from a partial JSON
                                    // object.
                                    pendingEvidenceModel.setEvidence_id(data.optInt("evidence_id", 0));
                                    pendingEvidenceModel.setFk_panchnama_id(data.optInt("fk_panchnama_id", 0));
                                    pendingEvidenceModel.setSend_to(data.optString("send_to", ""));
                                    pendingEvidenceModels.add(pendingEvidenceModel);
                                }


                                // A new adapter is created for every successful reply, so rows
                                // from an earlier load are never mixed in. The bind callback looks
                                // up the three text views in each row item on every bind.
                                flsRcv.setAdapter(new MyAdapter<>(pendingEvidenceModels, R.layout.item_fsl_evid, new MyAdapter.OnBindInterface() {
                                    @Override
                                    public void onBindHolder(MyAdapter.MyHolder myHolder, final int position) {
                                        try {
                                            // The position indexes the same final list that was
                                            // handed to the adapter, so the two stay the same
                                            // size.
                                            final PendingEvidenceModel pendingEvidenceModel = pendingEvidenceModels.get(position);
                                            View itemView = myHolder.itemView;

                                            TextView txtId = itemView.findViewById(R.id.item_fsl_id);
                                            TextView txtPanchId = itemView.findViewById(R.id.item_fsl_panch_id);
                                            TextView txtSendTo = itemView.findViewById(R.id.item_fsl_send_to);

                                            if (pendingEvidenceModel.getEvidence_id() != null)
                                                txtId.setText(String.valueOf(pendingEvidenceModel.getEvidence_id()));

                                            if (pendingEvidenceModel.getFk_panchnama_id() != null)
                                                txtPanchId.setText(String.valueOf(pendingEvidenceModel.getFk_panchnama_id()));

                                            if (pendingEvidenceModel.getSend_to() != null)
                                                txtSendTo.setText(pendingEvidenceModel.getSend_to());

                                        } catch (Resources.NotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }));

                            } else {
                                // Removing the adapter empties any rows shown by an earlier load
                                // before the no-data image appears.
                                flsRcv.setAdapter(null);
                                noData.setVisibility(View.VISIBLE);
                                Utils.createToast(VanWareHouseActivity.this, message.toString());
                            }
                        } catch (JSONException e) {
                            Utils.createToast(VanWareHouseActivity.this, e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // On a network or server error, the no-data image and a toast with the error text
                // replace the list.
                noData.setVisibility(View.VISIBLE);
                Utils.createToast(VanWareHouseActivity.this, error.toString());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("device_token", profile.getDevice_token());
                // The destination filter is fixed, so this screen only asks the service for
                // warehouse-bound evidence.
                params.put("send_to", "WAREHOUSE");

                return params;
            }

            @Override
            public String getPostBodyContentType() {
                // This overrides the Content-Type header Volley sends with the parameters from
                // getParams.
                return "multipart/form-data";
            }
        };
        // The request goes on the app-wide queue held by ApplicationData, and its listeners run
        // back on the main thread, where the views are touched.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }
}
