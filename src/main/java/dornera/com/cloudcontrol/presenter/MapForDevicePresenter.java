/*
 * Loads data for the map fragment: live readings for devices, the full device list, and the
 * devices of one area. Each request takes a new MapForDeviceModel from getModelMap under the
 * "mapDevice" key. It hands the model an anonymous callback that forwards the result list or a
 * hint string to a view method specific to that request. Requests share no state in this class, so
 * they can be issued in any order.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.contract.MapForDeviceContract;
import dornera.com.cloudcontrol.fragment.MapFragment;
import dornera.com.cloudcontrol.model.MapForDeviceModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class MapForDevicePresenter extends BasePresenter<MapFragment> implements MapForDeviceContract.MapForDevicePresenter {

    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new MapForDeviceModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... baseModels) {
        HashMap<String, IModel> modelMap = new HashMap<>();
        // Only baseModels[0] is used. The key must match the three lookups below.
        modelMap.put("mapDevice",baseModels[0]);
        return modelMap;
    }

    @Override
    public void getDeviceRealTimeData() {
        ((MapForDeviceModel) getModelMap().get("mapDevice")).getDeviceRealTimeData(new MapForDeviceModel.DeviceRealTimeDataInfoHint() {
            @Override
            public void successInfo(List<RealTimeDataBean> realTimeDataBeen) {
                getIView().devicesRealTimeDataSuccess(realTimeDataBeen);
            }

            @Override
            public void failInfo(String hint) {
                getIView().devicesRealTimeDataFail(hint);
            }
        });
    }

    @Override
    public void getDevices() {
        ((MapForDeviceModel) getModelMap().get("mapDevice")).getDevices(new MapForDeviceModel.DevicesInfoHint() {
            @Override
            public void successInfo(List<Device> devices) {
                getIView().devicesSuccess(devices);
            }

            @Override
            public void failInfo(String hint) {
                getIView().devicesFail(hint);
            }
        });
    }

    @Override
    public void getDevicesForArea(int areaId) {
        ((MapForDeviceModel) getModelMap().get("mapDevice")).getDevicesForArea(areaId, new MapForDeviceModel.DevicesForAreaInfoHint() {
            @Override
            public void successInfo(List<Device> devices) {
                getIView().areaDevicesSuccess(devices);
            }

            @Override
            public void failInfo(String hint) {
                getIView().areaDevicesFail(hint);
            }
        });
    }
}
