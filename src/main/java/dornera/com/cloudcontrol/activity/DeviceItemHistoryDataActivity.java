/*
 * Shows a whole device's history in two fragments stacked in one container, with one visible at a
 * time. onStart asks once for the device with its nodes. That answer stores the device and checks
 * the one-day range, and every range the HisTimeRange binding reports asks for all of the device's
 * node records. Those records get display strings and go, with the device, to both fragments, so
 * switching view shows the same range.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.contract.DeviceHisDataContract;
import dornera.com.cloudcontrol.fragment.DeviceItemHisDataChartFragment;
import dornera.com.cloudcontrol.fragment.DeviceItemHisDataTableFragment;
import dornera.com.cloudcontrol.presenter.DeviceHisDataPresenter;

/**
 * A device's history over a chosen time range, as a table with a column per analog of each node
 * or as a chart with a line per analog. The device's nodes come from the platform first.
 */
public class DeviceItemHistoryDataActivity extends BaseActivity<DeviceHisDataPresenter> implements DeviceHisDataContract.DeviceNodeHisDataView {

    private int mDeviceId;
    private Device mDevice;
    /**
     * Keeps the node request to the first onStart, since onStart runs again on every return to the
     * screen.
     */
    private boolean nodesAsked;
    private String beginTime, endTime;
    private DeviceItemHisDataTableFragment tableFragment;
    private DeviceItemHisDataChartFragment chartFragment;

    /**
     * The device travels as a serializable extra and serves until the platform's answer replaces
     * it.
     */
    public static void goActivity(Activity activity, int deviceId, String deviceName, Device device) {
        Intent intent = new Intent(activity, DeviceItemHistoryDataActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("device", device);
        activity.startActivity(intent);
    }

    @Override
    protected DeviceHisDataPresenter loadPresenter() {
        return new DeviceHisDataPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_item_history_data;
    }

    @Override
    protected void initView() {
        mDeviceId = getIntent().getIntExtra("deviceId", 0);
        mDevice = (Device) getIntent().getSerializableExtra("device");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("deviceName"));
        tableFragment = new DeviceItemHisDataTableFragment();
        chartFragment = new DeviceItemHisDataChartFragment();
        // Both fragments are added once and only hidden or shown afterwards, so each keeps its
        // views and its data across switches.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_layout, tableFragment)
                .add(R.id.frame_layout, chartFragment)
                .hide(chartFragment)
                .commit();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.radiogroup_show_mode)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Any checked id other than the chart button shows the table.
                if (checkedId == R.id.radiobutton_chart) {
                    transaction.hide(tableFragment).show(chartFragment);
                } else {
                    transaction.hide(chartFragment).show(tableFragment);
                }
                transaction.commit();
            }
        });
        HisTimeRange.bind(this, (begin, end) -> {
            beginTime = begin;
            endTime = end;
            // The range is stored in the fields as well as sent with the request.
            mPresenter.getDeviceNodeHistoryData(String.valueOf(mDeviceId), -1, beginTime, endTime);
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the fragments' views, which the answers fill, exist from here on
        if (!nodesAsked) {
            nodesAsked = true;
            mPresenter.getDeviceNodes(mDeviceId);
        }
    }

    @Override
    protected void otherViewClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    public void devicesSuccess(List<Device> deviceList) {
        // the device with its nodes, whose analogs make the columns and lines; then the last day
        if (!deviceList.isEmpty()) {
            // An empty answer keeps the device from the Intent.
            mDevice = deviceList.get(0);
        }
        ((RadioButton) findViewById(R.id.radiobutton_one_day)).setChecked(true);
    }

    @Override
    public void devicesFail(String info) {
        toastWithIconWarning(info);
    }

    @Override
    public void devicesNodeHisSuccess(List<DeviceNodeHisData> dataList) {
        // the table shows the values as text; types 5 and 8 carry a text in place of a temperature
        for (DeviceNodeHisData data : dataList) {
            data.setHumString(String.valueOf(data.getHum()));
            // Example: a type 5 or 8 node shows its text; a node of any other type shows its
            // temperature, so 21.5 becomes "21.5". Humidity is always converted from the number.
            data.setTemString(data.getNodeType() == 5 || data.getNodeType() == 8 ? data.getText() : String.valueOf(data.getTem()));
        }
        // Both fragments get the same list and device.
        tableFragment.setDatas(dataList, mDevice, 0, 0);
        chartFragment.setDatas(dataList, mDevice);
    }

    @Override
    public void devicesNodeHisFail(String info) {
        toastWithIconWarning(info);
    }
}
