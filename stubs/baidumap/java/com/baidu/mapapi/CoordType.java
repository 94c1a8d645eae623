// Stand-in for the Baidu map SDK (native renderer, not to be had): coordinate types.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
