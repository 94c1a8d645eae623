package dornera.com.cloudcontrol.bean;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

/** The app's one Bluetooth printer: the phone's adapter, the chosen printer and the link to it. */
public class BlueBoothInfo {

    private static BlueBoothInfo instance;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice device;
    private final BluetoothChatService mChatService;

    private BlueBoothInfo(Context context) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mChatService = new BluetoothChatService(context.getApplicationContext());
    }

    public static synchronized BlueBoothInfo getInstance(Context context) {
        if (instance == null) {
            instance = new BlueBoothInfo(context);
        }
        return instance;
    }

    /** Null when the phone has no Bluetooth. */
    public BluetoothAdapter getmBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public void setmBluetoothAdapter(BluetoothAdapter bluetoothAdapter) {
        mBluetoothAdapter = bluetoothAdapter;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    /** Connects to the chosen printer in the background and dismisses the dialog when done. */
    public void connect(ProgressDialog dialog) {
        mChatService.connect(mBluetoothAdapter, device, dialog);
    }

    public boolean isBluetoothConnected() {
        return mChatService.isConnected();
    }

    public BluetoothChatService getmChatService() {
        return mChatService;
    }
}
