/*
 * Loads the static webUrl, which the caller sets before starting this screen, into a WebView with
 * JavaScript, DOM storage and zoom. The toolbar is titled from the "title" extra, and a line shows
 * the user's name and designation. MyBrowser keeps a progress dialog up during loads and prints
 * the current page when a link to "print" is followed. Back steps through the WebView history
 * before leaving, and onDestroy closes the dialog and destroys the WebView. Any exception during
 * setup is swallowed, which leaves a partly built screen.
 */
package com.valmevan.mPolice.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.Objects;

public class WebViewActivity extends AppCompatActivity {

    private WebView myWebView;
    private MyBrowser myBrowser;

    /**
     * Static, so every instance shares it and loads whatever value was set last before launch; it
     * defaults to an empty string.
     */
    public static String webUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_store);

        try {

            String title = this.getIntent().getStringExtra("title");

            // Set Activity Property
            getSupportActionBar().setHomeButtonEnabled(true); // for enabling back cursor
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // for enabling back cursor
            Objects.requireNonNull(getSupportActionBar()).setTitle(title); // set Toolbar heading

            TextViewVerdana txtViewUserName = findViewById(R.id.name_designation);
            // Shown as the full name, two spaces, then the designation in parentheses.
            String strPersonName = SharedPrefUtil.getFullUserName(getApplicationContext()) + "  (" + SharedPrefUtil.getDesignation(getApplicationContext())+")";
            txtViewUserName.setText(strPersonName);

            myWebView = findViewById(R.id.webview);
            myWebView.getSettings().setJavaScriptEnabled(true);

            // The client is kept in myBrowser so onDestroy can reach its dialog; building it shows
            // the dialog at once, before any page starts.
            myWebView.setWebViewClient(myBrowser = new MyBrowser());
            myWebView.getSettings().setLoadsImagesAutomatically(true);
            myWebView.getSettings().setDomStorageEnabled(true);
            myWebView.getSettings().setJavaScriptEnabled(true);

            WebSettings webSettings = myWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            myWebView.loadUrl(webUrl);

            if (getIntent().hasExtra("print")) {
                getIntent().getIntExtra("print", 0);
            }

        } catch (Exception exception) {
        }

    }

    /**
     * Prints the given page on A5 media under the job name " Document". The job state is checked
     * only once, right after print returns, so a toast appears only if the job is already
     * completed or failed by then.
     */
    public void createWebPagePrint(WebView webView) {
        try {

            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            // Get a print adapter instance
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A5);
            PrintJob printJob = printManager.print(" Document", printAdapter, builder.build());

            if (printJob.isCompleted()) {
                Toast.makeText(getApplicationContext(), "Print complete", Toast.LENGTH_LONG).show();
            } else if (printJob.isFailed()) {
                Toast.makeText(getApplicationContext(), "Print fail", Toast.LENGTH_LONG).show();
            }

        } catch (Exception exception) {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow calls the activity's super.onBackPressed, so it closes the screen without
        // stepping back through the WebView history.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        // Returns true for every item, so no menu item reaches other handlers.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Steps back through visited pages first, so back leaves the screen only from the first
        // page.
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * pd is created and shown when MyBrowser is built, and it is shown again on every page start.
     */
    private class MyBrowser extends WebViewClient {

        // For opening loading dialog till the webpage gets loaded.
        ProgressDialog pd = ProgressDialog.show(WebViewActivity.this, "", getResources().getString(R.string.please_wait_while_processing), true);

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded here by the view itself, and returning true for other URLs
            // stops the WebView from loading them a second time. A URL equal to "print", ignoring
            // case, also prints the current page.
            view.loadUrl(url);
            if (url.toString().equalsIgnoreCase("print")) {
                createWebPagePrint(view);
                return false;
            } else {
                return true;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dismissing here when a load finishes pairs with the show in onPageStarted.
            pd.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed if it is still showing, so its window is not left attached to a
        // destroyed activity.
        if (myBrowser != null && myBrowser.pd.isShowing()) {
            myBrowser.pd.dismiss();
        }
        if (myWebView != null) {
            // History and both disk and memory cache (clearCache(true)) are cleared before the
            // view is destroyed and the reference dropped.
            myWebView.clearHistory();
            myWebView.clearCache(true);
            myWebView.destroy();
            myWebView = null;
        }

    }

}
