/*
 * Holds one timestamped reading of a point as Gson maps it: each @SerializedName ties a field to
 * the server's key, so a Java field may be renamed freely, while a changed annotation leaves that
 * field at its default. Getter names follow the keys, not the fields, as with getID and getNodeID.
 */
package dornera.com.cloudcontrol.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One history record of a point. The server's keys are capitalised; selected, temString and
 * humString are set on the client only.
 */
public class DeviceNodeHisData implements Serializable {

    @SerializedName("ID")
    private int id;
    @SerializedName("DeviceKey")
    private String deviceKey;
    @SerializedName("NodeID")
    private int nodeId;
    // "yyyy-MM-dd HH:mm:ss"
    @SerializedName("RecordTime")
    private String recordTime;
    /**
     * Parsed separately from RecordTime; nothing here keeps the two consistent.
     */
    @SerializedName("RecordTimeStamp")
    private long recordTimeStamp;
    @SerializedName("Tem")
    private double tem;
    @SerializedName("Hum")
    private double hum;
    @SerializedName("Lng")
    private double lng;
    @SerializedName("Lat")
    private double lat;
    @SerializedName("NodeType")
    private int nodeType;
    @SerializedName("Text")
    private String text;

    /**
     * Gson matches unannotated fields by their own names, so a reply carrying a "selected" key
     * would set this too.
     */
    private boolean selected;
    /**
     * Null until the client sets them; getTem and getHum still return the raw doubles.
     */
    private String temString;
    private String humString;

    public int getID() {
        return id;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public int getNodeID() {
        return nodeId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public long getRecordTimeStamp() {
        return recordTimeStamp;
    }

    public double getTem() {
        return tem;
    }

    public double getHum() {
        return hum;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public int getNodeType() {
        return nodeType;
    }

    public String getText() {
        return text;
    }

    /**
     * Named isSelect while the setter is setSelected, so bean-style tools do not pair them as one
     * property.
     */
    public boolean isSelect() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTemString() {
        return temString;
    }

    public void setTemString(String temString) {
        this.temString = temString;
    }

    public String getHumString() {
        return humString;
    }

    public void setHumString(String humString) {
        this.humString = humString;
    }
}
