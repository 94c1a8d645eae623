/*
 * Shows Device rows and hands the name, address, status and values text to
 * MapDeviceInfoPopAdapter.bindDevice, so this list and that adapter share one formatting. The list
 * comes from setData and is null until then, which counts as no rows. The more button passes the
 * holder's current position and the device at it to MoreONClick, if one is set.
 */
package dornera.com.cloudcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.Device;

/**
 * Rows of devices with their status (2 alarm, 1 online, else offline), address and live values,
 * and a "more" button handed to {@link MoreONClick}. It keeps the caller's list, which the caller
 * changes and then calls notifyDataSetChanged.
 */
public class DeviceEntityAdapter extends RecyclerView.Adapter<DeviceEntityAdapter.ViewHolder> {

    public interface MoreONClick {
        void moreClick(View view, int position, Device bean);
    }

    private Context mContext;
    private List<Device> mDevices;
    /**
     * Optional; taps on more do nothing while it is null.
     */
    private MoreONClick mMoreONClick;

    public DeviceEntityAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is kept, not copied; a caller that changes it afterwards must notify again.
     */
    public void setData(List<Device> devices) {
        this.mDevices = devices;
        notifyDataSetChanged();
    }

    public void setMoreONClick(MoreONClick moreONClick) {
        this.mMoreONClick = moreONClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_entity, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Device device = mDevices.get(position);
        MapDeviceInfoPopAdapter.bindDevice(mContext, device, holder.tv_device_name, holder.tv_device_addr, holder.tv_device_status, holder.tv_device_terms);
        // Each bind sets a new listener, replacing the one from the holder's previous row.
        holder.tv_more.setOnClickListener(v -> {
            if (mMoreONClick != null) {
                // The position is read when tapped, not captured at bind time, so a row that has
                // moved since binding reports its current index.
                int pos = holder.getAdapterPosition();
                mMoreONClick.moreClick(v, pos, mDevices.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list before setData gives zero rows instead of an exception.
        return mDevices == null ? 0 : mDevices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_device_name;
        TextView tv_device_status;
        TextView tv_device_addr;
        TextView tv_device_terms;
        TextView tv_more;

        ViewHolder(View itemView) {
            super(itemView);
            tv_device_name = itemView.findViewById(R.id.tv_device_name);
            tv_device_status = itemView.findViewById(R.id.tv_device_status);
            tv_device_addr = itemView.findViewById(R.id.tv_device_addr);
            tv_device_terms = itemView.findViewById(R.id.tv_device_terms);
            tv_more = itemView.findViewById(R.id.tv_more);
        }
    }
}
