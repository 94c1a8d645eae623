/*
 * Checks the map tab on its own, hosted in a bare FragmentActivity and fed by the server's Store.
 * showMap waits until there is one overlay per stored device, so every test starts with all
 * markers drawn. markerOf finds a device's marker through the Device kept in each overlay's extra
 * info under "DEVICE". The tests cover status icons and their refresh each minute, the popup a
 * marker tap opens, text search, the area filter and the location stored after permission is
 * granted. Changes to server.store() are made while holding its lock.
 */
package dornera.com.cloudcontrol.fragment;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.ServerTestSupport;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.constant.GlobalConst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map tab, hosted as MainActivity hosts it: a fragment of an activity, fed by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest extends ServerTestSupport {

    /**
     * The host activity; MapFragment's views are found through it.
     */
    private FragmentActivity activity;
    /**
     * The map of the fragment's MapView, used to inspect overlays, the info window and the map
     * status.
     */
    private BaiduMap map;

    @Before
    public void showMap() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its MapView can be found on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MapFragment()).commitNow();
        map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        // Markers arrive after the device request returns; each stored device must get exactly one
        // overlay.
        waitFor(() -> map.getOverlays().size() == server.store().devices.size());
    }

    private Marker markerOf(int deviceId) {
        for (Overlay overlay : map.getOverlays()) {
            // Every overlay is expected to carry a Device under "DEVICE"; the match is made on its
            // id.
            if (((Device) overlay.getExtraInfo().getSerializable("DEVICE")).getId() == deviceId) {
                return (Marker) overlay;
            }
        }
        // Null when no overlay belongs to that device.
        return null;
    }

    private static PopupWindow latestPopup() {
        // The popup is shown from a posted task, so the main looper runs its queue before the
        // latest popup is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void oneMarkerPerDeviceToldApartByStatusRefreshedEveryMinute() throws Exception {
        // The seeded statuses give three different icons: device 1 alarm, 2 online, 3 offline.
        assertEquals(R.mipmap.icon_point_alarm, markerOf(1).getIcon().getResourceId());
        assertEquals(R.mipmap.icon_point_online, markerOf(2).getIcon().getResourceId());
        assertEquals(R.mipmap.icon_point_offline, markerOf(3).getIcon().getResourceId());

        synchronized (server.store()) {
            // Under the store's lock, device 3's status changes to 1, which must then show the
            // online icon.
            server.store().device(3).deviceStatus = 1;
        }
        // Moves the main looper's clock on by sixty seconds, which must fire the periodic status
        // refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The refreshed status arrives over the network, so the icon change is polled for.
        waitFor(() -> markerOf(3).getIcon().getResourceId() == R.mipmap.icon_point_online);
    }

    @Test
    public void markerTapShowsThatDevicesPopup() {
        // True means the click was handled, here by showing the device popup.
        assertTrue(map.performMarkerClick(markerOf(2)));
        InfoWindow window = map.getShownInfoWindow();
        // Runs pending work so the popup's RecyclerView lays out its first row before
        // getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = window.getView().findViewById(R.id.pop_recycle_device);
        // One row, because the tapped marker stands for a single device.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(server.store().device(2).devname,
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());

        window.getView().findViewById(R.id.img_closed).performClick();
        // The close icon removes the info window from the map.
        assertNull(map.getShownInfoWindow());
    }

    @Test
    public void searchListsMatchingDevicesAndPickRaisesItsMarker() {
        EditText search = activity.findViewById(R.id.et_search);
        // Typing a single character must open the search popup with the matching devices.
        search.setText("冷");
        PopupWindow popup = latestPopup();
        ListView list = popup.getContentView().findViewById(R.id.title_list);
        // Two matches, devices 1 and 3, in store order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(server.store().device(1).devname, list.getAdapter().getItem(0));
        assertEquals(server.store().device(3).devname, list.getAdapter().getItem(1));

        // Picking row 0 must close the popup, put the device name in the search box and move the
        // map to it.
        list.performItemClick(null, 0, 0);
        assertFalse(popup.isShowing());
        assertEquals(server.store().device(1).devname, search.getText().toString());
        // A delta of 0 demands the exact stored latitude as the map's target.
        assertEquals(server.store().device(1).latitude, map.getMapStatus().target.latitude, 0);
        List<Overlay> overlays = map.getOverlays();
        // The picked device's marker must end up last in the overlay list.
        assertSame(markerOf(1), overlays.get(overlays.size() - 1));
    }

    @Test
    public void areaPickListsThatAreasDevices() throws Exception {
        RecyclerView tree = activity.findViewById(R.id.recycleview_device_tree);
        // The area tree fills asynchronously; the wait ends when it shows one row per stored area.
        waitFor(() -> tree.getChildCount() == server.store().areas.size());
        // The second area; only device 3 lies in it.
        String area = server.store().areas.get(1).text;
        for (int i = 0; i < tree.getChildCount(); i++) {
            // Ticks the checkbox of the row whose name matches that area.
            if (area.equals(((TextView) tree.getChildAt(i).findViewById(R.id.tv_node_name)).getText().toString())) {
                tree.getChildAt(i).findViewById(R.id.cb_node).performClick();
            }
        }
        activity.findViewById(R.id.btn_sure).performClick();
        TextView count = activity.findViewById(R.id.tv_device_size);
        // The device count shown after confirming the area must become "1".
        waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals(area, ((TextView) activity.findViewById(R.id.tv_area_name)).getText().toString());

        activity.findViewById(R.id.layout_list_btn).performClick();
        // The list button opens a popup listing the devices of the chosen area.
        RecyclerView devices = latestPopup().getContentView().findViewById(R.id.rv_device_list);
        assertEquals(1, devices.getAdapter().getItemCount());
        assertEquals(server.store().device(3).devname,
                ((TextView) devices.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void theLocationGrantedOnTheFirstVisitIsStored() {
        // A last known GPS fix is set so the fragment has a location to store once permission is
        // granted.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.65);
        here.setLongitude(117.12);
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Grants both location permissions the fragment asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Reads back the request the fragment made, so the result can be handed back with its own
        // request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A new int[2] holds two zeros, and zero equals PackageManager.PERMISSION_GRANTED, so both
        // permissions count as granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[2]);
        assertEquals(36.65, GlobalConst.latitude, 0);
        // GlobalConst holds static fields, so they are reset to 0 to keep the stored location from
        // leaking into other tests.
        GlobalConst.latitude = GlobalConst.longitude = 0;
    }
}
