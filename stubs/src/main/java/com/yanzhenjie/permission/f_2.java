// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no registry serves; the
// shrunk names are the ones the code uses. A rationale shown before asking again.
package com.yanzhenjie.permission;

import android.content.Context;

public interface f_2<T> {
    void showRationale(Context context, T data, g executor);
}
