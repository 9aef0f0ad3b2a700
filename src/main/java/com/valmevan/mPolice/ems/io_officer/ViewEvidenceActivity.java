/*
 * Displays one evidence record: the EvidenceModel arrives as JSON in the "evidenceData" extra and
 * loadData copies each present field into its view. Text fields are filled only when the value is
 * non-null, non-empty and not the literal text "null", and height and width fall back to their
 * item variants. The comma-separated filename field becomes uriList, and initRecyclerView picks
 * LocalEvidenceViewerAdapter when the "withFileName" extra is "yes", otherwise
 * AvidenceViewerAttachmentsAdapter, passing the local-or-server status to either one.
 */
package com.valmevan.mPolice.ems.io_officer;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.AvidenceViewerAttachmentsAdapter;
import com.valmevan.mPolice.ems.adapter.LocalEvidenceViewerAdapter;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewEvidenceActivity extends AppCompatActivity {
    private TextInputEditText txtInputFromWhom,txtInputFromWhere,add_evid_estimate_width,
            add_evid_estimate_height,evdTitle,evdNoOfItems,evdItemsWeight,evdEstimateValue,evdDesc;
    private AutoCompleteTextView typesDrop,unitDrop,destiDrop;
    private EvidenceModel evidenceData;
    private RecyclerView attachRcv;
    private List<String> unitType = Arrays.asList("G", "KG");
    private AvidenceViewerAttachmentsAdapter attachmentsAdapter;
    private LocalEvidenceViewerAdapter localEvidenceViewerAdapter;
    /**
     * File names split from the evidence's filename field; loadData fills it before
     * initRecyclerView hands it to the chosen adapter.
     */
    private List<String> uriList  = new ArrayList<>();
    /**
     * Tells the adapters where attachments come from; set to "fromServerEvidence" when the extra
     * is missing or empty.
     */
    private String fromLoadLocalOrServerEvidenceStatus = "";
    /**
     * Stays empty unless the extra is exactly "yes"; initRecyclerView uses it to choose the
     * adapter.
     */
    private String withFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_view_evidence);
        setContentView(v);
        txtInputFromWhere = findViewById(R.id.txtInputFromWhere);
        txtInputFromWhom = findViewById(R.id.txtInputFromWhom);
        add_evid_estimate_width = findViewById(R.id.add_evid_estimate_width);
        add_evid_estimate_height = findViewById(R.id.add_evid_estimate_height);
        attachRcv = findViewById(R.id.attach_rcv);
        typesDrop = findViewById(R.id.add_evid_types);
        evdTitle = findViewById(R.id.add_evid_title);
        evdNoOfItems = findViewById(R.id.add_evid_items);
        evdItemsWeight = findViewById(R.id.add_evid_items_weight);
        evdEstimateValue = findViewById(R.id.add_evid_estimate_value);
        evdDesc = findViewById(R.id.add_evid_desc);
        unitDrop = findViewById(R.id.weight_unit);
        destiDrop = findViewById(R.id.add_evid_desti);
        if (getIntent() != null) {
            String data = getIntent().getStringExtra("evidenceData");
            fromLoadLocalOrServerEvidenceStatus = getIntent().getStringExtra("fromLoadLocalOrServerEvidenceStatus");

            // Only the exact value "yes" is kept, so any other value leaves the default
            // attachments adapter in use.
            if(getIntent().getStringExtra("withFileName") != null && !getIntent().getStringExtra("withFileName").isEmpty() && getIntent().getStringExtra("withFileName").equals("yes")) {
                withFileName = getIntent().getStringExtra("withFileName");
            }

            if(fromLoadLocalOrServerEvidenceStatus == null || fromLoadLocalOrServerEvidenceStatus.isEmpty())
                fromLoadLocalOrServerEvidenceStatus = "fromServerEvidence";

            // Without data the fields stay empty and no attachment list is built; the toast is the
            // only signal.
            if(data != null && !data.isEmpty()){
                evidenceData = new Gson().fromJson(data,EvidenceModel.class);
                loadData();
            }else{
                Utils.createToast(this,"No data found , Please Try Again Later!");
            }
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.evidence_details)); // get Text String from Resource for it
        setSubLabel();
    }

    //give name and designation at toolbar
    public void setSubLabel(){
        // Shows the text from Utils.setSubTitleAllEmsScreen only when it is non-empty; any
        // exception, such as a missing view, is only logged.
        try{
            final LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            final TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String subLabel = Utils.setSubTitleAllEmsScreen(this);

            if(subLabel != null && !subLabel.isEmpty()){
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText(""+subLabel);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from loadData after uriList is filled; each call sets a new layout manager and a new
     * adapter.
     */
    public void initRecyclerView(){

        attachRcv.setLayoutManager(new LinearLayoutManager(this));
        attachRcv.setHasFixedSize(false);

        if(withFileName.equals("yes")) {
            // The local adapter also receives the model's uriFileNameList alongside the split file
            // names.
            localEvidenceViewerAdapter = new LocalEvidenceViewerAdapter(ViewEvidenceActivity.this, uriList, fromLoadLocalOrServerEvidenceStatus,evidenceData.getUriFileNameList());
            attachRcv.setAdapter(localEvidenceViewerAdapter);
        }else {
            attachmentsAdapter = new AvidenceViewerAttachmentsAdapter(ViewEvidenceActivity.this, uriList, fromLoadLocalOrServerEvidenceStatus);
            attachRcv.setAdapter(attachmentsAdapter);
        }
    }

    private void loadData() {
        if(evidenceData != null && evidenceData != null) {
            // Every field uses the same guard, so a stored value of "null" is treated as absent
            // and leaves the view blank.
            if(evidenceData.getEvidence_name() != null && !evidenceData.getEvidence_name().isEmpty() && !evidenceData.getEvidence_name().equals("null"))
                typesDrop.setText(""+evidenceData.getEvidence_name());
            if(evidenceData.getEvidence_title() != null && !evidenceData.getEvidence_title().isEmpty() && !evidenceData.getEvidence_title().equals("null"))
                evdTitle.setText(""+evidenceData.getEvidence_title());
            // The item count shows only when positive, so 0 leaves the field blank.
            if(evidenceData.getNo_of_items() != null && evidenceData.getNo_of_items() > 0)
                evdNoOfItems.setText(""+evidenceData.getNo_of_items());
            if(evidenceData.getWeights() != null && !evidenceData.getWeights().isEmpty() && !evidenceData.getWeights().equals("null"))
                evdItemsWeight.setText(""+evidenceData.getWeights());
            if(evidenceData.getEstimated_value() != null && !evidenceData.getEstimated_value().isEmpty()  && !evidenceData.getEstimated_value().equals("null"))
                evdEstimateValue.setText(""+evidenceData.getEstimated_value());

            if(evidenceData.getEvidence_description() != null && !evidenceData.getEvidence_description().isEmpty()   && !evidenceData.getEvidence_description().equals("null"))
                evdDesc.setText(""+evidenceData.getEvidence_description());

            if(evidenceData.getDestination() != null && !evidenceData.getDestination().isEmpty()  && !evidenceData.getDestination().equals("null"))
                destiDrop.setText(""+evidenceData.getDestination());

            //height and width value
            if(evidenceData.getHeight() != null && !evidenceData.getHeight().isEmpty()  && !evidenceData.getHeight().equals("null"))
                add_evid_estimate_height.setText(""+evidenceData.getHeight());
            else if(evidenceData.getItemHeight() != null && !evidenceData.getItemHeight().isEmpty()  && !evidenceData.getItemHeight().equals("null"))
                add_evid_estimate_height.setText(""+evidenceData.getItemHeight());

            // Width prefers getWidth and falls back to getItemWidth, e.g. width "" with item width
            // "30" shows 30; the from_whom and from_where fields below are set to empty text when
            // absent.
            if(evidenceData.getWidth()  != null && !evidenceData.getWidth().isEmpty()  && !evidenceData.getWidth().equals("null"))
                add_evid_estimate_width.setText(""+evidenceData.getWidth());
           else if(evidenceData.getItemWidth()  != null && !evidenceData.getItemWidth().isEmpty()  && !evidenceData.getItemWidth().equals("null"))
                add_evid_estimate_width.setText(""+evidenceData.getItemWidth());

            //from_whom
            if(evidenceData.getFrom_whom() != null && !evidenceData.getFrom_whom().isEmpty()  && !evidenceData.getFrom_whom().equals("null"))
                txtInputFromWhom.setText(""+evidenceData.getFrom_whom());
            else
                txtInputFromWhom.setText("");
            //from_where
            if(evidenceData.getFrom_where() != null && !evidenceData.getFrom_where().isEmpty()  && !evidenceData.getFrom_where().equals("null"))
                txtInputFromWhere.setText(""+evidenceData.getFrom_where());
            else
                txtInputFromWhere.setText("");

            // A missing or empty filename skips the list, so no adapter is set on attachRcv.
            if (evidenceData.getFilename() != null && !evidenceData.getFilename().isEmpty()) {
                uriList.clear();
                // split(",") keeps spaces beside commas and drops trailing empty pieces, e.g.
                // "a.jpg, b.jpg," gives "a.jpg" and " b.jpg".
                uriList.addAll(Arrays.asList(evidenceData.getFilename().split(",")));
                initRecyclerView();
            }

        }
    }
}
