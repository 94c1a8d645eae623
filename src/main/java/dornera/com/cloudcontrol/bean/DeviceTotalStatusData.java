package dornera.com.cloudcontrol.bean;

/** Counts of the user's devices by status. */
public class DeviceTotalStatusData {

    private int alarmming;
    private int offline;
    private int online;

    public int getAlarmming() {
        return alarmming;
    }

    public int getOffline() {
        return offline;
    }

    public int getOnline() {
        return online;
    }
}
