/*
 * Sends a device's edited name and five interval or limit settings in one call, then reports the
 * outcome to the view as a success or failure message string.
 */
package dornera.com.cloudcontrol.contract;

import dornera.com.cloudcontrol.mvp.IView;

/**
 * 设备配置
 */
public interface DeviceItemConfigInfoContract {

    interface DeviceItemConfigInfoView extends IView {
        void upDeviceConfigSuccess(String info);

        void upDeviceConfigFail(String info);
    }

    interface DeviceItemConfigInfoPresenter {
        void updateDeviceConfig(int id, String name, int saveDateInterval, int smsInterval,
                                int emailInterval, int offlineInterval, int smsAlertMax);
    }
}
