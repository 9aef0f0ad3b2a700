package com.valmevan.mPolice.qrscan_gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws, over a decoded image, the corner points of the code found in it. The points are in image
 * coordinates; setImageSourceInfo gives the image size (and whether it is mirrored) so they are
 * scaled to the view.
 */
public class GraphicOverlay extends View {

    private int imageWidth, imageHeight;
    private boolean isImageFlipped;
    private final List<float[]> points = new ArrayList<>();
    private final Paint paint = new Paint();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setImageSourceInfo(int imageWidth, int imageHeight, boolean isFlipped) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.isImageFlipped = isFlipped;
        postInvalidate();
    }

    /** Replaces the points drawn; each point is {x, y} in image coordinates. */
    void setPoints(List<float[]> imagePoints) {
        points.clear();
        points.addAll(imagePoints);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        float scaleX = (float) getWidth() / imageWidth;
        float scaleY = (float) getHeight() / imageHeight;
        for (float[] point : points) {
            float x = point[0] * scaleX;
            if (isImageFlipped) {
                x = getWidth() - x;
            }
            canvas.drawCircle(x, point[1] * scaleY, 8f, paint);
        }
    }
}
