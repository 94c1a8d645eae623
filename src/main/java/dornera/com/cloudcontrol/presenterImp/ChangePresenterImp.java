/*
 * Same pattern for an edit screen: requests go to HttpManager with this presenter attached, and
 * the outcome callbacks notify the ChangeDataView given at construction.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.ChangeDataView;
import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.Presenter;

public class ChangePresenterImp implements Presenter {

    private String TAG = "ChangePresenterImp";

    private ChangeDataView mChangeDataView;

    public ChangePresenterImp(ChangeDataView mChangeDataView) {
        this.mChangeDataView = mChangeDataView;
    }

    @Override
    public void httpRequestByGet(String url, int requestCode) {
        HttpManager.getInstance(this).requestByGet(url, requestCode);
    }

    @Override
    public void httpRequestByPost(String url, String data, int requestCode) {
        HttpManager.getInstance(this).requestByPost(url, data, requestCode);
    }

    @Override
    public void httpRequestResult(String result, int requestCode) {
        // changeSucc takes no arguments, so both the result text and the request code are lost on
        // success; only errors carry the request code back to the view.
        mChangeDataView.changeSucc();
    }

    @Override
    public void httpRequestError(String error, int requestCode) {
        mChangeDataView.changeError(error, requestCode);
    }
}
