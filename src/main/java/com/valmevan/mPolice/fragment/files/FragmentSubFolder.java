/*
 * Shows the files of one personal folder fetched from a web service, filters them by the search
 * text, and adds new files from the camera or a document chooser. onCreateView reads the folder
 * from the "personalModel" argument, builds the list and requests the folder's files, adding their
 * sizes into totalFileSize. The floating button opens a menu whose choices check runtime
 * permissions and either start a picker or request permissions, so that onRequestPermissionsResult
 * starts it. Results return through onActivityResult, which resolves a local File, copying
 * documents in AsyncTaskAttachFile if needed. DescriptionDialog then asks for a description, and
 * addFileToDrive sends the file Base64-encoded and appends the server's reply to the list.
 */
package com.valmevan.mPolice.fragment.files;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.models.PersonalFolderModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.PathUtil;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Serves as its own search listener and as the click listener for the add button. Picker state
 * passes between callbacks through fields, so each of those fields holds only the most recent
 * pick.
 */
public class FragmentSubFolder extends Fragment implements SearchView.OnQueryTextListener, View.OnClickListener {

    /**
     * Runtime permission request codes. They are passed to requestPermissions and matched in
     * onRequestPermissionsResult, where each one restarts the action that needed the permission.
     * DOCUMENT_PERMISSION_REQUEST_CODE is also tested as an activity request code in
     * onActivityResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;

    private LinearLayout llSubFolder;
    private SearchView mSearchView;
    private RecyclerView rv_file_list;
    private TextViewVerdana txt_lbl_folder, data_not_available;
    private PersonalFolderAdapter fileListAdapter;
    private ArrayList<PersonalFolderModel> fileList;
    /**
     * The temp file the camera writes into. The capture result is handled in a later callback, so
     * the file is kept here between launching the camera and reading it back in attachmentGallery.
     */
    private File mPhotoFile;

    /**
     * Set when the user confirms the description dialog and sent as "desc" by addFileToDrive.
     */
    private String description = "";
    /**
     * Activity request codes for startActivityForResult, dispatched in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 111;
    private static final int REQUEST_DOC = 2222;
    /**
     * Written by the document branch of onActivityResult and by
     * AsyncTaskAttachFile.doInBackground, then read by onPostExecute. A failed copy sets it to
     * null.
     */
    private File attachedFile;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    private String folder_name = "";
    /**
     * Running total of the server-reported file_size values. addFileToDrive compares it with the
     * kilobyte size of a new file against a ceiling of 8192.
     */
    private long totalFileSize = 0L;

    public FragmentSubFolder() {
        // Required empty public constructor.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // this view contains the inflated layout for this fragment.
        // and we use this inflated layout to work with UI components.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_sub_folder);
        // onResume sets the same title again.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.files);
        // Must run before the folder label is set and before the fetch, because both use the views
        // and the fresh fileList that init creates.
        init(view);

        // The fragment needs a PersonalFolderModel under "personalModel" in its arguments. Without
        // them, getArguments returns null and this line throws. folder_name must be read before
        // getFileList, which sends it as a parameter.
        PersonalFolderModel personalFolderModel = (PersonalFolderModel) getArguments().getSerializable("personalModel");
        folder_name = personalFolderModel.getFolder_name();
        txt_lbl_folder.setText("Personal /" + folder_name);

        // The fetch runs only when a network connection is available. Otherwise the list stays
        // empty and only a snack bar is shown.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getFileList();
        } else {
            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
        }

        rv_file_list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        rv_file_list.setLayoutManager(layoutManager);

        setupSearchView();
        return view;
    }

    private void getFileList() {

        // LinkedHashMap keeps the parameters in insertion order. The capacity of 1 is only an
        // initial size, and the map grows to hold all three entries. Here parent_key is the same
        // id as the owner, while addFileToDrive sends the folder name as parent_key.
        HashMap<String, String> params = new LinkedHashMap<String, String>(1);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("folder_name", folder_name);
        params.put("parent_key", SharedPrefUtil.getSevarthId(getMyActivity()));

        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST,
                "https://app-server.example/hrms_webservices/twenty_ten/get_upload_file.php", params, new VolleyResponseListener<PersonalFolderModel>() {
                    @Override
                    public void onResponse(PersonalFolderModel[] response, String mMessage) {
                        // Results are appended to fileList and totalFileSize, which init resets
                        // each time the view is created.
                        if (response[0] != null) {
                            Collections.addAll(fileList, response);
                            rv_file_list.setVisibility(View.VISIBLE);

                            // The sum runs over the whole fileList, not only this response.
                            // Entries whose type flag is "1" or the text "null" (compared
                            // case-insensitively) are skipped. Example: flags "0"/100, "1"/40 and
                            // "0"/50 add 150 to totalFileSize.
                            for (int j = 0; j < fileList.size(); j++) {
                                PersonalFolderModel personalFolderModel = fileList.get(j);
                                if (!personalFolderModel.getType_flag().equalsIgnoreCase("1") &&
                                        !personalFolderModel.getType_flag().equalsIgnoreCase("null")) {
                                    totalFileSize = totalFileSize + Long.parseLong(personalFolderModel.getFile_size());
                                }
                            }
                            // A new adapter is built over the shared fileList on each response
                            // instead of notifying an existing one.
                            fileListAdapter = new PersonalFolderAdapter(getMyActivity(), fileList);
                            rv_file_list.setAdapter(fileListAdapter);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // On failure the list is hidden and the empty-state label shown, whatever
                        // was displayed before.
                        rv_file_list.setVisibility(View.GONE);
                        data_not_available.setVisibility(View.VISIBLE);
                        AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), message);
                    }
                }, PersonalFolderModel[].class);
    }


    /**
     * Method for initializing all UI components.
     *
     * @param view - View
     */
    private void init(View view) {
        llSubFolder = view.findViewById(R.id.llSubFolder);
        mSearchView = view.findViewById(R.id.search_view_personal);
        rv_file_list = view.findViewById(R.id.rv_personal_file_list);
        FloatingActionButton fab_add_file = view.findViewById(R.id.fab_add_file);
        // A fresh list and a zero total on each view creation mean that a recreated view neither
        // shows nor counts the earlier entries twice.
        fileList = new ArrayList<>();
        totalFileSize = 0L;
        fab_add_file.setOnClickListener(this);
        txt_lbl_folder = view.findViewById(R.id.txt_lbl_folder);
        data_not_available = view.findViewById(R.id.data_not_available);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling. Filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The adapter is created in the same callback that fills fileList. A non-empty list
        // therefore means the adapter exists, and the guard avoids calling filter on a null
        // adapter. Returning true marks the change as handled.
        if (fileList.size() > 0) {
            fileListAdapter.filter(query);
        }
        return true;
    }

    /**
     * Method for setting up the search view.
     */
    private void setupSearchView() {
        // Not iconified, so the text field is shown open instead of as a search icon.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint(getMyActivity().getString(R.string.search_here));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab_add_file) {
            showMenu();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so permissions the user revoked in the meantime are asked for
        // again.
        checkAndRequestPermissions();
    }

    private void checkAndRequestPermissions() {

        // Check for storage and camera permissions.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        // Only the permissions not yet granted are collected, so an already complete grant causes
        // no request.
        List<String> permissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(getMyActivity(), p);

            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(p);
            }
        }

        // Request the permissions that are not granted yet.
        if (!permissionsNeeded.isEmpty()) {
            // The request goes through the activity with code 1, so its result is delivered to the
            // activity's callback. The code also matches no case in this fragment's
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(getMyActivity(), permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    1);
        }
    }

    /**
     * Method for getting parent activity
     */
    private ActivityMain getMyActivity() {
        // Casts the host to ActivityMain. Before attach or after detach getActivity returns null,
        // and onPostExecute checks for that case.
        return (ActivityMain) getActivity();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case checks only grantResults[0]. For the camera request that is the CAMERA entry,
        // so capture proceeds even if the storage entries were refused.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no app can take a picture, and nothing is
                    // launched in that case.
                    if (intent.resolveActivity(getMyActivity().getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            ex.printStackTrace();
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            Uri photoUri;
                            // FileProvider turns the private file into a content URI that the
                            // camera app may write to. ApplicationData.PACKGE_NAME is the provider
                            // authority.
                            photoUri = FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, photoFile);
                            // Stored before launching so the result handler knows which file the
                            // camera filled.
                            mPhotoFile = photoFile;
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                        }
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case GALLERY_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // ACTION_PICK over the image collection. The result returns with
                    // REQUEST_GALLERY_PHOTO.
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(pickPhoto, REQUEST_GALLERY_PHOTO);
                } else {
                    Toast.makeText(getMyActivity(), R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case DOCUMENT_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();
                } else {
                    Toast.makeText(getMyActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific pictures folder on external storage. If it is unavailable and null is
        // returned, createTempFile falls back to the default temp directory.
        File storageDir = getMyActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * Each of the three buttons dismisses the menu after acting, whether it launched a picker or
     * requested permissions.
     */
    private void showMenu() {

        final Dialog dialog;
        dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);

        // The dialog spans the full screen width, with its height fitted to the menu content.
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        ImageButton imgDoc = dialog.findViewById(R.id.attachment_document);
        ImageButton imgCamera = dialog.findViewById(R.id.attachment_camera);
        ImageButton imgGallery = dialog.findViewById(R.id.attachment_gallery);

        imgDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Documents need both storage permissions. If either is missing, they are
                // requested, and onRequestPermissionsResult opens the chooser once the first one
                // is granted.
                if (ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getMyActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            DOCUMENT_PERMISSION_REQUEST_CODE);
                }
                dialog.dismiss();
            }
        });
        imgCamera.setOnClickListener((view) -> {

            // Below API 30, camera and both storage permissions must be granted. From API 30,
            // only CAMERA is checked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                    (ContextCompat.checkSelfPermission(getMyActivity(),
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getMyActivity(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getMyActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                // Below API 30, all three permissions are requested if any of them is missing.
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                    ContextCompat.checkSelfPermission(getMyActivity(),
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getMyActivity().getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        Uri photoUri;
                        photoUri = FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, photoFile);
                        mPhotoFile = photoFile;
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
            dialog.dismiss();
        });
        imgGallery.setOnClickListener((view) -> {
            // Same storage check as for documents. When permissions are missing, the image picker
            // is started later by the GALLERY_PERMISSION_REQUEST_CODE case.
            if (ContextCompat.checkSelfPermission(getMyActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getMyActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(pickPhoto, REQUEST_GALLERY_PHOTO);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        GALLERY_PERMISSION_REQUEST_CODE);
            }
            dialog.dismiss();
        });

        dialog.show();
    }


    /**
     * Method to open file chooser dialog.
     */
    private void showFileChooser() {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        String[] mimeTypes =
                {"text/*",
                        "application/pdf",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xlsx
                        "application/msword", // .doc
                        "application/vnd.ms-excel", // .xls
                        "application/vnd.ms-powerpoint", // .ppt
                        "application/vnd.oasis.opendocument.text", // .odt
                        "application/vnd.oasis.opendocument.spreadsheet", // .ods
                        "application/vnd.oasis.opendocument.presentation"}; // .odp
        target.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        target.addCategory(Intent.CATEGORY_OPENABLE);
        // Create the intent used to launch the chooser
        Intent intent = Intent.createChooser(target, "Select a File to Upload");
        try {
            // createChooser wraps the request. If no app handles it at all,
            // ActivityNotFoundException is caught and a toast is shown.
            startActivityForResult(intent, REQUEST_DOC);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method for attaching {@link Intent} selection.
     *
     * @param data        - Intent
     * @param requestCode - Request Code (ie requestCode)
     */
    private void attachmentGallery(Intent data, int requestCode) {

        try {
            String fileType = "";
            // The && short-circuits, so for the camera and gallery codes data is never read. A
            // capture result intent may carry no data. Other codes yield "vid" unless the URI text
            // contains "image". In the shown code this method is called only with
            // REQUEST_TAKE_PHOTO, so fileType comes out "img".
            if (!(requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_GALLERY_PHOTO) &&
                    !Objects.requireNonNull(data.getData()).toString().contains("image")) {
                fileType = "vid";
            } else {
                fileType = "img";
            }
            File file;
            // The camera file comes from mPhotoFile. Any other source is resolved through
            // MediaStore's DATA column.
            if (requestCode == REQUEST_TAKE_PHOTO) {
                file = mPhotoFile;
            } else { //Gallery
                String path = getRealPathFromUri(data.getData());
                file = new File(path);
            }

            if (fileType.equals("vid")
                    || requestCode == 3) {
                // Pattern.quote is needed because split takes a regex, and a bare "." would match
                // every character. The last dot-separated part is the extension. For code 7, a
                // "clip.JPG" name turns "vid" back into "img" because the match ignores case.
                if (requestCode == 7 && file.getName().split(Pattern.quote("."))[file.getName().split(Pattern.quote(".")).length - 1].matches("(?i)gif|png|jpg|jpeg")) {
                    fileType = "img";
                }
            }
            String filePath = getResources().getString(R.string.app_name) + (fileType.equals("img") ? "Images" : "");
            String extension = file.getName().split(Pattern.quote("."))[file.getName().split(Pattern.quote(".")).length - 1];

            // If the path does not exist, "emulated/0" is replaced by the name of each entry under
            // /storage until one resulting file exists. Example: /storage/emulated/0/DCIM/a.jpg
            // becomes /storage/X/DCIM/a.jpg for an entry named X.
            if (!file.exists()) {

                // Look for the same path on the other storage volumes
                File[] filesFolder = new File("/storage").listFiles();
                if (file.getAbsolutePath().contains("emulated/0")) {
                    for (File folder : filesFolder) {
                        if (!folder.getName().equals("")) {
                            File extFile = new File(file.getAbsolutePath().replaceFirst("emulated/0", folder.getName()));
                            if (extFile.exists()) {
                                file = new File(file.getAbsolutePath().replaceFirst("emulated/0", folder.getName()));
                                break;
                            }
                        }
                    }
                }
            }

            // 8388608 bytes is 8 × 1024 × 1024, that is 8 MiB. Files of that size or larger are
            // refused. This matches the 8192 KB ceiling in addFileToDrive.
            if (file.length() >= 8388608) {
                Toast.makeText(getMyActivity(), R.string.file_size_limit, Toast.LENGTH_LONG).show();
            } else {
                if (file.exists()) {

                    String filenamePATH = file.getName();
                    int size = (int) file.length();
                    // A zero-length file is reported as missing. A cancelled capture leaves the
                    // empty temp file from createImageFile, so it ends here instead of opening the
                    // dialog.
                    if (size > 0) {
                        DescriptionDialog(file);
                    } else {
                        Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception in the steps above is printed and swallowed without a message to the
            // user.
            e.printStackTrace();
        }
    }

    /**
     * Method to get Real image path
     *
     * @param contentUri - Content Uri
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Asks the resolver only for the DATA column. getColumnIndexOrThrow throws if the
            // provider lacks it.
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = getMyActivity().getContentResolver().query(contentUri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            // Only the first row is read. The finally block closes the cursor both after the
            // return and after an exception.
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Documents are handled only when the pick succeeded and returned data. The content URI is
        // copied to a real file off the main thread.
        if (requestCode == REQUEST_DOC) {
            if (resultCode == Activity.RESULT_OK && resultIntent != null) {
                Uri uri = resultIntent.getData();
                // Asynctask to attach doc
                new AsyncTaskAttachFile(uri).execute();
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // No resultCode check here. A cancelled capture is caught by the zero-size test in
            // attachmentGallery.
            attachmentGallery(resultIntent, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_GALLERY_PHOTO) {

        } else if (resultCode == Activity.RESULT_OK &&
                (requestCode == 3 || requestCode == 7)) {

            // Works in the external storage root, or from API 30 (SDK above Q) in the app's
            // external files folder. mkdirs does nothing when the folder already exists.
            final String APP_PATH = Environment.getExternalStorageDirectory() + "/";
            File appPathDir = new File(APP_PATH);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                final String APP_PATH_SDK30 = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/";
                appPathDir = new File(APP_PATH_SDK30);
                appPathDir.mkdirs();
            } else {
                appPathDir.mkdirs();
            }
            String fileType = "";
            // Code 3 is always "img". Code 7 is "vid" unless the returned URI text contains
            // "image".
            if (requestCode != 3 &&
                    !Objects.requireNonNull(resultIntent.getData()).toString().contains("image")) {
                fileType = "vid";
            } else {
                fileType = "img";
            }
            File file;
            // Code 3 reads a fixed temp.png in the working folder. Other codes resolve the
            // returned URI through AppUtils.getPath.
            if (requestCode == REQUEST_TAKE_PHOTO || requestCode == 3) {
                file = new File(appPathDir, "temp" + ".png");
            } else { //Gallery
                String path = AppUtils.getPath(getMyActivity(), resultIntent.getData());
                file = new File(path);
            }

            if (fileType.equals("vid")
                    || requestCode == 3) {
                if (requestCode == 7 && file.getName().split(Pattern.quote("."))[file.getName().split(Pattern.quote(".")).length - 1].matches("(?i)gif|png|jpg|jpeg")) {
                    fileType = "img";
                }
            }
            String[] pathArray = file.getName().split(Pattern.quote("."));
            // The extension is the text after the last dot. For example, "photo.final.jpeg" gives
            // "jpeg", and a name without a dot gives the whole name.
            String extension = pathArray[pathArray.length - 1];

            File filePath = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                filePath = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                filePath.mkdirs();
            } else {
                filePath.mkdirs();
            }
            String tempName = "temp" + "." + extension;
            // Copy target temp.<extension> in the downloads folder. It is reused, so each copy
            // overwrites the previous one.
            File path = new File(filePath, tempName);

            // Same volume fallback as in attachmentGallery, but here the candidate names come from
            // the entries of the downloads folder.
            if (!file.exists()) {

                File filePathSrc = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    filePathSrc = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                    filePathSrc.mkdirs();
                } else {
                    filePathSrc.mkdirs();
                }
                File APP_PATH_FOLDERS = new File(filePathSrc.getAbsolutePath());
                File[] filesFolder = APP_PATH_FOLDERS.listFiles();
                if (file.getAbsolutePath().contains("emulated/0")) {
                    for (File folder : filesFolder) {
                        if (!folder.getName().equals("")) {
                            File extFile = new File(file.getAbsolutePath().replaceFirst("emulated/0", folder.getName()));
                            if (extFile.exists()) {
                                file = new File(file.getAbsolutePath().replaceFirst("emulated/0", folder.getName()));
                                break;
                            }
                        }
                    }
                }
            }

            // Same 8 MiB ceiling as attachmentGallery, reported in a snack bar instead of a toast.
            if (file.length() >= 8388608) {
                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.file_size_limit));

            } else {

                if (file.exists()) {

                    File imgFile;

                    // Images pass through the Common image URI helpers. Everything else is copied
                    // to temp.<extension> first.
                    if (fileType.equalsIgnoreCase("img")) {
                        Uri tempUri = Common.getImageUri(getMyActivity(), file.getAbsolutePath());

                        // CALL THIS METHOD TO GET THE ACTUAL PATH
                        imgFile = Common.getFileFromURI(getMyActivity(), tempUri);
                    } else {
                        imgFile = Common.copyFile(file.getAbsolutePath(), path.getAbsolutePath());
                    }

                    File destDir = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        destDir = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                        destDir.mkdirs();
                    } else {
                        destDir.mkdirs();
                    }
                    // The final name is built from the type, the current milliseconds and the
                    // extension, for example img_<millis>.png. Distinct moments therefore give
                    // distinct names in the downloads folder.
                    File dest = new File(destDir, fileType + "_" + System.currentTimeMillis() + "." + extension);
                    imgFile.renameTo(dest);
                    DescriptionDialog(dest);
                } else {
                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.file_does_not_exist));
                }
            }
        } else if (resultCode == Activity.RESULT_OK &&
                requestCode == DOCUMENT_PERMISSION_REQUEST_CODE) {
            // The path is resolved with PathUtil. When it exists locally, the file is copied into
            // the downloads folder under its own name and attached.
            final Uri uri = resultIntent.getData();
            // Get the File path from the Uri
            String path = PathUtil.getPath(getMyActivity(), uri);
            if (path != null) {
                // Initializing the file
                File localFile = new File(path);

                if (localFile.exists()) {
                    // Copy the document into the downloads folder
                    File filePathSrc = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        filePathSrc = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                        filePathSrc.mkdirs();
                    } else {
                        filePathSrc.mkdirs();
                    }
                    String filename = localFile.getName();

                    File path1 = new File(filePathSrc, filename);

                    // attachedFile holds the copy, not the source, so the upload reads from the
                    // app's folder.
                    attachedFile = Common.copyFile(path, path1.getAbsolutePath());

                    DescriptionDialog(attachedFile);
                } else {
                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.file_does_not_exist));
                }
            } else {
                // No local path, so copy the document from its content Uri in the background
                new AsyncTaskAttachFile(resultIntent.getData()).execute();
            }
        }
    }

    /**
     * Method for taking the file description before upload.
     *
     * @param file - File selected by user
     */
    private void DescriptionDialog(File file) {

        final Dialog dialog;
        dialog = new Dialog(getMyActivity());
        // Not cancelable, so only the two buttons close it. Back or an outside touch leaves it
        // open.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.description_dialog);

        Objects.requireNonNull(dialog.getWindow()).setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final EditText editText_desc = dialog.findViewById(R.id.editText_desc);
        Button button_desc = dialog.findViewById(R.id.button_desc);
        Button button_no = dialog.findViewById(R.id.button_no);

        button_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty description keeps the dialog open with an error on the field.
                // Whitespace alone counts as text.
                if (editText_desc.getText().toString().isEmpty()) {
                    editText_desc.setError(getMyActivity().getString(R.string.please_enter_file_description));
                } else {
                    dialog.dismiss();
                    // Stored in the field before addFileToDrive runs, because the upload reads
                    // description from there.
                    description = editText_desc.getText().toString();
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        // Sends the file with type flag "0". When offline, nothing is sent and the
                        // chosen file is not kept for a retry.
                        addFileToDrive(file, "0");
                    } else {
                        AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content),
                                getString(R.string.please_check_internet_connection));
                    }
                    // After entering description in dialog hide keyboard
                    hideKeyboard(v);
                }
            }
        });

        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Method to hide keyboard
     *
     * @param v - View
     */
    public void hideKeyboard(View v) {
        InputMethodManager inputManager = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the button's window token. The flags value 0 requests no special hide behaviour.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Method to upload file to Server.
     *
     * @param file - upload file
     */
    private void addFileToDrive(File file, String mTypeFlag) {

        long size;
        HashMap<String, String> params = new LinkedHashMap<String, String>(1);

        // Kilobytes rounded down. For example, 5000 bytes gives 4, so any file under 1024 bytes
        // counts as 0.
        size = FileSizeInKB(file);
        // Sends nothing once the total would pass 8192. Example: a total of 8000 plus a 300 KB
        // file gives 8300, which is refused with a snack bar.
        if (totalFileSize + size > 8192) {
            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.your_storage_limit_exceeded_by));
            return;
        } else {
            params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
            // Spaces are removed from the sent name, for example "my report.pdf" becomes
            // "myreport.pdf". The local file keeps its name.
            params.put("file_name", file.getName().replace(" ", "").replace("  ", "").trim());
            params.put("desc", description);
            params.put("file_size", size + "");
            params.put("type_flag", mTypeFlag);
            String folderName = folder_name.replace(" ", "").replace("  ", "").trim();
            params.put("folder_name", folderName);
            // Both folder_name and parent_key carry the folder name with spaces removed.
            params.put("parent_key", folderName);

            // The whole file is read into one array sized from file.length(). Base64.DEFAULT
            // breaks the encoded text into lines. try-with-resources closes the stream.
            try (FileInputStream fileInputStreamReader = new FileInputStream(file.getAbsoluteFile())) {
                byte[] bytes = new byte[(int) file.length()];
                fileInputStreamReader.read(bytes);
                String encodedfile = Base64.encodeToString(bytes, Base64.DEFAULT);
                params.put("file_name_base64", encodedfile);
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST,
                "https://app-server.example/hrms_webservices/twenty_ten/file_upload.php", params, new VolleyResponseListener<PersonalFolderModel>() {
                    @Override
                    public void onResponse(PersonalFolderModel[] response, String mMessage) {
                        // The reply entries are appended to the list already shown, not replacing
                        // it.
                        if (response[0] != null) {
                            Collections.addAll(fileList, response);
                            rv_file_list.setVisibility(View.VISIBLE);

                            // Only the reply's entries are summed, and only those with a null
                            // folder name. Unlike getFileList, type flags play no part here.
                            for (int j = 0; j < response.length; j++) {
                                PersonalFolderModel personalFolderModel = response[j];
                                if (personalFolderModel.getFolder_name() == null) {
                                    totalFileSize = totalFileSize + Long.parseLong(personalFolderModel.getFile_size());
                                }
                            }
                            fileListAdapter = new PersonalFolderAdapter(getMyActivity(), fileList);
                            rv_file_list.setAdapter(fileListAdapter);
                            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), mMessage);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // The list is hidden only if nothing is left to show. Otherwise the
                        // current files stay visible next to the error message.
                        if (fileList.isEmpty()) {
                            rv_file_list.setVisibility(View.GONE);
                            data_not_available.setVisibility(View.VISIBLE);
                        }
                        AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), message);
                    }
                }, PersonalFolderModel[].class);
    }

    /**
     * Method for get File size in kilobytes.
     *
     * @param file - File
     * @return - long length (in kilobytes)
     */
    private long FileSizeInKB(File file) {
        // Integer division by 1024 rounds down.
        return file.length() / 1024;
    }


    /**
     * AsyncTask that copies a selected file into the downloads folder.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {

        /**
         * Shown in onPreExecute and dismissed at the end of onPostExecute, so it is not cancelable
         * by the user while the copy runs.
         */
        private ProgressDialog pDialog;

        Uri returnUri;

        public AsyncTaskAttachFile(Uri uri) {
            this.returnUri = uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after the copy. attachedFile is the field set in
            // doInBackground, so no other attachment should start in between. A failed copy
            // leaves it null.
            if (attachedFile != null) {
                DescriptionDialog(attachedFile);
            } else if (getMyActivity() != null) {
                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.file_does_not_exist));
            }

            pDialog.dismiss();
        }

        @Override
        protected String doInBackground(String... strings) {

            //Fetch details about the file
            Cursor returnCursor =
                    getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            // Index of the DISPLAY_NAME column of OpenableColumns, read from the first row after
            // moveToFirst.
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }

            InputStream input = null;
            try {
                // Destination folder, app-specific from API 30 (SDK above Q). It is created if
                // absent.
                String filePath = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                File filePathSrc = new File(filePath);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    filePath = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                    filePathSrc = new File(filePath);
                    filePathSrc.mkdirs();
                } else {
                    filePathSrc.mkdirs();
                }
                if (returnCursor != null) {
                    // new File(...).getName() keeps only the last segment of the display name, so
                    // a name like "a/b.pdf" becomes "b.pdf" and the copy stays in the downloads
                    // folder.
                    String displayName = new File(returnCursor.getString(nameIndex)).getName();
                    attachedFile = new File(filePathSrc, displayName);
                }
                // The content is streamed from the URI, which works even when PathUtil found no
                // local path.
                input = getMyActivity().getContentResolver().openInputStream(returnUri);
                OutputStream output = null;

                try {
                    if (attachedFile != null)
                        output = new FileOutputStream(attachedFile);

                    // The file is copied in 4 KiB chunks. read returns -1 at the end of the
                    // stream, and only the bytes read in each pass are written.
                    byte[] buffer = new byte[4 * 1024]; // or other buffer size
                    int read;

                    while ((read = input.read(buffer)) != -1) {
                        if (output != null) {
                            output.write(buffer, 0, read);
                        }
                    }

                    if (output != null) {
                        output.flush();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy clears the field, so onPostExecute shows "file does not exist"
                    // instead of opening the description dialog.
                    attachedFile = null;
                } finally {
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Raised by openInputStream when the URI cannot be opened. Clearing the field has
                // the same effect as above.
                attachedFile = null;
            } finally {
                // The cursor and input stream are closed on every path. The output stream was
                // closed in the inner finally block.
                try {
                    if (returnCursor != null) {
                        returnCursor.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The return value is unused, because onPostExecute reads attachedFile instead.
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, not only when the view is created.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.files);
    }
}
