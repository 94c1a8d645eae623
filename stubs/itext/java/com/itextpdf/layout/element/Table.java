// Stand-in for iText 7's com.itextpdf.layout.element.Table: a grid of cells, written as an OpenPDF PdfPTable.
package com.itextpdf.layout.element;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.layout.property.UnitValue;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Table extends BlockElement<Table> {

    private final float[] columnWidths;
    private final List<Cell> cells = new ArrayList<>();
    private UnitValue width;

    public Table(UnitValue[] columnWidths) {
        this.columnWidths = new float[columnWidths.length];
        for (int i = 0; i < columnWidths.length; i++) {
            this.columnWidths[i] = columnWidths[i].getValue();
        }
    }

    public Table(int numColumns) {
        columnWidths = new float[numColumns];
        Arrays.fill(columnWidths, 1f);
    }

    public Table setWidth(UnitValue width) {
        this.width = width;
        return this;
    }

    public Table addCell(Cell cell) {
        cells.add(cell);
        return this;
    }

    @Override
    public Element toPdf(PdfFont inherited, float pageWidth) {
        PdfPTable table = new PdfPTable(columnWidths);
        if (width != null) {
            table.setWidthPercentage(width.getValue());
        }
        table.setHorizontalAlignment(align(horizontalAlignment));
        for (Cell cell : cells) {
            table.addCell((PdfPCell) cell.toPdf(font != null ? font : inherited, pageWidth));
        }
        // a last row with fewer cells than columns is kept, as iText keeps it
        table.completeRow();
        return table;
    }
}
