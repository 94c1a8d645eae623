package dornera.com.cloudcontrol.util;

import android.app.AlertDialog;
import android.content.Context;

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

    private static void show(Context context, int title, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.sure, null)
                .show();
    }
}
