package dornera.com.cloudcontrol.bean;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.constant.GlobalConst;
import dornera.com.cloudcontrol.util.ToastUtils;

/**
 * The serial-port (SPP) link to a Bluetooth printer. Connecting and writing run on their own
 * threads; GlobalConst.ISCONNECT is true while the link is up and turns false when it drops.
 */
public class BluetoothChatService {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothSocket mSocket;

    BluetoothChatService(Context context) {
        this.context = context;
    }

    public synchronized boolean isConnected() {
        return mSocket != null;
    }

    /** Drops any earlier link, then connects to device; the dialog is dismissed either way. */
    public void connect(final BluetoothAdapter adapter, final BluetoothDevice device, final ProgressDialog dialog) {
        stop();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                boolean ok = false;
                try {
                    if (adapter != null) {
                        adapter.cancelDiscovery();
                    }
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    connected(socket);
                    ok = true;
                } catch (IOException | RuntimeException e) {
                    close(socket);
                }
                finish(dialog, ok ? R.string.printer_connected : R.string.printer_connect_failed);
            }
        }).start();
    }

    /** Sends bytes to the printer; the dialog, if any, is dismissed when they are written. */
    public void write(final byte[] data, final ProgressDialog dialog) {
        final BluetoothSocket socket;
        synchronized (this) {
            socket = mSocket;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                if (socket != null && data != null) {
                    try {
                        OutputStream out = socket.getOutputStream();
                        out.write(data);
                        out.flush();
                        ok = true;
                    } catch (IOException e) {
                        connectionLost(socket);
                    }
                }
                finish(dialog, ok ? 0 : R.string.print_failed);
            }
        }).start();
    }

    public synchronized void stop() {
        BluetoothSocket socket = mSocket;
        mSocket = null;
        GlobalConst.ISCONNECT = false;
        close(socket);
    }

    private synchronized void connected(final BluetoothSocket socket) {
        mSocket = socket;
        GlobalConst.ISCONNECT = true;
        // the printer's replies are read and dropped; a failed read means the link is gone
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[256];
                try {
                    InputStream in = socket.getInputStream();
                    while (in.read(buffer) >= 0) {
                        // nothing to do with the printer's status bytes
                    }
                } catch (IOException e) {
                    // falls through: the link dropped
                }
                connectionLost(socket);
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    private synchronized void connectionLost(BluetoothSocket socket) {
        if (mSocket == socket) {
            mSocket = null;
            GlobalConst.ISCONNECT = false;
        }
        close(socket);
    }

    private static void close(BluetoothSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void finish(final ProgressDialog dialog, final int message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // its screen is gone
                    }
                }
                if (message != 0) {
                    ToastUtils.showToast(context, context.getString(message));
                }
            }
        });
    }
}
