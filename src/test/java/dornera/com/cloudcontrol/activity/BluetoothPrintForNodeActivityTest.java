/*
 * Robolectric tests of BluetoothPrintForNodeActivity for the first node of the first seeded
 * device. open() builds the screen from the store's data converted to app beans and waits for the
 * zero-rows toast that the opening query produces. A test then chooses a two-day range, ticks or
 * unticks rows, and checks what Bluetooth printing, the PDF export and deletion do with the chosen
 * rows. The export needs the chart page's picture: exportPdf reaches the private WebView, checks
 * the script the screen sent, and answers through the registered JavaScript bridge itself.
 */
package dornera.com.cloudcontrol.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.ServerTestSupport;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNode;
import dornera.com.cloudcontrol.bean.PrintConfigBean;
import dornera.com.cloudcontrol.util.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPrintForNodeActivityTest extends ServerTestSupport {

    // a 1x1 PNG, as the chart page hands back its canvas
    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** Opens the screen for the first node of the first device; its opening query finds no rows. */
    private BluetoothPrintForNodeActivity open() throws Exception {
        // The Gson round trip turns the store's device into the app's Device bean, whose first
        // term is the node opened.
        Device device = new Gson().fromJson(new Gson().toJson(server.store().devices.get(0)), Device.class);
        DeviceNode node = device.getTerms().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BluetoothPrintForNodeActivity.class)
                .putExtra("termID", node.getId()).putExtra("deviceNode", node)
                .putExtra("deviceAddress", device.getDevaddr()).putExtra("deviceName", device.getDevname());
        BluetoothPrintForNodeActivity screen = Robolectric.buildActivity(BluetoothPrintForNodeActivity.class, intent).setup().get();
        PrintTestSupport.reset(screen);
        // The opening query matches no rows, so the zero-data toast marks the screen as ready.
        waitFor(() -> screen.getString(R.string.query_data_is_0).equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    /** The chart page hands its picture back through the bridge; returns the PDF's text. */
    private static String exportPdf(BluetoothPrintForNodeActivity screen) throws Exception {
        // Share asks the chart page for its picture through evaluated JavaScript; the output
        // stream is taken before the picture arrives.
        screen.findViewById(R.id.img_share).performClick();
        ByteArrayOutputStream pdf = PrintTestSupport.createDocument(screen);
        // mWebView is private, so reflection is used to reach the shadow that records evaluated
        // scripts and registered bridges.
        Field field = BluetoothPrintForNodeActivity.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        ShadowWebView page = shadowOf((WebView) field.get(screen));
        // The page must be asked to draw with the chart title and the chosen range as its
        // subtitle.
        assertTrue(page.getLastEvaluatedJavascript().startsWith("javascript:test('历史曲线','2024-05-20 00:00:00到2024-05-21 23:59:00'"));
        ((BluetoothPrintForNodeActivity.JSInterface) page.getJavascriptInterface("pdfLineChart")).getJSPDFPngBase64(PNG);
        return PrintTestSupport.pdfText(pdf);
    }

    @Test
    public void chosenRowsPrintExportAndDelete() throws Exception {
        SpUtils.put("printConfig", new Gson().toJson(new PrintConfigBean("发货单位：济南仓库", "签名：张三")));
        BluetoothPrintForNodeActivity screen = open();
        PrintTestSupport.chooseRange(screen, "2024-05-20 00:00:00", "2024-05-21 23:59:00");
        RecyclerView list = screen.findViewById(R.id.recyclerView_his_data);
        // Rows are clicked only once both are laid out.
        waitFor(() -> list.getChildCount() == 2);
        // records 1 (05-20: 5.8, 60.1) and 2 (05-21: 9.6, 62.3); the second is left out
        list.getChildAt(1).performClick();

        // Here the connection is made from the screen's Bluetooth icon before the print action.
        PrintTestSupport.connectThrough(screen, R.id.img_bluetooth);
        screen.findViewById(R.id.tv_his_print_action).performClick();
        BluetoothPrintPreviewActivity preview = Robolectric.buildActivity(BluetoothPrintPreviewActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.btn_print).performClick();
        String print = PrintTestSupport.printed("签名：张三");
        // The print holds the config header and the kept record's time and values in their
        // columns.
        assertTrue(print, print.contains("济南仓库") && print.contains("09:00  5.8       60.1"));
        assertFalse(print, print.contains("9.6"));

        // the chart page draws the chosen rows
        String text = exportPdf(screen);
        assertTrue(text, text.contains("库内前端") && text.contains("5.8") && text.contains("60.1"));
        assertFalse(text, text.contains("9.6"));

        // three quick taps on the title show the delete button
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.tv_relay_name).performClick();
        }
        View delete = screen.findViewById(R.id.img_del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Confirming the delete dialog sends the ticked rows to the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sweet_confirm).performClick();
        // After the first delete one row remains, both in the adapter and on screen.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // Record 2 is the first one left for device 1, node 1, so the ticked record 1 was deleted
        // on the server.
        assertEquals(2, server.store().history.stream().filter(r -> "1".equals(r.deviceKey) && r.nodeId == 1).findFirst().get().id);

        // with nothing ticked nothing is sent; the next delete sends only the row ticked then
        list.getChildAt(0).performClick();
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sweet_confirm).performClick();
        list.getChildAt(0).performClick();
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sweet_confirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // No history for device 1, node 1 remains on the server.
        assertFalse(server.store().history.stream().anyMatch(r -> "1".equals(r.deviceKey) && r.nodeId == 1));
        // The absence of a not-found toast shows that no delete was sent for a record already
        // removed.
        assertFalse(ShadowToast.showedToast("记录不存在"));
    }

    @Test
    public void aRangeWithoutRecordsStillExports() throws Exception {
        BluetoothPrintForNodeActivity screen = open();
        PrintTestSupport.chooseRange(screen, "2024-05-20 00:00:00", "2024-05-21 23:59:00");
        RecyclerView list = screen.findViewById(R.id.recyclerView_his_data);
        waitFor(() -> list.getChildCount() == 2);
        // Both rows are unticked, so the export has no readings to draw.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        String text = exportPdf(screen);
        // The PDF still carries the node's name even though the chart has no values.
        assertTrue(text, text.contains("库内前端"));
        assertFalse(text, text.contains("5.8"));
    }
}
