/*
 * A started Service that polls the device endpoint on a background thread at most once every 60
 * seconds while running is true and the notification window is open. Each poll turns every
 * alarming node into a notification. onStartCommand keeps the start intent, whose extras supply
 * notification texts. On API 26 and later it creates a channel and enters the foreground with an
 * ongoing notification, and it starts the polling thread once. Request callbacks pass the body, or
 * null, to the Handler, which clears old notifications, parses the JSON and calls showNotification
 * per alarm, with isAlarm shared between them. onDestroy clears running, so the loop stops within
 * about a second.
 */
package dornera.com.cloudcontrol.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Date;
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
 * 消息轮询入口
 */
public class NotificationService extends Service {
    /**
     * Rebuilt on every onStartCommand. The polling thread reads this field for each request, so it
     * always uses the newest client.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Holds the latest start intent, whose "title", "alarm" and "running" extras label the
     * notifications.
     */
    private Intent sIntent;
    /**
     * Volatile because onCreate and onDestroy write it on the main thread while the polling thread
     * reads it.
     */
    private volatile boolean running = false;
    /**
     * Holds the one polling thread that has been started. It stays null until the first
     * onStartCommand.
     */
    private Thread timerTask;
    /**
     * Stays null until showNotification first assigns it, so the Handler cannot clear
     * notifications before the first alarm is posted.
     */
    NotificationManager notificationManager;

    /**
     * Used only for the channel of the ongoing foreground notification.
     */
    NotificationManager mNotificationManager;
    Notification notificationgoing;
    /**
     * onStartCommand sets this to 3, so alarm notifications start at 3 while the foreground
     * notification uses 1.
     */
    private int id = 0;//id用来区分不同的通知
    /**
     * Starting at 0 makes the first loop pass the 60-second check at once.
     */
    private long lastTime = 0;//上次轮询时间，避免频繁轮询造成耗电
    /**
     * Channel of the ongoing notification. Alarm notifications use "CLOUDCONTROL_id" instead.
     */
    private String CHANNEL_ID = "CLOUDCONTROL";
    private java.util.Date mDate = new Date();
    /**
     * Reset by the Handler before each parse and set just before each showNotification call, which
     * posts nothing while it is false.
     */
    private boolean isAlarm = false;

    //处理轮询结果
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String str = (String) msg.obj;
            isAlarm = false;
            if (notificationManager != null) {
                // Runs even when the poll failed, so a failed poll also clears the previous
                // alarms.
                notificationManager.cancelAll();
            }
            if (str != null) {
                Gson gson = new Gson();
                BaseHttpResult<List<RealTimeDataBean>> result = gson
                        .fromJson(str, new TypeToken<BaseHttpResult<List<RealTimeDataBean>>>() {
                        }.getType());
                // Gson returns null for an empty body, so a missing result is treated as no
                // devices.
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
                                            // One notification per alarming node. The text is the
                                            // device name, a line break, then the term name
                                            // directly joined to the alarm message.
                                            showNotification(realTimeDataBean.getDeviceId(), realTimeDataBean.getDevname() + "\n" + term.getTermName() + nodedataBean.getAlarmMsg());
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
            return false;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and works only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the first onStartCommand, so the polling loop's condition already holds when
        // the thread starts.
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The last start intent is kept because showNotification reads the "title" and "alarm"
        // extras from it. "running" is read here for the ongoing notification. A sticky restart
        // passes no intent; its texts are then empty.
        sIntent = intent != null ? intent : new Intent();
        // Every start command restarts alarm ids at 3.
        id = 3;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//适配安卓8.0推送问题
            //针对8.0适配，channelId，channelName: 自己定义
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel is named by the intent's "title" extra.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,
                    sIntent.getStringExtra("title"), NotificationManager.IMPORTANCE_DEFAULT);

            //渠道创建成功，通知才可以在8.0上运行
            mNotificationManager.createNotificationChannel(mChannel);

            // This ongoing notification shows the "running" extra. It keeps the service in the
            // foreground.
            notificationgoing = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.logo)
                    .setShowWhen(true)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setShowWhen(true)
                    .setContentText(sIntent.getStringExtra("running"))
                    .build();
            notificationgoing.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.createNotificationChannel(mChannel);

            // Foreground id 1. Below API 26 this block is skipped, and the service runs without a
            // foreground notification.
            startForeground(1, notificationgoing);
        }

        //网络请求所需代码
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        //轮询代码
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop re-checks the throttle and the time window once a second and ends only
                // when running becomes false.
                while (running) {
                    // The throttle is checked first. So isShow runs only after 60 seconds have
                    // passed, and lastTime moves only when a request is sent. A request at T makes
                    // the next one possible at T+60 s, seen within the following one-second tick.
                    if (System.currentTimeMillis() - lastTime >= 60000 && isShow()) {//每60秒请求一次刷新消息接口
                        lastTime = System.currentTimeMillis();
                        //获取设备实时数据
                        Request request = new Request.Builder().url(ApiConfig.BASE_URL + "appv3/device/indexDate").addHeader("userId", (String) SpUtils.get("userID", "")).build();
                        Call call = mOkHttpClient.newCall(request);
                        // 请求加入调度，重写回调方法
                        call.enqueue(new Callback() {

                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A null result makes the Handler clear notifications and post
                                // nothing.
                                Message message = handler.obtainMessage();
                                message.obj = null;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // 请求成功执行的方法
                                String str = response.body().string();
                                // string() has read the whole body before it is handed to the
                                // Handler thread.
                                Message message = handler.obtainMessage();
                                // An error status (an error page) counts as a failed request.
                                message.obj = response.isSuccessful() ? str : null;
                                handler.sendMessage(message);
                            }
                        });
                    }
                    try {
                        // The one-second sleep sets how fast the loop sees running turn false or
                        // the throttle expire.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread at once, without waiting for running to
                        // change.
                        return;
                    }
                }
            }
        });
        // Only the first call to onStartCommand starts the polling thread; later calls leave it
        // running.
        if (timerTask == null) {
            timerTask = task;
            timerTask.start();
        }
        // The default return asks the system to restart the service after it is killed. The
        // restart passes a null intent, which the fallback above handles.
        return super.onStartCommand(intent, flags, startId);
    }


    /***
     * 输出通知
     */
    public void showNotification(int deviceId, String description) {
        // Only the Handler sets isAlarm before calling, so calls outside a poll with alarms post
        // nothing.
        if (!isAlarm) {
            return;
        }
        // Assigning the field here also lets later Handler runs cancel the notifications posted so
        // far.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent;
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Alarms use the channel "CLOUDCONTROL_id", named by the "title" extra. Creating an
            // existing channel again does not duplicate it.
            NotificationChannel channel = new NotificationChannel("CLOUDCONTROL" + "_id",
                    sIntent.getStringExtra("title"),
                    NotificationManager.IMPORTANCE_DEFAULT);

            //渠道创建成功，通知才可以在8.0上运行
            notificationManager.createNotificationChannel(
                    channel);
            if (!isAlarm) {
                return;
            }
            // A tap opens DeviceItemInfoActivity for this device and user. CLEAR_TOP reuses an
            // existing instance and clears activities above it.
            Intent intent = new Intent(this, DeviceItemInfoActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("userId", (String) SpUtils.get("userID", ""));
            if (Build.VERSION.SDK_INT >= 31) {
                // The deviceId as request code keeps the notifications' deviceId extras apart. From
                // API 31 the mutability flag is required.
                pendingIntent = PendingIntent.getActivity(this, deviceId, intent,PendingIntent.FLAG_IMMUTABLE);
            }else {
                pendingIntent = PendingIntent.getActivity(this, deviceId, intent,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // The ticker and title come from the start intent's "alarm" and "title" extras, and
            // the text is the device and node description.
            Notification notification = new NotificationCompat.Builder(this, "CLOUDCONTROL" + "_id")
                    .setSmallIcon(R.mipmap.logo)
                    .setShowWhen(false)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setTicker(sIntent.getStringExtra("alarm"))
                    .setContentTitle(sIntent.getStringExtra("title"))
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(description)
                    .setGroupSummary(false)
                    .setGroup("group")
                    .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_bg_sound))
                    .build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;//当用户点击，弹框会自动清除
            // Each alarm gets a new id, so notifications from one poll stack instead of replacing
            // each other.
            notificationManager.notify(id, notification);
            // Stores id + 1, then wraps to 0 when it would reach Integer.MAX_VALUE. For example, 3
            // becomes 4, and MAX_VALUE − 1 becomes 0.
            id = ++id % Integer.MAX_VALUE;
        } else {
            if (!isAlarm) {
                return;
            }
            Intent intent = new Intent(this, DeviceItemInfoActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("userId", (String) SpUtils.get("userID", ""));
            // Before API 26 no channel is needed. The deviceId request code still keeps each
            // device's PendingIntent separate.
            contentIntent = PendingIntent.getActivity(this, deviceId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.mipmap.logo)//设置标志 通知栏
                    .setShowWhen(false)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(contentIntent)
                    .setTicker(sIntent.getStringExtra("alarm"))
                    .setContentTitle(sIntent.getStringExtra("title"))
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentText(description)
                    .setGroupSummary(false)
                    .setGroup("group")
                    .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_bg_sound))
                    .build();
            // Posted under the current id, which then advances as in the API 26 branch.
            notificationManager.notify(id, notification);
            id = ++id % Integer.MAX_VALUE;
        }
    }

    /**
     * 通知开关和时间设置
     */
    private boolean isShow() {
        // The switch defaults to on when it was never stored.
        boolean isShow = (boolean) SpUtils.get("IS_OPEN_ALARM_NOTIFICATION", true);
        if (isShow) {
            // The current time goes through the same StringTime parsing as the stored begin and
            // end strings, so all three compare on one basis.
            long currentMillis = DateUtil.StringTime(DateUtil.formatTimeforMM(DateUtil.currentTimeMillisLong())).getTime();
            long beginTime = DateUtil.StringTime(SpUtils.getString(SampleApplication.getmContext(), "NOTIFICATION_BEGIN_TIME", "08:00")).getTime();
            long endTime = DateUtil.StringTime(SpUtils.getString(SampleApplication.getmContext(), "NOTIFICATION_END_TIME", "16:00")).getTime();
            if (endTime < beginTime) {
                // An overnight window, such as 22:00 to 06:00, holds the times from its begin to
                // midnight and from midnight to its end.
                return currentMillis >= beginTime || currentMillis <= endTime;
            }
            // Both ends are inclusive. With the defaults 08:00–16:00, 16:00 passes and 16:01
            // returns false.
            if (currentMillis < beginTime || currentMillis > endTime) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the foreground state and removes the ongoing notification.
        stopForeground(true);
        // The polling loop sees this at its next check, at most about a second later. Requests
        // already queued may still deliver results to the Handler.
        running = false;
    }
}
