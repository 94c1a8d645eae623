/*
 * Adapts a list of MessageData into RecyclerView rows. onCreateViewHolder inflates
 * item_message_push, the ViewHolder looks up the three TextViews once, and onBindViewHolder copies
 * the title, time and content of the message at the position into them. The adapter holds the
 * caller's list reference, so new messages appear only after the caller changes that list and
 * notifies the adapter.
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
import dornera.com.cloudcontrol.bean.MessageData;

/** One row per push message: its title, time and content (the row's hints while they are empty). */
public class MessagePushAdapter extends RecyclerView.Adapter<MessagePushAdapter.ViewHolder> {

    private final Context mContext;
    private final List<MessageData> mDatas;

    public MessagePushAdapter(Context context, List<MessageData> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the row layout's own layout
        // parameters and leaves attaching the row to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_push, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageData data = mDatas.get(position);
        holder.tv_message_title.setText(data.getTitle());
        holder.tv_message_time.setText(data.getTime());
        // All three texts are set on every bind, so a recycled row shows no leftover text from an
        // earlier message.
        holder.tv_message_content.setText(data.getContent());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_message_title, tv_message_time, tv_message_content;

        ViewHolder(View itemView) {
            super(itemView);
            tv_message_title = itemView.findViewById(R.id.tv_message_title);
            tv_message_time = itemView.findViewById(R.id.tv_message_time);
            tv_message_content = itemView.findViewById(R.id.tv_message_content);
        }
    }
}
