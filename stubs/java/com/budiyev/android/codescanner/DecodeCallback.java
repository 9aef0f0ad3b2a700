// Stand-in for the code-scanner library (com.budiyev.android.codescanner), which no registry serves here.
// The camera is a device: decoded codes come from the host side through CodeScannerView.decode(Result).
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

public interface DecodeCallback {

    void onDecoded(@NonNull Result result);
}
