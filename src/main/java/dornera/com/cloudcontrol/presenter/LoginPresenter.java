/*
 * Passes credential logins and visitor logins from the login screen to a LoginModel and hands each
 * result back to the screen. Each call to login or visitor gets a fresh model through getModelMap,
 * which wraps a new LoginModel under the "login" key. It then gives that model a one-off callback.
 * On success the view receives a UserData or VisitorBean, and on failure a hint string.
 */
package dornera.com.cloudcontrol.presenter;

import java.util.HashMap;

import dornera.com.cloudcontrol.activity.LoginActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.UserData;
import dornera.com.cloudcontrol.bean.VisitorBean;
import dornera.com.cloudcontrol.contract.LoginContract;
import dornera.com.cloudcontrol.model.LoginModel;
import dornera.com.cloudcontrol.mvp.IModel;
import dornera.com.cloudcontrol.util.LogUtils;

public class LoginPresenter extends BasePresenter<LoginActivity> implements LoginContract.LoginPresenter {

    @Override
    public void login(String userName, String psd) {
        ((LoginModel) getModelMap().get("login")).login(userName, psd, new LoginModel.InfoHint() {
            @Override
            public void successInfo(UserData userData) {
                getIView().loginSuccess(userData);
            }

            @Override
            public void failInfo(String hint) {
                // Only credential-login failures are logged before they reach the view. Visitor
                // failures go straight to the view.
                LogUtils.e("LoginPresenter.failInfo",hint);
                getIView().loginFail(hint);
            }
        });
    }
    @Override
    public void visitor() {
        ((LoginModel) getModelMap().get("login")).visitorlogin(new LoginModel.VisitorInfoHint() {
            @Override
            public void successInfo(VisitorBean visitorBean) {
                getIView().visitorSuccess(visitorBean);
            }

            @Override
            public void failInfo(String hint) {
                getIView().visitorFail(hint);
            }
        });
    }
    @Override
    public HashMap<String, IModel> getModelMap() {
        // Each call creates a new LoginModel, so login and visitor requests never share a model
        // instance.
        return loadModelMap(new LoginModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... model) {
        HashMap<String, IModel> modelMap = new HashMap<>();
        // This key must equal the "login" string used in login and visitor, or the lookup yields
        // null.
        modelMap.put("login",model[0]);
        return modelMap;
    }

}
