/*
 * RequestResult for a history fetch: the raw response text and request code go to
 * HisView.getHisData, and failures go to the same errorMsg method that DeleteHisData uses.
 */
package dornera.com.cloudcontrol.presenterImp;

import dornera.com.cloudcontrol.bean.HisView;
import dornera.com.cloudcontrol.bean.RequestResult;

public class GetHisData implements RequestResult {

    private HisView hisView;

    public GetHisData(HisView hisView) {
        this.hisView = hisView;
    }

    @Override
    public void Succ(String result, int requestCode) {
        hisView.getHisData(result, requestCode);
    }

    @Override
    public void Error(String error, int requestCode) {
        hisView.errorMsg(error, requestCode);
    }
}
