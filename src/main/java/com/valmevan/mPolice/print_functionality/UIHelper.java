package com.valmevan.mPolice.print_functionality;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dialogs the printer screen shows over its activity.
 */
public class UIHelper {
    private final Activity activity;
    private ProgressDialog loadingDialog;

    public UIHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Closes the loading dialog if one is showing, on the UI thread.
     */
    public void dismissLoadingDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        });
    }
}
