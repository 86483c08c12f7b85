// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no registry serves; the
// shrunk names are the ones the code uses. Opens the app's settings page.
package com.yanzhenjie.permission.d.a;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.yanzhenjie.permission.e.c;

public class b {
    private final c source;

    public b(c source) {
        this.source = source;
    }

    public void a(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", source.a().getPackageName(), null));
        if (requestCode < 0) source.a(intent);
        else source.a(intent, requestCode);
    }
}
