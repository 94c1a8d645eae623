/*
 * Hosts the app's main screen: a bottom tab bar that swaps four fragments in and out of one frame,
 * plus an action tab that asks the presenter for device totals and shows them in a popup. It also
 * schedules a broadcast to AutoReceiver through AlarmManager, and cancels it again when the
 * activity is destroyed. On newer systems, scheduling waits for the exact-alarm permission, using
 * a chain from initView through onRequestPermissionsResult and onActivityResult. After scheduling,
 * the user is asked to turn on notifications if they are off. A double press of back within two
 * seconds exits the app.
 */
package dornera.com.cloudcontrol.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.XPopup;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.api.ApiConfig;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.bean.DeviceTotalStatusData;
import dornera.com.cloudcontrol.contract.MainActivityContract;
import dornera.com.cloudcontrol.fragment.MapFragment;
import dornera.com.cloudcontrol.fragment.MeFragment;
import dornera.com.cloudcontrol.fragment.MessageNewUIFragment;
import dornera.com.cloudcontrol.fragment.MonitorFragment;
import dornera.com.cloudcontrol.presenter.MainActivityPresenter;
import dornera.com.cloudcontrol.service.AutoReceiver;
import dornera.com.cloudcontrol.util.ActivityCollector;
import dornera.com.cloudcontrol.util.Utils;
import dornera.com.cloudcontrol.view.DeviceTotalBottomPop;

/**
 * The tab layouts register this activity as their click listener, so BaseActivity must be a
 * View.OnClickListener; the tab clicks are handled in otherViewClick.
 */
public class MainActivity extends BaseActivity<MainActivityPresenter> implements MainActivityContract.MainActivityView {

    /**
     * Time in milliseconds, so 120000 ms is two minutes. Only the setRepeating branch for systems
     * before KitKat uses it; the exact alarms on newer systems fire once.
     */
    public static final long INTERVAL = 120000;//2分钟

    private LinearLayout ly_tab_menu_monitoring, ly_tab_menu_map, ly_tab_menu_message, ly_tab_menu_me, ly_tab_menu_action;
    private TextView tab_menu_monitoring, tab_menu_map, tab_menu_message, tab_menu_me;

    /**
     * The fragment now shown in R.id.frame_layout. It is null until the first switchFragment call,
     * and onRequestPermissionsResult reads it to decide whether results belong to the map
     * fragment.
     */
    private Fragment currentFragment;
    /**
     * The four fragments are created once in initView and then hidden or shown, never replaced, so
     * each keeps its state across tab switches.
     */
    private MonitorFragment monitorFragment;
    private MapFragment mapFragment;
    private MeFragment meFragment;
    private MessageNewUIFragment messageNewUIFragment;

    private Intent mServiceIntent;

    @Override
    protected MainActivityPresenter loadPresenter() {
        return new MainActivityPresenter();
    }

    @Override
    protected void initListener() {
        // This relies on initView having already assigned these layouts; if it has not, each of
        // these calls fails with a NullPointerException.
        ly_tab_menu_monitoring.setOnClickListener(this);
        ly_tab_menu_map.setOnClickListener(this);
        ly_tab_menu_action.setOnClickListener(this);
        ly_tab_menu_message.setOnClickListener(this);
        ly_tab_menu_me.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        // The warning dialog appears only when BASE_URL contains one of the listed host names. The
        // two branches differ only in the address given in the message, and any other
        // configuration shows nothing.
        if (ApiConfig.BASE_URL.contains("www.alpha-cloud.example") || ApiConfig.BASE_URL.contains("iot.alpha-cloud.example") || ApiConfig.BASE_URL.contains("app.alpha-cloud.example")) {
            Utils.warningDialog(MainActivity.this, "尊敬的用户您好:\n" +
                    "    为了更好的提升平台的实用价值，为用户提供更强大的功能、更快的查询速度、更稳定的性能服务，本平台将于近期暂停服务，请您联系业务经理尽快将设备迁移至V3.0版本环境云平台(访问网址:www.gamma-cloud.example)。\n" +
                    "    短暂的告别，只为更好的相遇！\n" +
                    "    感谢您对本公司云平台支持和认可，我们将加倍努力为您提供更优质的服务！");
        } else if (ApiConfig.BASE_URL.contains("portal.beta-cloud.example")) {
            Utils.warningDialog(MainActivity.this, "尊敬的用户您好:\n" +
                    "    为了更好的提升平台的实用价值，为用户提供更强大的功能、更快的查询速度、更稳定的性能服务，本平台将于近期暂停服务，请您联系业务经理尽快将设备迁移至V3.0版本云平台(访问网址:iot.beta-cloud.example)。\n" +
                    "    短暂的告别，只为更好的相遇！\n" +
                    "    感谢您对本公司云平台支持和认可，我们将加倍努力为您提供更优质的服务！");
        }

        // The fragments must exist before switchFragment is called below.
        monitorFragment = new MonitorFragment();
        mapFragment = new MapFragment();
        meFragment = new MeFragment();
        messageNewUIFragment = new MessageNewUIFragment();

        ly_tab_menu_monitoring = (LinearLayout) findViewById(R.id.ly_tab_menu_monitoring);
        ly_tab_menu_map = (LinearLayout) findViewById(R.id.ly_tab_menu_map);
        ly_tab_menu_action = (LinearLayout) findViewById(R.id.ly_tab_menu_action);
        ly_tab_menu_message = (LinearLayout) findViewById(R.id.ly_tab_menu_message);
        ly_tab_menu_me = (LinearLayout) findViewById(R.id.ly_tab_menu_me);

        tab_menu_monitoring = (TextView) findViewById(R.id.tab_menu_monitoring);
        tab_menu_map = (TextView) findViewById(R.id.tab_menu_map);
        tab_menu_message = (TextView) findViewById(R.id.tab_menu_message);
        tab_menu_me = (TextView) findViewById(R.id.tab_menu_me);

        // The monitoring tab is the starting tab. Because currentFragment is still null here,
        // switchFragment only adds this fragment.
        switchFragment(monitorFragment);
        tab_menu_monitoring.setSelected(true);

        // On API 33 and later without the exact-alarm permission, permission is requested first.
        // The alarm and the notification check then run from onRequestPermissionsResult once it is
        // granted, which for the exact alarm is on the settings page that answer opens.
        if (Build.VERSION.SDK_INT >= 33 && ActivityCompat.checkSelfPermission(this, Manifest.permission.SCHEDULE_EXACT_ALARM) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.USE_EXACT_ALARM", "android.permission.POST_NOTIFICATIONS"}, 1);
        } else {
            // The trigger time is the current elapsedRealtime, so the broadcast to AutoReceiver is
            // due at once. ELAPSED_REALTIME_WAKEUP wakes the device for it.
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, AutoReceiver.class);
            // cancelAlarmTimer builds an intent with the same component, the same action and the
            // same request code 1. That is what lets it match this PendingIntent and cancel the
            // alarm.
            intent.setAction("自定义action");
            PendingIntent sender;
            // From API 31 a PendingIntent must state whether it is mutable or immutable, or
            // getBroadcast throws. Older systems use FLAG_UPDATE_CURRENT instead.
            if (Build.VERSION.SDK_INT >= 31) {
                sender = PendingIntent.getBroadcast(this, 1, intent
                        , PendingIntent.FLAG_MUTABLE);
            } else {
                sender = PendingIntent.getBroadcast(this, 1, intent
                        , PendingIntent.FLAG_UPDATE_CURRENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On M and later, setExactAndAllowWhileIdle lets the alarm fire during Doze. It is
                // a one-shot alarm, with no repeat.
                manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), sender);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), sender);
            } else {
                manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), INTERVAL, sender);
            }
            // 检查通知是否开启
            checkNotify();
        }
    }

    //检查通知
    public static boolean checkNotifySetting(Context context) {
        // This reads only the app-wide notification switch, not the state of single channels.
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        return managerCompat.areNotificationsEnabled();
    }

    /**
     * Nothing is shown while notifications are enabled. The dialog's positive button opens the
     * app's notification settings, and the negative button simply closes it.
     */
    private void checkNotify() {
        if (!checkNotifySetting(this)) {
            new AlertDialog.Builder(this)
                    .setTitle("通知权限")
                    .setMessage("尚未开启通知权限，点击去开启")
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                                intent.putExtra("app_package", getPackageName());
                                intent.putExtra("app_uid", getApplicationInfo().uid);
                                startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                                // 出现异常则跳转到应用设置界面
                                Intent intent = new Intent();

                                //下面这种方案是直接跳转到当前应用的设置界面。
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling only closes the dialog; the check runs again only when
                            // the alarm is next scheduled.
                            dialogInterface.dismiss();
                        }
                    })
                    .create().show();

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void otherViewClick(View view) {
        // All tab labels are cleared first so that only the chosen tab ends up selected. The action
        // tab opens no fragment, so the shown tab keeps its label.
        if (view.getId() != R.id.ly_tab_menu_action) setSelected();
        // Each tab except the action tab switches the frame to its fragment and then marks its own
        // label selected.
        switch (view.getId()) {
            case R.id.ly_tab_menu_monitoring: {
                switchFragment(monitorFragment);
                tab_menu_monitoring.setSelected(true);
                break;
            }
            case R.id.ly_tab_menu_map: {
                switchFragment(mapFragment);
                tab_menu_map.setSelected(true);
                break;
            }
            case R.id.ly_tab_menu_action: {
                // No fragment changes here. The presenter's answer comes back through
                // deviceTotalSuccess or deviceTotalFail.
                mPresenter.getDeviceTotal();
                break;
            }
            case R.id.ly_tab_menu_message: {
                switchFragment(messageNewUIFragment);
                tab_menu_message.setSelected(true);
                break;
            }
            case R.id.ly_tab_menu_me: {
                switchFragment(meFragment);
                tab_menu_me.setSelected(true);
                break;
            }

        }
    }

    /**
     * This clears all four labels so that the caller can then select exactly one.
     */
    private void setSelected() {
        tab_menu_monitoring.setSelected(false);
        tab_menu_map.setSelected(false);
        tab_menu_message.setSelected(false);
        tab_menu_me.setSelected(false);
    }

    /**
     * There are three cases. On the first call the fragment is added. A fragment not yet added is
     * added while the current one is hidden. An already added fragment is shown while the current
     * one is hidden. For example, going monitor, then map, then monitor again adds map the first
     * time and only hides and shows afterwards. Picking the tab already shown commits nothing, and
     * fragments are never removed.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment == null) {
            transaction.add(R.id.frame_layout, fragment).commit();
        } else if (!fragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.frame_layout, fragment).commit();
            System.out.println("还没添加呢");
        } else {
            if (currentFragment != fragment) {
                transaction.hide(currentFragment).show(fragment).commit();
                System.out.println("添加了( ⊙o⊙ )哇");
            }

        }
        // This is set in every branch, including the first add, so the next switch knows which
        // fragment to hide.
        currentFragment = fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // While the map tab is shown, every permission result is passed to the map fragment, and
        // the alarm logic below does not run.
        if (currentFragment == mapFragment) {
            mapFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // This tests the live permission state, not grantResults. That is why the replay from
            // onActivityResult, which passes empty arrays, still reaches a real answer.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SCHEDULE_EXACT_ALARM) != PackageManager.PERMISSION_GRANTED) {
                toastWithIconWarning("消息通知需要该权限，请允许");
                // The dialog cannot grant the exact alarm: its settings page can, and coming back
                // from there (onActivityResult, code 2) runs this check once more.
                if (requestCode == 1 && Build.VERSION.SDK_INT >= 33) {
                    // Only the answer to the request made in initView (code 1) opens the
                    // exact-alarm settings page. A repeat failure arriving with code 2 only shows
                    // the toast.
                    startActivityForResult(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + getPackageName())), 2);
                }
            } else {
                // This is the same scheduling as in initView, with the same action and request
                // code. The resulting PendingIntent therefore matches the one cancelAlarmTimer
                // builds.
                AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(this, AutoReceiver.class);
                intent.setAction("自定义action");
                PendingIntent sender;
                if (Build.VERSION.SDK_INT >= 31) {
                    sender = PendingIntent.getBroadcast(this, 1, intent
                            , PendingIntent.FLAG_MUTABLE);
                } else {
                    sender = PendingIntent.getBroadcast(this, 1, intent
                            , PendingIntent.FLAG_UPDATE_CURRENT);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), sender);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), sender);
                } else {
                    manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), INTERVAL, sender);
                }
                // 检查通知是否开启
                checkNotify();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 marks the return from the exact-alarm settings page. The permission check is run
        // again through onRequestPermissionsResult, with empty arrays.
        if (requestCode == 2) {
            onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        }
    }

    /**
     * This holds the time of the last back press that showed the toast. Its starting value of 0
     * makes the first press always show the toast.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        exitApp();
    }

    public void exitApp() {
        // For example, a press at time t shows the toast and sets exitTime to t. A second press at
        // t+1500 ms exits. A press at t+2500 ms instead shows the toast again and resets exitTime.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, getString(R.string.press_again_to_exit_the_program), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // This calls ActivityCollector.finishAll rather than super.onBackPressed, so back
            // never simply pops this activity.
            ActivityCollector.finishAll();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels the alarm scheduled in initView or onRequestPermissionsResult, so
        // AutoReceiver is not triggered by it after this activity is gone.
        cancelAlarmTimer(this, "自定义action");
    }

    /**
     * AlarmManager.cancel removes alarms whose PendingIntent matches this one. A match needs the
     * same receiver component, the same action and the same request code 1 that were used when
     * scheduling.
     */
    private void cancelAlarmTimer(Context context, String action) {
        Intent intent = new Intent(context, AutoReceiver.class);
        intent.setAction(action);
        PendingIntent sender;
        if (Build.VERSION.SDK_INT >= 31) {
            sender = PendingIntent.getBroadcast(this, 1, intent
                    , PendingIntent.FLAG_MUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(this, 1, intent
                    , PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }


    @Override
    public void deviceTotalSuccess(DeviceTotalStatusData data) {
        XPopup.Builder builder = new XPopup.Builder(this);
        // The popup gets the alarming, offline and online counts from the presenter's data.
        builder.asCustom(new DeviceTotalBottomPop(this, data.getAlarmming(), data.getOffline(), data.getOnline(), new DeviceTotalBottomPop.OnSelectedDeviceStatusListener() {
            @Override
            public void onSelectType(int type) {
                // performClick runs the monitoring tab's click handling, which switches the frame
                // to monitorFragment and selects its label. Only then is the fragment told which
                // device status the user picked.
                ly_tab_menu_monitoring.performClick();
                monitorFragment.setUpDateByTotalLayout(type);
            }
        })).show();
    }

    @Override
    public void deviceTotalFail(String message) {
        // The presenter's failure message is shown as a warning toast, and the tab selection stays
        // as it was.
        toastWithIconWarning(message);
    }


}
