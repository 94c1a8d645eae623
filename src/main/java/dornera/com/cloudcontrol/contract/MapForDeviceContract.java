/*
 * Declares the map screen's view and presenter pair. The presenter fetches all devices, the
 * devices of one area by area id, and the live data. For each of the three the view has a success
 * callback with the list and a fail callback with a message.
 */
package dornera.com.cloudcontrol.contract;

import java.util.List;

import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 地图
 */
public interface MapForDeviceContract {

    interface MapForDeviceView extends IView {
        void devicesRealTimeDataSuccess(List<RealTimeDataBean> dataList);

        void devicesRealTimeDataFail(String msg);

        void devicesSuccess(List<Device> devices);

        void devicesFail(String msg);

        void areaDevicesSuccess(List<Device> devices);

        void areaDevicesFail(String msg);
    }

    interface MapForDevicePresenter {
        void getDeviceRealTimeData();

        void getDevices();

        void getDevicesForArea(int areaId);
    }
}
