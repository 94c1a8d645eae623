/*
 * Sends add and change requests for a node history entry, given as a code string, to a model and
 * reports each outcome back to the edit screen. Each request calls getModelMap, which builds a new
 * EditDeviceNodeHisDataModel and stores it under the "editHisData" key. The request looks that key
 * up, casts the model and passes it an anonymous callback whose success and fail methods forward
 * the hint text to the matching view methods.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;

import dornera.com.cloudcontrol.activity.EditDeviceNodeHisDataActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.contract.EditDeviceNodeHisDataContract;
import dornera.com.cloudcontrol.model.EditDeviceNodeHisDataModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class EditDeviceNodeHisDataPresenter extends BasePresenter<EditDeviceNodeHisDataActivity> implements EditDeviceNodeHisDataContract.EditDeviceNodeHisDataPresenter {

    @Override
    public HashMap<String, IModel> getModelMap() {
        // A new model is built on every call, so each add or change request works on its own model
        // instance.
        return loadModelMap(new EditDeviceNodeHisDataModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... model) {
        HashMap<String, IModel> modelMap = new HashMap<>();
        // Only the first argument is kept: extra ones are ignored, and an empty call throws
        // ArrayIndexOutOfBoundsException. The key must match the lookups below, or get returns
        // null and the cast call throws a NullPointerException.
        modelMap.put("editHisData",model[0]);
        return modelMap;
    }

    @Override
    public void addData(String code) {
        ((EditDeviceNodeHisDataModel) getModelMap().get("editHisData")).addNodeHisData(code, new EditDeviceNodeHisDataModel.AddHistoryHint() {
            @Override
            public void successInfo(String hint) {
                // getIView is evaluated when the model invokes the callback, not when the request
                // starts.
                getIView().addSuccessInfo(hint);
            }

            @Override
            public void failInfo(String hint) {
                getIView().addFailInfo(hint);
            }
        });
    }

    @Override
    public void changeData(String code) {
        ((EditDeviceNodeHisDataModel) getModelMap().get("editHisData")).changeNodeHisData(code, new EditDeviceNodeHisDataModel.ChangeHistoryHint() {
            @Override
            public void successInfo(String hint) {
                getIView().changeSuccessInfo(hint);
            }

            @Override
            public void failInfo(String hint) {
                getIView().changeFailInfo(hint);
            }
        });
    }
}
