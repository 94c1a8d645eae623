/*
 * Holds one table cell as display text plus an optional number that counts only when hasValue is
 * true; it is Serializable so rows built from it can be written out with Java serialization.
 */
package dornera.com.cloudcontrol.bean;

import java.io.Serializable;

/** One cell of a print table row: the text shown and, if hasValue, its number. */
public class CellChildBean implements Serializable {

    private String stringValue;
    private boolean hasValue;
    /**
     * Left at 0.0 when no number is given, so check hasValue before using it.
     */
    private double doubleValue;

    public CellChildBean() {
    }

    public CellChildBean(String stringValue, boolean hasValue, double doubleValue) {
        this.stringValue = stringValue;
        this.hasValue = hasValue;
        this.doubleValue = doubleValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public boolean isHasValue() {
        return hasValue;
    }

    public void setHasValue(boolean hasValue) {
        this.hasValue = hasValue;
    }

    public double getDoubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(double doubleValue) {
        this.doubleValue = doubleValue;
    }
}
