/*
 * Runs NotificationService directly under Robolectric against the test server, with a stored user
 * and an all-day window set before each test. Each test builds and starts the service and destroys
 * it in finally. Most tests then wait for the known alarm text among the posted notifications. The
 * cases cover a restart with a null intent, an overnight window, a repeated start and an error
 * page.
 */
package dornera.com.cloudcontrol.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import dornera.com.cloudcontrol.ServerTestSupport;
import dornera.com.cloudcontrol.api.ApiConfig;
import dornera.com.cloudcontrol.util.SpUtils;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest extends ServerTestSupport {

    private NotificationManager manager;

    @Before
    public void signedInAllDay() {
        // A stored userID and a window covering the whole day let the service poll at any hour;
        // tests override the window where they need to.
        manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        SpUtils.put("userID", "1");
        SpUtils.put("NOTIFICATION_BEGIN_TIME", "00:00");
        SpUtils.put("NOTIFICATION_END_TIME", "23:59");
    }

    private boolean alarmShown() {
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing text into "null", so a notification without text
            // fails the match instead of throwing.
            if ("冷藏库A\n库内前端温度超上限".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return true;
            }
        }
        return false;
    }

    /** Threads running the service's polling loop. */
    private static int pollingThreads() {
        // Counts stack frames, not threads: every frame whose class is nested in
        // NotificationService (name after "$") and whose method is run adds one, so a thread with
        // two such frames counts twice.
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(NotificationService.class.getName() + "$") && frame.getMethodName().equals("run")) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void aStickyRestartWithoutItsIntentStillPollsAndNotifies() throws Exception {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        try {
            // Calls onStartCommand itself with a null intent and START_FLAG_RETRY, which the
            // controller's startCommand would not pass.
            service.get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
            waitFor(this::alarmShown);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void anOvernightWindowPollsAfterMidnight() throws Exception {
        SpUtils.put("NOTIFICATION_BEGIN_TIME", "22:00");
        SpUtils.put("NOTIFICATION_END_TIME", "06:00");
        TimeZone zone = TimeZone.getDefault();
        // a zone in which it is now 03:00
        TimeZone.setDefault(new SimpleTimeZone((int) (3 * 3600000 - System.currentTimeMillis() % 86400000), "night"));
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        try {
            service.startCommand(0, 1);
            waitFor(this::alarmShown);
        } finally {
            service.destroy();
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aSecondStartKeepsOnePollingThread() throws Exception {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        try {
            // Two starts with start IDs 1 and 2; the wait below passes only once a single polling
            // thread remains.
            service.startCommand(0, 1).startCommand(0, 2);
            waitFor(this::alarmShown);
            waitFor(() -> pollingThreads() == 1);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void anErrorPageIsSkipped() throws Exception {
        ApiConfig.setBaseUrl(server.baseUrl() + "none/");
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        try {
            service.startCommand(0, 1);
            // The service's own client, read by reflection. Its dispatcher runs the requests, so a
            // completed task means the error page has come back.
            OkHttpClient client = ReflectionHelpers.getField(service.get(), "mOkHttpClient");
            waitFor(() -> ((ThreadPoolExecutor) client.dispatcher().executorService()).getCompletedTaskCount() > 0);
            // Runs work posted to the main thread, so any notification from that response is
            // posted before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(alarmShown());
        } finally {
            service.destroy();
        }
    }
}
