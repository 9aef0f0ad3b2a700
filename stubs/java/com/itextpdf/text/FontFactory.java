// Stand-in for the iText 5 API (com.itextpdf.text), which is published only under the AGPL and is not used here:
// only what the welfare and e-tapal screens call, handing the PDF work on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class FontFactory {

    public static final String TIMES_ROMAN = com.lowagie.text.FontFactory.TIMES_ROMAN;

    public static Font getFont(String fontName, float size, int style) {
        return new Font(com.lowagie.text.FontFactory.getFont(fontName, size, style));
    }
}
