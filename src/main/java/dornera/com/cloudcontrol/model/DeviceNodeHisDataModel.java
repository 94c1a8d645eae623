/*
 * Wraps four independent server calls: history for one point of a device over a time range,
 * deletion of history entries, the device's sensor list, and real-time readings by device address.
 * Every method takes a listener, starts the request on the inherited httpService and passes it
 * through CommonTransformer, so the subscriber sees only the unwrapped payload; the method then
 * returns at once. Success forwards that payload to the listener's successInfo. Failure first runs
 * CommonSubscriber's own onError, then passes the exception message to failInfo. Each listener
 * interface is nested here, so it is a distinct type from the same-shaped ones in other model
 * classes.
 */
package dornera.com.cloudcontrol.model;

import java.util.List;

import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.base.BaseModel;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.exception.ApiException;
import dornera.com.cloudcontrol.subscriber.CommonSubscriber;
import dornera.com.cloudcontrol.transformer.CommonTransformer;

public class DeviceNodeHisDataModel extends BaseModel{

    /**
     * Receives the history rows exactly as the server returned them; this class does no sorting or
     * filtering.
     */
    public interface DeviceNodeHisDataHint{
        void successInfo(List<DeviceNodeHisData> resultList);
        void failInfo(String error);
    }

    /**
     * 根据设备和监控点ID获取该节点数据
     *
     * @param deviceKey 设备ID
     * @param nodeId    监控点ID
     * @param beginTime 起始时间
     * @param endTime   结束时间
     */

    public void getDeviceNodeHisData(String deviceKey,
                                     int nodeId,
                                     String beginTime,
                                     String endTime,
                                     DeviceNodeHisDataHint deviceNodeHisDataHint) {
        // The fifth argument fixes isAlarmData at -1 for every request from here. nodeId, boxed
        // from int, is always sent.
        httpService.getDeviceNodeHistory(deviceKey,
                nodeId,
                beginTime,
                endTime,
                -1)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<List<DeviceNodeHisData>>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(List<DeviceNodeHisData> resultList) {
                        deviceNodeHisDataHint.successInfo(resultList);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        deviceNodeHisDataHint.failInfo(ex.message);
                    }
                });
    }

    /**
     * successInfo gets the string payload of the delete response, despite the parameter name
     * resultList.
     */
    public interface DelHistoryHint{
        void successInfo(String resultList);
        void failInfo(String error);
    }

    /**
     * 删除历史数据
     *
     * @param ids 数据ID
     */
    
    public void delHistoryData(String ids,DelHistoryHint delHistoryHint) {
        // ids goes unchanged into the single ids form field. Any joining of several IDs into one
        // string is therefore up to the caller.
        httpService.delHisDataById(ids)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<String>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(String resultList) {
                        delHistoryHint.successInfo(resultList);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        delHistoryHint.failInfo(ex.message);
                    }
                });
    }


    public interface DevicesInfoHint{
        void successInfo(List<Device> resultList);
        void failInfo(String error);
    }

    /**
     * Makes the same request, with the same callbacks, as the getDevice methods of the other
     * models, but reports through this class's own DevicesInfoHint.
     */
    public void getDevice(int deviceId, DevicesInfoHint devicesInfoHint) {
        httpService.getDeviceForNode(deviceId)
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

    public interface DeviceRealTimeDataInfoHint{
        void successInfo(List<RealTimeDataBean> resultList);
        void failInfo(String error);
    }

    /**
     * 根据设备地址获取设备实时信息
     * @param devAddress 设备地址
     */

    public void getDeviceRealTimeDataByDevAddress(String devAddress,DeviceRealTimeDataInfoHint deviceRealTimeDataInfoHint) {
        httpService.getDeviceRealTimeDataByDevAddress(devAddress)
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

}
