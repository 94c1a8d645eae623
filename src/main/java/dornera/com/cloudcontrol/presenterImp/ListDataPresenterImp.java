/*
 * Passes GET and POST requests for a data list to HttpManager and hands each reply, with its flag,
 * to the IView's succ or error so the view can tell which request it answers.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.IView;
import dornera.com.cloudcontrol.bean.Presenter;

/**
 * @ClassName ListDataPresenterImp
 * @Description 数据列表的presenter
 */

public class ListDataPresenterImp implements Presenter {
    private IView mView;
    public ListDataPresenterImp(IView view){
        mView = view;
    }
    @Override
    public void httpRequestByGet(String url, int flag) {
        HttpManager.getInstance(this).requestByGet(url,flag);
    }

    @Override
    public void httpRequestByPost(String url, String json, int flag) {
        HttpManager.getInstance(this).requestByPost(url,json,flag);
    }

    @Override
    public void httpRequestResult(String data,int flag) {
        // The raw data string goes to the view without being parsed here.
        mView.succ(data,flag);
    }

    @Override
    public void httpRequestError(String error,int flag) {
        mView.error(error,flag);
    }
}
