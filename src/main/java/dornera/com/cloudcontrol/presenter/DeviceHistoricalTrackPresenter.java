/*
 * Serves the historical track screen with two requests through a DeviceHistoricalTrackModel: node
 * history between a begin and an end time, and a device's node list. Results go to the view's
 * deviceHistoricalTrack or devices success and fail methods. getModelMap builds the model anew on
 * each call, so the two requests share no model instance.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.activity.DeviceHistoricalTrackActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.contract.DeviceHistoricalTrackContract;
import dornera.com.cloudcontrol.model.DeviceHistoricalTrackModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class DeviceHistoricalTrackPresenter extends BasePresenter<DeviceHistoricalTrackActivity> implements DeviceHistoricalTrackContract.DeviceHistoricalTrackPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new DeviceHistoricalTrackModel());
    }

    /**
     * Keys the single model as "deviceHistoricalTrack". Both lookups depend on this exact string,
     * and a mismatch gives a null model and a NullPointerException on the next call.
     */
    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("deviceHistoricalTrack", models[0]);
        return map;
    }

    @Override
    public void getDeviceNodeHistoryData(String deviceKey, int nodeId, String beginTime, String endTime) {
        DeviceHistoricalTrackModel devicesModel = (DeviceHistoricalTrackModel) getModelMap().get("deviceHistoricalTrack");
        // History rows reuse the DeviceNodeHisData bean but go to deviceHistoricalTrackSuccess,
        // not to the history screen's callbacks.
        devicesModel.getDeviceNodeHisData(deviceKey, nodeId, beginTime, endTime, new DeviceHistoricalTrackModel.DeviceNodeHisDataHint() {
            @Override
            public void successInfo(List<DeviceNodeHisData> beanList) {
                getIView().deviceHistoricalTrackSuccess(beanList);
            }

            @Override
            public void failInfo(String info) {
                getIView().deviceHistoricalTrackFail(info);
            }
        });
    }

    @Override
    public void getDeviceNodes(int id) {
        DeviceHistoricalTrackModel devicesModel = (DeviceHistoricalTrackModel) getModelMap().get("deviceHistoricalTrack");
        devicesModel.getDevice(id, new DeviceHistoricalTrackModel.DevicesInfoHint() {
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
