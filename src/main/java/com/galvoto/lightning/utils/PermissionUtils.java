/*
 * Runs runtime permission requests through the chained b_2 builder and shows the dialogs that go
 * with them. requestPermission passes the permissions, a RuntimeRationale and two a_2 callbacks to
 * the chain. The first callback reports to the caller's OnPermissionListener. The second opens
 * showSettingDialog only when b_2.a(context, permissions) returns true. From that dialog,
 * setPermission starts a second b_2 chain that shows a toast from its h.a callback.
 */
package com.galvoto.lightning.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.yanzhenjie.permission.a_2;
import com.yanzhenjie.permission.b_2;
import com.yanzhenjie.permission.e_2;
import com.yanzhenjie.permission.f_2;
import com.yanzhenjie.permission.g;
import com.yanzhenjie.permission.h;
import com.galvoto.lightning.R;

import java.util.List;

/**
 * Holds no per-request state, so the single shared instance can serve every caller; each request
 * keeps its context and listener in its own callbacks.
 */
public class PermissionUtils {
    private static PermissionUtils instant;

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static PermissionUtils getInstant() {
        if (instant == null) {
            instant = new PermissionUtils();
        }
        return instant;
    }

    /**
     * The call order is permissions, then rationale, then the two callbacks, and the chain ends
     * with e_(). The listener has only a success method, so the second callback never reports back
     * to the caller.
     */
    public void requestPermission(final Context context, final OnPermissionListener listener, String... permissions) {
        b_2.a(context)
                .a()
                .a(permissions)
                .a(new RuntimeRationale())
                .a(new a_2<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        listener.successful();
                    }
                }).b(new a_2<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                // Opens the dialog only when this check on the returned list passes; otherwise the
                // second path ends silently.
                if (b_2.a(context, permissions)) {
                    showSettingDialog(context, permissions);
                }
            }
        })
                .e_();

    }

    /**
     * 申请权限失败是否允许打开应用权限设置界面前提示
     */
    public void showSettingDialog(Context context, List<String> permissions) {
        // The permission names from e_2.a are joined one per line and placed into the string
        // resource's format argument.
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", e_2.a(context, permissions)));
                // The dialog cannot be cancelled, so the user has to choose one of its two
                // buttons.
                new androidx.appcompat.app.AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission(context);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * The toast in the h.a callback is the only feedback shown after b() is called on this chain.
     */
    private void setPermission(Context context){
        b_2.a(context).a().a()
                .a(new h.a() {
                    @Override
                    public void onAction() {
                        Toast.makeText(context, R.string.message_setting_comeback, Toast.LENGTH_SHORT).show();
                    }
                }).b();
    }

    /**
     * 定制的Rationale
     */
    private class RuntimeRationale implements f_2<List<String>> {

        @Override
        public void showRationale(Context context, List<String> permissions, final g executor) {
            // The list goes through e_2.a before display, the same way showSettingDialog builds
            // its text, so both dialogs list permissions alike.
            List<String> permissionNames = e_2.a(context, permissions);
            String message = context.getString(R.string.message_permission_rationale,
                    TextUtils.join("\n", permissionNames));

            // Because the dialog cannot be cancelled, it closes only through a button, and each
            // button calls exactly one executor method.
            new AlertDialog.Builder(context).setCancelable(false)
                    .setTitle(R.string.title_dialog)
                    .setMessage(message)
                    .setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.b();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executor.c();
                        }
                    })
                    .show();
        }
    }

    /**
     * Opens this app's page in the system settings, where running and popping up in the
     * background are allowed.
     */
    public static void jumpToBackgroundSetting(Context context) {
        // The package: URI targets this app's own details page. No new-task flag is added, so an
        // Activity context is expected.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
    }

    /**
     * Opens the system's do-not-disturb access settings.
     */
    public static void jumpToSleepSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
    }

    /**
     * Called only from the first a_2 callback in requestPermission.
     */
    public interface OnPermissionListener {
        void successful();
    }
}
