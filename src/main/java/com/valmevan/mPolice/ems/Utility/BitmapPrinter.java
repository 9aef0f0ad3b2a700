/*
 * Prints one bitmap through the Android print framework as a single-page PDF whose page size
 * matches the bitmap. printBitmap first checks that both legacy Bluetooth permissions are held; if
 * they are not, it requests them and returns without printing, so the caller has to call it again
 * after the grant. The inner adapter reports one page on layout, draws the bitmap onto that page
 * on write, and recycles the bitmap when the job finishes. A dialog, enableBluetooth and
 * onActivityResult ask the user to switch Bluetooth on, and the hosting activity must forward its
 * permission and activity results to this class for those callbacks to run.
 */
package com.valmevan.mPolice.ems.Utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapPrinter {
    /**
     * Used for the print service, permission checks, the dialog, the enable request and error
     * toasts.
     */
    private Activity activity;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to
     * requestBluetoothPermissions.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSION = 100;

    public BitmapPrinter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The print manager takes ownership of the bitmap through the adapter, which recycles it in
     * onFinish, so the caller should not draw it again after this call.
     */
    public void printBitmap(Bitmap bitmapToPrint, String printJobName) {
        if (checkBluetoothPermissions()) {
            PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);

            if (printJobName != null && !TextUtils.isEmpty(printJobName)) {
                printManager.print(printJobName, new BitmapPrinter.MyPrintDocumentAdapter(bitmapToPrint), null);
            } else {
                // An empty or null job name falls back to a day-month-year stamp with no
                // separators, appended to a fixed prefix.
                Date dateNow = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy", Utils.getAppLocale());
                String day = sdf.format(dateNow);
                printManager.print("E.M.S_" + day, new BitmapPrinter.MyPrintDocumentAdapter(bitmapToPrint), null);
            }

        } else {
            // The print request is dropped, not queued; nothing prints until printBitmap is called
            // again.
            requestBluetoothPermissions();
        }
    }
    private boolean checkBluetoothPermissions() {
        // Both permissions must be granted; if either is missing, printBitmap takes the request
        // path.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestBluetoothPermissions() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN}, REQUEST_BLUETOOTH_PERMISSION);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to this class's request code and only when the first result, which is
        // BLUETOOTH because of the order used in requestBluetoothPermissions, was granted.
        if (requestCode == REQUEST_BLUETOOTH_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            boolean adminBlueToothPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
        }
    }
    /**
     * Request code that onActivityResult matches to the system enable-Bluetooth screen.
     */
    private static final int REQUEST_ENABLE_BT = 101;
    /**
     * Yes runs enableBluetooth; No only closes the dialog.
     */
    public void showEnableBluetoothDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Bluetooth is disabled. Do you want to enable it?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Code to enable Bluetooth
                        enableBluetooth();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void enableBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The SDK check limits the BLUETOOTH_CONNECT lookup to Android 12 and later, where that
        // permission governs the enable request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // Without BLUETOOTH_CONNECT the enable request is skipped
            return;
        }
        // The result comes back through the activity to onActivityResult with REQUEST_ENABLE_BT.
        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refusal shows the dialog again, so the prompt keeps returning until the user enables
        // Bluetooth or presses No.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                // Bluetooth has been enabled
            } else {
                // User denied or dismissed the dialog, ask again
                showEnableBluetoothDialog();
            }
        }
    }

    /**
     * Holds the bitmap for one print job and frees it when the framework calls onFinish.
     */
    private class MyPrintDocumentAdapter extends PrintDocumentAdapter {
        private Bitmap bitmap;

        public MyPrintDocumentAdapter(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            // Honours a cancel from the print framework before it does any layout work.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }

            // The document always has exactly one page; the name is the file name reported to the
            // print service.
            PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("document.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(1)
                    .build();

            // The second argument tells the framework whether the layout changed. On the first
            // layout oldAttributes is null, equals returns false, and the result is true.
            callback.onLayoutFinished(pdi, newAttributes != null && !newAttributes.equals(oldAttributes));
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            PdfDocument document = new PdfDocument();
            try {
                PrintAttributes attributes = new PrintAttributes.Builder()
                        .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                        .setMinMargins(new PrintAttributes.Margins(0, 0, 0, 0))
                        .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                        .build();

                // The page is as large as the bitmap in PDF points, so an 800x1200 pixel bitmap
                // gives an 800x1200 point page numbered 1.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);

                Canvas canvas = page.getCanvas();
                // The target rectangle covers the whole canvas, which has the bitmap's size, so
                // the bitmap fills the page unscaled.
                RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
                canvas.drawBitmap(bitmap, null, rect, null);

                document.finishPage(page);

                // Writes to the descriptor the print framework supplied. The requested page ranges
                // are not consulted; the single page is always written and reported as ALL_PAGES.
                document.writeTo(new FileOutputStream(destination.getFileDescriptor()));
                document.close();

                callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
            } catch (IOException e) {
                document.close();
                callback.onWriteFailed(e.toString());
                Utils.createToast(activity, e.toString());
            }
        }

        @Override
        public void onFinish() {
            // The null and isRecycled checks let onFinish run more than once without recycling
            // twice.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }

    }
}
