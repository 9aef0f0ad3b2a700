/*
 * Lists the evidence the van officer carries for FSL and lets a row be opened for handover. Each
 * onResume clears the search box and reloads the list from the server, building a new adapter. The
 * search box filters that adapter by text after setting its status filter to "". Tapping a row
 * sends its model as JSON to OfficerDetailsFSLActivity, and coming back triggers the reload that
 * shows the new status.
 */
package com.valmevan.mPolice.ems.van_officer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.VanSubmitToFSLAdapter;
import com.valmevan.mPolice.ems.interfaces.OfficerOnClickListerner;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evidence the van officer has picked up for FSL. A row not yet delivered (delivery_status 0)
 * opens OfficerDetailsFSLActivity, where it is handed over to (or rejected by) the FSL officer;
 * delivered and rejected rows are marked and not clickable.
 */
public class VanSubmitTOFSLActivity extends AppCompatActivity {

    private RecyclerView flsRcv;
    private ProgressBar progressBar;
    private ImageView noData;
    private TextInputEditText txtEditTextSearch;
    private Profile profile;
    /**
     * Null before the first load that returns rows and after an empty answer; the search watcher
     * ignores input while it is null.
     */
    private VanSubmitToFSLAdapter adapter;
    /**
     * Refilled in place on each answer and handed to each new adapter.
     */
    private final List<VisitStationModelNew> visitStationModels = new ArrayList<>();

    /**
     * Binds the views and the search watcher only; the list is loaded in onResume, which runs
     * after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_van_submit_fsl_data));

        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);

        getSupportActionBar().setTitle(getResources().getString(R.string.officer_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        flsRcv = findViewById(R.id.fsl_evd_rcv);
        progressBar = findViewById(R.id.progress);
        noData = findViewById(R.id.no_data);
        txtEditTextSearch = findViewById(R.id.txtEditTextSearch);

        flsRcv.setLayoutManager(new LinearLayoutManager(this));
        flsRcv.setHasFixedSize(false);

        txtEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter's status filter is set to "" before each text filter, so a text
                // search starts with no status value applied.
                if (adapter != null) {
                    adapter.filterValueStatus("");
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setSubLabel();
    }

    /**
     * Shows the user's name and designation under the title when Utils returns non-empty text. Any
     * exception is printed and the label is left as laid out.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);
            String nameDesignation = Utils.setSubTitleAllEmsScreen(VanSubmitTOFSLActivity.this);
            if (nameDesignation != null && !nameDesignation.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + nameDesignation);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so an item just handed over shows as delivered.
        txtEditTextSearch.setText("");
        getFslEvidenceList();
    }

    /**
     * Reformats a server date through Utils.parseDateToddMMyyyy; null, empty text and the literal
     * text "null" all give "".
     */
    private static String dateOrEmpty(String value) {
        if (value != null && !value.isEmpty() && !value.equals("null")) {
            return "" + Utils.parseDateToddMMyyyy(value);
        }
        return "";
    }

    /**
     * Fetches the van officer's acknowledged FSL items and rebuilds the adapter; it runs on every
     * onResume.
     */
    private void getFslEvidenceList() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/get_van_acknowledged_fsl.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.GONE);
                // Old rows are dropped before parsing, so repeated reloads do not duplicate them.
                visitStationModels.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.optInt("success", 0);
                    String message = jsonObject.optString("message", "");
                    JSONArray dataArray = jsonObject.optJSONArray("data");

                    if (success == 1 && dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            VisitStationModelNew model = new VisitStationModelNew();
                            model.setName(object.optString("name", ""));
                            // Missing numeric fields fall back to 0, and unit ids are stored as
                            // text; for example, an absent login_unit_id gives "0".
                            model.setId(object.optInt("id", 0));
                            model.setAcknowledge(object.optInt("acknowledge", 0));
                            model.setUnit(object.optString("unit", ""));
                            model.setAssignedDate(dateOrEmpty(object.optString("assigned_date", "")));
                            model.setUnitId(String.valueOf(object.optInt("login_unit_id")));
                            model.setUserId(object.optString("sevarth_number", ""));
                            model.setSubUnitId(String.valueOf(object.optInt("login_subunit_id")));
                            model.setPanchIds(object.optString("panchanama_id"));
                            model.setCrime_number(object.optString("crime_number"));
                            model.setPanchnama_number(object.optString("panchnama_number"));
                            model.setEv_name(object.optString("ev_name"));
                            model.setEvidence_id(object.optString("evidence_id"));
                            model.setCase_id(object.optString("case_id"));
                            model.setCreated_dt(dateOrEmpty(object.optString("created_dt", "")));
                            model.setFrom_emp(object.optInt("from_emp"));
                            model.setDestination(object.optString("destination"));
                            model.setAcknowledge_date(dateOrEmpty(object.optString("acknowledge_date", "")));
                            // A missing delivery_status defaults to 0.
                            model.setDelivery_status(object.optInt("delivery_status", 0));
                            // A JSON null delivery date is stored as "" instead of being passed
                            // through optString.
                            model.setDelivery_date(object.isNull("delivery_date") ? "" : object.optString("delivery_date", ""));
                            visitStationModels.add(model);
                        }

                        // A new adapter is built on each load; its click callback opens the
                        // handover screen for the tapped row.
                        adapter = new VanSubmitToFSLAdapter(visitStationModels, VanSubmitTOFSLActivity.this, new OfficerOnClickListerner() {
                            @Override
                            public void onClick(int p, VisitStationModelNew model) {
                                Intent intent = new Intent(VanSubmitTOFSLActivity.this, OfficerDetailsFSLActivity.class);
                                // The whole model, with its dates already reformatted by
                                // dateOrEmpty, is passed as JSON under evidenceData.
                                intent.putExtra("evidenceData", new Gson().toJson(model));
                                startActivity(intent);
                            }
                        });
                        flsRcv.setAdapter(adapter);
                    } else {
                        // Dropping the adapter empties the list on screen and makes the search box
                        // do nothing until a load returns rows.
                        adapter = null;
                        flsRcv.setAdapter(null);
                        noData.setVisibility(View.VISIBLE);
                        Utils.createToast(VanSubmitTOFSLActivity.this, message);
                    }
                } catch (JSONException e) {
                    noData.setVisibility(View.VISIBLE);
                    Utils.createToast(VanSubmitTOFSLActivity.this, e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                Utils.createToast(VanSubmitTOFSLActivity.this, error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Only the user id, unit, subunit and device token are sent for this list.
                Map<String, String> param = new HashMap<>();
                param.put("user_id", profile.getId());
                param.put("login_unit_id", profile.getCity_id());
                param.put("login_subunit_id", profile.getDepu_id());
                param.put("device_token", profile.getDevice_token());
                return param;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
