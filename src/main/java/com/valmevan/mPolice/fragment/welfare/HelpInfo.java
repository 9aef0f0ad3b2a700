package com.valmevan.mPolice.fragment.welfare;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.SharedPrefUtil;

/**
 * The help page of a welfare scheme: shows the help document whose URL the scheme form stored
 * with SharedPrefUtil.sethelpurl before opening this fragment.
 */
public class HelpInfo extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_info, container, false);
        WebView webView = rootView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());

        String url = SharedPrefUtil.gethelpurl(requireActivity());
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getActivity(), getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
        } else if (url.toLowerCase().endsWith(".pdf")) {
            // A WebView does not render a PDF itself: it is shown through the document viewer, as
            // the app's other file viewers do.
            webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url));
        } else {
            webView.loadUrl(url);
        }
        return rootView;
    }
}
