// Stand-in for iText 7's com.itextpdf.layout.property.HorizontalAlignment.
package com.itextpdf.layout.property;

public enum HorizontalAlignment {
    LEFT, CENTER, RIGHT
}
