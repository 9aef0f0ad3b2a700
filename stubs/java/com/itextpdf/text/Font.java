// Stand-in for the iText 5 API (com.itextpdf.text), which is published only under the AGPL and is not used here:
// only what the welfare and e-tapal screens call, handing the PDF work on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font extends com.lowagie.text.Font {

    public Font(BaseFont baseFont, float size, int style, java.awt.Color color) {
        super(baseFont.getOpenPdfFont(), size, style, color);
    }

    Font(com.lowagie.text.Font font) {
        super(font);
    }
}
