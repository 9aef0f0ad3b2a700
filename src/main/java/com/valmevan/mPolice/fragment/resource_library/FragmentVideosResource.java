/*
 * Shows the static video list in a RecyclerView and turns each row action into a local open, a
 * download, or a details dialog. The adapter's click callback builds the on-disk path from the
 * folder stored in shared preferences and the row's file name. It then either starts
 * ActivityViewResource with that path or launches one of two AsyncTasks. DownloadFileAndOpen saves
 * into that preference folder and opens the viewer on success, while DownloadFileFromURL saves
 * into a folder chosen by SDK level and then asks whether to open the file. Every step reaches the
 * hosting ActivityMain through getMyActivity.
 */
package com.valmevan.mPolice.fragment.resource_library;

import android.annotation.SuppressLint;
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

import androidx.annotation.RequiresApi;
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
import java.util.ArrayList;
import java.util.Objects;

public class FragmentVideosResource extends Fragment implements SearchView.OnQueryTextListener {

    private RecyclerView rv_file_list;
    private TextViewVerdana data_not_available;
    private SearchView mSearchView;
    private ResourceLibraryAdapter fileListAdapter;
    TextViewVerdana tvCustFileTitle, tvCustFileDesc, tvCustFileDate, tvCustFileName, tvCustFileSize;
    LinearLayout lvCustFileTitle, lvCustFileDesc, lvCustFileDate, lvCustFileName, lvCustFileSize;
    ImageView btnViewResouce, btnDownloadResouce, btnNext, btnPrevious;
    private long topVideoId;
    private long bottomVideoId;
    long minimumVideoId;
    long maximumVideoId;
    /**
     * Static, so the list outlives any one fragment instance; getFile hands this same object to
     * the adapter, so changes to it appear after notifyDataSetChanged in onResume or updateUI.
     */
    public static ArrayList<FileListModel> fileVideoList = new ArrayList<FileListModel>(1);

    public FragmentVideosResource() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity must already be attached and be an ActivityMain with an action bar,
        // otherwise the cast or requireNonNull throws.
        final View rootView = AppUtils.SetLanguageView(getMyActivity(),inflater, container, R.layout.fragment_resource_list);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.resource_library);

        initView(rootView);
        getArguments();
        // The adapter is built only when a network is up; offline, the list has no adapter, which
        // is why onQueryTextChange, onResume and updateUI each check fileListAdapter for null.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getFile();
        }

        else
            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content),  getString(R.string.please_check_internet_connection));

        return rootView;
    }

    private void initView(View rootView) {
        rv_file_list = rootView.findViewById(R.id.rvResourcelist);
        data_not_available = rootView.findViewById(R.id.txtDataNA);
    }

    /**
     * Builds the adapter over fileVideoList with a callback that dispatches on the action string
     * the adapter passes: read, open, view, download or card; any other string does nothing. An
     * exception while building is printed and swallowed, leaving the list without an adapter.
     */
    public void getFile() {
        try {
            fileListAdapter = new ResourceLibraryAdapter(getMyActivity(), fileVideoList, new ResourceLibraryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, FileListModel fileListModel, String action) {
                    String scanPath = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());
                    File scannedFolder = new File(scanPath);
                    // mkdirs runs on every click so the folder exists before the existence checks
                    // and downloads below; its result is ignored and an existing folder is left as
                    // is.
                    scannedFolder.mkdirs();
                    File fileWithinDir = new File(scannedFolder, fileListModel.getFile_name());

                    // A missing file is fetched by DownloadFileAndOpen into this same preference
                    // folder, so the next read finds it locally. Spaces in the stored URL become
                    // %20, so a path "my clip.mp4" is requested as "my%20clip.mp4".
                    if (action.equals("read")) {
                        if (!fileWithinDir.exists()) {
                            //download and open
                            if (AppUtils.isConnectedToNetwork(getMyActivity()))
                            new DownloadFileAndOpen(fileListModel.getFile_name()).execute("https://resources.example/" + fileListModel.getFile_url().replaceAll(" ", "%20"));
                            else
                                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content),  getString(R.string.please_check_internet_connection));
                        } else {
                            startViewFragment(fileWithinDir, fileListModel.getFile_name(), true, fileListModel.getFile_url().replaceAll(" ", "%20"));
                        }
                    } else if (action.equals("open")) {
                        //download, then offer to open
                        if (AppUtils.isConnectedToNetwork(getMyActivity()))
                        new DownloadFileFromURL(fileListModel.getFile_name()).execute("https://resources.example/" + fileListModel.getFile_url().replaceAll(" ", "%20"));
                        else
                            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content),  getString(R.string.please_check_internet_connection));
                    } else if (action.equals("view")) {
                        // Unlike read, view makes no existence or network check and goes straight
                        // to the viewer with both the local path and the web path.
                        startViewFragment(fileWithinDir, fileListModel.getFile_name(), true, fileListModel.getFile_url().replaceAll(" ", "%20"));
                    } else if (action.equals("download")) {
                        // Confirmation is asked only when the file is absent from the preference
                        // folder; when it is present the viewer opens instead of downloading
                        // again.
                        if (!fileWithinDir.exists()) {
                            AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                            alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_download));

                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.P)
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Connectivity is checked again at the moment of the
                                            // tap, since it may have changed while the dialog was
                                            // open.
                                            if (AppUtils.isConnectedToNetwork(getMyActivity()))
                                            new DownloadFileFromURL(fileListModel.getFile_name()).execute("https://resources.example/" + fileListModel.getFile_url().replaceAll(" ", "%20"));
                                            else
                                                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content),  getString(R.string.please_check_internet_connection));
                                        }
                                    });

                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            alertDialog.show();

                        } else {
                            startViewFragment(fileWithinDir, fileListModel.getFile_name(), true, fileListModel.getFile_url().replaceAll(" ", "%20"));

                        }
                    } else if (action.equals("card")) {


                        // The keyboard is hidden before the details dialog appears so it does not
                        // cover the dialog.
                        hideKeyboard(view);

                        String uploadDate = AppUtils.convertDateyyyymmddToddmmyyyy(fileListModel.getUpload_date());
                        String url = fileListModel.getFile_url().replaceAll(" ", "%20");
                        // The URL handed on is already %20-encoded, so the dialog's buttons append
                        // it to the base address as it is.
                        showAlertDialogDetails(fileListModel.getSubject(), fileListModel.getDesc(), uploadDate, fileListModel.getFile_name(), fileListModel.getFile_size(), url, scanPath);

                    }
                }
            });
            // Layout manager and adapter are set on each call, so a later call replaces the
            // earlier adapter.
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


    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint(getMyActivity().getString(R.string.search_here));
    }


    /**
     * Returning false leaves submit to the SearchView's default handling; filtering already
     * happens on each text change.
     */
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Each change of text re-filters the adapter and true marks it handled; before the adapter
     * exists the text is ignored.
     */
    public boolean onQueryTextChange(String newText) {
        if (fileListAdapter != null) {
            fileListAdapter.filter(newText);
        }

        return true;
    }

    /**
     * Each detail row is hidden when its value is missing, by different tests: the title only when
     * it equals the string "null", description, date and name when null or empty, and size when it
     * equals "0". Title and filesize must be non-null, since equals is called on them.
     */
    public void showAlertDialogDetails(String title, String desc, String date, String filename, String filesize, String weburl, String scanPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
        View parentView = getLayoutInflater().inflate(R.layout.custom_alert_resource, null);
        builder.setView(parentView);
        // The dialog is created before the buttons are wired so the view button's listener can
        // dismiss it.
        final AlertDialog alert = builder.create();
        final String fileName = filename;
        final String fileUrl = weburl;

        tvCustFileTitle = parentView.findViewById(R.id.txtFileTitle);
        tvCustFileDesc = parentView.findViewById(R.id.txtDesc);
        tvCustFileDate = parentView.findViewById(R.id.txtDate);
        tvCustFileName = parentView.findViewById(R.id.txtFileName);
        tvCustFileSize = parentView.findViewById(R.id.txtFileSize);
        lvCustFileTitle = parentView.findViewById(R.id.lvFileTitle);
        lvCustFileDesc = parentView.findViewById(R.id.lvDesc);
        lvCustFileDate = parentView.findViewById(R.id.lvDate);
        lvCustFileName = parentView.findViewById(R.id.lvFileName);
        lvCustFileSize = parentView.findViewById(R.id.lvFileSize);
        btnViewResouce = parentView.findViewById(R.id.btn_view_resource);
        btnDownloadResouce = parentView.findViewById(R.id.btn_download_resource);

        if (!title.equals("null")) {
            lvCustFileTitle.setVisibility(View.VISIBLE);
            tvCustFileTitle.setText(title);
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

        if (!TextUtils.isEmpty(filename)) {
            lvCustFileName.setVisibility(View.VISIBLE);
            tvCustFileName.setText(filename);
        } else {
            lvCustFileName.setVisibility(View.GONE);
        }

        if (!filesize.equals("0")) {
            lvCustFileSize.setVisibility(View.VISIBLE);
            tvCustFileSize.setText(filesize);
        } else {
            lvCustFileSize.setVisibility(View.GONE);
        }

        btnDownloadResouce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download button starts DownloadFileFromURL directly and leaves the dialog
                // open.
                new DownloadFileFromURL(fileName).execute("https://resources.example/" + fileUrl);
            }
        });

        btnViewResouce.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // This button checks the shared-preference resource folder, like the list's read
                // and download actions.
                String scanPath = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());
                File scannedFolder = new File(scanPath);
                scannedFolder.mkdirs();
                File fileWithinDir = new File(scannedFolder, fileName);

                if (!fileWithinDir.exists()) {
                    //download and open
                    if (AppUtils.isConnectedToNetwork(getMyActivity()))
                        new DownloadFileAndOpen(fileName).execute("https://resources.example/" + fileUrl);
                    else
                        AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content),  getString(R.string.please_check_internet_connection));
                } else {
                    startViewFragment(fileWithinDir, fileName, true,fileUrl);
                }
                // The dialog closes after either branch, whether the viewer started or a download
                // began.
                alert.dismiss();
            }
        });
        alert.show();
    }


    /**
     * Passes the local absolute path as file_url and the name with spaces as %20; webfilepath is
     * added only when isWebAlsoAvailable is true, so the call from DownloadFileAndOpen with false
     * sends no web path and is_streaming false.
     */
    private void startViewFragment( File fileWithinDir, String fileName, boolean isWebAlsoAvailable,String webfilepath) {
        Intent intent = new Intent(getMyActivity(), ActivityViewResource.class);
        intent.putExtra("is_streaming", isWebAlsoAvailable);
        intent.putExtra("module_name", "Resource Library");
        intent.putExtra("file_url", fileWithinDir.getAbsolutePath());
        intent.putExtra("file_name", fileName.replaceAll(" ", "%20"));
        if(isWebAlsoAvailable)
        intent.putExtra("webfilepath", webfilepath);
        intent.getExtras();
        startActivity(intent);
    }

    /**
     * Both paths are made canonical, so ".." segments and symbolic links are followed before the
     * prefix test. Example: folder /data/res and name "../x.mp4" give /data/x.mp4, which lacks the
     * prefix "/data/res/", so IOException is thrown. The separator is appended so a sibling such
     * as /data/res2 is not taken as inside, and a name like "." that resolves to the folder itself
     * also fails.
     */
    private static File resolveWithinFolder(File folder, String name) throws IOException {
        File target = new File(folder, name);
        String base = folder.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }


    @SuppressLint("StaticFieldLeak")
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        int isFileExist = 0;
        String file_name;

        DownloadFileFromURL(String fileName) {
            this.file_name = fileName;
        }

        @RequiresApi(api = Build.VERSION_CODES.P)
        protected void onPreExecute() {
            super.onPreExecute();
            // This progress dialog is dismissed at the start of onPostExecute, on success and
            // failure alike.
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }

        @RequiresApi(api = Build.VERSION_CODES.P)
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                String scanPath = "";
                // Only above API 29 is newFolderpath used. API 29 itself writes to
                // DownloadFilePath.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                    scanPath = SConst.newFolderpath;
                else
                    scanPath = SConst.DownloadFilePath;

                File scannedFolder = new File(scanPath);
                scannedFolder.mkdirs();
                // The name is checked before any file is opened, so a name that escapes the folder
                // fails with IOException and nothing is written.
                File fileWithinDir = resolveWithinFolder(scannedFolder, file_name);
                // download the file
                try (InputStream input = new BufferedInputStream(conection.getInputStream());
                     OutputStream output = new FileOutputStream(fileWithinDir)) {

                    // Copies in 1024-byte chunks; read returns -1 at end of stream and only the
                    // count read is written, so a final partial chunk of 300 bytes is written as
                    // 300.
                    byte data[] = new byte[1024];

                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                // Reached only after the whole stream is copied and try-with-resources has closed
                // both streams; any exception, including one on close, leaves the flag at 0.
                isFileExist = 1;

            } catch (IOException e) {
                isFileExist = 0;
                e.printStackTrace();
            } catch (Exception e) {
                isFileExist = 0;
                e.printStackTrace();
            }

            // The result is always null; success travels through isFileExist instead.
            return null;
        }


        protected void onProgressUpdate(String... progress) {
        }

        @SuppressLint("StringFormatInvalid")
        @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        protected void onPostExecute(String file_url) {
            // After the dialog is dismissed, the method returns if the fragment has lost its
            // activity, so no dialog or toast is built for a detached fragment.
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            if (getMyActivity() == null) return;
            if (isFileExist != 0) {

                AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String scanPath = "";
                                // The folder is chosen by the same SDK rule as doInBackground, so
                                // the path points at the file just written.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                                    scanPath = SConst.newFolderpath;
                                else
                                    scanPath = SConst.DownloadFilePath;

                                File scannedFolder = new File(scanPath);
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    scannedFolder.mkdirs();
                                }
                                File fileWithinDir = new File(scannedFolder, file_name);
                                FileOpen.openFile(getMyActivity(), fileWithinDir);
                                dialog.dismiss();
                            }
                        });


                alertDialog.show();

            } else
                Toast.makeText(getMyActivity(), "Unable to download file. Please try again later.", Toast.LENGTH_SHORT).show();
        }

    }

    @SuppressLint("StaticFieldLeak")
    class DownloadFileAndOpen extends AsyncTask<String, String, String> {
        int isFileExist = 0;
        String file_name;

        DownloadFileAndOpen(String fileName) {
            this.file_name = fileName;
        }

        @RequiresApi(api = Build.VERSION_CODES.P)
        protected void onPreExecute() {
            super.onPreExecute();
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait_while_processing));
        }

        @RequiresApi(api = Build.VERSION_CODES.P)
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File fileWithinDir = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                String scanPath = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());
                File scannedFolder = new File(scanPath);
                scannedFolder.mkdirs();
                fileWithinDir = resolveWithinFolder(scannedFolder, file_name);
                // download the file
                try (InputStream input = new BufferedInputStream(conection.getInputStream());
                     OutputStream output = new FileOutputStream(fileWithinDir)) {

                    byte data[] = new byte[1024];

                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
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
            // fileWithinDir is set only once the name has passed resolveWithinFolder, so a
            // rejected name or an earlier connection failure deletes nothing, while a failure
            // during the copy deletes the partial file.
            if (isFileExist == 0 && fileWithinDir != null) fileWithinDir.delete();

            return null;
        }


        protected void onProgressUpdate(String... progress) {
        }

        @SuppressLint("StringFormatInvalid")
        @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        protected void onPostExecute(String file_url) {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            if (getMyActivity() == null) return;
            if (isFileExist!=0) {
                String scanPath = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());
                File scannedFolder = new File(scanPath);
                scannedFolder.mkdirs();
                File fileWithinDir = new File(scannedFolder, file_name);

                // False and an empty web path mean the viewer gets is_streaming false and no
                // webfilepath extra, so it works from the local file alone.
                startViewFragment(fileWithinDir, file_name,false,"");
            }
            else
                Toast.makeText(getMyActivity(),"Something went wrong. Try Again in Some Time.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // The title is set again on each resume, since another screen may have changed it; a
            // missing action bar or activity is printed and ignored.
            Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.resource_library);
        } catch (Exception e){
            e.printStackTrace();
        }


        // Redraws the rows from fileVideoList on return, such as after leaving
        // ActivityViewResource.
        if (fileListAdapter != null)
            fileListAdapter.notifyDataSetChanged();
    }

    public void hideKeyboard(View v) {
        // Uses the given view's window token, so any view attached to the same window closes the
        // keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Refresh hook for callers outside the fragment; does nothing until getFile has built the
     * adapter.
     */
    public void updateUI() {
        if (fileListAdapter != null)
            fileListAdapter.notifyDataSetChanged();
    }
}
