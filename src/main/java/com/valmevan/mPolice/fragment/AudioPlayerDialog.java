/*
 * Builds its layout in code, prepares a MediaPlayer synchronously in onCreateView, and wires a
 * play/pause button and a seek bar to it. The progress runnable is posted to the main looper on
 * each start. It refreshes the bar and the time text and reschedules itself every 500 ms only
 * while playing, so it stops on its own after a pause or completion. A null mediaPlayer means the
 * argument was missing or loading failed, and every listener checks for it. onDestroyView removes
 * the pending runnable before releasing the player.
 */
package com.valmevan.mPolice.fragment;

import android.app.DialogFragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

/**
 * Plays a chat audio file (argument "uriString", a path or Uri) with play/pause and a seek bar.
 * Playback stops when the dialog closes.
 */
public class AudioPlayerDialog extends DialogFragment {

    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private TextView txtTime;
    private Button btnPlay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                txtTime.setText(format(mediaPlayer.getCurrentPosition()) + " / " + format(mediaPlayer.getDuration()));
                if (mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, 500);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels, so at density 2.0 the padding is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        String uriString = getArguments() != null ? getArguments().getString("uriString") : null;
        TextView txtName = new TextView(getActivity());
        // Only the file name is shown: the last segment of the parsed Uri's path when parsing
        // yields one, otherwise of the raw string taken as a file path.
        txtName.setText(uriString != null ? new File(Uri.parse(uriString).getPath() != null ? Uri.parse(uriString).getPath() : uriString).getName() : "");
        root.addView(txtName);

        seekBar = new SeekBar(getActivity());
        root.addView(seekBar);
        txtTime = new TextView(getActivity());
        root.addView(txtTime);
        btnPlay = new Button(getActivity());
        btnPlay.setText("Play");
        root.addView(btnPlay);

        if (uriString == null) {
            btnPlay.setEnabled(false);
            return root;
        }
        try {
            mediaPlayer = new MediaPlayer();
            Uri uri = Uri.parse(uriString);
            // A string without a scheme is treated as a plain file path, while content or file
            // Uris go through the overload that takes a Context.
            if (uri.getScheme() == null) {
                mediaPlayer.setDataSource(uriString);
            } else {
                mediaPlayer.setDataSource(getActivity(), uri);
            }
            // prepare blocks the UI thread until the file is ready. After it returns, getDuration
            // is valid for the seek bar maximum and the initial time text.
            mediaPlayer.prepare();
            seekBar.setMax(mediaPlayer.getDuration());
            txtTime.setText(format(0) + " / " + format(mediaPlayer.getDuration()));
            // On completion the player goes back to the start so the next Play begins at 0, and
            // the progress runnable sees isPlaying false and stops.
            mediaPlayer.setOnCompletionListener(mp -> {
                btnPlay.setText("Play");
                seekBar.setProgress(0);
                mp.seekTo(0);
            });
        } catch (Exception e) {
            // After any failure the dialog stays open with Play disabled, and the half set-up
            // player is released and nulled so onDestroyView has nothing left to release.
            e.printStackTrace();
            txtTime.setText("Cannot play this file");
            btnPlay.setEnabled(false);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }

        btnPlay.setOnClickListener(v -> {
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                btnPlay.setText("Play");
            } else {
                mediaPlayer.start();
                btnPlay.setText("Pause");
                handler.post(progress);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // fromUser leaves out the setProgress calls made by the progress runnable, so
                // those updates never seek the player.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        // Removing the callbacks first keeps the runnable from touching the player after it is
        // released.
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    /**
     * Shows whole minutes and seconds, truncated. For example, 125400 ms is 125 s and is shown as
     * 02:05, and anything over 99 minutes prints more digits.
     */
    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
