/*
 * Binds each RelayBean to a row with its name and an on/off label whose background colour follows
 * the same state. Only status 1 counts as on; every other value shows off. Clicks come from
 * BaseRcvAdapter.bindClicks, and the caller's list is kept by reference.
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
import dornera.com.cloudcontrol.bean.RelayBean;

/** One row per relay: its name and whether it is on; a tap is handed to the item click listener. */
public class DeviceRelayAdapter extends BaseRcvAdapter<DeviceRelayAdapter.ViewHolder> {

    private final Context mContext;
    private final List<RelayBean> mDatas;

    public DeviceRelayAdapter(Context context, List<RelayBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_relay, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RelayBean relay = mDatas.get(position);
        // For example, status 1 shows relay_on on the relay_on colour, while 0, 2 or any other
        // code shows relay_off on the relay_off colour.
        boolean on = relay.getStatus() == 1;
        holder.tv_relay_name.setText(relay.getRelayName());
        holder.tv_relay_status.setText(on ? R.string.relay_on : R.string.relay_off);
        // Both text and background are set on every bind, so a reused row never keeps the previous
        // relay's state.
        holder.tv_relay_status.setBackgroundColor(ContextCompat.getColor(mContext, on ? R.color.relay_on : R.color.relay_off));
        bindClicks(holder);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_relay_name, tv_relay_status;

        ViewHolder(View itemView) {
            super(itemView);
            tv_relay_name = itemView.findViewById(R.id.tv_relay_name);
            tv_relay_status = itemView.findViewById(R.id.tv_relay_status);
        }
    }
}
