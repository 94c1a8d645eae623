/*
 * RequestResult for relay state: it logs the full response or error at debug level under its tag,
 * then passes the raw text and request code to DeviceView.refresh on success or to errorMsg on
 * failure.
 */
package dornera.com.cloudcontrol.presenterImp;

import android.util.Log;

import dornera.com.cloudcontrol.bean.DeviceView;
import dornera.com.cloudcontrol.bean.RequestResult;

public class GetRelay implements RequestResult {

    private String TAG = "GetRelay";
    private DeviceView mDeviceView;

    public GetRelay(DeviceView mDeviceView) {
        this.mDeviceView = mDeviceView;
    }

    @Override
    public void Succ(String result, int requestCode) {
        // The whole response body is logged, so large replies produce long log lines.
        Log.d(TAG, "Succ: " + result);
        mDeviceView.refresh(result, requestCode);
    }

    @Override
    public void Error(String error, int requestCode) {
        Log.d(TAG, "Error: " + error);
        mDeviceView.errorMsg(error, requestCode);
    }
}
