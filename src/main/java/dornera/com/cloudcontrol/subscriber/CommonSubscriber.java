/*
 * Base subscriber for the models' requests. It turns any failure into an ApiException with a code
 * and a message and logs it. Success handling is left to the subclasses.
 */
package dornera.com.cloudcontrol.subscriber;

import android.content.Context;

import dornera.com.cloudcontrol.exception.ApiException;
import dornera.com.cloudcontrol.util.LogUtils;
import retrofit2.HttpException;
import rx.Subscriber;

public abstract class CommonSubscriber<T> extends Subscriber<T> {

    private final Context context;

    public CommonSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Codes: an ApiException keeps its own; an HTTP error uses its status, so 404 gives "HTTP
        // 404"; an IOException gets -1; anything else gets -2.
        if (e instanceof ApiException) {
            onError((ApiException) e);
        } else if (e instanceof HttpException) {
            onError(new ApiException(((HttpException) e).code(), "HTTP " + ((HttpException) e).code()));
        } else if (e instanceof java.io.IOException) {
            onError(new ApiException(-1, "网络连接失败"));
        } else {
            // String.valueOf turns a null message into the text "null".
            onError(new ApiException(-2, String.valueOf(e.getMessage())));
        }
    }

    /** Logs the error; the callers hand the message on to their screens. */
    protected void onError(ApiException ex) {
        LogUtils.e("CommonSubscriber", ex.code + " " + ex.message);
    }
}
