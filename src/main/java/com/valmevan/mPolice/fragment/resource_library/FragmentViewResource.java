/*
 * Shows one resource item, passed in the fragment arguments, inside this dialog fragment.
 * Substrings of the file path choose the viewer: a video view, an audio panel with play/pause and
 * 5-second skips, a web view that renders documents through a hosted viewer, a decoded image, or
 * an external opener. For streamed items, the remote address is the portal base plus a folder that
 * depends on the module name. The audio handlers share playEnable, the static timing fields and
 * mPlayer, and onDestroy stops and releases both players. A background task can download a URL
 * into a folder chosen by SDK level and then offer to open the result.
 */
package com.valmevan.mPolice.fragment.resource_library;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.FullScreenMediaController;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.OnViewClickListener;
import com.valmevan.mPolice.util.OnViewItemClickListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class FragmentViewResource extends DialogFragment implements OnViewClickListener, OnViewItemClickListener{
	private RelativeLayout _rlAudioPlayer;
	private MediaPlayer mPlayer;
	View view;
	private ImageButton playbtn, backwardbtn;
	private ImageButton stopbtn;
	/**
	 * Audio state: -1 means no player has been built yet, 0 means playing, 1 means paused. A new
	 * MediaPlayer is created only while this is below 0.
	 */
	private int playEnable = -1;
	/**
	 * These are static, so they outlive this fragment and are shared by every instance. oTime
	 * is reset whenever a new player is created, so each new seek bar gets its maximum.
	 */
	static private int oTime = 0, sTime = 0, eTime = 0, fTime = 5000, bTime = 5000;
	private SeekBar songPrgs;
	private TextView songName, songTime;
	/**
	 * fileUrl is wrapped in a File for local and streamed items alike, because only its extension
	 * and name are used when streaming. fileUrl2 holds the streamed video address, and webFilePath
	 * is read only when the argument is present.
	 */
	String fileName, fileUrl, fileUrl2, webFilePath, moduleName;
	boolean isStreaming;

	LinearLayout _llVideoViewLayer;
	ImageView attachmentView;
	MediaController mediacontroller;
	VideoView videoView;
	ActionBar actionBar;
	WebView webViewResource;
	String urlToLoad;
	/**
	 * _isLandscapeMode is set by setFullScreenMode and read when the video panel opens, so the
	 * action bar stays hidden if full screen was already requested.
	 */
	boolean _isVideoPlaying, _isLandscapeMode;
	LinearLayout _llMesageDetails;
	File attachmentFile;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated root is kept in a field because playAudioFile later looks up the seek bar
		// through it.
		view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_view_resource);

		initView(view);

		// getArguments() must be non-null here. A missing "is_streaming" key reads as false, so
		// the item is treated as a local file.
		Bundle bundle = getArguments();
		isStreaming = bundle.getBoolean("is_streaming");
		fileName = bundle.getString("file_name");
		moduleName = bundle.getString("module_name");
		fileUrl = bundle.getString("file_url");
		if(bundle.containsKey("webfilepath"))
			webFilePath = bundle.getString("webfilepath");
		// This runs after initView has set the generic title, so the module name replaces it.
		Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(moduleName);

		Log.v("RAKSHAK", "Rakshak File Name" +fileName +"\t"+fileUrl+"\t"+ isStreaming+"   webFilePath  "+ webFilePath);
		// When streaming without a network, only a snackbar is shown and no viewer panel is
		// opened.
		if (!isStreaming) {
			attachmentFile = new File(fileUrl);
			openAttachmentInApp(attachmentFile, fileName, false);
		}
		else {
			if(AppUtils.isConnectedToNetwork(getMyActivity())) {
				attachmentFile = new File(fileUrl);
				openAttachmentInApp(attachmentFile, fileName, true);
			}
			else {
				AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
			}
		}

		return view;
	}

	private void initView(View view) {
		actionBar = getMyActivity().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.resource_library);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		_rlAudioPlayer = view.findViewById(R.id.audioPlayelayer);
		attachmentView = view.findViewById(R.id.imgAttachmentImage);
		_llVideoViewLayer = view.findViewById(R.id.videoViewLayer);
		videoView = view.findViewById(R.id.videoView);
		webViewResource = view.findViewById(R.id.webViewResource);
		songName = view.findViewById(R.id.txtSname);
		songTime = view.findViewById(R.id.txtSongTime);
		stopbtn = view.findViewById(R.id.btnForward);
		playbtn = view.findViewById(R.id.btnPlay);
		backwardbtn = view.findViewById(R.id.btnBackward);
	}
	private ActivityMain getMyActivity() {
		return (ActivityMain) getActivity();
	}


	/**
	 * Picks a viewer from the first extension group found in the path, checked in the order video,
	 * audio, document, image; anything else goes to FileOpen. Each branch first hides the other
	 * visible panels and pauses any playing media, so only one viewer is shown at a time.
	 */
	private void openAttachmentInApp(File file, String fileName, boolean isStreaming) {
		final String url = "https://portal.example/"+fileName;
		String url1 = null;
		if(webFilePath != null)
			url1 = "https://portal.example/"+webFilePath;
		// contains() matches anywhere in the path, and a path like "clip.mp4.wav" lands in the
		// video branch because video is tested first.
		if (file.toString().contains(".3gp") || file.toString().contains(".mpg") || file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi")) {
			if (_rlAudioPlayer.getVisibility() == View.VISIBLE) {
				mPlayer.pause();
				_rlAudioPlayer.setVisibility(View.GONE);
			}
			if (attachmentView.getVisibility() == View.VISIBLE)
				attachmentView.setVisibility(View.GONE);
			if (webViewResource.getVisibility() == View.VISIBLE)
				webViewResource.setVisibility(View.GONE);
			showVideoPlayer(file, fileName, isStreaming);
		}
		else if (file.toString().contains(".wav") || file.toString().contains(".mp3")) {
			if (_llVideoViewLayer.getVisibility() == View.VISIBLE) {
				videoView.pause();
				_llVideoViewLayer.setVisibility(View.GONE);
			}

			if (attachmentView.getVisibility() == View.VISIBLE)
				attachmentView.setVisibility(View.GONE);

			if (webViewResource.getVisibility() == View.VISIBLE)
				webViewResource.setVisibility(View.GONE);

			playAudioFile(file, fileName, isStreaming);
		}
		else if (file.toString().contains(".doc") || file.toString().contains(".docx") || file.toString().contains(".pdf") ||
				file.toString().contains(".ppt") || file.toString().contains(".pptx") || file.toString().contains(".xls") || file.toString().contains(".xlsx")) {

			if (_llVideoViewLayer.getVisibility() == View.VISIBLE) {
				videoView.pause();
				_llVideoViewLayer.setVisibility(View.GONE);
			}

			if (attachmentView.getVisibility() == View.VISIBLE)
				attachmentView.setVisibility(View.GONE);

			if (_rlAudioPlayer.getVisibility() == View.VISIBLE) {
				mPlayer.pause();
				_rlAudioPlayer.setVisibility(View.GONE);
			}
			// Documents are shown through the Google Docs viewer
			if(moduleName.equals("Resource Library")) {
				urlToLoad = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode("https://portal.example/images/study_resource/" + Uri.encode(fileName));
			}
			else {
				urlToLoad = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode("https://portal.example/images/PublicUploadedFile/" + Uri.encode(fileName));
			}
			webViewResource.setVisibility(View.VISIBLE);
			// Building MyBrowser shows its progress dialog at once, before any page has started
			// loading.
			webViewResource.setWebViewClient(new MyBrowser());
			webViewResource.getSettings().setJavaScriptEnabled(true);
			webViewResource.getSettings().setLoadsImagesAutomatically(true);
			webViewResource.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webViewResource.loadUrl(urlToLoad);
		}
		else if (file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png")) {
			if (_llVideoViewLayer.getVisibility() == View.VISIBLE) {
				videoView.pause();
				_llVideoViewLayer.setVisibility(View.GONE);
			}

			if (_rlAudioPlayer.getVisibility() == View.VISIBLE) {
				mPlayer.pause();
				_rlAudioPlayer.setVisibility(View.GONE);
			}

			if (webViewResource.getVisibility() == View.VISIBLE)
				webViewResource.setVisibility(View.GONE);

			attachmentView.setVisibility(View.VISIBLE);
			// decodeFile returns null when the file cannot be decoded, which leaves the image view
			// empty.
			Bitmap bitMap = BitmapFactory.decodeFile(file.toString());
			attachmentView.setImageBitmap(bitMap);
		}
		else {
			FileOpen.openFile(getMyActivity(), file);
		}
	}

	/**
	 * Keeps one progress dialog per client. The dialog is made non-cancelable and shown when each
	 * page starts, and dismissed when each page finishes.
	 */
	private class MyBrowser extends WebViewClient {
		final ProgressDialog pd = ProgressDialog.show(getMyActivity(), "", getResources().getString(R.string.please_wait_while_processing), true);
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			pd.setCancelable(false);
			pd.show();
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pd.dismiss();
		}

	}

	/**
	 * Builds the player only while playEnable is negative, then reattaches the button listeners on
	 * every call. Local files use MediaPlayer.create, which returns a player that is already
	 * prepared. Streamed files go through createStreamPlayer, which keeps the buttons disabled
	 * until preparation finishes.
	 */
	private void playAudioFile(File file, String fileName, boolean isStreaming) {
		try {
			_rlAudioPlayer.setVisibility(View.VISIBLE);

			if (playEnable < 0) {
				String filePath = file.toString();
				// The text from the last slash onward is kept, slash included: for "/a/b/talk.mp3"
				// the label becomes "/talk.mp3".
				String sName = filePath.substring(filePath.lastIndexOf("/"), filePath.length());
				songName.setText(sName);
				if(!isStreaming) {
					mPlayer = MediaPlayer.create(getMyActivity(), Uri.fromFile(file));
				}
				else {
					if(moduleName.equals("Resource Library")) {
						mPlayer = createStreamPlayer("https://portal.example/images/study_resource/" + fileName);
					}
					else {
						mPlayer = createStreamPlayer("https://portal.example/images/PublicUploadedFile/" + fileName);
					}
				}

				songPrgs = view.findViewById(R.id.sBar);
				songPrgs.setClickable(false);
				// Resetting oTime makes the next press of play set the seek bar maximum for this
				// new player.
				oTime = 0;
			}

			playbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// A state of -1 or 1 starts playback; 0 pauses it. Each press flips the
						// state between 0 and 1.
						if (playEnable != 0) {
							Toast.makeText(getMyActivity(), "Playing Audio", Toast.LENGTH_SHORT).show();
							mPlayer.start();
							// Initialize the values for SeekBar
							eTime = mPlayer.getDuration();
							sTime = mPlayer.getCurrentPosition();

							// The SeekBar maximum is set only on the first play of each new
							// player.
							if (oTime == 0) {

								songPrgs.setMax(eTime);
								oTime = 1;
							}
							// Setting the TextView

							playbtn.setImageResource(android.R.drawable.ic_media_pause);
							// Minutes come from eTime, and seconds are what is left after whole
							// minutes. For example, eTime 125000 gives 2 minutes and 125 - 120 = 5
							// seconds, shown as "2 min, 5 sec".
							songTime
									.setText
											(
													String
															.format
															(
																	"%d min, %d sec",
																	TimeUnit.MILLISECONDS.toMinutes(eTime),
																	TimeUnit.MILLISECONDS.toSeconds(eTime)
																			- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
																			.toMinutes((long) eTime))
															));
							// The bar is set to the position read at the moment of this press.
							songPrgs.setProgress(sTime);
							playEnable = 0;
						}
						else {
							playEnable = 1;
							mPlayer.pause();
							playbtn.setImageResource(android.R.drawable.ic_media_play);
							Toast.makeText(getMyActivity(), "Pausing Audio", Toast.LENGTH_SHORT).show();
						}

					}
					catch (IllegalStateException e) {
						e.printStackTrace();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			stopbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// sTime is read from the player on each press. With sTime
					// 118000 and eTime 120000, a 5000 ms jump is refused.
					sTime = mPlayer.getCurrentPosition();
					if ((sTime + fTime) <= eTime) {
						sTime = sTime + fTime;
						mPlayer.seekTo(sTime);
					}
					else {
						Toast.makeText(getMyActivity(), "Cannot jump forward 5 seconds", Toast.LENGTH_SHORT).show();
					}

					if (!playbtn.isEnabled()) {
						playbtn.setEnabled(true);
					}

				}
			});
			backwardbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					sTime = mPlayer.getCurrentPosition();
					// The jump must leave a position above 0. At 7000 ms the player seeks to 2000,
					// while at exactly 5000 the jump is refused.
					if ((sTime - bTime) > 0) {
						sTime = sTime - bTime;
						mPlayer.seekTo(sTime);
					}
					else {
						Toast.makeText(getMyActivity(), "Cannot jump backward 5 seconds", Toast.LENGTH_SHORT).show();
					}
					if (!playbtn.isEnabled()) {
						playbtn.setEnabled(true);
					}
				}
			});
			// When sTime equals eTime, for example both still 0 before anything has played, the
			// state becomes 1 and the play icon is shown, so the next press still starts playback.
			if (sTime == eTime) {
				playEnable = 1;
				playbtn.setImageResource(android.R.drawable.ic_media_play);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * setDataSource must come before prepareAsync, and the prepared listener is attached before
	 * preparation starts. That listener is what re-enables the three buttons once the stream can
	 * play.
	 */
	private MediaPlayer createStreamPlayer(String url) throws IOException {
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(getMyActivity(), Uri.parse(url));
		playbtn.setEnabled(false);
		stopbtn.setEnabled(false);
		backwardbtn.setEnabled(false);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				playbtn.setEnabled(true);
				stopbtn.setEnabled(true);
				backwardbtn.setEnabled(true);
			}
		});
		player.prepareAsync();
		return player;
	}

	/**
	 * Builds the streamed address from the module's folder, wires a FullScreenMediaController that
	 * receives this fragment as its listener, and sets up listeners that start playback and clear
	 * the loading dialog.
	 */
	private void showVideoPlayer(File videoFile, String fileName, boolean isStreaming) {
		if(moduleName.equals("Resource Library"))
			fileUrl2 = "https://portal.example/images/study_resource/" + fileName;
		else
			fileUrl2 = "https://portal.example/images/PublicUploadedFile/" + fileName;

		try {
			_llVideoViewLayer.setVisibility(View.VISIBLE);
			if (_isLandscapeMode)
				actionBar.hide();
			mediacontroller = new FullScreenMediaController(getMyActivity(), this);
			mediacontroller.setAnchorView(videoView);
			videoView.setMediaController(mediacontroller);
			if(!isStreaming)
				videoView.setVideoURI(Uri.fromFile(videoFile));
			else
				videoView.setVideoURI(Uri.parse(fileUrl2));
			videoView.requestFocus();
			// The loading dialog is cancelable, so the user can close it if preparation stalls.
			// Otherwise the prepared listener dismisses it.
			MyCustomProgressDialog.showDialog(getMyActivity(), "Loading Video \n Please wait...");
			MyCustomProgressDialog.setcancelable(true);
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					videoView.start();
					_isVideoPlaying = true;
					MyCustomProgressDialog.dismissDialog(getMyActivity());

					// A size change after preparation dismisses the dialog again and restarts
					// playback.
					mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
						public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
							MyCustomProgressDialog.dismissDialog(getMyActivity());
							videoView.start();
						}
					});
				}
			});

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					_isVideoPlaying = false;
					Toast.makeText(getMyActivity(), "Video over", Toast.LENGTH_SHORT).show();
				}
			});

			// Returning false leaves the error to VideoView's default handling instead of treating
			// it as handled here.
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					return false;
				}
			});

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		/**
		 * isFileExist becomes 1 only after the whole stream has been copied and closed. Any
		 * exception leaves it at 0, and onPostExecute reads this flag to decide between the open
		 * prompt and a failure toast.
		 */
		String file_name;
		int isFileExist = 0;

		DownloadFileFromURL(String file_name){
			this.file_name = file_name;
		}
		/**
		 * Before starting background thread
		 * Show Progress Bar Dialog
		 */
		@Override


		protected void onPreExecute() {
			super.onPreExecute();
			MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// Only the first parameter is used, as the address to download.
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();

				// file path and name where to be downloaded
				String strPath = SConst.DownloadFilePath;
				// Above Android Q the alternate folder is used. Directories are created only below
				// Q, and on Q itself DownloadFilePath is used without mkdirs.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
					strPath = SConst.newFolderpath;
				}
				File file = new File(strPath);
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
					file.mkdirs();

				}
				File outputFile = new File(file, file_name);

				// input stream to read file
				BufferedInputStream input = new BufferedInputStream(conection.getInputStream());

				// Output stream to write file
				OutputStream output = new FileOutputStream(outputFile);

				byte data[] = new byte[1024];

				// Copies in 1024-byte chunks until read() returns -1 at end of stream.
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
				// closing streams
				input.close();
				output.flush();
				output.close();
				isFileExist = 1;

			}
			catch (IOException e) {
				isFileExist = 0;
				e.printStackTrace();
			}
			catch (Exception e) {
				isFileExist = 0;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		/**
		 * After completing background task
		 * Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			MyCustomProgressDialog.dismissDialog(getMyActivity());

			if(isFileExist != 0){
				AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity())
						.create();

				// Setting Dialog Message
				alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));

				// Setting OK Button
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The download path is rebuilt with the same SDK rule as
								// doInBackground, so it points at the file that was written.
								String strPath = SConst.DownloadFilePath;
								if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
									strPath = SConst.newFolderpath;
								}
								File file = new File(strPath);
								if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
									file.mkdirs();

								}
								File filepath = new File(file, file_name);
								FileOpen.openFile(getMyActivity(), filepath);
								dialog.dismiss();
							}
						});
				alertDialog.show();

			}
			else
				Toast.makeText(getMyActivity(), "Unable to download file. Please try again later.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Stops the video, then stops and releases the audio player. The finally block makes release
	 * run even when stop throws, for instance on a player that is still preparing. The fields are
	 * cleared only if both steps complete without an exception.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (videoView != null)
				videoView.stopPlayback();
			if (mPlayer != null) {
				try {
					mPlayer.stop();
				} finally {
					mPlayer.release();
				}
			}
			videoView = null;
			mPlayer = null;
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(int position) {

	}

	/**
	 * Full screen requests landscape and hides the action bar only while a video is playing;
	 * leaving it requests portrait and always shows the bar.
	 */
	@Override
	public void setFullScreenMode(boolean fromFullScreen) {
		if (fromFullScreen) {
			_isLandscapeMode = true;
			getMyActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (_isVideoPlaying)
				actionBar.hide();
		}
		else {
			getMyActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			_isLandscapeMode = false;
			actionBar.show();
		}

	}
	/**
	 * Reapplies the module title whenever the fragment resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(moduleName);
	}

}
