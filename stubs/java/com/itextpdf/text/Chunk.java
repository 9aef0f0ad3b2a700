// Stand-in for the iText 5 API (com.itextpdf.text), which is published only under the AGPL and is not used here:
// only what the welfare and e-tapal screens call, handing the PDF work on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class Chunk extends com.lowagie.text.Chunk {

    public Chunk(String content) {
        super(content);
    }

    public Chunk(com.lowagie.text.Image image, float offsetX, float offsetY) {
        super(image, offsetX, offsetY);
    }
}
