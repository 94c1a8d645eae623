/*
 * Tests the node history screen. The static open() starts it the way the device screen does,
 * through goActivity with the node and the device address and name, capturing the started Intent
 * from a throwaway caller. It then chooses a two-day range, waits for two rows and returns the
 * controller so other tests can drive the screen's lifecycle. The test checks the list, the min
 * and average summary, the chart page and the JavaScript call handed to it, and the Intents that
 * the print and settings buttons start.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Scanner;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.ServerTestSupport;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNode;
import stubserver.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceNodeItemHistoryDataActivityTest extends ServerTestSupport {

    /** The first node of device 1, opened as the device screen opens it, showing 2024-05-20/21: records 1 and 2. */
    static ActivityController<DeviceNodeItemHistoryDataActivity> open(PlatformServer server) throws Exception {
        Device device = new Gson().fromJson(new Gson().toJson(server.store().devices.get(0)), Device.class);
        // Takes the device's first node, which has id 101 in the store, as the later checks
        // confirm.
        DeviceNode node = device.getTerms().get(0);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceNodeItemHistoryDataActivity.goActivity(caller, node.getId(), node.getTermname(), node, device.getDevaddr(), device.getDevname());
        ActivityController<DeviceNodeItemHistoryDataActivity> controller =
                Robolectric.buildActivity(DeviceNodeItemHistoryDataActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        PrintTestSupport.chooseRange(controller.get(), "2024-05-20 00:00:00", "2024-05-21 23:59:00");
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        return controller;
    }

    @Test
    public void showsTheRangeAsTableAndChartAndOpensPrintAndSettings() throws Exception {
        DeviceNodeItemHistoryDataActivity screen = open(server).get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Rows run oldest first, so child 1 is the second day's record, with 9.6.
        assertEquals("9.6", ((TextView) list.getChildAt(1).findViewById(R.id.tv_temp)).getText().toString());
        // Summary values use two decimals: the lower of 5.8 and 9.6 gives 5.80, and the humidity
        // average of 60.1 and 62.3 gives 61.20.
        assertEquals("5.80", ((TextView) screen.findViewById(R.id.tv_temp_min_value)).getText().toString());
        assertEquals("61.20", ((TextView) screen.findViewById(R.id.tv_hum_average_value)).getText().toString());

        screen.findViewById(R.id.radiobutton_chart).performClick();
        WebView chart = screen.findViewById(R.id.web_view);
        waitFor(chart::isShown);
        ShadowWebView page = shadowOf(chart);
        assertEquals("file:///android_asset/chartline.html", page.getLastLoadedUrl());
        // Reads the asset itself to check that it defines the test(title, xLabel, json) function
        // the evaluated script calls.
        String html = new Scanner(screen.getAssets().open("chartline.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("function test(title, xLabel, json)"));
        String js = page.getLastEvaluatedJavascript();
        // The call passes the title, then the chosen range as the x label, then the series JSON.
        assertTrue(js, js.startsWith("javascript:test('历史曲线',\"2024-05-20 00:00:00 ~ 2024-05-21 23:59:00\","));
        assertTrue(js, js.contains("温度(℃)") && js.contains(",5.8]") && js.contains(",62.3]"));

        // Print starts the node print screen with the node as a Serializable extra; settings
        // starts the config screen with the node's id as termId.
        screen.findViewById(R.id.tv_print).performClick();
        Intent print = shadowOf(screen).getNextStartedActivity();
        assertEquals(BluetoothPrintForNodeActivity.class.getName(), print.getComponent().getClassName());
        assertEquals(101, ((DeviceNode) print.getSerializableExtra("deviceNode")).getId());
        screen.findViewById(R.id.tv_setting).performClick();
        Intent setting = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceNodeItemConfigInfoActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals(101, setting.getIntExtra("termId", 0));
    }
}
