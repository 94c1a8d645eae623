/*
 * Fetches the camera entries of one device for the video monitor screen. getVideos builds a
 * VideoMonitorModel via getModelMap under the "VideoMonitor" key. It passes that model the device
 * ID and a callback that forwards a DeviceCameraBean list or a hint string to the view.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.activity.VideoMonitorActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.DeviceCameraBean;
import dornera.com.cloudcontrol.contract.VideoMonitorContract;
import dornera.com.cloudcontrol.model.VideoMonitorModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class VideoMonitorPresenter extends BasePresenter<VideoMonitorActivity> implements VideoMonitorContract.VideoMonitorPresenter {

    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new VideoMonitorModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... model) {
        HashMap<String, IModel> modelMap = new HashMap<>();
        // This key starts with a capital letter and must match the lookup in getVideos exactly,
        // because HashMap keys are case-sensitive.
        modelMap.put("VideoMonitor",model[0]);
        return modelMap;
    }

    @Override
    public void getVideos(int deviceId) {
        ((VideoMonitorModel) getModelMap().get("VideoMonitor")).getVideos(deviceId, new VideoMonitorModel.DeviceCamerasInfoHint() {
            @Override
            public void successInfo(List<DeviceCameraBean> cameraBeen) {
                getIView().camerasSuccessInfo(cameraBeen);
            }

            @Override
            public void failInfo(String hint) {
                getIView().camerasFailInfo(hint);
            }
        });
    }
}
