// Stand-in for the Baidu map SDK (native renderer, not to be had): the map's gesture and control settings.
package com.baidu.mapapi.map;

/** No map is drawn, so there are no controls to show. */
public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }
}
