// Stand-in for the iText 5 API (com.itextpdf.text), which is published only under the AGPL and is not used here:
// only what the welfare and e-tapal screens call, handing the PDF work on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class Phrase extends com.lowagie.text.Phrase {

    public Phrase(String string) {
        super(string);
    }

    public Phrase(String string, com.lowagie.text.Font font) {
        super(string, font);
    }
}
