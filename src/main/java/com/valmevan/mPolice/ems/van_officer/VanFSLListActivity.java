/*
 * Loads and shows the pending FSL evidence list for the logged-in profile. onCreate reads the
 * stored Profile and wires the RecyclerView, progress bar and empty image, and onResume then runs
 * the load, so the list is fetched again every time the screen comes back to the foreground. The
 * POST carries the profile's ids and device token with send_to fixed to "FSL". The response either
 * builds a fresh adapter from the "data" array or clears the list and shows the empty image with
 * the server's message.
 */
package com.valmevan.mPolice.ems.van_officer;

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

public class VanFSLListActivity extends AppCompatActivity {
    /**
     * Read once in onCreate; getParams uses it to fill the request body each time a load is sent.
     */
    private Profile profile;
    private RecyclerView flsRcv;
    private ProgressBar progressBar;
    private ImageView noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_van_fsllist));
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);
        getSupportActionBar().setTitle("Pending FSL Evidence List");

        flsRcv = findViewById(R.id.fsl_evd_rcv);
        progressBar = findViewById(R.id.progress);
        noData = findViewById(R.id.no_data);
        flsRcv.setLayoutManager(new LinearLayoutManager(VanFSLListActivity.this));
        flsRcv.setHasFixedSize(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means returning from another screen refetches and
        // replaces the whole list.
        getPendingFslEvidenceList();
    }

    private void getPendingFslEvidenceList() {
        // The spinner stays up until one of the two listeners hides it.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest str = new StringRequest(Request.Method.POST,
                "https://hrms.example/hrms_webservices/twenty_ten/ems_pending_evidence_list_for_van_officer.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // The empty image is hidden first so a previous empty state does not
                        // linger over a successful load; the else branch shows it again.
                        noData.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // With optInt defaulting to 0, a reply with no "success" key takes the
                            // else branch like an explicit failure.
                            int success = jsonObject.optInt("success", 0);
                            String message = jsonObject.optString("message", "");
                            // If "data" is missing or is not an array, json is null and the empty
                            // image is shown with the server message.
                            JSONArray json = jsonObject.optJSONArray("data");

                            // All three conditions are needed: for example, success 1 with an
                            // empty array still clears the list and shows the empty image plus the
                            // message.
                            if (success == 1 && json != null && json.length() > 0) {
                                List<PendingEvidenceModel> pendingEvidenceModels = new ArrayList<>();
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject object = json.getJSONObject(i);
                                    PendingEvidenceModel model = new PendingEvidenceModel();
                                    // Missing keys become 0 or "" here, so a row shows "0" or
                                    // blank text rather than failing the parse.
                                    model.setEvidence_id(object.optInt("evidence_id", 0));
                                    model.setFk_panchnama_id(object.optInt("fk_panchnama_id", 0));
                                    model.setSend_to(object.optString("send_to", ""));
                                    pendingEvidenceModels.add(model);
                                }

                                // A new adapter per load discards the old rows entirely; the
                                // binder closes over this load's list, so positions index into
                                // exactly these models.
                                flsRcv.setAdapter(new MyAdapter<>(pendingEvidenceModels, R.layout.item_fsl_evid, new MyAdapter.OnBindInterface() {
                                    @Override
                                    public void onBindHolder(MyAdapter.MyHolder holder, int position) {
                                        final PendingEvidenceModel model = pendingEvidenceModels.get(position);

                                        TextView id = holder.itemView.findViewById(R.id.item_fsl_id);
                                        TextView panch_id = holder.itemView.findViewById(R.id.item_fsl_panch_id);
                                        TextView send_to = holder.itemView.findViewById(R.id.item_fsl_send_to);

                                        if (model.getEvidence_id() != null) {
                                            id.setText(String.valueOf(model.getEvidence_id()));
                                        }
                                        if (model.getFk_panchnama_id() != null) {
                                            panch_id.setText(String.valueOf(model.getFk_panchnama_id()));
                                        }
                                        if (model.getSend_to() != null) {
                                            send_to.setText(model.getSend_to());
                                        }
                                    }
                                }));
                            } else {
                                // Removing the adapter drops rows from an earlier successful load
                                // so they are not shown under the empty image.
                                flsRcv.setAdapter(null);
                                noData.setVisibility(View.VISIBLE);
                                Utils.createToast(VanFSLListActivity.this, message.toString());
                            }
                        } catch (JSONException e) {
                            // On a malformed reply the spinner and empty image are both hidden and
                            // the exception text is shown as a toast.
                            Utils.createToast(VanFSLListActivity.this, e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the current adapter is left in place, so rows from an earlier
                // load stay visible under the empty image.
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                Utils.createToast(VanFSLListActivity.this, error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                // Keys sent: user_id, login_unit_id, login_subunit_id, device_token, and send_to,
                // which is always "FSL" for this screen.
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("device_token", profile.getDevice_token());
                params.put("send_to", "FSL");
                return params;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };
        // All loads go to the app's shared Volley queue.
        ApplicationData.getInstance().addToRequestQueue(str);
    }
}
