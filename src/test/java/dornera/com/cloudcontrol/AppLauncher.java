/*
 * Runs under Robolectric as a JUnit test to start the app the way the system would. It boots
 * PlatformServer on the port from the "port" system property (8080 if unset) with the default
 * seed, then finds this package's launcher activity through the package manager. It builds that
 * activity with the same intent and flags, drains the main looper, and prints the server address,
 * the launcher class and the visible texts of the screen and of any dialog still showing. The
 * finally block stops the server even when startup throws, which frees the port.
 */
package dornera.com.cloudcontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not part of the normal test run: {@code mvn test -Dtest=AppLauncher [-Dport=8080]}.
 * Starts the stand-in platform server with its seed, then the app's launcher activity as the system
 * does, and prints the server's address and what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Integer.parseInt throws NumberFormatException for a non-numeric -Dport, before any
        // server exists, so the try below is never entered.
        PlatformServer server = PlatformServer.start(Integer.parseInt(System.getProperty("port", "8080")),
                PlatformServer.DEFAULT_SEED);
        try {
            // Querying ACTION_MAIN with CATEGORY_LAUNCHER, limited to this package, picks the
            // entry activity the way a home screen does, with no class named here.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
            // With no launcher activity declared, get(0) throws IndexOutOfBoundsException and the
            // finally still stops the server; with several, the first one returned is used.
            ActivityInfo info = found.get(0).activityInfo;
            launch.setClassName(info.packageName, info.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.name);
            Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
            // setup() runs create, start and resume; idling afterwards runs work posted during
            // startup, such as dialogs shown from a handler, so what is printed is the settled
            // screen.
            shadowOf(Looper.getMainLooper()).idle();

            // The app takes the platform address as host:port with no scheme, so that form is
            // printed next to the full base URL.
            System.out.println("Stand-in platform server: " + server.baseUrl()
                    + " (platform address for the app: 127.0.0.1:" + server.getPort() + ")");
            System.out.println("Launcher: " + info.name);
            print(screen.getWindow().getDecorView());
            // getShownDialogs also keeps dialogs that were dismissed, so isShowing narrows the
            // output to those still on screen.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("Dialog:");
                    print(dialog.getWindow().getDecorView());
                }
            }
        } finally {
            server.stop();
        }
    }

    /** The texts of the shown TextViews (EditTexts and Buttons among them); an empty field by its hint. */
    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden ViewGroup
        // skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // TextView is tested before ViewGroup, so a TextView is treated as a leaf and never
        // recursed into.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (!TextUtils.isEmpty(text.getText())) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText());
            } else if (view instanceof EditText && !TextUtils.isEmpty(text.getHint())) {
                System.out.println("  " + view.getClass().getSimpleName() + ": (" + text.getHint() + ")");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
