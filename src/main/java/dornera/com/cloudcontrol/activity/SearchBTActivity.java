/*
 * Fills one list with the paired devices at start and with the devices a discovery finds while it
 * runs, skipping any address already listed. Three parallel lists hold each row's address, name
 * and label at the same index: the ArrayAdapter shows the labels, and a tap reads the address and
 * name at that position. The found-device receiver lives from onCreate to onDestroy, and onDestroy
 * also stops any discovery. A granted permission request resumes the step it was made for.
 */
package dornera.com.cloudcontrol.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.BlueBoothInfo;

/**
 * Lists the paired Bluetooth devices and those a search finds; the one tapped is returned with
 * RESULT_OK, its address under EXTRA_DEVICE_ADDRESS and its name under EXTRA_DEVICE_NAME.
 */
public class SearchBTActivity extends AppCompatActivity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_DEVICE_NAME = "device_name";
    /**
     * The request codes let onRequestPermissionsResult tell a scan request from a paired-list
     * request.
     */
    private static final int REQUEST_CONNECT = 1;
    private static final int REQUEST_SCAN = 2;

    /**
     * May be null; every use checks before calling it.
     */
    private BluetoothAdapter adapter;
    /**
     * Kept index-aligned with names and labels by add, and also used as the duplicate check.
     */
    private final List<String> addresses = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;

    /**
     * Receives each ACTION_FOUND broadcast during discovery; add ignores a device that is already
     * shown.
     */
    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                add(device);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bt);
        adapter = BlueBoothInfo.getInstance(this).getmBluetoothAdapter();
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.lv_bt_devices);
        // labels is the adapter's backing list itself, so add only needs to call
        // notifyDataSetChanged after appending.
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    // Discovery is stopped before the result is returned; onDestroy cancels it
                    // again as well.
                    adapter.cancelDiscovery();
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
                data.putExtra(EXTRA_DEVICE_NAME, names.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.btn_bt_scan).setOnClickListener(v -> {
            // searching needs the scan permission from Android 12, the location one before
            String need = Build.VERSION.SDK_INT >= 31 ? Manifest.permission.BLUETOOTH_SCAN : Manifest.permission.ACCESS_FINE_LOCATION;
            if (ActivityCompat.checkSelfPermission(this, need) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{need}, REQUEST_SCAN);
            } else {
                scan();
            }
        });
        // Registered for the whole life of the screen; the matching unregister is in onDestroy.
        registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        // from Android 12 listing the paired devices needs the connect permission
        if (Build.VERSION.SDK_INT >= 31 && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_CONNECT);
        } else {
            addBonded();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or cancelled request, which gives empty results, does nothing. Any code other
        // than REQUEST_SCAN is taken as the connect request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_SCAN) {
                scan();
            } else {
                addBonded();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
        unregisterReceiver(foundReceiver);
    }

    private void scan() {
        if (adapter != null) {
            // Cancelling first makes a second tap start a fresh search instead of leaving the
            // running one alone.
            adapter.cancelDiscovery();
            adapter.startDiscovery();
        }
    }

    private void addBonded() {
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                add(device);
            }
        }
    }

    private void add(BluetoothDevice device) {
        if (!addresses.contains(device.getAddress())) {
            addresses.add(device.getAddress());
            // A device with no name uses its address as the name, so its label shows the address
            // on both lines.
            names.add(device.getName() != null ? device.getName() : device.getAddress());
            labels.add(names.get(names.size() - 1) + "\n" + device.getAddress());
            // Only called when a new row was added; a duplicate address changes nothing.
            listAdapter.notifyDataSetChanged();
        }
    }
}
