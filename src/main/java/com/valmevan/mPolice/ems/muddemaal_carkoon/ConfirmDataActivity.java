/*
 * Shows one evidence record, passed in as JSON in the "data" extra, and lets the user confirm it
 * with remarks before it is sent back to the server. The record's values fill two sets of fields,
 * the io set and the md set. The md set, the second height and width inputs and the destination
 * dropdown are what submitData sends. Destination names are reloaded by getDestinationFromAPI on
 * every onResume, and a picked name is kept in selectedDestination. Submit runs isValid first,
 * then posts a form-encoded request on the application's Volley queue; on success it writes a flag
 * to shared prefs and finishes.
 */
package com.valmevan.mPolice.ems.muddemaal_carkoon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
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
import com.valmevan.mPolice.ems.adapter.AvidenceViewerAttachmentsAdapter;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.request.LoadDestination;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmDataActivity extends AppCompatActivity {

    private TextInputEditText ioType,ioTitle,ioNoOfItems,ioWeigth,ioEstimateValue,ioDesc;
    private AutoCompleteTextView destiDrop;
    private TextInputEditText mdTitle,mdNoOfItems,mdWeigth,mdEstimateValue,mdDesc;
    private Button submit,cancel;
    private EvidenceModel model;
    private Profile profile;
    /**
     * Comes from the "panch_id" extra and is sent as panchanama_id; getIntExtra leaves it at 0
     * when the extra is absent.
     */
    private Integer panchId;
    private ProgressBar progressBar;
    private TextInputEditText txtInputFromWhere,txtInputFromWhom,txtInputFromWhomShow,txtInputFromWhereShow, txtInputWidth2,txtInputWidth1,txtInputHeight2,txtInputHeight1;
    private AvidenceViewerAttachmentsAdapter attachmentsAdapter;
    private RecyclerView attachRcv;
    /**
     * Filled from the model's comma-separated filename and handed to the attachments adapter, so
     * the adapter lists these entries.
     */
    private List<String> uriList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_confirm_data));
        // submitData reads the user id, unit ids, username and device token from this profile,
        // loaded from shared prefs under Config.USER_PROFILE.
        profile= Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);
        txtInputFromWhere=findViewById(R.id.txtInputFromWhere);
        txtInputFromWhom=findViewById(R.id.txtInputFromWhom);
        txtInputFromWhomShow=findViewById(R.id.txtInputFromWhomShow);
        txtInputFromWhereShow=findViewById(R.id.txtInputFromWhereShow);
        txtInputWidth2=findViewById(R.id.txtInputWidth2);
        txtInputWidth1=findViewById(R.id.txtInputWidth1);
        txtInputHeight2=findViewById(R.id.txtInputHeight2);
        txtInputHeight1=findViewById(R.id.txtInputHeight1);

        attachRcv=findViewById(R.id.attach_rcv);
        progressBar=findViewById(R.id.progress);
        ioType=findViewById(R.id.cnf_by_io_type);
        ioTitle=findViewById(R.id.cnf_title_by_io);
        ioNoOfItems=findViewById(R.id.cnf_by_io_no_of_items);
        ioWeigth=findViewById(R.id.cnf_by_io_weight);
        ioEstimateValue=findViewById(R.id.cnf_by_io_esti_value);
        ioDesc=findViewById(R.id.cnf_by_io_desc);
        destiDrop=findViewById(R.id.cnf_by_io_send_to);

        mdTitle=findViewById(R.id.cnf_by_md_title);
        mdNoOfItems=findViewById(R.id.cnf_by_md_no_of_items);
        mdWeigth=findViewById(R.id.cnf_by_md_weight);
        mdEstimateValue=findViewById(R.id.cnf_by_md_esti_value);
        mdDesc=findViewById(R.id.cnf_by_md_desc);

        submit=findViewById(R.id.cnf_submit);
        cancel=findViewById(R.id.cnf_cancel);
        if (getIntent() != null) {
            String dateStr = getIntent().getStringExtra("data");
            panchId = getIntent().getIntExtra("panch_id",0);
            if(dateStr != null) {
                // When the extra is missing, model stays null, every field is left unfilled and
                // only the toast is shown.
                model = new Gson().fromJson(dateStr, EvidenceModel.class);
            }else {
                Utils.createToast(ConfirmDataActivity.this,"No data found , Please Try Again Later!");
            }
        }
        if(model!=null){
            // The io fields and the md fields get the same values, so the md remarks start out
            // equal to what was recorded. A null getter falls back to an empty string.
            ioDesc.setText(model.getEvidence_description()!=null?model.getEvidence_description():"");
            destiDrop.setText(model.getDestination()!=null?model.getDestination():"");
            ioTitle.setText(model.getEvidence_title()!= null ?model.getEvidence_title():"");
            ioType.setText(model.getEvidence_name()!=null?model.getEvidence_name():"");
            ioWeigth.setText(model.getWeights()!=null?model.getWeights():"");
            ioEstimateValue.setText(model.getEstimated_value()!=null?model.getEstimated_value():"");
            // The item count is set through String.valueOf and is set only when it is non-null, so
            // a null count leaves both count fields blank.
            if(model.getNo_of_items()!=null){
                ioNoOfItems.setText(String.valueOf(model.getNo_of_items()));
            }

            mdDesc.setText(model.getEvidence_description()!=null?model.getEvidence_description():"");
            mdTitle.setText(model.getEvidence_title()!= null ?model.getEvidence_title():"");
            mdWeigth.setText(model.getWeights()!=null?model.getWeights():"");
            mdEstimateValue.setText(model.getEstimated_value()!=null?model.getEstimated_value():"");
            if(model.getNo_of_items()!=null){
                mdNoOfItems.setText(String.valueOf(model.getNo_of_items()));
            }
            // Null, empty and the literal text "null" are all shown as blank; for example, a
            // height of "null" gives "". Only txtInputHeight2 and txtInputWidth2 are submitted.
            if(model.getHeight()!=null && !model.getHeight().isEmpty() && !model.getHeight().equals("null")){
                txtInputHeight1.setText(model.getHeight());
            }else {
                txtInputHeight1.setText("");
            }
            if(model.getHeight()!=null && !model.getHeight().isEmpty() && !model.getHeight().equals("null")){
                txtInputHeight2.setText(model.getHeight());
            }else {
                txtInputHeight2.setText("");
            }
            if(model.getWidth()!=null && !model.getWidth().isEmpty() && !model.getWidth().equals("null")){
                txtInputWidth1.setText(model.getWidth());
            }else {
                txtInputWidth1.setText("");
            }
            if(model.getWidth()!=null && !model.getWidth().isEmpty() && !model.getWidth().equals("null")){
                txtInputWidth2.setText(model.getWidth());
            }else {
                txtInputWidth2.setText("");
            }

            if(model.getFrom_whom()!=null && !model.getFrom_whom().isEmpty() && !model.getFrom_whom().equals("null")){
                // The empty-string concatenation turns the value into text. Both the input field
                // and its Show copy get the same value.
                txtInputFromWhom.setText(""+model.getFrom_whom());
                txtInputFromWhomShow.setText(""+model.getFrom_whom());
            }else {
                txtInputFromWhom.setText("");
                txtInputFromWhomShow.setText("");
            }
            if(model.getFrom_where()!=null && !model.getFrom_where().isEmpty() && !model.getFrom_where().equals("null")){
                txtInputFromWhere.setText(""+model.getFrom_where());
                txtInputFromWhereShow.setText(""+model.getFrom_where());
            }else {
                txtInputFromWhere.setText("");
                txtInputFromWhereShow.setText("");
            }
            // The filename holds a comma-separated list; for example, "a.jpg,b.jpg" gives two
            // entries. The recycler view gets an adapter only when this list is non-empty.
            if(model.getFilename()!=null && !model.getFilename().isEmpty()){
                uriList.clear();
                uriList.addAll(Arrays.asList(model.getFilename().split(",")));
                initRecyclerView();
            }
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending anything.
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the five md fields are checked; height, width and destination can be sent
                // empty.
                if(isValid()){
                    submitData();
                }else{
                    Utils.createToast(ConfirmDataActivity.this,"All Fields Are Mandatory!");
                }
            }
        });
        // The adapter is built over destType, which starts empty here. Each load started in
        // onResume sets a new adapter over the loaded names.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, destType);
        destiDrop.setAdapter(adapter);
        destiDrop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set only when an item is picked from the list. Text typed without picking is
                // read from destiDrop in submitData instead.
                selectedDestination = parent.getItemAtPosition(position).toString();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.evidence_details));
        setSubLabel();

    }

    /**set Sub title */
    public void setSubLabel(){
        try{
            LinearLayout mLinearUserProfile=findViewById(R.id.llNameDesignation);
            TextViewVerdana mTxtUserNameSubTitle=findViewById(R.id.txtNameDesignation);
            String mUserNameDesignation= Utils.setSubTitleAllEmsScreen(ConfirmDataActivity.this);
            if(mUserNameDesignation!=null && !mUserNameDesignation.isEmpty()){
                mTxtUserNameSubTitle.setVisibility(View.VISIBLE);
                mTxtUserNameSubTitle.setText(""+mUserNameDesignation);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreate once uriList is filled. It builds a vertical list whose adapter shares
     * uriList.
     */
    public void initRecyclerView() {
        attachRcv.setLayoutManager(new LinearLayoutManager(this));
        attachRcv.setHasFixedSize(false);
        attachmentsAdapter = new AvidenceViewerAttachmentsAdapter(this, uriList,"fromServerEvidence");
        attachRcv.setAdapter(attachmentsAdapter);
    }

    /**
     * Holds the names from the latest destination load and is cleared at the start of every
     * response.
     */
    private List<String> destType=new ArrayList<>();
    @Override
    protected void onResume() {
        super.onResume();
        // The load runs on every resume, so the dropdown is refreshed each time the screen comes
        // back to the front.
        getDestinationFromAPI();
    }

    /**
     * Expects a JSON object whose "success" equals 1 and whose "data" array holds objects with a
     * "name". Any other reply, such as success 0 or an empty body, leaves the list empty.
     */
    public void getDestinationFromAPI(){
        new LoadDestination().LoadDestination(ConfirmDataActivity.this, new LoadDestination.Callback() {
            @Override
            public void onSuccessResponse(String resultstr) {
                try {
                    destType.clear();
                    if(resultstr!=null && !resultstr.isEmpty()){
                        JSONObject object=new JSONObject(resultstr);
                        int success=object.getInt("success");
                        if (success==1 && object.has("data") && !object.isNull("data")){
                            JSONArray jsonArray=object.getJSONArray("data");
                            if (jsonArray!=null && jsonArray.length()>0){
                                for(int mI=0;mI<jsonArray.length();mI++){
                                    JSONObject jsonObject=jsonArray.getJSONObject(mI);
                                    // getString throws when "name" is missing, and the catch then
                                    // empties the whole list, so no partial list is shown.
                                    String name=jsonObject.getString("name");
                                    destType.add(""+name);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    destType.clear();
                }
                // The adapter gets a copy of destType, so clearing destType on the next load does
                // not change the list already shown. An adapter is set even when the list is
                // empty, which leaves the dropdown with no suggestions.
                destiDrop.setAdapter(new ArrayAdapter<>(ConfirmDataActivity.this, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(destType)));

            }
            @Override
            public void onFailedResponse() {

            }
        });
    }


    /**
     * Stays null until the user picks an item from the dropdown.
     */
    private String selectedDestination;
    private void submitData() {
        // The progress bar is hidden again in both Volley listeners.
        progressBar.setVisibility(View.VISIBLE);
        // LinkedHashMap keeps insertion order, so the form fields are encoded in the order they
        // are put. The capacity of 1 is only a starting size and the map grows as needed.
        Map<String, String> mParams = new LinkedHashMap<>(1);
        mParams.put("user_id",profile.getId());
        mParams.put("login_unit_id",profile.getCity_id());
        mParams.put("login_subunit_id",profile.getDepu_id());
        mParams.put("sevarth_no",profile.getUsername());
        mParams.put("device_token",profile.getDevice_token());
        mParams.put("remark_evidence_title",mdTitle.getText().toString());
        mParams.put("remark_no_of_items",mdNoOfItems.getText().toString());
        // The literal text "null" is sent as "0". Empty text cannot reach this point because
        // isValid rejects it.
        if(!mdWeigth.getText().toString().equals("null")){
            mParams.put("remark_weights",mdWeigth.getText().toString());
        }else{
            mParams.put("remark_weights","0");
        }
        mParams.put("remark_estimated_value",mdEstimateValue.getText().toString());
        mParams.put("remark_evidence_description",mdDesc.getText().toString());
        mParams.put("height",txtInputHeight2.getText().toString());
        mParams.put("width",txtInputWidth2.getText().toString());
        // A picked item wins over the typed text. For example, if the user picks "X" and then
        // edits the box, "X" is still sent.
        if(selectedDestination!=null){
            mParams.put("send_to",selectedDestination.toString());
        }else{
            mParams.put("send_to",destiDrop.getText().toString());
        }
        mParams.put("evidence_id",String.valueOf(model.getId()));
        // Sent as "0" when the panch_id extra was missing.
        mParams.put("panchanama_id",String.valueOf(panchId));


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://records.example/hrms_webservices/twenty_ten/ems_update_muddemal_evidence_record.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt defaults to 0, so a reply without "success" counts as a
                            // failure and its message, possibly empty, is shown as a toast.
                            int success = jsonObject.optInt("success", 0);
                            String message = jsonObject.optString("message", "");
                            if(success==1){
                                // The confirmation is recorded in shared prefs as "yes" under this
                                // key before the screen closes.
                                Utils.saveToSharedPrefs(ConfirmDataActivity.this,"selectedEviConfirmData","yes","string");
                                Utils.createToast(ConfirmDataActivity.this, "Data  Confirmed !");
                                finish();
                            }else{
                                Utils.createToast(ConfirmDataActivity.this, message);
                            }
                        } catch (JSONException e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The Volley error text is shown as a toast, and the screen stays open so
                        // the user can submit again.
                        Utils.createToast(ConfirmDataActivity.this, error.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                return mParams;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // The request goes on the application-wide queue, and Volley delivers both listeners on
        // the main thread.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Returns true only when all five md fields are non-empty. TextUtils.isEmpty checks only
     * length, so text made of spaces passes.
     */
    private boolean isValid() {
        return mdDesc.getText().toString()!=null && !TextUtils.isEmpty(mdDesc.getText().toString()) &&
                mdWeigth.getText().toString()!=null && !TextUtils.isEmpty(mdWeigth.getText().toString()) &&
                mdEstimateValue.getText().toString()!=null && !TextUtils.isEmpty(mdEstimateValue.getText().toString()) &&
                mdTitle.getText().toString()!=null && !TextUtils.isEmpty(mdTitle.getText().toString()) &&
                mdNoOfItems.getText().toString()!=null && !TextUtils.isEmpty(mdNoOfItems.getText().toString());
    }
}
