/*
 * Backs the device detail screen with two lookups through a DeviceItemInfoModel: the node list for
 * a device id, and the real-time readings for a device address. Each success list or failure text
 * goes straight to the matching devices or devicesRealTimeData callback on the view. Each call
 * builds its own model through getModelMap.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.activity.DeviceItemInfoActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.contract.DeviceItemInfoContract;
import dornera.com.cloudcontrol.model.DeviceItemInfoModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class DeviceItemInfoPresenter extends BasePresenter<DeviceItemInfoActivity> implements DeviceItemInfoContract.DeviceItemInfoPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new DeviceItemInfoModel());
    }

    /**
     * Only models[0] is kept, under "deviceNode". Both getDeviceNodes and
     * getDeviceRealTimeDataByDevAddress look up that key.
     */
    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("deviceNode", models[0]);
        return map;
    }

    @Override
    public void getDeviceNodes(int id) {
        // The cast relies on getModelMap placing a DeviceItemInfoModel under this key.
        DeviceItemInfoModel devicesModel = (DeviceItemInfoModel) getModelMap().get("deviceNode");
        devicesModel.getDevice(id, new DeviceItemInfoModel.DevicesInfoHint() {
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

    @Override
    public void getDeviceRealTimeDataByDevAddress(String address) {
        // The address string goes to the model unchanged, and the readings arrive as
        // RealTimeDataBean rows.
        DeviceItemInfoModel devicesModel = (DeviceItemInfoModel) getModelMap().get("deviceNode");
        devicesModel.getDeviceRealTimeDataByDevAddress(address, new DeviceItemInfoModel.DeviceRealTimeDataInfoHint() {
            @Override
            public void successInfo(List<RealTimeDataBean> beanList) {
                getIView().devicesRealTimeDataSuccess(beanList);
            }

            @Override
            public void failInfo(String info) {
                getIView().devicesRealTimeDataFail(info);
            }
        });
    }
}
