/*
 * Lists a device's relays, switches one relay, and fetches real-time readings by device address,
 * each as a separate request. Every method calls the inherited httpService, runs the result
 * through CommonTransformer, subscribes a CommonSubscriber bound to the application context, and
 * returns at once. The listener passed in then receives the unwrapped payload through successInfo,
 * or, after CommonSubscriber's own error handling, the ApiException message through failInfo. A
 * relay change is not followed by a fresh relay list, so a caller wanting the new state must call
 * getDeviceRelays again after successInfo.
 */
package dornera.com.cloudcontrol.model;

import java.util.List;

import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.base.BaseModel;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.bean.RelayBean;
import dornera.com.cloudcontrol.exception.ApiException;
import dornera.com.cloudcontrol.subscriber.CommonSubscriber;
import dornera.com.cloudcontrol.transformer.CommonTransformer;

public class DeviceRelayModel extends BaseModel {

    public interface DeviceRealTimeDataInfoHint{
        void successInfo(List<RealTimeDataBean> resultList);
        void failInfo(String error);
    }
    /**
     * Receives the device's relays as RelayBean objects, as the userrelays endpoint returns them.
     */
    public interface DeviceRelayHint{
        void successInfo(List<RelayBean> resultList);
        void failInfo(String error);
    }
    /**
     * successInfo gets the server's String payload for the relay command; nothing here parses it.
     */
    public interface DeviceRelayActionHint{
        void successInfo(String resultList);
        void failInfo(String error);
    }

    /**
     * 获取设备继电器信息
     * @param deviceId 设备ID
     */
    

    public void getDeviceRelays(int deviceId, DeviceRelayHint deviceRelayHint) {
        httpService.getDeviceForRelay(deviceId)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<List<RelayBean>>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(List<RelayBean> resultList) {
                        deviceRelayHint.successInfo(resultList);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        deviceRelayHint.failInfo(ex.message);
                    }
                });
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

    /**
     * 设置继电器状态
     *
     * @param deviceId 设备ID
     * @param opt      操作
     * @param relayId  继电器tid
     */
    
    public void setRelayAction(int deviceId,
                               int opt,
                               int relayId,
                               DeviceRelayActionHint deviceRelayActionHint) {
        // deviceId, opt and relayId are passed unchanged as form fields, so opt carries whatever
        // operation code the server defines. This method neither checks that code nor confirms the
        // relay's new state.
        httpService.setDeviceForRelay(deviceId,
                opt,
                relayId )
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<String>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(String resultList) {
                        deviceRelayActionHint.successInfo(resultList);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        deviceRelayActionHint.failInfo(ex.message);
                    }
                });
    }
}
