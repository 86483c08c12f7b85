// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no registry serves; the
// shrunk names are the ones the code uses. Permission groups (e_2.a) and permission names for messages.
package com.yanzhenjie.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    /** Permission groups. */
    public static final class a {
        public static final String[] b = new String[]{Manifest.permission.CAMERA};
    }

    /** The names to show for the permissions (the last part of each name, once each). */
    public static List<String> a(Context context, List<String> permissions) {
        List<String> names = new ArrayList<String>();
        for (String p : permissions) {
            String n = p.substring(p.lastIndexOf('.') + 1);
            if (!names.contains(n)) names.add(n);
        }
        return names;
    }
}
