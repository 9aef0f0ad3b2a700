// Stand-in for the iText 5 API (com.itextpdf.text), which is published only under the AGPL and is not used here:
// only what the welfare and e-tapal screens call, handing the PDF work on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {

    public Paragraph() {
        super();
    }

    /** Drops the chunks at the start and the end that hold only white space. */
    public void trim() {
        while (!isEmpty() && isBlank(get(0))) {
            remove(0);
        }
        while (!isEmpty() && isBlank(get(size() - 1))) {
            remove(size() - 1);
        }
    }

    private static boolean isBlank(com.lowagie.text.Element element) {
        return element instanceof com.lowagie.text.Chunk && ((com.lowagie.text.Chunk) element).getContent().trim().isEmpty()
                && !((com.lowagie.text.Chunk) element).hasAttributes();
    }
}
