/*
 * Loads the data behind the device map: the real-time column, the device groups and the devices of
 * one area. Each method sends one request and lets CommonTransformer unwrap the envelope on an io
 * thread. It then passes either the list or the error message to its own callback on the main
 * thread. The calls share no state, so they can run in any order or at the same time. MonitorModel
 * and SearchModel make the same first two requests.
 */
package dornera.com.cloudcontrol.model;

import java.util.List;

import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.base.BaseModel;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.exception.ApiException;
import dornera.com.cloudcontrol.subscriber.CommonSubscriber;
import dornera.com.cloudcontrol.transformer.CommonTransformer;

public class MapForDeviceModel extends BaseModel {

    public interface DeviceRealTimeDataInfoHint {
        void successInfo(List<RealTimeDataBean> resultList);
        void failInfo(String error);
    }

    public interface DevicesInfoHint {
        void successInfo(List<Device> resultList);
        void failInfo(String error);
    }

    public interface DevicesForAreaInfoHint {
        void successInfo(List<Device> resultList);
        void failInfo(String error);
    }

    /**
     * 获取实时栏【组态】
     */
    public void getDeviceRealTimeData(DeviceRealTimeDataInfoHint deviceRealTimeDataInfoHint) {
        // The result is not cached, so each call makes a new request.
        httpService.getDeviceRealTimeData()
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<List<RealTimeDataBean>>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(List<RealTimeDataBean> resultList) {
                        deviceRealTimeDataInfoHint.successInfo(resultList);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        deviceRealTimeDataInfoHint.failInfo(ex.message);
                    }
                });
    }

    /**
     * 获取组态中设备分组
     */
    public void getDevices(DevicesInfoHint devicesInfoHint) {
        // The groups come back as a flat List of Device, in the order the reply gives them.
        httpService.getDevicesGroup()
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<List<Device>>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(List<Device> resultList) {
                        devicesInfoHint.successInfo(resultList);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        devicesInfoHint.failInfo(ex.message);
                    }
                });
    }

    /**
     * 根据区域ID获取设备
     * @param areaId 区域ID
     */
    public void getDevicesForArea(int areaId, DevicesForAreaInfoHint devicesForAreaInfoHint) {
        // areaId goes to the service as it is, with no range check here. The callback does not
        // receive the id, so a caller that sends several requests must track which area it asked
        // for last.
        httpService.getDevicesForAreaByAreaId(areaId)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<List<Device>>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(List<Device> resultList) {
                        devicesForAreaInfoHint.successInfo(resultList);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        // Calling super first logs the error code, which the callback does not
                        // receive.
                        devicesForAreaInfoHint.failInfo(ex.message);
                    }
                });
    }
}
