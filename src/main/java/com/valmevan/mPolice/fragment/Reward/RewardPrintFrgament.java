/*
 * Loads the print view of one reward group's recommendation from a web page into a WebView.
 * Tapping the floating button sends that page to the system print service.
 */
package com.valmevan.mPolice.fragment.Reward;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.RewardPendingModel;
import com.valmevan.mPolice.util.AppUtils;

public class RewardPrintFrgament extends Fragment {
    WebView web;
    FloatingActionButton fab;
    RewardPendingModel rewardPendingModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=AppUtils.SetLanguageView(getContext(),inflater,container,R.layout.fragment_print_data);
        web=view.findViewById(R.id.web);
        fab=view.findViewById(R.id.fab);
        // The fragment must be created with arguments holding a RewardPendingModel under "reward".
        // With no arguments, or another type under that key, this line throws.
        rewardPendingModel=(RewardPendingModel) getArguments().getSerializable("reward");
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setAllowFileAccess(true);
        String Url = "https://dev.example/HRMSDEV/mobile-view/group-recommend-print?";


        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Url);
        // Only the group id is taken from the model; with a group id of 42, the loaded address
        // ends in ?groupid=42&act=P.
        stringBuilder.append("groupid=" + rewardPendingModel.getEmp_group_id() + "&act=P");
        web.loadUrl(stringBuilder.toString());
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printPDF();
            }
        });
        return  view;
    }
    public void printPDF() {
        createWebPrintJob(web);
    }

    private void createWebPrintJob(WebView webView) {
        //Create a new print job from the WebView's print document adapter
        PrintManager printManager = (PrintManager) getContext().getSystemService(Context.PRINT_SERVICE);
        // The adapter draws the page as the WebView holds it at the moment the button is tapped.
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        String jobName = getString(R.string.app_name) + " Print Test";
        // An empty PrintAttributes builder sets no size or color, leaving those choices to the
        // system print dialog.
        printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
    }
}
