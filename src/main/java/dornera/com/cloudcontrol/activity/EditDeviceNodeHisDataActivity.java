/*
 * Shows one history record in three editable fields and, on a button press, builds a JSON body
 * from what was typed and hands it to the presenter, either to change the record or to add a new
 * one. goActivity puts the record and node name into the intent, and initView reads them back by
 * the same keys. A record must therefore arrive under "hisData", or filling the fields throws. The
 * presenter answers through the four success and fail callbacks: success shows a toast and closes
 * the screen, while failure only warns and keeps the typed input.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.contract.EditDeviceNodeHisDataContract;
import dornera.com.cloudcontrol.presenter.EditDeviceNodeHisDataPresenter;
import dornera.com.cloudcontrol.util.DateUtil;

/**
 * A history record of a node, opened from the node's table: its time and values are changed in
 * place, or sent as a new record of the same node. The record keeps its position.
 */
public class EditDeviceNodeHisDataActivity extends BaseActivity<EditDeviceNodeHisDataPresenter> implements EditDeviceNodeHisDataContract.EditDeviceNodeHisDataView {

    /**
     * The record passed in by goActivity. Its ID, NodeID, DeviceKey and position go into the
     * requests; only the time and the two values come from the fields.
     */
    private DeviceNodeHisData mHisData;
    private EditText et_record_time, et_tem, et_hum;

    /**
     * Both extras are read back by these exact keys in initView, so the key strings must stay in
     * step.
     */
    public static void goActivity(Activity activity, DeviceNodeHisData hisData, String nodeName) {
        Intent intent = new Intent(activity, EditDeviceNodeHisDataActivity.class);
        intent.putExtra("hisData", hisData);
        intent.putExtra("nodeName", nodeName);
        activity.startActivity(intent);
    }

    @Override
    protected EditDeviceNodeHisDataPresenter loadPresenter() {
        return new EditDeviceNodeHisDataPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_device_node_his_data;
    }

    @Override
    protected void initView() {
        // The cast needs a serializable record under the same key used in goActivity; with no
        // extra this is null and the setText calls below throw.
        mHisData = (DeviceNodeHisData) getIntent().getSerializableExtra("hisData");
        ((TextView) findViewById(R.id.tv_node_name)).setText(getIntent().getStringExtra("nodeName"));
        et_record_time = findViewById(R.id.et_record_time);
        et_tem = findViewById(R.id.et_tem);
        et_hum = findViewById(R.id.et_hum);
        et_record_time.setText(mHisData.getRecordTime());
        // Values are shown as their String.valueOf text, which enteredRecord parses back with
        // Double.parseDouble.
        et_tem.setText(String.valueOf(mHisData.getTem()));
        et_hum.setText(String.valueOf(mHisData.getHum()));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_change).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void otherViewClick(View view) {
        // Back closes the screen without saving; every other registered click is a submit, so the
        // input is checked first.
        if (view.getId() == R.id.img_back) {
            finish();
            return;
        }
        // The input is validated once for both buttons; null means a number or the time did not
        // parse, and nothing is sent.
        JsonObject json = enteredRecord();
        if (json == null) {
            toastWithIconWarning(getString(R.string.his_input_error));
        } else if (view.getId() == R.id.btn_change) {
            // A change names the existing record by its ID.
            json.addProperty("ID", mHisData.getID());
            mPresenter.changeData(json.toString());
        } else if (view.getId() == R.id.btn_add) {
            // A new record carries the node it belongs to, with the coordinate type and alarm flag
            // both set to 0; no ID is sent.
            json.addProperty("NodeID", mHisData.getNodeID());
            json.addProperty("CoordinateType", 0);
            json.addProperty("IsAlarmData", 0);
            mPresenter.addData(json.toString());
        }
    }

    /** The platform's keys for the entered time and values and the record's device and position; null if one is not valid. */
    private JsonObject enteredRecord() {
        // Trimming means " 25.5 " parses as 25.5, and an empty field throws NumberFormatException
        // and is rejected.
        String recordTime = et_record_time.getText().toString().trim();
        double tem, hum;
        try {
            tem = Double.parseDouble(et_tem.getText().toString().trim());
            hum = Double.parseDouble(et_hum.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
        // A null from DateUtil.StringDateTime rejects the time; the trimmed text, not a
        // reformatted date, is what gets sent.
        if (DateUtil.StringDateTime(recordTime) == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("DeviceKey", mHisData.getDeviceKey());
        json.addProperty("RecordTime", recordTime);
        json.addProperty("Tem", tem);
        json.addProperty("Hum", hum);
        json.addProperty("Lng", mHisData.getLng());
        json.addProperty("Lat", mHisData.getLat());
        return json;
    }

    @Override
    public void addSuccessInfo(String info) {
        toastWithIconSuccess(info);
        // Closing after success returns to whichever screen started this one.
        finish();
    }

    @Override
    public void addFailInfo(String info) {
        // On failure the screen stays open with the entered values so the user can retry.
        toastWithIconWarning(info);
    }

    @Override
    public void changeSuccessInfo(String info) {
        toastWithIconSuccess(info);
        finish();
    }

    @Override
    public void changeFailInfo(String info) {
        toastWithIconWarning(info);
    }
}
