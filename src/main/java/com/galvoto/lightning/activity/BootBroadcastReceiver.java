package com.galvoto.lightning.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 监听开机广播
        Log.i("TAG", "开机自动服务自动启动.....");
        // 启动 AgainService
        Intent service = new Intent(context, AgainService.class);
        context.startService(service);
    }
}
