/*
 * Pairs the search screen's view with a presenter that fetches all devices and their live data.
 * Each is answered to the view as a list or as a fail message.
 */
package dornera.com.cloudcontrol.contract;

import java.util.List;

import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 搜索设备
 */
public interface SearchContract {

    interface SearchView extends IView {
        void devicesRealTimeDataSuccess(List<RealTimeDataBean> dataList);

        void devicesRealTimeDataFail(String info);

        void devicesSuccess(List<Device> devices);

        void devicesFail(String info);
    }

    interface SearchPresenter {
        void getDeviceRealTimeData();

        void getDevices();
    }
}
