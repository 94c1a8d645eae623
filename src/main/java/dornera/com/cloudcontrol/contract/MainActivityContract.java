/*
 * Pairs the main screen's view with a presenter that fetches the device status totals, delivered
 * as one DeviceTotalStatusData or a failure message.
 */
package dornera.com.cloudcontrol.contract;

import dornera.com.cloudcontrol.bean.DeviceTotalStatusData;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 主页
 */
public interface MainActivityContract {

    interface MainActivityView extends IView {
        void deviceTotalSuccess(DeviceTotalStatusData data);

        void deviceTotalFail(String message);
    }

    interface MainActivityPresenter {
        void getDeviceTotal();
    }
}
