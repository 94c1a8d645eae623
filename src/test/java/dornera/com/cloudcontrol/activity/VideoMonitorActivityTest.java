/*
 * Opens VideoMonitorActivity for device 1 the way its static starter does, checks that only the
 * enabled camera is listed, and follows a tap into VideoPlayingActivity. There it checks the
 * title, the player's data source and playback, including playing again after the screen is
 * stopped and restarted. The player is read from the video view's private mMediaPlayer field by
 * reflection.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.ServerTestSupport;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoMonitorActivityTest extends ServerTestSupport {

    @Test
    public void listsTheEnabledCamerasAndATapPlaysThatStream() throws Exception {
        // A plain Activity acts as the caller, so the intent built by goVideoMonitorActivity can
        // be recorded and then used to build the screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoMonitorActivity.goVideoMonitorActivity(caller, 1);
        VideoMonitorActivity screen = Robolectric.buildActivity(VideoMonitorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_video);
        // The camera list arrives from the server after setup, so the test waits until row 0 has a
        // view holder.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);

        // the seed's second camera is disabled
        assertEquals(1, list.getAdapter().getItemCount());
        TextView row = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("库门", row.getText().toString());

        row.performClick();
        ActivityController<VideoPlayingActivity> controller = Robolectric.buildActivity(VideoPlayingActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        VideoPlayingActivity playing = controller.get();
        assertEquals("库门", ((TextView) playing.findViewById(R.id.toast_text_view)).getText().toString());
        // The player is read again after the restart at 466, because the view may hold a different
        // player object by then.
        IjkMediaPlayer player = ReflectionHelpers.getField(playing.findViewById(R.id.video_view), "mMediaPlayer");
        // The stream played must be the first stored camera's httpUrl.
        assertEquals(server.store().cameras.get(0).httpUrl, player.getDataSource());
        assertTrue(player.isPlaying());

        // leaving the screen and coming back plays the stream again
        controller.pause().stop().restart().start().resume();
        waitFor(() -> ReflectionHelpers.<IjkMediaPlayer>getField(playing.findViewById(R.id.video_view), "mMediaPlayer").isPlaying());
    }
}
