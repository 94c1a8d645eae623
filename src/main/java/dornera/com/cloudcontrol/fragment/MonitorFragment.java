/*
 * Keeps the monitor list in step with the server through a refresh cycle. onResume asks for the
 * devices, and devicesSuccess replaces mDevices and asks for the live values.
 * devicesRealTimeDataSuccess merges them and posts a message that makes timeHandler ask for the
 * devices again after DELAY_TIME; onPause drops that pending message, halting the cycle until the
 * next resume. Every change of data or filter goes through showDevices, which rebuilds the shown
 * list from mDevices, the area ids and statusType. The adapter reads only that list, so row
 * positions and click positions match.
 */
package dornera.com.cloudcontrol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.activity.DeviceItemInfoActivity;
import dornera.com.cloudcontrol.activity.SearchDeviceActivity;
import dornera.com.cloudcontrol.activity.VideoMonitorActivity;
import dornera.com.cloudcontrol.base.BaseFragment;
import dornera.com.cloudcontrol.base.BaseRcvAdapter;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.bean.TermBean;
import dornera.com.cloudcontrol.contract.MonitorContract;
import dornera.com.cloudcontrol.presenter.MonitirPresenter;
import dornera.com.cloudcontrol.treelist.Node;
import dornera.com.cloudcontrol.util.ToastUtils;

/**
 * 监控: the user's devices with their live values, reloaded every DELAY_TIME while resumed. The
 * list can be narrowed to an area (left drawer) and to one status (the totals popup of the main
 * screen); a device opens its detail, a device with cameras also its cameras.
 */
public class MonitorFragment extends BaseFragment<MonitirPresenter> implements MonitorContract.MonitorView {

    /**
     * 60,000 ms, one minute, between a live-value answer and the next device reload.
     */
    private static final int DELAY_TIME = 60 * 1000;

    private DrawerLayout mDrawerLayout;
    private TextView tv_area_name;
    private TextView tv_status;
    private TextView tv_device_size;
    private TextView tv_empty;
    /**
     * Added as a child fragment into frame_left in findViewById; its selection callbacks set and
     * clear the area filter.
     */
    private DrawerAreaFragment drawerAreaFragment;
    private MonitorDeviceAdapter mAdapter;

    /** Every device of the user, with the latest live values. */
    private List<Device> mDevices = new ArrayList<>();
    /** What the list shows: mDevices narrowed by area and status. */
    private List<Device> showDevices = new ArrayList<>();
    /**
     * Ids of the devices in the area picked in the drawer; consulted only while isArea is true.
     */
    private Set<Integer> areaDeviceIds = new HashSet<>();
    /**
     * Ids of devices that have cameras; a row shows its camera link only when its device id is in
     * this set.
     */
    private Set<Integer> cameraDeviceIds = new HashSet<>();
    /**
     * Becomes true only once an area's device ids have arrived; false means devices of every area
     * pass.
     */
    private boolean isArea;
    /** -1 shows every status, else a device status code (DeviceTotalBottomPop's types). */
    private int statusType = -1;

    /**
     * Message 0 is the pending reload. Whatever message arrives, it requests the device list
     * again, which continues the cycle through devicesSuccess.
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mPresenter.getDevices();
            return false;
        }
    });

    @Override
    protected MonitirPresenter loadPresenter() {
        return new MonitirPresenter();
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_monitor, container, false);
    }

    @Override
    public void findViewById(View view) {
        mDrawerLayout = view.findViewById(R.id.drawer_layout);
        tv_area_name = view.findViewById(R.id.tv_area_name);
        tv_status = view.findViewById(R.id.tv_status);
        tv_device_size = view.findViewById(R.id.tv_device_size);
        tv_empty = view.findViewById(R.id.tv_empty);
        drawerAreaFragment = new DrawerAreaFragment();
        getChildFragmentManager().beginTransaction().add(R.id.frame_left, drawerAreaFragment).commit();
        RecyclerView recyclerView = view.findViewById(R.id.recycle_monitor_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new MonitorDeviceAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setViewData(View view) {
        // Camera ids are asked once per view creation, while the device list itself is loaded by
        // onResume.
        mPresenter.getCameraDeviceIds();
    }

    @Override
    public void setClickEvent(View view) {
        tv_area_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_status is visible only while a status filter is on, so tapping it clears the
                // filter.
                statusType = -1;
                showDevices();
            }
        });
        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SearchDeviceActivity.class));
            }
        });
        drawerAreaFragment.setOnSelectedListener(new DrawerAreaFragment.OnSelectedListener() {
            @Override
            public void selectedClicked(Node node) {
                mDrawerLayout.closeDrawers();
                tv_area_name.setText(node.getName());
                // The list narrows only when areaDevicesSuccess stores the area's ids and sets
                // isArea, so a failed fetch keeps the previous filter although the title already
                // names the new area. node.getId() must be numeric text, else parseInt throws a
                // NumberFormatException.
                mPresenter.getDevicesForArea(Integer.parseInt(node.getId()));
            }

            @Override
            public void noSelectedClicked() {
                mDrawerLayout.closeDrawers();
                // Clearing the selection drops only the area filter; statusType stays as it was.
                isArea = false;
                tv_area_name.setText(R.string.all);
                showDevices();
            }
        });
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Asks the drawer's fragment to update each time the drawer opens.
                drawerAreaFragment.setUpdate();
            }
        });
        mAdapter.setOnItemClickListener(new BaseRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes showDevices, the same list the adapter binds, so it names the
                // tapped row's device.
                DeviceItemInfoActivity.goDeviceNodeActivity(mActivity, showDevices.get(position).getId());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts or restarts the refresh cycle each time the fragment comes back to the front.
        mPresenter.getDevices();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the pending reload is dropped. A request already under way can still answer and,
        // through devicesRealTimeDataSuccess, post a new reload.
        timeHandler.removeMessages(0);
    }

    @Override
    public void onDestroy() {
        // Drops every pending message and callback of timeHandler before teardown.
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shows only the devices of one status, type being a device status code (2 alarm, 0 offline,
     * 1 online), over every area.
     */
    public void setUpDateByTotalLayout(int type) {
        // Resets the drawer's selection to match, then clears the area filter so that type alone
        // narrows the list.
        drawerAreaFragment.setUpdateByTotalLayout();
        isArea = false;
        tv_area_name.setText(R.string.all);
        statusType = type;
        showDevices();
    }

    /** Status 2 is alarm and 1 online; any other value counts as offline (0). */
    private static int statusOf(Device device) {
        // Example: a status of 5 or -1 maps to 0, so such a device is shown, coloured and filtered
        // as offline.
        return device.getDeviceStatus() == 2 || device.getDeviceStatus() == 1 ? device.getDeviceStatus() : 0;
    }

    private static int statusText(int status) {
        return status == 2 ? R.string.map_status_alarm : status == 1 ? R.string.map_status_online : R.string.map_status_offline;
    }

    private static int statusColor(int status) {
        return status == 2 ? R.color.map_status_alarm : status == 1 ? R.color.map_status_online : R.color.map_status_offline;
    }

    /**
     * A device passes when it is in the chosen area, or no area is chosen, and its mapped status
     * equals statusType, or statusType is -1. Example: devices 1, 2 and 3, area ids {2, 3},
     * statusType 2, and only device 3 in alarm give [3].
     */
    private void showDevices() {
        showDevices.clear();
        for (Device device : mDevices) {
            if ((!isArea || areaDeviceIds.contains(device.getId()))
                    && (statusType == -1 || statusOf(device) == statusType)) {
                showDevices.add(device);
            }
        }
        // The status label, the count and the empty notice all reflect the filtered list just
        // built, and the empty notice appears when no device passes.
        if (statusType == -1) {
            tv_status.setVisibility(View.GONE);
        } else {
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText(getString(R.string.monitor_status_filter, getString(statusText(statusType))));
        }
        tv_device_size.setText(getString(R.string.monitor_device_size, showDevices.size()));
        tv_empty.setVisibility(showDevices.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void devicesSuccess(List<Device> devices) {
        // The list is replaced rather than merged, so devices gone from the server drop out, and a
        // null answer empties it.
        mDevices.clear();
        if (devices != null) {
            mDevices.addAll(devices);
        }
        showDevices();
        // At most one reload stays pending: the live values' answer schedules the next.
        timeHandler.removeMessages(0);
        // The live values are requested only now because they are merged by id into the devices
        // just stored.
        mPresenter.getDeviceRealTimeData();
    }

    @Override
    public void devicesFail(String msg) {
        // A failed device load posts no reload, so refreshing stops until the next onResume.
        ToastUtils.showToastWarningWithIcon(mActivity, msg);
    }

    @Override
    public void devicesRealTimeDataSuccess(List<RealTimeDataBean> dataList) {
        // Each device takes its status and terms from the first entry with its id, and devices
        // without an entry keep their previous values. A null list leaves everything as it was but
        // still schedules the next reload.
        if (dataList != null) {
            for (Device device : mDevices) {
                for (RealTimeDataBean dataBean : dataList) {
                    if (device.getId() == dataBean.getDeviceId()) {
                        device.setDeviceStatus(dataBean.getStatus());
                        // Terms are replaced rather than appended, so the previous round's values
                        // are dropped.
                        device.getTermBeans().clear();
                        if (dataBean.getTerms() != null) {
                            device.getTermBeans().addAll(dataBean.getTerms());
                        }
                        break;
                    }
                }
            }
            showDevices();
        }
        timeHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
    }

    @Override
    public void devicesRealTimeDataFail(String msg) {
        // As with a failed device load, nothing is scheduled here, so the cycle stops until the
        // next onResume.
        ToastUtils.showToastWarningWithIcon(mActivity, msg);
    }

    @Override
    public void cameraSuccessInfo(int[] deviceIds) {
        // The whole set is replaced. Rows are rebound because the camera links depend on it, while
        // the rows themselves stay the same.
        cameraDeviceIds.clear();
        if (deviceIds != null) {
            for (int id : deviceIds) {
                cameraDeviceIds.add(id);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void cameraFailInfo(String msg) {
        ToastUtils.showToastWarningWithIcon(mActivity, msg);
    }

    @Override
    public void areaDevicesSuccess(List<Device> devices) {
        // Only the ids are kept and the rows still come from mDevices, so the area filter shows
        // the latest live values. An empty or null answer selects an area that shows nothing.
        areaDeviceIds.clear();
        if (devices != null) {
            for (Device device : devices) {
                areaDeviceIds.add(device.getId());
            }
        }
        isArea = true;
        showDevices();
    }

    @Override
    public void areaDevicesFail(String msg) {
        ToastUtils.showToastWarningWithIcon(mActivity, msg);
    }

    /** Rows of showDevices: name, status, address, live values, and a camera link where there are cameras. */
    class MonitorDeviceAdapter extends BaseRcvAdapter<MonitorDeviceAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_monitor_device, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Status text and colour both come from statusOf, so unknown codes appear as offline.
            final Device device = showDevices.get(position);
            holder.tv_device_name.setText(device.getDevname());
            holder.tv_device_addr.setText(device.getDevaddr());
            holder.tv_device_status.setText(statusText(statusOf(device)));
            holder.tv_device_status.setTextColor(ContextCompat.getColor(mActivity, statusColor(statusOf(device))));
            // Live values read one term per line: the term name, a colon, then each value after a
            // space. Example: a term "Temp" with values 21.5 and 22 gives "Temp: 21.5 22". A
            // device with no terms hides the field.
            StringBuilder terms = new StringBuilder();
            for (TermBean term : device.getTermBeans()) {
                if (terms.length() > 0) {
                    terms.append("\n");
                }
                terms.append(term.getTermName()).append(":");
                if (term.getNodedata() != null) {
                    for (TermBean.NodedataBean data : term.getNodedata()) {
                        terms.append(" ").append(data.getValue());
                    }
                }
            }
            holder.tv_device_terms.setText(terms);
            holder.tv_device_terms.setVisibility(terms.length() > 0 ? View.VISIBLE : View.GONE);
            // Visibility and the click target are set on every bind because holders are reused
            // between rows; the listener captures this row's device.
            holder.tv_camera.setVisibility(cameraDeviceIds.contains(device.getId()) ? View.VISIBLE : View.GONE);
            holder.tv_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoMonitorActivity.goVideoMonitorActivity(mActivity, device.getId());
                }
            });
            bindClicks(holder);
        }

        @Override
        public int getItemCount() {
            return showDevices.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_device_name;
            TextView tv_device_status;
            TextView tv_device_addr;
            TextView tv_device_terms;
            TextView tv_camera;

            ViewHolder(View itemView) {
                super(itemView);
                tv_device_name = itemView.findViewById(R.id.tv_device_name);
                tv_device_status = itemView.findViewById(R.id.tv_device_status);
                tv_device_addr = itemView.findViewById(R.id.tv_device_addr);
                tv_device_terms = itemView.findViewById(R.id.tv_device_terms);
                tv_camera = itemView.findViewById(R.id.tv_camera);
            }
        }
    }
}
