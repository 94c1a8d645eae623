/*
 * Reads and saves one device node's configuration through a DeviceNodeItemConfigInfoModel.
 * getDeviceNodeConfig delivers a single DeviceNode bean to deviceNodeConfigSuccess, and
 * updateDeviceNodeConfig delivers the model's reply text to upDeviceNodeConfigSuccess. A failure
 * in either goes to the matching Fail method with a message. Each call gets its own model from
 * getModelMap.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;

import dornera.com.cloudcontrol.activity.DeviceNodeItemConfigInfoActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.DeviceNode;
import dornera.com.cloudcontrol.contract.DeviceNodeItemConfigInfoContract;
import dornera.com.cloudcontrol.model.DeviceNodeItemConfigInfoModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class DeviceNodeItemConfigInfoPresenter extends BasePresenter<DeviceNodeItemConfigInfoActivity> implements DeviceNodeItemConfigInfoContract.DeviceNodeItemConfigInfoPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new DeviceNodeItemConfigInfoModel());
    }

    /**
     * Stores models[0] under "upDateDeviceNode", which both the read and the update look up. A
     * different key would leave the lookup null.
     */
    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("upDateDeviceNode", models[0]);
        return map;
    }

    @Override
    public void getDeviceNodeConfig(int id) {
        DeviceNodeItemConfigInfoModel devicesModel = (DeviceNodeItemConfigInfoModel) getModelMap().get("upDateDeviceNode");
        // Unlike the list lookups in the other presenters, this reply is one DeviceNode rather
        // than a list.
        devicesModel.getDeviceNodeConfig(id, new DeviceNodeItemConfigInfoModel.DeviceNodeConfigInfoHint() {
            @Override
            public void successInfo(DeviceNode bean) {
                getIView().deviceNodeConfigSuccess(bean);
            }

            @Override
            public void failInfo(String info) {
                getIView().deviceNodeConfigFail(info);
            }
        });
    }

    /**
     * All twelve values go to the model unchanged and in order. The four limits stay float
     * throughout.
     */
    @Override
    public void updateDeviceNodeConfig(int id, int nodeType, String termName, int digits, String tempName, String tag1, float tempMax, float tempMin, String humName, String tag2, float humMax, float humMin) {
        // Five of the arguments are String (termName, tempName, tag1, humName, tag2), so a swapped
        // pair in this call would still compile.
        DeviceNodeItemConfigInfoModel devicesModel = (DeviceNodeItemConfigInfoModel) getModelMap().get("upDateDeviceNode");
        devicesModel.updateDeviceNodeConfig(id, nodeType, termName, digits, tempName, tag1, tempMax, tempMin, humName, tag2, humMax, humMin, new DeviceNodeItemConfigInfoModel.UpdateDeviceNodeConfigInfoHint() {
            @Override
            public void successInfo(String dataInfo) {
                getIView().upDeviceNodeConfigSuccess(dataInfo);
            }

            @Override
            public void failInfo(String info) {
                getIView().upDeviceNodeConfigFail(info);
            }
        });
    }
}
