/*
 * Extends the platform MediaController with a full-screen toggle button at its right edge. The
 * button's starting state comes from the host activity's "fullScreenInd" intent extra, where "y"
 * means full screen is already on. Each tap flips that state, swaps the icon and reports the new
 * mode through the OnViewClickListener passed in. The button is created when the controller is
 * anchored to a view.
 */
package com.valmevan.mPolice.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

import androidx.core.content.ContextCompat;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.OnViewClickListener;

public class FullScreenMediaController extends MediaController {

    private ImageButton fullScreen;
    private String isFullScreen;
    OnViewClickListener _listener;

    public FullScreenMediaController(Context context, OnViewClickListener listener) {
        super(context);
        _listener = listener;
    }

    /**
     * getContext() is cast to Activity, so the controller must be built with an Activity context
     * or this throws ClassCastException.
     */
    public void setAnchorView(View view) {
        super.setAnchorView(view);

        fullScreen = new ImageButton(super.getContext());

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.RIGHT;
        // Layout margins are in pixels, so this is 5 px, not 5 dp.
        frameParams.rightMargin = 5;
        addView(fullScreen, frameParams);

        Intent intent = ((Activity) getContext()).getIntent();
        isFullScreen = intent.getStringExtra("fullScreenInd");
        fullScreen.setBackgroundColor(ContextCompat.getColor(((Activity) getContext()), android.R.color.transparent));

        // Any value other than "y" counts as not full screen, including null when the extra is
        // absent.
        if ("y".equals(isFullScreen))
            fullScreen.setImageResource(R.drawable.ic_fullscreen_exit);
        else
            fullScreen.setImageResource(R.drawable.ic_fullscreen);

        fullScreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggle full screen mode and notify the listener
                if (("y").equals(isFullScreen)) {
                    isFullScreen = "";
                    fullScreen.setImageResource(R.drawable.ic_fullscreen);
                    _listener.setFullScreenMode(false);
                } else {
                    isFullScreen = "y";
                    fullScreen.setImageResource(R.drawable.ic_fullscreen_exit);
                    _listener.setFullScreenMode(true);
                }
            }
        });
    }
}
