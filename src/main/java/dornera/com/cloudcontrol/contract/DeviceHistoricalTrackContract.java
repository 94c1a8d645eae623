/*
 * Has the same presenter requests as DeviceHisDataContract, but its view names the reading
 * callbacks after tracks; each loaded record carries Lng and Lat alongside its values. Each
 * request ends in one success or failure callback.
 */
package dornera.com.cloudcontrol.contract;

import java.util.List;

import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 设备历史轨迹
 */
public interface DeviceHistoricalTrackContract {

    interface DeviceHistoricalTrackView extends IView {
        void deviceHistoricalTrackSuccess(List<DeviceNodeHisData> dataList);

        void deviceHistoricalTrackFail(String info);

        void devicesSuccess(List<Device> deviceList);

        void devicesFail(String info);
    }

    interface DeviceHistoricalTrackPresenter {
        void getDeviceNodeHistoryData(String deviceKey, int nodeId, String beginTime, String endTime);

        void getDeviceNodes(int id);
    }
}
