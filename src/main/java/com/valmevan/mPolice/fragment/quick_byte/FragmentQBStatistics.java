/*
 * Shows a chart analytics web page for the signed-in employee in a WebView. onCreateView enables
 * JavaScript and zoom, installs a MyBrowser client and loads the page URL with the id from
 * SharedPrefUtil. MyBrowser owns a progress dialog that is shown when each page starts and
 * dismissed when it finishes, and it keeps link navigation inside this WebView. onDestroy closes
 * any dialog still showing and tears down the WebView.
 */
package com.valmevan.mPolice.fragment.quick_byte;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.util.Objects;

public class FragmentQBStatistics extends Fragment {

    private WebView myWebView;
    private MyBrowser myBrowser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qbstatistics, container, false);

        myWebView = view.findViewById(R.id.webViewStatistics);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Constructing MyBrowser here displays its dialog at once, because its pd field is
        // initialised with ProgressDialog.show. The activity must therefore be attached at this
        // point.
        myWebView.setWebViewClient(myBrowser = new MyBrowser());
        myWebView.getSettings().setLoadsImagesAutomatically(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.loadUrl("https://app.example/quick-byte/qb-chart-analytics?actionFrom=mobile&userID=" + SharedPrefUtil.getSevarthId(getMyActivity()));



        return view;
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    private class MyBrowser extends WebViewClient {
        /**
         * The dialog is created and shown as soon as the client object is built, before any page
         * has started.
         */
        final ProgressDialog pd = ProgressDialog.show(getMyActivity(), "", "Please wait, while processing...", true);
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Calling show again makes a dialog that an earlier onPageFinished dismissed reappear
            // for each new navigation.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link in this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pd.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Setting the title in onResume restores it each time this fragment returns to the
        // foreground. requireNonNull throws if the activity has no action bar.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle("Statistics");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the WebView is destroyed so it does not stay on screen
        // after the fragment is gone.
        if (myBrowser != null && myBrowser.pd.isShowing()) {
            myBrowser.pd.dismiss();
        }

        if (myWebView != null) {
            myWebView.clearHistory();
            myWebView.clearCache(true);
            // destroy releases the WebView. Nulling the field stops any later use of the destroyed
            // instance.
            myWebView.destroy();
            myWebView = null;
        }
    }
}
