package dornera.com.cloudcontrol.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

import dornera.com.cloudcontrol.R;

/** Message dialogs with one button. */
public class Utils {

    public static void warningDialog(Context context, String msg) {
        show(context, R.string.hint, msg);
    }

    public static void errorDialog(Context context, String msg) {
        show(context, R.string.dialog_error_title, msg);
    }

    public static void successDialog(Context context, String msg) {
        show(context, R.string.dialog_success_title, msg);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A sample of a device's printout, as the print settings preview it: mode "0" prints a date
     * line and then a time and the values per record, any other mode the values and then the time.
     */
    public static String getPrintMode(String mode, boolean tem, boolean hum) {
        if (mode.equals("0")) {
            return "2024-05-20\n  时间      " + (tem ? "温度      " : "") + (hum ? "湿度" : "")
                    + "\n  09:00     " + (tem ? "5.8       " : "") + (hum ? "60.1" : "");
        }
        return (tem ? "温度:5.8     " : "") + (hum ? "湿度:60.1" : "") + "\n日期:2024/05/20 09:00";
    }

    /** A sample of a group's printout: a time and up to four chosen columns per record. */
    public static String getPrintMulMode() {
        return "时间  列1    列2    列3    列4\n2024-05-20\n09:00  5.8    60.1   4.9    57.4";
    }

    /** dark: dark status bar text and icons (for a light bar), else light ones. */
    public static void changeStatusLightTextColor(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static void show(Context context, int title, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.sure, null)
                .show();
    }
}
