/*
 * Adds deletion to the point-history request: delHistoryData takes its record ids as a single
 * string, and each of the two requests reports through its own success and failure callbacks.
 */
package dornera.com.cloudcontrol.contract;

import java.util.List;

import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 监控点历史数据打印
 */
public interface DeviceNodeHisDataPrintContract {

    interface DeviceNodeHisDataPrintView extends IView {
        void devicesNodeHisSuccess(List<DeviceNodeHisData> dataList);

        void devicesNodeHisFail(String info);

        void delHisDataSuccess(String info);

        void delHisDataFail(String info);
    }

    interface DeviceNodeHisDataPrintPresenter {
        void getDeviceNodeHistoryData(String deviceKey, int nodeId, String beginTime, String endTime);

        void delHistoryData(String ids);
    }
}
