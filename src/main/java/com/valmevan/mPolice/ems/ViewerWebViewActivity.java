/*
 * Shows a document or page from the "selectedPath" intent extra in a WebView, with
 * "selectedFileName" as the action bar title. Paths ending in the listed document extensions are
 * wrapped in an embedded online viewer URL, and any other path is loaded as it is. A progress
 * dialog appears before loading and is dismissed when a page finishes, or at once when no path is
 * given. Links followed inside a page load in the same WebView.
 */
package com.valmevan.mPolice.ems;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.MyCustomProgressDialog;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.util.TextViewVerdana;

public class ViewerWebViewActivity extends AppCompatActivity {

    private WebView webView;
    private String selectedPath = "";
    private String selectedFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer_web_view);
        webView = findViewById(R.id.webview);
        // JavaScript stays on for the embedded viewer page while local file access is turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new MyWebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // Enable zoom controls
        webSettings.setBuiltInZoomControls(true);

        // Fit wide pages to the screen
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Either extra may be absent and come back null; the checks below handle both.
        if (getIntent() != null) {
            selectedPath = getIntent().getStringExtra("selectedPath");
            selectedFileName = getIntent().getStringExtra("selectedFileName");
        }

        // Dismissed by onPageFinished, or in the else branch when there is nothing to load.
        MyCustomProgressDialog.showDialog(this, getString(R.string.please_wait));

        // TextUtils.isEmpty also treats null as empty, so this covers a missing extra as well.
        if (selectedPath != null && !TextUtils.isEmpty(selectedPath)) {
            // endsWith is case sensitive, so only the exact lower and upper case forms listed
            // match; "notes.Pdf" and "photo.jpg" both fall through to a direct load.
            if (selectedPath.endsWith(".pdf")) {
                // The path is URL encoded, keeping ":" and "/", and appended as the "url"
                // parameter, and the viewer service fetches the file from it.
                webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(selectedPath, ":/"));
            } else if (selectedPath.endsWith(".doc")) {
                webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(selectedPath, ":/"));
            } else if (selectedPath.endsWith(".docx")) {
                webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(selectedPath, ":/"));
            } else if (selectedPath.endsWith(".docs")) {
                webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(selectedPath, ":/"));
            } else if (selectedPath.endsWith(".PDF")) {
                webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(selectedPath, ":/"));
            } else if (selectedPath.endsWith(".DOC")) {
                webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(selectedPath, ":/"));
            } else if (selectedPath.endsWith(".DOCS")) {
                webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(selectedPath, ":/"));
            } else if (selectedPath.endsWith(".DOCX")) {
                webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(selectedPath, ":/"));
            } else {
                // Any other path is loaded directly as the page URL, with no viewer wrapping.
                webView.loadUrl(selectedPath);
            }

            loadName();
        } else {
            Utils.createToast(ViewerWebViewActivity.this, "Unable To Show data, Please Try Again!");
            MyCustomProgressDialog.dismissDialog(ViewerWebViewActivity.this);

        }

        // Runs whether or not a path was given.
        setSubLabel();
    }

    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String subTitle = Utils.setSubTitleAllEmsScreen(ViewerWebViewActivity.this);
            // The subtitle view is shown only for a non-empty subtitle; otherwise its visibility
            // stays as the layout sets it.
            if (subTitle != null && !subTitle.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + subTitle);
            }
        } catch (Exception e) {
            // A failure while finding the views or building the subtitle is printed, and the
            // screen carries on.
            e.printStackTrace();
        }
    }

    public void loadName() {
        // A null name shows as an empty title.
        getSupportActionBar().setTitle(selectedFileName != null ? selectedFileName : "");
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps each followed link in this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every finished page load, including those reached by redirects or followed
            // links.
            MyCustomProgressDialog.dismissDialog(ViewerWebViewActivity.this);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
