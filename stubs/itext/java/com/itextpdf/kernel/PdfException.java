// Stand-in for iText 7's com.itextpdf.kernel.PdfException: a failure while the PDF is written (through OpenPDF).
package com.itextpdf.kernel;

public class PdfException extends RuntimeException {

    public PdfException(Throwable cause) {
        super(cause);
    }
}
