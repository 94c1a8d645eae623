/*
 * Feeds the Bluetooth print screen for a device with node history. getDeviceNodeHistoryData passes
 * the device key, node id and time range to a new DeviceNodeHisDataModel. It then hands the list
 * or the error text to the view's devicesNodeHisSuccess or devicesNodeHisFail.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.activity.BluetoothPrintForDeviceActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.contract.DeviceHisDataContract;
import dornera.com.cloudcontrol.model.DeviceNodeHisDataModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class DeviceHisDataPrintPresenter extends BasePresenter<BluetoothPrintForDeviceActivity> implements DeviceHisDataContract.DeviceNodeHisDataPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new DeviceNodeHisDataModel());
    }

    /**
     * Only the first model is kept, under "deviceHisData", which is the key the lookup in
     * getDeviceNodeHistoryData expects. At least one model must be passed.
     */
    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("deviceHisData", models[0]);
        return map;
    }

    @Override
    public void getDeviceNodeHistoryData(String deviceKey, int nodeId, String beginTime, String endTime) {
        // The cast holds because getModelMap supplies a DeviceNodeHisDataModel under this key.
        DeviceNodeHisDataModel devicesModel = (DeviceNodeHisDataModel) getModelMap().get("deviceHisData");
        devicesModel.getDeviceNodeHisData(deviceKey, nodeId, beginTime, endTime, new DeviceNodeHisDataModel.DeviceNodeHisDataHint() {
            @Override
            public void successInfo(List<DeviceNodeHisData> beanList) {
                getIView().devicesNodeHisSuccess(beanList);
            }

            @Override
            public void failInfo(String info) {
                getIView().devicesNodeHisFail(info);
            }
        });
    }

    @Override
    public void getDeviceNodes(int id) {

    }
}
