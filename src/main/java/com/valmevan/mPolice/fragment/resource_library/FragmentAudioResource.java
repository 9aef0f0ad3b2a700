/*
 * Shows a searchable list of resource-library files in a RecyclerView and acts on the item actions
 * the adapter reports: viewing a file in ActivityViewResource, downloading it to the resource
 * folder and then viewing it, or downloading it to a download folder and offering to open it. Both
 * downloads run as AsyncTasks that show a progress dialog on the main thread, copy the URL's bytes
 * to a file on a background thread, and report success through an isFileExist flag read in
 * onPostExecute. Target files pass through resolveInFolder, so a name cannot place the file
 * outside its folder. A details dialog for one item reuses the same download and view paths.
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
import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements the query listener so typed text filters the adapter; the adapter is created in
 * getFile, and until then every adapter refresh in this class is skipped.
 */
public class FragmentAudioResource extends Fragment implements SearchView.OnQueryTextListener
{

    private SearchView mSearchView;
    private ResourceLibraryAdapter fileListAdapter;
    /**
     * Static, so it is shared by every instance of this fragment; the adapter is built over this
     * list and nothing in this class adds to it, so the rows shown are whatever it holds when the
     * adapter draws or is told to refresh.
     */
    public static ArrayList<FileListModel> fileAudioList = new ArrayList<>(1);
    View view;
    /**
     * These view fields are reassigned each time showAlertDialogDetails runs, so they always point
     * at the views of the most recent details dialog.
     */
    ImageView btnDownloadResouce, btnViewResouce;
    TextViewVerdana tvCustFileTitle, tvCustFileDesc, tvCustFileDate, tvCustFileName, tvCustFileSize;
    LinearLayout lvCustFileTitle, lvCustFileDesc, lvCustFileDate, lvCustFileName, lvCustFileSize;
    private TextViewVerdana data_not_available;
    private RecyclerView rv_file_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_resource_list);

        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.resource_library);

        // Must run before getFile, which sets the layout manager and adapter on rv_file_list and
        // would fail on a null view.
        initView(view);

        getArguments();
        // Without a network no adapter is created, so fileListAdapter stays null and
        // onQueryTextChange, onResume and updateUI skip their refresh.
        if (AppUtils.isConnectedToNetwork(getMyActivity()))
            getFile();
        else
        {
            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
        }

        return view;
    }

    private void initView(View view) {
        rv_file_list = view.findViewById(R.id.rvResourcelist);
        data_not_available = view.findViewById(R.id.txtDataNA);
    }


    public void getFile()
    {
        try
        {
            // The adapter reports one of five action strings: "read", "open", "view", "download"
            // or "card"; any other string does nothing.
            fileListAdapter = new ResourceLibraryAdapter(getMyActivity(), fileAudioList, new ResourceLibraryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, FileListModel model, String action)
                {
                    // The resource folder is created before any branch so the existence checks
                    // below run against a real directory.
                    String resourcelibfolderpath = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());
                    File resourcefolderpath = new File(resourcelibfolderpath);
                    resourcefolderpath.mkdirs();
                    File file = new File(resourcefolderpath, model.getFile_name());

                    // "read" picks by local copy: a missing file is downloaded and then opened
                    // from disk, while an existing file goes to the viewer in streaming mode with
                    // the web path.
                    if(action.equals("read"))
                    {

                        if (!file.exists()) {
                            if (AppUtils.isConnectedToNetwork(getMyActivity()))
                            {
                                // The URL is the fixed host prefix plus the relative path with
                                // only spaces encoded, so "audio/day one.mp3" becomes
                                // "audio/day%20one.mp3"; other characters are sent as they are.
                                new DownloadFileAndOpen(model.getFile_name()).execute("https://resources.example/" + model.getFile_url().replaceAll(" ", "%20"));
                            } else
                            {
                                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                            }

                        }
                        else{
                            startViewFragment(file, model.getFile_name(), true, model.getFile_url().replaceAll(" ", "%20"));
                        }
                    }
                    else if(action.equals("open"))
                    {
                        if (AppUtils.isConnectedToNetwork(getMyActivity()))
                        {
                            new DownloadFileFromURL(model.getFile_name()).execute("https://resources.example/" + model.getFile_url().replaceAll(" ", "%20"));
                        } else
                        {
                            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                        }
                    }
                    else if(action.equals("view"))
                    {
                        startViewFragment(file, model.getFile_name(), true, model.getFile_url().replaceAll(" ", "%20"));
                    }
                    else if(action.equals("download")) {
                        if (!file.exists())
                        {
                            final AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                            alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_download));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // Connectivity is checked again on confirmation because the
                                    // dialog can stay open while the network changes.
                                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                                        new DownloadFileFromURL(model.getFile_name()).execute("https://resources.example/" + model.getFile_url().replaceAll(" ", "%20"));
                                    } else {
                                        AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                                    }
                                }
                            });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();

                        } else {
                            startViewFragment(file, model.getFile_name(), true, model.getFile_url().replaceAll(" ", "%20"));
                        }
                    }
                    else if(action.equals("card")) {
                        // The keyboard is hidden first so it does not cover the details dialog
                        // opened from the list.
                        hideKeyboard(view);
                        String date = AppUtils.convertDateyyyymmddToddmmyyyy(model.getUpload_date());
                        String replaceWhiteSpace = model.getFile_url().replaceAll(" ", "%20");
                        showAlertDialogDetails(model.getSubject(), model.getDesc(), date, model.getFile_name(), model.getFile_size(), replaceWhiteSpace, resourcelibfolderpath);
                    }

                }
            });

            // The adapter is attached only after the layout manager is set, and
            // notifyDataSetChanged then draws whatever the shared list holds.
            rv_file_list.setLayoutManager(new LinearLayoutManager(getMyActivity()));
            rv_file_list.setAdapter(fileListAdapter);
            fileListAdapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            // A failure during setup is only printed, leaving the list without an adapter.
            e.printStackTrace();
        }
    }

    /**
     * Returns null once the fragment is detached; the cast assumes the host is ActivityMain.
     */
    private ActivityMain getMyActivity() { return (ActivityMain) getActivity(); }

    /**
     * Rejects a name that leads outside the folder by comparing canonical paths: with folder /a/b,
     * "x.mp3" gives /a/b/x.mp3 and passes, while "../x.mp3" gives /a/x.mp3 and throws.
     */
    private static File resolveInFolder(File folder, String name) throws IOException
    {
        String basePath = new File(folder, ".").getCanonicalPath();
        // The trailing separator makes the test match whole folder names, so a sibling such as
        // /a/bc/x does not pass as being inside /a/b; a name of "" or "." resolves to /a/b itself
        // and also throws.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File file = new File(folder, name);
        if (!file.getCanonicalPath().startsWith(prefix))
        {
            throw new IOException("File name resolves outside the target folder: " + name);
        }
        return file;
    }

    /**
     * The local path is always sent as file_url and the file name is sent with spaces encoded; the
     * web path is added only when isStreaming is true.
     */
    private void startViewFragment(File file, String file_name, boolean isStreaming, String replaceURL)
    {
        Intent intent = new Intent(getMyActivity(), ActivityViewResource.class);
        intent.putExtra("is_streaming", isStreaming);
        intent.putExtra("module_name", "Resource Library");
        intent.putExtra("file_url", file.getAbsolutePath());
        intent.putExtra("file_name", file_name.replaceAll(" ", "%20"));
        if (isStreaming)
        {
            intent.putExtra("webfilepath", replaceURL);
        }

        intent.getExtras();
        startActivity(intent);
    }

    private void setupSearchView()
    {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint(getMyActivity().getString(R.string.search_here));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        if (fileListAdapter != null)
        {
            fileListAdapter.filter(newText);
        }
        // Returning true marks the change as handled after the adapter filters on the new text.
        return true;
    }


    // Download File and Open
    class DownloadFileAndOpen extends AsyncTask<String, String, String> {
        String file_name;
        /**
         * 0 means failure and 1 means success; it is written on the background thread and read in
         * onPostExecute, which AsyncTask runs only after doInBackground returns.
         */
        int isFileExist = 0;

        DownloadFileAndOpen(String file_name) {
            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the background work starts, and dismissed in
            // onPostExecute whatever the result.
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait_while_processing));
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File file = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // The same resource folder that onItemClick checked, so a later "read" finds the
                // file this task writes.
                String resourcelibfolderpath = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());
                File resourcefolderpath = new File(resourcelibfolderpath);

                // create the folder to save the downloaded file
                resourcefolderpath.mkdirs();
                // If the name leads outside the folder this throws before file is assigned, so
                // file stays null and the cleanup below deletes nothing.
                file = resolveInFolder(resourcefolderpath, file_name);

                try (InputStream input = new BufferedInputStream(connection.getInputStream());
                     OutputStream output = new FileOutputStream(file)) {

                    // Each read may fill less than the 1024-byte buffer, so only count bytes are
                    // written; the loop ends when read returns -1.
                    byte data[] = new byte[1024];

                    while ((count = input.read(data)) != -1) {
                        // writing data to file
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                // Set only after the try-with-resources block has closed both streams without an
                // exception.
                isFileExist = 1;

            } catch (IOException e) {
                isFileExist = 0;                e.printStackTrace();
            } catch (Exception e) {
                isFileExist = 0;                e.printStackTrace();
            }
            // A failed copy may leave a truncated file; deleting it stops a later "read" from
            // finding it and treating it as complete.
            if (isFileExist == 0 && file != null) file.delete();

            // The result is unused; success travels through isFileExist.
            return null;
        }

        /**
         * Progress is not shown
         **/
        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url)
        {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // If the fragment is detached, the viewer and the toast are skipped.
            if (getMyActivity() == null) return;
            if(isFileExist != 0)
            {
                String resourcelibfolderpath = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());
                // The path is rebuilt from the stored name, and isStreaming is false, so the
                // viewer gets only the local file and no web path.
                File file = new File(resourcelibfolderpath, file_name);

                startViewFragment(file, file_name, false, "");
            }
            else
            {
                Toast.makeText(getMyActivity(), "Something went wrong. Try Again in Some Time.", Toast.LENGTH_SHORT).show();
            }

        }
    }




    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String file_name;
        int isFileExist = 0;

        DownloadFileFromURL(String file_name) {
            this.file_name = file_name;
        }

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url)
        {
            int count;
            try
            {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // Above API 29 the file goes to SConst.newFolderpath; otherwise it goes to
                // SConst.DownloadFilePath.
                String downloadpath = SConst.DownloadFilePath;
                // Above SDK 29 files go to SConst.newFolderpath; at 29 and below they go to
                // SConst.DownloadFilePath.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    downloadpath = SConst.newFolderpath;
                }
                File downloadfolderpath = new File(downloadpath);

                // create the folder to save the downloaded file
                downloadfolderpath.mkdirs();
                // An outside name throws here and is caught below, leaving isFileExist at 0.
                File file = resolveInFolder(downloadfolderpath, file_name);

                try (InputStream input = new BufferedInputStream(connection.getInputStream());
                     OutputStream output = new FileOutputStream(file)) {

                    byte data[] = new byte[1024];

                    while ((count = input.read(data)) != -1) {
                        // writing data to file
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                // Reached only when the copy finished and both streams closed without an
                // exception.
                isFileExist = 1;

            } catch (IOException e)
            {
                isFileExist = 0;
                e.printStackTrace();
            } catch (Exception e)
            {
                isFileExist = 0;
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Progress is not shown
         **/
        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url)
        {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // Nothing is shown when the fragment has left its activity.
            if (getMyActivity() == null) return;

            if(isFileExist != 0)
            {

                // The dialog has only a positive button; the user can leave it through back or by
                // touching outside it.
                final AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The folder is chosen by the same SDK rule as in doInBackground, so the
                        // path points at the file just written.
                        String downloadpath = SConst.DownloadFilePath;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            downloadpath = SConst.newFolderpath;
                        }
                        File downloadfolderpath = new File(downloadpath);
                        // Below API 29 the folder is recreated before opening; at API 29 and above
                        // it is not.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            downloadfolderpath.mkdirs();
                        }
                        File file = new File(downloadfolderpath, file_name);

                        FileOpen.openFile(getMyActivity(), file);
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
            else
            {
                Toast.makeText(getMyActivity(), "Unable to download file. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fills a custom dialog with one item's details, hiding each row whose value is absent, and
     * wires its view and download buttons to the same tasks the list uses; replaceURL is the
     * already-encoded relative path.
     */
    public void showAlertDialogDetails(String file_title, String description, String date, String file_name, String file_size, String replaceURL, String resourcelibfolderpath) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getMyActivity());

        View alertView = this.getLayoutInflater().inflate(R.layout.custom_alert_resource, null);
        alertDialogBuilder.setView(alertView);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        tvCustFileTitle = alertView.findViewById(R.id.txtFileTitle);
        tvCustFileDesc = alertView.findViewById(R.id.txtDesc);
        tvCustFileDate = alertView.findViewById(R.id.txtDate);
        tvCustFileName = alertView.findViewById(R.id.txtFileName);
        tvCustFileSize = alertView.findViewById(R.id.txtFileSize);

        lvCustFileTitle = alertView.findViewById(R.id.lvFileTitle);
        lvCustFileDesc = alertView.findViewById(R.id.lvDesc);
        lvCustFileDate = alertView.findViewById(R.id.lvDate);
        lvCustFileName = alertView.findViewById(R.id.lvFileName);
        lvCustFileSize = alertView.findViewById(R.id.lvFileSize);

        btnViewResouce = alertView.findViewById(R.id.btn_view_resource);
        btnDownloadResouce = alertView.findViewById(R.id.btn_download_resource);

        // The title row is hidden when the text is the literal word "null", the next three rows
        // when empty, and the size row when the size is "0".
        if(!file_title.equals("null")) {
            lvCustFileTitle.setVisibility(View.VISIBLE);
            tvCustFileTitle.setText(file_title);
        } else {
            lvCustFileTitle.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(description)) {
            lvCustFileDesc.setVisibility(View.VISIBLE);
            tvCustFileDesc.setText(description);
        } else {
            lvCustFileDesc.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(date)) {
            lvCustFileDate.setVisibility(View.VISIBLE);
            tvCustFileDate.setText(date);
        } else {
            lvCustFileDate.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(file_name)) {
            lvCustFileName.setVisibility(View.VISIBLE);
            tvCustFileName.setText(file_name);
        } else {
            lvCustFileName.setVisibility(View.GONE);
        }

        if(!file_size.equals("0")) {
            lvCustFileSize.setVisibility(View.VISIBLE);
            tvCustFileSize.setText(file_size);

        } else {
            lvCustFileSize.setVisibility(View.GONE);
        }

        // The download button starts DownloadFileFromURL and leaves the details dialog open.
        btnDownloadResouce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadFileFromURL(file_name).execute("https://resources.example/" + replaceURL);
            }
        });

        btnViewResouce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existence is checked in the resource folder that DownloadFileAndOpen writes to.
                String downloadpath = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());
                File downloadfolderpath = new File(downloadpath);
                downloadfolderpath.mkdirs();
                File file = new File(downloadfolderpath, file_name);
                // A missing local copy is downloaded and opened; an existing one is viewed in
                // streaming mode with its web path.
                if (!file.exists())
                {
                    if (AppUtils.isConnectedToNetwork(getMyActivity()))
                    {
                        new DownloadFileAndOpen(file_name).execute("https://resources.example/" + replaceURL);
                    } else
                    {
                        AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                    }

                } else {
                    startViewFragment(file, file_name, true, replaceURL);
                }
                // The dialog is dismissed in all three branches, including when there is no
                // network.
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }

    @Override
    public void onResume()
    {
        super.onResume();

        try {
            // The catch covers a detached fragment or a missing action bar, so resuming never
            // fails on the title.
            Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.resource_library);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Redraws rows so changes made to the shared list while paused appear.
        if (fileListAdapter != null) {
            fileListAdapter.notifyDataSetChanged();
        }
    }

    public void hideKeyboard(View view)
    {
        // Uses the tapped view's window token, which the input method needs to close the keyboard
        // for that window.
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Redraws the list from the shared static list; does nothing before getFile has created the
     * adapter.
     */
    public void updateUI() {
        if (fileListAdapter != null) {
            fileListAdapter.notifyDataSetChanged();
        }
    }
}
