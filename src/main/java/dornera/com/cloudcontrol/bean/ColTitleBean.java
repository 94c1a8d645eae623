/*
 * Immutable column heading: its fields are set only in the constructor and have getters but no
 * setters, so a title cannot change after it is built.
 */
package dornera.com.cloudcontrol.bean;

/** Title of one print table column. nodeAnalogNum: 1 temperature, 2 humidity. */
public class ColTitleBean {

    private String nodeName;
    private String titleName;
    private int nodeId;
    /**
     * The constructor checks no range, so values other than 1 or 2 are stored unchanged.
     */
    private int nodeAnalogNum;

    public ColTitleBean(String nodeName, String titleName, int nodeId, int nodeAnalogNum) {
        this.nodeName = nodeName;
        this.titleName = titleName;
        this.nodeId = nodeId;
        this.nodeAnalogNum = nodeAnalogNum;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getTitleName() {
        return titleName;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getNodeAnalogNum() {
        return nodeAnalogNum;
    }
}
