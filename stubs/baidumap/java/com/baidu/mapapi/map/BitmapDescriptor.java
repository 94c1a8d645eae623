// Stand-in for the Baidu map SDK (native renderer, not to be had): a marker's image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** For tests: the image resource the icon was made from. */
    public int getResourceId() {
        return resourceId;
    }

    public void recycle() {
    }
}
