/*
 * Fetches the camera list of one device and hands it to a callback on the main thread, or hands
 * over an error message if the request fails.
 */
package dornera.com.cloudcontrol.model;

import java.util.List;

import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.base.BaseModel;
import dornera.com.cloudcontrol.bean.DeviceCameraBean;
import dornera.com.cloudcontrol.exception.ApiException;
import dornera.com.cloudcontrol.subscriber.CommonSubscriber;
import dornera.com.cloudcontrol.transformer.CommonTransformer;

public class VideoMonitorModel extends BaseModel {

    public interface DeviceCamerasInfoHint {
        void successInfo(List<DeviceCameraBean> resultList);
        void failInfo(String error);
    }

    /**
     * 获取设备摄像头列表
     * @param deviceId 设备ID
     */
    public void getVideos(int deviceId, DeviceCamerasInfoHint deviceCamerasInfoHint) {
        // deviceId is passed through unchecked, and CommonTransformer unwraps the envelope off the
        // main thread.
        httpService.getDeviceCameras(deviceId)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<List<DeviceCameraBean>>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(List<DeviceCameraBean> resultList) {
                        deviceCamerasInfoHint.successInfo(resultList);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        // super.onError logs the error code, which the callback does not get.
                        deviceCamerasInfoHint.failInfo(ex.message);
                    }
                });
    }
}
