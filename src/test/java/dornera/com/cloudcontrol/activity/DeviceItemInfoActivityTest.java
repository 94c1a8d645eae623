/*
 * Tests the device detail screen. The first test enters through the real login and the monitor
 * tab, taps the first device and checks that the detail names the device and lists its two nodes
 * with their status and values. The second test starts the screen directly while the stub server
 * answers the device lookup with an error. It then checks that the history, relay and printer
 * entries start nothing.
 */
package dornera.com.cloudcontrol.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.StartTestSupport;
import dornera.com.cloudcontrol.util.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceItemInfoActivityTest extends StartTestSupport {

    @Test
    public void aDeviceOfTheMonitorTabOpensItsDetailWithItsNodes() throws Exception {
        MainActivity main = loginAsAdmin();
        RecyclerView devices = main.findViewById(R.id.recycle_monitor_device);
        // Waits for the first row's node text, which shows the device list has loaded, before
        // clicking it.
        waitFor(() -> rowText(devices, 0, R.id.tv_device_terms).length() > 0);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();

        DeviceItemInfoActivity detail = startNext(main);
        RecyclerView nodes = detail.findViewById(R.id.recycle_device_node);
        // Waits on the second node row's values, because they can fill in after the rows appear.
        waitFor(() -> rowText(nodes, 1, R.id.tv_node_values).length() > 0);
        assertEquals("冷藏库A", ((TextView) detail.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(2, nodes.getAdapter().getItemCount());
        assertEquals("库内前端", rowText(nodes, 0, R.id.tv_node_name));
        assertEquals(detail.getString(R.string.map_status_alarm), rowText(nodes, 0, R.id.tv_node_status));
        // The first node's line holds its first value with the alarm text, then its second value;
        // the second node, without an alarm, shows just its two values separated by two spaces.
        assertEquals("9.6 温度超上限  62.3", rowText(nodes, 0, R.id.tv_node_values));
        assertEquals("5.1  58.7", rowText(nodes, 1, R.id.tv_node_values));
    }

    @Test
    public void beforeTheDeviceLoadsHistoryRelaysAndPrinterOpenNothing() throws Exception {
        // Replaces the userterms route with an error code so the device never loads; the server's
        // message appears as a toast.
        server.route("GET", "appv3/device/userterms", request -> "{\"code\":1001,\"message\":\"设备不存在\",\"data\":null}");
        // The screen is started directly, so the user id that login would store is set here.
        SpUtils.put("userID", "1");
        DeviceItemInfoActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), DeviceItemInfoActivity.class)
                .putExtra("deviceId", 1).putExtra("userId", "1"));
        waitFor(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.history_layout).performClick();
        detail.findViewById(R.id.relay_layout).performClick();
        detail.findViewById(R.id.img_printer).performClick();
        // None of the three taps may start an Activity while no device is loaded.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
