/*
 * Reads and writes the app's settings in one private preferences file, choosing the typed getter
 * or putter from the runtime type of the value or default. The one-key helpers for first launch
 * and first print setup go through put and get. The account helpers store lists and PassWordBean
 * objects as Gson JSON text under keys built from the platform address and the account. Every
 * write uses apply, so it reaches memory at once and disk later.
 */
package dornera.com.cloudcontrol.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.bean.PassWordBean;

/** The app's settings, all in one preferences file. */
public class SpUtils {

    private static final String FILE_NAME = "cloudcontrol";
    private static final Gson gson = new Gson();

    private static SharedPreferences sp(Context context) {
        // Without a context the file is opened from SampleApplication.getmContext(); both paths
        // use the same file name, so they see the same values.
        Context c = context != null ? context.getApplicationContext() : SampleApplication.getmContext();
        return c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp(null).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Anything not Boolean or Integer, Long and Float included, is stored as its text, so
            // a null value becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp(null);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        // The default must be a Boolean, Integer, String or null, and its type must match how the
        // key was stored, or the cast or the preferences getter throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static boolean isFirst() {
        return (boolean) get("IS_FIRST", true);
    }

    public static void putFirst() {
        put("IS_FIRST", false);
    }

    public static boolean isFirstPrintSet() {
        return (boolean) get("IS_FIRST_PRINT_SET", true);
    }

    public static void putPrintSet() {
        put("IS_FIRST_PRINT_SET", false);
    }

    /** The accounts last logged in to on one platform, newest first. */
    public static List<String> getAccountList(Context context, String address) {
        List<String> list = gson.fromJson(getString(context, "ACCOUNT_LIST_" + address, "[]"),
                new TypeToken<List<String>>() {}.getType());
        // If the stored text is JSON null, Gson gives no list, and an empty one is returned
        // instead.
        return list != null ? list : new ArrayList<>();
    }

    public static void setAccountList(List<String> accounts, String address) {
        put("ACCOUNT_LIST_" + address, gson.toJson(accounts));
    }

    public static void setUserPwsAccount(Context context, String account, PassWordBean passWordBean) {
        sp(context).edit().putString("ACCOUNT_PWD_" + passWordBean.getPlatformAddress() + "_" + account,
                gson.toJson(passWordBean)).apply();
    }

    public static PassWordBean getUserPwsAccount(Context context, String account, String address) {
        // With no entry the text is null and Gson returns null, so an unknown account gives null;
        // the key matches setUserPwsAccount's only when address equals the bean's platform
        // address.
        return gson.fromJson(getString(context, "ACCOUNT_PWD_" + address + "_" + account, null), PassWordBean.class);
    }
}
