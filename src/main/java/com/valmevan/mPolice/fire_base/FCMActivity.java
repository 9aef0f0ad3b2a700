/*
 * Shows the details of one broadcast notification (title, message, sender and date), read from the
 * launching Intent's extras, and lists its comma-separated attachments. Tapping an attachment
 * opens the local copy if the download folder has one. Otherwise, when online, it offers a
 * download through DownloadFileFromURL or, for non-images, viewing straight from the server.
 * openAttachmentInApp picks by name substring: the inline video player, the inline audio player
 * with play/pause and 5-second jumps, the inline image view, or FileOpen. When a message number is
 * passed, a background Volley POST marks the message read, and Back releases the players and
 * routes to the main or login screen depending on the stored login flag.
 */
package com.valmevan.mPolice.fire_base;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityLogin;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.FullScreenMediaController;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.fragment.samadhan_fragments.ViewHistoryAdapter;
import com.valmevan.mPolice.models.NotificationHistory;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.OnViewClickListener;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * setFullScreenMode is this activity's OnViewClickListener callback, and the activity passes
 * itself twice to each FullScreenMediaController it creates in showVideoPlayer.
 */
public class FCMActivity extends AppCompatActivity implements OnViewClickListener {

    /**
     * The same request code is used by requestPermission and by the re-request from the rationale
     * dialog, so onRequestPermissionsResult handles both results in one case.
     */
    private static final int PERMISSIONS_STORAGE_CAMERA = 222;


    private String _strDPath;
    // Broadcast receiver for push notification
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private TextViewVerdana txtMessage;
    /**
     * Attachment names from the "file_name" extra, in the order given; list positions match
     * ListView row positions, which the item click handler relies on.
     */
    private ArrayList<String> fileList;
    MediaController mediacontroller;
    ActionBar actionBar;
    /**
     * Parsed from the "msg_no" extra in onCreate and sent as "msg_no" when AsyncTaskRunner builds
     * its POST parameters.
     */
    private int messageId;
    /**
     * _isVideoPlaying is set when the video is prepared and cleared on completion.
     * _isLandscapeMode follows orientation changes and full-screen requests. The action bar and
     * message details are hidden only when both are true, or when landscape mode is already on as
     * a video opens.
     */
    boolean _isVideoPlaying, _isLandscapeMode;
    ArrayList<NotificationHistory> _list;
    LinearLayout _llMesageDetails;
    LinearLayout _llVideoViewLayer;
    private TextView songName;
    private TextView songTime;
    /**
     * At most one player exists at a time: it is released when a different audio file is opened
     * and when leaving through Back.
     */
    private MediaPlayer mPlayer;
    /**
     * The file the current mPlayer was built for; playAudioFile compares it with equals to decide
     * whether the existing player can be reused.
     */
    private File audioFile;
    /**
     * Static, so these values are shared by every instance of the activity and persist until
     * playAudioFile resets the first three. All are milliseconds: eTime is the duration, sTime the
     * last known position, and bTime and fTime are the 5000 ms jump sizes; oTime is a 0/1 flag.
     */
    private static int oTime = 0, sTime = 0, eTime = 0, bTime = 5000, fTime = 5000;
    private ImageButton playbtn, backwardbtn, stopbtn;
    private int playEnable = -1;
    private SeekBar songPrgs;
    RelativeLayout _rlAudioPlayer;
    ImageView attachmentView;
    /**
     * The local path of the row last tapped, set by the list click handler and read later by its
     * View button lambda.
     */
    File ffile;
    VideoView videoView;
    int source;

    /**
     * The check runs each time the activity becomes visible, so a denied permission is requested
     * again on the next start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!checkPermission()) {
            requestPermission();
        }
    }

    /**
     * True only when all three permissions are granted; if any one is missing, requestPermission
     * asks for all three again.
     */
    private boolean checkPermission() {
        int readpermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writepermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return readpermission == PackageManager.PERMISSION_GRANTED && writepermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, PERMISSIONS_STORAGE_CAMERA);
    }

    /**
     * grantResults follows the order of the requested array, so index 2 is CAMERA and only that
     * result is examined. A result array with fewer than three entries throws
     * ArrayIndexOutOfBoundsException, which is caught and logged.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_STORAGE_CAMERA:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = false;
                    try {
                        cameraAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                        if (!cameraAccepted) {
                            // shouldShowRequestPermissionRationale returns false once the user has
                            // chosen not to be asked again, so in that case no dialog appears and
                            // the method just returns.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                showMessageOKCancel(getString(R.string.you_need_to_allow_access_permissions),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Asks for the same three permissions with the same
                                                // code, so the answer comes back into this method
                                                // again.
                                                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                Manifest.permission.CAMERA},
                                                        PERMISSIONS_STORAGE_CAMERA);
                                            }
                                        });
                            }
                            return;
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * Cancel has a null listener, so it only closes the dialog and nothing is re-requested.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(FCMActivity.this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * Every menu item, including the home-up arrow enabled in onCreate, is treated as Back, so it
     * goes through onBackPressed's player cleanup and screen routing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broadcast_view);

        actionBar = getSupportActionBar();
        if (actionBar!= null){
            actionBar.setTitle(R.string.notification_details);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Hides the navigation strip that the shared layout includes.
        findViewById(R.id.leftRightNav).setVisibility(View.GONE);
        _strDPath = SConst.DownloadFilePath;
        // VERSION_CODES.Q is API 29, so only API 30 and above use the newer folder path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strDPath = SConst.newFolderpath;
        }
        videoView = findViewById(R.id.videoView);
        _llVideoViewLayer = findViewById(R.id.videoViewLayer);
        _llMesageDetails = findViewById(R.id.llMessageDtls);
        _rlAudioPlayer = findViewById(R.id.audioPlayelayer);
        // The video layer stays hidden until a video attachment is opened.
        _llVideoViewLayer.setVisibility(View.GONE);

        fileList = new ArrayList<>();

        TextViewVerdana txt_push_title = findViewById(R.id.txt_push_title);
        txtMessage = findViewById(R.id.txt_push_message);
        TextViewVerdana txt_messageBy = findViewById(R.id.tv_messageBy);
        ListView _listView = findViewById(R.id.lv_broadcast);
        TextViewVerdana mailDate = findViewById(R.id.mail_date);
        // requireNonNull throws NullPointerException when the Intent has no extras. The catch then
        // leaves the views unfilled, but the list listener below is still attached.
        try {
            String title = Objects.requireNonNull(getIntent().getExtras()).getString("title");
            String message = getIntent().getExtras().getString("message");
            String fileName = getIntent().getExtras().getString("file_name");
            String time = getIntent().getExtras().getString("msgDate");

            // When present, "tt" replaces "msgDate" as the displayed time.
            if (getIntent().hasExtra("tt"))
                time = getIntent().getExtras().getString("tt");
            if (getIntent().hasExtra("messageBy")) {
                txt_messageBy.setText("Message By : " + getIntent().getExtras().getString("messageBy"));
            }
            // opened from a broadcast push: the message is reported read
            if (getIntent().getStringExtra("msg_no") != null) {
                // messageId must be set before UpdateReadMessage, because the request's getParams
                // reads the field when Volley builds the body.
                messageId = Integer.parseInt(getIntent().getStringExtra("msg_no"));
                UpdateReadMessage();
            }

            if (title != null) {
                txt_push_title.setText("Title : " + title);
            }
            if (message != null) {
                txtMessage.setText("Message : " + message);
            }
            if (time != null) {
                mailDate.setText(time);
            }
            // Both null and an empty string hide the list. Example: "a.jpg,b.mp4" gives two rows
            // in that order, and split drops trailing empty strings, so "a.jpg," gives one row.
            if (fileName != null && !fileName.equals("")) {
                fileList.clear();
                String[] files = fileName.split(",");
                Collections.addAll(fileList, files);

                ViewHistoryAdapter adapter = new ViewHistoryAdapter(FCMActivity.this, fileList);
                _listView.setAdapter(adapter);
                // Sizes the ListView to the full height of all its rows; see
                // setListViewHeightBasedOnChildren.
                setListViewHeightBasedOnChildren(_listView);
            } else {
                _listView.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The local path is built the same way as in DownloadFileFromURL for each SDK level, so a
        // file downloaded earlier is found here and opened without a prompt.
        _listView.setOnItemClickListener((parent, view, position, id) -> {
            ffile = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/", fileList.get(position));

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                File directory = new File(getExternalFilesDir("") + "/mPolice/downloads/");
                // Creates the app-specific download folder if needed; the boolean result is not
                // checked.
                directory.mkdirs();
                ffile = new File(getExternalFilesDir("") + "/mPolice/downloads/" + fileList.get(position));
            }
            if (ffile.exists()) {
                // Closes any progress dialog still showing before the attachment is opened.
                MyCustomProgressDialog.dismissDialog(FCMActivity.this);
                openAttachmentInApp(ffile, fileList.get(position), false);


            } else {
                if (Utility.isNetworkConnected(FCMActivity.this)) {
                    MyCustomProgressDialog.dismissDialog(FCMActivity.this);
                    AlertDialog alertDialog = new AlertDialog.Builder(FCMActivity.this).create();

                    // Setting Dialog Message
                    String attachmentName = fileList.get(position);
                    // The extension is matched anywhere in the name, not only at the end, so a
                    // name such as "photo.jpg.pdf" takes this image branch.
                    if (attachmentName.contains(".jpg") || attachmentName.contains(".jpeg") || attachmentName.contains(".png")) {

                        alertDialog.setMessage("Do you want to download file to view image");

                        alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "Yes", (dialog1, which) -> {

                            // The name sets the local destination file, and the server URL built
                            // from the same name is passed to execute as the download source.
                            new DownloadFileFromURL(fileList.get(position)).execute("https://broadcast-host.example/images/broadcast/" + fileList.get(position));

                            dialog1.dismiss();

                        });
                        alertDialog.setButton(alertDialog.BUTTON_NEGATIVE, "No", (dialog1, which) -> dialog1.dismiss());

                        alertDialog.show();

                    } else {
                        // Non-image attachments get two choices: open from the server now, or
                        // download first.
                        alertDialog.setMessage("Click View to open the file without download. \n Click Download the file and view.");

                        alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "View", (dialog16, which) -> {

                            // Audio and video stream from the server URL; other types open the
                            // server copy.
                            String name = fileList.get(position);
                            // The regex allows any text on both sides, so ".mpeg" matches through
                            // ".mpe". Streaming passes fromServer true, so the players use the
                            // server URL rather than ffile, which does not exist locally.
                            if (name.matches(".*\\.(wav|mp3|3gp|mpg|mpe|mp4|avi).*")) {
                                openAttachmentInApp(ffile, name, true);
                            } else {
                                // Other types are handed as a server URL to whichever app the
                                // system resolves for ACTION_VIEW.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://broadcast-host.example/images/broadcast/" + name)));
                            }

                            dialog16.dismiss();

                        });

                        // The download choice sits on the negative-button slot; it runs the same
                        // download task as the image branch.
                        alertDialog.setButton(alertDialog.BUTTON_NEGATIVE, "Download", (dialog17, which) -> {

                            new DownloadFileFromURL(fileList.get(position)).execute("https://broadcast-host.example/images/broadcast/" + fileList.get(position));

                            dialog17.dismiss();

                        });

                        alertDialog.show();


                    }

                } else {
                    // With no local copy and no network, only an alert is shown and nothing is
                    // opened.
                    MyCustomProgressDialog.showAlertDialogMessage(FCMActivity.this, getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));

                }
            }
        });

        // stopbtn holds the button with id btnForward, and its listener in playAudioFile performs
        // the forward jump.
        stopbtn = findViewById(R.id.btnForward);
        playbtn = findViewById(R.id.btnPlay);
        backwardbtn = findViewById(R.id.btnBackward);
        songName = findViewById(R.id.txtSname);
        songTime = findViewById(R.id.txtSongTime);
        attachmentView = findViewById(R.id.imgAttachmentImage);

        // handle push notificartion
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            // Created here but registered in onResume and unregistered in onPause, so it only
            // receives local broadcasts while the activity is in the foreground.
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String pushMessage = intent.getStringExtra("message");
                    // Replaces the displayed text with the raw push message, without the "Message
                    // : " prefix set in onCreate.
                    txtMessage.setText(pushMessage);
                    Toast.makeText(getApplicationContext(), "Push notification: " + pushMessage, Toast.LENGTH_LONG).show();
                }

            }
        };
    }

    /*download and open file for Not supported file*/

    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * 1 means success and 0 failure; doInBackground sets it on the worker thread and
         * onPostExecute reads it on the UI thread afterwards, together with strErrorMessage.
         */
        int result = 1;
        String strErrorMessage;
        String strUrl;
        String file_name;

        /**
         * file_name names the saved file, while the source URL is passed separately to execute.
         */
        DownloadFileFromURL(String file_name) {
            this.file_name = file_name;

        }

        /**
         * Runs on the UI thread before doInBackground, so the progress dialog is up for the whole
         * transfer and is dismissed in onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyCustomProgressDialog.showDialog(FCMActivity.this, getString(R.string.downloading_please_wait));
            MyCustomProgressDialog.setcancelable(true);
        }

        /**
         * Opens the connection, picks the download folder by SDK level as the click handler does,
         * and streams the body into the file. It always returns null; the outcome travels through
         * result and strErrorMessage.
         */
        @Override
        protected String doInBackground(String... urls) {

            int count;
            try {
                strUrl = urls[0];
                URL url = new URL(urls[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();

                // This path is replaced by the app-specific folder below on API 30 and above.
                File downloadDirectory = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    File directory = new File(getExternalFilesDir("") + "/mPolice/downloads/");
                    directory.mkdirs();
                    downloadDirectory = directory;
                }
                downloadDirectory.mkdirs();
                // Rejects names that would land outside the folder; that IOException is caught
                // below and reported as "Something went wrong."
                File destinationFile = resolveInDirectory(downloadDirectory, file_name);
                // try-with-resources closes both streams even when a read or write throws.
                try (InputStream input = new BufferedInputStream(conexion.getInputStream());
                     OutputStream output = new FileOutputStream(destinationFile)) {

                    // Copies in 1 KB chunks; read returns -1 at end of stream, and only count
                    // bytes are written, so a short final read is not padded.
                    byte data[] = new byte[1024];

                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                }
                result = 1;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = 0;
                strErrorMessage = "File Not Found";

            } catch (IOException e) {
                e.printStackTrace();
                result = 0;
                strErrorMessage = "Something went wrong.";
            } catch (Exception e) {
                result = 0;
                strErrorMessage = "Something went wrong.";

                e.printStackTrace();
            }
            return null;
        }

        /**
         * Nothing calls publishProgress, so this is never reached with values.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Rebuilds the same path that doInBackground wrote for this SDK level and opens it
            // inline; on failure the stored message is shown in an OK dialog.
            if (result != 0) {
                File file = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/", file_name);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    File directory = new File(getExternalFilesDir("") + "/mPolice/downloads/");
                    directory.mkdirs();
                    file = new File(getExternalFilesDir("") + "/mPolice/downloads/" + file_name);
                }
                MyCustomProgressDialog.dismissDialog(FCMActivity.this);
                openAttachmentInApp(file, file_name, false);


            } else {
                MyCustomProgressDialog.dismissDialog(FCMActivity.this);
                AlertDialog alertDialog = new AlertDialog.Builder(FCMActivity.this).create();
                alertDialog.setMessage(strErrorMessage);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, FCMActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }

        }

    }

    /**
     * Compares canonical paths so that ".." segments and symbolic links are resolved first.
     * Example: directory /x/downloads with name "../a.txt" canonicalizes to /x/a.txt, which does
     * not start with "/x/downloads/", so it throws. The added separator also stops
     * "/x/downloadsX/a" from passing.
     */
    private static File resolveInDirectory(File directory, String name) throws IOException {
        File file = new File(directory, name);
        String basePath = directory.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /*open file which is downloaded from data/0/packagename or mnt/sdcard/mPolice/downloads/ filename*/
    private void openAttachmentInApp(File file, String fileName, boolean fromServer) {
        // Branch order matters because the tests are substrings of the whole path: video is tested
        // first, then audio, documents, text and images, and anything else goes to FileOpen.
        // Example: "clip.mp4" plays inline, "song.mp3" opens the audio player, and ".docx" is
        // caught by ".doc".
        String strURl = "https://broadcast-host.example/images/broadcast/" + fileName;
        if (file.toString().contains(".3gp") || file.toString().contains(".mpg") || file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi")) {
            // Before showing video, audio is paused and the image is hidden, so only one
            // attachment view is visible at a time; the audio and image branches do the same for
            // the other views.
            if (_rlAudioPlayer.getVisibility() == View.VISIBLE) {
                mPlayer.pause();
                _rlAudioPlayer.setVisibility(View.GONE);
            }
            if (attachmentView.getVisibility() == View.VISIBLE) {
                attachmentView.setVisibility(View.GONE);
            }
            showVideoPlayer(file, fileName, fromServer);

        } else if (file.toString().contains(".wav") || file.toString().contains(".mp3")) {
            if (_llVideoViewLayer.getVisibility() == View.VISIBLE) {
                videoView.pause();
                _llVideoViewLayer.setVisibility(View.GONE);
            }
            if (attachmentView.getVisibility() == View.VISIBLE) {
                attachmentView.setVisibility(View.GONE);
            }
            playAudioFile(file, fileName, fromServer);

        } else if (file.toString().contains(".doc") || file.toString().contains(".docx") || file.toString().contains(".pdf") || file.toString().contains(".ppt") || file.toString().contains(".pptx") || file.toString().contains(".xls") || file.toString().contains(".xlsx")) {

            // Documents are handed to FileOpen as local files; streamed non-media types never
            // reach here, because the View button opens them through ACTION_VIEW.
            FileOpen.openFile(FCMActivity.this, file);


        } else if (file.toString().contains(".txt")) {
            FileOpen.openFile(FCMActivity.this, file);
        } else if (file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png")) {
            if (_llVideoViewLayer.getVisibility() == View.VISIBLE) {
                videoView.pause();
                _llVideoViewLayer.setVisibility(View.GONE);
            }
            if (_rlAudioPlayer.getVisibility() == View.VISIBLE) {
                mPlayer.pause();
                _rlAudioPlayer.setVisibility(View.GONE);
            }
            attachmentView.setVisibility(View.VISIBLE);
            // Decodes the whole file at its stored size into the ImageView on the UI thread.
            attachmentView.setImageBitmap(BitmapFactory.decodeFile(file.toString()));

        } else {
            // Any type not matched above is also handed to FileOpen.
            FileOpen.openFile(FCMActivity.this, file);

        }
    }

    /**
     * Shows the audio player and plays the file, either the local copy or streamed from the server.
     *
     * @param file
     * @param fileName
     * @param fromServer
     */

    private void playAudioFile(File file, String fileName, boolean fromServer) {
        try {
            _rlAudioPlayer.setVisibility(View.VISIBLE);

            // playEnable is -1 before the first audio file, 0 while playing and 1 while paused.
            // Another file releases the player, so a new one is created for it.
            if (playEnable >= 0 && !file.equals(audioFile)) {
                if (mPlayer != null) {
                    mPlayer.release();
                }
                playEnable = -1;
            }
            if (playEnable < 0) {
                audioFile = file;
                oTime = 0;
                sTime = 0;
                eTime = 0;

                String strPath = file.toString();
                // The substring starts at the last slash and keeps it, so ".../downloads/song.mp3"
                // displays as "/song.mp3".
                String strfName = strPath.substring(strPath.lastIndexOf("/"), strPath.length());

                songName.setText(strfName);
                if (fromServer == false) {
                    mPlayer = MediaPlayer.create(FCMActivity.this, Uri.fromFile(file));

                } else {
                    // Prepared off the UI thread; the buttons wait for it.
                    mPlayer = new MediaPlayer();
                    mPlayer.setDataSource(FCMActivity.this, Uri.parse("https://broadcast-host.example/images/broadcast/" + fileName));
                    mPlayer.setOnPreparedListener(mp -> enablePlayer(true));
                    mPlayer.prepareAsync();
                }
                // For a local file MediaPlayer.create has already prepared the player, so the
                // buttons are enabled now. For a stream they stay disabled until the prepared
                // listener enables them.
                enablePlayer(!fromServer);
                songPrgs = findViewById(R.id.sBar);

                songPrgs.setClickable(false);

            }

            // The listeners are reassigned on every call, so they always act on whatever player
            // the mPlayer field holds at click time.
            playbtn.setOnClickListener(v -> {
                try {
                    if (playEnable != 0) {

                        Toast.makeText(FCMActivity.this, "Playing Audio", Toast.LENGTH_SHORT).show();
                        mPlayer.start();
                        // oTime, sTime and eTime are reset when a player is created, so the seek
                        // bar max is set on the first play of each player.
                        eTime = mPlayer.getDuration();
                        sTime = mPlayer.getCurrentPosition();
                        if (oTime == 0) {
                            songPrgs.setMax(eTime);
                            oTime = 1;
                        }

                        playbtn.setImageResource(android.R.drawable.ic_media_pause);
                        // Shows the total duration, not the position. Example: eTime 125000 ms
                        // gives 2 minutes and 125 - 120 = 5 seconds, so "2 min, 5 sec".
                        songTime.setText(String.format("%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes(eTime), TimeUnit.MILLISECONDS.toSeconds(eTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(eTime))));

                        // The bar shows the position at the moment play was pressed.
                        songPrgs.setProgress(sTime);
                        playEnable = 0;

                    } else {
                        // Stopping

                        playEnable = 1;
                        // playEnable 1 makes the next press resume via start, which continues from
                        // the paused position.
                        mPlayer.pause();
                        playbtn.setImageResource(android.R.drawable.ic_media_play);
                        Toast.makeText(getApplicationContext(), "Pausing Audio", Toast.LENGTH_SHORT).show();

                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });

            stopbtn.setOnClickListener(v -> {

                // sTime is read back from the player first. Example: at sTime 3000 with eTime
                // 6000, a 5000 ms jump is refused.
                if (mPlayer != null) sTime = mPlayer.getCurrentPosition();
                if ((sTime + fTime) <= eTime) {
                    sTime = sTime + fTime;
                    mPlayer.seekTo(sTime);
                } else {
                    Toast.makeText(getApplicationContext(), "Cannot jump forward 5 seconds", Toast.LENGTH_SHORT).show();
                }
                // Either outcome of the jump re-enables the play button, including when it was
                // disabled while a stream prepared.
                if (!playbtn.isEnabled()) {
                    playbtn.setEnabled(true);
                }

            });

            backwardbtn.setOnClickListener(v -> {

                if (mPlayer != null) sTime = mPlayer.getCurrentPosition();
                // The test is strict. Example: sTime 5000 gives 0, which is refused, while sTime
                // 7000 seeks to 2000.
                if ((sTime - bTime) > 0) {
                    sTime = sTime - bTime;
                    mPlayer.seekTo(sTime);
                } else {
                    Toast.makeText(getApplicationContext(), "Cannot jump backward 5 seconds", Toast.LENGTH_SHORT).show();
                }
                if (!playbtn.isEnabled()) {
                    playbtn.setEnabled(true);
                }
            });

            // On a newly created player sTime and eTime were just reset to 0, so this always
            // holds: playEnable becomes 1 and the play icon is shown, ready for the first press.
            if (sTime == eTime) {

                playEnable = 1;
                playbtn.setImageResource(android.R.drawable.ic_media_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three transport buttons are always switched together.
     */
    private void enablePlayer(boolean enabled) {
        playbtn.setEnabled(enabled);
        stopbtn.setEnabled(enabled);
        backwardbtn.setEnabled(enabled);
    }

    private void showVideoPlayer(File file, String fileName, boolean fromServer) {

        String strUrl = "https://broadcast-host.example/images/broadcast/" + fileName;
        try {
            _llVideoViewLayer.setVisibility(View.VISIBLE);
            // If the screen is already landscape, the chrome is hidden right away rather than
            // waiting for a rotation.
            if (_isLandscapeMode) {
                actionBar.hide();
                _llMesageDetails.setVisibility(View.GONE);
            }

            // A new controller is built for each video, anchored to the VideoView.
            mediacontroller = new FullScreenMediaController(FCMActivity.this, FCMActivity.this);
            mediacontroller.setAnchorView(videoView);
            videoView.setMediaController(mediacontroller);
            if (fromServer == false) {
                videoView.setVideoURI(Uri.fromFile(file));
            } else {
                videoView.setVideoURI(Uri.parse(strUrl));
            }
            videoView.requestFocus();

            // The dialog stays up until the prepared listener dismisses it.
            MyCustomProgressDialog.showDialog(FCMActivity.this, "Loading Video \n Please wait...");

            MyCustomProgressDialog.setcancelable(true);
            videoView.setOnPreparedListener(mp -> {
                videoView.start();
                _isVideoPlaying = true;
                MyCustomProgressDialog.dismissDialog(FCMActivity.this);
                // A size change also dismisses the dialog and calls start again.
                mp.setOnVideoSizeChangedListener((mp1, width, height) -> {
                    MyCustomProgressDialog.dismissDialog(FCMActivity.this);
                    videoView.start();

                });

            });
            videoView.setOnCompletionListener(mp -> {
                _isVideoPlaying = false;
                Toast.makeText(getApplicationContext(), "Video over", Toast.LENGTH_SHORT).show();
            });

            // Returning false leaves the error to VideoView's default handling.
            videoView.setOnErrorListener((mp, what, extra) -> false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both actions route to the same receiver, whose onReceive tells them apart by action.
        LocalBroadcastManager.getInstance(FCMActivity.this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(FCMActivity.this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        // One unregister call removes the receiver for both filters registered in onResume.
        LocalBroadcastManager.getInstance(FCMActivity.this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * sendInApp starts the next screen and finishes this one first; the player is then released
     * and video stopped, and exceptions from any step are only logged.
     */
    @Override
    public void onBackPressed() {
        try {

            sendInApp();
            if (mPlayer != null) {
                // release also stops a player that is still preparing its stream
                mPlayer.release();
                mPlayer = null;
            }
            if (videoView != null) {

                videoView.stopPlayback();
            }
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only when the activity handles orientation changes itself. In landscape the chrome is
     * hidden only while a video plays, and portrait always restores it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            _isLandscapeMode = true;
            if (_isVideoPlaying) {
                actionBar.hide();
                _llMesageDetails.setVisibility(View.GONE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            _isLandscapeMode = false;
            actionBar.show();
            _llMesageDetails.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance of the target back to the top and
     * clears the activities above it; both branches finish this activity.
     */
    private void sendInApp() {
        if (SharedPrefUtil.getloggedIn(FCMActivity.this)) {
            Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), ActivityLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Forces the orientation through setRequestedOrientation; entering full screen hides the
     * chrome only if a video is playing, while leaving it always restores it.
     */
    @Override
    public void setFullScreenMode(boolean mode) {
        if (mode) {
            _isLandscapeMode = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (_isVideoPlaying) {
                actionBar.hide();
                _llMesageDetails.setVisibility(View.GONE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            _isLandscapeMode = false;
            actionBar.show();
            _llMesageDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds up each row's measured height plus the dividers between rows. Example: 3 rows of 60 px
     * with 2 px dividers give 180 + 2 * 2 = 184 px. The width spec is UNSPECIFIED, so rows measure
     * at their own preferred width, and each row view is passed back to getView for reuse.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * doInBackground only queues the request; Volley does the network work on its own threads, and
     * the response and error listeners ignore the outcome.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                    "https://broadcast-host.example/hrms_webservices/twenty_ten/message_read_flag.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    // The time is formatted as year-month-day hour:minute:second in the fixed
                    // GMT+5:30 offset, whatever the device's zone.
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));

                    // LinkedHashMap keeps the four entries in insertion order; the initial
                    // capacity of 1 simply grows as they are added.
                    HashMap<String, String> parm_hahData = new LinkedHashMap<>(1);
                    parm_hahData.put("sevarth_number", SharedPrefUtil.getSevarthId(FCMActivity.this));
                    parm_hahData.put("msg_no", messageId + "");
                    parm_hahData.put("msg_flag", "1");
                    parm_hahData.put("seen_time", formatter.format(new Date()) + "");


                    return parm_hahData;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(jsonObjReq);
            return null;
        }
    }

    private void UpdateReadMessage() {
        // Called from onCreate only when a msg_no extra is present, so each opening with a number
        // sends one read report.
        new AsyncTaskRunner().execute();
    }

}
