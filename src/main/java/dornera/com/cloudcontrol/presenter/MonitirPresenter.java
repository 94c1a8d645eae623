/*
 * Loads data for the monitor fragment through a MonitorModel. It fetches live device readings, the
 * device list, the IDs of camera devices, and the devices of one area. Each request builds a fresh
 * model via getModelMap under the "monitor" key. It then passes a one-off callback that forwards
 * either the result or a hint string to a request-specific view method. No state is kept between
 * requests.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.contract.MonitorContract;
import dornera.com.cloudcontrol.fragment.MonitorFragment;
import dornera.com.cloudcontrol.model.MonitorModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class MonitirPresenter extends BasePresenter<MonitorFragment> implements MonitorContract.MonitorPresenter {

    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new MonitorModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... baseModels) {
        HashMap<String, IModel> modelMap = new HashMap<>();
        // Extra arguments are ignored and an empty call throws ArrayIndexOutOfBoundsException.
        // Each request method below depends on this exact "monitor" key.
        modelMap.put("monitor",baseModels[0]);
        return modelMap;
    }

    @Override
    public void getDeviceRealTimeData() {
        ((MonitorModel) getModelMap().get("monitor")).getDeviceRealTimeData(new MonitorModel.DeviceRealTimeDataInfoHint() {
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
        ((MonitorModel) getModelMap().get("monitor")).getDevices(new MonitorModel.DevicesInfoHint() {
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
    public void getCameraDeviceIds() {
        ((MonitorModel) getModelMap().get("monitor")).getCameraDeviceIds(new MonitorModel.CameraDevideIdsInfoHint() {
            @Override
            public void successInfo(int[] deviceIds) {
                getIView().cameraSuccessInfo(deviceIds);
            }

            @Override
            public void failInfo(String hint) {
                getIView().cameraFailInfo(hint);
            }
        });
    }

    @Override
    public void getDevicesForArea(int areaId) {
        ((MonitorModel) getModelMap().get("monitor")).getDevicesForArea(areaId, new MonitorModel.DevicesForAreaInfoHint() {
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
