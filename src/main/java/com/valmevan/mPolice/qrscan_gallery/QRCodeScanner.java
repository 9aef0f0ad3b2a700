/*
 * Copies the bitmap's pixels into an int array, wraps them as a ZXing luminance source and decodes
 * it, through a hybrid binarizer, with a QR-only reader. It all runs synchronously on the caller's
 * thread, and the overlay gets its points before the listener hears the result.
 */
package com.valmevan.mPolice.qrscan_gallery;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.valmevan.mPolice.adapters.ScanResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes a QR code from a still image (picked from the gallery) and reports the decoded text to
 * the listener's onSuccess, or onFail when the image holds no readable code. The code's corner
 * points are handed to the overlay.
 */
public class QRCodeScanner {

    private final ScanResultListener listener;

    public QRCodeScanner(Context context, ScanResultListener listener) {
        this.listener = listener;
    }

    public void processBitmap(Bitmap bitmap, GraphicOverlay graphicOverlay) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so rows lie packed one after another: pixel (x, y) sits at
        // index y * width + x.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the formats to QR_CODE keeps the reader from trying other symbologies.
        // TRY_HARDER trades speed for a more thorough search, which suits a single still image.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            if (graphicOverlay != null && result.getResultPoints() != null) {
                List<float[]> points = new ArrayList<>();
                for (ResultPoint point : result.getResultPoints()) {
                    // The result's point array may itself be null or hold null entries, so both
                    // are skipped.
                    if (point != null) {
                        points.add(new float[]{point.getX(), point.getY()});
                    }
                }
                graphicOverlay.setPoints(points);
            }
            listener.onSuccess(result.getText());
        } catch (NotFoundException e) {
            listener.onFail("No QR code found in the image");
        } catch (Exception e) {
            listener.onFail(e.getMessage() != null ? e.getMessage() : "Could not read the QR code");
        } finally {
            reader.reset();
        }
    }
}
