// Stand-in for iText 7's com.itextpdf.kernel.font.PdfFontFactory: loads a TrueType font through OpenPDF.
package com.itextpdf.kernel.font;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PdfFontFactory {

    /**
     * fontProgram is a file path or, as in an APK ("assets/fonts/x.ttf"), a class-path resource;
     * encoding is e.g. "Identity-H".
     */
    public static PdfFont createFont(String fontProgram, String encoding, boolean embedded) throws IOException {
        InputStream in = new File(fontProgram).isFile() ? new FileInputStream(fontProgram)
                : PdfFontFactory.class.getClassLoader().getResourceAsStream(fontProgram);
        if (in == null) {
            throw new IOException("font not found: " + fontProgram);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        try {
            return new PdfFont(BaseFont.createFont(fontProgram, encoding, embedded, true, bytes.toByteArray(), null));
        } catch (DocumentException e) {
            throw new IOException(e);
        }
    }
}
