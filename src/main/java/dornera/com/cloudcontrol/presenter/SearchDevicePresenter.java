/*
 * Serves the device search screen with live device readings and the device list from a
 * SearchModel. Each request makes a new model through getModelMap, stored under the "search" key.
 * It passes a callback that forwards either the list or a hint string to the matching view method.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.activity.SearchDeviceActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.contract.SearchContract;
import dornera.com.cloudcontrol.model.SearchModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class SearchDevicePresenter extends BasePresenter<SearchDeviceActivity> implements SearchContract.SearchPresenter {

    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new SearchModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... baseModels) {
        HashMap<String, IModel> modelMap = new HashMap<>();
        // The key must equal the "search" lookups below. Only the first argument is stored.
        modelMap.put("search",baseModels[0]);
        return modelMap;
    }

    @Override
    public void getDeviceRealTimeData() {
        ((SearchModel) getModelMap().get("search")).getDeviceRealTimeData(new SearchModel.DeviceRealTimeDataInfoHint() {
            @Override
            public void successInfo(List<RealTimeDataBean> realTimeDataBeen) {
                getIView().devicesRealTimeDataSuccess(realTimeDataBeen);
            }

            @Override
            public void failInfo(String hint) {
                getIView().devicesRealTimeDataFail(hint);
            }
        });
    }

    @Override
    public void getDevices() {
        ((SearchModel) getModelMap().get("search")).getDevices(new SearchModel.DevicesInfoHint() {
            @Override
            public void successInfo(List<Device> devices) {
                getIView().devicesSuccess(devices);
            }

            @Override
            public void failInfo(String hint) {
                getIView().devicesFail(hint);
            }
        });
    }

}
