/*
 * Shows one broadcast notification at a time from a list held in ApplicationData, with previous
 * and next buttons that clamp to the ends of the list, and lists the message's comma-separated
 * attachment names. Choosing an attachment opens it from the downloads folder if it is there.
 * Otherwise, when online, a dialog offers to stream it from the server or to download it; the
 * download runs on a worker thread and then hands off to updateUI, which opens the saved file.
 * openAttachmentInApp routes each file by extension to an inline video player, an audio player
 * with play/pause and five-second seek buttons, an image view, a PDF activity or an external
 * opener. Showing an unread message marks it read locally and posts the read flag to the server.
 * Rotation and the video controller's full-screen toggle hide or restore the message details and
 * action bar.
 */
package com.valmevan.mPolice.fragment.broadcast;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityLogin;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ViewFileActivity;
import com.valmevan.mPolice.adapters.FullScreenMediaController;
import com.valmevan.mPolice.adapters.OnSwipeTouchListener;
import com.valmevan.mPolice.adapters.ViewHistoryAdapter;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.models.NotificationHistory;
import com.valmevan.mPolice.util.AppUtils;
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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Implements both listener interfaces. setFullScreenMode is reached through the
 * FullScreenMediaController that showVideoPlayer builds with this fragment as its callback.
 * onItemClick runs the same open-or-offer-download path as the list's own item listener.
 */
public class FragmentMessageView extends Fragment implements OnViewClickListener, OnViewItemClickListener {
    View view;
    TextViewVerdana txtDate;
    /**
     * -1 means no player has been built yet, 0 means playing, and 1 means paused. The value
     * returns to -1 when another audio file is chosen or the view is destroyed, so playAudioFile
     * then releases the old player, creates mPlayer and sets the song name; calls for the same
     * file reuse that player.
     */
    private int playEnable = -1;
    private MediaPlayer mPlayer;
    /**
     * These are static, so every instance shares them. oTime latches the seek bar maximum, sTime
     * is the playback position and eTime the duration, both in milliseconds. fTime and bTime are
     * the 5000 ms forward and backward jump sizes.
     */
    private static int oTime, sTime, eTime, fTime = 5000, bTime = 5000;
    private SeekBar songPrgs;
    private ImageButton playbtn, stopbtn, backwardbtn;
    String _strDPath;
    VideoView videoView;
    /**
     * Holds the attachment names of the message shown. setNotificationData clears and refills this
     * one object and then notifies the adapter; the reference handed to the adapter in initView is
     * never replaced.
     */
    private ArrayList<String> fileList;
    /**
     * Set by the item click and by onItemClick to the file a tapped name resolves to. The View
     * button's callback reads it later, when the dialog button is pressed.
     */
    File attachmentFile;
    /**
     * The file the current mPlayer was built for. playAudioFile compares against it to decide
     * whether to keep the player or rebuild it.
     */
    File audioFile;
    private TextView songName, songTime;
    ImageView attachmentView;
    NotificationHistory _objNotification;
    ListView lv_broadcast;
    ViewHistoryAdapter listAdapter;
    MediaController mediacontroller;
    /**
     * _isVideoPlaying runs from the prepared callback until the completion callback.
     * _isLandscapeMode holds the last orientation set by rotation or by the full-screen toggle.
     * Together they decide whether the message details and the action bar are hidden.
     */
    boolean _isVideoPlaying, _isLandscapeMode;
    LinearLayout _llVideoViewLayer, _llMesageDetails;
    ImageButton _imgBtnLeftNav, _imgBtnRightNav;
    RelativeLayout _rlNavigationButtons, _rlAudioPlayer;
    /**
     * Every use below is guarded by a null check, so all action bar changes are skipped while this
     * is null.
     */
    ActionBar actionBar;
    TextViewVerdana txtTitle, tv_messageBy;
    private TextViewVerdana txtMessage;
    ArrayList<NotificationHistory> _lstNotifications;
    /**
     * Index into _lstNotifications of the message shown. The navigation buttons clamp it to
     * 0..size-1 before each display.
     */
    int _currentPosition;
    /**
     * Chooses the source list in initView: 1 selects the full notification history, and any other
     * value selects the unread list.
     */
    private int _messageFlag;

    /**
     * Written by doInBackground when a download fails and shown by updateUI.
     */
    String strErrorMessage;
    /**
     * Name of the attachment being downloaded. downloadFile sets it, and the worker thread and
     * updateUI both read this field rather than a passed value.
     */
    String file_name;
    /**
     * Request code shared by both permission requests. The result handler ignores every other
     * code.
     */
    private static final int PERMISSIONS_READ_PHONE_STATE = 222;

    /**
     * Checks permissions each time the fragment starts, so a missing permission is asked for again
     * on every return to this screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!checkPermission()) {
            requestPermission();
        }
    }

    /**
     * True only when read storage, write storage and camera are all granted; if any one is
     * missing, onStart calls requestPermission.
     */
    private boolean checkPermission() {
        int readPermission = ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int cameraPermission = ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA);
        return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for phone state, write storage and camera under one code. The request goes through the
     * activity, so its result is delivered to the activity's onRequestPermissionsResult; the
     * rationale dialog below asks again through the fragment itself.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(getMyActivity(), new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_READ_PHONE_STATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first result, phone state, is examined. If it was denied and the system would
        // show a rationale for the camera, a dialog explains the need, and OK asks again for the
        // same three permissions.
        if (requestCode == PERMISSIONS_READ_PHONE_STATE) {
            // An empty result array comes from an interrupted request, so nothing is shown in that
            // case.
            if (grantResults.length > 0) {
                try {
                    boolean phoneStateAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!phoneStateAccepted) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            showMessageOKCancel(getString(R.string.you_need_to_allow_access_permissions),
                                    (dialog, which) -> {
                                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                                PERMISSIONS_READ_PHONE_STATE);
                                    });
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * OK runs the supplied listener. Cancel has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getMyActivity()).setMessage(message).setPositiveButton(getString(R.string.ok), okListener).setNegativeButton(getString(R.string.cancel), null).create().show();
    }

    /**
     * Every menu item, including the up arrow, is handled as back and reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        getMyActivity().onBackPressed();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through AppUtils rather than the plain inflater. The whole setup
        // in initView depends on this view.
        view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.broadcast_view);

        _strDPath = SConst.DownloadFilePath;
        // Above API level 29 the newer folder path constant replaces the default download path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strDPath = SConst.newFolderpath;
        }

        // Makes the host activity's name and designation view visible while this screen shows.
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        initView();
        return view;
    }


    /**
     * Must run after view is inflated, because every lookup goes through it. It ends by displaying
     * the message at _currentPosition.
     */
    protected void initView() {
        if (actionBar != null) {
            actionBar.setTitle(R.string.notification_details);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The chosen list is the ApplicationData object itself, not a copy, so read flags set here
        // are seen by any other code that reads that list.
        if (_messageFlag != 1)
            _lstNotifications = ApplicationData._lstUnreadNotificationHistory;
        else
            _lstNotifications = ApplicationData._lstNotificationHistory;
        _rlNavigationButtons = view.findViewById(R.id.leftRightNav);
        // The arrows are made visible only when more than one message exists; with one message the
        // layout's own visibility stands.
        if (_lstNotifications.size() > 1)
            _rlNavigationButtons.setVisibility(View.VISIBLE);
        _imgBtnRightNav = view.findViewById(R.id.imgBtnRight);
        _imgBtnLeftNav = view.findViewById(R.id.imgBtnLeft);
        _imgBtnLeftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back from the first message stays on index 0 and shows it again. For
                // example, at 0 a click gives -1, which is reset to 0.
                _currentPosition -= 1;
                if (_currentPosition >= 0) {
                    setNotificationData();
                } else {
                    _currentPosition = 0;
                    setNotificationData();
                }
            }
        });
        _imgBtnRightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping past the end is pinned to the last message. With 3 messages at index 2,
                // a click gives 3, which becomes 2.
                _currentPosition += 1;
                if (_currentPosition < _lstNotifications.size()) {
                    setNotificationData();
                } else {
                    _currentPosition = _lstNotifications.size() - 1;
                    setNotificationData();
                }
            }
        });

        videoView = view.findViewById(R.id.videoView);
        _llVideoViewLayer = view.findViewById(R.id.videoViewLayer);
        _llMesageDetails = view.findViewById(R.id.llMessageDtls);
        _rlAudioPlayer = view.findViewById(R.id.audioPlayelayer);
        // The video layer stays hidden until a video attachment opens.
        _llVideoViewLayer.setVisibility(View.GONE);
        fileList = new ArrayList<>();
        txtTitle = view.findViewById(R.id.txt_push_title);
        txtMessage = view.findViewById(R.id.txt_push_message);
        tv_messageBy = view.findViewById(R.id.tv_messageBy);
        lv_broadcast = view.findViewById(R.id.lv_broadcast);
        txtDate = view.findViewById(R.id.mail_date);
        lv_broadcast.setVisibility(View.GONE);
        // The adapter is built over the empty fileList, which setNotificationData fills at the end
        // of initView.
        listAdapter = new ViewHistoryAdapter(getMyActivity(), fileList);
        lv_broadcast.setAdapter(listAdapter);

        // The swipe listener is an empty anonymous subclass, so OnSwipeTouchListener's own
        // behaviour applies unchanged.
        lv_broadcast.setOnTouchListener(new OnSwipeTouchListener(getMyActivity()) {
        });

        // Resolves the tapped name to a local file and opens it if it is already downloaded.
        // Otherwise the choices offered depend on the extension.
        lv_broadcast.setOnItemClickListener((parent, v, position, id) -> {
            String selectedFromList;
            // Default location under the shared external storage root. It is replaced below when
            // the SDK level is newer.
            String dPath = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";

            selectedFromList = fileList.get(position);
            attachmentFile = new File(dPath, selectedFromList);

            // Android 11+ keeps downloads in the app-specific external files directory
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                File _fileDir = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                _fileDir.mkdirs();
                attachmentFile = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/" + fileList.get(position));
            }
            // An existing local file opens at once, with no network check and no dialog.
            if (attachmentFile.exists()) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                openAttachmentInApp(attachmentFile, fileList.get(position), false);
            } else {
                // Without a network no choice is offered; an alert asks the user to check the
                // connection.
                if (Utility.isNetworkConnected(getMyActivity())) {

                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();

                    String fileName = fileList.get(position);
                    // Tests use contains, not endsWith, so a name such as shot.png.txt takes this
                    // branch. Images are offered only a download, because the image branch of
                    // openAttachmentInApp decodes from a local path.
                    if (fileName.toString().contains(".jpg") || fileName.toString().contains(".jpeg") || fileName.toString().contains(".png")) {
                        alertDialog.setMessage("Do you want to download file to view image");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", (dialog1, which) -> {
                            downloadFile(fileList.get(position), "https://portal.example/images/broadcast/" + fileList.get(position));
                            dialog1.dismiss();
                        });
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", (dialog1, which) -> dialog1.dismiss());
                        alertDialog.show();
                    } else if (fileName.toString().contains(".jpg") || fileName.toString().contains(".jpeg") || fileName.toString().contains(".png")
                            || fileName.toString().contains(".wav") || fileName.toString().contains(".mp3") ||
                            fileName.toString().contains(".3gp") || fileName.toString().contains(".mpg") ||
                            fileName.toString().contains(".mpeg") || fileName.toString().contains(".mpe") ||
                            fileName.toString().contains(".mp4") || fileName.toString().contains(".avi")) {
                        // Audio and video names reach this dialog, since the image extensions in
                        // the condition were caught by the branch above. View streams the file and
                        // Download saves it first.
                        alertDialog.setMessage("Click View to open the file without download. \n Click Download the file and view.");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "View", (dialog12, which) -> {
                            // When fromUrl is true, attachmentFile serves only for the type test; playback
                            // streams from the server path instead of the local file.
                            openAttachmentInApp(attachmentFile, fileList.get(position), true);
                            dialog12.dismiss();
                        });
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Download", (dialog15, which) -> {
                            downloadFile(fileList.get(position), "https://portal.example/images/broadcast/" + fileList.get(position));
                            dialog15.dismiss();
                        });
                        alertDialog.show();


                    } else {
                        // Any other type can only be downloaded; this dialog has no View button.
                        alertDialog.setMessage("Click Download the file to view.");
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Download", (dialog1, which) -> {
                            downloadFile(fileList.get(position), "https://portal.example/images/broadcast/" + fileList.get(position));
                            dialog1.dismiss();
                        });
                        alertDialog.show();
                    }
                } else {
                    MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                }
            }
        });

        // stopbtn holds the forward button, whose handler in playAudioFile jumps ahead by fTime.
        stopbtn = view.findViewById(R.id.btnForward);
        playbtn = view.findViewById(R.id.btnPlay);
        backwardbtn = view.findViewById(R.id.btnBackward);
        songName = view.findViewById(R.id.txtSname);
        songTime = view.findViewById(R.id.txtSongTime);
        attachmentView = view.findViewById(R.id.imgAttachmentImage);


        // Fills the views with the current message.
        setNotificationData();
    }

    /**
     * Displays the message at _currentPosition: labelled text for each non-null field, the
     * attachment list rebuilt from its comma-separated names, and a read-flag update when it is
     * unread. An index outside the list is caught and only logged.
     */
    private void setNotificationData() {

        try {
            _objNotification = _lstNotifications.get(_currentPosition);

            String title = _objNotification.getTitle();
            String message = _objNotification.getMessage();
            String path = _objNotification.getFile_name();
            String date = _objNotification.getTt();
            String message_by = _objNotification.getMessage_by();

            // Null fields are skipped rather than cleared, so a field missing on this message
            // keeps the text left by the previously shown one.
            if (message_by != null) {
                tv_messageBy.setText("Message By : " + message_by);
            }
            if (title != null) {
                txtTitle.setText("Title : " + title);
            }
            if (message != null) {
                txtMessage.setText("Message : " + message);
            }
            if (date != null) {
                txtDate.setText(date);
            }
            // A null or empty name hides the list and leaves fileList as it was. A value such as
            // a.pdf,b.mp4 gives two rows; split keeps spaces, so a.pdf, b.mp4 gives a second row
            // of " b.mp4".
            if (path == null || path.equals("")) {
                lv_broadcast.setVisibility(View.GONE);
            } else {
                lv_broadcast.setVisibility(View.VISIBLE);
                fileList.clear();
                String[] items = path.split(",");

                for (String item : items) {
                    fileList.add(item);
                }
                listAdapter.notifyDataSetChanged();
            }

            // The flag is set locally before any request, so the message counts as read even
            // offline, and showing it again sends nothing further.
            if (_objNotification.getMsg_flag() != 1) {
                _objNotification.setMsg_flag(1);

                if (Utility.isNetworkConnected(getMyActivity())) {
                    UpdateReadMessage(_currentPosition);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes by substring tests on the path in a fixed order: video, audio, Office documents,
     * images, PDF (the only endsWith test), then anything else to FileOpen. Order matters, since a
     * name containing both .mp4 and .jpg is played as video. fromUrl only changes the source used
     * by the audio and video players.
     */
    private void openAttachmentInApp(File serviceFile, String filePath, boolean fromUrl) {

        String videoUrl = "https://portal.example/images/broadcast/" + filePath;

        if (serviceFile.toString().contains(".3gp") || serviceFile.toString().contains(".mpg") || serviceFile.toString().contains(".mpeg") || serviceFile.toString().contains(".mpe") || serviceFile.toString().contains(".mp4") || serviceFile.toString().contains(".avi")) {
            // Opening a video pauses and hides a visible audio player first, so only one of them
            // plays.
            if (_rlAudioPlayer.getVisibility() == View.VISIBLE) {
                mPlayer.pause();
                _rlAudioPlayer.setVisibility(View.GONE);
            }
            if (attachmentView.getVisibility() == ImageView.VISIBLE) {
                attachmentView.setVisibility(ImageView.GONE);
            }
            showVideoPlayer(serviceFile, filePath, fromUrl);
        } else if (serviceFile.toString().contains(".wav") || serviceFile.toString().contains(".mp3")) {
            if (_llVideoViewLayer.getVisibility() == View.VISIBLE) {
                videoView.pause();
                _llVideoViewLayer.setVisibility(View.GONE);
            }
            if (attachmentView.getVisibility() == ImageView.VISIBLE) {
                attachmentView.setVisibility(ImageView.GONE);
            }
            playAudioFile(serviceFile, filePath, fromUrl);
        } else if (serviceFile.toString().contains(".doc") || serviceFile.toString().contains(".docx") || serviceFile.toString().contains(".ppt")
                || serviceFile.toString().contains(".pptx") || serviceFile.toString().contains(".xls") || serviceFile.toString().contains(".xlsx")) {
            // Office files go straight to the external opener, and no player layer is hidden. The
            // .doc test already matches .docx names.
            FileOpen.openFile(getMyActivity(), serviceFile);
        } else if (serviceFile.toString().contains(".jpg") || serviceFile.toString().contains(".jpeg") || serviceFile.toString().contains(".png")) {

            if (_llVideoViewLayer.getVisibility() == View.VISIBLE) {
                videoView.pause();
                _llVideoViewLayer.setVisibility(View.GONE);
            }
            if (_rlAudioPlayer.getVisibility() == View.VISIBLE) {
                mPlayer.pause();
                _rlAudioPlayer.setVisibility(View.GONE);
            }
            attachmentView.setVisibility(ImageView.VISIBLE);
            // decodeFile reads the whole image from the local path at full size and returns null
            // when the file can't be decoded, which leaves the view showing nothing.
            Bitmap bitmap = BitmapFactory.decodeFile(serviceFile.toString());

            attachmentView.setImageBitmap(bitmap);
        } else if (serviceFile.toString().endsWith(".pdf")) {
            // PDFs open in ViewFileActivity, with the absolute path passed as the FilePath extra.
            Intent intent = new Intent(getMyActivity(), ViewFileActivity.class);
            intent.putExtra("FilePath", serviceFile.getAbsolutePath());
            startActivity(intent);
        } else {
            FileOpen.openFile(getMyActivity(), serviceFile);
        }
    }


    /**
     * Shows the audio layer, builds a player when needed, and then binds the play, forward and
     * backward buttons to that player again on every call.
     */
    private void playAudioFile(File serviceFile, String filePath, boolean fromUrl) {
        try {
            _rlAudioPlayer.setVisibility(View.VISIBLE);
            // A different file while a player exists releases that player and resets the state, so
            // the block below rebuilds. The same file keeps the existing player and its position.
            if (playEnable >= 0 && !serviceFile.equals(audioFile)) {
                if (mPlayer != null) {
                    mPlayer.release();
                }
                playEnable = -1;
            }
            if (playEnable < 0) {
                audioFile = serviceFile;
                // Zeroing the shared times makes the next Play set the seek bar maximum for the
                // new duration.
                oTime = 0;
                sTime = 0;
                eTime = 0;
                String L = serviceFile.toString();
                // Keeps the text from the last slash onward, so the name shown starts with a
                // slash; for example, /x/downloads/talk.mp3 gives /talk.mp3.
                L = L.substring(L.lastIndexOf("/"), (L.length()));
                songName.setText(L);
                // A local file plays from a file URI and a streamed one from the server path plus
                // its name. MediaPlayer.create returns null when it can't prepare the source.
                if (!fromUrl)
                    mPlayer = MediaPlayer.create(getMyActivity(), Uri.fromFile(serviceFile));
                else
                    mPlayer = MediaPlayer.create(getMyActivity(), Uri.parse("https://portal.example/images/broadcast/" + filePath));
                // The seek bar is looked up here, not in initView, so it is only set once an audio
                // file has been opened.
                songPrgs = view.findViewById(R.id.sBar);
                songPrgs.setClickable(false);
            }
            // Play toggles on playEnable. In any state but playing, it starts playback, reads the
            // duration and position, updates the label and seek bar, and marks the state playing.
            // While playing, it pauses and marks the state paused.
            playbtn.setOnClickListener(v -> {
                try {
                    if (playEnable != 0) {
                        Toast.makeText(getMyActivity(), "Playing Audio", Toast.LENGTH_SHORT).show();
                        mPlayer.start();
                        eTime = mPlayer.getDuration();
                        sTime = mPlayer.getCurrentPosition();
                        // oTime latches after the first Play, so the seek bar maximum is set only
                        // once for each new player.
                        if (oTime == 0) {
                            songPrgs.setMax(eTime);
                            oTime = 1;
                        }
                        playbtn.setImageResource(android.R.drawable.ic_media_pause);
                        // Splits the duration into whole minutes and leftover seconds. For
                        // example, 185000 ms gives 3 min, and 185 - 180 = 5 sec.
                        songTime.setText(String.format("%d min, %d sec",
                                TimeUnit.MILLISECONDS.toMinutes(eTime),
                                TimeUnit.MILLISECONDS.toSeconds(eTime) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(eTime))));
                        // The seek bar is set only here, when Play is pressed; no shown code moves
                        // it while audio plays.
                        songPrgs.setProgress(sTime);
                        playEnable = 0;
                    } else {
                        playEnable = 1;
                        mPlayer.pause();
                        playbtn.setImageResource(android.R.drawable.ic_media_play);
                        Toast.makeText(getMyActivity(), "Pausing Audio", Toast.LENGTH_SHORT).show();
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            stopbtn.setOnClickListener(v -> {
                // Seeks count from sTime, read from the player first, so the jump starts at the
                // live position. The jump is refused if it would pass the end; for example,
                // sTime 176000 and eTime 180000 gives 181000, which is refused.
                if (mPlayer != null) sTime = mPlayer.getCurrentPosition();
                if ((sTime + fTime) <= eTime) {
                    sTime = sTime + fTime;
                    mPlayer.seekTo(sTime);
                } else {
                    Toast.makeText(getMyActivity(), "Cannot jump forward 5 seconds", Toast.LENGTH_SHORT).show();
                }
                if (!playbtn.isEnabled()) {
                    playbtn.setEnabled(true);
                }
            });

            // A backward jump must leave a position above zero. At 4000 ms, 4000 - 5000 is
            // negative and a toast appears; at exactly 5000 the result 0 is refused too.
            backwardbtn.setOnClickListener(v -> {
                if (mPlayer != null) sTime = mPlayer.getCurrentPosition();
                if ((sTime - bTime) > 0) {
                    sTime = sTime - bTime;
                    mPlayer.seekTo(sTime);
                } else {
                    Toast.makeText(getMyActivity(), "Cannot jump backward 5 seconds", Toast.LENGTH_SHORT).show();
                }

                if (!playbtn.isEnabled()) {
                    playbtn.setEnabled(true);
                }
            });
            // Resets the button to Play when the stored position equals the duration. After a
            // rebuild both are 0, so a new player starts in the paused state 1 rather than -1, and
            // a later different file then causes a release.
            if (sTime == eTime) {
                playEnable = 1;
                playbtn.setImageResource(android.R.drawable.ic_media_play);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the video layer and attaches a FullScreenMediaController that reports back through
     * setFullScreenMode. It points the VideoView at the local file or the server URL, then starts
     * playback once prepared, behind a cancellable loading dialog.
     */
    private void showVideoPlayer(File serviceFile, String filePath, boolean fromUrl) {
        String videoUrl = "https://portal.example/images/broadcast/" + filePath;

        try {
            _llVideoViewLayer.setVisibility(View.VISIBLE);
            // Already in landscape, the details and action bar are hidden at once so the video
            // fills the screen.
            if (_isLandscapeMode) {
                if (actionBar != null) {
                    actionBar.hide();
                }
                _llMesageDetails.setVisibility(View.GONE);
            }
            // A new controller is built on each open, with this fragment as its callback.
            mediacontroller = new FullScreenMediaController(getMyActivity(), this);
            mediacontroller.setAnchorView(videoView);
            videoView.setMediaController(mediacontroller);

            if (!fromUrl)
                videoView.setVideoURI(Uri.fromFile(serviceFile));
            else
                videoView.setVideoURI(Uri.parse(videoUrl));

            videoView.requestFocus();
            // The loading dialog stays up until the prepared or size-changed callback dismisses
            // it, unless the user cancels it.
            MyCustomProgressDialog.showDialog(getMyActivity(), "Loading Video \n Please wait...");
            MyCustomProgressDialog.setcancelable(true);
            videoView.setOnPreparedListener(mediaPlayer -> {
                videoView.start();
                _isVideoPlaying = true;
                MyCustomProgressDialog.dismissDialog(getMyActivity());

                // A video size change dismisses the dialog again and restarts playback.
                mediaPlayer.setOnVideoSizeChangedListener((mediaPlayer1, i, i1) -> {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    videoView.start();
                });
            });

            videoView.setOnCompletionListener(mp -> {
                _isVideoPlaying = false;
                Toast.makeText(getMyActivity(), "Video over", Toast.LENGTH_SHORT).show();
            });

            // Returning false leaves the error to VideoView's default handling.
            videoView.setOnErrorListener((mp, what, extra) -> {
                return false;
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The audio player goes with its view; a new view builds a new player.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        playEnable = -1;
        super.onDestroyView();
    }

    /**
     * Public and not an override, so it runs only when called directly. It routes to the main or
     * login screen through sendInApp, stops any audio or video, and then hands over to the
     * activity's back handling.
     */
    public void onBackPressed() {
        try {
            sendInApp();
            if (mPlayer != null) {
                // stop, not release, so the player object remains until onDestroyView releases it.
                mPlayer.stop();
            }
            if (videoView != null) {
                videoView.stopPlayback();
            }
            getMyActivity().onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Rotation to landscape hides the details only while video plays, and rotation to portrait
        // always restores them. The flag is kept either way, so a video opened later while in
        // landscape starts full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            _isLandscapeMode = true;
            if (_isVideoPlaying) {
                if (actionBar != null) {
                    actionBar.hide();
                }
                _llMesageDetails.setVisibility(View.GONE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            _isLandscapeMode = false;
            if (actionBar != null) {
                actionBar.show();
            }
            _llMesageDetails.setVisibility(View.VISIBLE);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Picks the target from the saved login state. CLEAR_TOP with SINGLE_TOP brings back an
     * existing instance of that activity in the task and removes the activities above it.
     */
    private void sendInApp() {
        if (SharedPrefUtil.getloggedIn(getMyActivity())) {
            Intent intent = new Intent(getMyActivity(), ActivityMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getMyActivity(), ActivityLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void setFullScreenMode(boolean fullScreenMode) {

        if (fullScreenMode) {
            _isLandscapeMode = true;

            getMyActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (_isVideoPlaying) {
                if (actionBar != null) {
                    actionBar.hide();
                }
                _llMesageDetails.setVisibility(View.GONE);
            }
        } else {
            getMyActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            _isLandscapeMode = false;
            if (actionBar != null) {
                actionBar.show();
            }
            _llMesageDetails.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position) {
        String selectedFromList;
        String dPath = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";

        selectedFromList = fileList.get(position);
        attachmentFile = new File(dPath, selectedFromList);

        // Android 11+ keeps downloads in the app-specific external files directory
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File _fileDir = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
            _fileDir.mkdirs();
            attachmentFile = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/" + fileList.get(position));
        }
        if (attachmentFile.exists()) {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            openAttachmentInApp(attachmentFile, fileList.get(position), false);
        } else {
            if (Utility.isNetworkConnected(getMyActivity())) {

                MyCustomProgressDialog.dismissDialog(getMyActivity());
                AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();

                String fileName = fileList.get(position);
                if (fileName.toString().contains(".jpg") || fileName.toString().contains(".jpeg") || fileName.toString().contains(".png")) {
                    alertDialog.setMessage("Do you want to download file to view image");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", (dialog1, which) -> {
                        downloadFile(fileList.get(position), "https://portal.example/images/broadcast/" + fileList.get(position));
                        dialog1.dismiss();
                    });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", (dialog1, which) -> dialog1.dismiss());

                    alertDialog.show();
                } else {
                    alertDialog.setMessage("Click View to open the file without download. \n Click Download the file and view.");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "View", (dialog12, which) -> {
                        openAttachmentInApp(attachmentFile, fileList.get(position), true);
                        dialog12.dismiss();
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Download", (dialog15, which) -> {
                        downloadFile(fileList.get(position), "https://portal.example/images/broadcast/" + fileList.get(position));
                        dialog15.dismiss();
                    });
                    alertDialog.show();
                }
            } else {
                MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
            }
        }
    }

    /**
     * Sizes a ListView to the sum of its rows' measured heights plus the dividers, so every row
     * shows without the list scrolling. Three 50 px rows with a 2 px divider give 150 + 2 × 2 =
     * 154.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter, the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        // The spec is UNSPECIFIED, so rows are measured at their natural width rather than held to
        // the list's width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back in as the convert view, which the adapter may
            // reuse.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count - 1 dividers, one between each pair of rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Posts the read flag for the message shown. On success it marks the entry at position read in
     * the local list and the matching ApplicationData list. The progress dialog closes on success
     * or on error.
     */
    private void UpdateReadMessage(final int position) {

        try {
            MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait while we update your message...");

            // The body is built later, in getParams, not at construction time.
            StringRequest mRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/message_read_flag.php", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    try {
                        NotificationHistory objNotification = _lstNotifications.get(position);
                        objNotification.setMsg_flag(1);
                        _lstNotifications.set(position, objNotification);
                        // Here any non-zero _messageFlag writes to the full history list, and 0
                        // writes to the unread list.
                        if (_messageFlag != 0)
                            ApplicationData._lstNotificationHistory.set(position, objNotification);
                        else
                            ApplicationData._lstUnreadNotificationHistory.set(position, objNotification);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed outside the try, so the dialog closes even if the list update throws.
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    try {


                        MyCustomProgressDialog.dismissDialog(getMyActivity());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    // The seen time uses the yyyy-MM-dd HH:mm:ss pattern in the fixed GMT+5:30
                    // zone, whatever zone the device is set to.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    df.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));

                    // A LinkedHashMap keeps the parameters in insertion order; the capacity of 1
                    // only sizes the initial table.
                    Map<String, String> params = new LinkedHashMap<>(1);
                    params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                    // msg_no comes from _objNotification as it stands when Volley builds the body,
                    // not from the position argument.
                    params.put("msg_no", "" + _objNotification.getId());
                    params.put("msg_flag", "1");
                    params.put("seen_time", "" + df.format(new Date()));
                    return params;
                }
            };

            // Added to the app-wide request queue. Volley delivers both callbacks on the main
            // thread.
            ApplicationData.getInstance().addToRequestQueue(mRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Casts the host to ActivityMain. getActivity returns null once the fragment is detached,
     * which the download callback checks.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * 1 means the last download succeeded and 0 means it failed. It is written on the worker
     * thread and read by updateUI on the main thread afterwards.
     */
    int result = 1;
    /**
     * Shows a cancellable progress dialog, runs doInBackground on a new thread, and then posts
     * updateUI to the activity captured before the thread started.
     */
    private void downloadFile(String filename, String fileurl) {
        file_name = filename;
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        MyCustomProgressDialog.setcancelable(true);
        final ActivityMain activity = getMyActivity();
        // Network I/O runs off the main thread, which Android forbids for networking. The UI work
        // is posted back with runOnUiThread because views may only be touched on the main thread;
        // it is dropped if the user has left the screen by then.
        new Thread(new Runnable() {
            public void run() {

                doInBackground(fileurl);

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (getMyActivity() != null)
                            updateUI();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the worker thread. It opens the URL, works out the target path the same way the
     * click handlers do, and refuses a name that would land outside the downloads folder. It then
     * copies the stream in 1 KB chunks and records success or an error message.
     */
    protected void doInBackground(String url) {
        try {
            URL url1 = new URL(url);
            URLConnection connection = url1.openConnection();
            connection.connect();

            String dPath = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
            File baseDir = new File(dPath);
            File file = new File(dPath, file_name);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                File _fileDir = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                _fileDir.mkdirs();
                baseDir = _fileDir;
                file = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/" + file_name);
            }

            // The canonical check rejects names such as ../x that resolve outside the folder; that
            // refusal is reported as File Not Found.
            if (!isInsideDir(baseDir, file)) {
                throw new FileNotFoundException(file_name);
            }

            InputStream input = new BufferedInputStream(connection.getInputStream());
            OutputStream output = new FileOutputStream(file);

            byte data[] = new byte[1024];

            int length = 0;

            while (true) {
                length = input.read(data);
                // read returns -1 only at the end of the stream; any other count, 0 included, is
                // written as is.
                if (!(length != -1))
                    break;
                output.write(data, 0, length);
            }

            input.close();

            output.flush();

            output.close();

            // Success is recorded only after the output is flushed and closed.
            result = 1;

        } catch (final FileNotFoundException e) {
            e.printStackTrace();
            result = 0;
            strErrorMessage = "File Not Found";
        } catch (final IOException e) {
            e.printStackTrace();
            result = 0;
            strErrorMessage = "Something went wrong.";
        } catch (final Exception e) {
            result = 0;
            strErrorMessage = "Something went wrong.";
            e.printStackTrace();
        }
    }

    /**
     * Both paths are made canonical, which resolves .. and symbolic links. The base gets a
     * trailing separator so that a sibling folder such as downloads2 does not count as inside
     * downloads.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Runs on the main thread after a download. On failure it shows the error message; on success
     * it rebuilds the same path doInBackground wrote to and opens that file locally.
     */
    private void updateUI() {

        if (result == 0) {
            MyCustomProgressDialog.dismissDialog(getMyActivity());

            AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
            alertDialog.setMessage(strErrorMessage);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } else {

            String dPath = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
            File file = new File(dPath, file_name);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                File _fileDir = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                _fileDir.mkdirs();
                file = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/" + file_name);
            }

            MyCustomProgressDialog.dismissDialog(getMyActivity());
            openAttachmentInApp(file, file_name, false);
        }
    }

}
