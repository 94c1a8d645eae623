package dornera.com.cloudcontrol.transformer;

import dornera.com.cloudcontrol.base.BaseHttpResult;
import dornera.com.cloudcontrol.exception.ApiException;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Runs the request off the main thread, unwraps the envelope and hands the data back on the main thread. */
public class CommonTransformer<T> implements Observable.Transformer<BaseHttpResult<T>, T> {

    @Override
    public Observable<T> call(Observable<BaseHttpResult<T>> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .flatMap(result -> {
                    if (!result.isSuccess()) {
                        return Observable.<T>error(new ApiException(result.getCode(), result.getMessage()));
                    }
                    return Observable.just(result.getData());
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
