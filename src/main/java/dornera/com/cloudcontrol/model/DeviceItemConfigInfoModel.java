/*
 * Saves a device's configuration by forwarding seven values to HttpService.updateDeviceConfig as
 * form fields, then reports the server's string result or the error message to an UpdateHint.
 */
package dornera.com.cloudcontrol.model;

import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.base.BaseModel;
import dornera.com.cloudcontrol.exception.ApiException;
import dornera.com.cloudcontrol.subscriber.CommonSubscriber;
import dornera.com.cloudcontrol.transformer.CommonTransformer;

public class DeviceItemConfigInfoModel extends BaseModel {

    /**
     * successInfo receives the String payload of the server's BaseHttpResult, despite its
     * parameter name. failInfo receives ApiException.message.
     */
    public interface UpdateHint{
        void successInfo(String resultList);
        void failInfo(String error);
    }
    /**
     * 修改设备配置参数
     *
     * @param id               设备ID
     * @param name             设备描述
     * @param savedateinterval 数据保存间隔
     * @param smsinterval      短信告警间隔
     * @param emailinterval    邮件告警静默时间
     * @param offlineinterval  离线告警间隔
     * @param smsalertmax      告警短信接收个数
     */
    
    public void updateDeviceConfig(int id,
                                   String name,
                                   int savedateinterval,
                                   int smsinterval,
                                   int emailinterval,
                                   int offlineinterval,
                                   int smsalertmax, UpdateHint updateHint) {
        // Arguments are matched by position, and five of them are plain ints. Reordering them here
        // would still compile but would send values under the wrong field names.
        httpService.updateDeviceConfig(id,
                name,
                savedateinterval,
                smsinterval,
                emailinterval,
                offlineinterval,
                smsalertmax)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<String>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(String resultList) {
                        updateHint.successInfo(resultList);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // Base error handling runs before the listener is told of the failure.
                        super.onError(ex);
                        updateHint.failInfo(ex.message);
                    }
                });
    }
}
