/*
 * Shows the shared list of public files and folders for the signed-in user, downloads and opens
 * those files, and opens sub-folders. onCreateView calls init first because init creates fileList,
 * and getPublicFileList needs that list. getPublicFileList then posts the user's stored
 * identifiers and turns the JSON reply into one list: file rows first, then folder rows. It hands
 * that list to an adapter whose click callback picks an action from a type string. Downloads run
 * in DownloadFileFromURL off the main thread, and the search box filters the adapter as the user
 * types.
 */
package com.valmevan.mPolice.fragment.files;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.models.FileListModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the search listener so that setupSearchView can register this instance for the query
 * callbacks.
 */
public class FragmentPublicFolder extends Fragment implements SearchView.OnQueryTextListener, View.OnClickListener {

    private SearchView mSearchView;
    private RecyclerView rv_file_list;
    /**
     * Set in onCreateView to SConst.DownloadFilePath, or to SConst.newFolderpath on API levels
     * above Q.
     */
    public String _strDPath;
    /**
     * Created empty in init, then cleared and refilled by each getPublicFileList call. The same
     * list object is passed to the adapter.
     */
    private ArrayList<FileListModel> fileList;
    /**
     * Stays null until the first successful response, which is why onQueryTextChange checks it
     * before filtering.
     */
    private PublicFileListAdapter fileListAdapter;

    public String uid;
    public SharedPreferences pref;

    /**
     * These three codes are the cases onRequestPermissionsResult switches on.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private RelativeLayout rlPublicFolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request below is only queued here. Volley delivers the reply on the main thread, so
        // the layout manager set further down is in place before the adapter is attached.
        View v = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.public_folder_fragment);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.files);
        init(v);

        // When offline, only a snackbar is shown and the list stays empty. Nothing here retries
        // the load later.
        if (AppUtils.isConnectedToNetwork(getMyActivity()))
            getPublicFileList();
        else
            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));

        _strDPath = SConst.DownloadFilePath;
        // Above Q means API level 30 and later, where the alternate folder path from SConst is
        // used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strDPath = SConst.newFolderpath;
        }

        rv_file_list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        rv_file_list.setLayoutManager(layoutManager);

        setupSearchView();
        return v;
    }

    /**
     * Loads the list in one POST request and shows a progress dialog until either the success or
     * the error listener dismisses it.
     */
    private void getPublicFileList() {
        // Clearing first keeps rows from being duplicated when the method runs more than once.
        if (fileList.size() > 0)
            fileList.clear();

        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));

        StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST,
                "https://files-host.example/hrms_webservices/twenty_ten/get_public_file_new_version.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes even if the reply
                        // cannot be parsed.
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a success value of "1" (in any letter case) fills the list. Any
                            // other value leaves the list empty and shows no message.
                            if (object.getString("success").equalsIgnoreCase("1")) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                // Both arrays must be present. getJSONArray throws if either key
                                // is missing, which happens before any row is added, so nothing is
                                // shown.
                                JSONArray woFolderArray = jsonObject.getJSONArray("w_o_folder");
                                JSONArray wFolderArray = jsonObject.getJSONArray("w_folder");

                                // Each file entry needs all five keys. If one is missing, the loop
                                // throws partway through: earlier rows stay in fileList, but no
                                // adapter is set.
                                for (int i = 0; i < woFolderArray.length(); i++) {
                                    FileListModel fileListModel = new FileListModel();
                                    JSONObject jsonFileObject = woFolderArray.getJSONObject(i);
                                    fileListModel.setFile_id(jsonFileObject.getString("file_id"));
                                    fileListModel.setFile_name(jsonFileObject.getString("file_name"));
                                    fileListModel.setDesc(jsonFileObject.getString("desc"));
                                    fileListModel.setUpload_date(jsonFileObject.getString("upload_date"));
                                    fileListModel.setFile_url(jsonFileObject.getString("file_url"));

                                    fileList.add(fileListModel);
                                }
                                Log.v("size", String.valueOf(fileList.size()));

                                // Folder rows carry only an id and a name, and their file fields
                                // stay unset. For example, 3 files and 2 folders give 5 rows, with
                                // files at indexes 0 to 2 and folders at 3 to 4.
                                for (int i = 0; i < wFolderArray.length(); i++) {
                                    FileListModel fileListModel = new FileListModel();
                                    JSONObject jsonFileObject = wFolderArray.getJSONObject(i);
                                    fileListModel.setFolder_id(jsonFileObject.getString("Folder_id"));
                                    fileListModel.setFolder_Name(jsonFileObject.getString("Folder_Name"));
                                    fileList.add(fileListModel);
                                }
                                Log.v("size", String.valueOf(fileList.size()));

                                //adding file list to adapter class
                                fileListAdapter = new PublicFileListAdapter(getMyActivity(), fileList, new PublicFileListAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View itemView, FileListModel fileModel, String type) {
                                        // Asks for confirmation first. The network check is
                                        // repeated when the user confirms, because connectivity
                                        // may have changed since the list loaded.
                                        if (type.equals("read")) {
                                            AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                                            alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_download));
                                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    if (AppUtils.isConnectedToNetwork(getMyActivity()))
                                                        new DownloadFileFromURL(fileModel.getFile_name()).execute("https://files-host.example/" + fileModel.getFile_url().replaceAll(" ", "%20"));
                                                    else
                                                        AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                                                }
                                            });
                                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            alertDialog.show();
                                        } else if (type.equals("open")) {
                                            // Opens the local copy at the same path the download
                                            // task writes to. Nothing here checks that the file
                                            // was downloaded first.
                                            AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                                            alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    String folderPath = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                                                    File directory = new File(folderPath);
                                                    // On API levels above Q, the base becomes the
                                                    // app-specific external folder, matching where
                                                    // DownloadFileFromURL saves on those versions.
                                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                                        ApplicationData.getInstance();
                                                        File file = ApplicationData.mMainContext.getExternalFilesDir("");
                                                        folderPath = file + "/mPolice/downloads/";
                                                    }
                                                    directory = new File(folderPath);
                                                    // Creates the folder if it is missing. It does
                                                    // nothing if the folder already exists.
                                                    directory.mkdirs();
                                                    File file = new File(directory, fileModel.getFile_name());

                                                    // Names ending in pdf go to the in-app viewer
                                                    // through the FilePath extra. Every other type is
                                                    // handed to FileOpen.openFile.
                                                    if (file.getAbsolutePath().endsWith("pdf")) {
                                                        Intent i = new Intent(getMyActivity(), ViewFileActivity.class);
                                                        i.putExtra("FilePath", file.getAbsolutePath());
                                                        startActivity(i);
                                                    } else {
                                                        FileOpen.openFile(getMyActivity(), file);
                                                    }

                                                    dialog.dismiss();
                                                }
                                            });
                                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            alertDialog.show();

                                        } else if (type.equalsIgnoreCase("card")) {
                                            //Redirect to another class
                                            FragmentPublicSubFolder fragmentPublicSubFolder = new FragmentPublicSubFolder();
                                            Bundle b = new Bundle();
                                            b.putString("folder_id", fileModel.getFolder_id());
                                            b.putString("folder_name", fileModel.getFolder_Name());
                                            fragmentPublicSubFolder.setArguments(b);
                                            getFragmentManager()
                                                    .beginTransaction()
                                                    .replace(R.id.parent_view, fragmentPublicSubFolder)
                                                    .addToBackStack(null)
                                                    .commit();
                                        }
                                    }
                                });
                                // The new adapter replaces any earlier one, so the list shows the
                                // freshly parsed rows.
                                rv_file_list.setAdapter(fileListAdapter);
                                fileListAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The dialog is dismissed before the null check. getMyActivity returns
                        // null once the fragment is detached, and in that case the snackbar is
                        // skipped.
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        if (getMyActivity() == null) return;
                        // Shows Volley's own message when it has one, and otherwise a generic
                        // fallback text.
                        AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), volleyError.getMessage() != null ? volleyError.getMessage() : getString(R.string.something_went_wrong));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("access_level", SharedPrefUtil.getAccessLevel(getMyActivity()));
                params.put("city_id", SharedPrefUtil.getcityid(getMyActivity()));
                return params;
            }
        };

        // The request runs on the app-wide queue held by ApplicationData.
        ApplicationData.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Binds the views and creates fileList. This must run before getPublicFileList.
     */
    private void init(View v) {
        rlPublicFolder = v.findViewById(R.id.rlPublicFolder);
        mSearchView = v.findViewById(R.id.search_view);

        // uid is an empty string when no "user_id" has been stored.
        pref = getMyActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        uid = pref.getString("user_id", "");

        rv_file_list = v.findViewById(R.id.rv_public_file_list);
        fileList = new ArrayList<FileListModel>();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so permissions the user revoked are asked for again when the screen
        // returns.
        checkAndRequestPermissions();
    }

    /**
     * Collects only the permissions not yet granted and asks for all of them in one request, made
     * through the activity with request code 1. If all are granted, nothing is requested.
     */
    private void checkAndRequestPermissions() {
        int readPermission = ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getMyActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
        }
    }

    /**
     * The cast throws ClassCastException if the host is not ActivityMain. The result is null when
     * the fragment is not attached.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Appending the separator keeps a sibling
     * such as "downloads2" from passing as inside "downloads". Example: for directory
     * /x/downloads, the file /x/downloads/../a.pdf becomes /x/a.pdf, which does not start with
     * "/x/downloads/", so the result is false. The directory itself also returns false.
     */
    private static boolean isWithinDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any request code not listed below falls through the switch and is ignored.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                // Handle camera permission result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera permission granted, proceed with capturing a new photo.
                    Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Uses the shared storage root, or on API levels above Q the app-specific
                    // external folder. In both branches the folder is created before the file path
                    // is built.
                    String folderPath = Environment.getExternalStorageDirectory() + "/";
                    File directory = new File(folderPath);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        ApplicationData.getInstance();
                        File file = ApplicationData.mMainContext.getExternalFilesDir("");
                        folderPath = file + "/";
                        directory = new File(folderPath);
                        directory.mkdirs();
                    } else {
                        directory.mkdirs();
                    }
                    // Every capture writes to the same temp.png, replacing the previous capture.
                    File outFile = new File(directory, "temp.png");
                    intentPicture.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority passed is the package name, so getUriForFile works only if a
                    // provider with that authority covers this folder.
                    intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getMyActivity(), getMyActivity().getPackageName(), outFile));
                    startActivityForResult(intentPicture, 3);
                } else {
                    // Camera permission not granted.
                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.camera_permission_not_granted));
                }
                break;
            case GALLERY_PERMISSION_REQUEST_CODE:
                // Handle gallery permission result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // gallery permission granted, proceed with selecting a picture.
                    Intent i = new Intent(Intent.ACTION_PICK);
                    // Limits the picker to images in shared media storage. The result returns with
                    // code 7.
                    i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(i, 7);
                } else {
                    // gallery permission not granted.
                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.gallery_permission_not_granted));
                }
                break;
            case DOCUMENT_PERMISSION_REQUEST_CODE:
                // Handle document permission result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // document permission granted, proceed with selecting document.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    String[] mimetypes = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.oasis.opendocument.presentation"};
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                    // Started from the activity rather than the fragment, so the result with code
                    // 4 goes to the activity's onActivityResult.
                    getMyActivity().startActivityForResult(intent, 4);
                } else {
                    // document permission not granted.
                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.document_permission_not_granted));
                }
                break;
        }
    }

    /**
     * Passes every result to the superclass only.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupSearchView() {
        // Keeps the field expanded and shows a submit button. Typing calls onQueryTextChange.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint(getMyActivity().getString(R.string.search_here));
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        try {
            if (fileListAdapter != null) fileListAdapter.filter(s);
        } catch (Exception ignored) {
        }
        return true;
    }


    /**
     * Downloads one URL given as params[0] into the downloads folder. The progress dialog is shown
     * in onPreExecute and dismissed in onPostExecute, and the background step returns null or an
     * error text.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * The name comes from the server and is joined to the downloads folder, so
         * isWithinDirectory checks it before writing.
         */
        String file_name;

        DownloadFileFromURL(String fileName) {
            file_name = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is visible for the
            // whole transfer.
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream input;
            try {
                URL url;
                URLConnection conection;
                url = new URL(params[0]);
                conection = url.openConnection();
                // Connecting first means an unreachable host fails with an IOException before any
                // folder or file is touched, and the exception text becomes the result.
                conection.connect();

                String folderPath = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                File directory = new File(folderPath);
                File outputFile;
                // On API levels above Q, the folder and the output file are both built from the
                // app-specific external folder. The containment check then compares paths under
                // the same root.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    ApplicationData.getInstance();
                    File file = ApplicationData.mMainContext.getExternalFilesDir("");
                    folderPath = file + "/mPolice/downloads/";
                    directory = new File(folderPath);
                    directory.mkdirs();

                    ApplicationData.getInstance();
                    file = ApplicationData.mMainContext.getExternalFilesDir("");
                    String outputPath = file + "/mPolice/downloads/" + file_name;
                    outputFile = new File(outputPath);
                } else {
                    // On older versions, the legacy folder under the shared storage root is
                    // created and the file is placed inside it.
                    directory.mkdirs();
                    String outputPath = Environment.getExternalStorageDirectory() + "/mPolice/downloads/" + file_name;
                    outputFile = new File(outputPath);
                }

                // file_name comes from the server response. A name such as "../a.pdf" resolves
                // outside the downloads folder and is rejected here before any bytes are written.
                // The exception is caught below and reported to the user.
                if (!isWithinDirectory(directory, outputFile)) {
                    throw new IOException("Invalid file name: " + file_name);
                }

                // The body is read only after the name check passes, so a rejected name transfers
                // nothing.
                input = conection.getInputStream();
                // try-with-resources closes both streams even when a read or write throws.
                try (BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                     FileOutputStream output = new FileOutputStream(outputFile)) {

                    // Copies in 1024-byte chunks, writing only count bytes each time. For example,
                    // a 2500-byte file is written as 1024, 1024 and 452 bytes.
                    byte[] data = new byte[1024];

                    int count;
                    while ((count = bufferedInputStream.read(data)) != -1)
                        output.write(data, 0, count);

                    output.flush();
                }

            } catch (final IOException e) {
                e.printStackTrace();
                return e.toString();
            } catch (final Exception e) {
                // Any other exception, such as a malformed URL or a missing path component, is
                // also turned into error text, so onPostExecute shows the failure message.
                e.printStackTrace();
                return e.toString();
            }

            // This returns null on success. On failure it returns the error text, and onPostExecute
            // then reports the failure instead of offering to open the file.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String error) {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            if (getMyActivity() == null) return;
            if (error != null) {
                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.something_went_wrong));
                return;
            }

            AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
            alertDialog.setMessage(getMyActivity().getString(R.string.download_complete));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Rebuilds the same folder path that doInBackground wrote to for this API
                    // level, so the file opened is the one just downloaded.
                    String folderPath = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                    File directory = new File(folderPath);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        ApplicationData.getInstance();
                        File file = ApplicationData.mMainContext.getExternalFilesDir("");
                        folderPath = file + "/mPolice/downloads/";
                        directory = new File(folderPath);
                        directory.mkdirs();
                    } else {
                        directory.mkdirs();
                    }
                    File file = new File(directory, file_name);

                    // A .pdf file opens in the in-app viewer through the FilePath extra, and other
                    // types go to FileOpen.openFile.
                    if (file.getAbsolutePath().endsWith(".pdf")) {
                        Intent i = new Intent(getMyActivity(), ViewFileActivity.class);
                        i.putExtra("FilePath", file.getAbsolutePath());
                        startActivity(i);
                    } else {
                        FileOpen.openFile(getMyActivity(), file);
                    }
                    dialog.dismiss();
                }
            });

            alertDialog.show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the title each time the screen resumes, such as when returning from a
        // sub-folder. requireNonNull throws if the activity has no action bar.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.files);
    }


}
