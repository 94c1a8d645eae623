/*
 * Pairs a view and presenter for saving a history record. Add and change each take the record as a
 * JSON string, and the view gets a success or a fail message for each kind.
 */
package dornera.com.cloudcontrol.contract;

import dornera.com.cloudcontrol.mvp.IView;

/**
 * 添加/修改历史数据
 */
public interface EditDeviceNodeHisDataContract {

    interface EditDeviceNodeHisDataView extends IView {
        void addSuccessInfo(String info);

        void addFailInfo(String info);

        void changeSuccessInfo(String info);

        void changeFailInfo(String info);
    }

    interface EditDeviceNodeHisDataPresenter {
        void addData(String json);

        void changeData(String json);
    }
}
