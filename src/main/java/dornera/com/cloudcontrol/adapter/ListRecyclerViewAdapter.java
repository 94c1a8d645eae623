/*
 * A RecyclerView adapter that shows one card per device in InfoLab's device list, with the device
 * name as title and up to two live readings. Devices with status 2 show readings coloured by their
 * alarm flag. Devices with status 1 show an offline message, and any other status shows a
 * not-running message, both in white on the alternate background. Tapping a card opens the device
 * history screen for that device. Every branch sets the second reading's visibility, so recycled
 * holders don't keep a stale second line.
 */
package dornera.com.cloudcontrol.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.dataManage.DeviceHisActivity;

public class ListRecyclerViewAdapter extends RecyclerView.Adapter<ListRecyclerViewAdapter.ListViewHolder> {

    private Context mContext;

    public ListRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_list_item, parent, false));
    }


    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {

        // The device is looked up again at tap time using the bound position, so the extras
        // reflect the list as it is when the card is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DeviceHisActivity.class);
                // The history screen receives the device key as "ID", the node id, an empty
                // "GROUNDID" and the device name.
                intent.putExtra("ID",InfoLab.getInstance().getDevices().get(position).getDeviceKey());
                intent.putExtra("nodeId", InfoLab.getInstance().getDevices().get(position).getNodeID());
                intent.putExtra("GROUNDID", "");
                intent.putExtra("DEVICENAME", InfoLab.getInstance().getDevices().get(position).getDeviceName());

                mContext.startActivity(intent);//历史纪录
            }
        });

        // Only a device status of 2 shows readings and uses the normal card background.
        if (InfoLab.getInstance().getDevices().get(position).getDeviceStatus() == 2) {
            holder.mLinearLayout.setBackgroundResource(R.drawable.data_item_bg);
            // With a null or empty value list, the values are cleared for this row.
            if (InfoLab.getInstance().getDevices().get(position).getRealTimeData()!= null
                    && !InfoLab.getInstance().getDevices().get(position).getRealTimeData().isEmpty()){

                // Only the first two readings are ever shown, so a device with three readings
                // shows entries 0 and 1. With exactly one reading the second line is hidden.
                if (InfoLab.getInstance().getDevices().get(position).getRealTimeData().size()>1){
                    // Each reading is coloured on its own, red when its alarm flag is set and the
                    // secondary blue otherwise.
                    if (InfoLab.getInstance().getDevices().get(position).getRealTimeData().get(0).isIsAlarm()){
                        holder.mContentTextView.setTextColor(mContext.getResources().getColor(R.color.red_btn_bg_color));
                    }else{
                        holder.mContentTextView.setTextColor(mContext.getResources().getColor(R.color.themeSecBlue));
                    }
                    if (InfoLab.getInstance().getDevices().get(position).getRealTimeData().get(1).isIsAlarm()){
                        holder.mContentTextView2.setTextColor(mContext.getResources().getColor(R.color.red_btn_bg_color));
                    }else{
                        holder.mContentTextView2.setTextColor(mContext.getResources().getColor(R.color.themeSecBlue));
                    }

                    // The second line is made visible here because a recycled holder may have had
                    // it hidden.
                    holder.mContentTextView2.setVisibility(View.VISIBLE);
                    // Each line is shown as name, then a colon, then value.
                    holder.mContentTextView.setText(InfoLab.getInstance().getDevices().get(position).getRealTimeData().get(0).getDataName()+":"
                            +InfoLab.getInstance().getDevices().get(position).getRealTimeData().get(0).getDataValue());
                    holder.mContentTextView2.setText(InfoLab.getInstance().getDevices().get(position).getRealTimeData().get(1).getDataName()+":"
                            +InfoLab.getInstance().getDevices().get(position).getRealTimeData().get(1).getDataValue());
                }else{

                    if (InfoLab.getInstance().getDevices().get(position).getRealTimeData().get(0).isIsAlarm()){
                        holder.mContentTextView.setTextColor(mContext.getResources().getColor(R.color.red_btn_bg_color));
                    }else{
                        holder.mContentTextView.setTextColor(mContext.getResources().getColor(R.color.themeSecBlue));
                    }
                    holder.mContentTextView2.setVisibility(View.GONE);
                    holder.mContentTextView.setText(InfoLab.getInstance().getDevices().get(position).getRealTimeData().get(0).getDataName()+":"
                            +InfoLab.getInstance().getDevices().get(position).getRealTimeData().get(0).getDataValue());


                }
            } else {
                holder.mContentTextView.setText("");
                holder.mContentTextView2.setVisibility(View.GONE);
            }
        } else {
            // A device status of 1 gets the offline text, and any value other than 1 or 2 gets the
            // not-running text.
            if (InfoLab.getInstance().getDevices().get(position).getDeviceStatus() == 1) {
                holder.mContentTextView.setText("设备已离线");

            } else {

                holder.mContentTextView.setText("设备未运行");
            }

            holder.mContentTextView2.setVisibility(View.GONE);
            // White text is set here, so a later bind of a status 2 device must set its colours
            // again, which the branches above do whenever readings exist.
            holder.mContentTextView.setTextColor(mContext.getResources().getColor(R.color.themeWhite));
            holder.mLinearLayout.setBackgroundResource(R.drawable.data_item_bg2);
        }
        // The title is set after all the branches, so every card shows the device name whatever
        // its status.
        holder.mTitleTextView.setText(InfoLab.getInstance().getDevices().get(position).getDeviceName());

    }

    @Override
    public int getItemCount() {
        return (InfoLab.getInstance().getDevices().size());
    }

    /**
     * Caches the two content lines, the title and the background layout, so each bind skips the
     * view lookups.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {

        TextView mContentTextView, mContentTextView2, mTitleTextView;
        LinearLayout mLinearLayout;

        public ListViewHolder(View itemView) {
            super(itemView);
            //内容
            mContentTextView = (TextView) itemView.findViewById(R.id.tv_content);
            //内容2
            mContentTextView2 = (TextView) itemView.findViewById(R.id.tv_content2);
            //标题
            mTitleTextView = (TextView) itemView.findViewById(R.id.tv_title);
            //背景
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_list_item);
        }

    }

}
