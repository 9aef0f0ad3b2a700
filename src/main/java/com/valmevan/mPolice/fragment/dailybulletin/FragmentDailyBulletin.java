/*
 * Shows a news page for the current user in an embedded WebView and hands any file download
 * started from that page to the system DownloadManager. init reads the user and city ids from
 * shared preferences, builds the query string into strUnitType and calls loadUrl. The radio group
 * rebuilds strUnitType and calls loadUrl again whenever the selection changes. loadUrl configures
 * the WebView, installs a new MyBrowser client whose progress dialog covers page loads, and sets a
 * download listener. The download-complete receiver is tracked in downloadReceiver and released in
 * onDestroyView, and file-chooser results flow back through onActivityResult into
 * mFilePathCallback.
 */
package com.valmevan.mPolice.fragment.dailybulletin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.SharedPrefUtil;

public class FragmentDailyBulletin extends Fragment {
    private RadioGroup radioGroup;
    private RadioButton rgBtnAll, rgBtnOwn;
    private WebView myWebView;
    private MyBrowser myBrowser;
    /**
     * strUnitType holds the query string appended to the news page address; it always starts with
     * '?' and is rebuilt before every loadUrl call.
     */
    private String sevarthNo, strUnitType, userId;
    private String strTitleId = "0", strSubjectId = "0";
    /**
     * mFilePathCallback is the pending callback answered by onActivityResult; mCameraPhotoPath is
     * the fallback when the result intent carries no data.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath;
    /**
     * Non-null while a download-complete receiver is registered with the activity; it keeps
     * onDownloadStart from registering a second one.
     */
    private BroadcastReceiver downloadReceiver;

    /**
     * FILECHOOSER_RESULTCODE is the request code used by openFileChooser; PERMISSION_REQUEST_CODE
     * is used for the runtime permission request in init.
     */
    private static final int FCR = 1, PERMISSION_REQUEST_CODE = 151,
            FILECHOOSER_RESULTCODE = 1;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        View inflate = AppUtils.SetLanguageView(this.getMyActivity(),
                layoutInflater, viewGroup, R.layout.fragment_grievances_sub_list);
        init(inflate);
        return inflate;
    }

    private void init(View view) {
        // The request goes out if either storage permission is missing, and it also asks for
        // CAMERA. init does not wait for the answer, so the page loads whether or not permission
        // is granted.
        if (ContextCompat.checkSelfPermission(getMyActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        }
        userId = SharedPrefUtil.getUserId(getMyActivity());
        myWebView = view.findViewById(R.id.samadhan_webview);

        radioGroup = view.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkdId) {
                RadioButton selectedRadioButton = group.findViewById(checkdId);
                // Both choices use the same city and user ids and differ only in unit_flag: city
                // 12 and user 34 give "?unit_flag=0&unit_id=12&emp_id=34" for All and the same
                // string with unit_flag=1 for Own.
                if (checkdId == R.id.radioAll) {
                    strUnitType = "?unit_flag=0" + "&" + "unit_id=" + SharedPrefUtil.getcityid(getMyActivity()) + "&" + "emp_id=" + SharedPrefUtil.getUserId(getMyActivity());
                    loadUrl();
                } else if (checkdId == R.id.radioOwn) {
                    strUnitType = "?unit_flag=1" + "&" + "unit_id=" + SharedPrefUtil.getcityid(getMyActivity()) + "&" + "emp_id=" + SharedPrefUtil.getUserId(getMyActivity());
                    loadUrl();
                }
            }
        });
        rgBtnAll = view.findViewById(R.id.radioAll);
        rgBtnOwn = view.findViewById(R.id.radioOwn);
        sevarthNo = SharedPrefUtil.getSevarthId(getMyActivity());
        // The default is the own-unit query. It is set and loaded directly, because the radio
        // listener only fires on a change of selection.
        strUnitType = "?unit_flag=1" + "&" + "unit_id=" + SharedPrefUtil.getcityid(getMyActivity()) + "&" + "emp_id=" + SharedPrefUtil.getUserId(getMyActivity());
        loadUrl();
    }

    @SuppressLint("NewApi")
    private void loadUrl() {
        try {
            // The settings are applied again on every call: JavaScript, DOM storage and content
            // access are on, and file and file-URL access are off.
            final WebSettings ws = myWebView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setAllowContentAccess(true);
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setSupportMultipleWindows(true);
            ws.setAllowUniversalAccessFromFileURLs(false);
            ws.setAllowFileAccess(false);
            ws.setAllowContentAccess(true);
            ws.setDomStorageEnabled(true);


            // Each call constructs a new MyBrowser, and its field initializer shows the progress
            // dialog at once, before the first page starts.
            myWebView.setWebViewClient(myBrowser = new MyBrowser());
            myWebView.getSettings().setLoadsImagesAutomatically(true);
            myWebView.setDownloadListener(new DownloadListener() {


                // There is one receiver per download listener. One receiver is registered in
                // onDownloadStart after a successful enqueue, and it is unregistered in onDestroyView.
                BroadcastReceiver onComplete = new BroadcastReceiver() {
                    public void onReceive(Context ctxt, Intent intent) {
                        Toast.makeText(ctxt, "Downloading Complete", Toast.LENGTH_SHORT).show();
                    }
                };

                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    try {
                        DownloadManager.Request request = new DownloadManager.Request(
                                Uri.parse(url));
                        // The completion notification stays visible. The file goes to the public
                        // Downloads directory under the URL's last path segment with its leading
                        // slash, so ".../files/report.pdf" is saved as "/report.pdf". A URL with
                        // no '/' makes substring(-1) throw, which the catch below handles.
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS,
                                url.substring(url.lastIndexOf("/")));
                        DownloadManager dm = (DownloadManager) getMyActivity()
                                .getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (downloadReceiver == null) {
                        downloadReceiver = onComplete;
                        getMyActivity().registerReceiver(onComplete,
                                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                }
            });

            myWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            // The loaded address is the fixed news page followed by the current strUnitType.
            myWebView.loadUrl("https://mpolice.example/mobile-view/news" + strUnitType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * WebViewClient that blocks the screen with a non-cancelable progress dialog from each page
     * start until that page finishes, and keeps link navigation inside this WebView.
     */
    private class MyBrowser extends WebViewClient {
        /**
         * One dialog per client instance, shown on construction; onDestroy can reach only the one
         * held by the latest myBrowser.
         */
        final ProgressDialog pd = ProgressDialog.show(getMyActivity(), "", getResources().getString(R.string.please_wait_while_processing), true);

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return (false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
    public void onDestroy() {
        super.onDestroy();
        // This dismisses a dialog still showing when the fragment is destroyed mid-load.
        if (myBrowser != null && myBrowser.pd.isShowing()) {
            myBrowser.pd.dismiss();
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "*/*");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType) {
        openFileChooser(uploadMsg, acceptType, null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType, String capture) {

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        // This is started from the host activity with request code FILECHOOSER_RESULTCODE (1),
        // which onActivityResult matches.
        getMyActivity().startActivityForResult(Intent.createChooser(i, "File Browser"),
                FILECHOOSER_RESULTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // This request-code and result pair returns early, leaving mFilePathCallback untouched.
        if (requestCode == PERMISSION_REQUEST_CODE
                && resultCode == PERMISSION_REQUEST_CODE)
            return;
        // results stays null on cancel, on another request code, or when no URI is found, and then
        // nothing is delivered below.
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK
                && requestCode == FILECHOOSER_RESULTCODE) {
            // Nothing is delivered unless mFilePathCallback holds a pending callback. When the intent carries
            // no data, the mCameraPhotoPath path is used instead if set.
            if (null == mFilePathCallback) {
                return;
            }
            if (intent == null) {
                // If there is not data, then we may have taken a
                // photo
                if (mCameraPhotoPath != null) {
                    results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                }
            } else {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        if (mFilePathCallback != null && results != null) {
            mFilePathCallback.onReceiveValue(results);
        }
        // mFilePathCallback is cleared after every result, cancel included, so a pending callback is answered
        // at most once.
        mFilePathCallback = null;
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered before super and the field is reset, so the first download
        // in a later view registers a fresh receiver.
        if (downloadReceiver != null) {
            getMyActivity().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * The cast assumes the host is ActivityMain; getActivity returns null once the fragment is
     * detached.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }
}
