// Stand-in for the Baidu map SDK (native renderer, not to be had): a marker scale animation.
package com.baidu.mapapi.animation;

public class ScaleAnimation extends Animation {

    final float[] scales;

    public ScaleAnimation(float... scales) {
        this.scales = scales;
    }
}
