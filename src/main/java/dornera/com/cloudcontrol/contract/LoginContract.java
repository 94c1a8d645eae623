/*
 * Declares the login view and presenter pair: log in with a user name and password, or enter as a
 * visitor. Each comes back to the view as user or visitor data on success, or as a text on
 * failure.
 */
package dornera.com.cloudcontrol.contract;

import dornera.com.cloudcontrol.bean.UserData;
import dornera.com.cloudcontrol.bean.VisitorBean;
import dornera.com.cloudcontrol.mvp.IView;

/**
 * 登录
 */
public interface LoginContract {

    interface LoginView extends IView {
        void loginSuccess(UserData data);

        void loginFail(String content);

        void visitorSuccess(VisitorBean visitorBean);

        void visitorFail(String content);
    }

    interface LoginPresenter {
        void login(String userName, String psd);

        void visitor();
    }
}
