/*
 * initData asks the presenter for the device's relays and for its live data by address. The relay
 * answer refills the list shared with the adapter, and the live data sets the status line. A tap
 * confirms in a dialog and sends the opposite state for that relay; after a successful switch the
 * relays are asked for again, so the list shows the state the platform reports rather than a
 * guess.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.DeviceRelayAdapter;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.bean.RelayBean;
import dornera.com.cloudcontrol.contract.DeviceRelayContract;
import dornera.com.cloudcontrol.presenter.DeviceRelayPresenter;

/**
 * 继电器控制: the device's relays with their state and the device's live status. A tap on a relay
 * asks to switch it the other way; after the switch the list is loaded again.
 */
public class DeviceRelayControlActivity extends BaseActivity<DeviceRelayPresenter> implements DeviceRelayContract.DeviceRelayView {

    private ImageView img_back;
    private TextView tv_title, tv_device_status;
    private RecyclerView recycle_relay;
    private DeviceRelayAdapter relayAdapter;
    /**
     * The same list object the adapter holds; it is only cleared and refilled in place, so the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    private final List<RelayBean> relayDatas = new ArrayList<>();
    private int mDeviceId;
    private String mDevname, mDevaddr;

    @Override
    protected DeviceRelayPresenter loadPresenter() {
        return new DeviceRelayPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_relay_control;
    }

    @Override
    protected void initView() {
        // Without an Intent the id stays 0 and the name and address stay null.
        if (getIntent() != null) {
            mDeviceId = getIntent().getIntExtra("deviceId", 0);
            mDevname = getIntent().getStringExtra("devname");
            mDevaddr = getIntent().getStringExtra("devaddr");
        }
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(mDevname);
        tv_device_status = findViewById(R.id.tv_device_status);
        recycle_relay = findViewById(R.id.recycle_relay);
        recycle_relay.setLayoutManager(new LinearLayoutManager(this));
        relayAdapter = new DeviceRelayAdapter(this, relayDatas);
        recycle_relay.setAdapter(relayAdapter);
    }

    @Override
    protected void initListener() {
        img_back.setOnClickListener(v -> finish());
        relayAdapter.setOnItemClickListener((v, position) -> {
            RelayBean relay = relayDatas.get(position);
            // Status 1 asks to switch off (0); any other status, unknown ones included, asks to
            // switch on (1).
            int opt = relay.getStatus() == 1 ? 0 : 1;
            new AlertDialog.Builder(this)
                    .setMessage(getString(opt == 1 ? R.string.relay_ask_on : R.string.relay_ask_off, relay.getRelayName()))
                    .setNegativeButton(R.string.relay_cancel, null)
                    .setPositiveButton(R.string.relay_sure, (dialog, which) -> mPresenter.setRelayAction(mDeviceId, opt, relay.getId()))
                    .show();
        });
    }

    @Override
    protected void initData() {
        // Two independent requests whose answers can arrive in either order.
        mPresenter.getDeviceRelays(mDeviceId);
        mPresenter.getDeviceRealTimeDataByDevAddress(mDevaddr);
    }

    @Override
    protected void otherViewClick(View view) {

    }

    public static void goDeviceRelayControlActivity(Activity activity, int deviceId, String devname, String devaddr) {
        Intent intent = new Intent(activity, DeviceRelayControlActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("devname", devname);
        intent.putExtra("devaddr", devaddr);
        activity.startActivity(intent);
    }

    @Override
    public void deviceRelaysSuccess(List<RelayBean> relayList) {
        relayDatas.clear();
        // A null answer leaves the list empty.
        if (relayList != null) {
            relayDatas.addAll(relayList);
        }
        relayAdapter.notifyDataSetChanged();
    }

    @Override
    public void deviceRelaysFail(String info) {
        toastWithIconWarning(info);
    }

    /** Status 2 is alarming, 1 online, anything else offline. */
    @Override
    public void devicesRealTimeDataSuccess(List<RealTimeDataBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Only the first entry's status is used.
        int status = dataList.get(0).getStatus();
        tv_device_status.setText(status == 2 ? R.string.relay_device_alarm : status == 1 ? R.string.relay_device_online : R.string.relay_device_offline);
    }

    @Override
    public void devicesRealTimeDataFail(String info) {
        toastWithIconWarning(info);
    }

    @Override
    public void relayActionSuccess(String info) {
        toastWithIconSuccess(info);
        // The list is reloaded instead of flipping the row locally.
        mPresenter.getDeviceRelays(mDeviceId);
    }

    @Override
    public void relayActionFail(String info) {
        // On failure the list is not touched, so the row keeps its old state.
        toastWithIconWarning(info);
    }
}
