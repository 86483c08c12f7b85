/*
 * Mirror of LocalService. On start it binds to LocalService, and when that connection drops it
 * starts and rebinds both LocalService and AppStepService, all only below Android O. Its binder
 * answers getServiceName with its own simple name. START_STICKY asks the system to recreate it
 * after it is killed.
 */
package com.galvoto.lightning.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import androidx.annotation.NonNull;

import com.galvoto.lightning.IMyAidlInterface;
import com.galvoto.lightning.activity.step.service.AppStepService;

public class RomoteService extends Service {
    MyBinder binder;

    MyConn conn;

    @NonNull
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // conn must exist before onStartCommand binds with it, and onCreate runs first.
        conn = new MyConn();
        binder = new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // BIND_IMPORTANT asks the system to treat LocalService as important to this process
            // while bound.
            bindService(new Intent(this, LocalService.class), conn, BIND_IMPORTANT);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class MyBinder extends IMyAidlInterface.Stub{

        @Override
        public String getServiceName() throws RemoteException {
            return RomoteService.class.getSimpleName();
        }
    }

    class MyConn implements ServiceConnection{


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(new Intent(RomoteService.this, LocalService.class));
                //绑定远程服务
                bindService(new Intent(RomoteService.this, LocalService.class), conn, Context.BIND_IMPORTANT);

                // Both bindings share one conn, so when either connection drops, this method runs
                // and restarts both services.
                startService(new Intent(RomoteService.this, AppStepService.class));
                //绑定本地服务
                bindService(new Intent(RomoteService.this, AppStepService.class), conn, Context.BIND_IMPORTANT);
            }
        }


    }
}
