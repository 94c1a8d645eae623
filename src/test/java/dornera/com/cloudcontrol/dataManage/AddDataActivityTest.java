/*
 * Tests AddDataActivity using HistoryTestSupport's helpers. A record added through the form must
 * show up in the history screen's rows for a range that covers it. A cleared longitude must be
 * refused with the IsEmpty toast. A screen in group mode must keep its node picker after being
 * recreated. The history test builds the add screen from the intent that menu(his, 3) returns, so
 * it works on the device the history screen shows.
 */
package dornera.com.cloudcontrol.dataManage;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.URLManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddDataActivityTest extends HistoryTestSupport {

    @Test
    public void addedRecordAppearsInTheHistory() throws Exception {
        DeviceHisActivity his = open().get();
        chooseBothDays(his);
        AddDataActivity add = Robolectric.buildActivity(AddDataActivity.class, menu(his, 3)).setup().get();
        int[] fields = {R.id.et_addData_temperature, R.id.et_addData_humidity, R.id.et_addData_year, R.id.et_addData_month, R.id.et_addData_day,
                R.id.et_addData_hour, R.id.et_addData_minute};
        String[] values = {"7.3", "55.5", "2024", "5", "20", "12", "30"};
        // The fields and values arrays are parallel. The date is entered as separate parts, and
        // 2024, 5, 20, 12, 30 must come back as "2024-05-20 12:30:00" in the row checked at 510.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        add.findViewById(R.id.btn_addData_save).performClick();
        // The save answer comes back asynchronously and is shown as an alert dialog message, so
        // the test waits for that text.
        waitFor(() -> "添加成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // Querying again over a range that includes the 20th must list the new record with its
        // temperature and humidity.
        chooseRange(his, "2024-05-20 00:00:00", "2024-05-21 23:59:00", 3);
        assertTrue(rows(his).contains("日期:2024-05-20 12:30:00\n温度:7.3\n湿度:55.5"));
    }

    @Test
    public void aClearedLongitudeIsRefused() throws Exception {
        AddDataActivity add = Robolectric.buildActivity(AddDataActivity.class, menu(open().get(), 3)).setup().get();
        ((EditText) add.findViewById(R.id.et_addData_lng)).setText("");
        // The toast is checked right after the click, so the refusal has to happen before any
        // request is sent.
        add.findViewById(R.id.btn_addData_save).performClick();

        assertEquals(add.getString(R.string.IsEmpty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedGroupScreenKeepsItsNodePicker() throws Exception {
        // Group devices and device 1's items are loaded into InfoLab first, since the screen in
        // group mode reads them from there.
        InfoLab.getInstance().setGroupDevices(get(URLManager.getInstance().getUserDeviceGroupsUrl()));
        InfoLab.getInstance().initGroupDeviceItem(get(URLManager.getInstance().getDeviceDataUrl() + "1"));
        ActivityController<AddDataActivity> add = Robolectric.buildActivity(AddDataActivity.class,
                new Intent().putExtra("ID", "1").putExtra("nodeId", "-1")).setup();
        // recreate tears the activity down and rebuilds it, and the node spinner must still be
        // visible afterwards.
        add.recreate();

        assertEquals(View.VISIBLE, add.get().findViewById(R.id.sp_select_name).getVisibility());
    }
}
