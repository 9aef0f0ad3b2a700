/*
 * Shows a file named by the "selectedPath" extra in a WebView and titles the action bar with
 * "selectedFileName". Paths ending in .pdf, .doc, .docs or .xls are wrapped in an online document
 * viewer URL, and any other path is loaded directly. A non-cancelable progress dialog covers each
 * page load from start to finish. A null or empty path only shows a toast and leaves the page
 * blank.
 */
package com.valmevan.mPolice.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valmevan.mPolice.R;

public class ViewerWebViewActivity extends AppCompatActivity {

    private WebView webView;
    /*
     *getting values from previous screen*/
    private String selectedPath = "", selectedFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer_web_view);

        this.webView = findViewById(R.id.webview);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // File access lets a direct path, such as a file: URL, load in the view.
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.setWebViewClient(new WebViewClient());

        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        /*
         * For Pinch to zoom*/
        webView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport with overview mode starts the page zoomed out to fit the screen width,
        // and the zoom controls allow pinching in.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        if (getIntent() != null) {
            this.selectedPath = getIntent().getStringExtra("selectedPath");
            this.selectedFileName = getIntent().getStringExtra("selectedFileName");
        }

        webView.setWebViewClient(new WebViewClient() {

            /*
             * For opening loading dialog till the webpage gets loaded.*/
            ProgressDialog pd = new ProgressDialog(ViewerWebViewActivity.this);

            {
                // This initializer runs once when the client is created, so the same dialog is
                // reused for every page.
                pd.setMessage(getResources().getString(R.string.please_wait_while_loading));
                pd.setIndeterminate(true);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog is not cancelable, so back cannot dismiss it during a load; only
                // onPageFinished does.
                pd.setCancelable(false);
                pd.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pd.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow links itself instead of handing them to
                // another app.
                return false;
            }
        });

        /*
         *Condition to check for valid url for particular file(.pdf, .doc, .docs, .xls)*/

        if (selectedPath != null && (!TextUtils.isEmpty(selectedPath))) {


            // Suffix matching is case-sensitive, so ".PDF" falls through and is loaded directly.
            // The path is encoded, keeping ":" and "/", into the viewer query. For example, "x.pdf"
            // becomes "...viewer?embedded=true&url=x.pdf".
            if (selectedPath.endsWith(".pdf")) {

                webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(selectedPath, ":/"));

            } else if (selectedPath.endsWith(".doc")) {

                webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(selectedPath, ":/"));

            } else if (selectedPath.endsWith(".docs")) {

                webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(selectedPath, ":/"));

            } else if (selectedPath.endsWith(".xls")) {
                webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(selectedPath, ":/"));
            } else {
                // Any other suffix, including upper-case ones, is treated as a URL the WebView
                // opens itself.
                webView.loadUrl(selectedPath);
            }

            // The title is set only when a path was given.
            loadName();

            /*
             * Shows error Message if sent url is invalid*/
        } else
            Toast.makeText(this, "Unable To Show data", Toast.LENGTH_SHORT).show();
    }

    /*
     * Loads name of the file to action bar*/

    public void loadName() {

        // Needs an action bar from the theme; the + "" turns a missing file name into the text
        // "null".
        getSupportActionBar().setTitle(selectedFileName + "");
    }

}
