// Stand-in for the iText 5 API (com.itextpdf.text), which is published only under the AGPL and is not used here:
// only what the welfare and e-tapal screens call, handing the PDF work on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class Rectangle extends com.lowagie.text.Rectangle {

    Rectangle(float urx, float ury) {
        super(urx, ury);
    }
}
