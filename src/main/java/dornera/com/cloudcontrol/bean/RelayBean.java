/*
 * Read-only relay record with getters only; deviceId ties it to a device, and status cannot be
 * changed on this object.
 */
package dornera.com.cloudcontrol.bean;

/** One relay of a device. status: 1 on, 0 off. */
public class RelayBean {

    private int id;
    private String relayName;
    private int status;
    private int deviceId;

    public int getId() {
        return id;
    }

    public String getRelayName() {
        return relayName;
    }

    public int getStatus() {
        return status;
    }

    public int getDeviceId() {
        return deviceId;
    }
}
