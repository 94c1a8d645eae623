/*
 * Fetches the user's device status totals for the main screen. getDeviceTotal gets a new
 * MainActivityModel from getModelMap under the "mainActivity" key. It passes that model a callback
 * that sends either a DeviceTotalStatusData or a failure message to the view.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;

import dornera.com.cloudcontrol.activity.MainActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.DeviceTotalStatusData;
import dornera.com.cloudcontrol.contract.MainActivityContract;
import dornera.com.cloudcontrol.model.MainActivityModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class MainActivityPresenter extends BasePresenter<MainActivity> implements MainActivityContract.MainActivityPresenter {

    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new MainActivityModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... model) {
        HashMap<String ,IModel> modelMap=new HashMap<>();
        // Only model[0] is stored. An empty call throws ArrayIndexOutOfBoundsException, and a key
        // differing from the one in getDeviceTotal makes the cast call fail on null.
        modelMap.put("mainActivity",model[0]);
        return modelMap;
    }

    @Override
    public void getDeviceTotal() {
        ((MainActivityModel) getModelMap().get("mainActivity")).getUserDeviceTotal(new MainActivityModel.DevicesTotalInfoHint() {
            @Override
            public void totalSuccessInfo(DeviceTotalStatusData deviceTotalStatusData) {
                getIView().deviceTotalSuccess(deviceTotalStatusData);
            }

            @Override
            public void totalFailInfo(String msg) {
                getIView().deviceTotalFail(msg);
            }
        });
    }
}
