/*
 * Getters for the URL strings of each server endpoint used: test, login, notifications, device
 * groups, device data and params, history query, insert, update and delete, relays, data transfer
 * and soft params.
 */
package dornera.com.cloudcontrol.bean;

public interface URLInterface {
    public String getTestUrl();

    public String getLoginUrl();

    public String getNotificationUrl();

    public String getUserDeviceGroupsUrl();

    public String getDeviceDataUrl();

    public String getDeviceParamList();

    public String getQueryHistoryList();

    public String getInsertHistoryData();

    public String getUpdateHistoryData();

    public String getDeleteHistoryData();

    public String getDeviceParam();

    public String getWriteDeviceParam();

    public String getRelays();

    public String getSetRelays();

    public String getTransdata();

    public String getDeviceSoftParam();

    public String getSetDeviceSoftParam();
}
