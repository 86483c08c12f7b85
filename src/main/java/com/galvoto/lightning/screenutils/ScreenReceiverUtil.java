/*
 * Relays the system's screen-on, screen-off and unlock broadcasts to one SreenStateListener.
 * setScreenReceiverListener stores the listener and registers a new inner receiver on the stored
 * context. The inner receiver reads the outer listener field at each broadcast, so a listener
 * swapped later is the one called. stopScreenReceiverListener unregisters the receiver and drops
 * it, but keeps the listener reference.
 */
package com.galvoto.lightning.screenutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Listens for the screen going on and off and for the user unlocking the phone, and passes each
 * to the listener set with setScreenReceiverListener.
 */
public class ScreenReceiverUtil {
    private static final String TAG = "ScreenReceiverUtil";
    /**
     * Registration and unregistration both go through this one context, which Android requires for
     * a receiver to be removed.
     */
    private Context mContext;
    private SreenBroadcastReceiver mScreenReceiver;
    private SreenStateListener mStateReceiverListener;

    public ScreenReceiverUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Registers the receiver; the three screen broadcasts reach only receivers registered in code.
     */
    public void setScreenReceiverListener(SreenStateListener mStateReceiverListener) {
        this.mStateReceiverListener = mStateReceiverListener;
        this.mScreenReceiver = new SreenBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, mIntentFilter);
    }

    public void stopScreenReceiverListener() {
        if (mScreenReceiver != null) {
            mContext.unregisterReceiver(mScreenReceiver);
            // Clearing the field makes a second stop a no-op, since unregistering a receiver that
            // is not registered throws IllegalArgumentException.
            mScreenReceiver = null;
        }
    }

    public class SreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Contants.DEBUG) {
                Log.d(TAG, "SreenLockReceiver-->监听到的系统广播：" + action);
            }
            // A listener set to null mutes the callbacks without unregistering the receiver.
            if (mStateReceiverListener == null) {
                return;
            }
            // Any action other than the three is ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {         // 开屏
                mStateReceiverListener.onSreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                mStateReceiverListener.onSreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                mStateReceiverListener.onUserPresent();
            }
        }
    }

    // 监听sreen状态对外回调接口
    public interface SreenStateListener {
        void onSreenOn();

        void onSreenOff();

        void onUserPresent();
    }
}
