/*
 * A RecyclerView adapter that shows one row per relay in InfoLab's relay list, with a name, a
 * switch image and a background chosen from the relay's fields. Each bind reads the relay at its
 * position again from the shared list. Taps on the switch and on the whole row go to the
 * OnItemClickListener given through setOnItemClickListener. That listener is called without a null
 * check, so it must be set before rows can be tapped. A switch tap on a relay whose device status
 * is not 2 shows a message instead of reaching the listener.
 */
package dornera.com.cloudcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.Relays;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

    private Context mContext;
    private Toast mToast;

    public DeviceAdapter(Context mContext) {
        this.mContext = mContext;
        // One Toast is made here and reused for every message, with setText changing its text
        // before each show.
        mToast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_device_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final DeviceViewHolder holder, final int position) {

        holder.mNameTextView.setText(InfoLab.getInstance().getRelayses().get(position).getRealyName());
        // A status of 0 shows the switch_on image, and any other value shows switch_off.
        if (InfoLab.getInstance().getRelayses().get(position).getStatus() == 0) {
            holder.mToggleImageView.setImageResource(R.mipmap.switch_on);
        } else {
            holder.mToggleImageView.setImageResource(R.mipmap.switch_off);
        }

        // A device status of 2 gives a white background, and every other value gives a grey one.
        if (InfoLab.getInstance().getRelayses().get(position).getDeviceStatus() == 2) {
            holder.mBgLinearLayout.setBackgroundResource(R.color.themeWhite);
        } else {
            holder.mBgLinearLayout.setBackgroundResource(R.color.themeGray);
        }

        holder.mToggleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again at tap time, not at bind time, so the current value in
                // the list decides the outcome for the position captured at bind.
                if (InfoLab.getInstance().getRelayses().get(position).getDeviceStatus() == 2) {
                    onItemClickListener.onSwitchClick(position);

                } else if (InfoLab.getInstance().getRelayses().get(position).getDeviceStatus() == 1) {
                    // A device status of 1 gets the offline message, and any value other than 1 or
                    // 2 gets the not-running message.
                    mToast.setText("设备离线");
                    mToast.show();

                } else {
                    mToast.setText("设备未运行");
                    mToast.show();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row passes the tapped view and the bound position to the
                // listener.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return InfoLab.getInstance().getRelayses().size();
    }

    /**
     * Looks up the name, toggle and background views once per holder, so binds don't search the
     * layout again.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView mNameTextView;
        ImageView mToggleImageView;
        LinearLayout mBgLinearLayout;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            mNameTextView = (TextView) itemView.findViewById(R.id.tv_device_name_item);
            mToggleImageView = (ImageView) itemView.findViewById(R.id.iv_device_toggle);
            mBgLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_device_bg);
        }
    }

    private OnItemClickListener onItemClickListener;

    /**
     * onItemClick fires for any row tap, while onSwitchClick fires only for a switch tap when the
     * device status is 2.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onSwitchClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
