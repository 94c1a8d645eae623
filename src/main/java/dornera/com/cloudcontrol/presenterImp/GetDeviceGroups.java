/*
 * Counterpart to GetDevice for the same IKindDataView: successes go to groupSucc instead of
 * listSucc, and errors reach the same error method, where the request code is the only way to tell
 * the two apart.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.IKindDataView;
import dornera.com.cloudcontrol.bean.RequestResult;

public class GetDeviceGroups implements RequestResult {

    private IKindDataView mView;

    public GetDeviceGroups(IKindDataView mView) {
        this.mView = mView;
    }

    @Override
    public void Succ(String result, int requestCode) {
        mView.groupSucc(result, requestCode);
    }

    @Override
    public void Error(String error, int requestCode) {
        mView.error(error, requestCode);
    }
}
