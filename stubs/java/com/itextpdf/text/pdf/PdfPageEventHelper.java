// Stand-in for the iText 5 API (com.itextpdf.text), which is published only under the AGPL and is not used here:
// only what the welfare and e-tapal screens call, handing the PDF work on to OpenPDF (com.lowagie.text).
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

/**
 * Page events with the iText 5 types: OpenPDF reports the end of a page with its own writer and
 * document; it is handed on with the PdfWriter this helper was set on and the Document it writes.
 */
public class PdfPageEventHelper extends com.lowagie.text.pdf.PdfPageEventHelper {

    private PdfWriter writer;

    void attach(PdfWriter writer) {
        this.writer = writer;
    }

    public void onEndPage(PdfWriter writer, Document document) {
    }

    @Override
    public void onEndPage(com.lowagie.text.pdf.PdfWriter openPdfWriter, com.lowagie.text.Document document) {
        onEndPage(writer, writer.getDocument());
    }
}
