package dornera.com.cloudcontrol.bean;

/** One entry of the device/area tree; pid is the parent's id. */
public class DeviceAreaTreeData {

    private int id;
    private int pid;
    private String devname;
    private int dtype;

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public String getDevname() {
        return devname;
    }

    public int getDtype() {
        return dtype;
    }
}
