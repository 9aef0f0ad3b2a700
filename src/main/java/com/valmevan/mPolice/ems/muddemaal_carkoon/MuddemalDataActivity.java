/*
 * Lets an officer pick a case and then one of that case's panchanamas, and opens a muddemal
 * receipt for the chosen panchanama in EmsWebViewActivity. onResume posts the user's profile
 * fields to the cases endpoint and fills the case dropdown. Choosing a case clears any earlier
 * panchanama choice and posts for that case's panchanamas, which fill the second dropdown.
 * Choosing a panchanama stores its server id in selectedPanchNo, and the print button will not
 * open the receipt until that id is set. Both requests go through the shared Volley queue in
 * ApplicationData, and failures show as toasts.
 */
package com.valmevan.mPolice.ems.muddemaal_carkoon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.ActsNdSectionArrayAdapter;
import com.valmevan.mPolice.ems.model.ActsAndSections;
import com.valmevan.mPolice.ems.model.DataModel;
import com.valmevan.mPolice.ems.model.EvidType;
import com.valmevan.mPolice.ems.model.PanchanamaDetailsModel;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MuddemalDataActivity extends AppCompatActivity {

    private AutoCompleteTextView panchNo, crNo;
    private TextInputEditText policeStation;
    private Button print;
    private Profile profile;
    private TextView textView;
    /**
     * selectedCrNo is set to the chosen case's numeric id as text. selectedPanchNo holds the
     * chosen panchanama's server id; it is null until one is picked and is reset to null on every
     * case change.
     */
    private String selectedPanchNo, selectedCrNo;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_muddemal_data));

        // The stored profile feeds the police station field below and every request parameter in
        // both requests, and it is dereferenced directly in all those places.
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        crNo = findViewById(R.id.cr_no);
        panchNo = findViewById(R.id.panch_drop);
        textView = findViewById(R.id.data);
        print = findViewById(R.id.button);
        policeStation = findViewById(R.id.police_station);
        progressBar = findViewById(R.id.progress);

        // A profile without a unit leaves the police station field empty rather than showing the
        // text "null".
        if (profile.getDepu_unit() != null) {
            policeStation.setText(profile.getDepu_unit());
        } else {
            policeStation.setText("");
        }

        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receipt screen is keyed only by the panchanama id. For example, picking the
                // row whose record had id 7 sets selectedPanchNo to "7", and that value is sent as
                // the panch_id extra.
                if (selectedPanchNo != null && !TextUtils.isEmpty(selectedPanchNo)) {
                    Intent in = new Intent(MuddemalDataActivity.this, EmsWebViewActivity.class);
                    in.putExtra("screenStatus", "muddemalReceipt");
                    in.putExtra("panch_id", selectedPanchNo);
                    startActivity(in);
                } else {
                    Utils.createToast(MuddemalDataActivity.this, "Select Panchanama First!");
                }

            }
        });

        getSupportActionBar().setTitle(getResources().getString(R.string.muddemal_receipt));

        // The sub-label is filled after the content view and toolbar are ready, because
        // setSubLabel looks up views in the inflated layout.
        setSubLabel();
    }

    /**
     * Shows the user name and designation text returned by Utils.setSubTitleAllEmsScreen under the
     * toolbar.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String userName = Utils.setSubTitleAllEmsScreen(MuddemalDataActivity.this);
            // A null or empty name leaves the label at whatever visibility the layout gives it.
            if (userName != null && !userName.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + userName);
            }

        } catch (Exception e) {

            // Any failure here is only logged, so the rest of the screen still works without the
            // sub-label.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The case list is requested again on every resume, including after returning from the
        // receipt screen, and the case dropdown's adapter is replaced each time.
        getCaseList();
    }

    /**
     * Loads the panchanamas for one case into the panchNo dropdown. Inside getParams, the name
     * selectedCrNo refers to this parameter, which shadows the field of the same name. So case_id
     * carries whatever the caller passes, and the caller passes the case number text.
     */
    private void getPanchnamaList(String selectedCrNo) {

        // The spinner stays up until a listener runs, and both listeners hide it before doing any
        // other work.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://portal.example/hrms_webservices/twenty_ten/ems_get_panchanama_data.php",
                new Response.Listener <String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject dataApi = new JSONObject(response);

                            Integer success = dataApi.optInt("success", 0);
                            String msg = dataApi.optString("message", "");
                            // getJSONArray throws when "data" is missing, which falls into the
                            // catch and shows the generic toast. When success is not 1, nothing is
                            // shown and the dropdown keeps its previous adapter.
                            JSONArray data = dataApi.getJSONArray("data");
                            List <PanchanamaDetailsModel> models = new ArrayList <>();
                            List <EvidType> evidTypes = new ArrayList <>();
                            if (success == 1) {
                                List <String> finalTextArray = new ArrayList();
                                // idArray and finalTextArray are filled in step, so index i of
                                // each comes from the same record. For example, a record {id: 7,
                                // panchnama_number: "P-12"} adds "7" to idArray and "P-12" to the
                                // visible list at the same index.
                                List <String> idArray = new ArrayList();

                                for (int i = 0; i < data.length(); i++) {

                                    JSONObject jsonObject = data.getJSONObject(i);

                                    PanchanamaDetailsModel model = new PanchanamaDetailsModel();

                                    model.setId(jsonObject.optInt("id", 0));
                                    model.setDate(jsonObject.optString("panchanama_date", ""));
                                    // A missing fk_ems_case_id is stored as "0".
                                    model.setCrNo(String.valueOf(jsonObject.optInt("fk_ems_case_id", 0)));
                                    model.setPanchnama_number(jsonObject.optString("panchnama_number", ""));

                                    EvidType evidType = new EvidType(jsonObject.optString("panchanama_date", ""), jsonObject.optInt("id", 0));
                                    evidTypes.add(evidType);

                                    models.add(model);
                                    idArray.add(String.valueOf(model.getId()));
                                    finalTextArray.add("" + model.getPanchnama_number());

                                }


                                ArrayAdapter <String> adapter =
                                        new ArrayAdapter <>(MuddemalDataActivity.this, android.R.layout.simple_dropdown_item_1line, finalTextArray);
                                // Each call installs a new adapter, so the dropdown shows only the
                                // panchanamas of the case chosen most recently.
                                panchNo.setAdapter(adapter);

                                panchNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                                        // The tapped row's position indexes idArray to get the
                                        // server id, not the number the user sees in the list.
                                        String selectedId = idArray.get(position);

                                        selectedPanchNo = String.valueOf(selectedId);

                                        // The data text view becomes visible only once a
                                        // panchanama is chosen.
                                        textView.setVisibility(View.VISIBLE);

                                    }
                                });

                            }
                        } catch (JSONException e) {
                            Utils.createToast(MuddemalDataActivity.this, getString(R.string.something_went_wrong));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Utils.createToast(MuddemalDataActivity.this, getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map <String, String> getParams() {
                // The map holds the same identity fields as the case-list request, plus case_id.
                HashMap <String, String> jsonparams = new HashMap <>(1);
                jsonparams.put("user_id", profile.getId());
                jsonparams.put("login_unit_id", profile.getCity_id());
                jsonparams.put("login_subunit_id", profile.getDepu_id());
                jsonparams.put("sevarth_no", profile.getUsername());
                jsonparams.put("device_token", profile.getDevice_token());
                jsonparams.put("device_id", Utils.getDeviceId(MuddemalDataActivity.this));
                jsonparams.put("case_id", selectedCrNo);
                return jsonparams;
            }

            @Override
            public String getBodyContentType() {
                // Volley form-encodes the getParams map into the POST body to match this content
                // type.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the user's cases with the acts and sections of each case and installs them in the
     * crNo dropdown. Picking a case there starts the panchanama request.
     */
    private void getCaseList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://portal.example/hrms_webservices/twenty_ten/ems_get_cases_list.php",
                new Response.Listener <String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject dataApi = new JSONObject(response);

                            Integer success = dataApi.optInt("success", 0);
                            String msg = dataApi.optString("message", "");
                            // optJSONArray returns null when "data" is absent. A null, empty or
                            // unsuccessful response shows the server's message instead of the
                            // generic error.
                            JSONArray data = dataApi.optJSONArray("data");

                            if (success == 1 && data != null && data.length() > 0) {
                                List <ActsAndSections> models = new ArrayList <ActsAndSections>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject caseObject = data.getJSONObject(i);
                                    Integer id = caseObject.optInt("id", 0);
                                    String case_number = caseObject.optString("case_number", "");
                                    String created_dt = caseObject.optString("created_dt", "");
                                    // Every case must carry act_sections_data, and each act must
                                    // have id and short_name. If any of these is missing, the
                                    // JSONException abandons the whole list with the generic
                                    // toast.
                                    JSONArray actsArray = caseObject.getJSONArray("act_sections_data");
                                    List <DataModel> acts = new ArrayList();
                                    for (int actsIndex = 0; actsIndex < actsArray.length(); actsIndex++) {
                                        JSONObject actsObject = actsArray.getJSONObject(actsIndex);
                                        int actId = actsObject.getInt("id");
                                        String actName = actsObject.getString("short_name");

                                        DataModel act = new DataModel();
                                        act.setDataId(actId);
                                        act.setDataName(actName);

                                        acts.add(act);
                                    }
                                    ActsAndSections caseActs = new ActsAndSections(case_number, id, created_dt, acts);

                                    models.add(caseActs);
                                }

                                // The custom adapter holds ActsAndSections objects, which is why
                                // getItemAtPosition below can be cast to that type.
                                ActsNdSectionArrayAdapter adapter = new ActsNdSectionArrayAdapter(MuddemalDataActivity.this, models);
                                crNo.setAdapter(adapter);

                                crNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                                        ActsAndSections actsAndSections = (ActsAndSections) parent.getItemAtPosition(position);
                                        // The field is set to the case number, replacing whatever
                                        // the user typed to filter the list.
                                        crNo.setText(actsAndSections.getCase_number().toString());

                                        String selectedCode = actsAndSections.getCase_number();

                                        // The panchanama choice and its text are cleared before
                                        // the new list loads, so print cannot send a panchanama
                                        // that belongs to the previous case.
                                        selectedCrNo = String.valueOf(actsAndSections.getId());
                                        selectedPanchNo = null;
                                        panchNo.setText("");
                                        StringBuilder iPCIds = new StringBuilder();
                                        StringBuilder iPCSections = new StringBuilder();
                                        for (DataModel dataModel : actsAndSections.getAct_sections_data()) {
                                            iPCIds.append(dataModel.getDataName() + ",");
                                            iPCSections.append(String.valueOf(dataModel.getDataId()) + ",");
                                        }

                                        // The case number string is passed here, not the numeric
                                        // id stored in selectedCrNo a few lines above.
                                        getPanchnamaList(selectedCode);
                                    }
                                });

                            } else {
                                Utils.createToast(MuddemalDataActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            Utils.createToast(MuddemalDataActivity.this, getString(R.string.something_went_wrong));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every network error gets the same generic toast.
                Utils.createToast(MuddemalDataActivity.this, getString(R.string.something_went_wrong));
                if (error != null && error.networkResponse != null) {
                    byte[] data = error.networkResponse.data;
                }

            }
        }) {
            @Override
            protected Map <String, String> getParams() {
                HashMap <String, String> jsonparams = new HashMap <>(1);
                jsonparams.put("user_id", profile.getId());
                jsonparams.put("login_unit_id", profile.getCity_id());
                jsonparams.put("login_subunit_id", profile.getDepu_id());
                jsonparams.put("sevarth_no", profile.getUsername());
                jsonparams.put("device_token", profile.getDevice_token());
                jsonparams.put("device_id", Utils.getDeviceId(MuddemalDataActivity.this));
                return jsonparams;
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

        // The toolbar's up arrow acts as the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
