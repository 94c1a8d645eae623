/*
 * Checks MessageFragment's two tabs with no server: each tab's page must list 8 messages. A pull
 * down on a page's refresh layout must pass through Refreshing and end back at None. pageOf
 * selects a tab, runs the main looper and returns the page fragment whose visible hint is set.
 * assertListsAndRefreshesOnPull then checks that page's list and fakes the drag with raw touch
 * events.
 */
package dornera.com.cloudcontrol.fragment;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two push tabs, hosted in a plain activity (nothing in the app shows them yet). */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * The host activity; MessageFragment is added to its content view.
     */
    private FragmentActivity activity;
    /**
     * The tab strip of MessageFragment, found after the fragment is attached.
     */
    private TabLayout tabs;

    @Before
    public void showMessages() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so the tabs can be found on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        tabs = activity.findViewById(R.id.tabs);
    }

    /** The page's list shows its messages, and a pull down starts a refresh that the page ends. */
    private static void assertListsAndRefreshesOnPull(Fragment page) {
        View view = page.getView();
        RecyclerView list = view.findViewById(R.id.recy_push_message);
        // Each page shows 8 messages.
        assertEquals(8, list.getAdapter().getItemCount());
        // At least one row must be laid out, not only counted by the adapter.
        assertTrue(list.getChildCount() > 0);

        SmartRefreshLayout refresh = view.findViewById(R.id.refreshLayout);
        List<RefreshState> states = new ArrayList<>();
        // Records every state the layout passes through, because Refreshing may be over before the
        // check runs.
        refresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                states.add(newState);
            }
        });
        // All events of the gesture share one down time, as one continuous touch.
        long downTime = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        // The finger goes down at y 10, halfway across the layout.
        refresh.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves from y 40 to y 1000 in 30-pixel steps, so 33 moves with the last at exactly 1000,
        // each timestamped y milliseconds after the down.
        for (int y = 40; y <= 1000; y += 30) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifting at y 1000, where the last move ended, releases the pull and starts the refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
        // Three seconds of main looper time let the page end the refresh and let the layout
        // settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(states.contains(RefreshState.Refreshing));
        // The layout must be back at None, so the page has finished the refresh it started.
        assertEquals(RefreshState.None, refresh.getState());
    }

    private Fragment pageOf(int tab) {
        // Selecting a tab switches the page, and the idle call lets that switch complete.
        tabs.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment of the activity is the MessageFragment; its child manager holds the
        // tab pages.
        for (Fragment child : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            // The page with the visible hint set is taken to be the one the selected tab shows.
            if (child.getUserVisibleHint()) {
                return child;
            }
        }
        // Null when no page has the visible hint set.
        return null;
    }

    @Test
    public void alarmTabListsItsMessagesAndRefreshesOnPull() {
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.alarm_push), tabs.getTabAt(0).getText());
        Fragment page = pageOf(0);
        assertTrue(page instanceof MessageForAlarmPushFragment);
        assertListsAndRefreshesOnPull(page);
    }

    @Test
    public void systemTabListsItsMessagesAndRefreshesOnPull() {
        assertEquals(activity.getString(R.string.system_push), tabs.getTabAt(1).getText());
        Fragment page = pageOf(1);
        assertTrue(page instanceof MessageForSystemPushFragment);
        assertListsAndRefreshesOnPull(page);
    }
}
