/*
 * Shows the files of one public folder: it reads a folder id and name from the fragment arguments,
 * posts the id to a web service, and fills a RecyclerView from the JSON reply. Tapping an item
 * either asks to download it, through an AsyncTask that streams the file into a local downloads
 * directory, or asks to open a copy already stored there. Both paths build the same directory for
 * the running API level and pass the file name through resolveInDirectory before any file is
 * touched. A SearchView filters the adapter on every change of the query text.
 */
package com.valmevan.mPolice.fragment.files;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ViewFileActivity;
import com.valmevan.mPolice.models.FileListModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPublicSubFolder extends Fragment implements SearchView.OnQueryTextListener {

    private RecyclerView rv_file_list;
    /**
     * Backing list handed to the adapter at construction and again through setData; getFile clears
     * it and appends to it in place, so the adapter and this fragment work on the same list.
     */
    private ArrayList<FileListModel> fileList;
    private PublicFileListAdapter fileListAdapter;
    private SearchView mSearchView;
    /**
     * Sent as the only POST parameter; it stays empty when the arguments lack either key.
     */
    private String folder_id = "";
    /**
     * data_not_available is hidden when any response arrives and shown again only by the error
     * listener.
     */
    private TextViewVerdana txt_lbl_folder, data_not_available;
    private LinearLayout PubSubFol;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated through AppUtils.SetLanguageView rather than the inflater
        // directly, so the view follows the app's language setting.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_public_sub_folder);

        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.files);

        // Views must be bound before the arguments are read, because the folder label is written
        // just below.
        initView(view);
        Bundle bundle = this.getArguments();
        // Both keys must be present; if either is missing, folder_id stays empty and the label
        // keeps its layout text, but getFile still runs.
        if (bundle.getString("folder_name") != null && bundle.getString("folder_id") != null) {
            String folder_name = bundle.getString("folder_name");
            folder_id = bundle.getString("folder_id");
            // For a folder named "Reports" the label reads "Public /Reports".
            txt_lbl_folder.setText("Public" + " /" + folder_name);
            Log.v("folder_id & Folder_name", folder_id + "\t" + folder_name);
        }

        // The list is loaded only once per view creation; with no network, the list stays empty
        // and only a snackbar is shown.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getFile();
        } else {
            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
        }

        setupSearchView();

        return view;
    }

    private void initView(View view) {

        PubSubFol = view.findViewById(R.id.PubSubFol);

        mSearchView = view.findViewById(R.id.search_view_personal);
        rv_file_list = view.findViewById(R.id.rv_personal_file_list);
        txt_lbl_folder = view.findViewById(R.id.txt_lbl_folder);
        data_not_available = view.findViewById(R.id.data_not_available);
        fileList = new ArrayList<>(1);
        // A single listener handles every row; the adapter passes a type string, "read" for
        // download and "open" for a stored copy, and any other value does nothing.
        fileListAdapter = new PublicFileListAdapter(getMyActivity(), fileList, new PublicFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final FileListModel fileListModel, String type) {

                if (type.equals("read")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_download));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), (dialog, which) -> {
                        dialog.dismiss();
                        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                            new DownloadFileFromURL(fileListModel.getFile_name()).execute("https://portal.example/" + fileListModel.getFile_url().replaceAll(" ", "%20"));
                        } else {
                            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), (dialog, which) -> dialog.dismiss());
                    alertDialog.show();
                } else if (type.equals("open")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), (dialog, which) -> {
                        File downloadDirectory, downloadedFile;

                        // API 30+ uses the app-specific external files directory
                        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.Q){
                            // mkdirs returns false when the directory already exists, so its
                            // result is not needed here.
                            downloadDirectory = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                            downloadDirectory.mkdirs();
                        } else {
                            downloadDirectory = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                            downloadDirectory.mkdirs();
                        }
                        try {
                            // If the name resolves outside the downloads directory, the dialog is
                            // closed and nothing is opened.
                            downloadedFile = resolveInDirectory(downloadDirectory, fileListModel.getFile_name());
                        } catch (IOException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            return;
                        }

                        // The extension test is case-sensitive: "a.pdf" goes to ViewFileActivity,
                        // while "a.PDF" is handed to FileOpen like any other type.
                        if (downloadedFile.getAbsolutePath().endsWith(".pdf")) {
                            Intent intent = new Intent(getMyActivity(), ViewFileActivity.class);
                            intent.putExtra("FilePath", downloadedFile.getAbsolutePath());
                            startActivity(intent);
                        } else {
                            FileOpen.openFile(getMyActivity(), downloadedFile);
                        }
                        dialog.dismiss();
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), (dialog, which) -> dialog.dismiss());
                    alertDialog.show();
                }
            }
        });

        rv_file_list.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        rv_file_list.setAdapter(fileListAdapter);
    }

    /**
     * Starts an asynchronous load: the list is emptied and a progress dialog is shown first, and
     * the listeners run later on the main thread once Volley answers.
     */
    public void getFile() {
        // Clearing before the request means a reload never shows duplicates of earlier rows.
        if (fileList.size() > 0)
            fileList.clear();

        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));

        StringRequest jsonObjReqCustom = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_public_folder_file_new_version.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it also closes when the JSON
                        // is malformed and the catch below swallows the error.
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            if (data_not_available.isShown())
                                data_not_available.setVisibility(View.GONE);

                            JSONObject json = new JSONObject(response);
                            String success = json.getString("success");
                            json.getString("message");
                            // Rows are added only when "success" is "1"; any other value leaves
                            // the list empty without showing the no-data view.
                            if (success.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = json.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FileListModel fileListModel = new FileListModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // Each getString throws if a key is missing, which aborts the
                                    // loop; rows parsed before that point stay in the list, but
                                    // the adapter is not notified.
                                    fileListModel.setFile_id(jsonObject.getString("file_id"));
                                    fileListModel.setFile_name(jsonObject.getString("file_name"));
                                    fileListModel.setDesc(jsonObject.getString("desc"));
                                    fileListModel.setUpload_date(jsonObject.getString("upload_date"));
                                    fileListModel.setFile_url(jsonObject.getString("file_url"));

                                    fileList.add(fileListModel);
                                }

                                // Only after every row parses is the adapter told to redraw the
                                // whole list.
                                fileListAdapter.setData(fileList);
                                fileListAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                data_not_available.setVisibility(View.VISIBLE);
                // Volley's own error message is preferred; the generic string is used only when it
                // is null.
                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), volleyError.getMessage() != null ? volleyError.getMessage() : getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("folder_id", folder_id);
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(jsonObjReqCustom);
    }

    /**
     * Casts the host; every caller assumes the fragment is attached to an ActivityMain.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Turns a server-supplied name into a file that must lie inside directory, comparing canonical
     * paths so that ".." parts and symbolic links are resolved first. For directory /d/downloads,
     * "r.pdf" gives /d/downloads/r.pdf, which starts with "/d/downloads/" and is returned, while
     * "../r.pdf" becomes /d/r.pdf and throws. The trailing separator in base keeps a sibling such
     * as /d/downloads2/r.pdf from passing the prefix test.
     */
    private static File resolveInDirectory(File directory, String name) throws IOException {
        File file = new File(directory, name);
        String base = directory.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    private void setupSearchView() {

        // Keeping the view expanded shows the query field at all times instead of a search icon.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint(getMyActivity().getString(R.string.search_here));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the default SearchView handling; filtering already
        // happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke, so an empty query is passed through to the adapter as well.
        fileListAdapter.filter(newText);
        return true;
    }

    /**
     * Inner, non-static task, so it can reach the fragment's activity and startActivity; it
     * downloads one URL to the file named in the constructor and then offers to open it.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String file_name;
        /**
         * Outcome flag written in doInBackground and read in onPostExecute, which the AsyncTask
         * framework runs in that order; 1 means the copy completed, 0 means any failure.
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
        protected String doInBackground(String... f_url) {
            try {
                // Only the first URL passed to execute is used.
                URL url = new URL(f_url[0]);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                /*set path to file*/
                File downloadDirectory, downloadedFile;
                // API 30+ uses the app-specific external files directory
                if (Build.VERSION.SDK_INT>Build.VERSION_CODES.Q){
                    downloadDirectory = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                    downloadDirectory.mkdirs();
                } else {
                    downloadDirectory = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                    downloadDirectory.mkdirs();
                }
                // The target is resolved before the input stream is opened, so a name that escapes
                // the directory throws here and the flag stays 0.
                downloadedFile = resolveInDirectory(downloadDirectory, file_name);

                InputStream inputStream = urlConnection.getInputStream();
                // try-with-resources closes both streams even when a read or write fails, which
                // keeps the output file from staying open.
                try (BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                     OutputStream output = new FileOutputStream(downloadedFile)) {
                    // Copies in 1024-byte chunks until read returns -1; count may be less than
                    // 1024 on the last chunk, so only that many bytes are written.
                    byte data[] = new byte[1024];
                    int count = 0;
                    while ((count = bufferedInputStream.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                }
                // Set only after the copy loop and the flush finish without an exception.
                isFileExist = 1;

            } catch (IOException e) {
                isFileExist = 0;
                e.printStackTrace();
            } catch (Exception e) {
                isFileExist = 0;
                e.printStackTrace();
            }
            // The result is always null; success is reported through isFileExist instead.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            try {
                // The progress dialog opened in onPreExecute is closed first, on both success and
                // failure.
                MyCustomProgressDialog.dismissDialog(getMyActivity());

                if (isFileExist != 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), (dialog, which) -> {
                        // The path is rebuilt with the same rules as in doInBackground, so it
                        // points at the file that was just written.
                        File downloadDirectory, downloadedFile;

                        // API 30+ uses the app-specific external files directory
                        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.Q){
                            downloadDirectory = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                            downloadDirectory.mkdirs();
                        } else {
                            downloadDirectory = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                            downloadDirectory.mkdirs();
                        }
                        try {
                            downloadedFile = resolveInDirectory(downloadDirectory, file_name);
                        } catch (IOException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            return;
                        }

                        // Same dispatch as the "open" action: names ending in ".pdf" open in
                        // ViewFileActivity, everything else goes through FileOpen.
                        if (downloadedFile.getAbsolutePath().endsWith(".pdf")) {
                            Intent intent = new Intent(getMyActivity(), ViewFileActivity.class);
                            intent.putExtra("FilePath", downloadedFile.getAbsolutePath());
                            startActivity(intent);
                        } else {
                            FileOpen.openFile(getMyActivity(), downloadedFile);
                        }
                        dialog.dismiss();
                    });
                    alertDialog.show();
                } else {
                    // Reached whenever isFileExist is 0, including a rejected file name, a failed
                    // connection or a failed write.
                    Toast.makeText(getMyActivity(), "Unable to download file. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * The title is set again on resume, so it reads "files" when the user returns to this fragment
     * from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.files);
    }
}
