/*
 * One half of a pair of services that bind to each other. On start it binds to RomoteService, and
 * when that binding drops it starts and binds RomoteService again, while RomoteService does the
 * same toward this service. Both sides do this only below Android O. Clients that bind receive a
 * binder whose one call returns this class's simple name.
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
import androidx.annotation.RequiresApi;

import com.galvoto.lightning.IMyAidlInterface;

public class LocalService extends Service {
    MyBinder binder;
    MyConn conn;


    public LocalService() {
    }

    @NonNull
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Answers the AIDL getServiceName call with the string LocalService.
     */
    class MyBinder extends IMyAidlInterface.Stub{

        @Override
        public String getServiceName() throws RemoteException {
            return LocalService.class.getSimpleName();
        }
    }

    class MyConn implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        /**
         * Starting the peer before rebinding keeps it running as a started service, even if the
         * binding later ends.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            //开启远程服务
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // The same conn is passed again, so the next disconnect runs this method once
                // more.
                startService(new Intent(LocalService.this, RomoteService.class));
                //绑定远程服务
                bindService(new Intent(LocalService.this, RomoteService.class), conn, Context.BIND_IMPORTANT);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new MyBinder();
        conn = new MyConn();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android O on, binding is skipped, so the pair never forms there.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //绑定远程服务
            bindService(new Intent(this, RomoteService.class), conn, Context.BIND_IMPORTANT);
        }
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    public static final int NOTICE_ID = 100;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
