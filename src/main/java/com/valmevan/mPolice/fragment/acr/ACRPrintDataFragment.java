/*
 * Shows a server-rendered page for one employee and date range in a WebView and lets the user send
 * it to the Android print service. The fragment arguments supply the employee object and two
 * dd-MM-yyyy dates. The dates are rewritten as yyyy-MM-dd, and all three values become query
 * parameters of the loaded page. The floating button prints whatever the WebView currently holds
 * through a PrintDocumentAdapter.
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

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.EmployeeModel;
import com.valmevan.mPolice.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ACRPrintDataFragment extends Fragment {
    WebView web;
    FloatingActionButton fab;
    EmployeeModel employeeModel;
    String fromDate,toDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= AppUtils.SetLanguageView(getContext(),inflater,container,R.layout.frament_print_data);
        web=v.findViewById(R.id.web);
        fab = v.findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);

        // The arguments must carry the keys employee, from and to before the fragment is shown.
        // Without them this line or the date parsing below fails.
        employeeModel = (EmployeeModel) getArguments().getSerializable("employee");
        fromDate=getArguments().getString("from");
        toDate=getArguments().getString("to");
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setAllowFileAccess(true);

        // The date is reordered from day-month-year to year-month-day, and zero padding is kept. A
        // string that does not match the source pattern throws a RuntimeException wrapping the
        // ParseException, which ends onCreateView.
        SimpleDateFormat sourceFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());

        Date parsed = null;
        try {
            parsed = sourceFormat.parse(fromDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        SimpleDateFormat tempFmt = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
       // This local shadows the field of the same name. The parse above still reads the argument
       // field because the local is declared after it.
       String fromDate = tempFmt.format(parsed);

        sourceFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());

        parsed = null;
        try {
            parsed = sourceFormat.parse(toDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        tempFmt = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        String to = tempFmt.format(parsed);


        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        String emp ="emp_id"+"="+employeeModel.getId();
        String from ="fromdate"+"="+fromDate;
        // This local toDate is declared only after the field's last use in the parse above, so
        // that parse reads the argument value. Declaring it earlier would make the name refer to
        // this query string.
        String toDate ="todate"+"="+to;

        // The employee id and both dates are concatenated into the query as they are, with no URL
        // encoding.
        String url="https://hrms-web.example/HRMSDEV/mobile-view/acr-print-data"+"?"+emp +"&"+from+"&"+toDate;
        web.loadUrl(url);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                printPDF();
            }
        });

        return v;
    }
    private void createWebPrintJob(WebView webView) {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getContext().getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        // The job name is the app name plus a fixed suffix. The default PrintAttributes leave
        // paper size and the other options to the system print dialog.
        printManager.print(getString(R.string.app_name) + " Print Test", printAdapter,
                new PrintAttributes.Builder().build());
    }
    /**
     * Called by the floating button. It prints the WebView's current content, not a fresh copy of
     * the page.
     */
    public void printPDF() {

        createWebPrintJob(web);


    }
}
