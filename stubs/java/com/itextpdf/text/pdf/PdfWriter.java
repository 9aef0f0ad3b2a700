// Stand-in for the iText 5 API (com.itextpdf.text), which is published only under the AGPL and is not used here:
// only what the welfare and e-tapal screens call, handing the PDF work on to OpenPDF (com.lowagie.text).
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

import java.io.OutputStream;

/** Holds the OpenPDF writer that getInstance attaches to the document, and that document. */
public class PdfWriter {

    private final com.lowagie.text.pdf.PdfWriter writer;
    private final Document document;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer, Document document) {
        this.writer = writer;
        this.document = document;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) {
        return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document, os), document);
    }

    Document getDocument() {
        return document;
    }

    public void setPageEvent(PdfPageEventHelper event) {
        event.attach(this);
        writer.setPageEvent(event);
    }

    public com.lowagie.text.pdf.PdfContentByte getDirectContent() {
        return writer.getDirectContent();
    }
}
