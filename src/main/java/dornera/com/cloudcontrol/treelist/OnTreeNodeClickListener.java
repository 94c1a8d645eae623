/*
 * Callback for a click on a tree-list row, with its node and position.
 */
package dornera.com.cloudcontrol.treelist;

public interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
}
