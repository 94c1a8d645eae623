/*
 * Shows one node's records. initView builds the table and chart fragments from the node's type and
 * names. onStart checks the one-day range the first time and later reloads the stored range. Each
 * range the HisTimeRange binding reports is stored and passed to loadHistory, which asks for the
 * node's records by device id and position. The answer goes to both fragments, labelled with the
 * range. The title bar opens the print and settings screens, and coming back from them or from the
 * record editor runs onStart again.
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
import dornera.com.cloudcontrol.bean.DeviceNode;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.contract.DeviceNodeHisDataContract;
import dornera.com.cloudcontrol.fragment.DeviceNodeItemHisDataChartFragment;
import dornera.com.cloudcontrol.fragment.DeviceNodeItemHisDataTableFragment;
import dornera.com.cloudcontrol.presenter.DeviceNodeHisDataPresenter;

/**
 * One node's history over a chosen time range, as a table or as a chart. Its title bar opens the
 * node's print screen and settings; a long press on a table row opens the record editor, and the
 * range is loaded again on coming back.
 */
public class DeviceNodeItemHistoryDataActivity extends BaseActivity<DeviceNodeHisDataPresenter> implements DeviceNodeHisDataContract.DeviceNodeHisDataView {

    /**
     * Only passed on to the print and settings screens.
     */
    private int termId;
    private String termName, deviceAddress, deviceName;
    private DeviceNode mDeviceNode;
    private String beginTime, endTime;
    private DeviceNodeItemHisDataTableFragment tableFragment;
    private DeviceNodeItemHisDataChartFragment chartFragment;

    /**
     * deviceNode must not be null, since initView reads its type at once.
     */
    public static void goActivity(Activity activity, int termId, String termName, DeviceNode deviceNode, String deviceAddress, String deviceName) {
        Intent intent = new Intent(activity, DeviceNodeItemHistoryDataActivity.class);
        intent.putExtra("termId", termId);
        intent.putExtra("termName", termName);
        intent.putExtra("deviceNode", deviceNode);
        intent.putExtra("deviceAddress", deviceAddress);
        intent.putExtra("deviceName", deviceName);
        activity.startActivity(intent);
    }

    @Override
    protected DeviceNodeHisDataPresenter loadPresenter() {
        return new DeviceNodeHisDataPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_node_item_history_data;
    }

    @Override
    protected void initView() {
        termId = getIntent().getIntExtra("termId", 0);
        termName = getIntent().getStringExtra("termName");
        mDeviceNode = (DeviceNode) getIntent().getSerializableExtra("deviceNode");
        deviceAddress = getIntent().getStringExtra("deviceAddress");
        deviceName = getIntent().getStringExtra("deviceName");
        ((TextView) findViewById(R.id.tv_title)).setText(termName);

        // the analogs a node type has, named as on the print screen: an empty name hides one
        int type = mDeviceNode.getNodeType();
        // Type 1 gets both names, type 3 only humidity, types 2 and 4–8 only temperature, and any
        // other type neither. Each name is built as name + "(" + tag + ")".
        String tempname = type == 1 || type == 2 || (type >= 4 && type <= 8) ? mDeviceNode.getTempName() + "(" + mDeviceNode.getTag1() + ")" : "";
        String huminame = type == 1 || type == 3 ? mDeviceNode.getHumName() + "(" + mDeviceNode.getTag2() + ")" : "";
        tableFragment = DeviceNodeItemHisDataTableFragment.getInstance(tempname, huminame, type, termName);
        // Only the table may open the editor; the chart also gets no title text.
        tableFragment.setEditUpdateAllowable(true);
        chartFragment = DeviceNodeItemHisDataChartFragment.getInstance(tempname, huminame, type);
        // Both fragments are added once and only hidden or shown afterwards, so each keeps its
        // data across switches.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_layout, tableFragment)
                .add(R.id.frame_layout, chartFragment)
                .hide(chartFragment)
                .commit();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_print).setOnClickListener(this);
        findViewById(R.id.tv_setting).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.radiogroup_show_mode)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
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
            // The stored range lets onStart reload it and lets the answer be labelled.
            endTime = end;
            loadHistory();
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragments' views, which the answers fill, exist from here on. The last day first;
        // back from the record editor or the node's settings, the range again with their changes.
        if (beginTime == null) {
            ((RadioButton) findViewById(R.id.radiobutton_one_day)).setChecked(true);
        } else {
            // The stored begin and end times are used as they are, so a reload after a one-day
            // pick keeps the old end time and does not move with the clock.
            loadHistory();
        }
    }

    private void loadHistory() {
        // The device id and the node's position pick this node, where the device screens pass -1
        // for all of them.
        mPresenter.getDeviceNodeHistoryData(String.valueOf(mDeviceNode.getDevId()), mDeviceNode.getPos(), beginTime, endTime);
    }

    @Override
    protected void otherViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_print:
                // Printing receives the node and its device, not the records loaded here.
                BluetoothPrintForNodeActivity.goActivity(this, termId, mDeviceNode, deviceAddress, deviceName);
                break;
            case R.id.tv_setting:
                DeviceNodeItemConfigInfoActivity.goActivity(this, termId);
                break;
        }
    }

    @Override
    public void devicesNodeHisSuccess(List<DeviceNodeHisData> dataList) {
        // The label reads "begin ~ end", with the range as it stands when the answer arrives.
        String timeHorizon = beginTime + " ~ " + endTime;
        tableFragment.setDatas(dataList, timeHorizon);
        chartFragment.setDatas(dataList, timeHorizon);
        // An empty list is still sent to both fragments so they clear, then a toast says there is
        // nothing.
        if (dataList.isEmpty()) {
            toast(getString(R.string.query_data_is_0));
        }
    }

    @Override
    public void devicesNodeHisFail(String info) {
        toastWithIconWarning(info);
    }
}
