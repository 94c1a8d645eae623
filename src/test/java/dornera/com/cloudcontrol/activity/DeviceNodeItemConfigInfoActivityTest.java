/*
 * Tests the node settings screen, which takes only a termId and loads the node's settings from the
 * stub server. The open() helper waits for the name field to fill, which shows the load has
 * finished. The tests cover loading and saving a node and reading it back, and hiding the first
 * analog block for node type 3. They also cover refusing a lower limit that is not below the upper
 * one or is not a number, and refusing to save when the load failed.
 */
package dornera.com.cloudcontrol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.ServerTestSupport;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DeviceNodeItemConfigInfoActivityTest extends ServerTestSupport {

    /**
     * Builds the screen for a node id and blocks until the name field has text, so every check
     * after it sees loaded values.
     */
    private DeviceNodeItemConfigInfoActivity open(int termId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceNodeItemConfigInfoActivity.class)
                .putExtra("termId", termId);
        DeviceNodeItemConfigInfoActivity screen = Robolectric.buildActivity(DeviceNodeItemConfigInfoActivity.class, intent).setup().get();
        waitFor(() -> text(screen, R.id.edit_term_name_value).length() > 0);
        return screen;
    }

    /**
     * Every field read here is an EditText, even those with tv_ ids.
     */
    private static String text(DeviceNodeItemConfigInfoActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheNodeAndSavesIt() throws Exception {
        DeviceNodeItemConfigInfoActivity screen = open(101);
        assertEquals("库内前端", text(screen, R.id.edit_term_name_value));
        // The float upper limit is shown with one decimal, as '8.0'.
        assertEquals("8.0", text(screen, R.id.tv_analog1_max));
        assertEquals("%RH", text(screen, R.id.tv_analog2_unit));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_analog1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_analog2).getVisibility());

        ((EditText) screen.findViewById(R.id.edit_term_name_value)).setText("库门口");
        ((EditText) screen.findViewById(R.id.tv_analog1_max)).setText("10");
        // Only the name and the first upper limit change; the store must keep the other values,
        // which the checks on tempMin and tag2 confirm.
        screen.findViewById(R.id.btn_save).performClick();
        waitFor(screen::isFinishing);

        Store.Node node = server.store().node(101);
        assertEquals("库门口", node.termname);
        // The first analog maps to the store's temp fields, so the entered '10' is saved as 10f.
        assertEquals(10f, node.tempMax, 0);
        assertEquals(2f, node.tempMin, 0);
        assertEquals("%RH", node.tag2);
        DeviceNodeItemConfigInfoActivity again = open(101);
        assertEquals("库门口", text(again, R.id.edit_term_name_value));
        // The saved limit comes back formatted as '10.0'.
        assertEquals("10.0", text(again, R.id.tv_analog1_max));
    }

    @Test
    public void aNodeOfType3ShowsOnlyAnalog2() throws Exception {
        // Changes the node type in the store before opening, so the screen reads type 3 from the
        // server.
        server.store().node(102).nodeType = 3;
        DeviceNodeItemConfigInfoActivity screen = open(102);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_analog1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_analog2).getVisibility());
    }

    @Test
    public void aLowerLimitNotBelowTheUpperLimitIsRefused() throws Exception {
        DeviceNodeItemConfigInfoActivity screen = open(101);
        ((EditText) screen.findViewById(R.id.tv_analog1_min)).setText("8");
        // A lower limit of 8 equals the upper limit of 8.0 and is refused, so the lower limit must
        // be strictly below the upper one.
        screen.findViewById(R.id.btn_save).performClick();

        assertEquals(screen.getString(R.string.analog1_min_less_then_analog1_max), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Nothing was written: the store keeps the lower limit of 2.
        assertEquals(2f, server.store().node(101).tempMin, 0);

        ((EditText) screen.findViewById(R.id.tv_analog1_min)).setText("-");
        // A lone '-' is not a number and gets its own message, separate from the limit-order
        // check.
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals(screen.getString(R.string.node_config_number_error), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aNodeWhoseSettingsDidNotLoadIsNotSaved() throws Exception {
        // Answers the node lookup with an error so the settings never load.
        server.route("GET", "appv3/device/getTremByTermId", request -> "{\"code\":1001,\"message\":\"监控点不存在\",\"data\":null}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceNodeItemConfigInfoActivity.class).putExtra("termId", 101);
        DeviceNodeItemConfigInfoActivity screen = Robolectric.buildActivity(DeviceNodeItemConfigInfoActivity.class, intent).setup().get();
        waitFor(() -> "监控点不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Fills every field with valid values, so the refusal can only come from the failed load
        // and not from a field check.
        int[] fields = {R.id.edit_term_name_value, R.id.tv_digits, R.id.tv_analog1_name, R.id.tv_analog1_max,
                R.id.tv_analog1_min, R.id.tv_analog2_name, R.id.tv_analog2_max, R.id.tv_analog2_min};
        String[] values = {"库门口", "1", "温度", "10", "2", "湿度", "90", "20"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals(screen.getString(R.string.node_config_not_loaded), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
