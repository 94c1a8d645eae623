/*
 * Binds each DeviceCameraBean in the caller's list to a row that shows its position text, with
 * clicks set up by BaseRcvAdapter.bindClicks. The list is kept by reference, so the caller's later
 * changes show after the caller notifies the adapter.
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
import dornera.com.cloudcontrol.bean.DeviceCameraBean;

/** One row per camera: its position; a tap is handed to the item click listener. */
public class CameraMonitorAdapter extends BaseRcvAdapter<CameraMonitorAdapter.ViewHolder> {

    private final Context mContext;
    private final List<DeviceCameraBean> mDatas;

    public CameraMonitorAdapter(Context context, List<DeviceCameraBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_camera_monitor, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getCameraPostion is set as-is; a null shows as an empty row.
        holder.tv_camera_name.setText(mDatas.get(position).getCameraPostion());
        bindClicks(holder);
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list from the constructor; there is no null guard here.
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_camera_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_camera_name = itemView.findViewById(R.id.tv_camera_name);
        }
    }
}
