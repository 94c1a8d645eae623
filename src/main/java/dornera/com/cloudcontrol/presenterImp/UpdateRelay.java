/*
 * Passes a request's outcome to the DeviceView given at construction: success goes to update and
 * failure to errorMsg, each logged under TAG first.
 */
package dornera.com.cloudcontrol.presenterImp;

import android.util.Log;

import dornera.com.cloudcontrol.bean.DeviceView;
import dornera.com.cloudcontrol.bean.RequestResult;

// 更新继电器
public class UpdateRelay implements RequestResult {

    private String TAG = "UpdateRelay";
    private DeviceView mDeviceView;

    public UpdateRelay(DeviceView deviceView) {
        this.mDeviceView = deviceView;
    }

    @Override
    public void Succ(String result, int code) {
        Log.d(TAG, "Succ: " + result);
        // The raw result string and code are forwarded unchanged, so the view does any parsing.
        mDeviceView.update(result, code);
    }

    @Override
    public void Error(String result, int code) {
        Log.d(TAG, "Error: " + result);
        mDeviceView.errorMsg(result, code);
    }

}
