/*
 * Groups devices under a group id and name; the list starts empty so callers can add devices at
 * once, and getDevices returns that same list for filling in place.
 */
package dornera.com.cloudcontrol.bean;

import java.util.ArrayList;
import java.util.List;

/** A device group of the older server. devices is filled on the client (InfoLab). */
public class GroupDevice {

    private String groupId;
    private String groupName;
    private List<Device> devices = new ArrayList<>();

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Device> getDevices() {
        return devices;
    }

    /**
     * Replaces the list; passing null brings back the null case the initial empty list avoids.
     */
    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }
}
