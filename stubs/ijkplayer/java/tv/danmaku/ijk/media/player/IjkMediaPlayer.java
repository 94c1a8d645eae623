// Stand-in for ijkplayer's IjkMediaPlayer (native video decoder): keeps the stream address and the play state, decodes nothing.
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    private String mDataSource;
    private boolean mPlaying;
    private OnPreparedListener mOnPreparedListener;

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setDataSource(String path) throws IOException {
        mDataSource = path;
    }

    public String getDataSource() {
        return mDataSource;
    }

    public void setDisplay(SurfaceHolder sh) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    /** Nothing to open: the player is prepared at once. */
    public void prepareAsync() {
        // Calls onPrepared at once, inside this call, unlike ijkplayer, which prepares in the
        // background and reports later.
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    public void start() {
        mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stop() {
        mPlaying = false;
    }

    public void release() {
        mPlaying = false;
        mOnPreparedListener = null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Always 0 here; ijkplayer gives the stream's length.
     */
    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }
}
