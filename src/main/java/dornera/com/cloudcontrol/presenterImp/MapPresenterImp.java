/*
 * Passes GET and POST requests for a map screen to HttpManager and gives each reply and its flag
 * unchanged to the IView's succ or error methods.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.IView;
import dornera.com.cloudcontrol.bean.Presenter;

public class MapPresenterImp implements Presenter {
    private IView iView;

    public MapPresenterImp(IView iView) {
        this.iView = iView;
    }

    @Override
    public void  httpRequestByGet(String url, int flag) {
        HttpManager.getInstance(this).requestByGet(url,flag);
    }

    @Override
    public void httpRequestByPost(String url, String json, int flag) {
        HttpManager.getInstance(this).requestByPost(url,json,flag);
    }

    @Override
    public void httpRequestResult(String data,int flag) {
        iView.succ(data,flag);
    }

    @Override
    public void httpRequestError(String error,int flag) {
        iView.error(error,flag);
    }
}
