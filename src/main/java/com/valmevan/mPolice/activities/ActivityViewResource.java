/*
 * Shows a single attachment described by the launching intent's extras. It picks a viewer by
 * looking for extension text anywhere in the file path: a VideoView for video, a MediaPlayer with
 * custom play and jump buttons for audio, a WebView pointed at a document viewer URL for
 * documents, and an ImageView for images; anything else goes to FileOpen. The is_streaming extra
 * decides between the local path and a server URL, which is built from the module_name extra.
 * initView must run first because every branch reads the fields it fills. The audio controls share
 * mPlayer, playEnable and the static time fields, and onDestroy stops and releases both players.
 */
package com.valmevan.mPolice.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import androidx.appcompat.app.AppCompatActivity;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.FullScreenMediaController;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.OnViewClickListener;
import com.valmevan.mPolice.util.OnViewItemClickListener;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public class ActivityViewResource extends AppCompatActivity implements OnViewClickListener,OnViewItemClickListener{
	
	ActionBar actionBar;
	LinearLayout _llVideoViewLayer, _llMesageDetails;
	private RelativeLayout _rlAudioPlayer;
	VideoView videoView;
	String fileName, fileUrl, moduleName;
	String urlToLoad,fileUrl2;
	boolean _isVideoPlaying, _isLandscapeMode, isStreaming;
	
	File ffile;
	ImageView attachmentView;
	MediaController mediacontroller;
	WebView webViewResource;
	 private MediaPlayer mPlayer;
	 /**
	  * Static, so these values are shared by every instance of this activity. sTime is the current
	  * audio position in ms and eTime the duration in ms. oTime is a 0/1 flag for whether the seek
	  * bar maximum has been set. fTime and bTime are the 5000 ms forward and backward jump sizes.
	  */
	 private static int oTime =0, sTime =0, eTime =0, fTime = 5000, bTime = 5000;
	  private ImageButton playbtn,backwardbtn,stopbtn;
	  /**
	   * -1 until the first play tap, 0 while audio is playing (the next tap pauses), and 1 when
	   * paused or ready to start.
	   */
	  private int playEnable=-1;
	  String webFilePath;

	  private TextView songName,songTime;
	 private SeekBar songPrgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_resource);
		initView();
		
		Log.v("RAKSHAK","Rakshak File Name"+fileName +"\t"+fileUrl+"\t"+isStreaming +"   webFilePath  "+webFilePath);
			if(!isStreaming) {
				ffile = new File(fileUrl);
				openAttachmentInApp(ffile,fileName,false);

			} else {
					if(AppUtils.isConnectedToNetwork(getApplicationContext())){
						ffile = new File(fileUrl);
						openAttachmentInApp(ffile,fileName,true);
					}else
						AppUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
			}
	}
	
	/**
	 * The intent must carry extras, or getExtras() returns null. file_url must be set, because
	 * onCreate builds a File from it. module_name must be non-null for the video, audio and
	 * document branches, which call equals on it.
	 */
	private void initView() {
		actionBar = getSupportActionBar();
		if (actionBar != null) {
	        actionBar.setTitle(R.string.resource_library);
	        actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		_rlAudioPlayer = findViewById(R.id.audioPlayelayer);
		attachmentView = findViewById(R.id.imgAttachmentImage);
		_llVideoViewLayer = findViewById(R.id.videoViewLayer);
		videoView = findViewById(R.id.videoView);

		songName = findViewById(R.id.txtSname);
		songTime = findViewById(R.id.txtSongTime);

		stopbtn = findViewById(R.id.btnForward);
		playbtn = findViewById(R.id.btnPlay);
		backwardbtn = findViewById(R.id.btnBackward);
		webViewResource=new WebView(this);
		webViewResource =findViewById(R.id.webViewResource);
		Intent intent = getIntent();
		fileName = intent.getExtras().getString("file_name");
		moduleName = intent.getExtras().getString("module_name");
		fileUrl = intent.getExtras().getString("file_url");
		webFilePath = intent.getExtras().getString("webfilepath");
		isStreaming = intent.getExtras().getBoolean("is_streaming");
	}

	private void openAttachmentInApp(File file,String webFileAttachmentName, boolean webFile) {
	 String hrmsWebServiceUrl = "https://portal.example/"+webFileAttachmentName;
		if(webFilePath != null){
			hrmsWebServiceUrl = "https://portal.example/"+webFilePath;
		}

		// Each test is a substring check made in this order. For example, "notes.mp4.pdf" contains
		// ".mp4" and opens in the video branch, and ".mpe" or ".doc" also match longer extensions.
		// Each branch hides the other viewers and pauses whichever player was visible before
		// showing its own.
		if (file.toString().contains(".3gp") || file.toString().contains(".mpg") || file.toString().contains(".mpeg") || file.toString().contains(".mpe")|| file.toString().contains(".mp4")|| file.toString().contains(".avi")) {
			if (_rlAudioPlayer.getVisibility() == View.VISIBLE) {
				mPlayer.pause();
				_rlAudioPlayer.setVisibility(View.GONE);
			}
			if (attachmentView.getVisibility() == View.VISIBLE) {
				attachmentView.setVisibility(View.GONE);
			}if(webViewResource.getVisibility()==View.VISIBLE){
				webViewResource.setVisibility(View.GONE);
			}
			showVideoPlayer(file,webFileAttachmentName,webFile);
		} else if (file.toString().contains(".wav") || file.toString().contains(".mp3")) {
			
			if (_llVideoViewLayer.getVisibility() == View.VISIBLE) {
				videoView.pause();
				_llVideoViewLayer.setVisibility(View.GONE);
			}
			if (attachmentView.getVisibility() == View.VISIBLE) {
				attachmentView.setVisibility(View.GONE);
			}if(webViewResource.getVisibility()==View.VISIBLE){
				webViewResource.setVisibility(View.GONE);
			}
			playAudioFile(file,webFileAttachmentName,webFile);
			
		} else if (file.toString().contains(".doc") || file.toString().contains(".docx")||file.toString().contains(".pdf")
				|| file.toString().contains(".ppt") || file.toString().contains(".pptx")||file.toString().contains(".xls")
				|| file.toString().contains(".xlsx") || file.toString().contains(".txt")) {
			
			if (_llVideoViewLayer.getVisibility() == View.VISIBLE) {
				videoView.pause();
				_llVideoViewLayer.setVisibility(View.GONE);
			}
			if (attachmentView.getVisibility() == View.VISIBLE) {
				attachmentView.setVisibility(View.GONE);
			}
			if (_rlAudioPlayer.getVisibility() == View.VISIBLE) {
				mPlayer.pause();
				_rlAudioPlayer.setVisibility(View.GONE);
			}
			// Documents are shown through the Google Docs viewer
			if(moduleName.equals("Resource Library")) {
				urlToLoad = "https://docs.google.com/gview?embedded=true&url="+ Uri.encode("https://portal.example/images/study_resource/"+webFileAttachmentName, ":/");
			}else if(moduleName.equals("Gazette")) {
				urlToLoad = "https://docs.google.com/gview?embedded=true&url="+ Uri.encode("https://portal.example/images/PublicUploadedFile/"+webFileAttachmentName, ":/");
			}else if(moduleName.equals("Personal Folder")) {
				urlToLoad = "https://docs.google.com/gview?embedded=true&url="+ Uri.encode("https://portal.example/hrms_webservices/"+webFilePath, ":/");
			}else if(moduleName.equals("ALL MODULES")) {
				urlToLoad = "https://docs.google.com/gview?embedded=true&url="+ Uri.encode("https://portal.example/frontend/web/uploads/"+webFileAttachmentName, ":/");
			}else{
				urlToLoad = "https://docs.google.com/gview?embedded=true&url="+ Uri.encode("https://portal.example/frontend/web/hrms_webservices/"+webFilePath, ":/");
			}
			webViewResource.setVisibility(View.VISIBLE);
			// Constructing MyBrowser shows its progress dialog at once, because the dialog is
			// created as a field initializer.
			webViewResource.setWebViewClient(new MyBrowser());
			webViewResource.getSettings().setJavaScriptEnabled(true);
			webViewResource.getSettings().setLoadsImagesAutomatically(true);
			webViewResource.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// The load runs one second later on the UI thread, and it reads urlToLoad at that
			// moment.
			webViewResource.postDelayed(new Runnable() {
				@Override
				public void run() {
					webViewResource.loadUrl(urlToLoad);
				}
			}, 1000);


		} else if (file.toString().contains(".jpg")||file.toString().contains(".jpeg")||file.toString().contains(".png")) {
			
			if (_llVideoViewLayer.getVisibility() == View.VISIBLE) {
				videoView.pause();
				_llVideoViewLayer.setVisibility(View.GONE);
			}
			if (_rlAudioPlayer.getVisibility() == View.VISIBLE) {
				mPlayer.pause();
				_rlAudioPlayer.setVisibility(View.GONE);
			}if(webViewResource.getVisibility()==View.VISIBLE){
				webViewResource.setVisibility(View.GONE);
			}
			attachmentView.setVisibility(View.VISIBLE);
			// decodeFile returns null when the path cannot be decoded, and the image view is then
			// left empty.
			attachmentView.setImageBitmap(BitmapFactory.decodeFile(file.toString()));
		}else{
			// No visibility is changed here, so any viewer already on screen stays as it is.
			FileOpen.openFile(getApplicationContext(), file);
		}
	}

	/**
	 * isFile is true for streamed audio. A player is created only while playEnable is still
	 * negative, so a later call reuses mPlayer and only attaches the listeners again.
	 */
	private void playAudioFile(File file,String fileName, boolean isFile) {
		
		try {
			_rlAudioPlayer.setVisibility(View.VISIBLE);
			if(playEnable<0){
				
				String songFileName = file.toString();
				// The result keeps the leading slash: "/sdcard/a/song.mp3" gives "/song.mp3". A
				// path with no slash makes substring throw, and the outer catch logs it.
				String fName = songFileName.substring(songFileName.lastIndexOf("/"),songFileName.length());
				
				songName.setText(fName);
				
				if(!isFile){
					// MediaPlayer.create returns an already prepared player, or null on failure,
					// so the buttons stay enabled. Streamed players are prepared asynchronously by
					// createStreamPlayer.
					mPlayer = MediaPlayer.create(getApplicationContext(), Uri.fromFile(file));
				}else{
					if(moduleName.equals("Resource Library")) {
						mPlayer =	createStreamPlayer("https://portal.example/images/study_resource/"+fileName);
					}else if(moduleName.equals("Gazette")){
						mPlayer =	createStreamPlayer("https://portal.example/images/PublicUploadedFile/"+fileName);
					}else if(moduleName.equals("Personal Folder")){
						mPlayer =	createStreamPlayer("https://portal.example/hrms_webservices/"+webFilePath);
					}else if(moduleName.equals("ALL MODULES")){
						mPlayer =	createStreamPlayer("https://portal.example/frontend/web/uploads/"+fileName);
					}else{
						mPlayer =	createStreamPlayer("https://portal.example/frontend/web/hrms_webservices/"+webFilePath);
					}
				}
				songPrgs = findViewById(R.id.sBar);
				songPrgs.setClickable(false);
				// Resetting the shared statics makes the first play tap set the seek bar maximum
				// for this new player.
				oTime = 0; sTime = 0; eTime = 0;
			}
			 
			 //Set Progress Bar values
			 songPrgs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

					// fromUser is not checked, so the setProgress call made when playback starts
					// also seeks, to the position just read.
					mPlayer.seekTo(progress);

				}
			});
		
			playbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					// Both -1 (never played) and 1 (paused) start playback.
					if (playEnable != 0) {
						Toast.makeText(getApplicationContext(), "Playing Audio",
								Toast.LENGTH_SHORT);
						mPlayer.start();
						 // Duration and position are read after start, so the seek bar and the
						 // time label use the values of the running player.
						 eTime = mPlayer.getDuration();
						 sTime = mPlayer.getCurrentPosition();
						 
						 // oTime is reset when the player is created, so the seek bar maximum is
						 // set once per player.
						 if(oTime == 0){
						 songPrgs.setMax(eTime);
						 oTime =1;
						 }
						 playbtn.setImageResource(android.R.drawable.ic_media_pause);

						 // For example, eTime 125000 ms gives 2 minutes and 125 − 120 = 5 seconds,
						 // which displays as "2 min, 5 sec".
						 songTime.setText(String.format("%d min, %d sec",
	                        	    TimeUnit.MILLISECONDS.toMinutes((long) eTime),
	                        	    TimeUnit.MILLISECONDS.toSeconds((long) eTime) -
	                        	    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) eTime))
	                        	));
	                        
	                        songPrgs.setProgress(sTime);
	                        playEnable = 0;
					} else {
						playEnable = 1;
						mPlayer.pause();
						 playbtn.setImageResource(android.R.drawable.ic_media_play);
						Toast.makeText(getApplicationContext(), "Pausing Audio",
								Toast.LENGTH_SHORT);
					}
					}catch(java.lang.IllegalStateException e){
						e.printStackTrace();	
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});

			// Add Forward button to go forward 5 seconds
			stopbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// sTime is read from the player here, in the backward handler, and when play starts.
					// With sTime 3000 and eTime 6000, the target 8000 exceeds eTime and the jump
					// is refused.
					if (mPlayer != null) sTime = mPlayer.getCurrentPosition();
					if ((sTime + fTime) <= eTime) {

						 sTime = sTime + fTime;

						mPlayer.seekTo(sTime);
					} else {
						Toast.makeText(getApplicationContext(),
								"Cannot jump forward 5 seconds",
								Toast.LENGTH_SHORT).show();
					}

					if (!playbtn.isEnabled()) {
						playbtn.setEnabled(true);
					}
				}
			});

			// Add Backward button to go backward 5 seconds
			backwardbtn.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					if (mPlayer != null) sTime = mPlayer.getCurrentPosition();
					// The condition is strictly greater than zero. With sTime 5000 the target
					// would be 0 and the jump is refused; with 5001 it seeks to 1.
					if ((sTime - bTime) > 0) {
						 sTime = sTime - bTime;

						mPlayer.seekTo(sTime);
					} else {
						Toast.makeText(getApplicationContext(),
								"Cannot jump backward 5 seconds",
								Toast.LENGTH_SHORT).show();
					}

					if (!playbtn.isEnabled()) {
						playbtn.setEnabled(true);
					}

				}
			});

			// This check runs once, when the listeners are set up. Just after a player is created
			// both values are 0, so playEnable becomes 1 and the first tap starts playback because
			// 1 != 0.
			if (sTime == eTime) {
				playEnable = 1;
				 playbtn.setImageResource(android.R.drawable.ic_media_play);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	

	/**
	 * fileUrl2 is built from the module name every time, but it is used only when isFile is true.
	 * For a local file the File's own URI is used.
	 */
	private void showVideoPlayer(File file,String fileName, boolean isFile) {

		if(moduleName.equals("Resource Library")) {
			fileUrl2 = "https://portal.example/images/study_resource/" + fileName;
		}else if(moduleName.equals("Gazette")){
			fileUrl2 = "https://portal.example/images/PublicUploadedFile/" + fileName;
		}else if(moduleName.equals("Personal Folder")){
			fileUrl2 = "https://portal.example/hrms_webservices/" + webFilePath;
		}else if(moduleName.equals("ALL MODULES")){
			fileUrl2 = "https://portal.example/frontend/web/uploads/" + fileName;
		}else{
			fileUrl2 = "https://portal.example/frontend/web/hrms_webservices/" + webFilePath;
		}

		try {
			_llVideoViewLayer.setVisibility(View.VISIBLE);

			// _isLandscapeMode is set by setFullScreenMode, so the action bar is hidden only when
			// the activity is already in landscape.
			if (_isLandscapeMode) {
				actionBar.hide();
			}

			// The activity is passed both as the context and as the controller's listener.
			mediacontroller = new FullScreenMediaController(ActivityViewResource.this, ActivityViewResource.this);
			mediacontroller.setAnchorView(videoView);
			videoView.setMediaController(mediacontroller);

			if(!isFile)
				videoView.setVideoURI(Uri.fromFile(file));
			else
				videoView.setVideoURI(Uri.parse(fileUrl2));

			videoView.requestFocus();
			// The dialog stays up until onPrepared dismisses it. It is cancelable so the user can
			// close it if preparation never finishes.
			MyCustomProgressDialog.showDialog(ActivityViewResource.this, "Loading Video \n Please wait...");
			MyCustomProgressDialog.setcancelable(true);

			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				// Close the progress bar and play the video
				public void onPrepared(MediaPlayer mp) {
					videoView.start();
					_isVideoPlaying = true;
					MyCustomProgressDialog.dismissDialog(getApplicationContext());
					// A video size change dismisses the dialog again and restarts playback.
					mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
						@Override
						public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
							MyCustomProgressDialog.dismissDialog(getApplicationContext());
							videoView.start();
						}
					});
				}
			});
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					_isVideoPlaying = false;
					Toast.makeText(getApplicationContext(), "Video over", Toast.LENGTH_SHORT).show();
				}
			});

			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false marks the error as not handled here, so VideoView falls back
					// to its own error handling.
					return false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * prepareAsync returns before the stream is ready, so all three audio buttons stay disabled
	 * until onPrepared enables them again. An IOException from setDataSource propagates to
	 * playAudioFile's catch.
	 */
	private MediaPlayer createStreamPlayer(String url) throws IOException {
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(getApplicationContext(), Uri.parse(url));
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
	 * A null stream is ignored, and close failures are logged instead of thrown. This lets the
	 * download's finally block close both streams on every path.
	 */
	private void closeQuietly(Closeable stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(int position) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The flag set here is read by showVideoPlayer the next time a video is shown.
	 */
	@Override
	public void setFullScreenMode(boolean fullScreen) {
		if (fullScreen) {
			_isLandscapeMode = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			_isLandscapeMode = false;
		}
	}


	/**
	 * release sits in a finally block so it still runs when stop throws IllegalStateException, for
	 * example for a player that never finished preparing. The references are then cleared.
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

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The dialog is shown as soon as this client is constructed, and again on each page start.
	 * reloaded allows exactly one retry for a page that finishes without a title.
	 */
	private class MyBrowser extends WebViewClient {
		final ProgressDialog pd = ProgressDialog.show(ActivityViewResource.this,"",getResources().getString(R.string.please_wait_while_processing),true);
		private boolean reloaded;
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			pd.setCancelable(false);
			pd.show();
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigated URL is loaded in the same WebView instead of being handed to another
			// app.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			String title=view.getTitle();
			// An empty title means the viewer page did not render; load it again once
			if(!reloaded && (title == null || title.equals(""))){
				reloaded = true;
				view.loadUrl(url);
			}else{
				// This is reached on a non-empty title, or on the second empty one because
				// reloaded is already true.
				pd.dismiss();
			}
		}
	}

	private class Callback extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webview,
												String url) {return false;
		}}
	/**
	 * Downloads the URL passed as the first argument to execute into file_name, inside a folder
	 * taken from SConst. Success is carried in isFileExist, because doInBackground always returns
	 * null.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		String file_name;
		int isFileExist=0;
		DownloadFileFromURL(String file_name){
			this.file_name=file_name;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MyCustomProgressDialog.showDialog(getApplicationContext(), ActivityViewResource.this.getApplicationContext().getString(R.string.downloading_please_wait));
		}

		@Override
		protected String doInBackground(String... f_url) {
			int count;
			BufferedInputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();

				String filePath = SConst.DownloadFilePath;
				// Above Q the newer folder is used. Below Q the directories are created first.
				// Exactly at Q the older path is used and mkdirs is not called.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
					filePath = SConst.newFolderpath;
				}

				File outFile = new File(filePath);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
					outFile.mkdirs();
				File pdfFile = new File(outFile, file_name);

				// download the file
				input = new BufferedInputStream(
						conection.getInputStream());

				// Output stream
				output = new FileOutputStream(pdfFile);

				byte data[] = new byte[1024];

				// The copy runs in 1024-byte chunks until read returns -1 at end of stream.
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}

				input.close();

				// flushing output
				output.flush();

				// closing streams
				output.close();
				// This is set only after the full copy and close succeed; any exception leaves it
				// at 0.
				isFileExist =1;
			} catch (IOException e) {isFileExist =0;
				e.printStackTrace();
			} catch (Exception e) {isFileExist =0;
				e.printStackTrace();
			} finally {
				closeQuietly(input);
				closeQuietly(output);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {

		}

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			MyCustomProgressDialog.dismissDialog(getApplicationContext());
			// On success the user is asked whether to open the file. Yes rebuilds the same path
			// with the same version rule and passes it to FileOpen.
			if(isFileExist!=0){
				AlertDialog alertDialog = new AlertDialog.Builder(ActivityViewResource.this).create();
				alertDialog.setMessage(ActivityViewResource.this.getApplicationContext().getString(R.string.do_you_want_to_open_file));
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, ActivityViewResource.this.getApplicationContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String filePath = SConst.DownloadFilePath;
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
							filePath = SConst.newFolderpath;
						}
						File outFile = new File(filePath);
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
							outFile.mkdirs();
						File pdfFile = new File(outFile, file_name);

						FileOpen.openFile(getApplicationContext(), pdfFile);
						dialog.dismiss();

					}
				});
				alertDialog.show();
			}else
				Toast.makeText(getApplicationContext(), "Unable to download file. Please try again later.", Toast.LENGTH_SHORT).show();
		}

	}
}
