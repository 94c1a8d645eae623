/*
 * Fetches the overall device status statistics and hands them to a callback on the main thread. An
 * unsuccessful envelope, an HTTP error or a network failure arrives as an error message instead.
 */
package dornera.com.cloudcontrol.model;

import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.base.BaseModel;
import dornera.com.cloudcontrol.bean.DeviceTotalStatusData;
import dornera.com.cloudcontrol.exception.ApiException;
import dornera.com.cloudcontrol.subscriber.CommonSubscriber;
import dornera.com.cloudcontrol.transformer.CommonTransformer;

public class MainActivityModel extends BaseModel {

    public interface DevicesTotalInfoHint {
        void totalSuccessInfo(DeviceTotalStatusData deviceTotalStatusData);
        void totalFailInfo(String error);
    }

    /**
     * 获取组态中设备总数据
     */
    public void getUserDeviceTotal(DevicesTotalInfoHint devicesTotalInfoHint) {
        // CommonTransformer sends the request off the main thread and unwraps the envelope, so
        // totalSuccessInfo receives only the data part.
        httpService.getDeviceTotalStatusData()
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<DeviceTotalStatusData>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(DeviceTotalStatusData deviceTotalStatusData) {
                        devicesTotalInfoHint.totalSuccessInfo(deviceTotalStatusData);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // super.onError logs the error first. A status error reaches the callback
                        // as "HTTP " followed by the code, for example "HTTP 500".
                        super.onError(ex);
                        devicesTotalInfoHint.totalFailInfo(ex.message);
                    }
                });
    }
}
