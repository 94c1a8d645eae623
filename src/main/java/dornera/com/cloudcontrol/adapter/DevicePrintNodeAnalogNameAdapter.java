/*
 * Binds each AnalogBean to a one-line name whose selected state, set through TextView.setSelected,
 * mirrors the bean's select flag. The adapter never changes that flag itself. A caller's click
 * listener must flip it and notify the adapter before the mark changes.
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
import dornera.com.cloudcontrol.base.BaseRcvAdapter;
import dornera.com.cloudcontrol.bean.AnalogBean;

/** The print columns to choose from; a chosen one is marked. Taps go to the click listener, which toggles. */
public class DevicePrintNodeAnalogNameAdapter extends BaseRcvAdapter<DevicePrintNodeAnalogNameAdapter.Holder> {

    private final Context context;
    private final List<AnalogBean> analogNames;

    public DevicePrintNodeAnalogNameAdapter(Context context, List<AnalogBean> analogNames) {
        this.context = context;
        this.analogNames = analogNames;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_print_analog_name, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AnalogBean analogBean = analogNames.get(position);
        // a device's columns are told apart by their point's name
        holder.tvName.setText(analogBean.getNodeName() != null ? analogBean.getNodeName() + analogBean.getName() : analogBean.getName());
        // Set on every bind so a recycled view never keeps another row's mark.
        holder.tvName.setSelected(analogBean.isSelect());
        bindClicks(holder);
    }

    @Override
    public int getItemCount() {
        return analogNames.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_analog_name);
        }
    }
}
