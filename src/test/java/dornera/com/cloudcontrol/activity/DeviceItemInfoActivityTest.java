package dornera.com.cloudcontrol.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.StartTestSupport;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceItemInfoActivityTest extends StartTestSupport {

    @Test
    public void aDeviceOfTheMonitorTabOpensItsDetailWithItsNodes() throws Exception {
        MainActivity main = loginAsAdmin();
        RecyclerView devices = main.findViewById(R.id.recycle_monitor_device);
        waitFor(() -> rowText(devices, 0, R.id.tv_device_terms).length() > 0);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();

        DeviceItemInfoActivity detail = startNext(main);
        RecyclerView nodes = detail.findViewById(R.id.recycle_device_node);
        waitFor(() -> rowText(nodes, 1, R.id.tv_node_values).length() > 0);
        assertEquals("冷藏库A", ((TextView) detail.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(2, nodes.getAdapter().getItemCount());
        assertEquals("库内前端", rowText(nodes, 0, R.id.tv_node_name));
        assertEquals(detail.getString(R.string.map_status_alarm), rowText(nodes, 0, R.id.tv_node_status));
        assertEquals("9.6 温度超上限  62.3", rowText(nodes, 0, R.id.tv_node_values));
        assertEquals("5.1  58.7", rowText(nodes, 1, R.id.tv_node_values));
    }
}
