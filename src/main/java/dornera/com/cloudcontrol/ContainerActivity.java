/*
 * Base activity for single-fragment screens: it sets a layout with one container, tints the status
 * bar, and fills the container from createFragment. A fragment the manager has restored after
 * recreation is reused, so only an empty container gets a new one.
 */
package dornera.com.cloudcontrol;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jaeger.library.StatusBarUtil;

public abstract class ContainerActivity extends FragmentActivity {
    private FragmentManager fm;
    private Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        init();
    }

    private void init() {
        StatusBarUtil.setColor(this, Color.parseColor("#1F8FCE"), 0);

        fm = getSupportFragmentManager();
        fragment = fm.findFragmentById(R.id.fm_container);
        // After a configuration change the fragment manager re-attaches the old fragment, and
        // adding another here would stack a second copy in the same container.
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().add(R.id.fm_container, fragment)
                    .commit();
        }
    }

    protected abstract Fragment createFragment();
}
