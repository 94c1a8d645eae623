package dornera.com.cloudcontrol.treelist;

import java.util.ArrayList;
import java.util.List;

/** One entry of a tree list: an id, its parent's id, a name and whether it is checked. */
public class Node {

    private String id;
    private String pId;
    private String name;
    private int type;
    private boolean checked;
    private boolean expand;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node(String id, String pId, String name, int type) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 0 for a root, one more for each parent above it. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
