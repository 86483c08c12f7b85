/*
 * Runs as a foreground service that loops a silent audio resource. onCreate prepares a looping
 * MediaPlayer. Each onStartCommand starts playback on a new thread and moves the service to the
 * foreground with a notification. onDestroy stops and releases the player. From Android O a
 * high-importance notification channel is created first and the notification is tied to it; below
 * O the notification is posted without a channel. The service cannot be bound, since onBind
 * returns null.
 */
package com.galvoto.lightning.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.NonNull;
import android.util.Log;

import com.galvoto.lightning.R;

/**
 * 播放器音乐服务服务
 */

public class PlayerSportsService extends Service {
    private final static String TAG = "PlayerMusicService";

    //媒体播放器
    private MediaPlayer mMediaPlayer;

    /** 通知渠道ID */
    public static final String NOTICE_ID = "100";
    public static final String NOTICE_NAME = "AGAIN_APP";

    @NonNull
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 1. 初始化
        Log.d(TAG,"PlayerMusicService---->onCreate,启动服务");
        // The player is prepared once per service instance, and repeated start commands reuse it.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        // Looping keeps the silent track playing until stopPlayMusic stops it.
        mMediaPlayer.setLooping(true);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 2. 启动后台播放音乐
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPlayMusic();
            }
        }).start();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            String CHANNEL_ONE_ID = "100";
            String CHANNEL_ONE_NAME = "AGAIN_APP";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle("Again");
            builder.setContentText(getResources().getString(R.string.tv_running));
            builder.setSmallIcon(R.mipmap.again_icon);
            builder.setChannelId(CHANNEL_ONE_ID);
            Notification notification = builder.build();
            // Parses the channel id string, so the foreground notification id is 100.
            startForeground(Integer.parseInt("100"),notification);
        }else{
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle("Again");
            builder.setContentText(getResources().getString(R.string.tv_running));
            builder.setSmallIcon(R.mipmap.again_icon);
            Notification build = builder.build();
            // Pre-O notifications need no channel, and the id here is 1 rather than 100.
            startForeground(1, build);
        }

        return START_STICKY;
    }

    /**
     * 开始播放音乐
     */
    private void startPlayMusic() {
        // Null after stopPlayMusic, so a playback thread that runs after destruction does nothing.
        if (mMediaPlayer != null) {
            Log.d(TAG,"启动后台播放音乐");
            mMediaPlayer.start();
        }
    }

    /**
     * 关闭服务后，关闭后台播放音乐
     */
    private void stopPlayMusic() {
        if (mMediaPlayer != null) {
            Log.d(TAG,"关闭后台播放音乐");
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Clearing the field lets later start or stop calls skip the released player.
            mMediaPlayer = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayMusic();
        Log.d(TAG,"PlayerMusicService---->onCreate,停止服务");
    }


}
