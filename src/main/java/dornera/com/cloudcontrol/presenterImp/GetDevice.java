/*
 * RequestResult that passes a device list response to IKindDataView.listSucc. It shares view.error
 * with the group handler, so only the request code shows which load failed.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.IKindDataView;
import dornera.com.cloudcontrol.bean.RequestResult;

public class GetDevice implements RequestResult {

    private IKindDataView mView;

    public GetDevice(IKindDataView mView) {
        this.mView = mView;
    }

    @Override
    public void Succ(String result, int requestCode) {
        mView.listSucc(result, requestCode);
    }

    @Override
    public void Error(String error, int requestCode) {
        mView.error(error, requestCode);
    }
}
