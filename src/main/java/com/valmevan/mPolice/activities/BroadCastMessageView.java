/*
 * Shows one broadcast notification at a time from a shared in-memory list, lets the user step
 * between messages, and opens each message's comma-separated attachments from a local download
 * folder, by streaming from the server, or by downloading them first. onCreate picks the list from
 * the msg_flag extra, wires the arrow buttons and the attachment list, and calls
 * setNotificationData. That method fills the text views, rebuilds fileList and marks the message
 * read on the server through UpdateReadMessage. A tapped attachment is checked against the local
 * folder and then goes to openAttachmentInApp or to a dialog that starts DownloadFileFromURL,
 * whose onPostExecute passes the saved file back to openAttachmentInApp. Leaving through back or
 * the up arrow flags the matching message fragment for refresh, releases the players and restarts
 * the main or login activity.
 */
package com.valmevan.mPolice.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.FullScreenMediaController;
import com.valmevan.mPolice.adapters.OnSwipeTouchListener;
import com.valmevan.mPolice.adapters.ViewHistoryAdapter;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.fragment.broadcast.FragmentAllMessages;
import com.valmevan.mPolice.fragment.broadcast.FragmentUnreadMessages;
import com.valmevan.mPolice.models.NotificationHistory;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.OnViewClickListener;
import com.valmevan.mPolice.util.OnViewItemClickListener;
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
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class BroadCastMessageView extends AppCompatActivity implements OnViewClickListener, OnViewItemClickListener {
    ImageView attachmentView;
    TextViewVerdana tv_messageBy, txtDate;
    /**
     * Folder checked for an already downloaded attachment before any download is offered; onCreate
     * replaces it with a folder under the app-specific external files directory on versions
     * strictly above Q.
     */
    String path = SConst.DownloadFilePath;
    int source;
    ActionBar actionBar;
    ImageButton _imgBtnRightNav, _imgBtnLeftNav;
    TextViewVerdana txtTitle;
    private TextViewVerdana txtMessage;
    LinearLayout _llVideoViewLayer, _llMesageDetails;
    RelativeLayout _rlNavigationButtons;
    RelativeLayout _rlAudioPlayer;
    VideoView videoView;
    MediaController mediacontroller;
    /**
     * Assigned, not copied, from ApplicationData, so the read flags set here are seen by anything
     * else that holds the same list.
     */
    ArrayList<NotificationHistory> _lstNotifications;
    NotificationHistory _objNotification;
    /**
     * Index into _lstNotifications of the message on screen; the arrow handlers keep it between 0
     * and size minus 1.
     */
    int _currentPosition;
    /**
     * Together with _isVideoPlaying this decides whether the action bar and message details are
     * hidden; showVideoPlayer and onConfigurationChanged read it, and setFullScreenMode sets it
     * before it changes orientation.
     */
    boolean _isLandscapeMode;
    boolean _isVideoPlaying;
    private static final int PERMISSIONS_STORAGE_CAMERA = 222;
    ListView lv_broadcast;
    ViewHistoryAdapter listAdapter;
    /**
     * Attachment names split from a comma-separated string; the same list object is handed to
     * ViewHistoryAdapter, so clearing and refilling it and then calling notifyDataSetChanged keeps
     * the list view in step.
     */
    private ArrayList<String> fileList ;
    private MediaPlayer mPlayer;
    private File audioFile;
    /**
     * Audio player state: -1 means no player is set up for audioFile, 0 means playing, 1 means
     * paused or ready to start; playAudioFile and the play button move between these values.
     */
    private int playEnable = -1;
    private TextView songName,songTime;
    private ImageButton playbtn,stopbtn,backwardbtn;
    private SeekBar songPrgs;
    /**
     * Times in milliseconds for the audio player: sTime is the playback position, eTime the
     * duration, fTime and bTime the 5-second jumps, and oTime is a 0/1 flag for the one-time seek
     * bar setup; being static, they are shared by every instance of this activity.
     */
    private static int oTime=0, sTime=0, eTime=0, fTime = 5000, bTime = 5000;
    int msgStatus=0;
    private ArrayList<Integer> _readPosition;
    /**
     * Copy of the msg_flag extra: 1 selects the all-messages list, any other value the unread
     * list; onBackPressed uses it to pick which fragment to refresh.
     */
    private int _messageFlag;

    private ScaleGestureDetector scaleGestureDetector;
    private Matrix matrix = new Matrix();
    /**
     * Cumulative zoom applied to the attachment image, kept by ScaleListener between 0.1 and 5.0.
     */
    private float scaleFactor = 1.f;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each gesture step multiplies the running factor, so zoom accumulates across pinches;
            // at 4.0, a step of 1.5 gives 6.0, which the next line clamps to 5.0.
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
            matrix.setScale(scaleFactor, scaleFactor);
            // The same Matrix instance is rebuilt with setScale on each step, so the scale is
            // absolute rather than stacked on the previous matrix.
            attachmentView.setImageMatrix(matrix);
            return true;
        }
    }


    /**
     * Runs on every start, so if a permission is revoked while the activity is stopped, the
     * request is made again when the user returns.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!checkPermission()) {
            requestPermission();
        }
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // True only when all three permissions are granted; one missing grant makes onStart
        // request all three again.
        if (result == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_STORAGE_CAMERA);

    }

    /**
     * Only the camera result (the third) is examined. The explanation dialog appears only when the
     * system says a rationale should be shown for the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_STORAGE_CAMERA:
                // grantResults[2] needs at least three entries; a shorter array throws inside the
                // try and is caught, so no dialog appears in that case.
                if (grantResults.length > 0) {
                    try {
                        boolean cameraAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                        if (!cameraAccepted) {
                            // The rationale check returns false once the user has chosen not to be
                            // asked again, so a permanent refusal silently shows nothing here.
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                                showMessageOKCancel(getString(R.string.you_need_to_allow_access_permissions),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Uses the same request code, so the new result
                                                // comes back into this method and can show the
                                                // dialog again.
                                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_STORAGE_CAMERA);
                                            }
                                        });
                            }
                        }
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }
                }
                break;

        }
    }

    /**
     * Cancel has a null listener, so it only closes the dialog without asking again.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * Every menu item, including the up arrow, is treated as back, so leaving this way also
     * triggers the refresh flags and the release of the players.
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

        // Only the lookup folder changes here; nothing creates it, and DownloadFileFromURL picks
        // its own folder with a separate version test.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.Q) {
            path = ApplicationData.mMainContext.getExternalFilesDir("")+"/mPolice/Downloads";
            File downloadsFolder = new File(ApplicationData.mMainContext.getExternalFilesDir("")+"/mPolice/Downloads");
            // have a object of file and no need to build folder
        }


        if (actionBar != null) {
            actionBar.setTitle(R.string.notification_details);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Both extras default to 0, so an intent without msg_flag opens the unread list.
        _messageFlag = getIntent().getIntExtra("msg_flag", 0);
        msgStatus = getIntent().getIntExtra("msgStatus", 0);

        if(_messageFlag!=1){
            _lstNotifications = ApplicationData._lstUnreadNotificationHistory;
        }else{
            _lstNotifications = ApplicationData._lstNotificationHistory;
        }

        _rlNavigationButtons = findViewById(R.id.leftRightNav);
        // The arrows are made visible only when there are at least two messages; otherwise they
        // keep the visibility set in the layout.
        if(_lstNotifications!=null) {
            if (_lstNotifications.size() > 1) {
                _rlNavigationButtons.setVisibility(View.VISIBLE);
            }
        }

        _currentPosition = getIntent().getIntExtra("position", 0);

        _imgBtnRightNav = findViewById(R.id.imgBtnRight);
        _imgBtnLeftNav = findViewById(R.id.imgBtnLeft);
        _imgBtnLeftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing left on the first message decrements to -1, resets to 0 and reloads the
                // same message, so the press has no visible effect.
                _currentPosition--;
                if(_currentPosition>=0) {
                    setNotificationData();
                }else{
                    _currentPosition = 0;
                    setNotificationData();
                }
            }
        });

        _imgBtnRightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing right on the last message, for example index 4 of 5, moves to 5, is
                // clamped back to 4 and reloads that message.
                _currentPosition++;
                if(_currentPosition<_lstNotifications.size()) {
                    setNotificationData();
                }else{
                    _currentPosition = _lstNotifications.size()-1;
                    setNotificationData();
                }
            }
        });

        videoView = findViewById(R.id.videoView);
        _llVideoViewLayer = findViewById(R.id.videoViewLayer);
        _llMesageDetails = findViewById(R.id.llMessageDtls);
        _rlAudioPlayer = findViewById(R.id.audioPlayelayer);

        _llVideoViewLayer.setVisibility(View.GONE);

        // The capacity of 1 is only an initial size; the list grows as names are added.
        fileList = new ArrayList<String>(1);

        txtTitle = findViewById(R.id.txt_push_title);
        txtMessage = findViewById(R.id.txt_push_message);

        tv_messageBy = findViewById(R.id.tv_messageBy);
        lv_broadcast = findViewById(R.id.lv_broadcast);
        txtDate = findViewById(R.id.mail_date);

        listAdapter = new ViewHistoryAdapter(this, fileList);
        lv_broadcast.setAdapter(listAdapter);

        // The file_name extra fills the list only until setNotificationData runs a few lines later
        // and rebuilds it from the notification's own file name field.
        String str_fileName = getIntent().getExtras().getString("file_name");

        if(str_fileName != null && !str_fileName.equals("")) {
            fileList.clear();

            // Split on commas with no trimming, so "a.jpg,b.mp3" gives two entries and "a.jpg,
            // b.mp3" keeps the leading space in the second name.
            String[] segments = str_fileName.split(",");
            Collections.addAll(fileList, segments);
        } else {
            lv_broadcast.setVisibility(View.GONE);
        }

        lv_broadcast.setOnTouchListener(new OnSwipeTouchListener(BroadCastMessageView.this) {});
        // Same flow as onItemClick, except for the dialog shown for attachments that are not
        // images.
        lv_broadcast.setOnItemClickListener((parent, view, position, id) -> {

            File attachmentFile = new File(path, fileList.get(position));
            // The canonical path check means a name such as "../x.pdf", which resolves outside
            // path, is handled as not downloaded.
            if (attachmentFile.exists() && isInsideFolder(new File(path), attachmentFile)) {
                MyCustomProgressDialog.dismissDialog(BroadCastMessageView.this);
                openAttachmentInApp(attachmentFile,fileList.get(position),false);
            } else {
                if (Utility.isNetworkConnected(BroadCastMessageView.this)) {

                    MyCustomProgressDialog.dismissDialog(BroadCastMessageView.this);
                    AlertDialog dialog = new AlertDialog.Builder(this).create();

                        String filename = fileList.get(position);
                        // Images cannot be streamed here, so the only choice offered is to
                        // download them before display.
                        if (filename.toString().contains(".jpg")
                                || filename.toString().contains(".jpeg")
                                || filename.toString().contains(".png")) {
                            dialog.setMessage("Do you want to download file to view image");
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", (dialog2, which) -> {
                                new BroadCastMessageView.DownloadFileFromURL(fileList.get(position)).execute("https://app-server.example/images/broadcast/" + fileList.get(position));
                                dialog2.dismiss();
                            });
                            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", (dialog2, which) -> dialog2.dismiss());
                            dialog.show();

                        } else {
                            String files = fileList.get(position);
                            // A substring test on the name; media and image names get a View
                            // button that streams them through openAttachmentInApp with
                            // from_server set.
                            if (files.toString().contains(".jpg")
                                    || files.toString().contains(".jpeg")
                                    || files.toString().contains(".png")
                                    || files.toString().contains(".wav")
                                    || files.toString().contains(".mp3")
                                    || files.toString().contains(".3gp")
                                    || files.toString().contains(".mpg")
                                    || files.toString().contains(".mpeg")
                                    || files.toString().contains(".mpe")
                                    || files.toString().contains(".mp4")
                                    || files.toString().contains(".avi")) {
                                dialog.setMessage("Click View to open the file without download. \n Click Download the file and view.");
                                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "View", (dialog2, which) ->
                                {
                                    openAttachmentInApp(attachmentFile, fileList.get(position), true);
                                    dialog2.dismiss();

                                });
                            }
                            // Added for every non-image name, so a document such as a .pdf shows
                            // only the Download button.
                            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Download", (dialog2, which) ->
                            {
                                new BroadCastMessageView.DownloadFileFromURL(fileList.get(position)).execute("https://app-server.example/images/broadcast/" + fileList.get(position));
                                dialog2.dismiss();
                            });

                            dialog.show();

                        }
                    }
                 else {
                    MyCustomProgressDialog.showAlertDialogMessage(this, getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                }

            }
        });

        stopbtn=findViewById(R.id.btnForward);
        playbtn=findViewById(R.id.btnPlay);
        backwardbtn=findViewById(R.id.btnBackward);

        songName = findViewById(R.id.txtSname);
        songTime = findViewById(R.id.txtSongTime);

        attachmentView = findViewById(R.id.imgAttachmentImage);

        // Must run after every findViewById above, because it writes to the text views, the list
        // and the media containers.
        setNotificationData();

        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
        attachmentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleGestureDetector.onTouchEvent(event);
                // Returning true consumes every touch on the image, so the pinch detector receives
                // whole gesture sequences.
                return true;
            }
        });
    }

    /**
     * Loads the message at _currentPosition into the screen; a field that is null leaves the
     * view's previous text in place, so stepping to a message without a title keeps the earlier
     * title.
     */
    private void setNotificationData(){

        try {
            // Any failure, such as an index outside the list or a null list, is caught below,
            // leaving the screen as it was.
            _objNotification = _lstNotifications.get(_currentPosition);

            String title = _objNotification.getTitle();
            String message = _objNotification.getMessage();
            String attachment = _objNotification.getFile_name();
            String tt = _objNotification.getTt();
            String msgBy = _objNotification.getMessage_by();

            if (msgBy != null) {
                tv_messageBy.setText("Message By : " + msgBy);
            }
            if (title!=null) {
                txtTitle.setText("Title : " + title);
            }
            if (message!=null) {
                txtMessage.setText("Message : " + message);
            }

            if (tt != null) {
                txtDate.setText(tt);
            }

            if (attachment!=null && !attachment.equals("")) {
                lv_broadcast.setVisibility(View.VISIBLE);

                // fileList is cleared and refilled in place because the adapter holds the same
                // list object.
                fileList.clear();
                String[] segments = attachment.split(",");
                Collections.addAll(fileList, segments);
                listAdapter.setData(fileList);
                listAdapter.notifyDataSetChanged();
            } else {
                lv_broadcast.setVisibility(View.GONE);
            }

            // The local flag is set before the network check, so a message opened offline still
            // counts as read here and reopening it will not send the update.
            if (_objNotification.getMsg_flag() != 1) {
                _objNotification.setMsg_flag(1);
                if (Utility.isNetworkConnected(BroadCastMessageView.this)) {
                    UpdateReadMessage(_currentPosition);
                }

            }

            // The media containers are hidden for each message so an attachment from the previous
            // message is not left on screen.
            _llVideoViewLayer.setVisibility(View.GONE);
            _rlAudioPlayer.setVisibility(View.GONE);
            attachmentView.setVisibility(View.GONE);

        }catch (NullPointerException ex){
            ex.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Routes by substring tests on the path, and the first match wins in this order: video, audio,
     * PDF, office documents, image, then anything else through FileOpen; "talk.mp3" plays inline
     * and "notes.docx" matches ".doc". from_server tells the players to stream from the server by
     * name instead of reading the local file.
     */
    private void openAttachmentInApp (File attachmentFile,String filename, boolean from_server)
    {
        String url_attact = "https://app-server.example/images/broadcast/" + filename;

        if(attachmentFile.toString().contains(".3gp") ||
                attachmentFile.toString().contains(".mpg")
                || attachmentFile.toString().contains(".mpeg")
                || attachmentFile.toString().contains(".mpe")
                || attachmentFile.toString().contains(".mp4")
                || attachmentFile.toString().contains(".avi")) {
            // Playback in the other inline player is paused and its layer hidden, so only one
            // media view is visible at a time.
            if(_rlAudioPlayer.getVisibility()==View.VISIBLE){
                mPlayer.pause();
                _rlAudioPlayer.setVisibility(View.GONE);
            }

            if(attachmentView.getVisibility()==View.VISIBLE){
                attachmentView.setVisibility(View.GONE);
            }

            showVideoPlayer(attachmentFile,filename,from_server);

        }else if(attachmentFile.toString().contains(".wav") || attachmentFile.toString().contains(".mp3") ) {

            if(_llVideoViewLayer.getVisibility()==View.VISIBLE){
                videoView.pause();
                _llVideoViewLayer.setVisibility(View.GONE);
            }

            if(attachmentView.getVisibility()==View.VISIBLE){
                attachmentView.setVisibility(View.GONE);
            }

            playAudioFile(attachmentFile,filename,from_server);

        }else if(attachmentFile.toString().contains(".pdf")){
            // The PDF viewer receives the local absolute path, so it depends on the file already
            // being on the device.
            Intent intent = new Intent(this, ViewFileActivity.class);
            intent.putExtra("FilePath", attachmentFile.getAbsolutePath());
            startActivity(intent);
        }else if(attachmentFile.toString().contains(".doc") ||
                attachmentFile.toString().contains(".docx") ||
                attachmentFile.toString().contains(".ppt") ||
                attachmentFile.toString().contains(".pptx") ||
                attachmentFile.toString().contains(".xls") ||
                attachmentFile.toString().contains(".xlsx")) {

            FileOpen.openFile(BroadCastMessageView.this, attachmentFile);
        }else if(attachmentFile.toString().contains(".jpg") || attachmentFile.toString().contains(".jpeg") || attachmentFile.toString().contains(".png")) {

            if(_llVideoViewLayer.getVisibility()==View.VISIBLE){
                videoView.pause();
                _llVideoViewLayer.setVisibility(View.GONE);
            }

            if(_rlAudioPlayer.getVisibility()==View.VISIBLE){
                mPlayer.pause();
                _rlAudioPlayer.setVisibility(View.GONE);
            }

            // The image view is shown only here, and it always decodes from the local path.
            attachmentView.setVisibility(View.VISIBLE);

            attachmentView.setImageBitmap(BitmapFactory.decodeFile(attachmentFile.toString()));
        } else {
            FileOpen.openFile(BroadCastMessageView.this, attachmentFile);
        }

    }

    /**
     * Reuses the current player when the same file is opened again, and releases it and builds a
     * new one when a different file is opened; the button listeners are reattached on every call
     * and act on whatever mPlayer is at click time.
     */
    private void playAudioFile(File attachmentFile, String filename, boolean from_server) {

        try {
            _rlAudioPlayer.setVisibility(View.VISIBLE);
            // Switching files releases the old player and drops playEnable to -1, which forces the
            // setup block below.
            if(playEnable>=0 && !attachmentFile.equals(audioFile)){
                if(mPlayer!=null){
                    mPlayer.release();
                }
                playEnable = -1;
            }
            if(playEnable<0){
                audioFile = attachmentFile;
                oTime = 0;
                sTime = 0;
                eTime = 0;
                String filePath = attachmentFile.toString();
                // Starts at the last slash and keeps it, so "/dl/talk.mp3" is shown as
                // "/talk.mp3".
                String fileName = filePath.substring(filePath.lastIndexOf("/"),filePath.length());
                songName.setText(fileName);

                if(!from_server){
                    // MediaPlayer.create prepares the local file synchronously, so its buttons can
                    // be enabled at once.
                    mPlayer = MediaPlayer.create(this, Uri.fromFile(attachmentFile));
                }else{
                    // Prepared off the UI thread; the buttons wait for it.
                    mPlayer = new MediaPlayer();
                    mPlayer.setDataSource(this, Uri.parse("https://app-server.example/images/broadcast/"+filename));
                    mPlayer.setOnPreparedListener(mp -> enablePlayer(true));
                    mPlayer.prepareAsync();
                }
                // Local files enable the buttons immediately; a stream keeps them disabled until
                // its prepared listener runs.
                enablePlayer(!from_server);

                songPrgs = findViewById(R.id.sBar);

                songPrgs.setClickable(false);

            }

            playbtn.setOnClickListener(v -> {
                try {
                    // Only state 0 (playing) pauses; states -1 and 1 both start playback.
                    if (playEnable == 0) {
                        playEnable = 1;
                        mPlayer.pause();
                        playbtn.setImageResource(android.R.drawable.ic_media_play);
                        Toast.makeText(getApplicationContext(), "Pausing Audio", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BroadCastMessageView.this, "Playing Audio", Toast.LENGTH_SHORT).show();
                        mPlayer.start();

                        eTime = mPlayer.getDuration();
                        sTime = mPlayer.getCurrentPosition();

                        // oTime limits setting the seek bar maximum to once per file, because
                        // playAudioFile resets it to 0 only for a new file.
                        if (oTime == 0) {
                            songPrgs.setMax(eTime);
                            oTime = 1;
                        }
                        playbtn.setImageResource(android.R.drawable.ic_media_pause);

                        // Splits the duration into minutes and leftover seconds: eTime 125000
                        // gives 2 minutes, and 125 seconds minus 120 leaves 5, shown as "2 min, 5
                        // sec".
                        songTime.setText(String.format("%d min, %d sec",
                                TimeUnit.MILLISECONDS.toMinutes((long) eTime),
                                TimeUnit.MILLISECONDS.toSeconds((long) eTime) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) eTime))));

                        // The seek bar position is set only when play is pressed, to the position
                        // read just before.
                        songPrgs.setProgress(sTime);
                        playEnable = 0;
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Seeks forward by fTime (5000 ms) only if the result stays within the duration. With
            // sTime 118000 and eTime 120000 the jump is refused. sTime is read from the player
            // first, so the jump starts at the live playback position.
            stopbtn.setOnClickListener(v -> {
                if (mPlayer != null) sTime = mPlayer.getCurrentPosition();
                if ((sTime + fTime) <= eTime)
                {
                    sTime = sTime + fTime;
                    mPlayer.seekTo(sTime);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Cannot jump forward 5 seconds", Toast.LENGTH_SHORT).show();
                }
                // A seek also re-enables play if it is disabled, which includes a stream that is
                // still preparing.
                if(!playbtn.isEnabled()){
                    playbtn.setEnabled(true);
                }
            });

            backwardbtn.setOnClickListener(v -> {
                if (mPlayer != null) sTime = mPlayer.getCurrentPosition();
                // The result must be strictly above 0: at 5000 ms the jump is refused, while at
                // 5001 ms it lands on 1 ms.
                if ((sTime - bTime) > 0)
                {
                    sTime = sTime - bTime;
                    mPlayer.seekTo(sTime);
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Cannot jump backward 5 seconds", Toast.LENGTH_SHORT).show();
                }
                if(!playbtn.isEnabled()){
                    playbtn.setEnabled(true);
                }
            });

            // For a new file sTime and eTime were both reset to 0, so this sets playEnable to 1;
            // that shows the play icon and keeps the next call for the same file from rebuilding
            // the player.
            if(sTime==eTime){
                playEnable = 1;
                playbtn.setImageResource(android.R.drawable.ic_media_play);
            }
        }catch (Exception ex){
            ex.printStackTrace();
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

    private void openRenderer(String path) {
        File file = new File(path);
        try {
            if (file.exists()) {
                ParcelFileDescriptor fileDescriptor =
                        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                if (fileDescriptor != null) {
                    new PdfRenderer(fileDescriptor);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The separator appended to the base keeps a sibling such as "/x/dl2/a" from passing as inside
     * "/x/dl"; the folder itself also fails, and an IOException from canonicalisation returns
     * false.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private void showVideoPlayer(File attachmentFile, String filename, boolean from_server)
    {
        String rawVideoPath = "https://app-server.example/images/broadcast/"+filename;
        try {
            _llVideoViewLayer.setVisibility(View.VISIBLE);
            // In landscape, opening a video hides the action bar and message details right away;
            // in portrait they stay until setFullScreenMode or a rotation changes that.
            if(_isLandscapeMode){
                actionBar.hide();
                _llMesageDetails.setVisibility(View.GONE);
            }

            mediacontroller = new FullScreenMediaController(BroadCastMessageView.this,BroadCastMessageView.this);

            mediacontroller.setAnchorView(videoView);
            videoView.setMediaController(mediacontroller);

            if(!from_server) {
                videoView.setVideoURI(Uri.fromFile(attachmentFile));
            }else{
                videoView.setVideoURI(Uri.parse(rawVideoPath));
            }

            videoView.requestFocus();

            // The cancelable progress dialog stays up until the prepared listener dismisses it.
            MyCustomProgressDialog.showDialog(BroadCastMessageView.this,"Loading Video \n Please wait...");
            MyCustomProgressDialog.setcancelable(true);

            videoView.setOnPreparedListener(mp -> {

                videoView.start();
                _isVideoPlaying = true;
                MyCustomProgressDialog.dismissDialog(BroadCastMessageView.this);
                // Each video size change dismisses the dialog again and restarts playback.
                mp.setOnVideoSizeChangedListener((mp12, width, height) -> {
                    MyCustomProgressDialog.dismissDialog(BroadCastMessageView.this);
                    videoView.start();

                });
            });

            videoView.setOnCompletionListener(mp -> {
                // Clearing this flag means a later rotation to landscape no longer hides the bar
                // and details.
                _isVideoPlaying = false;
                Toast.makeText(getApplicationContext(), "Video over", Toast.LENGTH_SHORT).show();

            });

            // Returning false lets VideoView show its own error dialog after a playback error.
            videoView.setOnErrorListener((mp, what, extra) -> false);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        try {
            // The refresh flag is set on the fragment that matches the list this screen was
            // reading, so that list reloads when shown again.
            if(_messageFlag!=1){
                //_messageFlag = 0 i.e. unread message
                FragmentUnreadMessages.refreshUnreadPage =1;
            }else{
                FragmentAllMessages.refreshPage = 1;
            }
            // sendInApp calls finish, which does not end the activity at once, so the releases
            // below still run.
            sendInApp();
            if(mPlayer!=null){
                // release also stops a player that is still preparing its stream
                mPlayer.release();
                mPlayer = null;
            }
            if(videoView!=null){
                videoView.stopPlayback();
            }

            super.onBackPressed();
        }catch (IllegalStateException ex){
            ex.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Android calls this only when the activity handles orientation changes itself. Landscape
     * hides the bar and details only while a video is playing, whereas portrait always shows them
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            _isLandscapeMode =  true;
             if(_isVideoPlaying){

                 actionBar.hide();
                 _llMesageDetails.setVisibility(View.GONE);
             }
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            _isLandscapeMode =  false;

            actionBar.show();
            _llMesageDetails.setVisibility(View.VISIBLE);
        }

        super.onConfigurationChanged(newConfig);

    }

    /**
     * Returns to the main screen when logged in and to the login screen otherwise; CLEAR_TOP with
     * SINGLE_TOP brings an existing instance forward and removes the activities above it rather
     * than stacking a new copy.
     */
    private void sendInApp() {
        if (SharedPrefUtil.getloggedIn(BroadCastMessageView.this)) {
            Intent mainIntent = new Intent(getApplicationContext(), ActivityMain.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mainIntent);
            BroadCastMessageView.this.finish();
        } else {
            Intent loginIntent = new Intent(getApplicationContext(), ActivityLogin.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(loginIntent);
            BroadCastMessageView.this.finish();

        }
    }

    /**
     * Called through the OnViewClickListener interface. Requesting an orientation locks the screen
     * to it, and _isLandscapeMode is updated first so later checks see the new mode.
     */
    @Override
    public void setFullScreenMode(boolean _setFullScreen) {
        if(_setFullScreen){
            _isLandscapeMode = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if(_isVideoPlaying){

                actionBar.hide();
                _llMesageDetails.setVisibility(View.GONE);
            }

        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            _isLandscapeMode = false;

            actionBar.show();
            _llMesageDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the list click handler, except for the View button: matching media names stream
     * inline, and every other name is opened from the server through an ACTION_VIEW intent.
     */
    @Override
    public void onItemClick(int position) {
        File attachmentFile = new File(path, fileList.get(position));
        if (attachmentFile.exists() && isInsideFolder(new File(path), attachmentFile)) {
            MyCustomProgressDialog.dismissDialog(BroadCastMessageView.this);
            openAttachmentInApp(attachmentFile,fileList.get(position),false);
        } else {
            if (Utility.isNetworkConnected(BroadCastMessageView.this)) {

                MyCustomProgressDialog.dismissDialog(BroadCastMessageView.this);
                AlertDialog dialog = new AlertDialog.Builder(this).create();

                String filename = fileList.get(position);
                if (filename.toString().contains(".jpg")
                        || filename.toString().contains(".jpeg")
                        || filename.toString().contains(".png")) {
                    dialog.setMessage("Do you want to download file to view image");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", (dialog2, which) -> {
                        new BroadCastMessageView.DownloadFileFromURL(fileList.get(position)).execute("https://app-server.example/images/broadcast/" + fileList.get(position));
                        dialog2.dismiss();
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", (dialog2, which) -> dialog2.dismiss());
                    dialog.show();

                } else {
                    dialog.setMessage("Click View to open the file without download. \n Click Download the file and view.");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "View", (dialog2, which) ->
                    {
                        String name = fileList.get(position);
                        // The trailing .* lets "clip.mpeg" match through "mpe", and "song.mp3?x"
                        // also matches.
                        if (name.matches(".*\\.(wav|mp3|3gp|mpg|mpe|mp4|avi).*")) {
                            openAttachmentInApp(attachmentFile,name,true);
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-server.example/images/broadcast/" + name)));
                        }
                        dialog2.dismiss();

                    });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Download", (dialog2, which) ->
                    {
                        new BroadCastMessageView.DownloadFileFromURL(fileList.get(position)).execute("https://app-server.example/images/broadcast/" + fileList.get(position));
                        dialog2.dismiss();
                    });

                    dialog.show();

                }
            } else {
                MyCustomProgressDialog.showAlertDialogMessage(this, getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
            }
        }
    }

    /**
     * Downloads one attachment on a background thread and then opens it from disk; result stays 1
     * unless an exception sets it to 0 together with a message for the error dialog.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String>
    {
        String strUrl, strErrorMessage;
        String file_name;
        int result = 1;

        DownloadFileFromURL(String file_name)
        {
            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyCustomProgressDialog.showDialog(BroadCastMessageView.this,getString(R.string.downloading_please_wait));
            MyCustomProgressDialog.setcancelable(true);
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                strUrl = f_url[0];
                URL url = new URL(f_url[0]);

                URLConnection conection = url.openConnection();
                conection.connect();

                // Below Q the target is a downloads folder under the shared external storage root;
                // at Q and above it is replaced by a folder under the app-specific external files
                // directory.
                File downloadDir = new File(
                        Environment.getExternalStorageDirectory()
                                + "/mPolice/downloads/");
                File mainFile = new File(
                        Environment.getExternalStorageDirectory()
                                + "/mPolice/downloads/",
                        file_name);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String destPath = ApplicationData.getInstance().mMainContext.getExternalFilesDir("")+"/mPolice/downloads/";
                    File filePath = new File(destPath);
                    filePath.mkdirs();
                    String file_name_path = ApplicationData.getInstance().mMainContext.getExternalFilesDir("")+"/mPolice/downloads/"+file_name;
                    mainFile = new File(
                            file_name_path);
                    downloadDir = filePath;
                }
                downloadDir.mkdirs();

                // A name that resolves outside the download folder, for example "../x", is
                // reported as "File Not Found" and nothing is written.
                if (!isInsideFolder(downloadDir, mainFile)) {
                    throw new FileNotFoundException(file_name);
                }

                // Delete existing file - START
                try
                {
                    // Any earlier copy is removed first, so a failed download does not leave the
                    // old file in place.
                    if(mainFile.exists())
                    {
                        mainFile.delete();
                    }
                }
                catch(Exception e)
                {

                    e.printStackTrace();
                }
                // Delete existing file - END

                // Input Stream is fetching from given URL in internet.
                try (InputStream input = new BufferedInputStream(conection.getInputStream());

                // Output stream is writing from given url input stream to local
                // storage file
                     OutputStream output = new FileOutputStream(mainFile)) {

                    // Copies in 1 KB chunks until read returns -1 at end of stream; the
                    // try-with-resources closes both streams even on error.
                    byte data[] = new byte[1024];

                    int count;
                    while ((count = input.read(data)) != -1) {
                        // writing data to local storage file from given URL
                        // stream.
                        output.write(data, 0, count);
                    }

                    output.flush();
                }

                result = 1;
            } catch (FileNotFoundException ex)
            {
                ex.printStackTrace();
                result = 0;
                strErrorMessage = "File Not Found";
            } catch (IOException ex)
            {
                ex.printStackTrace();
                result = 0;
                strErrorMessage = "Something went wrong.";
            }
            catch (Exception ex)
            {
                result = 0;
                strErrorMessage = "Something went wrong.";
                ex.printStackTrace();
            }


            // The outcome travels through the result and strErrorMessage fields rather than the
            // return value.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * Rebuilds the saved file's path with the same version test and folder names as
         * doInBackground, so the two must be kept in step; the file is then opened as local with
         * from_server false.
         */
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded

            if(result!=0) {
                File mainFile = new File(
                        Environment.getExternalStorageDirectory()
                                + "/mPolice/downloads/");
                File attachmentFile = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String destPath = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                    File filePath = new File(destPath);
                    filePath.mkdirs();
                    String file_name_path = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/" + file_name;
                    attachmentFile = new File(
                            file_name_path);
                } else {
                    mainFile.mkdirs();
                    String file_name_path = Environment.getExternalStorageDirectory() + "/mPolice/downloads/" + file_name;
                    attachmentFile = new File(file_name_path);
                }
                MyCustomProgressDialog.dismissDialog(BroadCastMessageView.this);
                openAttachmentInApp(attachmentFile,file_name,false);
            }else{
                MyCustomProgressDialog.dismissDialog(BroadCastMessageView.this);
                AlertDialog alertDialog = new AlertDialog.Builder(BroadCastMessageView.this).create();
                alertDialog.setMessage(strErrorMessage);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();

            }
        }

    }

    /**
     * Sets the list's height to the sum of the measured item heights plus the dividers between
     * them: three 120 px rows with 2 px dividers give 360 + 4 = 364. One row view is reused as the
     * convert view on each pass.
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
                // Only the first view gets layout params, because later passes get the same view
                // back from the adapter.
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
     * Posts the read flag for the current message through Volley; on success the entry at position
     * gets flag 1 in the working list and in the ApplicationData list chosen by _messageFlag, and
     * both paths dismiss the progress dialog.
     */
    private void UpdateReadMessage(final int position) {
        try
        {
            MyCustomProgressDialog.showDialog(this, "Please wait while we update your message...");
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://app-server.example/hrms_webservices/twenty_ten/message_read_flag.php",
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            try
                            {
                                NotificationHistory item = _lstNotifications.get(position);
                                item.setMsg_flag(1);
                                _lstNotifications.set(position, item);
                                if (_messageFlag != 0) {
                                    ApplicationData._lstNotificationHistory.set(position,item);
                                } else {
                                    ApplicationData._lstUnreadNotificationHistory.set(position, item);
                                }
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                            MyCustomProgressDialog.dismissDialog(BroadCastMessageView.this);
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            try
                            {
                                MyCustomProgressDialog.dismissDialog(BroadCastMessageView.this);
                            }
                            catch(Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams()
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    // seen_time is formatted in a fixed GMT+5:30 zone as yyyy-MM-dd HH:mm:ss,
                    // whatever the device's own zone.
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
                    Map<String, String> params = new LinkedHashMap<String, String>(1);
                    params.put("sevarth_number", SharedPrefUtil.getSevarthId(BroadCastMessageView.this));
                    // getParams runs when Volley builds the request body, so msg_no comes from
                    // whichever notification is on screen at that moment.
                    params.put("msg_no", "" + _objNotification.getId());
                    params.put("msg_flag", 1 + "");
                    params.put("seen_time", "" + sdf.format(new Date()));
                    return params;
                }
            };
            // The request goes onto the app-wide queue, so its callbacks run on the main thread
            // after this method has returned.
            ApplicationData.getInstance().addToRequestQueue(postRequest);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
