/*
 * Robolectric tests of NotificationService against PlatformServer. Each test points URLManager at
 * the server, sets user id 1, creates the service and pumps the main looper until its background
 * HTTP work has an effect. The first test checks that the seeded alarm becomes exactly one
 * notification whose tap opens TransparentActivity, which finishes at once. The second points the
 * address at "/none" and checks that the error reply posts nothing.
 */
package dornera.com.cloudcontrol;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.constant.GlobalConst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest extends ServerTestSupport {

    @Test
    public void alarmingValueIsNotifiedAndItsTapOpensTheTransparentScreen() throws Exception {
        URLManager.getInstance().getBuilder().setAddress("127.0.0.1:" + server.getPort()).build();
        GlobalConst.userId = "1";
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        // create() starts the requests; the service is destroyed as soon as a notification exists
        // so later requests cannot add more before the count is checked.
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        service.destroy();

        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("冷藏库A-库内前端温度为9.6,温度超上限",
                notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the intent wrapped in the PendingIntent without firing it.
        Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(TransparentActivity.class.getName(), tap.getComponent().getClassName());
        // TransparentActivity finishes during setup, so a tap only passes through it.
        assertTrue(Robolectric.buildActivity(TransparentActivity.class, tap).setup().get().isFinishing());
    }

    @Test
    public void anErrorPageIsSkipped() throws Exception {
        URLManager.getInstance().getBuilder().setAddress("127.0.0.1:" + server.getPort() + "/none").build();
        GlobalConst.userId = "1";
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        try {
            // mOkHttpClient is private, so it is read by reflection to learn when a request has
            // finished.
            com.squareup.okhttp.OkHttpClient client = ReflectionHelpers.getField(service.get(), "mOkHttpClient");
            // A completed task in the dispatcher's pool means the reply was handled off the main
            // thread; idling afterwards runs anything it posted back, so an empty notification
            // list is not just a timing gap.
            waitFor(() -> ((ThreadPoolExecutor) client.getDispatcher().getExecutorService()).getCompletedTaskCount() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        } finally {
            service.destroy();
        }
    }
}
