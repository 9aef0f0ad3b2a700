/*
 * Shows a web page in a WebView, loaded with a key read through SharedPrefUtil and passed as its
 * "key" query parameter. Without a key, the screen shows a notice and closes. A progress dialog
 * appears when each page starts loading and is dismissed when it finishes. The back key walks the
 * WebView's history before it leaves the screen.
 */
package com.valmevan.mPolice.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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

/**
 * Video library: the portal's video page in a WebView, opened with the user's video key that the
 * dashboard's count_record stored (SharedPrefUtil video_key).
 */
public class ActivityVideoStore extends AppCompatActivity {

    private static final String VIDEO_STORE_URL = "https://portal.example/mobile-view/video-store";

    private WebView myWebView;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_store);

        Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.video_store);

        TextViewVerdana txtViewUserName = findViewById(R.id.name_designation);
        // The header line is the full name followed by the designation in parentheses.
        String strPersonName = SharedPrefUtil.getFullUserName(getApplicationContext()) + "  (" + SharedPrefUtil.getDesignation(getApplicationContext()) + ")";
        txtViewUserName.setText(strPersonName);

        myWebView = findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Lets media on the page start playing without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, the page is laid out at its own width and zoomed out to
        // fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // This client is set before pd is created, which is why both callbacks check pd for null.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Skipped when the dialog is already up, as when pages start back to back, and
                // while the activity is finishing.
                if (pd != null && !pd.isShowing() && !isFinishing()) {
                    pd.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.please_wait_while_processing));
        pd.setCancelable(false);

        String videoKey = SharedPrefUtil.getVideLibraryKey(this);
        // A blank key counts as missing, and the return stops before anything is loaded.
        if (videoKey == null || videoKey.trim().isEmpty()) {
            Toast.makeText(this, R.string.data_not_available, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // appendQueryParameter encodes the key, so characters such as & or spaces in it cannot
        // break the URL.
        myWebView.loadUrl(Uri.parse(VIDEO_STORE_URL).buildUpon().appendQueryParameter("key", videoKey).build().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; it leaves the screen only from the first
        // page.
        if (myWebView != null && myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog's window does not outlive the activity.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
}
