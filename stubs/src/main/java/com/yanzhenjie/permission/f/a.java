// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no registry serves; the
// shrunk names are the ones the code uses. Runs a task later on the main thread.
package com.yanzhenjie.permission.f;

import android.os.Handler;
import android.os.Looper;

public class a {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void a(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
