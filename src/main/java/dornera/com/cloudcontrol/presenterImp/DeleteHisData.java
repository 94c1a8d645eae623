/*
 * RequestResult for a history delete request: on success it ignores the response body and calls
 * the HisView's deleteSucc, and on error it passes the message and request code to errorMsg.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.HisView;
import dornera.com.cloudcontrol.bean.RequestResult;

public class DeleteHisData implements RequestResult {

    private HisView hisView;

    public DeleteHisData(HisView hisView) {
        this.hisView = hisView;
    }

    @Override
    public void Succ(String result, int requestCode) {
        hisView.deleteSucc();
    }

    @Override
    public void Error(String error, int reqeustCode) {
        hisView.errorMsg(error, reqeustCode);
    }
}
