// Stand-in for the iText 5 API (com.itextpdf.text), which is published only under the AGPL and is not used here:
// only what the welfare and e-tapal screens call, handing the PDF work on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class PageSize {

    public static final Rectangle A4 = new Rectangle(595, 842);
}
