/*
 * Drives the relay control screen with three requests through a DeviceRelayModel: the relay list
 * for a device id, the real-time readings for a device address, and a relay action. Each callback
 * goes one-to-one to a view method (deviceRelays, devicesRealTimeData or relayAction, with Success
 * or Fail). The presenter holds no state, since getModelMap builds a new model on each call.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.activity.DeviceRelayControlActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.bean.RelayBean;
import dornera.com.cloudcontrol.contract.DeviceRelayContract;
import dornera.com.cloudcontrol.model.DeviceRelayModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class DeviceRelayPresenter extends BasePresenter<DeviceRelayControlActivity> implements DeviceRelayContract.DeviceRelayPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new DeviceRelayModel());
    }

    /**
     * Stores models[0] under "deviceRelay", which all three requests read back. Renaming the key
     * in one place makes the lookup return null and the following model call throw
     * NullPointerException.
     */
    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("deviceRelay", models[0]);
        return map;
    }

    @Override
    public void getDeviceRelays(int id) {
        DeviceRelayModel devicesModel = (DeviceRelayModel) getModelMap().get("deviceRelay");
        // The relay list arrives as RelayBean rows and goes straight to deviceRelaysSuccess.
        devicesModel.getDeviceRelays(id, new DeviceRelayModel.DeviceRelayHint() {
            @Override
            public void successInfo(List<RelayBean> beanList) {
                getIView().deviceRelaysSuccess(beanList);
            }

            @Override
            public void failInfo(String info) {
                getIView().deviceRelaysFail(info);
            }
        });
    }

    @Override
    public void getDeviceRealTimeDataByDevAddress(String address) {
        // This is the same address lookup as in DeviceItemInfoPresenter, but it is served by
        // DeviceRelayModel and its own hint type.
        DeviceRelayModel devicesModel = (DeviceRelayModel) getModelMap().get("deviceRelay");
        devicesModel.getDeviceRealTimeDataByDevAddress(address, new DeviceRelayModel.DeviceRealTimeDataInfoHint() {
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

    /**
     * deviceId, opt and relayId go to the model unchanged, and the reply text goes to
     * relayActionSuccess or relayActionFail.
     */
    @Override
    public void setRelayAction(int deviceId, int opt, int relayId) {
        DeviceRelayModel devicesModel = (DeviceRelayModel) getModelMap().get("deviceRelay");
        devicesModel.setRelayAction(deviceId,opt, relayId, new DeviceRelayModel.DeviceRelayActionHint() {
            @Override
            public void successInfo(String info) {
                getIView().relayActionSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().relayActionFail(info);
            }
        });
    }
}
