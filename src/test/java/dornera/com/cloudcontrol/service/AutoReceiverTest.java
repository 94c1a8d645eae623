/*
 * Drives the app's alarm polling end to end: each test logs in as admin with a notification window
 * and fires the scheduled alarm by sending its PendingIntent at once. It then waits for the shadow
 * NotificationManager to reflect the poll. The cases cover following a notification into the
 * device screen, a window that wraps past midnight, and an error page from the server.
 */
package dornera.com.cloudcontrol.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.StartTestSupport;
import dornera.com.cloudcontrol.activity.DeviceItemInfoActivity;
import dornera.com.cloudcontrol.activity.MainActivity;
import dornera.com.cloudcontrol.api.ApiConfig;
import dornera.com.cloudcontrol.util.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoReceiverTest extends StartTestSupport {

    /** Logs in with the exact alarm allowed and alarms shown from begin to end. */
    private MainActivity loginWithWindow(String begin, String end) throws Exception {
        // Granted before logging in, since every test here expects an alarm to be scheduled right
        // after login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SCHEDULE_EXACT_ALARM);
        MainActivity main = loginAsAdmin();
        SpUtils.put("NOTIFICATION_BEGIN_TIME", begin);
        SpUtils.put("NOTIFICATION_END_TIME", end);
        return main;
    }

    @Test
    public void anAlarmingNodeLeadsToANotificationThatOpensItsDevice() throws Exception {
        MainActivity main = loginWithWindow("00:00", "23:59");

        // getNextScheduledAlarm takes the alarm off the shadow's list, and sending its operation
        // runs the poll now instead of at its set time.
        shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        ShadowNotificationManager notifications = shadowOf(main.getSystemService(NotificationManager.class));
        waitFor(() -> notifications.getAllNotifications().size() > 0);
        // The server data yields exactly one alarm: the device name, a newline, then the alarm
        // message, as the device name check below confirms.
        assertEquals(1, notifications.getAllNotifications().size());
        Notification alarm = notifications.getAllNotifications().get(0);
        assertEquals("冷藏库A\n库内前端温度超上限", alarm.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's PendingIntent is unwrapped to its Intent and started as an activity
        // that must show the alarmed device.
        DeviceItemInfoActivity detail = start(shadowOf(alarm.contentIntent).getSavedIntent());
        RecyclerView nodes = detail.findViewById(R.id.recycle_device_node);
        waitFor(() -> nodes.getAdapter().getItemCount() == 2);
        assertEquals("冷藏库A", ((TextView) detail.findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void aWindowPassingMidnightPollsAfterMidnight() throws Exception {
        MainActivity main = loginWithWindow("22:00", "06:00");
        TimeZone zone = TimeZone.getDefault();
        // a zone in which it is now 03:00
        TimeZone.setDefault(new SimpleTimeZone((int) (3 * 3600000 - System.currentTimeMillis() % 86400000), "night"));
        try {
            shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
            ShadowNotificationManager notifications = shadowOf(main.getSystemService(NotificationManager.class));
            waitFor(() -> notifications.getAllNotifications().size() > 0);
        } finally {
            // Restored in finally, so a failed wait does not leave later tests in the shifted
            // zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anErrorPageClearsTheAlarmsAndIsSkipped() throws Exception {
        MainActivity main = loginWithWindow("00:00", "23:59");
        AlarmManager alarms = main.getSystemService(AlarmManager.class);
        ShadowNotificationManager notifications = shadowOf(main.getSystemService(NotificationManager.class));
        // peek leaves the alarm scheduled, so the same alarm can be sent again below.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        waitFor(() -> notifications.getAllNotifications().size() > 0);

        // With the base URL under "none/", the next poll gets an error page; the wait below passes
        // only once the earlier alarm is cleared.
        ApiConfig.setBaseUrl(server.baseUrl() + "none/");
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        waitFor(() -> notifications.getAllNotifications().isEmpty());
    }
}
