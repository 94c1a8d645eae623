/*
 * Connects the login view to HttpManager: GET and POST requests are sent with this presenter as
 * the receiver, and replies go to jumpToMain on success or to loginFail on error.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.ILoginView;
import dornera.com.cloudcontrol.bean.Presenter;

/**
 * @ClassName ILoginPresenterImp
 * @Description 登录的Presenter
 * http的请求:当HttpManager收到处理后得到信息时会返回到Presenter的方法进行处理 所以Presenter中的方法实现,都和httpRequest相关
 */

public class ILoginPresenterImp implements Presenter {
    private ILoginView mILoginView;
    private String TAG = "ILoginPresenterImp";
    public  ILoginPresenterImp(ILoginView iLoginView){
        mILoginView = iLoginView;
    }

    @Override
    public void httpRequestByGet(String url,int flag) {
        HttpManager.getInstance(this).requestByGet(url,flag);
    }

    @Override
    public void httpRequestByPost(String url,String json,int flag) {
        HttpManager.getInstance(this).requestByPost(url,json,flag);
    }

    @Override
    public void httpRequestResult(String data,int flag) {
        // Both the data and the flag go to the view so it can act on which request succeeded.
        mILoginView.jumpToMain(data,flag);
    }

    @Override
    public void httpRequestError(String error,int flag) {
        // Only the message is passed on here; the flag is dropped.
        mILoginView.loginFail(error);
    }
}
