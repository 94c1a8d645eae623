/*
 * Robolectric tests of LoginActivity against the seeded PlatformServer that ServerTestSupport
 * starts. The login helper fills in the server's address, the account and the password, ticks
 * remember-password and taps login. Each test then pumps the main looper with waitFor until the
 * asynchronous reply has taken effect. A rejected password must surface the server's message and
 * leave the screen open; a good login must start MainActivity, set the user id and pre-fill the
 * next login screen.
 */
package dornera.com.cloudcontrol;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import dornera.com.cloudcontrol.constant.GlobalConst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The older version's login, started directly. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestSupport {

    private LoginActivity login(String account, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.et_ip)).setText("127.0.0.1:" + server.getPort());
        ((TextView) screen.findViewById(R.id.et_login_account)).setText(account);
        ((TextView) screen.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cb_remember_pwd)).setChecked(true);
        // The click only sends the request; the reply is handled later on the main looper, so
        // callers must waitFor before asserting.
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    private static String text(LoginActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The error dialog, not the loading one. */
    private static AlertDialog errorDialog() {
        // While the request runs, the latest alert can be the loading ProgressDialog, a subclass
        // of AlertDialog; returning null for it keeps waitFor polling until the error dialog
        // replaces it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity screen = login("admin", "wrong");
        waitFor(() -> errorDialog() != null);

        assertEquals("用户名或密码错误", shadowOf(errorDialog()).getMessage().toString());
        // A failed login keeps the activity running so the user can retry.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loginOpensTheTabsAndTheRememberedPasswordIsOfferedNextTime() throws Exception {
        LoginActivity screen = login("admin", "123456");
        // The screen finishing is the sign that the success reply was handled and navigation
        // happened.
        waitFor(screen::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", GlobalConst.userId);
        // A fresh activity reading the fields back proves that the address, account and password
        // were stored because the box was ticked.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("127.0.0.1:" + server.getPort(), text(next, R.id.et_ip));
        assertEquals("admin", text(next, R.id.et_login_account));
        assertEquals("123456", text(next, R.id.et_login_password));
    }
}
