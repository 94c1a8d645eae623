/*
 * Saves a device's configuration. updateDeviceConfig hands the id, the name and the five interval
 * and alert values to a new DeviceItemConfigInfoModel. The model's reply text reaches the view
 * through upDeviceConfigSuccess or upDeviceConfigFail.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;

import dornera.com.cloudcontrol.activity.DeviceItemConfigInfoActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.contract.DeviceItemConfigInfoContract;
import dornera.com.cloudcontrol.model.DeviceItemConfigInfoModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class DeviceItemConfigInfoPresenter extends BasePresenter<DeviceItemConfigInfoActivity> implements DeviceItemConfigInfoContract.DeviceItemConfigInfoPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new DeviceItemConfigInfoModel());
    }

    /**
     * Stores models[0] under "upDateDevice", the key updateDeviceConfig reads back. Any further
     * entries in models are ignored.
     */
    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("upDateDevice", models[0]);
        return map;
    }

    @Override
    public void updateDeviceConfig(int id, String name, int saveDateInterval, int smsInterval, int emailInterval, int offlineInterval, int smsAlertMax) {
        DeviceItemConfigInfoModel devicesModel = (DeviceItemConfigInfoModel) getModelMap().get("upDateDevice");
        // The arguments keep their order. saveDateInterval through smsAlertMax are all int, so
        // swapping two of them still compiles without error.
        devicesModel.updateDeviceConfig(id, name, saveDateInterval, smsInterval, emailInterval, offlineInterval, smsAlertMax, new DeviceItemConfigInfoModel.UpdateHint() {
            @Override
            public void successInfo(String dataInfo) {
                getIView().upDeviceConfigSuccess(dataInfo);
            }

            @Override
            public void failInfo(String info) {
                getIView().upDeviceConfigFail(info);
            }
        });
    }
}
