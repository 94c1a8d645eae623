/*
 * Sends a JSON string built by the caller to the server, either to add a node's historical data or
 * to change it. Each method reports the outcome through its own callback. The text is posted
 * unchanged as a UTF-8 JSON body, so the caller decides its shape. CommonTransformer unwraps the
 * reply and delivers it on the main thread; an unsuccessful envelope arrives as an ApiException
 * instead.
 */
package dornera.com.cloudcontrol.model;

import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.base.BaseModel;
import dornera.com.cloudcontrol.exception.ApiException;
import dornera.com.cloudcontrol.subscriber.CommonSubscriber;
import dornera.com.cloudcontrol.transformer.CommonTransformer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditDeviceNodeHisDataModel extends BaseModel {

    public interface AddHistoryHint {
        void successInfo(String result);
        void failInfo(String error);
    }

    public interface ChangeHistoryHint {
        void successInfo(String result);
        void failInfo(String error);
    }

    /**
     * 添加历史数据
     * @param json 数据JSON
     */
    public void addNodeHisData(String json, AddHistoryHint addHistoryHint) {
        // RequestBody.create encodes the string in the charset named by the media type, here
        // UTF-8. The string is not checked for being JSON before it is sent.
        httpService.addHisData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<String>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(String result) {
                        addHistoryHint.successInfo(result);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // super.onError logs the code and the message first. The callback then
                        // gets the message alone, for example "HTTP 500" when the server answers
                        // with status 500.
                        super.onError(ex);
                        addHistoryHint.failInfo(ex.message);
                    }
                });
    }

    /**
     * 修改历史数据
     * @param json 数据JSON
     */
    public void changeNodeHisData(String json, ChangeHistoryHint changeHistoryHint) {
        // The body is built and the reply handled the same way as in addNodeHisData; only the
        // endpoint differs.
        httpService.changeHisData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<String>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(String result) {
                        changeHistoryHint.successInfo(result);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // Errors from either step end up here: transport errors, HTTP status
                        // errors and envelopes the server marks unsuccessful.
                        super.onError(ex);
                        changeHistoryHint.failInfo(ex.message);
                    }
                });
    }
}
