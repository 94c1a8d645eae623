// Stand-in for iText 7's com.itextpdf.layout.element.BlockElement: the style setters shared by paragraphs, cells and tables.
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.lowagie.text.Element;

public abstract class BlockElement<T extends BlockElement<T>> {

    PdfFont font;
    DeviceRgb fontColor;
    float fontSize = 12;
    TextAlignment textAlignment;
    DeviceRgb backgroundColor;
    HorizontalAlignment horizontalAlignment;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setFont(PdfFont font) {
        this.font = font;
        return self();
    }

    public T setFontColor(DeviceRgb fontColor) {
        this.fontColor = fontColor;
        return self();
    }

    public T setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return self();
    }

    public T setTextAlignment(TextAlignment textAlignment) {
        this.textAlignment = textAlignment;
        return self();
    }

    public T setBackgroundColor(DeviceRgb backgroundColor) {
        this.backgroundColor = backgroundColor;
        return self();
    }

    public T setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        return self();
    }

    /** The OpenPDF element; a font set on a container applies where the element sets none. */
    public abstract Element toPdf(PdfFont inherited, float width);

    /**
     * Maps alignment names to OpenPDF constants by name, so both alignment enums share it; null
     * and unmatched names such as LEFT give ALIGN_LEFT.
     */
    static int align(Enum<?> alignment) {
        if (alignment == null) {
            return Element.ALIGN_LEFT;
        }
        switch (alignment.name()) {
            case "CENTER":
                return Element.ALIGN_CENTER;
            case "RIGHT":
                return Element.ALIGN_RIGHT;
            case "JUSTIFIED":
                return Element.ALIGN_JUSTIFIED;
            default:
                return Element.ALIGN_LEFT;
        }
    }
}
