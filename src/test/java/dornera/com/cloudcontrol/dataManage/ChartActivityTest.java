/*
 * Builds ChartActivity from the history screen's first menu entry and checks the JavaScript it
 * evaluates in the chart page, which must contain the temperature and humidity series of the
 * records the history screen holds.
 */
package dornera.com.cloudcontrol.dataManage;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import dornera.com.cloudcontrol.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest extends HistoryTestSupport {

    @Test
    public void chartDrawsTheRecordsOfTheHistoryScreen() throws Exception {
        DeviceHisActivity his = open().get();
        chooseBothDays(his);
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, menu(his, 0)).setup().get();
        WebView web = chart.findViewById(R.id.web_chart);
        ShadowWebView page = shadowOf(web);
        // the chart page has loaded
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        waitFor(() -> page.getLastEvaluatedJavascript() != null);

        String script = page.getLastEvaluatedJavascript();
        assertEquals("file:///android_asset/chartline.html", page.getLastLoadedUrl());
        // The script must call test( and hold both series with their point values, each ending a
        // pair such as ",5.8]"; the script is passed as the message so a failure prints it.
        assertTrue(script, script.startsWith("test(") && script.contains("冷藏库A-库内前端 温度")
                && script.contains(",5.8]") && script.contains(",9.6]") && script.contains("冷藏库A-库内前端 湿度")
                && script.contains(",60.1]") && script.contains(",62.3]"));
        // 4.9 must be absent, because the chart draws only the records the history screen holds,
        // here 5.8 and 9.6.
        assertFalse(script, script.contains("4.9"));
    }
}
