/*
 * Plain holder for how one node is displayed: its position index, node id, and whether temperature
 * and humidity are shown. The values are not checked or linked to one another, so callers set each
 * field through its setter.
 */
package dornera.com.cloudcontrol.bean;

public class ShowNodeType {

    /**
     * 当前的位置序号
     */
    private int nodePos;
    /**
     * 是否要显示的温度
     */
    private boolean isShowTem;
    /**
     * 是否要显示的湿度
     */
    private boolean isShowHum;

    /**
     * 节点id号
     */
    private int nodeid;

    public int getNodePos() {
        return nodePos;
    }

    public void setNodePos(int nodePos) {
        this.nodePos = nodePos;
    }

    public boolean isShowTem() {
        return isShowTem;
    }

    /**
     * The setter drops the "is" prefix while the getter keeps it, following the usual bean naming
     * for boolean fields.
     */
    public void setShowTem(boolean showTem) {
        isShowTem = showTem;
    }

    public boolean isShowHum() {
        return isShowHum;
    }

    public void setShowHum(boolean showHum) {
        isShowHum = showHum;
    }

    public int getNodeid() {
        return nodeid;
    }

    public void setNodeid(int nodeid) {
        this.nodeid = nodeid;
    }
}
