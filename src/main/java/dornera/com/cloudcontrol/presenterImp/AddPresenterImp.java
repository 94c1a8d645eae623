/*
 * Connects an add screen to HttpManager: the two request methods pass the URL, optional body and
 * request code to the manager along with this presenter, and the two callbacks report the outcome
 * to the AddDataView given to the constructor.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.AddDataView;
import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.Presenter;

public class AddPresenterImp implements Presenter {

    private String TAG = "AddPresenterImp";

    private AddDataView mAddDataView;

    public AddPresenterImp(AddDataView mAddDataView) {
        this.mAddDataView = mAddDataView;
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
        // The server's result text is dropped: the view gets the same fixed success message every
        // time, and only the request code tells one call from another.
        mAddDataView.addSucc("添加成功", requestCode);
    }

    @Override
    public void httpRequestError(String error, int requestCode) {
        mAddDataView.addError(error, requestCode);
    }
}
