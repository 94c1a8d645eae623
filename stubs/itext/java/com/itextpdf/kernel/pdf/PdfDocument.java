// Stand-in for iText 7's com.itextpdf.kernel.pdf.PdfDocument: a PDF bound to its writer.
package com.itextpdf.kernel.pdf;

public class PdfDocument {

    private final PdfWriter writer;

    public PdfDocument(PdfWriter writer) {
        this.writer = writer;
    }

    public PdfWriter getWriter() {
        return writer;
    }
}
