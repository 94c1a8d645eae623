// Stand-in for iText 7's com.itextpdf.layout.property.UnitValue: a width in percent.
package com.itextpdf.layout.property;

public class UnitValue {

    private final float value;

    private UnitValue(float value) {
        this.value = value;
    }

    public static UnitValue createPercentValue(float percent) {
        return new UnitValue(percent);
    }

    public float getValue() {
        return value;
    }
}
