/*
 * Declares the relay control screen's view and presenter pair. The presenter loads a device's
 * relays by id, loads live data by device address, and sends a relay action given a device id, opt
 * and relay id. The view has a success callback and a fail callback with a message for each of the
 * three.
 */
package dornera.com.cloudcontrol.contract;

import java.util.List;

import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.bean.RelayBean;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 继电器控制
 */
public interface DeviceRelayContract {

    interface DeviceRelayView extends IView {
        void deviceRelaysSuccess(List<RelayBean> relayList);

        void deviceRelaysFail(String info);

        void devicesRealTimeDataSuccess(List<RealTimeDataBean> dataList);

        void devicesRealTimeDataFail(String info);

        void relayActionSuccess(String info);

        void relayActionFail(String info);
    }

    interface DeviceRelayPresenter {
        void getDeviceRelays(int id);

        void getDeviceRealTimeDataByDevAddress(String address);

        void setRelayAction(int deviceId, int opt, int relayId);
    }
}
