// Stand-in for iText 7's com.itextpdf.kernel.geom.PageSize: the page sizes used, as OpenPDF rectangles.
package com.itextpdf.kernel.geom;

import com.lowagie.text.Rectangle;

public class PageSize {

    public static final PageSize B5 = new PageSize(com.lowagie.text.PageSize.B5);

    private final Rectangle rectangle;

    private PageSize(Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    public Rectangle getRectangle() {
        return rectangle;
    }
}
