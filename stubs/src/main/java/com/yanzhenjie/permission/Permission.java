// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no registry serves; the
// shrunk names are the ones the code uses. Permission groups.
package com.yanzhenjie.permission;

import android.Manifest;

public final class Permission {
    public static final class Group {
        public static final String[] CAMERA = new String[]{Manifest.permission.CAMERA};
    }
}
