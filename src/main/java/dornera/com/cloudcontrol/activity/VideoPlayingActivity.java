/*
 * Plays one video stream in an IjkVideoView, taking its URL and on-screen title from the "url" and
 * "title" extras that goActivity sets. onCreate loads the native player libraries, ties the media
 * controller to the toolbar's action bar, attaches the HUD table and starts playback. Playback
 * follows visibility: onStop releases the player and onRestart opens the same URL again, so mUrl
 * is kept for the whole life of the screen.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TableLayout;
import android.widget.TextView;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.widget.media.AndroidMediaController;
import dornera.com.cloudcontrol.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放界面。
 */
public class VideoPlayingActivity extends AppCompatActivity {


    private AndroidMediaController mMediaController;//视频播放控制条
    private IjkVideoView ijkVideoView;//视频控件
    private TableLayout mHudView;
    /**
     * Stream address from the Intent, reused by onRestart.
     */
    private String mUrl;
    private TextView tv_title;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nnnn);
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }
        tv_title = findViewById(R.id.toast_text_view);
        // A missing title shows as empty text.
        tv_title.setText(TextUtils.isEmpty(title) ? "" : title);
        ijkVideoView = (IjkVideoView) findViewById(R.id.video_view);
        mHudView = (TableLayout) findViewById(R.id.hud_view);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // The controller is given the action bar set up just above, so the toolbar must be
        // installed first.
        mMediaController = new AndroidMediaController(this, false);
        mMediaController.setSupportActionBar(actionBar);

        // init player
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Paired with native_profileEnd in onStop, as the one in onRestart is.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        ijkVideoView.setVideoURI(Uri.parse(mUrl));
        ijkVideoView.setMediaController(mMediaController);
        ijkVideoView.setHudView(mHudView);

        ijkVideoView.start();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop released the player, so a return to the screen opens the stream again.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        ijkVideoView.setVideoURI(Uri.parse(mUrl));
        ijkVideoView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops and releases the player when the screen leaves view. onCreate does not run again
        // on return, so onRestart opens it again.
        ijkVideoView.stopPlayback();
        ijkVideoView.release(true);
        ijkVideoView.stopBackgroundPlay();

        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * Callers pass the stream URL and a title; VideoMonitorActivity passes the camera position as
     * that title.
     */
    public static void goActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, VideoPlayingActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
