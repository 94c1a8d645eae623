/*
 * Keeps a static handle on the application's context for code that has no Context of its own, and
 * applies the saved language when the process starts.
 */
package dornera.com.cloudcontrol.app;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import dornera.com.cloudcontrol.util.MultiLanguageUtils;

public class SampleApplication extends Application {

    private static Context mContext;

    /** Set here already: a test host makes the manifest's receivers (AutoReceiver reads it) before onCreate. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the handle set in attachBaseContext with the application context once the app
        // is created.
        mContext = getApplicationContext();
        MultiLanguageUtils.applySavedLanguage(this);
    }

    public static Context getmContext() {
        return mContext;
    }

    public static NotificationManager getNotificationManager() {
        // Reads the static context, so it needs attachBaseContext to have run first.
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
