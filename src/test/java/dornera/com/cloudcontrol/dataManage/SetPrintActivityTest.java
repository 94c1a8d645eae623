/*
 * Tests the print settings screen that history menu entry 2 starts: the header text and ticked
 * column boxes must survive a save and a reopen. Each test builds SetPrintActivity twice from the
 * same Intent, and the second instance shows what the first one saved. groupSettings loads the
 * group data into InfoLab and opens the history screen for group 1. It takes the settings Intent
 * and destroys the history screen before any settings screen is built, because leaving that screen
 * resets the group's columns.
 */
package dornera.com.cloudcontrol.dataManage;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.URLManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SetPrintActivityTest extends HistoryTestSupport {

    /**
     * Each call inflates a fresh row through getView with a null convertView. Calling it again for
     * the same position therefore draws that row a second time, which the redraw test depends on.
     */
    private static CheckBox box(SetPrintActivity screen, int position) {
        ListView list = screen.findViewById(R.id.gv_nodeids);
        return list.getAdapter().getView(position, null, list).findViewById(R.id.cb_nodeid);
    }

    /** The group screen's print settings, first columns 0 and 1 ticked. */
    private static Intent groupSettings() throws Exception {
        // what the group tab loads, then its group button
        InfoLab.getInstance().setGroupDevices(get(URLManager.getInstance().getUserDeviceGroupsUrl()));
        // The group's item list comes from the device data URL with the group id "1" appended.
        InfoLab.getInstance().initGroupDeviceItem(get(URLManager.getInstance().getDeviceDataUrl() + "1"));
        // nodeId -1 together with GROUNDID "1" opens the history screen for the whole group rather
        // than a single node.
        ActivityController<DeviceHisActivity> his = open(new Intent().putExtra("ID", "1").putExtra("nodeId", -1)
                .putExtra("DEVICENAME", "一号仓库").putExtra("GROUNDID", "1"));
        // Taken before the destroy below, while the history screen can still start the settings
        // screen.
        Intent settings = menu(his.get(), 2);
        // leaving the history screen sets the group's columns back to 0 and 1
        his.pause().stop().destroy();
        return settings;
    }

    @Test
    public void headTailAndGroupColumnsAreKept() throws Exception {
        Intent settings = groupSettings();
        SetPrintActivity screen = Robolectric.buildActivity(SetPrintActivity.class, settings).setup().get();
        ((EditText) screen.findViewById(R.id.et_setPrint_head)).setText("收货单位:一号仓库");
        // Ticks column 4 on top of the columns 0 and 1 that start ticked.
        box(screen, 4).performClick();
        screen.findViewById(R.id.btn_setPrint_save).performClick();
        // A successful save finishes the screen.
        assertTrue(screen.isFinishing());

        // Same Intent again, so this instance can only show the header and box 4 through what the
        // save kept.
        SetPrintActivity again = Robolectric.buildActivity(SetPrintActivity.class, settings).setup().get();
        assertEquals("收货单位:一号仓库", ((EditText) again.findViewById(R.id.et_setPrint_head)).getText().toString());
        assertTrue(box(again, 4).isChecked());
    }

    @Test
    public void redrawnTickedRowsAreCountedOnce() throws Exception {
        Intent settings = groupSettings();
        SetPrintActivity screen = Robolectric.buildActivity(SetPrintActivity.class, settings).setup().get();
        // rows 0 and 1, ticked at the start, drawn again
        box(screen, 0);
        box(screen, 1);
        // Ticks two more columns, so four are meant to be ticked: 0, 1, 2 and 3.
        box(screen, 2).performClick();
        box(screen, 3).performClick();
        screen.findViewById(R.id.btn_setPrint_save).performClick();

        // Column 3 must still be ticked on reopening after the redraws of rows 0 and 1.
        assertTrue(box(Robolectric.buildActivity(SetPrintActivity.class, settings).setup().get(), 3).isChecked());
    }

    @Test
    public void aClearedHeaderReopens() throws Exception {
        // The single-node history screen's print settings.
        Intent settings = menu(open().get(), 2);
        SetPrintActivity screen = Robolectric.buildActivity(SetPrintActivity.class, settings).setup().get();
        ((EditText) screen.findViewById(R.id.et_setPrint_head)).setText("");
        screen.findViewById(R.id.btn_setPrint_save).performClick();

        SetPrintActivity again = Robolectric.buildActivity(SetPrintActivity.class, settings).setup().get();
        // The header must reopen empty, not refilled with other text.
        assertEquals("", ((EditText) again.findViewById(R.id.et_setPrint_head)).getText().toString());
    }
}
