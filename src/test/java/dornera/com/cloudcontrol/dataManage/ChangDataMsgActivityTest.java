/*
 * Tests ChangDataMsgActivity in two modes. In the first, it is opened from a history row, and the
 * edited temperature and minute must reach the server and the history screen's first row. In the
 * second, it works as the group screen does on InfoLab's group history, and clearing the latitude
 * field before saving must leave the locally held latitude equal to the server record's.
 */
package dornera.com.cloudcontrol.dataManage;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.URLManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangDataMsgActivityTest extends HistoryTestSupport {

    @Test
    public void changedRecordShowsItsNewValues() throws Exception {
        ActivityController<DeviceHisActivity> controller = open();
        DeviceHisActivity his = controller.get();
        chooseBothDays(his);
        ((ListView) his.findViewById(R.id.lv_historicalData_list)).performItemClick(null, 0, 0);
        // The history screen is paused while the change screen runs and resumed after it closes,
        // and its rows must then show the new values.
        controller.pause();
        ChangDataMsgActivity change = Robolectric.buildActivity(ChangDataMsgActivity.class,
                shadowOf(his).getNextStartedActivity()).setup().get();
        ((EditText) change.findViewById(R.id.et_cdMsg_temperature)).setText("6.5");
        ((EditText) change.findViewById(R.id.et_cdMsg_minute)).setText("15");
        change.findViewById(R.id.btn_cdMsg_save).performClick();
        // Saving is asynchronous, so the test waits for the screen to finish before checking the
        // store.
        waitFor(change::isFinishing);
        controller.resume();

        assertEquals(6.5, server.store().record(1).tem, 0);
        // Only the temperature and the minute change: 09:00:00 becomes 09:15:00, 5.8 becomes 6.5,
        // and the humidity stays 60.1.
        assertEquals("日期:2024-05-20 09:15:00\n温度:6.5\n湿度:60.1", rows(his).get(0));
    }

    @Test
    public void groupChangeKeepsTheSentCoordinates() throws Exception {
        // what the group history screen loads for device 1
        InfoLab.getInstance().initMulHisDevDatas(get(URLManager.getInstance().getQueryHistoryList()
                + "?deviceKey=1&nodeId=-1&isAlarmData=-1&beginTime=2024-05-20 00:00:00&endTime=2024-05-21 23:59:00"));
        ChangDataMsgActivity change = Robolectric.buildActivity(ChangDataMsgActivity.class, new Intent()
                .putExtra("DATAID", "1").putExtra("ID", "1").putExtra("nodeId", "-1").putExtra("DATAPOSITION", 0)).setup().get();
        ((EditText) change.findViewById(R.id.et_cdMsg_lat)).setText("");
        change.findViewById(R.id.btn_cdMsg_save).performClick();
        // Success is shown as a toast with the changeSuccess string, which arrives after the
        // request, so the test waits for it.
        waitFor(() -> change.getString(R.string.changeSuccess).equals(ShadowToast.getTextOfLatestToast()));

        // The local entry must keep the latitude that matches the server record, not take the
        // cleared field as a new value.
        assertEquals(server.store().record(1).lat, InfoLab.getInstance().getMulHisDataLists().get(0).get(0).getLat(), 0);
    }
}
