/*
 * Keeps every stroke in one Path: touch events append to it and invalidate the view, onDraw paints
 * it, and getSignatureBitmap paints the same Path with the same Paint onto an off-screen bitmap.
 * The empty flag and the Path change together: touch input sets them and clear resets both.
 */
package com.valmevan.mPolice.ems.io_officer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pad the finger signs on: each touch stroke is drawn as a black line; the result is taken as a
 * bitmap on white.
 */
public class SignatureView extends View {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean empty = true;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width is 5 dp converted to pixels, e.g. 10 px at density 2.0. The export reuses this
        // Paint, so the saved signature's line width also follows the device density.
        paint.setStrokeWidth(5f * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Returning true for ACTION_DOWN is what makes the view receive the following move and
            // up events. moveTo starts a new sub-path, so separate strokes are not joined to each
            // other.
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                empty = false;
                invalidate();
                return true;
            // Other actions, such as ACTION_CANCEL, are not consumed and leave the path unchanged.
            default:
                return false;
        }
    }

    public boolean isEmpty() {
        return empty;
    }

    public void clear() {
        path.reset();
        empty = true;
        invalidate();
    }

    /** The signature drawn so far, on a white background, at the pad's size. */
    public Bitmap getSignatureBitmap() {
        // Math.max keeps both sizes at least 1, since createBitmap rejects zero. Before layout
        // this yields a 1x1 white bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
