/*
 * Checks the map screen opened by history menu entry 1 after both seeded days are chosen. It
 * expects one overlay per record, taken in record order, and the second marker's title and
 * coordinates must match that record's values.
 */
package dornera.com.cloudcontrol.dataManage;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import dornera.com.cloudcontrol.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends HistoryTestSupport {

    @Test
    public void recordsArePlacedWhereTheyWereTaken() throws Exception {
        DeviceHisActivity his = open().get();
        chooseBothDays(his);
        // The menu helper returns the Intent the history screen would start, and that Intent is
        // what builds the map screen.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, menu(his, 1)).setup().get();

        List<?> markers = ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays();
        // Two overlays, one per record of the chosen range.
        assertEquals(2, markers.size());
        Marker second = (Marker) markers.get(1);
        assertEquals("冷藏库A:温度:9.6\n湿度:62.3\n", second.getTitle());
        // A tolerance of 1e-9 degrees means the coordinates must pass through essentially
        // unchanged.
        assertEquals(36.651216, second.getPosition().latitude, 1e-9);
        assertEquals(117.120095, second.getPosition().longitude, 1e-9);
    }
}
