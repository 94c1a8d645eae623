/*
 * Main screen after login. It starts NotificationService and builds a bottom FragmentTabHost with
 * three tabs, each made from the same index in parallel arrays of fragment class, icon and title.
 * The back key sends the task to the background instead of closing the activity, and no instance
 * state is saved.
 */
package dornera.com.cloudcontrol;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;

import dornera.com.cloudcontrol.deviceManage.DeviceFragment;
import dornera.com.cloudcontrol.historyManage.HistoryFragment;
import dornera.com.cloudcontrol.jnrsNoticationManage.NotificationFragment;

/**
 * The icon, fragment and title arrays are read by the same index, so they must keep the same
 * length and order.
 */
public class MainActivity extends AppCompatActivity {
    /*
    * bottom tab bar
    * */
    private FragmentTabHost mTabHost;
    /*
    * tab icon list
    * */
    private int mImageViewArray[] = {R.drawable.tab_data,
            R.drawable.tab_device, R.drawable.tab_notification};
    /*
    * tab content list
    * */
    private Class mFragmentArray[] = {HistoryFragment.class, DeviceFragment.class,
            NotificationFragment.class};
    /*
    * tab name list
    * */
    private int textList[] = {R.string.dataManage, R.string.deviceManage, R.string.jnrs_notification};
    /*
    * notification service
    * */
    private Intent mServiceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        init();
        initTabContent();
    }

    /*
    * init the view component
    * */
    private void init() {
        StatusBarUtil.setColor(this, Color.parseColor("#1F8FCE"), 0);
        mTabHost = (FragmentTabHost) findViewById(R.id.myTabHost);
        /*
        * start message notification service
        * */
        mServiceIntent = new Intent(this, NotificationService.class);
        // The service reads GlobalConst.userId in its own onCreate, so the id set at login must
        // already be in place when this runs.
        startService(mServiceIntent);

    }
    /*
    * bind the fragments to the tabs
    * */
    private void initTabContent() {
        // setup must come before addTab; tab fragments are shown in fl_main_container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_main_container);
        // The tab count comes from mFragmentArray, and each title string also serves as that tab's
        // tag.
        int count = mFragmentArray.length;
        for (int i = 0; i < count; i++) {
            String str = getResources().getString(textList[i]);
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(str)
                    .setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, mFragmentArray[i], null);
            // Clears the divider between tab indicators each time a tab is added.
            mTabHost.getTabWidget().setDividerDrawable(null);
        }
    }

    /**
     * build the tab view with its text and icon
     *
     * @param index tab index
     */
    private View getTabItemView(int index) {
        // Each tab gets its own inflated view, filled with the title and icon at that index.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_main_bottom_tab_item_view, null);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        String str = getResources().getString(textList[index]);
        textView.setText(str);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);
        return view;
    }


    @Override
    public void onBackPressed() {
        // The task is moved to the background before the default back handling runs.
        moveTaskToBack(false);
        super.onBackPressed();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
    * intentionally saves no instance state
    * */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
