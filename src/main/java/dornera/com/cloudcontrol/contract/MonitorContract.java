/*
 * Declares the monitor screen's view and presenter pair. The presenter fetches the live data, all
 * devices, the devices of one area, and the ids of devices that have cameras. Each result comes
 * back to the view either as the data, with camera ids as an int array, or as a fail message.
 */
package dornera.com.cloudcontrol.contract;

import java.util.List;

import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 监控
 */
public interface MonitorContract {

    interface MonitorView extends IView {
        void devicesRealTimeDataSuccess(List<RealTimeDataBean> dataList);

        void devicesRealTimeDataFail(String msg);

        void devicesSuccess(List<Device> devices);

        void devicesFail(String msg);

        void cameraSuccessInfo(int[] deviceIds);

        void cameraFailInfo(String msg);

        void areaDevicesSuccess(List<Device> devices);

        void areaDevicesFail(String msg);
    }

    interface MonitorPresenter {
        void getDeviceRealTimeData();

        void getDevices();

        void getCameraDeviceIds();

        void getDevicesForArea(int areaId);
    }
}
