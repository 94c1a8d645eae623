/*
 * Checks that SearchBTActivity lists the adapter's bonded devices and that tapping the first row
 * finishes the screen with RESULT_OK, with the device's address and name as extras.
 */
package dornera.com.cloudcontrol.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.BlueBoothInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchBTActivityTest {

    @Test
    public void theTappedPairedPrinterIsReturned() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("BT-58");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        // The permission is granted before the activity is built, because reading bonded devices
        // and their names needs BLUETOOTH_CONNECT on recent API levels.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The screen takes its adapter from the BlueBoothInfo singleton, so the shadowed adapter
        // that holds the paired printer is stored there.
        BlueBoothInfo.getInstance(RuntimeEnvironment.getApplication()).setmBluetoothAdapter(adapter);

        SearchBTActivity screen = Robolectric.buildActivity(SearchBTActivity.class).setup().get();
        ((ListView) screen.findViewById(R.id.lv_bt_devices)).performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        // The address is read with the literal key, so the test fixes both the extra's key string
        // and its value.
        assertEquals("00:11:22:33:44:55", data.getStringExtra("device_address"));
        assertEquals("BT-58", data.getStringExtra(SearchBTActivity.EXTRA_DEVICE_NAME));
    }
}
