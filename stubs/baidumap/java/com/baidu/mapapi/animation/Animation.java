// Stand-in for the Baidu map SDK (native renderer, not to be had): a marker animation.
package com.baidu.mapapi.animation;

/** Keeps its settings; nothing is drawn, so it never runs. */
public abstract class Animation {

    public enum RepeatMode {
        REVERSE
    }

    long duration;
    RepeatMode repeatMode;
    int repeatCount;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
