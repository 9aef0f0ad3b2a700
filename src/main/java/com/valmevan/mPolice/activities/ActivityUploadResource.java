/*
 * Lets the user pick any document with the system picker, then uploads it in two chained Volley
 * requests. The first is a multipart upload of the file bytes; on success, the second is a form
 * post that records subject, description, stored name, size and format. onActivityResult keeps the
 * picked Uri, display name and size in fields that submit and addResource read later. The progress
 * dialog shown in submit stays up across both requests and is dismissed by whichever request ends
 * the chain.
 */
package com.valmevan.mPolice.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.IURL;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;
import com.valmevan.mPolice.util.VolleyMultipartReq;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Adds a file to the resource library: pick a file, give a subject and a description, then the
 * file is uploaded (UPLOAD_RESOURCE_FILE) and the library entry is saved with the stored file
 * name (ADD_RESOURCE).
 */
public class ActivityUploadResource extends AppCompatActivity {

    private static final int PICK_FILE_REQUEST_CODE = 41;

    private EditText etSubject, etDesc;
    private TextViewVerdana txtFile;
    private Uri fileUri;
    private String fileName = "";
    private long fileSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_resource);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.resource_library);

        etSubject = findViewById(R.id.et_upload_resource_subject);
        etDesc = findViewById(R.id.et_upload_resource_desc);
        txtFile = findViewById(R.id.txt_upload_resource_file);
        Button btnChoose = findViewById(R.id.btn_upload_resource_choose);
        Button btnSubmit = findViewById(R.id.btn_upload_resource_submit);

        btnChoose.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, PICK_FILE_REQUEST_CODE);
        });
        btnSubmit.setOnClickListener(v -> submit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, and any earlier choice stays in
        // place.
        if (requestCode == PICK_FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            fileUri = data.getData();
            // Reset before the query so a name or size from an earlier pick never carries over.
            fileName = "";
            fileSize = 0;
            try (Cursor cursor = getContentResolver().query(fileUri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndex returns -1 when a provider lacks the column, so each value is
                    // read only when it is present.
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (nameIndex >= 0) fileName = cursor.getString(nameIndex);
                    if (sizeIndex >= 0) fileSize = cursor.getLong(sizeIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fileName == null || fileName.isEmpty()) {
                fileName = fileUri.getLastPathSegment();
            }
            txtFile.setText(fileName);
        }
    }

    private void submit() {
        String subject = etSubject.getText().toString().trim();
        if (subject.isEmpty()) {
            etSubject.setError(getString(R.string.please_enter_subject));
            etSubject.requestFocus();
            return;
        }
        if (fileUri == null) {
            Toast.makeText(this, R.string.select_at_least_one_document, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utility.isNetworkConnected(this)) {
            MyCustomProgressDialog.showAlertDialogMessage(this, getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
            return;
        }
        // The whole file is read into memory; null means the stream could not be opened or read.
        final byte[] bytes = readBytes(fileUri);
        if (bytes == null) {
            Toast.makeText(this, R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // A size of 0 means the provider reported none, so the byte count is used instead.
        if (fileSize <= 0) {
            fileSize = bytes.length;
        }
        MyCustomProgressDialog.showDialog(this, getString(R.string.please_wait));
        // The type can be null for some providers; the part is then sent as
        // application/octet-stream.
        final String mimeType = getContentResolver().getType(fileUri);
        VolleyMultipartReq request = new VolleyMultipartReq(Request.Method.POST, IURL.UPLOAD_RESOURCE_FILE,
                response -> {
                    // The progress dialog is left up on success because addResource dismisses it
                    // when the second request ends.
                    if (response.optInt("success") == 1) {
                        // The server may rename the file; its stored name goes into the entry.
                        String stored = response.optString("file_name", fileName);
                        addResource(subject, stored);
                    } else {
                        MyCustomProgressDialog.dismissDialog(ActivityUploadResource.this);
                        Toast.makeText(ActivityUploadResource.this, response.optString("message", getString(R.string.something_went_wrong)), Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    MyCustomProgressDialog.dismissDialog(ActivityUploadResource.this);
                    Toast.makeText(ActivityUploadResource.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(ActivityUploadResource.this));
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The multipart field is named file_name and carries the picked display name with
                // the bytes.
                params.put("file_name", new DataPart(fileName, bytes, mimeType != null ? mimeType : "application/octet-stream"));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    private void addResource(String subject, String storedFileName) {
        final Map<String, String> params = new HashMap<>();
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(this));
        params.put("subject", subject);
        params.put("desc", etDesc.getText().toString().trim());
        params.put("file_name", storedFileName);
        params.put("file_size", String.valueOf(fileSize));
        // getFileExtensionFromUrl returns an empty string for names it cannot parse, such as names
        // with spaces, so the text after the last dot is used instead. For example, "Duty
        // roster.PDF" gives "PDF", which is stored as "pdf". A name with no dot gives an empty
        // format.
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        if ((extension == null || extension.isEmpty()) && fileName.contains(".")) {
            extension = fileName.substring(fileName.lastIndexOf('.') + 1);
        }
        // The format comes from the picked name, not from the stored name the server returned.
        params.put("file_format", extension != null ? extension.toLowerCase() : "");

        StringRequest request = new StringRequest(Request.Method.POST, IURL.ADD_RESOURCE, response -> {
            MyCustomProgressDialog.dismissDialog(ActivityUploadResource.this);
            try {
                JSONObject res = new JSONObject(response);
                Toast.makeText(ActivityUploadResource.this, res.optString("message"), Toast.LENGTH_SHORT).show();
                // The server message is shown either way. The screen closes only on success;
                // pressing submit again after a failure uploads the file anew.
                if (res.optInt("success") == 1) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ActivityUploadResource.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            MyCustomProgressDialog.dismissDialog(ActivityUploadResource.this);
            Toast.makeText(ActivityUploadResource.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    private byte[] readBytes(Uri uri) {
        // try-with-resources closes the stream whether reading ends normally or by an exception.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, the same as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
