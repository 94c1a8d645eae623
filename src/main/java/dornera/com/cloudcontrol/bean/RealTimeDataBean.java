/*
 * Read-only snapshot of one device as parsed from the reply, with getters and no setters; unlike
 * Device.RealTimeDataBean, which has the same simple name, it is not Serializable.
 */
package dornera.com.cloudcontrol.bean;

import java.util.List;

/** Live state of one device: status, position and its points' values. */
public class RealTimeDataBean {

    private int deviceId;
    private String devname;
    private int status;
    private double lat;
    private double lng;
    private List<TermBean> terms;

    public int getDeviceId() {
        return deviceId;
    }

    public String getDevname() {
        return devname;
    }

    public int getStatus() {
        return status;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<TermBean> getTerms() {
        return terms;
    }
}
