/*
 * Works like the data-kind presenter, sending requests through HttpManager and forwarding results
 * to a RequestResult. Here the RequestResult can be replaced, so a single instance can send
 * successive responses to different handlers such as GetRelay.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.Presenter;
import dornera.com.cloudcontrol.bean.RequestResult;

public class DevicePresenterImp implements Presenter {
    private RequestResult requestResult;

    public DevicePresenterImp(RequestResult requestResult) {
        this.requestResult = requestResult;
    }

    /**
     * The handler is read when a callback runs, not when the request is sent, so swapping it while
     * a request is still pending sends that response to the new handler.
     */
    public void setRequestResult(RequestResult requestResult) {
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
