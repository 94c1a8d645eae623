// Stand-in for the Baidu map SDK (native renderer, not to be had): SDK start-up.
package com.baidu.mapapi;

import android.content.Context;

/** Nothing to start or convert: the stand-in draws no map and keeps positions as given. */
public class SDKInitializer {

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
