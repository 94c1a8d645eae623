/*
 * Supplies the drawer's area fragment with data from a DrawLeftModel. getDeviceTree fetches a
 * user's device area tree, and getDeviceAreaParent fetches the parent areas. Success lists go to
 * devicesTreeSuccess or areaParentSuccessInfo on the fragment, and failure text goes to
 * devicesTreeFail or areaParentFailInfo.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.AreaBean;
import dornera.com.cloudcontrol.bean.DeviceAreaTreeData;
import dornera.com.cloudcontrol.contract.DrawLeftContract;
import dornera.com.cloudcontrol.fragment.DrawerAreaFragment;
import dornera.com.cloudcontrol.model.DrawLeftModel;
import dornera.com.cloudcontrol.mvp.IModel;

public class DrawLeftModelPresenter extends BasePresenter<DrawerAreaFragment> implements DrawLeftContract.DrawLeftPresenter {


    @Override
    public HashMap<String, IModel> getModelMap() {

        return loadModelMap(new DrawLeftModel());
    }

    /**
     * Keeps only models[0], under the key "drawleft". Both requests read that key and cast the
     * value to DrawLeftModel, so the model type passed in getModelMap must match.
     */
    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("drawleft", models[0]);
        return map;
    }

    @Override
    public void getDeviceTree(String userid) {

        DrawLeftModel model = (DrawLeftModel) getModelMap().get("drawleft");
        // userid is passed on as given, and the tree comes back as DeviceAreaTreeData items.
        model.getDeviceTree(userid, new DrawLeftModel.DeviceTreeInfoHint() {
            @Override
            public void successInfo(List<DeviceAreaTreeData> dataList) {
                getIView().devicesTreeSuccess(dataList);
            }

            @Override
            public void failInfo(String info) {
                getIView().devicesTreeFail(info);
            }
        });
    }

    @Override
    public void getDeviceAreaParent() {
        DrawLeftModel model = (DrawLeftModel) getModelMap().get("drawleft");
        // No argument is needed here, and the parent areas come back as AreaBean items.
        model.getDeviceAreaParent(new DrawLeftModel.DeviceParentTreeInfoHint() {
            @Override
            public void successInfo(List<AreaBean> dataList) {
                getIView().areaParentSuccessInfo(dataList);
            }

            @Override
            public void failInfo(String info) {
                getIView().areaParentFailInfo(info);
            }
        });
    }

}
