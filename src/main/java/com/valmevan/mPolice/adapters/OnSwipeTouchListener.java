/*
 * Turns touch events on a view into swipe, double-tap and long-press callbacks. onTouch passes
 * each MotionEvent to a GestureDetector, and the detector's inner GestureListener classifies the
 * gesture and calls the matching hook. Only onSwipeLeft and onSwipeRight are public, so those are
 * the hooks a subclass can override.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private GestureDetector	gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    private void onClick() {
    };

    private void onDoubleClick() {
    };

    private void onLongClick() {
    };

    private void onSwipeUp() {
    };

    private void onSwipeDown() {
    };

    public void onSwipeLeft() {
    };

    public void onSwipeRight() {
    };

    /**
     * onTouch is MotionEvent Dispatched to be Call back method
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Because onDown returns true, the first event of each gesture is reported as consumed,
        // which keeps the rest of that gesture coming to this listener.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * created single{@link GestureDetector.SimpleOnGestureListener} class for
     * gesture detection
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int	SWIPE_THRESHOLD			= 100;
        private static final int	SWIPE_VELOCITY_THRESHOLD	= 100;


        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleClick();
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongClick();
            super.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {

            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger travel picks the axis, and a tie goes to the vertical branch.
                // Example: end minus start of (-150, 20) with velocityX -300 passes both 150 > 100
                // and 300 > 100, so onSwipeLeft runs.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD
                            && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD
                            && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeDown();
                        } else {
                            onSwipeUp();
                        }
                    } else if (Math.abs(diffY) > 0 && Math.abs(diffY) < 10) {
                        onClick();
                    } else if (Math.abs(diffX) > 0 && Math.abs(diffX) < 10) {
                        onClick();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // False is returned even after a swipe callback has run.
            return false;
        }
    }
}
