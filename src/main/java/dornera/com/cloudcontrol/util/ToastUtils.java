/*
 * Shows short toasts; the warning and success variants show the same plain toast as showToast,
 * with no icon.
 */
package dornera.com.cloudcontrol.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastWarningWithIcon(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showToastSuccessWithIcon(Context context, String msg) {
        showToast(context, msg);
    }
}
