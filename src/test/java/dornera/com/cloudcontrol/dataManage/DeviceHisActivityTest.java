/*
 * Tests DeviceHisActivity using HistoryTestSupport's helpers. It covers the rows and statistics
 * for a chosen range, deleting a picked record, the group table's placeholders for a node without
 * records, printing through PrintTestSupport's Bluetooth printer in full and in temperature-only
 * layout, and a TitlePopup with more icons than entries. Each test opens the screen and chooses a
 * range before asserting.
 */
package dornera.com.cloudcontrol.dataManage;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.activity.PrintTestSupport;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.TitlePopup;
import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.view.PanelListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceHisActivityTest extends HistoryTestSupport {

    @Test
    public void recordsOfTheChosenRangeWithTheirStatistics() throws Exception {
        DeviceHisActivity his = open().get();
        chooseBothDays(his);

        assertEquals(Arrays.asList("日期:2024-05-20 09:00:00\n温度:5.8\n湿度:60.1", "日期:2024-05-21 09:00:00\n温度:9.6\n湿度:62.3"), rows(his));
        String title = title(his);
        // The statistics are read from the title text: the maximum and minimum temperature and
        // humidity over the two rows, 9.6/5.8 and 62.3/60.1.
        assertTrue(title, title.startsWith("设备名称:冷藏库A-库内前端\n") && title.contains("温度最大值:9.6\n温度最小值:5.8\n湿度最大值:62.3\n湿度最小值:60.1"));
    }

    @Test
    public void pickedRecordsAreDeletedAndTheNextRangeIsQueried() throws Exception {
        DeviceHisActivity his = open().get();
        chooseBothDays(his);
        ListView list = his.findViewById(R.id.lv_historicalData_list);
        // Clicking row 1's iv_print view picks the second record; the delete button then removes
        // the picked records once the dialog is confirmed.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_print).performClick();
        his.findViewById(R.id.ll_his_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(his).size() == 1);

        // Record 2 must be gone from the server, and the row left must be the 5.8 record.
        assertNull(server.store().record(2));
        assertTrue(rows(his).get(0).contains("5.8"));
        // the next range's answer is loaded, not taken for the delete's
        chooseRange(his, "2024-05-21 00:00:00", "2024-05-21 23:59:00", 0);
        // A range of only the 21st now returns nothing, because record 2 was that day's only
        // record.
        assertEquals(0, rows(his).size());
    }

    @Test
    public void groupTableShowsThePlaceholderForANodeWithoutRecords() throws Exception {
        // Removing node 2's records for device 1 leaves that node with nothing, so its cells must
        // be filled with placeholders.
        server.store().history.removeIf(r -> "1".equals(r.deviceKey) && r.nodeId == 2);
        // what the group tab loads, then its group button
        InfoLab.getInstance().setGroupDevices(get(URLManager.getInstance().getUserDeviceGroupsUrl()));
        InfoLab.getInstance().initGroupDeviceItem(get(URLManager.getInstance().getDeviceDataUrl() + "1"));
        DeviceHisActivity his = open(new Intent().putExtra("ID", "1").putExtra("nodeId", -1)
                .putExtra("DEVICENAME", "一号仓库").putExtra("GROUNDID", "1")).get();
        pickRange(his, "2024-05-20 00:00:00", "2024-05-21 23:59:00");
        PanelListView table = his.findViewById(R.id.panel_listview);
        // The table's child 1 is the rows list, and the wait holds until both records are there.
        waitFor(() -> table.getChildCount() == 2 && ((ListView) table.getChildAt(1)).getAdapter().getCount() == 2);

        ListView rows = (ListView) table.getChildAt(1);
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(0, null, rows);
        List<String> cells = new ArrayList<>();
        // A row has five cells: the time, then temperature and humidity for node 1 and for node 2.
        for (int i = 0; i < 5; i++) {
            cells.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        // node 1's temperature and humidity, then node 2's placeholders
        assertEquals(Arrays.asList("2024-05-20 09:00:00", "5.8", "60.1", "--", "--"), cells);
    }

    @Test
    public void printingWritesTheRecordsToThePrinter() throws Exception {
        DeviceHisActivity his = open().get();
        // Stops any earlier printer link and enables the adapter before connecting through the
        // history screen's button.
        PrintTestSupport.reset(his);
        chooseBothDays(his);
        PrintTestSupport.connectThrough(his, R.id.ll_his_connect);
        his.findViewById(R.id.ll_his_print).performClick();

        // Reads the printer's bytes as GBK until the signature label appears, then checks that the
        // header, the device name, both days' records and the statistics are all in the print.
        String print = PrintTestSupport.printed("签章:");
        List<String> parts = Arrays.asList("送货方:", "设备名称：冷藏库A-库内前端", "2024-05-20", "5.8", "60.1", "2024-05-21", "9.6", "62.3", "温度最大值:9.6", "湿度最小值:60.1");
        for (String part : parts) {
            assertTrue(print, print.contains(part));
        }
    }

    @Test
    public void temperatureOnlyPrintStartsEachDayOnItsOwnLine() throws Exception {
        DeviceHisActivity his = open().get();
        PrintTestSupport.reset(his);
        chooseBothDays(his);
        // Turning off isPrintHumi in the "JNRS" preferences before printing selects the
        // temperature-only layout.
        his.getSharedPreferences("JNRS", 0).edit().putBoolean("isPrintHumi", false).commit();
        PrintTestSupport.connectThrough(his, R.id.ll_his_connect);
        his.findViewById(R.id.ll_his_print).performClick();

        String print = PrintTestSupport.printed("签章:");
        // In this layout, the first day's value is padded with spaces, and the next date starts
        // its own line before its time and value.
        assertTrue(print, print.contains("5.8       \n2024-05-21\n09:00  9.6"));
    }

    @Test
    public void menuWithMoreIconsThanEntriesOpens() throws Exception {
        DeviceHisActivity his = open().get();
        // The popup gets one action but two icons; showing it must not fail, and the list must
        // count entries by actions, here 1.
        TitlePopup popup = new TitlePopup(his);
        popup.addAction("曲线显示");
        popup.addActionRes(R.mipmap.item_chart);
        popup.addActionRes(R.mipmap.item_geo);
        popup.show(his.findViewById(R.id.btn_his_menu));

        assertEquals(1, ((ListView) popup.getContentView().findViewById(R.id.title_list)).getAdapter().getCount());
    }
}
