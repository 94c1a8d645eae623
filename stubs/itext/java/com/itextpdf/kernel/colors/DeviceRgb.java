// Stand-in for iText 7's com.itextpdf.kernel.colors.DeviceRgb: an RGB colour, 0-255 per channel.
package com.itextpdf.kernel.colors;

public class DeviceRgb {

    private final int red;
    private final int green;
    private final int blue;

    public DeviceRgb(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public java.awt.Color toAwt() {
        return new java.awt.Color(red, green, blue);
    }
}
