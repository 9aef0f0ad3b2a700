// Stand-in for the iText 5 API (com.itextpdf.text), which is published only under the AGPL and is not used here:
// only what the welfare and e-tapal screens call, handing the PDF work on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

import java.io.IOException;

public class Image extends com.lowagie.text.Image {

    /** A copy of an OpenPDF image (OpenPDF copies images through this constructor). */
    public Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(byte[] imageBytes) throws IOException {
        return new Image(com.lowagie.text.Image.getInstance(imageBytes));
    }

    public static Image getInstance(String filename) throws IOException {
        return new Image(com.lowagie.text.Image.getInstance(filename));
    }
}
