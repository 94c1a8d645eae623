/*
 * Loads one node's history for the node history screen. deviceKey, nodeId and the begin and end
 * times go to a fresh DeviceNodeHisDataModel. The returned DeviceNodeHisData list or error text
 * goes to devicesNodeHisSuccess or devicesNodeHisFail on the view.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.activity.DeviceNodeItemHistoryDataActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.contract.DeviceNodeHisDataContract;
import dornera.com.cloudcontrol.model.DeviceNodeHisDataModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class DeviceNodeHisDataPresenter extends BasePresenter<DeviceNodeItemHistoryDataActivity> implements DeviceNodeHisDataContract.DeviceNodeHisDataPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new DeviceNodeHisDataModel());
    }

    /**
     * Uses the key "deviceNodeHisData", not the "deviceHisData" of the device-level presenters.
     * The lookup below must match it exactly.
     */
    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("deviceNodeHisData", models[0]);
        return map;
    }

    @Override
    public void getDeviceNodeHistoryData(String deviceKey, int nodeId, String beginTime, String endTime) {
        DeviceNodeHisDataModel devicesModel = (DeviceNodeHisDataModel) getModelMap().get("deviceNodeHisData");
        // The time strings pass through untouched, so their format is whatever the model expects.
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
}
