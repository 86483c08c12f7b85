/*
 * Background service that counts steps from the accelerometer and saves them to the database in
 * batches of 5. onCreate opens the database through DbPresenter, then a separate thread takes a
 * partial wake lock, gets the sensor manager and registers a StepCount detector. Each stepChanged
 * callback updates CURRENT_STEP and, once that is 5 or more past tempStep, adds 5 to today's row,
 * which also broadcasts the new total. onDestroy unregisters the detector and releases the wake
 * lock.
 */
package com.galvoto.lightning.activity.step.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import androidx.annotation.Nullable;
import android.util.Log;

import com.galvoto.lightning.IMyAidlInterface;
import com.galvoto.lightning.activity.step.presenter.DbPresenter;
import com.galvoto.lightning.activity.step.presenter.IDbPresenter;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.service.RomoteService;
import com.galvoto.lightning.step.StepCount;
import com.galvoto.lightning.step.StepValuePassListener;

import java.util.Calendar;
import java.util.Date;

public class AppStepService extends Service {
    private static final String TAG = "StepService";
    MyBinder binder;
    MyConn conn;
    /**
     * Latest count reported by StepCount, which is seeded with this value when the detector is
     * created.
     */
    private int CURRENT_STEP;
    /**
     * Value of CURRENT_STEP at the last save; the gap between the two decides when the next batch
     * is written.
     */
    private int tempStep;


    private IDbPresenter iDbPresenter;


    private SensorManager sensorManager;

    private StepCount mStepCount;

    private PowerManager.WakeLock mWakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new MyBinder();
        conn = new MyConn();
        iDbPresenter = new DbPresenter(this);
        iDbPresenter.OpenDb();

        //开启计步
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so the wake lock and sensor registration may finish
                // after onCreate returns.
                startStepDetector();
            }
        }).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the system recreates the service, and onCreate opens the
        // database and registers the detector again.
        return START_STICKY;
    }

    private void startStepDetector() {
        if (sensorManager != null) {
            sensorManager = null;
        }
        getLock(this);
        //得到传感器管理器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        addBasePedometerListener();
    }


    /**
     * 获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时，保持运行
     */
    private synchronized PowerManager.WakeLock getLock(Context context) {

        // Any earlier lock is released and dropped first, so each call leaves at most one lock
        // from this method.
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
                Log.v(TAG, "释放锁");
            }
            mWakeLock = null;
        }
        if (mWakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, AppStepService.class.getName());
            mWakeLock.setReferenceCounted(true);
            //白天持锁时间较长，夜间较短
            final Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // The acquire timeout releases the lock by itself: at hour 7 it lasts 300000 ms (5
            // minutes), while at hour 23 or 6 it lasts only 5000 ms.
            if (hour < 23 && hour > 6) {
                mWakeLock.acquire(300000);
            } else {
                mWakeLock.acquire(5000);
            }
        }
        Log.v(TAG, "得到了锁");
        return (mWakeLock);
    }

    /**
     * 添加传感器监听
     */
    private void addBasePedometerListener() {

        //获取用户数据
        UserDB mUserDB = new UserDB(this, "Profile");
        int userHeight, userWeight;
        // A missing or "0" profile value falls back to 170 for height and 60 for weight; any other
        // text goes through Integer.parseInt.
        userHeight = mUserDB.find("Height") != null &&
                !mUserDB.find("Height").equals("0") ?
                Integer.parseInt(mUserDB.find("Height")) : 170;
        userWeight = mUserDB.find("Weight") != null &&
                !mUserDB.find("Weight").equals("0") ?
                Integer.parseInt(mUserDB.find("Weight")) : 60;
        mStepCount = new StepCount();
        // Seeds the detector with CURRENT_STEP so its counts line up with tempStep.
        mStepCount.setSteps(CURRENT_STEP);
        //获得传感器的类型，这里获得的类型是加速度传感器
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //此方法用来注册，只有注册过才会生效，参数：SensorEventListener的实例，Sensor的实例，更新速率
        boolean isAvailable = sensorManager.registerListener(
                mStepCount.getStepDetector(), sensor, SensorManager.SENSOR_DELAY_GAME);
        /**
         * 步数发生变化时回调
         */
        mStepCount.initListener(new StepValuePassListener() {
            @Override
            public void stepChanged(int steps) {

                CURRENT_STEP = steps;
                Log.v(TAG, "steps:" + steps);
                //走了5步
                if (CURRENT_STEP - tempStep >= 5) {
                    // The current date text is the row key, so steps counted after midnight go to
                    // the new day's row.
                    iDbPresenter.saveSteps(iDbPresenter.dateFormatYyMmDd(new Date()), 5, userHeight, userWeight);
                    tempStep = CURRENT_STEP;
                }
            }

            @Override
            public void stepAllChanged(int allsteps) {
            }
        });
        if (isAvailable) {
            Log.v(TAG, "加速度传感器可以使用");
        } else {
            Log.v(TAG, "加速度传感器无法使用");
        }
    }

    @Override
    public void onDestroy() {
        // The detector may not exist yet if onDestroy runs before the background thread has
        // registered it.
        if (sensorManager != null && mStepCount != null) {
            sensorManager.unregisterListener(mStepCount.getStepDetector());
        }
        // Uses the same monitor as the synchronized getLock, so this release cannot interleave
        // with a lock swap.
        synchronized (this) {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients can only query the service's simple class name through the AIDL interface.
        return binder;
    }

    class MyBinder extends IMyAidlInterface.Stub {

        @Override
        public String getServiceName() throws RemoteException {
            return AppStepService.class.getSimpleName();
        }

    }

    /**
     * Connection callback that restarts and rebinds RomoteService when its link drops.
     */
    class MyConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        //链接断开的回调
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Limited to versions before Android O, which began restricting background service
            // starts.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(new Intent(AppStepService.this, RomoteService.class));
                bindService(new Intent(AppStepService.this, RomoteService.class), conn, Service.BIND_IMPORTANT);
            }
        }

    }

}
