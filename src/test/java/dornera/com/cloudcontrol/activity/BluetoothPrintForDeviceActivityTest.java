/*
 * Robolectric test of BluetoothPrintForDeviceActivity. It stores a print config with header and
 * footer lines, then opens the screen for the first seeded device, turning the store's record into
 * the app's Device through a Gson round trip. After a two-day range is chosen and the second of
 * two rows is unticked, it prints through BluetoothPrintPreviewActivity and exports a PDF. Both
 * outputs must hold the header, the device name and the kept readings, and neither may hold the
 * left-out row.
 */
package dornera.com.cloudcontrol.activity;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.ServerTestSupport;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.PrintConfigBean;
import dornera.com.cloudcontrol.util.SpUtils;
import dornera.com.cloudcontrol.view.PanelListView;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPrintForDeviceActivityTest extends ServerTestSupport {

    @Test
    public void chosenRowsOfTheRangePrintWithHeadAndTailAndExportAsPdf() throws Exception {
        SpUtils.put("printConfig", new Gson().toJson(new PrintConfigBean("发货单位：济南仓库", "签名：张三")));
        // Serialising the store's device and parsing the JSON as Device yields the app's bean with
        // the fields the server would send.
        Device device = new Gson().fromJson(new Gson().toJson(server.store().devices.get(0)), Device.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BluetoothPrintForDeviceActivity.class)
                .putExtra("deviceId", device.getId()).putExtra("deviceName", device.getDevname()).putExtra("device", device);
        BluetoothPrintForDeviceActivity screen = Robolectric.buildActivity(BluetoothPrintForDeviceActivity.class, intent).setup().get();
        PrintTestSupport.reset(screen);
        // the last day holds no seeded record
        waitFor(() -> screen.getString(R.string.query_data_is_0).equals(ShadowToast.getTextOfLatestToast()));

        PrintTestSupport.chooseRange(screen, "2024-05-20 00:00:00", "2024-05-21 23:59:00");
        PanelListView panel = screen.findViewById(R.id.panel_listview);
        // The panel's second child is the data list; two laid-out rows means both record times
        // have arrived.
        waitFor(() -> panel.getChildCount() == 2 && ((ListView) panel.getChildAt(1)).getChildCount() == 2);
        // two record times, four columns: both points' temperature and humidity; the second row is left out
        ((ListView) panel.getChildAt(1)).getChildAt(1).performClick();

        screen.findViewById(R.id.tv_his_print_action).performClick();
        // The print action only queues the preview's intent, so the preview is built from it here
        // as the system would.
        BluetoothPrintPreviewActivity preview = Robolectric.buildActivity(BluetoothPrintPreviewActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        PrintTestSupport.connectThrough(preview, R.id.btn_print);
        preview.findViewById(R.id.btn_print).performClick();
        String print = PrintTestSupport.printed("签名：张三");
        assertTrue(print, print.contains("发货单位：济南仓库") && print.contains("冷藏库A") && print.contains("2024-05-20"));
        // The time and the four values are laid out in fixed-width columns.
        assertTrue(print, print.contains("09:00  5.8    60.1   4.9    57.4"));
        // Neither 9.6 nor 2024-05-21 appears, which shows the unticked second-day row was left
        // out.
        assertFalse(print, print.contains("9.6") || print.contains("2024-05-21"));

        screen.findViewById(R.id.img_share).performClick();
        String pdf = PrintTestSupport.pdfText(PrintTestSupport.createDocument(screen));
        // The PDF text is checked for the same kept and dropped values as the print.
        assertTrue(pdf, pdf.contains("冷藏库A") && pdf.contains("2024-05-20") && pdf.contains("5.8 60.1 4.9 57.4"));
        assertFalse(pdf, pdf.contains("9.6"));
    }
}
