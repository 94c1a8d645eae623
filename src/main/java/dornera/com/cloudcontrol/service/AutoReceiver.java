/*
 * On each alarm broadcast this receiver polls the device endpoint for alarms and then schedules
 * the next broadcast about two minutes later. The request is sent only when the notification
 * switch is on and the current time lies in the configured window. The OkHttp callback hands the
 * response body, or null on failure or error status, to the Handler. The Handler clears all
 * notifications, parses the JSON into device records and calls showNotification once per alarming
 * node. isAlarm is shared between the Handler and showNotification. cancelAlarmTimer rebuilds the
 * same broadcast PendingIntent so the pending alarm can be cancelled.
 */
package dornera.com.cloudcontrol.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.activity.DeviceItemInfoActivity;
import dornera.com.cloudcontrol.api.ApiConfig;
import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.base.BaseHttpResult;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.bean.TermBean;
import dornera.com.cloudcontrol.util.DateUtil;
import dornera.com.cloudcontrol.util.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 轮询闹铃
 */
public class AutoReceiver extends BroadcastReceiver {
    /**
     * Replaced by a new client on every onReceive call.
     */
    private OkHttpClient mOkHttpClient;
    private boolean running = false;
    /**
     * setAlarmTime and cancelAlarmTimer both pass this code, so with the same action they refer to
     * one PendingIntent.
     */
    private static final int NOTIFICATION_FLAG = 1;//闹铃 PendingIntent 的请求码
    private Thread timerTask;
    /**
     * Taken from the application once, when the receiver is constructed.
     */
    NotificationManager notificationManager = SampleApplication.getNotificationManager();//状态栏通知的管理类
    /**
     * Raised after each posted notification, so every alarm gets its own notification slot.
     */
    private int id = 0;//id用来区分不同的通知
    private String CHANNEL_ID = "CLOUDCONTROL";
    /**
     * Reset to false before each parse and set to true just before each showNotification call,
     * which returns early while it is false.
     */
    private boolean isAlarm = false;
    /**
     * Overwritten in onReceive with the context the broadcast arrives on.
     */
    Context context = SampleApplication.getmContext();
    private NotificationManager manager;

    /**
     * The Handler has no Looper argument, so messages run on the thread that built the receiver
     * rather than on OkHttp's callback thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A null obj means the request failed or returned an error status.
            String str = (String) msg.obj;
            isAlarm = false;
            if (notificationManager != null) {
                // Runs before the null check, so a failed poll also clears the alarms shown by the
                // previous poll.
                notificationManager.cancelAll();
            }
            if (str != null) {
                Gson gson = new Gson();
                BaseHttpResult<List<RealTimeDataBean>> result = gson
                        .fromJson(str, new TypeToken<BaseHttpResult<List<RealTimeDataBean>>>() {
                        }.getType());
                // Gson returns null for an empty body, so a missing result is treated like an
                // empty device list.
                List<RealTimeDataBean> devicesList = result == null ? null : result.getData();
                if (devicesList != null) {
                    for (RealTimeDataBean realTimeDataBean : devicesList) {
                        if (realTimeDataBean.getTerms() != null) {
                            for (TermBean term : realTimeDataBean.getTerms()) {
                                if (term.getNodedata() != null) {
                                    for (TermBean.NodedataBean nodedataBean :
                                            term.getNodedata()) {
                                        if (nodedataBean.isAlarm()) {
                                            isAlarm = true;
                                            // The text is the device name, a line break, then the
                                            // term name directly followed by the alarm message. A
                                            // device with three alarming nodes yields three
                                            // notifications.
                                            showNotification(realTimeDataBean.getDeviceId(), realTimeDataBean.getDevname() + "\n" + term.getTermName() + nodedataBean.getAlarmMsg());
                                        }
                                    }
                                }
                            }

                        }
                    }

                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /***
     * 收到闹铃后查询告警，并设置下一次闹铃
     */
    @Override
    public void onReceive(Context xcontext, Intent intent) {
        context = xcontext;
        // Builds a client with 30-second connect, read and write timeouts for this broadcast's
        // single request.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // The worker thread runs the preference and time check and queues the request.
        // setAlarmTime below runs right after start(), whether or not a request is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When this is false, no request is made and the notifications from the last poll
                // stay as they are.
                if (isShow()) {
                    // The user id comes from preferences and defaults to an empty string when none
                    // is stored.
                    Request request = new Request.Builder().url(ApiConfig.BASE_URL + "appv3/device/indexDate").addHeader("userId", (String) SpUtils.get("userID", "")).build();
                    Call call = mOkHttpClient.newCall(request);
                    // 请求加入调度，重写回调方法
                    call.enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Posts a null result, which the Handler treats as "no alarms" after
                            // clearing the old notifications.
                            Message message = handler.obtainMessage();
                            message.obj = null;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // 请求成功执行的方法
                            String str = response.body().string();
                            // string() has already read the whole body, so the Handler receives
                            // the full JSON text.
                            Message message = handler.obtainMessage();
                            // An error status (an error page) counts as a failed request.
                            message.obj = response.isSuccessful() ? str : null;
                            handler.sendMessage(message);
                        }
                    });
                }
            }
        }).start();


        //开始下一次的闹铃设置
        setAlarmTime(context, "自定义action");
    }

    /**
     * 通知开关和时间设置
     */
    private boolean isShow() {
        // The switch defaults to on when it was never stored.
        boolean isShow = (boolean) SpUtils.get("IS_OPEN_ALARM_NOTIFICATION", true);
        if (isShow) {
            // The current time is formatted and parsed back through StringTime, so it is compared
            // on the same basis as the stored begin and end strings.
            long currentMillis = DateUtil.StringTime(DateUtil.formatTimeforMM(DateUtil.currentTimeMillisLong())).getTime();
            long beginTime = DateUtil.StringTime(SpUtils.getString(SampleApplication.getmContext(), "NOTIFICATION_BEGIN_TIME", "08:00")).getTime();
            long endTime = DateUtil.StringTime(SpUtils.getString(SampleApplication.getmContext(), "NOTIFICATION_END_TIME", "16:00")).getTime();
            // A window that passes midnight, such as 22:00 to 06:00, holds the times from its begin
            // to midnight and from midnight to its end.
            if (endTime < beginTime) {
                return currentMillis >= beginTime || currentMillis <= endTime;
            }
            // Both ends are inclusive. With the defaults 08:00–16:00, 12:30 and 16:00 pass, but
            // 16:01 returns false.
            if (currentMillis < beginTime || currentMillis > endTime) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * Schedules one broadcast back to this receiver with the given action. Repeating comes only
     * from onReceive calling this method again.
     */
    public void setAlarmTime(Context context, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent ti = new Intent(context, AutoReceiver.class);
        ti.setAction(action);
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= 31){
            // From API 31 a mutability flag is required. Below that, FLAG_UPDATE_CURRENT reuses
            // the existing PendingIntent with the same code and intent.
            pi = PendingIntent.getBroadcast(context, NOTIFICATION_FLAG, ti, PendingIntent.FLAG_IMMUTABLE);
        }else {
            pi = PendingIntent.getBroadcast(context, NOTIFICATION_FLAG, ti, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Schedule the alarm!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 1000 × 60 × 2 = 120000 ms, so the alarm fires two minutes after now on the
            // elapsed-realtime clock. It wakes the device and may also fire in Doze idle.
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000 * 60 * 2, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below API 19 neither branch runs, and no alarm is scheduled.
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000 * 60 * 2, pi);
        }
    }


    /***
     * 输出通知
     */
    public void showNotification(int deviceId, String description) {

        // Only the Handler's loop sets isAlarm, so a call from elsewhere posts nothing unless a
        // poll has just found an alarm.
        if (!isAlarm) {
            return;
        }
        PendingIntent contentIntent;
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Alarm notifications use the channel "CLOUDCONTROL_id". Creating a channel that
            // already exists does not create a second one.
            NotificationChannel channel = new NotificationChannel("CLOUDCONTROL" + "_id", "title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(
                    channel);
            if (!isAlarm) {
                return;
            }
            // A tap opens DeviceItemInfoActivity for this device. CLEAR_TOP clears activities
            // stacked above an existing instance.
            Intent intent = new Intent(context, DeviceItemInfoActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("userId", (String) SpUtils.get("userID", ""));
            if (Build.VERSION.SDK_INT >= 31) {
                // The request code is the deviceId, so each device gets its own PendingIntent with
                // its own deviceId. Two equal codes would share one PendingIntent.
                pendingIntent = PendingIntent.getActivity(context, deviceId, intent, PendingIntent.FLAG_IMMUTABLE);
            }else {
                pendingIntent = PendingIntent.getActivity(context, deviceId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // The sound is the raw notification_bg_sound resource, addressed by an
            // android.resource URI built from the package name.
            Notification notification = new NotificationCompat.Builder(context, "CLOUDCONTROL" + "_id")
                    .setSmallIcon(R.mipmap.logo)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setTicker(context.getString(R.string.alarm))
                    .setContentTitle(context.getString(R.string.app_name))
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(description)
                    .setGroupSummary(false)
                    .setGroup("group")
                    .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_bg_sound))
                    .build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;//当用户点击，弹框会自动清除
            // Each call uses a new id, so notifications from one poll stack instead of replacing
            // each other.
            notificationManager.notify(id, notification);
            // Stores id + 1, then wraps to 0 when it would reach Integer.MAX_VALUE, so the counter
            // never overflows. For example, 5 becomes 6, and MAX_VALUE − 1 becomes 0.
            id = ++id % Integer.MAX_VALUE;
        } else {
            if (!isAlarm) {
                return;
            }
            Intent intent = new Intent(context, DeviceItemInfoActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("userId", (String) SpUtils.get("userID", ""));
            // Before API 26 there is no channel. The PendingIntent still uses deviceId as request
            // code, so each device keeps its own extras.
            contentIntent = PendingIntent.getActivity(context, deviceId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.logo)//设置标志 通知栏
                    .setShowWhen(false)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(contentIntent)
                    .setTicker(context.getString(R.string.alarm))
                    .setContentTitle(context.getString(R.string.app_name))
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentText(description)
                    .setGroupSummary(false)
                    .setGroup("group")
                    .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_bg_sound))
                    .build();
            notificationManager.notify(id, notification);
            id = ++id % Integer.MAX_VALUE;
        }
    }


    //取消闹钟
    public static void cancelAlarmTimer(Context context, String ACTION, int ALARM_REQUEST_CODE) {

        // The Intent must match setAlarmTime's target class and action, and the PendingIntent must
        // use the same request code. Only then does AlarmManager.cancel find the scheduled alarm.
        Intent intent = new Intent(context, AutoReceiver.class);
        intent.setAction(ACTION);
        PendingIntent sender;
        if (Build.VERSION.SDK_INT >= 31){
            sender = PendingIntent.getBroadcast(context, NOTIFICATION_FLAG, intent,PendingIntent.FLAG_IMMUTABLE);
        }else {
            sender = PendingIntent.getBroadcast(context, NOTIFICATION_FLAG, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes any pending alarm for this PendingIntent. If none is scheduled, nothing changes.
        alarmManager.cancel(sender);
    }

}
