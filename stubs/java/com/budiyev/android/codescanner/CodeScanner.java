// Stand-in for the code-scanner library (com.budiyev.android.codescanner), which no registry serves here.
// The camera is a device: decoded codes come from the host side through CodeScannerView.decode(Result).
package com.budiyev.android.codescanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

/**
 * Holds the callbacks and the preview state. startPreview needs the camera permission (else the
 * error callback gets a SecurityException); a decode is delivered only while the preview runs and
 * ends it (one scan per preview), so the screen starts the preview again to scan again.
 */
public class CodeScanner {

    private final Context context;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private boolean previewActive;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
        this.context = context;
        view.setCodeScanner(this);
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void startPreview() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            previewActive = false;
            if (errorCallback != null) {
                errorCallback.onError(new SecurityException("Camera permission not granted"));
            }
            return;
        }
        previewActive = true;
    }

    public void releaseResources() {
        previewActive = false;
    }

    boolean deliver(Result result) {
        if (!previewActive || decodeCallback == null) {
            return false;
        }
        previewActive = false;
        decodeCallback.onDecoded(result);
        return true;
    }
}
