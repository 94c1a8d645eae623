/*
 * Background service that polls the device data URL about once a minute on its own thread and
 * raises a notification for each alarmed reading. The thread enqueues OkHttp calls whose callbacks
 * hand the body, or null on failure, to a Handler, which parses it with fastjson and notifies
 * while the IS_OPEN_NOTIFICATION preference allows. The URL and user id are read once in onCreate,
 * so they reflect what URLManager and GlobalConst held when the service started. onDestroy clears
 * a volatile flag to end the loop.
 */
package dornera.com.cloudcontrol;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.ResultData;
import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.constant.GlobalConst;

public class NotificationService extends Service {
    /**
     * Volatile so the polling thread sees onDestroy's change on its next pass, within about a
     * second.
     */
    private volatile boolean flag = true;
    private static final String CHANNEL_ID = "CLOUDCONTROL";
    private NotificationManager mNotificationManager;
    /*
     * url for requset
     * */
    private String requestUrl;
    /*
     * user information from local
     * */
    private String userId;
    private OkHttpClient mOkHttpClient;
    private Notification notification;
    /**
     * Incremented after each alert, so each alert gets its own id and does not replace the
     * previous notification.
     */
    private int id = 0;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        requestUrl = URLManager.getInstance().getDeviceDataUrl();
        userId = GlobalConst.userId;
        // The thread starts only after init, because the loop needs mOkHttpClient and requestUrl.
        init();
        timerTask.start();
    }

    /*
     * init parameter
     * */
    private void init() {
        mOkHttpClient = new OkHttpClient();
        // Each call waits up to 30 s to connect and 30 s to read before its failure callback runs.
        mOkHttpClient.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
        mOkHttpClient.setReadTimeout(30000, TimeUnit.MILLISECONDS);
    }

    /**
     * Zero makes the first pass fire at once, since the elapsed time is then far above 60000 ms.
     */
    private long lastTime = 0;

    private Runnable runnable;

    {
        // Instance initializers run in source order, so runnable is set here before timerTask
        // below is built with it; moving this block below timerTask would give the thread a null
        // runnable.
        runnable = new Runnable() {
            @Override
            public void run() {
                // poll the device data once a minute until the service is destroyed
                while (flag) {
                    // The loop wakes every second and sends only once 60 s have passed since the
                    // last send; for example, sent at t=0, the next request goes out about t=60 s.
                    if (System.currentTimeMillis() - lastTime >= 60000L) {
                        lastTime = System.currentTimeMillis();
                        /*
                        * post the request
                        * */
                        Request.Builder request = new Request.Builder()
                                .url(requestUrl)
                                .addHeader("userId", userId);
                        Request req = request.build();
                        // enqueue runs the call on OkHttp's own threads, so a slow reply does not
                        // hold up the loop or the next poll.
                        mOkHttpClient.newCall(req).enqueue(new com.squareup.okhttp.Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                // Callbacks run off the main thread, so the result travels through
                                // the Handler; a null obj marks a failure that handleMessage
                                // ignores.
                                Message msg = handler.obtainMessage();
                                msg.obj = null;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onResponse(Response response) throws IOException {
                                String result = response.body().string();
                                Message msg = handler.obtainMessage();
                                // an error status (an error page) counts as a failed request
                                msg.obj = response.isSuccessful() ? result : null;
                                handler.sendMessage(msg);
                            }
                        });
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop just as clearing flag does.
                        return;
                    }
                }
            }
        };
    }

    /**
     * Depends on the initializer block above having already set runnable.
     */
    private Thread timerTask = new Thread(runnable);


    /**
     * Built with the no-argument constructor while the service is being constructed, so it uses
     * that thread's looper, the main one for a service.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            if (result != null) {
                ResultData resultData = JSON.parseObject(result, ResultData.class);
                // data is a JSON string inside the wrapper and is parsed a second time into
                // devices; a null at any step skips the whole response.
                List<Device> deviceList = resultData == null ? null : JSON.parseArray(resultData.getData(), Device.class);
                if (deviceList != null) {
                    for (Device device:deviceList){
                        if(device.getRealTimeData()!=null){
                            for(Device.RealTimeDataBean dataBean:device.getRealTimeData()){
                                // The preference is read for each alarmed reading, so turning it
                                // off stops alerts from the next reading on; a device with two
                                // alarmed readings gives two notifications.
                                if(dataBean.isIsAlarm()&&isShow()) {
                                    showNotification(device.getDeviceName() +dataBean.getDataName()+
                                            "为"+dataBean.getDataValue()+","+dataBean.getAlarmMsg());
                                }
                            }
                        }

                    }
                }

            }
        }
    };

    /**
     * Defaults to true, so alerts are on until the preference is written as false.
     */
    private boolean isShow(){
        SharedPreferences sharePreferences = getSharedPreferences("JNRS",Context.MODE_PRIVATE);
        return sharePreferences.getBoolean("IS_OPEN_NOTIFICATION",true);
    }


    public void showNotification(String content) {

        PendingIntent pendingIntent;
        // Tapping the notification opens TransparentActivity, which closes at once.
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, TransparentActivity.class), PendingIntent.FLAG_IMMUTABLE);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Uri sourceUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound);

        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setTicker("警报")
                .setContentTitle("云控通")
                .setShowWhen(true)
                .setContentText(content)
                .setSound(sourceUri)
                .build();
        // Replaces every builder-set flag with auto-cancel, so a tap removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // From Android O a notification needs its channel; creating one with an existing id again
        // does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = "云控通";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, description, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        mNotificationManager.notify(id, notification);

        // Wraps before overflow: after id Integer.MAX_VALUE - 1 the next id is 0.
        id = (id + 1) % Integer.MAX_VALUE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The polling thread ends after its current one-second sleep.
        flag = false;
    }
}
