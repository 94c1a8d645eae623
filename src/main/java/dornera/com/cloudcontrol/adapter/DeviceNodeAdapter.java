/*
 * Binds each TermBean to a row and works out one status. Not enabled comes before offline, offline
 * before alarm, and an online node counts as alarm when any of its data points alarms. The values
 * line joins each point's value, with the alarm message after any alarming value, and is hidden
 * when empty, as it is for every offline node. Clicks come from BaseRcvAdapter.bindClicks.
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
import dornera.com.cloudcontrol.bean.TermBean;

/**
 * Rows of one device's nodes: name, state (not enabled, offline, alarm or online) and the live
 * values of an online node. It keeps the caller's list.
 */
public class DeviceNodeAdapter extends BaseRcvAdapter<DeviceNodeAdapter.ViewHolder> {

    private Context mContext;
    private List<TermBean> mTermBeans;

    public DeviceNodeAdapter(Context context, List<TermBean> termBeans) {
        this.mContext = context;
        this.mTermBeans = termBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_node, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TermBean term = mTermBeans.get(position);
        holder.tv_node_name.setText(term.getTermName());
        StringBuilder values = new StringBuilder();
        boolean alarm = false;
        // Values are collected only for an online node that has data, so an offline or data-less
        // node gets no values and no alarm.
        if (term.isOnline() && term.getNodedata() != null) {
            for (TermBean.NodedataBean data : term.getNodedata()) {
                // Points are joined by two spaces: values 21.5 and 60, with the second alarming
                // and message High, give "21.5  60 High".
                if (values.length() > 0) {
                    values.append("  ");
                }
                values.append(data.getValue());
                if (data.isAlarm()) {
                    alarm = true;
                    values.append(" ").append(data.getAlarmMsg());
                }
            }
        }
        // The order of checks sets the precedence. A disabled node shows not enabled even when it
        // is online and alarming, although its values still show, in the alarm colour if one
        // alarms.
        if (!term.isEnable()) {
            setStatus(holder, R.string.node_not_enabled, R.color.map_status_offline);
        } else if (!term.isOnline()) {
            setStatus(holder, R.string.map_status_offline, R.color.map_status_offline);
        } else if (alarm) {
            setStatus(holder, R.string.map_status_alarm, R.color.map_status_alarm);
        } else {
            setStatus(holder, R.string.map_status_online, R.color.map_status_online);
        }
        holder.tv_node_values.setText(values);
        // The values turn the alarm colour when any point alarms, otherwise they use the normal
        // text colour.
        holder.tv_node_values.setTextColor(ContextCompat.getColor(mContext, alarm ? R.color.map_status_alarm : R.color.map_text));
        // GONE rather than INVISIBLE, so rows without values leave no blank space.
        holder.tv_node_values.setVisibility(values.length() > 0 ? View.VISIBLE : View.GONE);
        bindClicks(holder);
    }

    /**
     * text and color are resource IDs; the colour is resolved against mContext.
     */
    private void setStatus(ViewHolder holder, int text, int color) {
        holder.tv_node_status.setText(text);
        holder.tv_node_status.setTextColor(ContextCompat.getColor(mContext, color));
    }

    @Override
    public int getItemCount() {
        return mTermBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_node_name;
        TextView tv_node_status;
        TextView tv_node_values;

        ViewHolder(View itemView) {
            super(itemView);
            tv_node_name = itemView.findViewById(R.id.tv_node_name);
            tv_node_status = itemView.findViewById(R.id.tv_node_status);
            tv_node_values = itemView.findViewById(R.id.tv_node_values);
        }
    }
}
