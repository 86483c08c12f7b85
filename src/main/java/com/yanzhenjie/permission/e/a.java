/*
 * Adapts a plain Context to the request source c, starting intents and checking permission
 * rationale whether or not the context is an Activity.
 */
package com.yanzhenjie.permission.e;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public class a extends c {
    private Context a;

    public a(Context context) {
        this.a = context;
    }

    @Override
    public Context a() {
        return this.a;
    }

    @Override
    public void a(Intent intent) {
        if (this.a instanceof Activity) {
            this.a.startActivity(intent);
        } else {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
            // the platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.a.startActivity(intent);
        }
    }

    @Override
    public void a(Intent intent, int requestCode) {
        if (this.a instanceof Activity) {
            ((Activity) this.a).startActivityForResult(intent, requestCode);
        } else {
            // Without an Activity there is no result channel, so requestCode is dropped and a
            // plain start is used.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.a.startActivity(intent);
        }
    }

    @Override
    public boolean a(String permission) {
        boolean shouldShow;
        // Before API 23 permissions are granted at install, so no rationale is ever needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shouldShow = false;
        } else if (this.a instanceof Activity) {
            shouldShow = ((Activity) this.a).shouldShowRequestPermissionRationale(permission);
        } else {
            // Without an Activity, ask the PackageManager through reflection
            PackageManager packageManager = this.a.getPackageManager();
            Class<?> managerClass = packageManager.getClass();
            shouldShow = false;
            try {
                // getMethod finds only public methods; if none exists or the call fails, the empty
                // catch leaves shouldShow false.
                Method localMethod = managerClass.getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
                if (!localMethod.isAccessible()) {
                    localMethod.setAccessible(true);
                }
                shouldShow = (Boolean) localMethod.invoke(packageManager, new Object[]{permission});
            } catch (Exception localException) {
            }
        }
        return shouldShow;
    }
}
