/*
 * Robolectric tests of MainActivity's tabs against the seeded PlatformServer, starting from the
 * state a successful admin login leaves. The setup points URLManager at the server, sets user id
 * and header value "1" and clears InfoLab, the shared singleton every tab reads. It then blocks
 * until the device list tab has loaded all four seeded devices. Tests switch tabs, pump the main
 * looper until replies land, and check rows, grids, map markers and notices against the seed. Some
 * tests first edit server.store() to build edge cases, such as an empty group or a node without
 * readings.
 */
package dornera.com.cloudcontrol;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.constant.GlobalConst;
import dornera.com.cloudcontrol.dataManage.DeviceHisActivity;
import dornera.com.cloudcontrol.myView.CCRefreshLayout;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's tabs, as its login leaves them: admin (user 1) logged in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestSupport {

    private MainActivity main;

    @Before
    public void openTabs() throws Exception {
        // The address is host:port with no scheme, the same form the login screen writes; build()
        // applies it to the shared URLManager singleton.
        URLManager.getInstance().getBuilder().setAddress("127.0.0.1:" + server.getPort()).build();
        // InfoLab lives across tests in the same process, so leftover devices would satisfy the
        // size wait below without any fetch.
        InfoLab.getInstance().clearData();
        GlobalConst.userId = "1";
        HttpManager.getInstance(null).setHeaderV("1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the device list tab loads first; the transport serves one screen at a time
        waitFor(() -> InfoLab.getInstance().getDevices().size() == 4);
    }

    /**
     * Goes straight through FragmentTabHost rather than through the tab views' click handlers that
     * other tests tap.
     */
    private void tab(int index) {
        ((FragmentTabHost) main.findViewById(R.id.myTabHost)).setCurrentTab(index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Works only for a holder that is currently laid out: findViewHolderForAdapterPosition returns
     * null otherwise and this throws NullPointerException. For that reason callers test the holder
     * first inside the && chain.
     */
    private static GridView grid(RecyclerView groups, int position) {
        return groups.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_list);
    }

    /** Opens the groups tab and waits until the first group holds its three devices. */
    private RecyclerView openGroups() throws Exception {
        // The tab view with id two opens the group tab; its fragment and RecyclerView are attached
        // on a later looper pass, hence the wait for the view to exist.
        main.findViewById(R.id.two).performClick();
        waitFor(() -> main.findViewById(R.id.recycler_kind_list) != null);
        RecyclerView groups = main.findViewById(R.id.recycler_kind_list);
        // A holder at position 1 means both seeded groups are bound, and a count of three in the
        // first group's grid means its device nodes have arrived.
        waitFor(() -> groups.findViewHolderForAdapterPosition(1) != null && grid(groups, 0).getCount() == 3);
        return groups;
    }

    private void assertOpensHistory(String key, int nodeId) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // started activity.
        Intent his = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceHisActivity.class.getName(), his.getComponent().getClassName());
        assertEquals(key, his.getStringExtra("ID"));
        assertEquals(nodeId, his.getIntExtra("nodeId", 0));
    }

    @Test
    public void listTabShowsEveryDeviceAndARowOpensItsHistory() throws Exception {
        // Opening the tabs also starts NotificationService, and it is the first service in the
        // queue.
        assertEquals(NotificationService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        RecyclerView list = main.findViewById(R.id.recycle_list);
        // Waiting for position 3 makes sure all four rows are bound before any of them is read.
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("冷藏库A-库内前端", text(first, R.id.tv_title));
        assertEquals("温度:9.6", text(first, R.id.tv_content));
        assertEquals("湿度:62.3", text(first, R.id.tv_content2));
        // The fourth seeded device is offline, so its content line shows the offline text instead
        // of a reading.
        assertEquals("设备已离线", text(list.findViewHolderForAdapterPosition(3).itemView, R.id.tv_content));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The third row opens history with device key "2" and node 1.
        assertOpensHistory("2", 1);
    }

    @Test
    public void groupTabShowsEachGroupsDevicesAndAGroupOpensItsHistory() throws Exception {
        RecyclerView groups = openGroups();
        // openGroups waits only on the first group's grid, so this also waits for the second
        // group's single item.
        waitFor(() -> groups.findViewHolderForAdapterPosition(1) != null && grid(groups, 1).getCount() == 1);

        View first = groups.findViewHolderForAdapterPosition(0).itemView;
        GridView grid = first.findViewById(R.id.item_list);
        assertEquals("一号仓库", text(first, R.id.tv_title));
        assertEquals(3, grid.getCount());
        assertEquals("药品阴凉库-货架区", text(grid.getAdapter().getView(2, null, grid), R.id.tv_kind_title));
        assertEquals("冷链车队", text(groups.findViewHolderForAdapterPosition(1).itemView, R.id.tv_title));
        first.findViewById(R.id.btn_jump).performClick();
        // peek leaves the intent queued, so assertOpensHistory can still consume it, while his
        // keeps a reference for reading the group extras.
        Intent his = shadowOf(main).peekNextStartedActivity();
        // The group button passes nodeId -1 instead of a node id, with the group id and name as
        // extras.
        assertOpensHistory("1", -1);
        assertEquals("1", his.getStringExtra("GROUNDID"));
        assertEquals("一号仓库", his.getStringExtra("DEVICENAME"));
    }

    @Test
    public void groupWithoutDevicesIsAskedForOnceAndItsButtonOpensNothing() throws Exception {
        server.store().devices.get(2).terms.clear(); // 冷链车队 keeps its vehicle, which has no node
        RecyclerView groups = openGroups();
        int[] redraws = {0};
        // Counts full-data-set notifications. If the empty group's devices were requested again on
        // each bind, every reply would notify and raise the count above zero.
        groups.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        // A condition that depends only on time makes waitFor pump the main looper for about a
        // second, long enough for repeated requests to come back.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);

        assertEquals(0, redraws[0]);
        groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_jump).performClick();
        // The empty group's jump button starts nothing, so the queue stays empty.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pullToRefreshEndsForAUserWithoutGroups() throws Exception {
        // The first seeded user's device ids are emptied, so the group query returns no groups.
        server.store().users.get(0).deviceIds.clear();
        main.findViewById(R.id.two).performClick();
        waitFor(() -> main.findViewById(R.id.recycler_kind_list) != null);
        // The refresh layout is the list's direct parent; this cast fails if the layout nesting
        // changes.
        CCRefreshLayout refresh = (CCRefreshLayout) main.findViewById(R.id.recycler_kind_list).getParent();
        // no header animation: the looper's clock stands still between idles
        refresh.setLoadingMinTime(0);
        refresh.setDurationToCloseHeader(0);
        // autoRefresh(true) starts refreshing at once; the test passes only if an empty reply
        // still ends the refresh within waitFor's ten seconds.
        refresh.autoRefresh(true);
        assertTrue(refresh.isRefreshing());

        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void runningNodeWithoutReadingsShowsNoValueAndOpensItsHistory() throws Exception {
        Store.Node node = server.store().devices.get(1).terms.get(0); // 药品阴凉库-货架区
        node.values.clear();
        node.nodeType = 2; // temperature only
        RecyclerView groups = openGroups();
        waitFor(() -> groups.findViewHolderForAdapterPosition(1) != null && grid(groups, 1).getCount() == 1);
        GridView grid = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_list);
        View cell = grid.getAdapter().getView(2, null, grid);
        // A node without values shows an empty content line, not a placeholder or an old number.
        assertEquals("", text(cell, R.id.tv_kind_content));
        cell.performClick();
        assertOpensHistory("2", 1);

        // Back on the list tab, the reload must empty both InfoLab's third device's real-time data
        // and, on a later layout pass, its row's content, hence the two waits.
        main.findViewById(R.id.one).performClick();
        RecyclerView list = main.findViewById(R.id.recycle_list);
        waitFor(() -> InfoLab.getInstance().getDevices().get(2).getRealTimeData().isEmpty());
        waitFor(() -> text(list.findViewHolderForAdapterPosition(2).itemView, R.id.tv_content).isEmpty());
    }

    @Test
    public void mapTabMarksEachGroupWithItsDevicesValues() throws Exception {
        main.findViewById(R.id.three).performClick();
        // The map view exists only once its fragment attaches, and the two overlays are one marker
        // per seeded group.
        waitFor(() -> main.findViewById(R.id.bmapView) != null
                && ((MapView) main.findViewById(R.id.bmapView)).getMap().getOverlays().size() == 2);
        List<?> markers = ((MapView) main.findViewById(R.id.bmapView)).getMap().getOverlays();

        // A marker title is the group name followed by each device's name and readings, each part
        // ending in a newline.
        assertEquals("一号仓库\n冷藏库A-库内前端:温度:9.6\n湿度:62.3\n冷藏库A-库内后端:温度:5.1\n湿度:58.7\n"
                + "药品阴凉库-货架区:温度:16.4\n湿度:51.2\n", ((Marker) markers.get(0)).getTitle());
        // The second group's marker sits at its seeded latitude, compared within 1e-9.
        assertEquals(36.675807, ((Marker) markers.get(1)).getPosition().latitude, 1e-9);
    }

    @Test
    public void relaySwitchChangesTheServersRelay() throws Exception {
        tab(1);
        waitFor(() -> main.findViewById(R.id.gv_deviceList) != null);
        RecyclerView relays = main.findViewById(R.id.gv_deviceList);
        waitFor(() -> relays.findViewHolderForAdapterPosition(1) != null);
        assertEquals("排风扇", text(relays.findViewHolderForAdapterPosition(1).itemView, R.id.tv_device_name_item));

        relays.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_device_toggle).performClick();
        // The toggle request is asynchronous, so the test waits until InfoLab's copy of the second
        // relay reports status 1.
        waitFor(() -> InfoLab.getInstance().getRelayses().get(1).getStatus() == 1);
        // The server's store then shows status 1 for both relays queried.
        assertEquals(1, server.store().relay(2, 2).status);
        assertEquals(1, server.store().relay(2, 1).status);
    }

    @Test
    public void notificationTabShowsTheNotices() throws Exception {
        tab(2);
        // The notice view appears when its fragment attaches, and it is filled only when the
        // notices reply lands, hence the two waits.
        waitFor(() -> main.findViewById(R.id.tv_notice) != null);
        TextView notice = main.findViewById(R.id.tv_notice);
        waitFor(() -> notice.length() > 0);

        // Only the seeded temperature alarm for the first device, with its reading of 9.6, is
        // shown.
        assertEquals("冷藏库A-库内前端 温度:9.6 温度超上限", notice.getText().toString());
    }
}
