// Stand-in for iText 7's com.itextpdf.layout.element.Cell: a table cell of paragraphs, written as an OpenPDF PdfPCell.
package com.itextpdf.layout.element;

import com.itextpdf.kernel.font.PdfFont;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;

import java.util.ArrayList;
import java.util.List;

public class Cell extends BlockElement<Cell> {

    private final List<Paragraph> paragraphs = new ArrayList<>();

    public Cell add(Paragraph paragraph) {
        paragraphs.add(paragraph);
        return this;
    }

    @Override
    public Element toPdf(PdfFont inherited, float width) {
        PdfPCell cell = new PdfPCell();
        for (Paragraph paragraph : paragraphs) {
            // Unlike iText, the cell's size, colour and alignment are ignored; only font and
            // background apply.
            cell.addElement(paragraph.toPdf(font != null ? font : inherited, width));
        }
        if (backgroundColor != null) {
            cell.setBackgroundColor(backgroundColor.toAwt());
        }
        return cell;
    }
}
