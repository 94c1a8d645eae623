/*
 * Pairs a view and a presenter for a history screen: the presenter loads a device's points and a
 * point's readings between two times, and each request answers through one success or failure
 * callback on the view.
 */
package dornera.com.cloudcontrol.contract;

import java.util.List;

import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 设备历史数据
 */
public interface DeviceHisDataContract {

    interface DeviceNodeHisDataView extends IView {
        void devicesNodeHisSuccess(List<DeviceNodeHisData> dataList);

        void devicesNodeHisFail(String info);

        void devicesSuccess(List<Device> deviceList);

        void devicesFail(String info);
    }

    interface DeviceNodeHisDataPresenter {
        void getDeviceNodeHistoryData(String deviceKey, int nodeId, String beginTime, String endTime);

        void getDeviceNodes(int id);
    }
}
