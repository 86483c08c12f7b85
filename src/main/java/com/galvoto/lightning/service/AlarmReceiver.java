/*
 * Reacts to a broadcast by posting a notification that opens MainActivity and then vibrating, but
 * only while the global flag MyApp.notiTraining equals 1. The notification, its intent and the
 * vibration all use the application context rather than the receiver's context.
 */
package com.galvoto.lightning.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.MainActivity;
import com.galvoto.lightning.http.MyApp;

public class AlarmReceiver extends BroadcastReceiver {
    private final static String TAG = "训练提醒";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG,"MyApp.notiTraining"+MyApp.notiTraining);
        Log.i(TAG,"你设置的时间到了");
        // Any other flag value leaves the broadcast with only the two log lines.
        if (MyApp.notiTraining==1)
        {
            Intent intent1 = new Intent(MyApp.getAppContext(), MainActivity.class);

            // Request code 0 and no flags; tapping the notification starts MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(MyApp.getAppContext(), 0, intent1, 0);
            NotificationManager manager = (NotificationManager) MyApp.getAppContext().getSystemService(Context.
                    NOTIFICATION_SERVICE);

            Notification notification = new Notification.Builder(MyApp.getAppContext())
                    .setContentTitle("Again")
                    .setContentText("准备好开始Again充能运动吧")
                    .setSmallIcon(R.mipmap.again_icon)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
            // The fixed id 1 means a later alarm replaces an earlier unread reminder instead of
            // adding a second one.
            manager.notify(1, notification);

            Vibrator vib = (Vibrator) MyApp.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern alternates wait and vibrate times in milliseconds: wait 100, buzz 400,
            // wait 100, buzz 400. Repeat index -1 plays it once.
            vib.vibrate(new long[]{100, 400, 100, 400}, -1);

        }
    }
}
