/*
 * Describes one point as parsed from the server: a temperature channel (tempName, tag1, tempMin to
 * tempMax) and a humidity channel (humName, tag2, humMin to humMax) plus display settings. It has
 * only getters; the parameters of updateDeviceNodeConfig in DeviceNodeItemConfigInfoContract
 * follow these fields. It must be Serializable because Device, which is Serializable, holds a list
 * of it.
 */
package dornera.com.cloudcontrol.bean;

import java.io.Serializable;

/** One monitoring point (terminal) of a device, with its names, units and limits. */
public class DeviceNode implements Serializable {

    private int id;
    private String termname;
    private int pos;
    private int nodeType;
    private boolean enabled;
    /**
     * Not applied by this class; the bounds are stored at full float precision.
     */
    private int digits;
    private String tempName;
    private String tag1;
    /**
     * The bounds are not checked here, so a min above its max is stored as sent.
     */
    private float tempMax;
    private float tempMin;
    private String humName;
    private String tag2;
    private float humMax;
    private float humMin;
    private int devId;

    public int getId() {
        return id;
    }

    public String getTermname() {
        return termname;
    }

    public int getPos() {
        return pos;
    }

    public int getNodeType() {
        return nodeType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getDigits() {
        return digits;
    }

    public String getTempName() {
        return tempName;
    }

    public String getTag1() {
        return tag1;
    }

    public float getTempMax() {
        return tempMax;
    }

    public float getTempMin() {
        return tempMin;
    }

    public String getHumName() {
        return humName;
    }

    public String getTag2() {
        return tag2;
    }

    public float getHumMax() {
        return humMax;
    }

    public float getHumMin() {
        return humMin;
    }

    public int getDevId() {
        return devId;
    }
}
