package com.valmevan.mPolice.util;

/**
 * Told by the media controller when the user switches the video in or out of full screen.
 */
public interface OnViewClickListener {

    void setFullScreenMode(boolean fullScreen);
}
