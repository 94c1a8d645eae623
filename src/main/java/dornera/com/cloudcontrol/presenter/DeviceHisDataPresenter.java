/*
 * Serves the device history data screen by sending two requests to a DeviceNodeHisDataModel: a
 * node's history over a time range, and a device's node list. Each model callback goes to the
 * matching success or fail method of the attached view. Every request calls getModelMap, which
 * builds a fresh model and map, so no model state is kept between calls.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.activity.DeviceItemHistoryDataActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.contract.DeviceHisDataContract;
import dornera.com.cloudcontrol.model.DeviceNodeHisDataModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class DeviceHisDataPresenter extends BasePresenter<DeviceItemHistoryDataActivity> implements DeviceHisDataContract.DeviceNodeHisDataPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new DeviceNodeHisDataModel());
    }

    /**
     * Stores only models[0] under the key "deviceHisData". The lookups below use that same key, so
     * renaming it in one place makes get return null and the next model call throw
     * NullPointerException.
     */
    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("deviceHisData", models[0]);
        return map;
    }

    @Override
    public void getDeviceNodeHistoryData(String deviceKey, int nodeId, String beginTime, String endTime) {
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
        // This uses the same model as the history request, but the device list arrives through
        // DevicesInfoHint.
        DeviceNodeHisDataModel devicesModel = (DeviceNodeHisDataModel) getModelMap().get("deviceHisData");
        devicesModel.getDevice(id, new DeviceNodeHisDataModel.DevicesInfoHint() {
            @Override
            public void successInfo(List<Device> beanList) {
                getIView().devicesSuccess(beanList);
            }

            @Override
            public void failInfo(String info) {
                getIView().devicesFail(info);
            }
        });
    }
}
