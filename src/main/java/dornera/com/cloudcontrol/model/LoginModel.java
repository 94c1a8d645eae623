/*
 * Signs a user in, either with an account and password or through the visitor account the server
 * returns, and reports the user data through a callback. Each successful path stores the returned
 * user id in SpUtils under "userID" before calling back. DrawLeftModel's area request reads that
 * key, and the most recent successful login overwrites it. Replies are unwrapped by
 * CommonTransformer and delivered on the main thread. Failures reach the callback as a message
 * only.
 */
package dornera.com.cloudcontrol.model;

import com.google.gson.JsonObject;

import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.base.BaseModel;
import dornera.com.cloudcontrol.bean.UserData;
import dornera.com.cloudcontrol.bean.VisitorBean;
import dornera.com.cloudcontrol.exception.ApiException;
import dornera.com.cloudcontrol.subscriber.CommonSubscriber;
import dornera.com.cloudcontrol.transformer.CommonTransformer;
import dornera.com.cloudcontrol.util.SpUtils;
import dornera.com.cloudcontrol.util.SystemUtil;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginModel extends BaseModel {

    public interface InfoHint {
        void successInfo(UserData userData);
        void failInfo(String error);
    }

    public interface VisitorInfoHint {
        void successInfo(VisitorBean visitorBean);
        void failInfo(String error);
    }

    /**
     * 登录
     * @param userName 账号
     * @param psd 密码
     */
    public void login(String userName, String psd, InfoHint infoHint) {
        // Gson's JsonObject escapes quotes and control characters in the values, so any account
        // name or password still yields valid JSON.
        JsonObject json = new JsonObject();
        json.addProperty("loginName", userName);
        json.addProperty("password", psd);
        // loginSign carries the value SystemUtil.getAndroidID returns, and it is sent with every
        // password login.
        json.addProperty("loginSign", SystemUtil.getAndroidID());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        httpService.login(body)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<UserData>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(UserData userData) {
                        // Screens and background services read the user id from here.
                        SpUtils.put("userID", userData.getUserId());
                        // The id is stored before successInfo runs, so any code the callback
                        // starts can already read the new id.
                        infoHint.successInfo(userData);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        infoHint.failInfo(ex.message);
                    }
                });
    }

    /**
     * 体验账号登录
     */
    public void visitorlogin(VisitorInfoHint visitorInfoHint) {
        httpService.getVisitorUser()
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<VisitorBean>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(VisitorBean visitorBean) {
                        // This uses the same key as the password login, so a visitor login
                        // replaces any user id stored earlier.
                        SpUtils.put("userID", visitorBean.getUserId());
                        visitorInfoHint.successInfo(visitorBean);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // The log keeps the error code, but the callback receives only the message
                        // text.
                        super.onError(ex);
                        visitorInfoHint.failInfo(ex.message);
                    }
                });
    }
}
