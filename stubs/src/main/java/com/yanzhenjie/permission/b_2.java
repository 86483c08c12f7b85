// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no registry serves; the
// shrunk names are the ones the code uses. The entry point: b_2.a(context).a() gives the runtime
// options: a(permissions...) a request, a() the app-settings step. A request (e_()) hands the
// permissions that are granted to the granted action and the others to the denied action; there
// is no system dialog here (under Robolectric a test grants permissions through the application's
// shadow).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.d.a.a;
import com.yanzhenjie.permission.e.c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class b_2 {
    public static Options a(Context context) {
        return new Options(new com.yanzhenjie.permission.e.a(context));
    }

    /** Whether some of the denied permissions will not be asked for again (no rationale shown). */
    public static boolean a(Context context, List<String> deniedPermissions) {
        c source = new com.yanzhenjie.permission.e.a(context);
        for (String p : deniedPermissions) {
            if (!source.a(p)) return true;
        }
        return false;
    }

    public static final class Options {
        private final c source;

        Options(c source) {
            this.source = source;
        }

        public Runtime a() {
            return new Runtime(source);
        }
    }

    public static final class Runtime {
        private final c source;

        Runtime(c source) {
            this.source = source;
        }

        public Request a(String... permissions) {
            return new Request(source, permissions);
        }

        public h a() {
            return new a(source);
        }
    }

    public static final class Request {
        private final c source;
        private final String[] permissions;
        private f_2<List<String>> rationale;
        private a_2<List<String>> granted;
        private a_2<List<String>> denied;

        Request(c source, String[] permissions) {
            this.source = source;
            this.permissions = permissions;
        }

        public Request a(f_2<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request a(a_2<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request b(a_2<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void e_() {
            List<String> refused = new ArrayList<String>();
            for (String p : permissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(source.a(), p) != PackageManager.PERMISSION_GRANTED) {
                    refused.add(p);
                }
            }
            if (refused.isEmpty()) {
                if (granted != null) granted.onAction(Arrays.asList(permissions));
            } else if (denied != null) {
                denied.onAction(refused);
            }
        }
    }
}
