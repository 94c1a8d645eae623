/*
 * Declares the left drawer's view and presenter pair. The presenter asks for a user's device tree
 * and for the parent areas. The view receives the tree nodes or the area list, or a fail message
 * for each request.
 */
package dornera.com.cloudcontrol.contract;

import java.util.List;

import dornera.com.cloudcontrol.bean.AreaBean;
import dornera.com.cloudcontrol.bean.DeviceAreaTreeData;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 区域/设备树
 */
public interface DrawLeftContract {

    interface DrawLeftView extends IView {
        void devicesTreeSuccess(List<DeviceAreaTreeData> treeDatas);

        void devicesTreeFail(String info);

        void areaParentSuccessInfo(List<AreaBean> areaBeans);

        void areaParentFailInfo(String info);
    }

    interface DrawLeftPresenter {
        void getDeviceTree(String userId);

        void getDeviceAreaParent();
    }
}
