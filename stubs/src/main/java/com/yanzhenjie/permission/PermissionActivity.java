// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no registry serves; the
// shrunk names are the ones the code uses. The screen that opens the app's settings page and, when
// the user comes back, tells its listener (a()). It must be declared in the app's manifest.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yanzhenjie.permission.d.a.b;

public final class PermissionActivity extends Activity {
    public interface a {
        void a();
    }

    private static a listener;

    public static void a(Context context, a callback) {
        listener = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new b(new com.yanzhenjie.permission.e.a(this)).a(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        a l = listener;
        listener = null;
        if (l != null) l.a();
        finish();
    }
}
