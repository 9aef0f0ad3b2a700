/*
 * Feeds an existing PDF file at a fixed path to the Android print framework without changing its
 * bytes. The framework calls onLayout first, which reports a document named after the last path
 * segment with an unknown page count. It then calls onWrite, which copies the file's bytes into
 * the descriptor the framework supplies. Both steps check the cancellation signal and report their
 * outcome only through the callbacks they are given.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfDocumentAdapter extends PrintDocumentAdapter {

    private Context context;
    /**
     * Full path of the source PDF; used for the printed name in onLayout and opened again on every
     * onWrite call.
     */
    private String pathName;
    /**
     * Set in onLayout from the last segment of pathName.
     */
    private String fileName;

    public PdfDocumentAdapter(Context context, String pathName) {
        this.context = context;
        this.pathName = pathName;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
        if (cancellationSignal.isCanceled()) {
            layoutResultCallback.onLayoutCancelled();
        } else {
            // For "docs/a.pdf" the last slash is found and the name becomes "a.pdf"; with no slash
            // lastIndexOf gives -1, so the whole path is kept.
            this.fileName = this.pathName.substring(this.pathName.lastIndexOf("/") + 1, this.pathName.length());
            PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(this.fileName);
            // Content type 0 and page count -1 are the framework's document type and
            // unknown-page-count values, so the print UI does not show a fixed page total.
            builder.setContentType(0).setPageCount(-1).build();
            // The second argument tells the framework whether the layout changed; it is true only
            // when the new attributes differ from the old ones.
            layoutResultCallback.onLayoutFinished(builder.build(), true ^ newAttributes.equals(oldAttributes));
        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File file = new File(this.pathName);
            inputStream = new FileInputStream(file);
            outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            // Copies in 16 KB chunks. The loop stops at end of file, when read returns -1, or on
            // cancellation, which is checked before each write.
            byte[] buffer = new byte[16384];
            while (true) {
                int read = inputStream.read(buffer);
                if (read < 0 || cancellationSignal.isCanceled()) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            // Checked again after the loop so a cancel during copying is reported as cancelled
            // rather than finished, even though some bytes may already be written.
            if (cancellationSignal.isCanceled()) {
                writeResultCallback.onWriteCancelled();
            } else {
                // The whole file is passed through unchanged, so every page is reported as
                // written.
                writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            // Any exception, such as no file at pathName, is reported as a failure carrying its
            // message.
            writeResultCallback.onWriteFailed(e.getMessage());
        } finally {
            // Close errors (including streams that were never opened) are ignored
            try {
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
            }
        }
    }

}
