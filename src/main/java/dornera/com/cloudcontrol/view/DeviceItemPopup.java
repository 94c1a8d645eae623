/*
 * Wraps a RecyclerView of devices in a focusable popup window. setDatas replaces the shown
 * devices, and setRealtimeData updates the status and position of those already shown. A row tap
 * closes the popup and passes the device and its row to the listener. Each update changes the
 * contents of mDevices, the list object given to the adapter, and then notifies the adapter.
 */
package dornera.com.cloudcontrol.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.MapDeviceInfoPopAdapter;
import dornera.com.cloudcontrol.bean.Device;

/** The map's device list, shown below a view; a pick closes it and goes to the listener. */
public class DeviceItemPopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(Device device, int position);
    }

    private List<Device> mDevices = new ArrayList<>();
    private MapDeviceInfoPopAdapter mAdapter;
    private OnItemOnClickListener mItemOnClickListener;

    public DeviceItemPopup(Context context, int width, int height) {
        // The last argument makes the popup focusable, so it takes key events such as Back.
        super(LayoutInflater.from(context).inflate(R.layout.popup_device_list, null), width, height, true);
        setOutsideTouchable(true);
        // A background lets a touch outside or Back close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        RecyclerView recyclerView = getContentView().findViewById(R.id.rv_device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new MapDeviceInfoPopAdapter(context, mDevices);
        mAdapter.setOnItemClickListener((view, position) -> {
            // Dismissing before the callback means a listener that opens another popup or screen
            // does so after this one is gone.
            dismiss();
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onItemClick(mDevices.get(position), position);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    /** Shows these devices from now on. */
    public void setDatas(List<Device> devices) {
        // Clearing and refilling, rather than assigning a new list, keeps the list object the
        // adapter was built on.
        mDevices.clear();
        mDevices.addAll(devices);
        mAdapter.notifyDataSetChanged();
    }

    /** Takes status and position of the listed devices from a fresher list, matched by id. */
    public void setRealtimeData(List<Device> devices) {
        // Devices missing from the fresh list keep their old values, fresh devices not already
        // listed are not added, and the first id match wins.
        for (Device mine : mDevices) {
            for (Device fresh : devices) {
                if (mine.getId() == fresh.getId()) {
                    mine.setDeviceStatus(fresh.getDeviceStatus());
                    mine.setLatitude(fresh.getLatitude());
                    mine.setLongitude(fresh.getLongitude());
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void showDownForView(View anchor) {
        showAsDropDown(anchor);
    }
}
