/*
 * Loads device data: GET requests go through HttpManager, and a successful reply is stored with
 * InfoLab.initDevices before the view is told to refresh, while errors go to the view's
 * getDataError. POST requests do nothing here.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.IDataView;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.Presenter;

public class IDataPresenterImp implements Presenter {
    private IDataView mIDataView;
    private String TAG = "IDataPresenterImp";

    public  IDataPresenterImp(IDataView mIDataView)
    {
        this.mIDataView = mIDataView;
    }
    @Override
    public void httpRequestByGet(String url,int flag) {
        HttpManager.getInstance(this).requestByGet(url,flag);
    }

    @Override
    public void httpRequestByPost(String url,String json,int flag) {

    }

    @Override
    public void httpRequestResult(String data,int flag) {
        // Storing must come before refresh so the view reads the new devices; flag is ignored.
        InfoLab.getInstance().initDevices(data);
        mIDataView.refresh();
    }

    @Override
    public void httpRequestError(String error,int flag) {
        mIDataView.getDataError(error);
    }
}
