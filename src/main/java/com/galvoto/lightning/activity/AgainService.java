/*
 * A background service that checks once a second, on a Handler loop, whether the current hour and
 * minute equal the training reminder time stored in the "profile" UserDB. On a match it posts a
 * notification that opens MainActivity, and it vibrates. The loop starts in onCreate and is
 * removed in onDestroy. onStartCommand only puts the service in the foreground and asks to be
 * restarted. The reminder fires only when MyApp.notiTraining is 1 and isremind is still false.
 */
package com.galvoto.lightning.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.galvoto.lightning.R;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AgainService extends Service {
    public final static String TAG = "MyService";
    private int TIME = 1000; // 每隔1000毫秒=1秒执行一次
    private Handler handler;
    private UserDB userDB;
    private int notiTraining;
    private String trainingHour = "";
    private String trainingMinute = "";
    /**
     * isremind is set on the first matching tick and cleared by any tick that does not match. It
     * stops the same minute from sending about sixty notifications.
     */
    private boolean isremind = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "开机自动服务自动启动    in onCreate");
        userDB = new UserDB(getApplicationContext(), "profile");

        // Created in onCreate, which runs on the main thread, so the Handler and every run of the
        // runnable use the main looper.
        handler = new Handler();
        handler.postDelayed(runnable, TIME); // 开始Timer
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android 8 on, BootBroadcastReceiver starts this as a foreground service, which
        // must put itself in the foreground at once or the system stops it; id 2 keeps its
        // notification apart from the reminder's (id 1).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(NOTICE_ID, NOTICE_NAME,
                    NotificationManager.IMPORTANCE_HIGH));
            startForeground(2, new Notification.Builder(getApplicationContext(), NOTICE_ID)
                    .setContentTitle("Again")
                    .setSmallIcon(R.mipmap.again_icon)
                    .build());
        }
        // START_STICKY asks the system to recreate the service if it kills it.
        return START_STICKY;
    }

    /**
     * 每秒检查一次是否到了训练提醒时间
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Rescheduling comes first, so the loop keeps going even when the rest of this run
                // throws and lands in the catch.
                handler.postDelayed(this, TIME);
                // handler自带方法实现定时器
                String time = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
                // HH is the 24-hour clock, so at 7:05 pm timeS is ["19", "05"].
                String[] timeS = time.split(":");

                // A stored value equal to the text "null" is skipped, and the last value read
                // stays in use. Until a real value has been read the fields hold "", so parseInt
                // throws and no reminder fires.
                if (!(userDB.find("TrainingHour")).equals("null")) {
                    trainingHour = userDB.find("TrainingHour");
                }
                if (!(userDB.find("TrainingMinute")).equals("null")) {
                    trainingMinute = userDB.find("TrainingMinute");
                }

                // The times are compared as ints, so a stored hour of "7" matches the formatted
                // "07".
                if (Integer.parseInt(timeS[0]) == Integer.parseInt(trainingHour) && Integer.parseInt(timeS[1]) ==
                        Integer.parseInt(trainingMinute)) {
                    // isremind is set here and cleared once the minute has passed, so each day's
                    // reminder time reminds once.
                    if (!isremind && MyApp.notiTraining == 1) {
                        Log.i(TAG, "时间相同``````````````````````````````````````");
                        isremind = true;
                        Intent intent = new Intent(getApplicationContext(),
                                MainActivity.class);
                        // Tapping the notification opens MainActivity. The PendingIntent is
                        // immutable, with request code 0.
                        PendingIntent pendingIntent = PendingIntent.getActivity(
                                getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                        //创建一个通知
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationManager notificationManager;
                            int IMPACTANCE = NotificationManager.IMPORTANCE_HIGH;

                            // Creating a channel whose id already exists leaves it in place, so
                            // doing this on every reminder has no further effect.
                            NotificationChannel channel = new NotificationChannel(NOTICE_ID, NOTICE_NAME, IMPACTANCE);
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.createNotificationChannel(channel);

                            notificationManager =
                                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                            Notification notification = new Notification.Builder(getApplicationContext())
                                    .setChannelId(NOTICE_ID)
                                    .setContentIntent(pendingIntent)
                                    .setContentTitle("Again")
                                    .setContentText("准备好开始Again充能运动吧")
                                    .setSmallIcon(R.mipmap.again_icon)
                                    .setAutoCancel(true)
                                    .build();

                            // Id 1 means a later reminder replaces an earlier one that is still
                            // showing.
                            notificationManager.notify(1, notification);

                        } else {
                            // Before Android 8 there are no notification channels, so the builder
                            // is used without one.
                            Notification notification = new Notification.Builder
                                    (getApplicationContext())
                                    .setContentIntent(pendingIntent)
                                    .setContentTitle("Again")
                                    .setContentText("准备好开始Again充能运动吧")
                                    .setSmallIcon(R.mipmap.again_icon)
                                    .setAutoCancel(true)
                                    .build();
                            NotificationManager manager = (NotificationManager) getSystemService
                                    (Context.NOTIFICATION_SERVICE);
                            manager.notify(1, notification);
                        }
                        long[] pattern = {100, 400, 100, 400};  // 停止 开启 停止 开启
                        Vibrator vb = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                        vb.vibrate(pattern, -1); // -1 表示不重复
                    }

                } else {
                    Log.i(TAG, "时间不同");
                    isremind = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * NOTICE_ID and NOTICE_NAME are shared by the foreground notification and the reminder, so
     * both post to one channel.
     */
    public static final String NOTICE_ID = "100";
    public static final String NOTICE_NAME = "AGAIN_APP";

    @Override
    public void onDestroy() {
        // Removing the callback ends the loop. Without it the runnable would keep rescheduling
        // itself after the service is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
