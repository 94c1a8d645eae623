// Stand-in for iText 7's com.itextpdf.layout.element.Image: an image placed in a paragraph.
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;

public class Image {

    private final ImageData imageData;

    public Image(ImageData imageData) {
        this.imageData = imageData;
    }

    ImageData getImageData() {
        return imageData;
    }
}
