/*
 * Binds a list of Device objects into RecyclerView rows for the map's device popup.
 * onBindViewHolder takes the device at the position and hands its row views to the static
 * bindDevice, which fills the name, address, coloured status and a text of term values. It then
 * calls bindClicks from the base class to wire the row's click listeners. getItemCount reads the
 * list's size on each call, so changes show only after the caller notifies the adapter.
 */
package dornera.com.cloudcontrol.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseRcvAdapter;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.TermBean;

/**
 * Rows of devices with their status (2 alarm, 1 online, else offline, as the map's markers),
 * address and live values. It keeps the caller's list.
 */
public class MapDeviceInfoPopAdapter extends BaseRcvAdapter<MapDeviceInfoPopAdapter.ViewHolder> {

    private Context mContext;
    private List<Device> mDevices;

    public MapDeviceInfoPopAdapter(Context context, List<Device> devices) {
        this.mContext = context;
        this.mDevices = devices;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_map_device_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Device device = mDevices.get(position);
        // bindDevice takes the four TextViews rather than the holder and uses no adapter field, so
        // its result depends only on its arguments.
        bindDevice(mContext, device, holder.tv_device_name, holder.tv_device_addr, holder.tv_device_status, holder.tv_device_terms);
        bindClicks(holder);
    }

    /** A device's row: name, address, status in its colour and the live values of its terms. */
    static void bindDevice(Context context, Device device, TextView name, TextView addr, TextView status, TextView termsView) {
        name.setText(device.getDevname());
        addr.setText(device.getDevaddr());
        // Any status other than 2 or 1, including 0 or a negative code, falls to the offline
        // branch. Each branch sets both text and colour, so a recycled row never keeps the colour
        // of its previous device.
        if (device.getDeviceStatus() == 2) {
            status.setText(R.string.map_status_alarm);
            status.setTextColor(ContextCompat.getColor(context, R.color.map_status_alarm));
        } else if (device.getDeviceStatus() == 1) {
            status.setText(R.string.map_status_online);
            status.setTextColor(ContextCompat.getColor(context, R.color.map_status_online));
        } else {
            status.setText(R.string.map_status_offline);
            status.setTextColor(ContextCompat.getColor(context, R.color.map_status_offline));
        }
        // Each term becomes one line: its name, a colon, then each node value after a space. Terms
        // T1 with values 20 and 30 and T2 with no values give "T1: 20 30" and then "T2:" on a
        // second line; a null node list also yields just the name and the colon.
        StringBuilder terms = new StringBuilder();
        for (TermBean term : device.getTermBeans()) {
            // A newline goes in only before the second and later terms, so the text has no leading
            // or trailing newline.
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
        termsView.setText(terms);
        // With no terms the builder stays empty and the view is GONE, so its space collapses;
        // setting VISIBLE in the other case restores a recycled row that had been hidden.
        termsView.setVisibility(terms.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_device_name;
        TextView tv_device_status;
        TextView tv_device_addr;
        TextView tv_device_terms;

        ViewHolder(View itemView) {
            super(itemView);
            tv_device_name = itemView.findViewById(R.id.tv_device_name);
            tv_device_status = itemView.findViewById(R.id.tv_device_status);
            tv_device_addr = itemView.findViewById(R.id.tv_device_addr);
            tv_device_terms = itemView.findViewById(R.id.tv_device_terms);
        }
    }
}
