package com.galvoto.lightning.permission;

import android.content.Context;

/**
 * The screen that asks for a set of permissions and answers a refusal; see PermissionChecker.
 */
public class PermissionDeniedHandler extends PermissionChecker {

    public PermissionDeniedHandler(Context context, String[] permissions) {
        super(context, permissions);
    }
}
