/*
 * Carries one device in two shapes at once: whichever server filled it sets only its own group of
 * fields, and the other group keeps Java defaults (null, 0, 0.0). The appv3 lower-case fields are
 * read-only apart from deviceStatus, latitude and longitude, so they change only through
 * deserialization, while the older server's fields all have setters. termBeans starts as an empty
 * list, so callers can add to it without a null check. Because it implements Serializable, every
 * type it holds (DeviceNode, TermBean, RealTimeDataBean) must be Serializable too, or writing it
 * fails.
 */
package dornera.com.cloudcontrol.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One device. The lower-case members come from the appv3 server (Gson), the DeviceKey/NodeID
 * members from the older server (fastjson). Serializable, because it is passed in Intents.
 */
public class Device implements Serializable {

    private int id;
    private String devname;
    private String devaddr;
    /**
     * Null when the reply has no terms; unlike termBeans it has no default list.
     */
    private List<DeviceNode> terms;
    private int deviceStatus;
    /**
     * appv3 coordinates; lat and lng further down are the older server's pair, and nothing here
     * copies one into the other.
     */
    private double latitude;
    private double longitude;
    /**
     * These five settings have no setters; they match the parameters of updateDeviceConfig in
     * DeviceItemConfigInfoContract, and this object keeps the values it was parsed with.
     */
    private int savedateinterval;
    private int smsinterval;
    private int emailinterval;
    private int offlineinterval;
    private int smsalertmax;
    // Filled on the client from the real-time data, never by the server.
    private List<TermBean> termBeans = new ArrayList<>();

    private String deviceKey;
    private int nodeID;
    private String groupId;
    private String deviceName;
    private int nodeType;
    /**
     * Holds the nested Device.RealTimeDataBean, not the top-level RealTimeDataBean of this
     * package; the two share a simple name, so check which one an import brings in.
     */
    private List<RealTimeDataBean> realTimeData;
    private String deviceAddr;
    private double lng;
    private double lat;

    public int getId() {
        return id;
    }

    public String getDevname() {
        return devname;
    }

    public String getDevaddr() {
        return devaddr;
    }

    public List<DeviceNode> getTerms() {
        return terms;
    }

    /**
     * Returns the list itself, not a copy, so items the caller adds stay on this device.
     */
    public List<TermBean> getTermBeans() {
        return termBeans;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getSavedateinterval() {
        return savedateinterval;
    }

    public int getSmsinterval() {
        return smsinterval;
    }

    public int getEmailinterval() {
        return emailinterval;
    }

    public int getOfflineinterval() {
        return offlineinterval;
    }

    public int getSmsalertmax() {
        return smsalertmax;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public int getNodeID() {
        return nodeID;
    }

    public void setNodeID(int nodeID) {
        this.nodeID = nodeID;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public List<RealTimeDataBean> getRealTimeData() {
        return realTimeData;
    }

    public void setRealTimeData(List<RealTimeDataBean> realTimeData) {
        this.realTimeData = realTimeData;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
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

    /** One live value of the older server's device. */
    public static class RealTimeDataBean implements Serializable {

        private String dataName;
        /**
         * Kept as text, not a number, so any parsing is left to the reader.
         */
        private String dataValue;
        /**
         * Only the flag; the text of the alarm is in alarmMsg.
         */
        private boolean isAlarm;
        private String alarmMsg;

        public String getDataName() {
            return dataName;
        }

        public void setDataName(String dataName) {
            this.dataName = dataName;
        }

        public String getDataValue() {
            return dataValue;
        }

        public void setDataValue(String dataValue) {
            this.dataValue = dataValue;
        }

        public boolean isIsAlarm() {
            return isAlarm;
        }

        public void setIsAlarm(boolean isAlarm) {
            this.isAlarm = isAlarm;
        }

        public String getAlarmMsg() {
            return alarmMsg;
        }

        public void setAlarmMsg(String alarmMsg) {
            this.alarmMsg = alarmMsg;
        }
    }
}
