package dornera.com.cloudcontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.activity.LoginActivity;
import dornera.com.cloudcontrol.activity.MainActivity;
import dornera.com.cloudcontrol.util.ActivityCollector;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its launcher, behind the first-run dialog, and plays the system's part in starting screens. */
public abstract class StartTestSupport extends ServerTestSupport {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void noScreenOpen() {
        ActivityCollector.activities.clear();
    }

    /** Starts the screen the intent names, after destroying the screens that finished, as the system does. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws Exception {
        for (ActivityController<?> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        ActivityController<T> screen = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Starts the screen the given one started last. */
    protected <T extends Activity> T startNext(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The launcher as the system starts it. */
    protected LoginActivity startLauncher() throws Exception {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("dornera.com.cloudcontrol", LoginActivity.class.getName()));
    }

    /** The launcher, with the first-run dialog agreed to when it shows. */
    protected LoginActivity launch() throws Exception {
        LoginActivity login = startLauncher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_sure) != null) {
            dialog.findViewById(R.id.btn_sure).performClick();
        }
        return login;
    }

    /** Runs what the main looper has queued (fragment changes, layout). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Fills in the stand-in server's address and the account, and taps login. */
    protected void login(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_ip)).setText("127.0.0.1:" + server.getPort());
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** From the launcher to the main screen as admin. */
    protected MainActivity loginAsAdmin() throws Exception {
        LoginActivity login = launch();
        login(login, "admin", "123456");
        return startNext(login);
    }
}
