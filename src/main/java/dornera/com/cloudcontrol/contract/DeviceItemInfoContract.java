/*
 * Loads a device's points by id and its live values by device address; these are two separate
 * requests whose results reach the view through separate success and failure callbacks. The live
 * values use the top-level RealTimeDataBean, not Device.RealTimeDataBean.
 */
package dornera.com.cloudcontrol.contract;

import java.util.List;

import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 设备详情
 */
public interface DeviceItemInfoContract {

    interface DeviceItemInfoView extends IView {
        void devicesSuccess(List<Device> deviceList);

        void devicesFail(String info);

        void devicesRealTimeDataSuccess(List<RealTimeDataBean> dataList);

        void devicesRealTimeDataFail(String info);
    }

    interface DeviceItemInfoPresenter {
        void getDeviceNodes(int id);

        void getDeviceRealTimeDataByDevAddress(String address);
    }
}
