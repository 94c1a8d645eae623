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

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.StartTestSupport;
import dornera.com.cloudcontrol.activity.DeviceItemInfoActivity;
import dornera.com.cloudcontrol.activity.MainActivity;
import dornera.com.cloudcontrol.util.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoReceiverTest extends StartTestSupport {

    @Test
    public void anAlarmingNodeLeadsToANotificationThatOpensItsDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SCHEDULE_EXACT_ALARM);
        MainActivity main = loginAsAdmin();
        SpUtils.put("NOTIFICATION_BEGIN_TIME", "00:00");
        SpUtils.put("NOTIFICATION_END_TIME", "23:59");

        shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        ShadowNotificationManager notifications = shadowOf(main.getSystemService(NotificationManager.class));
        waitFor(() -> notifications.getAllNotifications().size() > 0);
        assertEquals(1, notifications.getAllNotifications().size());
        Notification alarm = notifications.getAllNotifications().get(0);
        assertEquals("冷藏库A\n库内前端温度超上限", alarm.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        DeviceItemInfoActivity detail = start(shadowOf(alarm.contentIntent).getSavedIntent());
        RecyclerView nodes = detail.findViewById(R.id.recycle_device_node);
        waitFor(() -> nodes.getAdapter().getItemCount() == 2);
        assertEquals("冷藏库A", ((TextView) detail.findViewById(R.id.tv_device_name)).getText().toString());
    }
}
