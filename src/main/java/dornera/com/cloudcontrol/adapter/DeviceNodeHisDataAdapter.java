/*
 * Binds history records to rows of a time and two value columns. A value uses its cached text when
 * the record has one, and otherwise the number is formatted. showFlag1 and showFlag2 decide
 * whether the first and second columns show: they start from the node type, and each later change
 * redraws the whole list. In print mode every row shows a selection mark, and a tap flips the
 * record's own selected flag, so the selection lives in the caller's list and survives rebinding.
 */
package dornera.com.cloudcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseRcvAdapter;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;

/**
 * History records of one point: time, temperature, humidity. Temperature shows for node types
 * 1, 2, 4-8 and humidity for 1 and 3 until set otherwise. In print mode each row has a
 * selection mark that a tap toggles before the select listener is told.
 */
public class DeviceNodeHisDataAdapter extends BaseRcvAdapter<DeviceNodeHisDataAdapter.Holder> {

    public interface OnSelectListener {
        void select(int pos, DeviceNodeHisData data);
    }

    private final Context context;
    private final List<DeviceNodeHisData> datas;
    /**
     * Fixed at construction; switching modes needs a new adapter.
     */
    private final boolean printMode;
    private boolean showFlag1;
    private boolean showFlag2;
    private OnSelectListener onSelectListener;

    public DeviceNodeHisDataAdapter(Context context, List<DeviceNodeHisData> datas, int nodeType, boolean printMode) {
        this.context = context;
        this.datas = datas;
        this.printMode = printMode;
        // For example, nodeType 3 shows only the second column, 1 shows both, 6 only the first,
        // and 0 or 9 neither.
        showFlag1 = nodeType == 1 || nodeType == 2 || (nodeType >= 4 && nodeType <= 8);
        showFlag2 = nodeType == 1 || nodeType == 3;
    }

    public boolean isShowFlag1() {
        return showFlag1;
    }

    /**
     * Redraws every row, since each visible row must hide or show the column.
     */
    public void setShowFlag1(boolean showFlag1) {
        this.showFlag1 = showFlag1;
        notifyDataSetChanged();
    }

    public boolean isShowFlag2() {
        return showFlag2;
    }

    public void setShowFlag2(boolean showFlag2) {
        this.showFlag2 = showFlag2;
        notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_device_node_his_data, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final DeviceNodeHisData data = datas.get(position);
        holder.tvTime.setText(data.getRecordTime());
        // the screens cache the text forms; types 5 and 8 carry text instead of a temperature
        holder.tvTemp.setText(data.getTemString() != null ? data.getTemString()
                : (data.getNodeType() == 5 || data.getNodeType() == 8) ? data.getText() : String.valueOf(data.getTem()));
        // Humidity has no text case: without cached text it is always the number.
        holder.tvHum.setText(data.getHumString() != null ? data.getHumString() : String.valueOf(data.getHum()));
        holder.tvTemp.setVisibility(showFlag1 ? View.VISIBLE : View.GONE);
        holder.tvHum.setVisibility(showFlag2 ? View.VISIBLE : View.GONE);
        // Outside print mode the mark is hidden, but its selected state is still set from the
        // record.
        holder.imgSelect.setVisibility(printMode ? View.VISIBLE : View.GONE);
        holder.imgSelect.setSelected(data.isSelect());
        bindClicks(holder);
        // The toggle listener is attached only in print mode.
        if (printMode) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped, so the listener gets the row's current
                    // index.
                    int pos = holder.getAdapterPosition();
                    // The record is flipped first and the mark updated in place, so the row
                    // changes without a rebind and the listener sees the new state.
                    data.setSelected(!data.isSelect());
                    holder.imgSelect.setSelected(data.isSelect());
                    if (onSelectListener != null) {
                        onSelectListener.select(pos, data);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imgSelect;
        final TextView tvTime;
        final TextView tvTemp;
        final TextView tvHum;

        Holder(View itemView) {
            super(itemView);
            imgSelect = itemView.findViewById(R.id.img_select);
            tvTime = itemView.findViewById(R.id.tv_record_time);
            tvTemp = itemView.findViewById(R.id.tv_temp);
            tvHum = itemView.findViewById(R.id.tv_hum);
        }
    }
}
