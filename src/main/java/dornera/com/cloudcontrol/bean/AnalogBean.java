/*
 * Holds one column's labels and its selection flag, plus a node id and channel number for columns
 * built from a point.
 */
package dornera.com.cloudcontrol.bean;

/** One selectable print column (a temperature or humidity channel of a point). */
public class AnalogBean {

    private String nodeName;
    private String name;
    private boolean select;
    private int nodeId;
    // 1 temperature, 2 humidity
    private int nodeAnalogNum;

    /**
     * Leaves nodeName null and nodeId and nodeAnalogNum at 0.
     */
    public AnalogBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public AnalogBean(String nodeName, String name, boolean select, int nodeId, int nodeAnalogNum) {
        this.nodeName = nodeName;
        this.name = name;
        this.select = select;
        this.nodeId = nodeId;
        this.nodeAnalogNum = nodeAnalogNum;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * The only setter, so only the selection changes after construction.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
