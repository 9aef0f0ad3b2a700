/*
 * Shows the resource-library file list and turns taps on each row into opening, downloading or a
 * details dialog. The list is bound once to the static fileDocList, and each adapter callback
 * passes an action string that decides the route. Files that are read go into the folder from
 * SharedPrefUtil and open in ActivityViewResource, while plain downloads go to the SConst download
 * folder and open through FileOpen after a prompt. Both downloader tasks show a progress dialog,
 * copy the stream on a worker thread, and report success to the UI thread through an isFileExist
 * flag.
 */
package com.valmevan.mPolice.fragment.resource_library;

import android.content.Context;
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
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Objects;

public class FragmentDocumentsResource extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Static, so the list is shared by every instance of this fragment and outlives a recreated
     * view; the adapter keeps a reference to this same list, so changes to it show after updateUI
     * or onResume.
     */
    public static ArrayList<FileListModel> fileDocList = new ArrayList<>(1);
    /**
     * These dialog views are reassigned each time showAlertDialogDetails inflates a new details
     * layout; they always refer to the dialog shown most recently.
     */
    ImageView btnViewResouce, btnDownloadResouce;
    TextViewVerdana tvCustFileTitle, tvCustFileDesc, tvCustFileDate, tvCustFileName, tvCustFileSize;
    LinearLayout lvCustFileTitle, lvCustFileDesc, lvCustFileDate, lvCustFileName, lvCustFileSize;
    private ResourceLibraryAdapter fileListAdapter;
    private TextViewVerdana data_not_available;
    private RecyclerView rv_file_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_resource_list);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.resource_library);
        initView(view);

        getArguments();

        // getFile only builds the adapter over data already held in fileDocList and sends no
        // request itself; offline, the list stays unbound and only the snackbar is shown.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getFile();
        } else {
            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
        }

        return view;
    }

    private void initView(View view) {
        rv_file_list = view.findViewById(R.id.rvResourcelist);
        data_not_available = view.findViewById(R.id.txtDataNA);
    }

    /**
     * Wraps the whole setup in a try so that a failure building or binding the adapter is printed
     * rather than crashing onCreateView.
     */
    public void getFile() {

        try {

            fileListAdapter = new ResourceLibraryAdapter(getMyActivity(), fileDocList, new ResourceLibraryAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(final View view, final FileListModel fileListModel, String action) {
                    // The target folder is created before any branch runs, so the exists() checks
                    // below look in the resource-library folder even when it did not exist yet.
                    String path = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());
                    File folder = new File(path);
                    folder.mkdirs();
                    final File file = new File(folder, fileListModel.getFile_name());

                    // "read" opens the local copy if one is present; otherwise it downloads into
                    // this same folder and DownloadFileAndOpen opens it after the copy finishes.
                    if (action.equals("read")) {
                        if (!file.exists()) {
                            //Download and Open
                            if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                                // Spaces in the stored path are percent-encoded before building
                                // the URL, e.g. "docs/Duty Roster.pdf" becomes
                                // "docs/Duty%20Roster.pdf".
                                new DownloadFileAndOpen(fileListModel.getFile_name()).execute("https://portal.example/" + fileListModel.getFile_url().replaceAll(" ", "%20"));
                            } else {
                                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                            }
                        } else {
                            startViewFragment(file, fileListModel.getFile_name(), true, fileListModel.getFile_url().replaceAll(" ", "%20"));
                        }
                    } else if (action.equals("open")) {
                        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                            new DownloadFileFromURL(fileListModel.getFile_name()).execute("https://portal.example/" + fileListModel.getFile_url().replaceAll(" ", "%20"));
                        } else {
                            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                        }
                    } else if (action.equals("view")) {
                        startViewFragment(file, fileListModel.getFile_name(), true, fileListModel.getFile_url().replaceAll(" ", "%20"));
                    } else if (action.equals("download")) {
                        // The confirmation dialog appears only when no local copy exists; an
                        // existing copy is opened directly.
                        if (!file.exists()) {

                            AlertDialog msg = new AlertDialog.Builder(getMyActivity()).create();
                            msg.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_download));
                            msg.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                                                new DownloadFileFromURL(fileListModel.getFile_name()).execute("https://portal.example/" + fileListModel.getFile_url().replaceAll(" ", "%20"));
                                            } else {
                                                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                                            }
                                        }
                                    });
                            msg.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            msg.show();

                        } else {
                            startViewFragment(file, fileListModel.getFile_name(), true, fileListModel.getFile_url().replaceAll(" ", "%20"));
                        }
                    } else if (action.equals("card")) {
                        hideKeyboard(view);
                        String date = AppUtils.convertDateyyyymmddToddmmyyyy(fileListModel.getUpload_date());
                        String fileURL = fileListModel.getFile_url().replaceAll(" ", "%20");
                        showAlertDialogDetails(fileListModel.getSubject(), fileListModel.getDesc(), date, fileListModel.getFile_name(), fileListModel.getFile_size(), fileURL, path);
                    }
                }
            });

            // The layout manager must be set before the adapter, or the RecyclerView has nothing
            // to lay items out with.
            rv_file_list.setLayoutManager(new LinearLayoutManager(getMyActivity()));
            rv_file_list.setAdapter(fileListAdapter);
            fileListAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws ClassCastException if the host is not ActivityMain and returns null once the fragment
     * is detached, which is why the download tasks check for null.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to SearchView; filtering already happens on every
        // text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // The adapter is null until getFile has run, so typing before a connected start does
        // nothing.
        if (fileListAdapter != null) {
            fileListAdapter.filter(s);
        }

        // True marks the change as handled by this listener.
        return true;
    }

    private void startViewFragment(File file, String fileName, boolean isStreaming, String fileURL) {
        Intent intent = new Intent(getMyActivity(), ActivityViewResource.class);
        // "file_url" carries the local absolute path, while the remote path goes under
        // "webfilepath" only when isStreaming is true; DownloadFileAndOpen passes false and an
        // empty string.
        intent.putExtra("is_streaming", isStreaming);
        intent.putExtra("module_name", "Resource Library");
        intent.putExtra("file_url", file.getAbsolutePath());
        // The display name is percent-encoded too, e.g. "Duty Roster.pdf" becomes
        // "Duty%20Roster.pdf".
        intent.putExtra("file_name", fileName.replaceAll(" ", "%20"));

        if (isStreaming) {
            intent.putExtra("webfilepath", fileURL);
        }
        intent.getExtras();
        startActivity(intent);
    }

    public void showAlertDialogDetails(String subject, String desc, String date, String fileName, String fileSize, String fileURL, String filePath) {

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

        // Subject is compared with the literal text "null", not with a null reference, so a null
        // subject would throw here.
        if (!subject.equals("null")) {
            lvCustFileTitle.setVisibility(View.VISIBLE);
            tvCustFileTitle.setText(subject);
        } else {
            lvCustFileTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            lvCustFileDesc.setVisibility(View.VISIBLE);
            tvCustFileDesc.setText(desc);
        } else {
            lvCustFileDesc.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(date)) {
            lvCustFileDate.setVisibility(View.VISIBLE);
            tvCustFileDate.setText(date);
        } else {
            lvCustFileDate.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(fileName)) {
            lvCustFileName.setVisibility(View.VISIBLE);
            tvCustFileName.setText(fileName);
        } else {
            lvCustFileName.setVisibility(View.GONE);
        }


        // A size of exactly "0" hides the row; any other text, including an empty string, is
        // shown.
        if (!fileSize.equals("0")) {
            lvCustFileSize.setVisibility(View.VISIBLE);
            tvCustFileSize.setText(fileSize);
        } else {
            lvCustFileSize.setVisibility(View.GONE);
        }


        // Starts a download straight away into the SConst folder, with no connectivity check and
        // no confirmation; fileURL is already percent-encoded by the caller.
        btnDownloadResouce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DownloadFileFromURL(fileName).execute("https://portal.example/" + fileURL);
            }
        });

        // Follows the same rule as the "read" action: open the local copy if present, otherwise
        // download and then open. The dialog closes in every case.
        btnViewResouce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());
                File folder = new File(path);
                folder.mkdirs();
                final File file1 = new File(folder, fileName);

                if (!file1.exists()) {
                    //Download and Open
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        new DownloadFileAndOpen(fileName).execute("https://portal.example/" + fileURL);
                    } else {
                        AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                    }
                } else {
                    startViewFragment(file1, fileName, true, fileURL);
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Resets the action bar title each time the fragment returns to the foreground;
            // requireNonNull throws when there is no action bar, and the catch keeps that from
            // crashing onResume.
            Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.resource_library);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Refreshes rows so that changes made to fileDocList while away are shown.
        if (fileListAdapter != null) {
            fileListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resolves a file name inside dir and rejects it unless its canonical path stays under dir.
     * With dir "/a/b", "x.pdf" gives "/a/b/x.pdf" and passes, while "../c.pdf" gives "/a/c.pdf"
     * and throws IOException.
     */
    private static File resolveInFolder(File dir, String name) throws IOException {
        String basePath = new File(dir, ".").getCanonicalPath();
        // The trailing separator stops a sibling such as "/a/bc/x" from matching the prefix
        // "/a/b".
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        File file = new File(dir, name);
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    public void hideKeyboard(View view) {
        // Uses the window token of the tapped view; the flag value 0 requests no special hide
        // behaviour.
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void updateUI() {
        if (fileListAdapter != null) {
            fileListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Downloads to the shared download folder, then asks whether to open the file. Each instance
     * runs once, because AsyncTask.execute can be called only once per task.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String file_name;
        /**
         * Set to 1 only after the whole stream is copied and closed; onPostExecute reads it on the
         * UI thread to choose between the open prompt and the error toast.
         */
        int isFileExist = 0;

        DownloadFileFromURL(String file_name) {
            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));

        }

        @Override
        protected String doInBackground(String... params) {

            int count;
            try {
                URL url = new URL(params[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                String path = SConst.DownloadFilePath;

                // Above API 29 the file goes to newFolderpath. onPostExecute repeats this same
                // split to find the file again, so change both places together.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    path = SConst.newFolderpath;
                }

                File folder = new File(path);
                folder.mkdirs();

                // Throws before any stream is opened if the name resolves outside the folder, and
                // the outer catch then reports failure.
                File file = resolveInFolder(folder, file_name);
                // input stream to read file
                try (BufferedInputStream input = new BufferedInputStream(conection.getInputStream());
                // Output stream to write file
                     OutputStream output = new FileOutputStream(file)) {

                    // Copies in 1024-byte chunks, writing only the count that each read returned;
                    // read returns -1 at end of stream, which ends the loop.
                    byte data[] = new byte[1024];

                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }
                isFileExist = 1;
                return null;
            } catch (IOException e) {
                isFileExist = 0;
                e.printStackTrace();
            } catch (Exception e) {
                isFileExist = 0;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // Returns without showing anything if the fragment was detached while the download
            // ran.
            if (getMyActivity() == null) return;

            if (isFileExist != 0) {
                final AlertDialog msg = new AlertDialog.Builder(getMyActivity()).create();
                msg.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));

                // Only a positive button is set; the dialog can still be dismissed by tapping
                // outside it or pressing back.
                msg.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                String path = SConst.DownloadFilePath;

                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                    path = SConst.newFolderpath;
                                }

                                File folder = new File(path);

                                // The folder is created here only below API 29; at API 29 itself
                                // the path is DownloadFilePath and no mkdirs call is made.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    folder.mkdirs();
                                }
                                File file = new File(folder, file_name);
                                FileOpen.openFile(getMyActivity(), file);
                                dialog.dismiss();
                            }
                        });

                msg.show();
            } else {
                Toast.makeText(getMyActivity(), "Unable to download file. Please try again later.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Downloads into the resource-library folder and opens the result in ActivityViewResource once
     * the copy finishes; used when a file is read or viewed and has no local copy.
     */
    class DownloadFileAndOpen extends AsyncTask<String, String, String> {
        String file_name;
        int isFileExist = 0;

        DownloadFileAndOpen(String file_name) {
            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait_while_processing));

        }

        @Override
        protected String doInBackground(String... params) {

            int count;
            // Declared outside the try so that the failure cleanup below can reach the file after
            // an exception.
            File file = null;
            try {
                URL url = new URL(params[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                // Must match the folder that the "read" exists() check looks in, or a finished
                // download would never be found as a local copy.
                String path = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());

                File folder = new File(path);
                folder.mkdirs();
                file = resolveInFolder(folder, file_name);
                // input stream to read file
                try (BufferedInputStream input = new BufferedInputStream(conection.getInputStream());
                // Output stream to write file
                     OutputStream output = new FileOutputStream(file)) {

                    byte[] data = new byte[1024];

                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }
                isFileExist = 1;
                return null;
            } catch (IOException e) {
                isFileExist = 0;
                e.printStackTrace();
            } catch (Exception e) {
                isFileExist = 0;
                e.printStackTrace();
            }
            // Deletes a partly written file after any failure; otherwise the next "read" would
            // find it present and open the truncated copy.
            if (isFileExist == 0 && file != null) file.delete();

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            if (getMyActivity() == null) return;

            if (isFileExist != 0) {
                String path = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());
                File folder = new File(path);
                folder.mkdirs();
                // Rebuilt from the same folder and name that doInBackground wrote to, because the
                // task passes no result value.
                File file1 = new File(folder, file_name);

                // Passes false so the viewer gets only the local copy and no web path.
                startViewFragment(file1, file_name, false, "");

            } else {
                Toast.makeText(getMyActivity(), "Something went wrong. Try Again in Some Time.", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
