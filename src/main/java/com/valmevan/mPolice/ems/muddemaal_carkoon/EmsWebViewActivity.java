/*
 * Loads a server page into a WebView, with the page and its query values chosen from the intent
 * extras, and lets the user print it through PrintManager. When screenStatusRegister is "1", a
 * receipt page is loaded by its two ids and Home acts like Back. Otherwise panch_id is required,
 * and screenStatus chooses between the register page and the print page. Home and Back return to
 * the dashboard, clearing the activities above it, except in the cases onBackPressed passes to the
 * default back handling.
 */
package com.valmevan.mPolice.ems.muddemaal_carkoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.SharedPrefUtil;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.util.TextViewVerdana;

public class EmsWebViewActivity extends AppCompatActivity {
    private WebView webView;
    private Button print;
    private Button home;
    private String url,id;
    /**
     * Starts as "", but getStringExtra returns null when the extra is absent, so every check on it
     * tests for null first.
     */
    private String screenStatus,screenStatusRegister="";
    private String selectedEvidenceId;
    private String selectedMEId="";
    private String selectedCrId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ems_web_view);
        screenStatus="";
        webView = findViewById(R.id.webview);
        print = findViewById(R.id.print_btn);
        home = findViewById(R.id.home_btn);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links open inside this view instead of in a separate
        // browser.
        webView.setWebViewClient(new WebViewClient());

        if(getIntent()!=null){
            id = getIntent().getStringExtra("panch_id");

            selectedEvidenceId = getIntent().getStringExtra("selectedEvidenceId");
            screenStatus = getIntent().getStringExtra("screenStatus");
            screenStatusRegister = getIntent().getStringExtra("screenStatusRegister");
            selectedMEId = getIntent().getStringExtra("selectedMEId");
            selectedCrId = getIntent().getStringExtra("selectedCrId");

        }
        // In this mode the page is loaded only when selectedMEId is non-empty; otherwise the view
        // stays blank. selectedCrId is added to the query as it is.
        if(screenStatusRegister!=null && !screenStatusRegister.isEmpty() && screenStatusRegister.equals("1")){
            home.setText("CANCEL");
            if(selectedMEId!=null && !selectedMEId.isEmpty()){
                url = "https://records.example/e-m-s/muddemal-receipt?cr_no="+selectedCrId+"&me_no="+selectedMEId;
                webView.loadUrl(url);
            }
        }else {
            if (id != null && !TextUtils.isEmpty(id)) {
                // A screenStatus of "muddemalRegister" picks the register page, and any other
                // value, null included, picks the print page. In both pages evidence_id is added
                // only when selectedEvidenceId is non-empty.
                if ("muddemalRegister".equals(screenStatus)) {
                    ActionBar actionBar = getSupportActionBar();
                    actionBar.setTitle(getResources().getString(R.string.register));
                    if (selectedEvidenceId != null && !selectedEvidenceId.isEmpty()) {
                        url = "https://records.example/e-m-s/muddemal-register?panchanama_id=" + id + "&evidence_id="
                                + selectedEvidenceId + "&user_id=" + SharedPrefUtil.getUserId(EmsWebViewActivity.this);
                    } else {
                        url = "https://records.example/e-m-s/muddemal-register?panchanama_id=" + id + "&user_id=" + SharedPrefUtil.getUserId(EmsWebViewActivity.this);
                    }
                } else {
                    ActionBar actionBar = getSupportActionBar();
                    actionBar.setTitle(getResources().getString(R.string.muddemal_receipt));
                    if (selectedEvidenceId != null && !selectedEvidenceId.isEmpty()) {
                        url = "https://records.example/e-m-s/ems-print?panchanama_id=" + id + "&evidence_id=" + selectedEvidenceId
                                + "&user_id=" + SharedPrefUtil.getUserId(EmsWebViewActivity.this);
                    } else {
                        url = "https://records.example/e-m-s/ems-print?panchanama_id=" + id + "&user_id=" + SharedPrefUtil.getUserId(EmsWebViewActivity.this);

                    }
                }
                webView.loadUrl(url);
            } else {
                // Without a panch id nothing is loaded and only this toast is shown.
                Utils.createToast(EmsWebViewActivity.this, "Unable To Show Receipt, Please Try Again!");
            }
        }
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In register mode Home calls onBackPressed, which takes the default back path
                // there. Otherwise it opens the dashboard with CLEAR_TOP, which removes the
                // activities above an existing dashboard in the task, and then finishes.
                if(screenStatusRegister!=null && !screenStatusRegister.isEmpty() && screenStatusRegister.equals("1")){
                    onBackPressed();
                }else {
                    Intent intent = new Intent(EmsWebViewActivity.this, MuddemalKarkunDashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printWebViewContent();
            }
        });
        setSubLabel();


    }
    /**set Sub title */
    public void setSubLabel(){
        try{
            LinearLayout mLinearUserProfile=findViewById(R.id.llNameDesignation);
            TextViewVerdana mTxtUserNameSubTitle=findViewById(R.id.txtNameDesignation);
            String mUserNameDesignation= Utils.setSubTitleAllEmsScreen(EmsWebViewActivity.this);
            if(mUserNameDesignation!=null && !mUserNameDesignation.isEmpty()){
                mTxtUserNameSubTitle.setVisibility(View.VISIBLE);
                mTxtUserNameSubTitle.setText(""+mUserNameDesignation);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Prints whatever the WebView is showing at that moment. For example, with id "12" the job
     * name is the app name followed by "_Panchanama_Document_12+", and the default attributes
     * leave page settings to the print dialog.
     */
    private void printWebViewContent() {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter("MyDocument");
        String jobName = getString(R.string.app_name) + "_Panchanama_Document" + "_" + id + "+";
        printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
    }
    @Override
    public void onBackPressed() {
        // Back goes to the dashboard only when screenStatus is "muddemalRegister" and register
        // mode is off. In every other case it is the default back.
        if("muddemalRegister".equals(screenStatus)){
            if(screenStatusRegister!=null && !screenStatusRegister.isEmpty() && screenStatusRegister.equals("1")){
                super.onBackPressed();
            }else {
                Intent intent = new Intent(EmsWebViewActivity.this, MuddemalKarkunDashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }else{
            super.onBackPressed();
        }
    }
}
