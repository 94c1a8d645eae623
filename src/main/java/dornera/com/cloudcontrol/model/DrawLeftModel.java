/*
 * Fetches two trees for a side panel and hands each result, or an error message, to a callback the
 * caller passes in. The first tree holds device counts and online counts, and the second holds
 * areas. getDeviceTree relies on CommonTransformer to unwrap the server's reply envelope.
 * getDeviceAreaParent parses a bare reply itself and sets its own threads. The area request reads
 * the user id that LoginModel stores in SpUtils under "userID" at login. Both callbacks run on the
 * main thread.
 */
package dornera.com.cloudcontrol.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.base.BaseModel;
import dornera.com.cloudcontrol.bean.AreaBean;
import dornera.com.cloudcontrol.bean.DeviceAreaTreeData;
import dornera.com.cloudcontrol.exception.ApiException;
import dornera.com.cloudcontrol.subscriber.CommonSubscriber;
import dornera.com.cloudcontrol.transformer.CommonTransformer;
import dornera.com.cloudcontrol.util.SpUtils;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DrawLeftModel extends BaseModel {

    public interface DeviceTreeInfoHint {
        void successInfo(List<DeviceAreaTreeData> resultList);
        void failInfo(String error);
    }

    public interface DeviceParentTreeInfoHint {
        void successInfo(List<AreaBean> resultList);
        void failInfo(String error);
    }

    /**
     * 获取最新设备数量和在线状态数量【树型结构】
     */
    public void getDeviceTree(String userid, DeviceTreeInfoHint deviceTreeInfoHint) {
        // CommonTransformer starts the request on an io thread. It turns an unsuccessful envelope
        // into an ApiException that carries the server's code and message, and it delivers the
        // list on the main thread.
        httpService.getAllDeviceTree()
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<List<DeviceAreaTreeData>>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(List<DeviceAreaTreeData> resultList) {
                        deviceTreeInfoHint.successInfo(resultList);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // super.onError logs the code together with the message. The callback gets
                        // only the message, so the code is not passed on.
                        super.onError(ex);
                        deviceTreeInfoHint.failInfo(ex.message);
                    }
                });
    }

    /**
     * 获取区域树; the reply is a bare JSON array of {id, parent, text}, without the usual envelope.
     */
    public void getDeviceAreaParent(DeviceParentTreeInfoHint deviceParentTreeInfoHint) {
        // The user id is read from preferences on each call, so a later login changes which tree
        // is requested.
        httpService.getDeviceTree((String) SpUtils.get("userID", ""))
                .flatMap(responseBody -> {
                    try {
                        // responseBody.string() reads the whole body. An IOException while reading
                        // becomes Observable.error and reaches CommonSubscriber as code -1. If the
                        // body is not a JSON array, Gson throws, and RxJava routes that to onError
                        // as code -2. An empty body parses to null, so successInfo can receive
                        // null.
                        List<AreaBean> areaBeans = new Gson().fromJson(responseBody.string(),
                                new TypeToken<List<AreaBean>>() {}.getType());
                        return Observable.just(areaBeans);
                    } catch (IOException e) {
                        return Observable.<List<AreaBean>>error(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<List<AreaBean>>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(List<AreaBean> resultList) {
                        deviceParentTreeInfoHint.successInfo(resultList);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        deviceParentTreeInfoHint.failInfo(ex.message);
                    }
                });
    }
}
