/*
 * Lets the user close a summons. It loads the summons' saved remark, lets the user edit it and
 * attach files from the camera, the gallery or a document picker, then posts the close request
 * and, if that succeeds, uploads the attachments. Each attachment becomes an AttachedFileModule
 * with a name, a local path and the file's Base64 text. These are kept in attachedFileList, which
 * the RecyclerView adapter shows and closeSummons reads. Picker results arrive in
 * onActivityResult: camera shots are re-encoded at once, while gallery and document Uris are
 * copied locally by AsyncTaskAttachFile and encoded in its onPostExecute. Every backend call goes
 * through post.
 */
package com.valmevan.mPolice.fragment.pairavi;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;
import static android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.FileAttchmentListAdapter;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.models.SummonsCrimeData;
import com.valmevan.mPolice.util.IURL;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummonsCloseFragment extends Fragment implements View.OnClickListener {
    RecyclerView rvAttachments;
    Button btnClose;
    private EditText edtRemark;
    /**
     * The temp.jpg that the camera app writes to. It is set in showMenu just before the camera
     * starts and read back by the CAMERA_CAPTURE branch of onActivityResult, so each shot replaces
     * the previous one.
     */
    private File filepath;
    private Button btnAttachment;
    /**
     * Request codes given to startActivityForResult, so onActivityResult can tell which picker
     * answered.
     */
    private static final int REQUEST_TAKE_PHOTO = 111;
    private static final int REQUEST_DOC = 2222;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    private static final int CAMERA_CAPTURE = 103;
    /**
     * Every attachment chosen so far, in the order it was added. The adapter shows it, the delete
     * action removes from it, closeSummons uploads it, and its size enforces the limit of five.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private String _strMainPath;
    /**
     * Base64 of the most recently encoded attachment, overwritten on each attach. The copy that is
     * uploaded is the one stored in each AttachedFileModule.
     */
    private String attachment_base64;
    /**
     * Shared between AsyncTaskAttachFile's background and UI steps. doInBackground resets it to
     * null and then points it at the local copy, and onPostExecute reads it.
     */
    private File attachedFile;
    /**
     * Passed with the permission requests in showMenu. The document button reuses the gallery
     * code.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    /**
     * Set to the local path of the last camera shot's re-encoded copy.
     */
    private String picturePath;
    private FileAttchmentListAdapter fileAttchmentListAdapter;
    /**
     * The summons being closed, taken from the fragment arguments under "summons". Its id keys
     * every backend call.
     */
    private SummonsCrimeData summons;

    public SummonsCloseFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_close_summons, container, false);
        // Must run before setAdapter, because initViews creates attachedFileList and finds
        // rvAttachments, and the adapter is built over both.
        initViews(view);
        setAdapter();
        // the row tapped in the summons list; its remark as the backend keeps it
        summons = (SummonsCrimeData) requireArguments().getSerializable("summons");
        // Fetches the summons by id to prefill the remark from the first element of "data". When
        // success is not "1", the field stays empty. A missing "data" array throws JSONException,
        // which post turns into a toast.
        Map<String, String> params = new HashMap<>();
        params.put("id", summons.getId());
        post(IURL.get_summons_crime_details, params, answer -> {
            if (answer.optString("success").equals("1")) {
                edtRemark.setText(answer.getJSONArray("data").getJSONObject(0).optString("remark"));
            }
        });
        return view;
    }

    /** What is done with the JSON the backend answers. */
    private interface OnAnswer {
        /**
         * Declared to throw JSONException so handlers can use getJSONArray and put directly. post
         * catches the exception.
         */
        void onAnswer(JSONObject answer) throws JSONException;
    }

    /** Posts the params to the url and hands the JSON answered to onAnswer. */
    private void post(String url, Map<String, String> params, OnAnswer onAnswer) {
        // Queued on the application-wide Volley queue. Volley delivers the response and the error
        // callbacks on the main thread, so handlers may touch views.
        ApplicationData.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, url, response -> {
            try {
                // A body that is not JSON, or a JSONException thrown inside the handler, ends in
                // the generic error toast.
                onAnswer.onAnswer(new JSONObject(response));
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ApplicationData.mMainContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(ApplicationData.mMainContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    /** Closes the summons with the remark, then sends the attached files (name and base64 each) to be kept with it. */
    private void closeSummons() {
        Map<String, String> params = new HashMap<>();
        params.put("id", summons.getId());
        // emp_id is the logged-in user's id as stored in shared preferences.
        params.put("emp_id", SharedPrefUtil.getUserId(getMyActivity()));
        // The remark is sent trimmed and may be empty.
        params.put("remark", edtRemark.getText().toString().trim());
        post(IURL.update_summons_crime_details, params, answer -> {
            // The server's message is shown whether or not the close succeeded.
            Toast.makeText(ApplicationData.mMainContext, answer.optString("message"), Toast.LENGTH_SHORT).show();
            // When the close fails, nothing is uploaded and the screen stays open, so the user can
            // retry.
            if (!answer.optString("success").equals("1")) return;
            if (!attachedFileList.isEmpty()) {
                // Builds one JSON object per attachment. For example, two files give
                // [{"attachment":"a.jpg","base64":"..."},{"attachment":"b.pdf","base64":"..."}],
                // which is sent as text under "attachment".
                JSONArray files = new JSONArray();
                for (AttachedFileModule file : attachedFileList) {
                    files.put(new JSONObject().put("attachment", file.getFileName()).put("base64", file.getBase64()));
                }
                Map<String, String> upload = new HashMap<>();
                upload.put("id", summons.getId());
                upload.put("attachment", files.toString());
                // The upload's answer is ignored. A network failure still shows the toast from
                // post.
                post(IURL.summons_upload_file, upload, uploaded -> { });
            }
            // Leaves the screen right after queuing the upload, without waiting for it. The
            // isAdded check avoids using the fragment manager if the fragment was detached while
            // the close request was pending.
            if (isAdded()) getParentFragmentManager().popBackStack();
        });
    }

    /**
     * Wires the list's "open" and "delete" actions to confirmation dialogs. The position captured
     * at tap time indexes attachedFileList when the user confirms.
     */
    private void setAdapter() {
        fileAttchmentListAdapter = new FileAttchmentListAdapter(getMyActivity(), attachedFileList, new FileAttchmentListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, String action) {
                if (action.equals("open")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the local copy at the path stored for this attachment,
                                    // not the Base64.
                                    File file = new File(attachedFileList.get(position).getFilePath());
                                    FileOpen.openFile(getMyActivity(), file);
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();

                }else
                if (action.equals("delete")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes only the list entry. The local copy on disk is left
                                    // as it is.
                                    attachedFileList.remove(position);
                                    fileAttchmentListAdapter.notifyDataSetChanged();
                                    // Hides the list once the last attachment is deleted and shows
                                    // it otherwise.
                                    if (attachedFileList.size()<1) {
                                        rvAttachments.setVisibility(View.GONE);
                                    }else if (attachedFileList.size()>0) {
                                        rvAttachments.setVisibility(View.VISIBLE);
                                    }
                                    Log.v("list", attachedFileList.toString()+attachedFileList.size());
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            }
        });
        rvAttachments.setAdapter(fileAttchmentListAdapter);
        fileAttchmentListAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the views, creates the empty attachment list and makes this fragment the click handler
     * for both buttons.
     */
    private void initViews(View view) {
        edtRemark=view.findViewById(R.id.edt_remark);
        btnAttachment=view.findViewById(R.id.bt_attachment);
        attachedFileList = new ArrayList<>();
        rvAttachments=view.findViewById(R.id.rv_attachements);
        btnClose=view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);
        btnAttachment.setOnClickListener(this);
        // Above API 29 the app's own external files directory is used instead of the storage root.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q)
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_close) {
            closeSummons();
        } else if (view.getId() == R.id.bt_attachment) {
            // The picker menu is offered only while fewer than five files are attached. At five, a
            // non-cancelable alert appears instead, so the list can reach at most five through
            // this screen.
            if (attachedFileList.size()< 5) {
                showMenu();
            }else {
                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getMyActivity());
                alertDialog.setMessage(R.string.you_can_not_attach_more_than_five_file);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        }
    }

    /**
     * Shows a full-width dialog with document, camera and gallery buttons. Each button acts, or
     * asks for permissions, and then dismisses the dialog.
     */
    private void showMenu() {
        final Dialog popup = new Dialog(getMyActivity());
        popup.setContentView(R.layout.floating_action_menu);

        popup.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton doc = popup.findViewById(R.id.attachment_document);
        ImageButton cam = popup.findViewById(R.id.attachment_camera);
        ImageButton gallary = popup.findViewById(R.id.attachment_gallery);

        doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 30 both storage permissions are needed. If either is missing they are
                // requested and nothing opens, so the user has to tap again after granting. From
                // API 30 the chooser opens directly.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                    if ((ContextCompat.checkSelfPermission(getMyActivity(), READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(getMyActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
                        requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
                    else
                        showFileChooser();
                }else
                    showFileChooser();
                popup.dismiss();
            }
        });

        // The camera permission check depends on the API level. Below 30 it needs camera and both
        // storage permissions. From 30 it needs only the camera.
        cam.setOnClickListener(v -> {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                if ((ContextCompat.checkSelfPermission(getMyActivity(), CAMERA) != PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(getMyActivity(), READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(getMyActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
                    requestPermissions(new String[]{CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                else {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The photo target is the storage root up to API 29 and the app's external
                        // files directory above it. The fixed name temp.jpg means each shot
                        // overwrites the last.
                        String mImageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q)
                            mImageDir = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();

                        File imageStorageDir = new File(mImageDir);
                        imageStorageDir.mkdirs();
                        filepath = new File(imageStorageDir.getAbsolutePath() + "/temp.jpg");
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The camera writes the full-size image to this FileProvider Uri, whose
                        // authority is the package name. The provider must be declared under that
                        // authority, or getUriForFile throws.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                }
            }else if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) && (ContextCompat.checkSelfPermission(getMyActivity(), CAMERA) != PackageManager.PERMISSION_GRANTED))
                requestPermissions(new String[]{CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            else {
                try {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String mImageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q)
                        mImageDir = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
                    File imageStorageDir = new File(mImageDir);
                    imageStorageDir.mkdirs();
                    filepath = new File(imageStorageDir.getAbsolutePath() + "/temp.jpg");
                    cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath));
                    startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                }
            }
            popup.dismiss();
        });

        // Below API 30 both storage permissions are checked first. From API 30 the image picker
        // opens at once. Results return under REQUEST_GALLERY_PHOTO.
        gallary.setOnClickListener(v -> {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                if ((ContextCompat.checkSelfPermission(getMyActivity(), READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(getMyActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
                else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
                }
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
            }
            popup.dismiss();
        });
        popup.show();
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimetypes = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/msword","application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.oasis.opendocument.presentation"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        intent.setFlags(FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (ActivityNotFoundException ex) {
            // Shown when no app can handle the chooser. Any other failure is only logged.
            Toast.makeText(getMyActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reads the DATA column of the Uri's first row. A null cursor or a missing column throws
     * instead of returning null.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getMyActivity().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Casts the host to ActivityMain. Returns null once the fragment is detached, so callers that
     * run late can fail.
     */
    private ActivityMain getMyActivity(){
        return ((ActivityMain)getActivity());
    }

    /**
     * Accepts null, because the callers' FileInputStream may never have been opened. A close
     * failure is only logged.
     */
    private static void closeStream(InputStream stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK shot is handled. A cancelled camera leaves the list unchanged.
        if (requestCode == CAMERA_CAPTURE) {
            if (resultCode == RESULT_OK) {
                try {
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // The name is Summons_, then day-month-year_hour-minute-second, then a random
                    // 0–9999 suffix without padding. For example, n = 42 ends in "_42.jpg". The
                    // suffix separates two shots taken in the same second.
                    Random generator = new Random();
                    int n = 10000;
                    n = generator.nextInt(n);
                    DateFormat dfm = new SimpleDateFormat("ddMMyyyy_HHmmss");
                    String formattedDate = dfm.format(Calendar.getInstance().getTime());

                    String fileName = "Summons_" + formattedDate + "_" + n + ".jpg";
                    File mediStorageDir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice");
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N)
                        mediStorageDir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", fileName);
                    mediStorageDir.mkdirs();
                    File file = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", fileName);
                    // Removes any file already at this name so the new copy starts fresh.
                    if (file.exists()) file.delete();

                    picturePath = file.getAbsolutePath();
                    FileOutputStream out;
                    // Decodes the full-size temp.jpg in ARGB_8888 and passes it through
                    // Utility.createImage. The result is what gets saved to the gallery and to the
                    // local copy.
                    Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), bitmapOptions);
                    Bitmap bitmap1 = Utility.createImage(bitmap);
                    // Also inserts the image into the device's MediaStore gallery, titled with the
                    // current time in milliseconds.
                    MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap1, String.valueOf(System.currentTimeMillis()), "Description");
                    try {
                        out = new FileOutputStream(file);
                        try {
                            // The copy is re-encoded as JPEG at quality 90. If createImage
                            // returned null, the file stays empty, its length is 0, and the size
                            // check below skips attaching it without a toast.
                            if (bitmap1 != null) {
                                bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.flush();
                            }
                        } finally {
                            out.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    FileInputStream is = null;
                    try {
                        is = new FileInputStream(file.getAbsoluteFile());
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }

                    // The file length is cast to int and the whole file is read in a single read
                    // call into a buffer of exactly that size.
                    int size = (int) file.length();
                    byte[] bytes = new byte[size];
                    if (size > 0) {
                        try {
                            is.read(bytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Base64.DEFAULT wraps lines every 76 characters, and that text is what
                        // gets uploaded.
                        attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);


                        AttachedFileModule attach=new AttachedFileModule();
                        attach.setFileName(fileName);
                        attach.setBase64(attachment_base64);
                        // The Base64 comes from the compressed copy written above. The path stored
                        // for "open" is that same copy.
                        attach.setFilePath(file.getAbsolutePath());
                        attachedFileList.add(attach);

                        Toast.makeText(getMyActivity(),R.string.file_attached,Toast.LENGTH_LONG).show();
                        rvAttachments.setVisibility(View.VISIBLE);
                        // A fresh LinearLayoutManager is set on each attach before notifying the
                        // adapter.
                        LinearLayoutManager ll = new LinearLayoutManager(getMyActivity());
                        rvAttachments.setLayoutManager(ll);
                        fileAttchmentListAdapter.notifyDataSetChanged();
                    }
                    closeStream(is);


                }
                catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }else {
            // Document and gallery picks both go through the same background copy. A cancelled
            // pick leaves data null; the exception from data.getData() is caught below and nothing
            // is attached.
            try {
                if (requestCode == REQUEST_DOC) {
                    new AsyncTaskAttachFile(data.getData()).execute();
                } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                    new AsyncTaskAttachFile(data.getData()).execute();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Copies a picked Uri into a local file off the main thread, then encodes and attaches it on
     * the main thread. The two steps share the fragment's attachedFile field, so two of these
     * tasks running at once would overwrite each other's file.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Uri uri;
        public AsyncTaskAttachFile(Uri uri){
            this.uri=uri;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog blocks the screen until onPostExecute dismisses it,
            // which happens on each of its paths.
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String url) {
            super.onPostExecute(url);

            // attachedFile is what doInBackground assigned. If the cursor was null there,
            // it is null and nothing is attached.
            if (attachedFile == null) {
                if (getActivity() != null) {
                    Toast.makeText(getMyActivity(),R.string.file_does_not_exist,Toast.LENGTH_SHORT).show();
                }
                pDialog.dismiss();
                return;
            }
            // The attachment's name is the provider's display name, since doInBackground named the
            // copy after it.
            String fileName = attachedFile.getName();

            FileInputStream is = null;
            try {
                is = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }

            // Same encoding as a camera shot: the whole file is read at once and Base64-encoded.
            // An empty copy, for example one whose stream could not be opened, shows
            // file_does_not_exist instead.
            int size = (int) attachedFile.length();
            byte[] bytes = new byte[size];
            if (size>0) {

                try {
                    is.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                attachment_base64 = Base64.encodeToString(bytes,
                        Base64.DEFAULT);

                AttachedFileModule attach=new AttachedFileModule();
                attach.setFileName(fileName);
                attach.setBase64(attachment_base64);
                // Two picks with the same display name map to the same local path. The second copy
                // replaces the first on disk, though each entry keeps its own Base64.
                attach.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(attach);

                Toast.makeText(getMyActivity(),R.string.file_attached,Toast.LENGTH_LONG).show();
                rvAttachments.setVisibility(View.VISIBLE);
                LinearLayoutManager ll = new LinearLayoutManager(getMyActivity());
                rvAttachments.setLayoutManager(ll);
                fileAttchmentListAdapter.notifyDataSetChanged();
                pDialog.dismiss();
            }else {
                Toast.makeText(getMyActivity(),R.string.file_does_not_exist,Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
            closeStream(is);

        }

        @Override
        protected String doInBackground(String... params) {

            Uri returnUri = uri;
            // Reset so a failed query cannot leave the previous pick's file in place for
            // onPostExecute.
            attachedFile = null;
            Cursor returnCursor =getMyActivity().getContentResolver().query(returnUri, null, null, null, null);

            // The cursor supplies only the display name. When the query returns null, attachedFile
            // stays null and onPostExecute reports that the file does not exist.
            int nameIndex=0;
            if (returnCursor!=null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor!=null)
                returnCursor.moveToFirst();


            InputStream in = null;

            OutputStream out = null;
            try {
                // Below API 25 the copy goes to the public Pictures/Attachment folder. From API 25
                // it goes to the app-specific Pictures/Attachment folder. Either is created first.
                File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N){
                    mediaStorageDir = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");
                }
                mediaStorageDir.mkdirs();
                // keep only the last path segment of the provider's display name
                if (returnCursor!=null)
                    attachedFile=new File(mediaStorageDir,new File(returnCursor.getString(nameIndex)).getName());

                in = getMyActivity().getContentResolver().openInputStream(returnUri);

                // Without a target file, the loop below still drains the input stream but writes
                // nothing.
                if (attachedFile != null) {
                    out = new FileOutputStream(attachedFile);
                }
                // Copies in 4096-byte chunks until read returns -1, so files of any size are
                // streamed rather than loaded whole.
                byte[] buffer = new byte[4096];
                int bytesRead;

                // write the inputStream to a FileOutputStream
                while ((bytesRead = in.read(buffer)) != -1) {

                    if (out != null) {
                        out.write(buffer, 0, bytesRead);
                    }
                }
                if (out != null) {
                    out.flush();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }catch (IOException ex){
                ex.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }catch (IOException ex){
                    ex.printStackTrace();
                }
                if (returnCursor != null) {
                    returnCursor.close();
                }
            }
            // The return value is unused; onPostExecute works from attachedFile instead.
            return null;
        }

    }
}
