/*
 * The narrowest history contract: one request for a point's readings between beginTime and
 * endTime, answered with the list through the view's success callback or with a message through
 * its failure callback.
 */
package dornera.com.cloudcontrol.contract;

import java.util.List;

import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 监控点历史数据
 */
public interface DeviceNodeHisDataContract {

    interface DeviceNodeHisDataView extends IView {
        void devicesNodeHisSuccess(List<DeviceNodeHisData> dataList);

        void devicesNodeHisFail(String info);
    }

    interface DeviceNodeHisDataPresenter {
        void getDeviceNodeHistoryData(String deviceKey, int nodeId, String beginTime, String endTime);
    }
}
