/*
 * Video view that owns one IjkMediaPlayer at a time and a SurfaceView it draws into. setVideoURI
 * replaces any player and prepares a new one asynchronously. mPrepared says whether the player is
 * ready and mTargetPlaying whether playing was asked for, so a start before preparation is
 * remembered and acted on in the prepared callback. The surface may arrive before or after the
 * player, so whichever comes second is connected to the other. The media controller drives
 * playback through the MediaPlayerControl methods, which return defaults while no prepared player
 * exists.
 */
package dornera.com.cloudcontrol.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.IOException;

import dornera.com.cloudcontrol.util.LogUtils;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one stream with ijkplayer on a surface of its own. start() may come before the player is
 * prepared: playback then begins once it is. A tap shows or hides the media controller.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private Uri mUri;
    private IjkMediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private boolean mTargetPlaying;
    private SurfaceHolder mSurfaceHolder;
    private AndroidMediaController mMediaController;
    private TableLayout mHudView;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The holder is cleared and the display detached, so openVideo will not pass a
                // destroyed surface to a new player.
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        openVideo();
    }

    private void openVideo() {
        // Passing false keeps mTargetPlaying, so if start was called earlier, the new stream plays
        // once it is prepared.
        release(false);
        if (mUri == null) {
            return;
        }
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
            }
            // This is where a start() that came before preparation takes effect.
            if (mTargetPlaying) {
                mMediaPlayer.start();
            }
        });
        try {
            mMediaPlayer.setDataSource(mUri.toString());
        } catch (IOException e) {
            LogUtils.e("IjkVideoView", "cannot open " + mUri + ": " + e);
            // A source that cannot be set leaves no player and clears any pending play request.
            release(true);
            return;
        }
        // The holder may still be null here; surfaceCreated sets the display once the surface
        // exists.
        mMediaPlayer.setDisplay(mSurfaceHolder);
        mMediaPlayer.prepareAsync();
        showHud();
    }

    public void setMediaController(AndroidMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
        // A new controller is enabled only if the current player is already prepared; otherwise
        // the prepared callback enables it.
        controller.setEnabled(mPrepared);
    }

    /** The HUD names the stream being played. */
    public void setHudView(TableLayout hudView) {
        mHudView = hudView;
        showHud();
    }

    private void showHud() {
        if (mHudView == null || mUri == null) {
            return;
        }
        mHudView.removeAllViews();
        TextView source = new TextView(getContext());
        source.setText(mUri.toString());
        source.setTextColor(Color.WHITE);
        mHudView.addView(source);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Taps before preparation are ignored, and each press toggles the controller between shown
        // and hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null && mPrepared) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        release(true);
    }

    /** Frees the player; with clearTargetState a later prepare does not start playing by itself. */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        if (clearTargetState) {
            mTargetPlaying = false;
        }
    }

    /** No player is kept for playing in the background: whatever is left is freed. */
    public void stopBackgroundPlay() {
        release(true);
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mPrepared;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
        }
        // Set even when the player is not ready, so the prepared callback starts playback later.
        mTargetPlaying = true;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        // Clearing it also cancels a start that is still waiting for preparation.
        mTargetPlaying = false;
    }

    @Override
    public int getDuration() {
        // -1 here, and 0 for the position below, are what the controller gets while no prepared
        // player exists.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    /** A camera stream is live: there is nothing to seek to. */
    @Override
    public void seekTo(int pos) {
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Buffering progress is not reported to the controller.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
