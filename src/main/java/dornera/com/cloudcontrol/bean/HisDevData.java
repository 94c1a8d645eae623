/*
 * A mutable history record with a setter for every field, plus a clone that copies it field by
 * field so a screen can change a copy, such as its select flag, without touching the record it
 * came from.
 */
package dornera.com.cloudcontrol.bean;

/**
 * One history record of the older server (fastjson, so setters are needed). select is set on the
 * client only.
 */
public class HisDevData implements Cloneable {

    /**
     * A String here, whereas DeviceNodeHisData keeps its ID as an int.
     */
    private String ID;
    private int nodeID;
    // "yyyy-MM-dd HH:mm:ss"
    private String recordTime;
    /**
     * Set separately from recordTime; the setters keep no link between the two.
     */
    private long recordTimeStamp;
    private double tem;
    private double hum;
    private double lng;
    private double lat;
    /**
     * Stored as given; this class does not convert lng and lat by it.
     */
    private int coordinateType;
    private String deviceName;
    private boolean select;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getNodeID() {
        return nodeID;
    }

    public void setNodeID(int nodeID) {
        this.nodeID = nodeID;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public long getRecordTimeStamp() {
        return recordTimeStamp;
    }

    public void setRecordTimeStamp(long recordTimeStamp) {
        this.recordTimeStamp = recordTimeStamp;
    }

    public double getTem() {
        return tem;
    }

    public void setTem(double tem) {
        this.tem = tem;
    }

    public double getHum() {
        return hum;
    }

    public void setHum(double hum) {
        this.hum = hum;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** A shallow copy (all fields are primitives or Strings). */
    @Override
    public Object clone() {
        HisDevData data = null;
        try {
            // Object.clone copies every field, select included, so the copy starts with the same
            // selection state.
            data = (HisDevData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Callers must cast the Object result back to HisDevData.
        return data;
    }
}
