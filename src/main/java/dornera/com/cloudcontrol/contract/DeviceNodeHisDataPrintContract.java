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
        void getDeviceNodeHistoryData(String address, int ver, String time1, String time2);

        void delHistoryData(String ids);
    }
}
