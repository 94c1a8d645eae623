/*
 * Stores one click listener and one long-click listener for the whole adapter. Subclasses call
 * bindClicks for each bound holder, and each tap looks up the current listener, so a listener set
 * after binding still takes effect.
 */
package dornera.com.cloudcontrol.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A RecyclerView adapter whose rows report clicks and long clicks by position. */
public abstract class BaseRcvAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /** Hands the row's clicks to the listeners; subclasses call it from onBindViewHolder. */
    protected void bindClicks(VH holder) {
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read when tapped, so rows moved since binding report where they
                // are now.
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                // The long click is consumed only when a listener handled it; with no listener,
                // returning false lets the view's default handling go on.
                return true;
            }
            return false;
        });
    }
}
