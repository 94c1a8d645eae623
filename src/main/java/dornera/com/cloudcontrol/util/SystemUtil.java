/*
 * Converts dp to pixels with the screen density and reads the device's Android ID, both through
 * the application context when none is given.
 */
package dornera.com.cloudcontrol.util;

import android.content.Context;
import android.provider.Settings;

import dornera.com.cloudcontrol.app.SampleApplication;

public class SystemUtil {

    public static int dip2px(float dpValue) {
        return dip2px(SampleApplication.getmContext(), dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28
        // px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getAndroidID() {
        return Settings.Secure.getString(SampleApplication.getmContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
