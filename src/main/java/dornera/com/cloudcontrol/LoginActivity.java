/*
 * Login screen that reuses the container setup and hosts a LoginFragment, then overrides the base
 * class status bar color with its own.
 */
package dornera.com.cloudcontrol;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jaeger.library.StatusBarUtil;

public class LoginActivity extends ContainerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.parseColor("#016DAF"), 0);
    }

    @Override
    protected Fragment createFragment() {
        return new LoginFragment();
    }
}
