/*
 * Tests the login screen against the stub server through StartTestSupport's launch and login
 * helpers. On first run, the privacy dialog blocks login until it is agreed to. A seeded admin
 * account reaches the main screen and stores its user id and base URL. A wrong password shows the
 * server's message, empty fields are warned about, and the visitor login uses the typed server
 * address.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.StartTestSupport;
import dornera.com.cloudcontrol.api.ApiConfig;
import dornera.com.cloudcontrol.util.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StartTestSupport {

    @Test
    public void theFirstRunShowsThePrivacyDialogUntilAgreed() throws Exception {
        // Starts through startLauncher rather than launch, and the privacy dialog is showing at
        // once.
        LoginActivity login = startLauncher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dismissing the dialog without agreeing leaves first run in place, so the login attempt
        // brings the dialog back and starts nothing.
        dialog.dismiss();
        login(login, "admin", "123456");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).peekNextStartedActivity());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Agreeing clears the first-run flag and closes the dialog.
        assertFalse(SpUtils.isFirst());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSeededAccountOpensTheMainScreen() throws Exception {
        LoginActivity login = launch();
        login(login, "admin", "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The admin account's user id '1' is stored, and ApiConfig points at the stub server.
        assertEquals("1", SpUtils.get("userID", ""));
        assertEquals(server.baseUrl(), ApiConfig.BASE_URL);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = launch();
        login(login, "admin", "654321");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void anEmptyFieldShowsItsWarning() throws Exception {
        LoginActivity login = launch();
        // A password of only a space counts as empty, and the toast is checked at once without
        // waiting on the server.
        login(login, "admin", " ");
        assertEquals(login.getString(R.string.password_not_allow_empty), ShadowToast.getTextOfLatestToast());
        login(login, "", "123456");
        assertEquals(login.getString(R.string.account_not_allow_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVisitorLoginOpensTheMainScreen() throws Exception {
        LoginActivity login = launch();
        ((EditText) login.findViewById(R.id.et_ip)).setText("127.0.0.1:" + server.getPort());
        // The visitor login takes the server host and port typed into the address field.
        login.findViewById(R.id.btn_visitor_login).performClick();
        MainActivity main = startNext(login);
        // The visitor session stores user id '2' and opens on the monitoring tab.
        assertEquals("2", SpUtils.get("userID", ""));
        assertTrue(main.findViewById(R.id.tab_menu_monitoring).isSelected());
    }
}
