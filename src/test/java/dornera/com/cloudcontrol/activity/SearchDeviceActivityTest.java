/*
 * Tests SearchDeviceActivity against the server that ServerTestSupport provides. It covers the
 * list of three devices with their live status, narrowing by name or address, keeping the devices
 * when the live-data call fails, the per-row menu that starts four device screens, and closing the
 * waiting dialog when the list request fails. The open helper builds the activity and waits for
 * live values; after that, screen and list are shared by each test's assertions.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.ServerTestSupport;
import dornera.com.cloudcontrol.StartTestSupport;
import dornera.com.cloudcontrol.api.ApiConfig;
import dornera.com.cloudcontrol.bean.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchDeviceActivityTest extends ServerTestSupport {

    private SearchDeviceActivity screen;
    private RecyclerView list;

    /**
     * Delegates to StartTestSupport.rowText with this screen's list filled in.
     */
    private String rowText(int position, int id) {
        return StartTestSupport.rowText(list, position, id);
    }

    /** Started as the monitor tab starts it; returns once the devices and their live values are shown. */
    private void open() throws Exception {
        screen = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        // Waits for a live value in row 0's terms, so the assertions never read a row that is
        // still waiting for its data.
        waitFor(() -> rowText(0, R.id.tv_device_terms).contains("9.6"));
    }

    @Test
    public void listsTheDevicesWithTheirLiveStatus() throws Exception {
        open();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("冷藏库A", rowText(0, R.id.tv_device_name));
        assertEquals(screen.getString(R.string.map_status_alarm), rowText(0, R.id.tv_device_status));
        assertEquals("库内前端: 9.6 62.3\n库内后端: 5.1 58.7", rowText(0, R.id.tv_device_terms));
        assertEquals(screen.getString(R.string.map_status_online), rowText(1, R.id.tv_device_status));
        // The loading dialog must be closed once the data has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aQueryByNameOrAddressNarrowsTheListAndNoMatchShowsTheEmptyView() throws Exception {
        open();
        SearchView search = screen.findViewById(R.id.search_device_action);
        View empty = screen.findViewById(R.id.tv_empty);
        // Submitting with true filters right away, and the main looper is idled so any posted list
        // update runs before counting.
        search.setQuery("冷链", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("冷链车01", rowText(0, R.id.tv_device_name));

        // Passing false only sets the text, so the tv_search click is what applies this query; the
        // number matches one device by address.
        search.setQuery("20010002", false);
        screen.findViewById(R.id.tv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("药品阴凉库", rowText(0, R.id.tv_device_name));
        assertEquals(View.GONE, empty.getVisibility());

        // A query that matches nothing empties the adapter and shows tv_empty instead of the list.
        search.setQuery("不存在", true);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Clearing the text without submitting brings back all three devices and hides the empty
        // view again.
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void theDevicesShowWhenTheirLiveDataFails() throws Exception {
        // Routes the live-data endpoint to a body with a non-success code. The screen must toast
        // that message and still show the three devices, with the empty view hidden.
        server.route("GET", "appv3/device/indexDate", request -> "{\"code\":1001,\"message\":\"实时数据失败\",\"data\":null}");
        screen = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> "实时数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void eachMenuItemOpensItsScreenForThatDevice() throws Exception {
        open();
        int[] items = {R.id.device_action_relay, R.id.device_action_video, R.id.device_action_history, R.id.device_action_info};
        Class<?>[] screens = {DeviceRelayControlActivity.class, VideoMonitorActivity.class,
                DeviceItemHistoryDataActivity.class, DeviceItemConfigInfoActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The popup is opened again from row 1 for each item, because each item click is done
            // on a newly shown menu; row 1 is the device with id 2.
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_more).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(items[i]));
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The first three screens get the id as the int extra "deviceId", and the info screen
            // gets the whole Device under "device"; for example, i = 3 takes the serializable
            // branch and reads getId().
            int id = i < 3 ? started.getIntExtra("deviceId", 0) : ((Device) started.getSerializableExtra("device")).getId();
            assertEquals(2, id);
        }
    }

    @Test
    public void aFailedDeviceListClosesTheWaitingDialog() throws Exception {
        // Pointing the API at port 1 on the loopback address makes the list request fail with a
        // connection error, which is toasted as a network failure.
        ApiConfig.setBaseUrl("http://127.0.0.1:1/");
        screen = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The dialog is taken right after setup, while the request is still pending, so the wait
        // below watches the same dialog close.
        assertTrue(waiting instanceof ProgressDialog);
        waitFor(() -> !waiting.isShowing());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }
}
