/*
 * Shows the signed-in user's personal file list and lets them add files and folders to it through
 * web service calls. onCreateView loads the list with getFileList, which fills fileList and
 * totalFileSize and builds the adapter that the search view filters. A file can come from the
 * camera, the gallery or a document chooser. It is copied into the app's download folder, given a
 * description in DescriptionDialog and sent by addFileToDrive as Base64. FolderDialog uses the
 * same upload call with type flag "1" to create a folder. The fields path, downloadPath,
 * description, folder_name and attachedFile carry state between these callbacks, so the dialogs
 * and results depend on the values set by the earlier step.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.models.PersonalFolderModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.Common;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import static android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION;

/**
 * The fragment is its own search listener and click listener. The FAB registered in init is the
 * only view that reaches onClick.
 */
public class FragmentPersonalFolder extends Fragment implements SearchView.OnQueryTextListener, View.OnClickListener {
    private static final int REQUEST_GALLERY_PHOTO = 7;
    private static final int CAMERA_CAPTURE = 103;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private RecyclerView rv_file_list;
    private SearchView mSearchView;
    /**
     * Set only by AsyncTaskAttachFile.doInBackground and read in its onPostExecute. A null value
     * there means the document copy failed.
     */
    private File attachedFile;
    File filepath;
    /**
     * description and folder_name are filled by the dialogs just before addFileToDrive reads them.
     * path is the base folder for camera output. downloadPath is recomputed before each copy.
     */
    private String description = "", folder_name = "", path, downloadPath;
    private PersonalFolderAdapter fileListAdapter;
    private ArrayList<PersonalFolderModel> fileList;
    /**
     * Running total of stored file sizes reported by the server. addFileToDrive compares it with
     * the 8192 limit before uploading, and each successful upload adds to it.
     */
    private long totalFileSize;
    private TextViewVerdana data_not_available;
    private LinearLayout llIndivFolder;
    private TextViewVerdana txt_lbl_folder;

    public FragmentPersonalFolder() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be an ActivityMain, because getMyActivity casts to it and the action bar
        // title is set through it.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.individual_folder_fragment);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.files);

        init(view);

        txt_lbl_folder.setText(getMyActivity().getString(R.string.personal));

        // Without a network connection the list is never requested, so the adapter stays null
        // until an upload succeeds.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getFileList();
        } else {
            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
        }

        // Above Android 10 the app-specific folder is used in place of the shared download path.
        downloadPath = SConst.DownloadFilePath;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            downloadPath = SConst.newFolderpath;

        rv_file_list.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyActivity());
        rv_file_list.setLayoutManager(linearLayoutManager);

        setupSearchView();

        // Camera results are read back from this folder. It is computed the same way as mediaDir
        // in the camera button handler, so both point at the same place.
        path = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            path = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        return view;
    }

    /**
     * Posts the user's Sevarth id as both sevarth_number and parent_key, with an empty
     * folder_name, which selects the top-level personal folder. The response is appended to
     * fileList, so calling this twice would list entries twice.
     */
    private void getFileList() {

        final HashMap<String, String> params = new LinkedHashMap<>(1);

        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));

        params.put("folder_name", "");

        params.put("parent_key", SharedPrefUtil.getSevarthId(getMyActivity()));

        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_upload_file.php",  params, new VolleyResponseListener<PersonalFolderModel>() {
            @Override
            public void onResponse(PersonalFolderModel[] response, String message) {
                // Only the first element is checked. An empty response array would throw here
                // rather than reach onError.
                if (response[0] != null) {
                    Collections.addAll(fileList, response);
                    rv_file_list.setVisibility(View.VISIBLE);

                    for (int k = 0; k < fileList.size(); k++) {
                        PersonalFolderModel personalFolderModel = fileList.get(k);

                        // Folders are skipped. An entry with type_flag "1" or the literal string
                        // "null" adds nothing, and every other entry must carry a numeric
                        // file_size or parseLong throws. Example: sizes "120" and "300" give a
                        // total of 420.
                        if (!personalFolderModel.getType_flag().equalsIgnoreCase("1") && !personalFolderModel.getType_flag().equalsIgnoreCase("null")) {
                            totalFileSize += Long.parseLong(personalFolderModel.getFile_size());
                        }
                    }
                    fileListAdapter = new PersonalFolderAdapter(getMyActivity(), fileList);
                    rv_file_list.setAdapter(fileListAdapter);
                }
            }

            @Override
            public void onError(String message) {
                rv_file_list.setVisibility(View.GONE);
                data_not_available.setVisibility(View.VISIBLE);
            }
        }, PersonalFolderModel[].class);

    }

    /**
     * Binds the views and resets the list state. fileList is recreated, and totalFileSize restarts
     * at zero, each time the view is built.
     */
    private void init(View view) {
        llIndivFolder = view.findViewById(R.id.llIndivFolder);
        mSearchView = view.findViewById(R.id.search_view_personal);
        rv_file_list = view.findViewById(R.id.rv_personal_file_list);
        data_not_available = view.findViewById(R.id.data_not_available);
        FloatingActionButton fab_add_file = view.findViewById(R.id.fab_add_file);
        fileList = new ArrayList<>();
        fileList.clear();
        totalFileSize = 0L;

        txt_lbl_folder = view.findViewById(R.id.txt_lbl_folder);

        fab_add_file.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_add_file:
                showMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a bottom-style menu offering document, camera, gallery and new folder. Each option
     * closes the menu after it starts its action.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.action_menu_personal);
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageButton btnDocument = dialog.findViewById(R.id.attachment_document);
        ImageButton btnCamera = dialog.findViewById(R.id.attachment_camera);
        ImageButton btnGallery = dialog.findViewById(R.id.attachment_gallery);
        ImageButton btn_folder = dialog.findViewById(R.id.folder_new);

        btnDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage permissions must already be granted. Otherwise they are requested
                // with DOCUMENT_PERMISSION_REQUEST_CODE, and the chooser opens from
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOCUMENT_PERMISSION_REQUEST_CODE);
                }
                dialog.dismiss();
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 30, camera and both storage permissions are needed. From API 30 only
                // the camera permission is checked. Otherwise capture starts directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File mediaDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        // The temporary capture file is path/temp.jpg. onActivityResult reads it
                        // back for CAMERA_CAPTURE.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                            mediaDir = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        mediaDir.mkdirs();
                        filepath = new File(mediaDir.getAbsolutePath() + "/temp.jpg");
                        cameraIntent.setFlags(FLAG_GRANT_READ_URI_PERMISSION);
                        // The FileProvider authority is the package name, so the provider declared
                        // in the manifest must use that authority or getUriForFile throws. That
                        // failure is caught by the toast below.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (Exception anfe) {
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                }
                dialog.dismiss();
            }
        });

        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No permission check is made here. The picked item's URI comes back in
                // onActivityResult under REQUEST_GALLERY_PHOTO.
                Intent gallery_Int = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                gallery_Int.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(gallery_Int, REQUEST_GALLERY_PHOTO);
                dialog.dismiss();
            }
        });

        btn_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderDialog();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs each time the fragment starts, so any permission that is still denied is asked for
        // again on every return to this screen.
        checkAndRequestPermissions();
    }

    /**
     * Collects only the permissions not yet granted. Example: with only CAMERA missing, the
     * request contains just CAMERA.
     */
    private void checkAndRequestPermissions() {

        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(getMyActivity(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // The request goes through the activity with code 1, so its result goes to the
            // activity and matches no case in this fragment's handler.
            ActivityCompat.requestPermissions(getMyActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
        }
    }

    /**
     * Returns null once the fragment is detached. Callbacks that arrive after that would fail when
     * they use the result.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Only the first grant result is checked. For the camera request that is CAMERA, even though
     * storage permissions were asked for in the same request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // This capture path writes temp.png and uses request code 3, unlike the menu
                    // path, which writes temp.jpg with CAMERA_CAPTURE. onActivityResult handles
                    // both names.
                    File photoFile = new File(path, "temp.png");
                    takePictureIntent.setFlags(FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getMyActivity(), getMyActivity().getPackageName(), photoFile));
                    startActivityForResult(takePictureIntent, 3);
                } else {
                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.camera_permission_not_granted));
                }
                break;
            case REQUEST_GALLERY_PHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent gallery_Int = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    gallery_Int.setType("image/*");
                    startActivityForResult(gallery_Int, REQUEST_GALLERY_PHOTO);
                } else {
                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.gallery_permission_not_granted));
                }
                break;
            case DOCUMENT_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();
                } else {
                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.document_permission_not_granted));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Declares the document MIME types the chooser accepts: text, PDF, Word, Excel, PowerPoint and
     * OpenDocument formats.
     */
    private void showFileChooser() {
        String ods = "application/vnd.oasis.opendocument.spreadsheet";
        String odp = "application/vnd.oasis.opendocument.presentation";
        String docx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        String xlsx = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        String ppt = "application/vnd.ms-powerpoint";
        String txt = "text/*";
        String xls = "application/vnd.ms-excel";
        String doc = "application/msword";
        String odt = "application/vnd.oasis.opendocument.text";
        String pdf = "application/pdf";

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{txt, pdf, docx, xlsx, doc, xls, ppt, odt, ods, odp});
        intent.setFlags(FLAG_GRANT_READ_URI_PERMISSION);
        // CATEGORY_OPENABLE limits results to URIs that can be opened as streams, which
        // AsyncTaskAttachFile relies on through openInputStream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // The permission request code is reused as the activity request code. The document
            // branch of onActivityResult keys on this value.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), DOCUMENT_PERMISSION_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelled results, or ones with other codes, fall through and do nothing. Image results are
     * copied, checked and renamed synchronously here, while documents go to AsyncTaskAttachFile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 is the capture started from onRequestPermissionsResult, and its output is
        // read back from path/temp.png. CAMERA_CAPTURE is the capture started from the menu, written
        // to path/temp.jpg.
        if (resultCode == Activity.RESULT_OK && (requestCode == 3 || requestCode == CAMERA_CAPTURE || requestCode == REQUEST_GALLERY_PHOTO)) {

            String type = "img";
            // Gallery items start as "img" and become "vid" when their URI text lacks "image". The
            // extension check below can turn them back into "img".
            if (requestCode == REQUEST_GALLERY_PHOTO) {
                if (!Objects.requireNonNull(data.getData()).toString().contains("image"))
                    type = "vid";
            }

            File sourceFile;
            // Camera results come from fixed names under path. Gallery results are resolved to a
            // filesystem path by AppUtils.getPath.
            if (requestCode == 3)
                sourceFile = new File(path, "temp.png");
            else if (requestCode == CAMERA_CAPTURE)
                sourceFile = new File(path, "temp.jpg");
            else
                sourceFile = new File(AppUtils.getPath(getMyActivity(), data.getData()));

            if (requestCode == REQUEST_GALLERY_PHOTO) {
                // Takes the text after the last dot and matches it case-insensitively. Example:
                // "clip.JPEG" gives "JPEG", which matches, so type is "img".
                if (sourceFile.getName().split("\\.")[sourceFile.getName().split("\\.").length - 1].matches("(?i)gif|png|jpg|jpeg"))
                    type = "img";
            }

            // With no dot in the name, the whole name becomes the suffix. Example:
            // "photo.final.jpg" gives "jpg", while "scan" gives "scan".
            String suffix = sourceFile.getName().split("\\.")[sourceFile.getName().split("\\.").length - 1];

            // for copy file in mPolice folder
            downloadPath = SConst.DownloadFilePath;
            // Above Android 10 the copy goes to mPolice/Downloads inside the app-specific folder,
            // which is created if missing.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                File mFolderFile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/Downloads/");
                mFolderFile.mkdirs();
                downloadPath = mFolderFile.getAbsolutePath();
            }
            // Staging name for the copy. It is renamed with a unique name once the size check
            // passes.
            File tmpFile = new File(downloadPath, "temp." + suffix);


            // Resolve the file on another storage volume when the path points to primary storage
            if (!sourceFile.exists()) {
                // Looks through the child names of path as candidate replacements for the
                // "emulated/0" segment. The first candidate whose rewritten path exists is used.
                File file = new File(path);
                File[] listFile;
                listFile = file.listFiles();
                // Example: for /storage/emulated/0/DCIM/a.jpg and a child named X, the candidate
                // is /storage/X/DCIM/a.jpg. If path cannot be listed, listFile is null.
                if (sourceFile.getAbsolutePath().contains("emulated/0")) {
                    for (File items : listFile) {
                        if (!items.getName().equals("")) {
                            File replacedFile = new File(sourceFile.getAbsolutePath().replaceFirst("emulated/0", items.getName()));
                            if (replacedFile.exists()) {
                                sourceFile = new File(sourceFile.getAbsolutePath().replaceFirst("emulated/0", items.getName()));
                                break;
                            }
                        }
                    }
                }
            }

            // 8 MB limit
            if (sourceFile.length() >= 8388608L) {
                // 8388608 bytes is 8 × 1024 × 1024. A 9,000,000-byte photo is refused here before
                // any copy is made.
                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.file_size_limit));
            } else {
                if (sourceFile.exists()) {
                    // Copies first and then renames, so the source is untouched. The rename gives
                    // names such as img_<millis>.jpg, unique per millisecond.
                    File copy = Common.copyFile(sourceFile.getAbsolutePath(), tmpFile.getAbsolutePath());
                    downloadPath = SConst.DownloadFilePath;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        File mFolderFile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/Downloads/");
                        mFolderFile.mkdirs();
                        downloadPath = mFolderFile.getAbsolutePath();
                    }
                    // downloadPath is computed again here because the copy above may have changed
                    // it.
                    File renamedFile = new File(downloadPath, type + "_" + System.currentTimeMillis() + "." + suffix);
                    copy.renameTo(renamedFile);
                    // The upload happens only after the user enters a description. Cancelling the
                    // dialog leaves the renamed copy on disk without uploading it.
                    DescriptionDialog(renamedFile);
                } else
                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.file_does_not_exist));
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == DOCUMENT_PERMISSION_REQUEST_CODE) {
            // Document copying runs off the main thread. The description dialog opens from
            // onPostExecute once the copy has finished.
            new AsyncTaskAttachFile(data.getData()).execute();

        }
    }

    /**
     * Modal dialog that will not close on an outside touch. An empty description shows an error
     * and keeps the dialog open, so every upload has a non-empty desc.
     */
    private void DescriptionDialog(final File file) {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.description_dialog);
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final EditText editText_desc;
        Button button_desc, button_no;

        editText_desc = dialog.findViewById(R.id.editText_desc);
        button_desc = dialog.findViewById(R.id.button_desc);
        button_no = dialog.findViewById(R.id.button_no);

        button_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so input of only spaces is accepted.
                if (editText_desc.getText().toString().isEmpty()) {
                    editText_desc.setError(getMyActivity().getString(R.string.please_enter_file_description));
                } else {
                    dialog.dismiss();
                    description = editText_desc.getText().toString();
                    addFileToDrive(file, "0");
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
     * Builds one of two parameter sets for the same upload endpoint. type_flag "1" creates a
     * folder named folder_name with empty file fields. Any other flag uploads the file's bytes
     * with its name, description and size.
     */
    private void addFileToDrive(File file, String type_flag) {

        final HashMap<String, String> param = new LinkedHashMap<>(1);
        // Folder names have all spaces removed before sending. Example: "Case Files" becomes
        // "CaseFiles".
        if (type_flag.equalsIgnoreCase("1")) {
            param.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
            param.put("file_name", "");
            param.put("folder_name", folder_name.replace(" ", "").replace("  ", "").trim());
            param.put("desc", "");
            param.put("file_name_base64", "");
            param.put("file_size", "");
            param.put("type_flag", type_flag);
            param.put("parent_key", SharedPrefUtil.getSevarthId(getMyActivity()));
        } else {
            // Size in whole kilobytes, rounded down, so a 1,500-byte file counts as 1.
            long newFileSize = FileSizeInKB(file);
            // Example: with a stored total of 8000 and a 300 KB file, 8300 is over 8192, so a
            // snackbar is shown and nothing is sent.
            if ((totalFileSize + newFileSize) > 8192) {
                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.your_storage_limit_exceeded_by));
                return;
            } else {
                param.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                // Only the name sent to the server loses its spaces. The file on disk keeps its
                // name, so "my doc.pdf" is sent as "mydoc.pdf".
                param.put("file_name", file.getName().replace(" ", "").replace("  ", "").trim());
                param.put("desc", description);
                param.put("file_size", newFileSize + "");
                param.put("type_flag", type_flag);
                param.put("folder_name", "");
                param.put("parent_key", SharedPrefUtil.getSevarthId(getMyActivity()));
                // The whole file is read into one array sized from file.length() and encoded as
                // Base64 with line breaks. If reading fails, file_name_base64 is left out of the
                // parameters.
                try (FileInputStream fis = new FileInputStream(file.getAbsoluteFile())) {
                    byte[] fileBytes = new byte[(int) file.length()];
                    fis.read(fileBytes);
                    param.put("file_name_base64", Base64.encodeToString(fileBytes, Base64.DEFAULT));     // this is to upload file
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Both uploads and folder creation append the server's returned entries to fileList and
        // rebuild the adapter, so the list reflects the new item without a reload.
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/file_upload.php", param, new VolleyResponseListener<PersonalFolderModel>() {
            @Override
            public void onResponse(PersonalFolderModel[] response, String message) {
                if (response[0] != null) {
                    Collections.addAll(fileList, response);
                    rv_file_list.setVisibility(View.VISIBLE);

                    // This loop adds sizes only for entries whose folder name is null. That
                    // differs from getFileList, which filters on type_flag.
                    for (int k=0; k < response.length; k++) {
                        PersonalFolderModel personalFolderModel = response[k];
                        if (personalFolderModel.getFolder_name() == null) {
                            totalFileSize += Long.parseLong(personalFolderModel.getFile_size());
                        }
                    }

                    fileListAdapter = new PersonalFolderAdapter(getMyActivity(), fileList);
                    rv_file_list.setAdapter(fileListAdapter);
                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), message);
                }
            }

            @Override
            public void onError(String message) {
                // The empty-state view is shown only when nothing was listed before. A failed
                // upload leaves an existing list visible.
                if (fileList.isEmpty()) {
                    rv_file_list.setVisibility(View.GONE);
                    data_not_available.setVisibility(View.VISIBLE);
                }
                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), message);

            }
        }, PersonalFolderModel[].class);

    }

    /**
     * Copies a picked document into the download folder in the background. It is an inner class,
     * so it writes the fragment's attachedFile and downloadPath fields directly.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        /**
         * The content URI returned by the document chooser.
         */
        Uri uri;

        public AsyncTaskAttachFile(Uri uri) {
            this.uri = uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking progress dialog prevents other actions until onPostExecute dismisses
            // it.
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage(getString(R.string.please_wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }


        @Override
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);
            // onPostExecute runs on the main thread after doInBackground has finished writing, so
            // the dialog receives a fully copied file. A failed copy leaves attachedFile null.
            if (attachedFile != null) {
                DescriptionDialog(attachedFile);
            } else if (getMyActivity() != null) {
                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.file_does_not_exist));
            }
            pDialog.dismiss();
        }


        /**
         * The strings argument and the return value are unused. The outcome is passed back only
         * through attachedFile.
         */
        @Override
        protected String doInBackground(String... strings) {
            // The query, since it only applies to a single document, will only return
            // one row. There's no need to filter, sort, or select fields, since we want
            // all fields for one document.
            Cursor cursor = null;
            InputStream in = null;
            try {
                cursor = getMyActivity().getContentResolver()
                        .query(uri, null, null, null, null);

                // If the provider has no DISPLAY_NAME column, getColumnIndex returns -1 and
                // getString on it fails.
                int nameIndex = 0;
                if (cursor != null) {
                    nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                }

                if (cursor != null) {
                    cursor.moveToFirst();
                }

                String mFileName = "";
                if (cursor != null) {
                    // The display name is read from the first row.
                    mFileName = cursor.getString(nameIndex);
                }
                OutputStream out = null;

            /*for copy file in mPolice folder*/
                downloadPath = SConst.DownloadFilePath;
                // Same folder choice as in onActivityResult, so images and documents end up in the
                // same place.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    File mFolderFile = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/Downloads/");
                    mFolderFile.mkdirs();
                    downloadPath = mFolderFile.getAbsolutePath();
                }
                File folder = new File(downloadPath);
                folder.mkdirs();

                if (cursor != null) {
                    // Only the last path segment of the display name is kept, so the copy cannot
                    // land outside the folder. A name that already exists there is overwritten.
                    attachedFile = new File(folder, new File(mFileName).getName());
                }
                in = getMyActivity().getContentResolver().openInputStream(uri);
                try {
                    if (attachedFile != null) {
                        out = new FileOutputStream(attachedFile);
                    }
                    // Copies in 4096-byte chunks until read returns -1. A zero-length document
                    // produces an empty file.
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        if (out != null) {
                            out.write(buf, 0, len);
                        }
                    }

                    if (out != null) {
                        out.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy clears attachedFile so that onPostExecute shows the "file does
                    // not exist" message.
                    attachedFile = null;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // openInputStream throws FileNotFoundException when the URI cannot be opened. That
                // also clears attachedFile.
                attachedFile = null;
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The outer finally block closes the cursor and the input stream on every path. The
            // output stream is closed by the inner finally block.
            return null;
        }
    }

    /**
     * Integer division rounds down, so any file under 1024 bytes counts as 0 KB.
     */
    private long FileSizeInKB(File file) {
        return file.length() / 1024; // Size in KB
    }

    /**
     * Reuses the description dialog layout, with a folder header and hint. On confirm it stores
     * folder_name and calls addFileToDrive with flag "1", passing a placeholder File that the
     * folder branch never reads.
     */
    private void FolderDialog() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.description_dialog);
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final EditText editText_desc;
        Button button_desc, button_no;

        editText_desc = dialog.findViewById(R.id.editText_desc);

        TextViewVerdana tv_header = dialog.findViewById(R.id.tv_header);
        tv_header.setText(getMyActivity().getString(R.string.enter_folder_name));
        editText_desc.setHint(getString(R.string.please_enter_folder_name));

        button_desc = dialog.findViewById(R.id.button_desc);
        button_no = dialog.findViewById(R.id.button_no);

        button_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText_desc.getText().toString().isEmpty()) {
                    editText_desc.setError(getMyActivity().getString(R.string.please_enter_folder_name));
                } else {
                    dialog.dismiss();
                    folder_name = editText_desc.getText().toString();
                    // folder_name must be assigned before this call, because addFileToDrive reads
                    // the field and not a parameter.
                    addFileToDrive(new File(""), "1");
                    hideKeyboard(v);
                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), folder_name);
                }
            }
        });
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                hideKeyboard(v);
            }
        });
        dialog.show();
    }

    /**
     * The search field stays expanded and live filtering happens in onQueryTextChange. The submit
     * button adds nothing, since submit returns false.
     */
    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint(getMyActivity().getString(R.string.search_here));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter exists only after a successful load or upload, so filtering waits for a
        // non-empty list.
        if (fileList.size() > 0) {
            fileListAdapter.filter(newText);
        }
        return true;
    }


    /**
     * Hides the keyboard using the window token of the button that closed a dialog.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Restores the action bar title on each resume, in case another screen changed it while this
     * one was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();

        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.files);
    }
}
