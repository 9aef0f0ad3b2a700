/*
 * Shows resource library entries in a list and turns each row action into opening, downloading or
 * showing a details dialog. getFile builds the adapter over the shared static list and sends each
 * action string it reports to a download task, the viewer activity or the details dialog. Two
 * AsyncTask inner classes copy a URL into the download folder on a background thread and delete
 * any partial file on failure. One then opens the file in ActivityViewResource; the other offers
 * to open it with FileOpen. The download folder is picked by API level the same way in each place,
 * so the folder a task writes to matches the folder later read.
 */
package com.valmevan.mPolice.fragment.resource_library;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivityViewResource;
import com.valmevan.mPolice.adapters.ResourceLibraryAdapter;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.models.FileListModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

public class FragmentAllResource extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Static, so every instance of this fragment shares it; it is passed to the adapter as is, and
     * changes to it show after notifyDataSetChanged in onResume or updateUI.
     */
    public static ArrayList<FileListModel> fileAllList = new ArrayList<>(1);
    ImageView btnViewResouce, btnDownloadResouce;
    LinearLayout lvCustFileTitle, lvCustFileDesc, lvCustFileDate, lvCustFileName, lvCustFileSize;
    TextViewVerdana tvCustFileTitle, tvCustFileDesc, tvCustFileDate, tvCustFileName, tvCustFileSize;
    /**
     * Folder used by the details dialog's view button and by DownloadFileAndOpen when reopening a
     * finished download.
     */
    String _strDPath;
    View view;
    private RecyclerView rv_file_list;
    private ResourceLibraryAdapter fileListAdapter;
    private TextViewVerdana data_not_available;
    private SearchView mSearchView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The inflated root is local here; the field named view is not assigned by this method.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_resource_list);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.resource_library);
        _strDPath = SConst.DownloadFilePath;

        // On API levels above Q, newFolderpath replaces DownloadFilePath; both download tasks
        // repeat this check, so a file they write is looked up in the same folder.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strDPath = SConst.newFolderpath;
        }


        initView(view);
        getArguments();
        // The list is only built when a network is present; offline, the RecyclerView gets no
        // adapter and a snackbar is shown instead.
        if (AppUtils.isConnectedToNetwork(getMyActivity()))
            getFile();
        else
            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), (getString(R.string.please_check_internet_connection)));

        return view;
    }

    private void initView(View view) {
        rv_file_list = view.findViewById(R.id.rvResourcelist);
        data_not_available = view.findViewById(R.id.txtDataNA);
    }

    public void getFile() {
        try {

            // The adapter reports a row, its model and an action string; actions other than the
            // five handled below do nothing.
            fileListAdapter = new ResourceLibraryAdapter(getMyActivity(), fileAllList, (view, model, action) -> {
                // The folder is created if missing so the existence checks below work on a real
                // directory.
                String strPath = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());
                File folder = new File(strPath);
                folder.mkdirs();
                File file = new File(folder, model.getFile_name());
                // For "read", a file already in the folder is opened directly; otherwise it is
                // downloaded first and opened when the task finishes.
                if (action.equals("read")) {
                    if (!file.exists()) {
                        if (AppUtils.isConnectedToNetwork(getMyActivity()))
                            new DownloadFileAndOpen(model.getFile_name()).execute("https://resources.example/" + model.getFile_url().replaceAll(" ", "%20"));
                        else
                            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), (getString(R.string.please_check_internet_connection)));
                    } else {
                        // Spaces in the stored URL become %20 so the viewer gets a usable web
                        // path.
                        startViewFragment(file, model.getFile_name(), true, model.getFile_url().replaceAll(" ", "%20"));
                    }

                } else if (action.equals("open")) {
                    // "open" always downloads again, even when the file already exists.
                    if (AppUtils.isConnectedToNetwork(getMyActivity()))
                        new DownloadFileFromURL(model.getFile_name()).execute("https://resources.example/" + model.getFile_url().replaceAll(" ", "%20"));
                    else
                        AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), (getString(R.string.please_check_internet_connection)));
                } else if (action.equals("view")) {
                    // "view" opens the viewer without checking whether the file exists.
                    startViewFragment(file, model.getFile_name(), true, model.getFile_url().replaceAll(" ", "%20"));
                } else if (action.equals("download")) {
                    // "download" asks for confirmation only when the file is missing; an existing
                    // file is opened instead.
                    if (!file.exists()) {
                        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getMyActivity());
                        final androidx.appcompat.app.AlertDialog alertDialog = alert.create();
                        alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_download));
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Connectivity is checked again on confirm because time may pass
                                // while the dialog is shown.
                                if (AppUtils.isConnectedToNetwork(getMyActivity()))
                                    new DownloadFileFromURL(model.getFile_name()).execute("https://resources.example/" + model.getFile_url().replaceAll(" ", "%20"));
                                else
                                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), (getString(R.string.please_check_internet_connection)));
                            }
                        });
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else {
                        startViewFragment(file, model.getFile_name(), true, model.getFile_url().replaceAll(" ", "%20"));
                    }
                } else if (action.equals("card")) {
                    // The keyboard is hidden first so it does not cover the details dialog.
                    hideKeyboard(view);
                    String strUploadDate = AppUtils.convertDateyyyymmddToddmmyyyy(model.getUpload_date());
                    String file_link = model.getFile_url().replaceAll(" ", "%20");
                    String strSize = "";
                    // A size of "0" becomes "N.A.", which makes the dialog hide the size row.
                    if (model.getFile_size().equals("0"))
                        strSize = "N.A.";
                    else {
                        // Sizes are bytes divided into KB, MB or GB. Example: "2048" is below
                        // 1000024, giving 2048/1024 = 2 and "2.0 KB"; "5000000" falls in the MB
                        // range, 5000000/1000024 ≈ 4.9999 rounds to "5" and shows as "5.0 MB".
                        float floatFileSize = Float.parseFloat(model.getFile_size());
                        if (floatFileSize < 1000024f && floatFileSize > 0) {
                            strSize = Float.parseFloat(new DecimalFormat("##.##").format((floatFileSize / 1024f))) + " KB";
                        }
                        // Both bounds are strict, so exactly 1000024 or 1000000000 matches no
                        // range and the size stays empty, though still shown.
                        if (floatFileSize > 1000024f && floatFileSize < 1000000000f) {
                            strSize = Float.parseFloat(new DecimalFormat("##.##").format((floatFileSize / 1000024f))) + " MB";

                        }
                        if (floatFileSize > 1000000000f)
                            strSize = Float.parseFloat(new DecimalFormat("##.##").format((floatFileSize / 1000000000f))) + " GB";

                    }
                    showAlertDialogDetails(model.getSubject(), model.getDesc(), strUploadDate, model.getFile_name(), strSize,
                            file_link, strPath);
                }


            }, true);
            // The layout manager and adapter are set again on each call, so the previous adapter
            // is dropped.
            rv_file_list.setLayoutManager(new LinearLayoutManager(getMyActivity()));
            rv_file_list.setAdapter(fileListAdapter);
            fileListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Builds folder/name and rejects names whose canonical path escapes the folder. Example: with
     * folder /x/res, "../a.pdf" resolves to /x/a.pdf, which does not start with "/x/res/", so an
     * IOException is thrown and the download fails.
     */
    private static File resolveInFolder(File folder, String name) throws IOException {
        File file = new File(folder, name);
        String base = folder.getCanonicalPath();
        // Appending the separator stops a sibling such as /x/resOther from passing a plain prefix
        // test against /x/res.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Uses the given view's window token; a view that is not attached has no token to hide from.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Fills the details dialog and wires its two buttons. The title row hides only when title is
     * the literal string "null", the size row only when size is "N.A.", and the other rows when
     * their text is empty. fileUrl arrives with spaces already encoded.
     */
    public void showAlertDialogDetails(String title, String desc, String date, String fileName, String file_size, final String fileUrl, final String folderPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
        View view = getLayoutInflater().inflate(R.layout.custom_alert_resource, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        tvCustFileTitle = view.findViewById(R.id.txtFileTitle);
        tvCustFileDesc = view.findViewById(R.id.txtDesc);
        tvCustFileDate = view.findViewById(R.id.txtDate);
        tvCustFileName = view.findViewById(R.id.txtFileName);
        tvCustFileSize = view.findViewById(R.id.txtFileSize);

        lvCustFileTitle = view.findViewById(R.id.lvFileTitle);
        lvCustFileDesc = view.findViewById(R.id.lvDesc);
        lvCustFileDate = view.findViewById(R.id.lvDate);
        lvCustFileName = view.findViewById(R.id.lvFileName);
        lvCustFileSize = view.findViewById(R.id.lvFileSize);

        btnViewResouce = view.findViewById(R.id.btn_view_resource);
        btnDownloadResouce = view.findViewById(R.id.btn_download_resource);

        if (!title.equals("null")) {
            lvCustFileTitle.setVisibility(View.VISIBLE);
            tvCustFileTitle.setText(title);
        } else lvCustFileTitle.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(desc)) {
            lvCustFileDesc.setVisibility(View.VISIBLE);
            tvCustFileDesc.setText(desc);
        } else lvCustFileDesc.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(date)) {
            lvCustFileDate.setVisibility(View.VISIBLE);
            tvCustFileDate.setText(date);
        } else lvCustFileDate.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(fileName)) {

            lvCustFileName.setVisibility(View.VISIBLE);
            tvCustFileName.setText(fileName);
        } else lvCustFileName.setVisibility(View.GONE);

        if (!file_size.equals("N.A.")) {
            lvCustFileSize.setVisibility(View.VISIBLE);
            tvCustFileSize.setText(file_size);
        } else lvCustFileSize.setVisibility(View.GONE);

        // Starts a download straight away; this button does not check connectivity or dismiss the
        // dialog.
        btnDownloadResouce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DownloadFileFromURL(fileName).execute("https://resources.example/" + fileUrl);
            }
        });

        // Looks in _strDPath, not the shared-prefs folder used by the list actions, and downloads
        // then opens when the file is missing.
        btnViewResouce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File folder = new File(_strDPath);
                folder.mkdirs();
                File file = new File(folder, fileName);
                if (!file.exists()) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity()))
                        new DownloadFileAndOpen(fileName).execute("https://resources.example/" + fileUrl);
                    else
                        AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), (getString(R.string.please_check_internet_connection)));
                } else {
                    startViewFragment(file, fileName, true, fileUrl);
                }
                // The dialog is closed in both branches, after the download or viewer has been
                // started.
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Every caller passes isStreaming as true, so webfilepath is always added; file_url carries
     * the local absolute path, not the web URL.
     */
    private void startViewFragment(File file, String filename, boolean isStreaming, String webFilePath) {
        Intent objIntent = new Intent(getMyActivity(), ActivityViewResource.class);
        objIntent.putExtra("is_streaming", isStreaming);
        objIntent.putExtra("module_name", "Resource Library");
        objIntent.putExtra("file_url", file.getAbsolutePath());
        // Spaces in the name are sent as %20, matching the encoding used for the web path.
        objIntent.putExtra("file_name", filename.replaceAll(" ", "%20"));
        if (isStreaming) {
            objIntent.putExtra("webfilepath", webFilePath);
        }
        objIntent.getExtras();
        startActivity(objIntent);
    }

    /**
     * Shows the search field expanded with a submit button and routes its text changes to this
     * fragment.
     */
    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint(getMyActivity().getString(R.string.search_here));
    }

    /**
     * Returning false leaves submit handling to the SearchView, since filtering already happens as
     * the text changes.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Each keystroke filters the adapter; before getFile has built the adapter, typing has no
     * effect.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (fileListAdapter != null)
            fileListAdapter.filter(newText);

        return true;
    }

    /**
     * The title is set again because the activity's action bar is shared and may have been changed
     * while this fragment was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.resource_library);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fileListAdapter != null)
            fileListAdapter.notifyDataSetChanged();
    }

    /**
     * Lets other code redraw the list after changing fileAllList; safe to call before the adapter
     * exists.
     */
    public void updateUI() {
        if (fileListAdapter != null)
            fileListAdapter.notifyDataSetChanged();
    }

    /**
     * Downloads one file, then opens it in the viewer activity. Call execute with the URL as the
     * first argument; only that one is read.
     */
    class DownloadFileAndOpen extends AsyncTask<String, String, String> {
        String file_name;
        /**
         * 1 after a complete copy, 0 otherwise; written on the worker thread and read in
         * onPostExecute, which AsyncTask runs after doInBackground completes.
         */
        int isFileExist = 0;

        DownloadFileAndOpen(String file_name) {
            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until onPostExecute dismisses it, whether or not the
            // download succeeded.
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait_while_processing));
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File file = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                String _strPath = SConst.DownloadFilePath;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    _strPath = SConst.newFolderpath;
                }

                File folder = new File(_strPath);
                folder.mkdirs();
                // A name that escapes the folder throws here, leaving file null so nothing is
                // deleted below.
                file = resolveInFolder(folder, file_name);
                // download the file
                try (InputStream input = new BufferedInputStream(conection.getInputStream());
                     OutputStream output = new FileOutputStream(file)) {

                    // Copies in 1 KB chunks, writing only count bytes so the last, shorter chunk
                    // is not padded.
                    byte data[] = new byte[1024];
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }
                isFileExist = 1;
            } catch (IOException e) {
                isFileExist = 0;
                e.printStackTrace();
            } catch (Exception e) {
                isFileExist = 0;
                e.printStackTrace();
            }
            // Removes a partially written file so a later existence check does not treat it as
            // complete.
            if (isFileExist == 0 && file != null) file.delete();

            // The result is unused; success is reported through isFileExist.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // After the fragment detaches there is no activity, so the viewer and toast are
            // skipped.
            if (getMyActivity() == null) return;
            if (isFileExist != 0) {
                // _strDPath was picked with the same API-level rule as the folder used in
                // doInBackground, so this points at the file just written.
                File file = new File(_strDPath, file_name);
                // An empty web path is passed because the file is now local.
                startViewFragment(file, file_name, true, "");
            } else {
                Toast.makeText(getMyActivity(), "Error occurred while opening the file.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Downloads one file, then shows a dialog whose yes button opens it with FileOpen. Same
     * download and cleanup steps as DownloadFileAndOpen.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String file_name;
        int isFileExist = 0;

        DownloadFileFromURL(String file_name) {
            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A different message from the open task, since this download is not followed by the
            // viewer.
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File file = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                String _strPath = SConst.DownloadFilePath;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    _strPath = SConst.newFolderpath;
                }

                File folder = new File(_strPath);
                folder.mkdirs();
                // Same folder check as the open task; an escaping name ends as a failed download.
                file = resolveInFolder(folder, file_name);

                // download the file
                try (InputStream input = new BufferedInputStream(conection.getInputStream());
                     OutputStream output = new FileOutputStream(file)) {

                    byte data[] = new byte[1024];
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }
                isFileExist = 1;
            } catch (IOException e) {
                isFileExist = 0;
                e.printStackTrace();
            } catch (Exception e) {
                isFileExist = 0;
                e.printStackTrace();
            }
            // A failed or partial copy is deleted before onPostExecute runs.
            if (isFileExist == 0 && file != null) file.delete();

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // Skips the dialog and toasts when the fragment is no longer attached.
            if (getMyActivity() == null) return;
            if (isFileExist != 0) {
                Toast.makeText(getMyActivity(), "" + SConst.DownloadFilePath, Toast.LENGTH_SHORT);
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getMyActivity());
                final androidx.appcompat.app.AlertDialog alertDialog = alert.create();
                alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_download));
                // The yes button rebuilds the path with the API-level rule used in doInBackground
                // and hands the file to FileOpen.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String _strPath = SConst.DownloadFilePath;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            _strPath = SConst.newFolderpath;
                        }

                        File folder = new File(_strPath);
                        // The folder is created here only below Q; on newer levels it was already
                        // created by doInBackground.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            folder.mkdirs();

                        }
                        File file = new File(folder, file_name);
                        FileOpen.openFile(getMyActivity(), file);
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            } else {
                // Shown on any failure, including a name rejected by resolveInFolder.
                Toast.makeText(getMyActivity(), "Unable to download file. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
