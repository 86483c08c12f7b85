package com.galvoto.lightning.permission;

import android.content.Context;

/**
 * The screen that asks for a set of permissions. PermissionManager asks through its context, and
 * a refusal for good is answered there with the dialog that leads to the app's settings.
 */
public class PermissionChecker {
    private Context context;
    private String[] permissions;

    public PermissionChecker(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public Context getContext() {
        return context;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
