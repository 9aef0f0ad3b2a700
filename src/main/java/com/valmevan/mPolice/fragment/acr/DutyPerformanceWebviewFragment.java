/*
 * Opens a duty report or detail web page for one employee inside a WebView, and the query is built
 * from the fragment arguments. dcpFlag decides whether the from and to dates are rewritten from
 * day-month-year into year-month-day order before use. flag chooses which page base is used.
 * DCPEditFragment opens this screen with dcpFlag "0", so its dates pass through unchanged.
 */
package com.valmevan.mPolice.fragment.acr;

import android.os.Bundle;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DutyPerformanceWebviewFragment extends Fragment {

    WebView web;
    FloatingActionButton fab;
    String fromDate, toDate, user_id, flag, dcpFlag, emp_id, from_date, to_Date, baseUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getContext(), inflater, container, R.layout.frament_print_data);

        web = view.findViewById(R.id.web);
        fab = view.findViewById(R.id.fab);

        // This screen shares a layout with the printable view but offers no printing, so the
        // button is hidden.
        fab.setVisibility(View.GONE);

        // All five arguments are read without defaults; a missing "dcpFlag" or "flag" makes the
        // equalsIgnoreCase calls below throw.
        fromDate = getArguments().getString("from");
        user_id = getArguments().getString("employee_id");
        toDate = getArguments().getString("to");
        flag = getArguments().getString("flag");
        dcpFlag = getArguments().getString("dcpFlag");

        // Dates arrive as dd-MM-yyyy text here and are parsed, then formatted as yyyy-MM-dd. A
        // value that does not parse is rethrown as a RuntimeException, which ends the screen with
        // a crash.
        if (dcpFlag.equalsIgnoreCase("1")) {

            SimpleDateFormat dateFormata = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date fDate = null;
            try {
                fDate = dateFormata.parse(fromDate);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
            SimpleDateFormat outputFormata = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String fromDateYmd = outputFormata.format(fDate);

            Date tDate = null;
            try {
                tDate = dateFormata.parse(toDate);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
            String toDateYmd = outputFormata.format(tDate);

            emp_id = "emp_id=" + user_id;
            from_date = "from_date=" + fromDateYmd;
            to_Date = "to_date=" + toDateYmd;
        } else {
            // Any dcpFlag other than "1" uses the dates exactly as received, including null ones.
            emp_id = "emp_id=" + user_id;
            from_date = "from_date=" + fromDate;
            to_Date = "to_date=" + toDate;

        }
        // "1" selects the duty report page and "2" selects the detail page.
        if (flag.equalsIgnoreCase("1")) {
            baseUrl = "https://hrms-portal.example/HRMSDEV/mobile-view/new-duty-report-acr?";
        } else if (flag.equalsIgnoreCase("2")) {
            baseUrl = "https://hrms-portal.example/HRMSDEV/mobile-view/detail?";
        }

        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setAllowFileAccess(true);
        // The query has the form emp_id=…&from_date=…&to_date=…, and the values are joined as they
        // are, without encoding.
        String url = baseUrl + emp_id + "&" + from_date + "&" + to_Date;

        web.loadUrl(url);

        // Link taps from the loaded page open in this WebView rather than an outside browser.
        web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                view.loadUrl(urls);
                return true;
            }
        });

        return view;
    }
}
