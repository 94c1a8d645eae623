/*
 * Callback for a tree-list row whose check state changes, with its node and position.
 */
package dornera.com.cloudcontrol.treelist;

public interface OnTreeNodeCheckedChangeListener {
    void onCheckChange(Node node, int position, boolean isChecked);
}
