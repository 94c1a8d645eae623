// Stand-in for iText 7's com.itextpdf.layout.element.Paragraph: a line of text, or images, written through OpenPDF.
package com.itextpdf.layout.element;

import com.itextpdf.kernel.PdfException;
import com.itextpdf.kernel.font.PdfFont;
import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Font;

import java.util.ArrayList;
import java.util.List;

public class Paragraph extends BlockElement<Paragraph> {

    private final String text;
    private final List<Image> images = new ArrayList<>();

    public Paragraph() {
        this("");
    }

    public Paragraph(String text) {
        this.text = text;
    }

    public Paragraph add(Image image) {
        images.add(image);
        return this;
    }

    @Override
    public Element toPdf(PdfFont inherited, float width) {
        PdfFont chosen = font != null ? font : inherited;
        Font pdfFont = chosen != null ? new Font(chosen.getBaseFont(), fontSize) : new Font(Font.HELVETICA, fontSize);
        if (fontColor != null) {
            pdfFont.setColor(fontColor.toAwt());
        }
        // A null text gives an empty paragraph in this stub, unlike iText 7, whose
        // Paragraph(String) throws IllegalArgumentException when the text is null.
        com.lowagie.text.Paragraph paragraph = new com.lowagie.text.Paragraph(text == null ? "" : text, pdfFont);
        paragraph.setAlignment(align(textAlignment));
        for (Image image : images) {
            try {
                com.lowagie.text.Image pdfImage = com.lowagie.text.Image.getInstance(image.getImageData().getBytes());
                // a picture wider than the page is shrunk to its width
                if (pdfImage.getWidth() > width) {
                    pdfImage.scaleToFit(width, pdfImage.getHeight() * width / pdfImage.getWidth());
                }
                paragraph.add(new Chunk(pdfImage, 0, 0, true));
            } catch (Exception e) {
                throw new PdfException(e);
            }
        }
        return paragraph;
    }
}
