/*
 * Shows a web page about one employee, built from the id passed under "employee", inside an
 * embedded WebView with JavaScript enabled. Links opened from that page load in the same WebView.
 * The visible floating button sends whatever page is currently shown to the Android print service.
 */
package com.valmevan.mPolice.fragment.acr;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.AppUtils;

public class DCPServiceDetailWebviewFragment extends Fragment {

    WebView web;
    FloatingActionButton fab;
    String id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getContext(), inflater, container, R.layout.frament_print_data);

        web = view.findViewById(R.id.web);
        fab = view.findViewById(R.id.fab);

        // The print button is shown here; the shared layout is also used by
        // DutyPerformanceWebviewFragment, which hides it.
        fab.setVisibility(View.VISIBLE);

        // The id is appended to the page address without encoding, and a missing arguments bundle
        // makes this line throw.
        id = getArguments().getString("employee");
        String url = "https://hrms-portal.example/HRMSDEV/mobile-view/employee?id=" + id;
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setAllowFileAccess(true);
        web.loadUrl(url);

        // The client is set after loadUrl, but it applies to later navigations such as link taps,
        // which stay inside the WebView.
        web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                view.loadUrl(urls);
                return true;
            }
        });

        fab.setOnClickListener(view12 -> {
            printPDF();
        });

        return view;
    }

    /**
     * The print adapter renders the WebView's current content, and the system print dialog lets
     * the user choose a printer or save as PDF.
     */
    private void createWebPrintJob(WebView webView) {
        PrintManager printManager = (PrintManager) getContext()
                .getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter =
                webView.createPrintDocumentAdapter();
        String jobName = getString(R.string.app_name) + " Print Test";
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }

    /**
     * Public entry point used by the floating button's click handler.
     */
    public void printPDF() {
        createWebPrintJob(web);
    }
}
