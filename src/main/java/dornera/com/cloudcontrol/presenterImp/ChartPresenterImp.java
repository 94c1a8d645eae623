/*
 * Fetches chart history over GET through HttpManager. The raw response text and request code go
 * straight to the ChartView's initHisDatas, and failures go to getDataError.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.ChartView;
import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.Presenter;

public class ChartPresenterImp implements Presenter {

    private String TAG = "ChartPresenterImp";

    private ChartView mChartView;

    public ChartPresenterImp(ChartView mChartView) {
        this.mChartView = mChartView;
    }

    @Override
    public void httpRequestByGet(String url, int requestCode) {
        HttpManager.getInstance(this).requestByGet(url, requestCode);
    }

    /**
     * A POST call returns without sending anything, so this method never leads to either callback.
     */
    @Override
    public void httpRequestByPost(String url, String data, int requestCode) {
        // chart data is only fetched via GET
    }

    @Override
    public void httpRequestResult(String result, int requestCode) {
        mChartView.initHisDatas(result, requestCode);
    }

    @Override
    public void httpRequestError(String error, int requestCode) {
        mChartView.getDataError(error, requestCode);
    }
}
