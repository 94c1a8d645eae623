/*
 * Tests the device history screen, started through its goActivity helper. The Intent that helper
 * builds is captured from a throwaway caller Activity and used to launch the screen. After a
 * two-day range is chosen, the table panel should hold a header and a list with one row per record
 * time, each row giving the time and then the analog values node by node. Switching to the chart
 * should hand the WebView JavaScript that names each node's analogs and carries the values.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.ServerTestSupport;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.view.PanelListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceItemHistoryDataActivityTest extends ServerTestSupport {

    @Test
    public void showsTheRangeAsTableAndChartWithAColumnAndLinePerAnalog() throws Exception {
        // Round-trips the store's first device through JSON with plain Gson to get the app's
        // Device bean.
        Device device = new Gson().fromJson(new Gson().toJson(server.store().devices.get(0)), Device.class);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceItemHistoryDataActivity.goActivity(caller, device.getId(), device.getDevname(), device);
        DeviceItemHistoryDataActivity screen = Robolectric.buildActivity(DeviceItemHistoryDataActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // the last day has no records
        waitFor(() -> screen.getString(R.string.query_data_is_0).equals(ShadowToast.getTextOfLatestToast()));

        PrintTestSupport.chooseRange(screen, "2024-05-20 00:00:00", "2024-05-21 23:59:00");
        PanelListView panel = screen.findViewById(R.id.panel_listview);
        // Panel child 0 is the header row and child 1 the ListView of rows, so the test waits
        // until both exist and the list holds two rows.
        waitFor(() -> panel.getChildCount() == 2 && ((ListView) panel.getChildAt(1)).getAdapter().getCount() == 2);
        ListView rows = (ListView) panel.getChildAt(1);
        // Each row item is a list of strings: the time, then the first node's temperature and
        // humidity, then the second node's.
        assertEquals(Arrays.asList("2024-05-20 09:00:00", "5.8", "60.1", "4.9", "57.4"), rows.getAdapter().getItem(0));
        assertEquals(Arrays.asList("2024-05-21 09:00:00", "9.6", "62.3", "5.1", "58.7"), rows.getAdapter().getItem(1));
        // Header cell 3 is the second node's temperature column, since cell 0 is the time and
        // cells 1 and 2 belong to the first node.
        assertEquals("温度(℃)", ((TextView) ((ViewGroup) panel.getChildAt(0)).getChildAt(3)).getText().toString());

        screen.findViewById(R.id.radiobutton_chart).performClick();
        WebView chart = screen.findViewById(R.id.web_view);
        waitFor(chart::isShown);
        String js = shadowOf(chart).getLastEvaluatedJavascript();
        // The script labels a series by node name plus analog label and ends each point with its
        // value, such as ',57.4]'.
        assertTrue(js, js.contains("库内后端 湿度(%RH)") && js.contains(",57.4]") && js.contains(",9.6]"));
    }
}
