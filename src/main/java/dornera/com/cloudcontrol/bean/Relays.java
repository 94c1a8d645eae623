/*
 * Mutable relay record with a setter for each field, so a setter-based parser can fill it; status
 * and deviceStatus are plain ints and are not range-checked, so other codes pass through
 * unchanged.
 */
package dornera.com.cloudcontrol.bean;

/** One relay of the older server. status: 1 on, 0 off; deviceStatus: 2 running, 1 offline. */
public class Relays {

    private String deviceKey;
    private int relayID;
    private int status;
    /**
     * Spelled realyName, so a JSON mapper that goes by setter names looks for that spelling.
     */
    private String realyName;
    private int deviceStatus;

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public int getRelayID() {
        return relayID;
    }

    public void setRelayID(int relayID) {
        this.relayID = relayID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRealyName() {
        return realyName;
    }

    public void setRealyName(String realyName) {
        this.realyName = realyName;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
