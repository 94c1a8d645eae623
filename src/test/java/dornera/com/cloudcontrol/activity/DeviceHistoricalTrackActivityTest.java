/*
 * Robolectric test of the historical-track screen against the stub platform server. It opens the
 * screen for device 1 with only a deviceId extra and waits for the empty first query and the
 * device name in the title. It then picks a two-day range and checks that the map gets one marker
 * per record time, titled with that time, and is centred on the latest position.
 */
package dornera.com.cloudcontrol.activity;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.ServerTestSupport;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceHistoricalTrackActivityTest extends ServerTestSupport {

    @Test
    public void aMarkerPerRecordTimeCentredOnTheLatest() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceHistoricalTrackActivity.class).putExtra("deviceId", 1);
        DeviceHistoricalTrackActivity screen = Robolectric.buildActivity(DeviceHistoricalTrackActivity.class, intent).setup().get();
        // The first query finds no records, so the no-data toast shows the initial load has
        // finished before a range is chosen.
        waitFor(() -> screen.getString(R.string.query_data_is_0).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> ((TextView) screen.findViewById(R.id.tv_title)).getText().toString().startsWith("冷藏库A"));

        // The chosen range covers both days that hold records.
        PrintTestSupport.chooseRange(screen, "2024-05-20 00:00:00", "2024-05-21 23:59:00");
        BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        // two nodes each at two times: one position per time
        waitFor(() -> map.getOverlays().size() == 2);
        assertEquals("2024-05-20 09:00:00", ((Marker) map.getOverlays().get(0)).getTitle());
        assertEquals("2024-05-21 09:00:00", ((Marker) map.getOverlays().get(1)).getTitle());
        // The centre latitude is compared to within 1e-6 degrees, so small rounding in the map
        // status still passes.
        assertEquals(36.651216, map.getMapStatus().target.latitude, 1e-6);
    }
}
