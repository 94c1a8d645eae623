/*
 * Supports the Bluetooth print screen for a node, using a DeviceNodeHisDataModel stored under
 * "deviceNodeHisDataPrint". It fetches a node's history over a time range and deletes history
 * records. Results go to devicesNodeHisSuccess or delHisDataSuccess on the view, and errors go to
 * the matching Fail methods as text.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.activity.BluetoothPrintForNodeActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.contract.DeviceNodeHisDataPrintContract;
import dornera.com.cloudcontrol.model.DeviceNodeHisDataModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class DeviceNodePrintHisDataPresenter extends BasePresenter<BluetoothPrintForNodeActivity> implements DeviceNodeHisDataPrintContract.DeviceNodeHisDataPrintPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new DeviceNodeHisDataModel());
    }

    /**
     * Only the first model is stored. getDeviceNodeHistoryData and delHistoryData both look it up
     * by the same key, so the string must stay the same in all three places.
     */
    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("deviceNodeHisDataPrint", models[0]);
        return map;
    }

    @Override
    public void getDeviceNodeHistoryData(String deviceKey, int nodeId, String beginTime, String endTime) {
        DeviceNodeHisDataModel devicesModel = (DeviceNodeHisDataModel) getModelMap().get("deviceNodeHisDataPrint");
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

    /**
     * ids is handed to the model as a single string, unchanged.
     */
    @Override
    public void delHistoryData(String ids) {
        DeviceNodeHisDataModel devicesModel = (DeviceNodeHisDataModel) getModelMap().get("deviceNodeHisDataPrint");
        // Deletion replies with a String through DelHistoryHint, while the fetch replies with a
        // DeviceNodeHisData list.
        devicesModel.delHistoryData(ids, new DeviceNodeHisDataModel.DelHistoryHint() {
            @Override
            public void successInfo(String dataInfo) {
                getIView().delHisDataSuccess(dataInfo);
            }

            @Override
            public void failInfo(String info) {
                getIView().delHisDataFail(info);
            }
        });
    }
}
