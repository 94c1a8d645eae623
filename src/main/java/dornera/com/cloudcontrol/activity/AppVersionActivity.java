/*
 * Shows this app's installed version name, read from the package manager and placed in a format
 * string resource; the back arrow closes the screen.
 */
package dornera.com.cloudcontrol.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.base.BasePresenter;

/**
 * 版本信息界面: the app's name and installed version.
 */
public class AppVersionActivity extends BaseActivity {

    @Override
    protected BasePresenter loadPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_version;
    }

    @Override
    protected void initView() {
        // Stays empty if the lookup throws, so the format string still gets an argument and the
        // screen shows its text without a version.
        String version = "";
        try {
            // getPackageName is this app's own package, and flag 0 asks for no extra package
            // details beyond the basic info that holds versionName.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_version_format, version));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void otherViewClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }
}
