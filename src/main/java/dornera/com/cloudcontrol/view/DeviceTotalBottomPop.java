/*
 * Bottom popup that shows three device counts given to the constructor and turns a tap on one of
 * three rows into a status type for the listener. The counts are fixed once the popup is built, so
 * new totals need a new popup. onCreate fills in the counts and registers this class as the click
 * listener of the three rows. onClick then maps the tapped row to its TYPE_ value.
 */
package dornera.com.cloudcontrol.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;

import dornera.com.cloudcontrol.R;

/**
 * The user's device totals by status along the bottom of the screen. Tapping a status hands its
 * type (the device status code: 2 alarm, 0 offline, 1 online) to the listener and closes.
 */
public class DeviceTotalBottomPop extends BottomPopupView implements View.OnClickListener {

    public static final int TYPE_ALARM = 2;
    public static final int TYPE_OFFLINE = 0;
    public static final int TYPE_ONLINE = 1;

    public interface OnSelectedDeviceStatusListener {
        void onSelectType(int type);
    }

    private final int alarmming;
    private final int offline;
    private final int online;
    private final OnSelectedDeviceStatusListener listener;

    public DeviceTotalBottomPop(Context context, int alarmming, int offline, int online,
                                OnSelectedDeviceStatusListener listener) {
        super(context);
        this.alarmming = alarmming;
        this.offline = offline;
        this.online = online;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_device_total;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_alarm_count)).setText(String.valueOf(alarmming));
        ((TextView) findViewById(R.id.tv_offline_count)).setText(String.valueOf(offline));
        ((TextView) findViewById(R.id.tv_online_count)).setText(String.valueOf(online));
        findViewById(R.id.layout_alarm).setOnClickListener(this);
        findViewById(R.id.layout_offline).setOnClickListener(this);
        findViewById(R.id.layout_online).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int type;
        if (v.getId() == R.id.layout_alarm) {
            type = TYPE_ALARM;
        } else if (v.getId() == R.id.layout_offline) {
            type = TYPE_OFFLINE;
        } else {
            // Only the three rows use this listener, so any other id here is the online row.
            type = TYPE_ONLINE;
        }
        // The popup is dismissed before the listener runs, so the listener never acts on an open
        // popup.
        dismiss();
        if (listener != null) {
            listener.onSelectType(type);
        }
    }
}
