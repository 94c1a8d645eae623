// Stand-in for the Baidu map SDK (native renderer, not to be had): a change of the map's camera.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
