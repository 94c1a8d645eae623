/*
 * Reads one point's configuration by its term id and writes it back with every editable field
 * passed separately. Each max comes before its min, so swapping two float arguments is not caught
 * by the compiler. Reads and writes each end in their own success or failure callback.
 */
package dornera.com.cloudcontrol.contract;

import dornera.com.cloudcontrol.bean.DeviceNode;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 监控点配置
 */
public interface DeviceNodeItemConfigInfoContract {

    interface DeviceNodeItemConfigInfoView extends IView {
        void deviceNodeConfigSuccess(DeviceNode deviceNode);

        void deviceNodeConfigFail(String info);

        void upDeviceNodeConfigSuccess(String info);

        void upDeviceNodeConfigFail(String info);
    }

    interface DeviceNodeItemConfigInfoPresenter {
        void getDeviceNodeConfig(int termId);

        void updateDeviceNodeConfig(int id, int nodeType, String termName, int digits,
                                    String tempName, String tag1, float tempMax, float tempMin,
                                    String humName, String tag2, float humMax, float humMin);
    }
}
