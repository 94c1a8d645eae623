// Stand-in for iText 7's com.itextpdf.layout.property.TextAlignment.
package com.itextpdf.layout.property;

public enum TextAlignment {
    LEFT, CENTER, RIGHT, JUSTIFIED
}
