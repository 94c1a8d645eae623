/*
 * Logs in through LoginActivity with the remember-password box ticked, opens the me tab and logs
 * out. The LoginActivity started next must refill the account, password and server address.
 * launch, login, startNext and idle come from StartTestSupport.
 */
package dornera.com.cloudcontrol.fragment;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.StartTestSupport;
import dornera.com.cloudcontrol.activity.LoginActivity;
import dornera.com.cloudcontrol.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends StartTestSupport {

    @Test
    public void logOutReturnsToTheLoginScreenWhichOffersTheRememberedAccount() throws Exception {
        LoginActivity login = launch();
        ((CheckBox) login.findViewById(R.id.cb_remember_pwd)).setChecked(true);
        login(login, "admin", "123456");
        MainActivity main = startNext(login);
        main.findViewById(R.id.ly_tab_menu_me).performClick();
        // Lets the tab switch finish, so the logout button is shown before it is clicked.
        idle();
        main.findViewById(R.id.btn_logout).performClick();

        // Logging out must finish the main screen.
        assertTrue(main.isFinishing());
        // The activity that logout starts must be the login screen.
        LoginActivity again = startNext(main);
        assertEquals("admin", ((EditText) again.findViewById(R.id.et_login_account)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_login_password)).getText().toString());
        // The remembered address includes the port the server was bound to for this test.
        assertEquals("127.0.0.1:" + server.getPort(), ((EditText) again.findViewById(R.id.et_ip)).getText().toString());
    }
}
