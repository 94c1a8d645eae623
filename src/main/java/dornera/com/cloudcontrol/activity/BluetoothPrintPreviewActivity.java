/*
 * A static builder (for a device's table of cells or for one node's rows) lays out the receipt
 * body as fixed-width text, stores it in a static field and starts this screen. initData wraps
 * that body in the head and tail saved as JSON preferences and shows the result. Print checks the
 * adapter, then the connection. With no connection it opens the device search for a result, and
 * the chosen device is connected in onActivityResult. With a connection it writes a printer reset
 * command followed by the encoded text.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.BlueBoothInfo;
import dornera.com.cloudcontrol.bean.CellChildBean;
import dornera.com.cloudcontrol.bean.CellsBean;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.bean.PrintConfigBean;
import dornera.com.cloudcontrol.util.SpUtils;
import dornera.com.cloudcontrol.util.Utils;

/**
 * Shows the receipt that will print: the head saved by SetPrintHeadActivity, the device, the
 * chosen rows, the tail. Print sends it to the connected Bluetooth printer as GBK text; with no
 * printer connected it asks for one first.
 */
public class BluetoothPrintPreviewActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the answer from the device search
     * screen.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final String LINE = "--------------------------------\n";

    /**
     * The receipt's body, made by goActivityFor*: a month of rows can be more than an Intent
     * carries.
     */
    private static String printBody = "";

    private TextView tv_print_printer;
    private TextView tv_print_content;
    private ProgressDialog progressDialog;
    private String printText;

    /** cells: rows whose values[0] is the record time, then one value per column of colTitles. */
    public static void goActivityForDevice(Activity activity, String btAddress, String btName, String deviceName, String deviceAddress,
                                           List<CellsBean> cells, List<String> colTitles, List<String> maxMinLines) {
        // The device block comes first, then a header line: the record-time label padded to 7
        // characters, then each column title preceded by one space.
        StringBuilder body = device(activity, deviceName, deviceAddress);
        body.append(format(activity.getString(R.string.recordtime), 7));
        for (String title : colTitles) {
            body.append(' ').append(title);
        }
        body.append('\n');
        // Starts empty, so the first row that has a full timestamp always prints its date line.
        String day = "";
        for (CellsBean cellsBean : cells) {
            List<CellChildBean> values = cellsBean.getValues();
            // values[0] is the time, so the value loop starts at index 1, and each value is padded
            // to 7 characters to sit under its title.
            day = time(body, day, values.get(0).getStringValue());
            for (int i = 1; i < values.size(); i++) {
                body.append(format(values.get(i).getStringValue(), 7));
            }
            body.append('\n');
        }
        body.append(LINE);
        // The lines are appended exactly as given, so each one has to carry its own newline.
        for (String line : maxMinLines) {
            body.append(line);
        }
        start(activity, btAddress, btName, body);
    }

    /** rows: one point's records; the temperature and humidity columns print when shown. */
    public static void goActivityForNode(Activity activity, String btAddress, String btName, String deviceName, String deviceAddress,
                                         boolean showTemp, boolean showHum, String tempName, String humName, List<DeviceNodeHisData> rows) {
        StringBuilder body = device(activity, deviceName, deviceAddress);
        body.append(format(activity.getString(R.string.recordtime), 7));
        // A hidden column adds nothing to the header, so the header and the rows below stay
        // aligned whichever columns are shown.
        body.append(showTemp ? " " + tempName : "").append(showHum ? " " + humName : "").append('\n');
        String day = "";
        for (DeviceNodeHisData row : rows) {
            day = time(body, day, row.getRecordTime());
            // Shown values are padded to 10 characters each; each row ends with a newline, even
            // when both columns are hidden.
            body.append(showTemp ? format(row.getTemString(), 10) : "").append(showHum ? format(row.getHumString(), 10) : "").append('\n');
        }
        body.append(LINE);
        start(activity, btAddress, btName, body);
    }

    private static StringBuilder device(Activity activity, String deviceName, String deviceAddress) {
        // Name and address lines use a full-width colon, and the separator closes the block.
        return new StringBuilder()
                .append(activity.getString(R.string.update_device_name)).append('：').append(deviceName).append('\n')
                .append(activity.getString(R.string.update_device_address)).append('：').append(deviceAddress).append('\n')
                .append(LINE);
    }

    /** Appends a date line when the day of "yyyy-MM-dd HH:mm:ss" changes, then "HH:mm"; gives the day. */
    private static String time(StringBuilder body, String lastDay, String recordTime) {
        // A null or short time is printed as it stands (null becomes the text "null" in format),
        // and lastDay is returned unchanged, so the next full timestamp is still compared with the
        // day before.
        if (recordTime == null || recordTime.length() < 16) {
            body.append(format(recordTime, 7));
            return lastDay;
        }
        // Characters 0–9 are the date. Characters 11–15 are the hours and minutes; character 10 is
        // the separator between date and time.
        String day = recordTime.substring(0, 10);
        if (!day.equals(lastDay)) {
            body.append(day).append('\n');
        }
        body.append(format(recordTime.substring(11, 16), 7));
        return day;
    }

    /** The text followed by spaces up to len characters; longer text gets one space. */
    private static String format(String text, int len) {
        // Example: "12.5" gets three spaces and becomes 7 characters. "1234567" gets one space and
        // becomes 8, because the do-while always adds at least one space. A null text becomes
        // "null" padded to 7.
        StringBuilder s = new StringBuilder(String.valueOf(text));
        do {
            s.append(' ');
        } while (s.length() < len);
        return s.toString();
    }

    private static void start(Activity activity, String btAddress, String btName, StringBuilder body) {
        // The body is stored before the activity starts, so initData in the new screen finds it.
        printBody = body.toString();
        Intent intent = new Intent(activity, BluetoothPrintPreviewActivity.class);
        // Falls back to the address when the device has no name.
        intent.putExtra("btName", btName != null ? btName : btAddress);
        activity.startActivity(intent);
    }

    @Override
    protected BasePresenter loadPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_print_preview;
    }

    @Override
    protected void initView() {
        tv_print_printer = findViewById(R.id.tv_print_printer);
        tv_print_content = findViewById(R.id.tv_print_content);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        String btName = getIntent().getStringExtra("btName");
        boolean connected = BlueBoothInfo.getInstance(this).isBluetoothConnected();
        // When connected, the name is shown if there is one; otherwise the generic connected text.
        // When not connected, the not-connected text is shown whatever the name.
        tv_print_printer.setText(connected && btName != null ? btName : getString(connected ? R.string.printer_connected : R.string.printer_not_connected));
    }

    @Override
    protected void initData() {
        // With the default "{ }", Gson sets no fields, so the head and tail are only added when
        // the saved config holds a non-empty text.
        PrintConfigBean config = new Gson().fromJson((String) SpUtils.get("printConfig", "{ }"), PrintConfigBean.class);
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(config.getHeadOther())) {
            text.append(config.getHeadOther()).append('\n').append(LINE);
        }
        // Order on paper: head, separator, the stored body, then the tail.
        text.append(printBody);
        if (!TextUtils.isEmpty(config.getTailOther())) {
            text.append(config.getTailOther()).append('\n');
        }
        printText = text.toString();
        tv_print_content.setText(printText);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_print).setOnClickListener(v -> print());
    }

    private void print() {
        BlueBoothInfo info = BlueBoothInfo.getInstance(this);
        // A null adapter stops printing here with a warning dialog.
        if (info.getmBluetoothAdapter() == null) {
            Utils.warningDialog(this, getString(R.string.blueBoothFault));
        } else if (!info.isBluetoothConnected()) {
            toastWithIconWarning(getString(R.string.please_connect_printer));
            // The search result only connects the printer (see onActivityResult); the user has to
            // press print again afterwards.
            startActivityForResult(new Intent(this, SearchBTActivity.class), REQUEST_CONNECT_DEVICE);
        } else {
            // GBK gives each Chinese character two bytes and keeps ASCII at one byte. The three
            // newlines follow the tail.
            byte[] text = (printText + "\n\n\n").getBytes(Charset.forName("GBK"));
            // ESC @ resets the printer before the text
            byte[] data = new byte[text.length + 2];
            data[0] = 0x1B;
            data[1] = 0x40;
            System.arraycopy(text, 0, data, 2, text.length);
            progressDialog.setMessage(getString(R.string.printing));
            // The dialog cannot be cancelled (set in initView) and is handed to the write call,
            // which gets to close it.
            progressDialog.show();
            info.getmChatService().write(data, progressDialog);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK answer connects; a cancelled search leaves the connection as it was.
        if (requestCode == REQUEST_CONNECT_DEVICE && resultCode == RESULT_OK) {
            String address = data.getStringExtra(SearchBTActivity.EXTRA_DEVICE_ADDRESS);
            String name = data.getStringExtra(SearchBTActivity.EXTRA_DEVICE_NAME);
            BlueBoothInfo info = BlueBoothInfo.getInstance(this);
            // The chosen address becomes the stored device, then the connection is started with
            // the dialog showing its name.
            info.setDevice(info.getmBluetoothAdapter().getRemoteDevice(address));
            tv_print_printer.setText(name);
            progressDialog.setMessage(getString(R.string.connecting_printer) + "\n" + name);
            progressDialog.show();
            info.connect(progressDialog);
        }
    }

    /**
     * Stays empty: both buttons have their own lambdas from initListener.
     */
    @Override
    protected void otherViewClick(View view) {
    }
}
