// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no registry serves; the
// shrunk names are the ones the code uses. Where a request comes from (a context).
package com.yanzhenjie.permission.e;

import android.content.Context;
import android.content.Intent;

public abstract class c {
    public abstract Context a();

    public abstract void a(Intent intent);

    public abstract void a(Intent intent, int requestCode);

    public abstract boolean a(String permission);
}
