/*
 * Tests editing a node's history through the record editor, reusing
 * DeviceNodeItemHistoryDataActivityTest.open for the history screen. The edit() helper
 * long-presses a row, launches the editor from the Intent that press started, fills in time and
 * temperature, and taps change or add. It then waits for the editor to finish and cycles the
 * history screen through stop and restart. Changing the first record and adding one after the
 * second should both show in the list, with humidity carried over from the edited row.
 */
package dornera.com.cloudcontrol.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.ServerTestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditDeviceNodeHisDataActivityTest extends ServerTestSupport {

    /**
     * Reads a row by child index, so it works only for rows currently laid out on screen.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A long press on the row opens the editor; the values are entered and the button tapped; back on the history. */
    private static void edit(ActivityController<DeviceNodeItemHistoryDataActivity> history, int row, String time, String tem, int button) throws Exception {
        RecyclerView list = history.get().findViewById(R.id.recyclerView);
        list.getChildAt(row).performLongClick();
        EditDeviceNodeHisDataActivity editor = Robolectric.buildActivity(EditDeviceNodeHisDataActivity.class,
                shadowOf(history.get()).getNextStartedActivity()).setup().get();
        assertEquals("库内前端", ((TextView) editor.findViewById(R.id.tv_node_name)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_record_time)).setText(time);
        ((EditText) editor.findViewById(R.id.et_tem)).setText(tem);
        editor.findViewById(button).performClick();
        waitFor(editor::isFinishing);
        // Pause, stop and restart bring the history back to the front as returning from the editor
        // would, so the list can reload before the test waits on it.
        history.pause().stop().restart();
    }

    @Test
    public void aRecordChangedAndOneAddedShowInTheNodesHistory() throws Exception {
        ActivityController<DeviceNodeItemHistoryDataActivity> history = DeviceNodeItemHistoryDataActivityTest.open(server);
        RecyclerView list = history.get().findViewById(R.id.recyclerView);

        edit(history, 0, "2024-05-20 09:30:00", "6.5", R.id.btn_change);
        waitFor(() -> "6.5".equals(text(list, 0, R.id.tv_temp)));
        assertEquals("2024-05-20 09:30:00", text(list, 0, R.id.tv_record_time));
        // Humidity was not entered, so the changed record keeps 60.1.
        assertEquals("60.1", text(list, 0, R.id.tv_hum));

        edit(history, 1, "2024-05-21 12:00:00", "7.25", R.id.btn_add);
        waitFor(() -> list.getChildCount() == 3);
        // Adding from row 1 leaves that record unchanged at 9.6; the new record sorts after it and
        // takes its 62.3 humidity.
        assertEquals("9.6", text(list, 1, R.id.tv_temp));
        assertEquals("2024-05-21 12:00:00", text(list, 2, R.id.tv_record_time));
        assertEquals("7.25", text(list, 2, R.id.tv_temp));
        assertEquals("62.3", text(list, 2, R.id.tv_hum));
    }
}
