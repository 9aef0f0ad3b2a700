/*
 * Shows one quarter application from the history list as read-only fields, plus a list of its
 * attached documents. onCreate binds the views, decodes the record from the JSON intent extra,
 * fills the fields and then attaches the adapter. The employee name, buckle number and designation
 * come from stored preferences, while every other field comes from the decoded model. The
 * attachment list is filled before its adapter exists, so the adapter is built over a list that is
 * already populated.
 */
package com.valmevan.mPolice.fragment.eawaas;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.WitnessAttachmentAdapter;
import com.valmevan.mPolice.ems.model.FileUriDataModel;
import com.valmevan.mPolice.models.EAwaasHistoryModel;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EAwaasHistoryDetailActivity extends AppCompatActivity {

    /**
     * Each view is written at most once, by setDefaultValue; a field whose source is null or empty
     * keeps its layout default.
     */
    public TextInputEditText edtQuarterTypeShow, edtEmployeeNameShow, edtBuckleNumberShow, edtApplicationDateShow,
            edtDesignationShow, edtSubUnitNameShow, edtQuarterPreference1Show, edtQuarterPreference2Show,
            edtQuarterPreference3Show, edtSpecialCaseShow, edtSpecialCaseDescriptionShow, edtTransactionIdShow;

    private RecyclerView attach_rcv;
    private Toolbar toolbar;

    /**
     * Attachment rows built by setDefaultValue; this same list instance is passed to the adapter
     * in initRecyclerWithAdapter.
     */
    private List<FileUriDataModel> fileUriDataModels = new ArrayList<>();
    private WitnessAttachmentAdapter attachmentsAdapter;

    /**
     * Starts as an empty model so setDefaultValue can read it even when the intent carries no
     * record.
     */
    private EAwaasHistoryModel eAwaasHistoryModel = new EAwaasHistoryModel();

    /**
     * Raw document names split from the record, cleared and refilled on each setDefaultValue call.
     */
    private List<String> documentNameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_awaas_history_details_activity);

        // Views must be bound first, because setDefaultValue writes into them.
        initView();

        // The record must be decoded before setDefaultValue reads it; otherwise the empty default
        // model is what gets shown.
        loadIntentData();

        setDefaultValue();

        // The adapter is created last, so attachmentsAdapter is still null while setDefaultValue
        // runs and its notify call is skipped; the new adapter starts with the rows already in the
        // list.
        initRecyclerWithAdapter();
    }

    public void loadIntentData() {
        if (getIntent() != null) {
            // Key shared with EAwaasHistoryFragment.onClicked, which puts the Gson-serialized
            // model here.
            String model = getIntent().getStringExtra("selectedObject");
            if (model != null && !model.isEmpty()) {
                Gson gson = new Gson();
                eAwaasHistoryModel = gson.fromJson(model, EAwaasHistoryModel.class);
            } else {
                // A missing or empty extra only shows a toast; the activity stays open with the
                // empty default model.
                Utils.createToast(EAwaasHistoryDetailActivity.this,
                        "No data found , Please Try Again Later!");
            }
        }
    }

    public void initView() {
        edtQuarterTypeShow = findViewById(R.id.edtQuarterTypeShow);
        edtEmployeeNameShow = findViewById(R.id.edtEmployeeNameShow);
        edtBuckleNumberShow = findViewById(R.id.edtBuckleNumberShow);
        edtApplicationDateShow = findViewById(R.id.edtApplicationDateShow);
        edtDesignationShow = findViewById(R.id.edtDesignationShow);
        edtSubUnitNameShow = findViewById(R.id.edtSubUnitNameShow);
        edtQuarterPreference1Show = findViewById(R.id.edtQuarterPreference1Show);
        edtQuarterPreference2Show = findViewById(R.id.edtQuarterPreference2Show);
        edtQuarterPreference3Show = findViewById(R.id.edtQuarterPreference3Show);
        edtSpecialCaseShow = findViewById(R.id.edtSpecialCaseShow);
        edtSpecialCaseDescriptionShow = findViewById(R.id.edtSpecialCaseDescriptionShow);

        attach_rcv = findViewById(R.id.attach_rcv);
        toolbar = findViewById(R.id.toolbar);

        edtTransactionIdShow = findViewById(R.id.edtTransactionIdShow);

        // The navigation icon acts as back, returning to the screen that started this one.
        toolbar.setTitle(getResources().getString(R.string.quarter_details));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.baseline_arrow_white_24));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    public void initRecyclerWithAdapter() {
        attach_rcv.setLayoutManager(new LinearLayoutManager(EAwaasHistoryDetailActivity.this));
        attach_rcv.setHasFixedSize(false);
        attachmentsAdapter = new WitnessAttachmentAdapter(EAwaasHistoryDetailActivity.this,
                fileUriDataModels, false);
        attach_rcv.setAdapter(attachmentsAdapter);
    }

    public void setDefaultValue() {
        // Each preference value is shown only when it is not null, not empty and not the literal
        // text "null".
        if (SharedPrefUtil.getFullUserName(EAwaasHistoryDetailActivity.this) != null &&
                !SharedPrefUtil.getFullUserName(EAwaasHistoryDetailActivity.this).isEmpty()
                && !SharedPrefUtil.getFullUserName(EAwaasHistoryDetailActivity.this).equals("null")) {
            edtEmployeeNameShow.setText("" + SharedPrefUtil.getFullUserName(EAwaasHistoryDetailActivity.this));
        }

        if (SharedPrefUtil.getBuckleNo(EAwaasHistoryDetailActivity.this) != null &&
                !SharedPrefUtil.getBuckleNo(EAwaasHistoryDetailActivity.this).isEmpty() &&
                !SharedPrefUtil.getBuckleNo(EAwaasHistoryDetailActivity.this).equals("null")) {
            edtBuckleNumberShow.setText("" + SharedPrefUtil.getBuckleNo(EAwaasHistoryDetailActivity.this));
        }

        // The stored date is reformatted by Utils.convertDateyyyymmddToddmmyyyy before display; a
        // null or empty date leaves the field blank.
        if (eAwaasHistoryModel.getApplication_date() != null && !eAwaasHistoryModel.getApplication_date().isEmpty()) {
            String date = "";
            date = Utils.convertDateyyyymmddToddmmyyyy(eAwaasHistoryModel.getApplication_date());
            edtApplicationDateShow.setText(date);
        }

        if (SharedPrefUtil.getDesignation(EAwaasHistoryDetailActivity.this) != null &&
                !SharedPrefUtil.getDesignation(EAwaasHistoryDetailActivity.this).isEmpty() &&
                !SharedPrefUtil.getDesignation(EAwaasHistoryDetailActivity.this).equals("null")) {
            edtDesignationShow.setText("" + SharedPrefUtil.getDesignation(EAwaasHistoryDetailActivity.this));
        }

        if (eAwaasHistoryModel.getUnit_name() != null && !eAwaasHistoryModel.getUnit_name().isEmpty()) {
            edtSubUnitNameShow.setText("" + eAwaasHistoryModel.getUnit_name());
        }

        if (eAwaasHistoryModel.getQuarter_type_name() != null &&
                !eAwaasHistoryModel.getQuarter_type_name().isEmpty()) {
            edtQuarterTypeShow.setText("" + eAwaasHistoryModel.getQuarter_type_name());
        }

        if (eAwaasHistoryModel.getRequest_quarter_1_name() != null
                && !eAwaasHistoryModel.getRequest_quarter_1_name().isEmpty()) {
            edtQuarterPreference1Show.setText("" + eAwaasHistoryModel.getRequest_quarter_1_name());
        }
        if (eAwaasHistoryModel.getRequest_quarter_2_name() != null
                && !eAwaasHistoryModel.getRequest_quarter_2_name().isEmpty()) {
            edtQuarterPreference2Show.setText("" + eAwaasHistoryModel.getRequest_quarter_2_name());
        }
        if (eAwaasHistoryModel.getRequest_quarter_3_name() != null
                && !eAwaasHistoryModel.getRequest_quarter_3_name().isEmpty()) {
            edtQuarterPreference3Show.setText("" + eAwaasHistoryModel.getRequest_quarter_3_name());
        }
        // Only the value 1 shows yes; 0 or any other number shows no.
        if (eAwaasHistoryModel.getSpecial_case() == 1) {
            edtSpecialCaseShow.setText(getString(R.string.yes));
        } else {
            edtSpecialCaseShow.setText(getString(R.string.no));
        }

        if (eAwaasHistoryModel.getSpecial_case_description() != null &&
                !eAwaasHistoryModel.getSpecial_case_description().isEmpty()) {
            edtSpecialCaseDescriptionShow.setText("" + eAwaasHistoryModel.getSpecial_case_description());
        }

        // The record's srl_no is displayed as the transaction id; it is the same value
        // EAwaasHistoryFragment hands to the Track tab.
        if (eAwaasHistoryModel.getSrl_no() != null && !eAwaasHistoryModel.getSrl_no().isEmpty()) {
            edtTransactionIdShow.setText("" + eAwaasHistoryModel.getSrl_no());
        }

        if (eAwaasHistoryModel.getDocument() != null && !eAwaasHistoryModel.getDocument().isEmpty()) {
            try {
                // Both lists are cleared first so a second call does not duplicate rows.
                documentNameList.clear();
                fileUriDataModels.clear();
                // For example "a.pdf, ,b.jpg" splits into "a.pdf", " " and "b.jpg"; the blank
                // middle entry is dropped below, leaving two rows.
                documentNameList.addAll(Arrays.asList(eAwaasHistoryModel.getDocument().split(",")));
                if (documentNameList != null && documentNameList.size() > 0) {
                    for (int i = 0; i < documentNameList.size(); i++) {
                        // Blank entries are skipped and the rest are trimmed, so " b.jpg" becomes
                        // "b.jpg".
                        if (documentNameList.get(i) != null && !documentNameList.get(i).trim().isEmpty()) {
                            String fileName = "";
                            fileName = documentNameList.get(i).toString().trim();
                            // Each URL is the fixed server folder followed by the trimmed name;
                            // the name and this URL form one FileUriDataModel.
                            String url = "https://portal.example/images/formbuilder/" + fileName;
                            fileUriDataModels.add(new FileUriDataModel(fileName, url));
                        }
                    }
                    // Null during onCreate, since the adapter is created afterwards; the rows
                    // still appear because the adapter is built over this list.
                    if (attachmentsAdapter != null) {
                        attachmentsAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and dropped, keeping the rows added before it.
                e.printStackTrace();
            }
        }
    }
}
