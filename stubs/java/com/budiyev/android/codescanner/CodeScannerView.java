// Stand-in for the code-scanner library (com.budiyev.android.codescanner), which no registry serves here.
// The camera is a device: decoded codes come from the host side through CodeScannerView.decode(Result).
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.Result;

/**
 * The preview area: a plain FrameLayout. The scanner built on it registers itself here, and the
 * host hands what the camera decoded to decode().
 */
public class CodeScannerView extends FrameLayout {

    private CodeScanner scanner;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setCodeScanner(CodeScanner scanner) {
        this.scanner = scanner;
    }

    /**
     * The camera of this view decoded result: handed to the scanner's decode callback if a preview
     * is running. Returns whether it was delivered.
     */
    public boolean decode(Result result) {
        return scanner != null && scanner.deliver(result);
    }
}
