/*
 * Pairs the video screen's view with a presenter that fetches one device's cameras by device id,
 * answered as a camera list or a fail message.
 */
package dornera.com.cloudcontrol.contract;

import java.util.List;

import dornera.com.cloudcontrol.bean.DeviceCameraBean;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 视频监控
 */
public interface VideoMonitorContract {

    interface VideoMonitorView extends IView {
        void camerasSuccessInfo(List<DeviceCameraBean> list);

        void camerasFailInfo(String info);
    }

    interface VideoMonitorPresenter {
        void getVideos(int deviceId);
    }
}
