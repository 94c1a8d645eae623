package dornera.com.cloudcontrol.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Switches the app's language; the choice is kept in SpUtils under "SP_LANGUAGE" ("zh" or "en"),
 * empty while the app follows the system's language. Screens opened afterwards show it.
 */
public class MultiLanguageUtils {

    public static void changeLanguage(Context context, String language, String country) {
        setLocale(context, new Locale(language, country));
        SpUtils.put("SP_LANGUAGE", language);
    }

    /** Applies the language chosen last, if any: the app starts in it. */
    public static void applySavedLanguage(Context context) {
        String language = SpUtils.getString(context, "SP_LANGUAGE", "");
        if (!TextUtils.isEmpty(language)) {
            setLocale(context, new Locale(language));
        }
    }

    private static void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
