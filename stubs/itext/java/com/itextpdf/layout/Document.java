// Stand-in for iText 7's com.itextpdf.layout.Document: the page flow the elements are added to, written by OpenPDF.
package com.itextpdf.layout;

import com.itextpdf.kernel.PdfException;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.BlockElement;
import com.lowagie.text.pdf.PdfWriter;

public class Document {

    private final com.lowagie.text.Document document;

    /**
     * immediateFlush is ignored, unlike iText, where false keeps pages open for later changes.
     */
    public Document(PdfDocument pdfDoc, PageSize pageSize, boolean immediateFlush) {
        document = new com.lowagie.text.Document(pageSize.getRectangle());
        try {
            PdfWriter.getInstance(document, pdfDoc.getWriter().getOutputStream());
        } catch (RuntimeException e) {
            throw new PdfException(e);
        }
        document.open();
    }

    public Document add(BlockElement<?> element) {
        try {
            document.add(element.toPdf(null, document.right() - document.left()));
        } catch (RuntimeException e) {
            throw new PdfException(e);
        }
        return this;
    }

    public void close() {
        try {
            document.close();
        } catch (RuntimeException e) {
            throw new PdfException(e);
        }
    }
}
