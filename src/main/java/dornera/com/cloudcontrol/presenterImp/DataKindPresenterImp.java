/*
 * General presenter that sends GET or POST requests through HttpManager and forwards each result
 * or error unchanged to a RequestResult strategy, which decides what the text means; the strategy
 * is fixed at construction.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.Presenter;
import dornera.com.cloudcontrol.bean.RequestResult;

public class DataKindPresenterImp implements Presenter {

    /**
     * Set only in the constructor with no setter, so a null here fails with a NullPointerException
     * on the first callback.
     */
    private RequestResult requestResult;

    public DataKindPresenterImp(RequestResult requestResult) {
        this.requestResult = requestResult;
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
        requestResult.Succ(result, requestCode);
    }

    @Override
    public void httpRequestError(String error, int requestCode) {
        requestResult.Error(error, requestCode);
    }
}
