package com.galvoto.lightning.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 监听开机广播
        Log.i("TAG", "开机自动服务自动启动.....");
        // 启动 AgainService
        // From Android 8 on, a service started while the app is in the background must be a
        // foreground one; AgainService puts itself in the foreground then.
        Intent service = new Intent(context, AgainService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }
}
