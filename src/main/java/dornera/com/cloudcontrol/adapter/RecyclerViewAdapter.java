/*
 * Shows a flat list of Node objects as a collapsible tree with a check box per row. addData merges
 * the new nodes with the current ones, rebuilds the parent and child links from each node's id and
 * pId, and orders the nodes depth first into mAllNodes. It also sets each node's open state from
 * defaultExpandLevel, and showOpenNodes then filters mAllNodes into mNodes, the list the
 * RecyclerView reads. A tap on a non-leaf row flips its open state and reruns showOpenNodes, and
 * check box changes are written to the node and passed to checkedChangeListener.
 */
package dornera.com.cloudcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.treelist.Node;
import dornera.com.cloudcontrol.treelist.OnTreeNodeCheckedChangeListener;
import dornera.com.cloudcontrol.treelist.OnTreeNodeClickListener;
import dornera.com.cloudcontrol.util.SystemUtil;

/**
 * A tree list: nodes are linked to their parents by id, rows are indented by level, a tap on a
 * row opens or closes its children and each row has a check box. Nodes down to
 * defaultExpandLevel start open.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private int defaultExpandLevel;
    private int iconExpand;
    private int iconNoExpand;
    /** Every node, in tree order; the caller's list is copied, not kept. */
    private List<Node> mAllNodes = new ArrayList<>();
    /** The nodes whose parents are all open: the rows. */
    private List<Node> mNodes = new ArrayList<>();
    private OnTreeNodeClickListener onTreeNodeClickListener;
    private OnTreeNodeCheckedChangeListener checkedChangeListener;

    public RecyclerViewAdapter(RecyclerView recyclerView, Context context, List<Node> datas,
                               int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        this.mContext = context;
        this.defaultExpandLevel = defaultExpandLevel;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        addData(datas);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public void setCheckedChangeListener(OnTreeNodeCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public List<Node> getAllNodes() {
        return mAllNodes;
    }

    /** The checked nodes, in tree order. */
    public List<Node> getSelectedNode() {
        List<Node> selected = new ArrayList<>();
        for (Node node : mAllNodes) {
            if (node.isChecked()) {
                selected.add(node);
            }
        }
        return selected;
    }

    /** Adds the nodes to the tree and shows it again. */
    public void addData(List<Node> nodes) {
        // Old and new nodes are relinked together, so a new node may become the parent of one
        // added earlier.
        List<Node> all = new ArrayList<>(mAllNodes);
        all.addAll(nodes);
        Map<String, Node> byId = new HashMap<>();
        for (Node node : all) {
            // Every link is cleared first, so links from an earlier call are not doubled. With
            // duplicate ids the later node in the list wins the map entry and receives the
            // children.
            node.setParent(null);
            node.getChildren().clear();
            byId.put(node.getId(), node);
        }
        List<Node> roots = new ArrayList<>();
        for (Node node : all) {
            Node parent = byId.get(node.getpId());
            // A node whose pId matches no id, or matches its own id, becomes a root; roots keep
            // their input order.
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            } else {
                roots.add(node);
            }
        }
        // mAllNodes is rebuilt from the roots depth first, so each parent comes right before its
        // subtree: roots A and B, with A having child C, give A, C, B.
        mAllNodes.clear();
        for (Node root : roots) {
            addInTreeOrder(root);
        }
        for (Node node : mAllNodes) {
            // Open states are reset on every addData, so nodes the user opened or closed go back
            // to the default: with defaultExpandLevel 1, only nodes whose getLevel is 0 start
            // open.
            node.setExpand(node.getLevel() < defaultExpandLevel);
        }
        showOpenNodes();
    }

    /**
     * The recursion goes as deep as the tree.
     */
    private void addInTreeOrder(Node node) {
        mAllNodes.add(node);
        for (Node child : node.getChildren()) {
            addInTreeOrder(child);
        }
    }

    private void showOpenNodes() {
        mNodes.clear();
        for (Node node : mAllNodes) {
            Node parent = node.getParent();
            // Walks up while the ancestors are open. The walk reaches null only when every
            // ancestor is open, so a node under any closed ancestor is left out. With A open, B
            // closed under A and C under B, the walk for C stops at B, so C is hidden while B is
            // shown.
            while (parent != null && parent.isExpand()) {
                parent = parent.getParent();
            }
            if (parent == null) {
                mNodes.add(node);
            }
        }
        // notifyDataSetChanged rebinds every row, as the visible set may change anywhere in the
        // list.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tree_node, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Node node = mNodes.get(position);
        // Left padding grows by 16 per level before SystemUtil.dip2px gives the value that is set;
        // a node at level 2 passes 32.
        holder.itemView.setPadding(SystemUtil.dip2px(mContext, 16 * node.getLevel()), 0, 0, 0);
        if (node.isLeaf()) {
            // INVISIBLE rather than GONE keeps the icon's space, so leaf names line up with their
            // siblings' names.
            holder.iv_expand.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_expand.setVisibility(View.VISIBLE);
            holder.iv_expand.setImageResource(node.isExpand() ? iconExpand : iconNoExpand);
        }
        holder.tv_name.setText(node.getName());
        // The old listener is removed before setChecked because a recycled holder still carries
        // the listener of the node it showed before. Without this, that listener would write this
        // state into the other node and report it.
        holder.cb_node.setOnCheckedChangeListener(null);
        holder.cb_node.setChecked(node.isChecked());
        holder.cb_node.setOnCheckedChangeListener((buttonView, isChecked) -> {
            node.setChecked(isChecked);
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckChange(node, holder.getAdapterPosition(), isChecked);
            }
        });
        // getAdapterPosition is read at tap time, so it reflects moves since binding; it can be
        // RecyclerView.NO_POSITION while the list is being recomputed.
        holder.itemView.setOnClickListener(v -> {
            if (!node.isLeaf()) {
                node.setExpand(!node.isExpand());
                // Only non-leaf rows change the tree; the click listener is still told of taps on
                // leaves.
                showOpenNodes();
            }
            if (onTreeNodeClickListener != null) {
                onTreeNodeClickListener.onClick(node, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_expand;
        CheckBox cb_node;
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            iv_expand = itemView.findViewById(R.id.iv_expand);
            cb_node = itemView.findViewById(R.id.cb_node);
            tv_name = itemView.findViewById(R.id.tv_node_name);
        }
    }
}
