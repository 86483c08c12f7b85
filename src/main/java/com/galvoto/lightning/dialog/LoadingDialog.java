/*
 * Shows the view_loading layout and overrides onBackPressed with an empty body, so the back key
 * cannot cancel the dialog and the caller must dismiss it.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.galvoto.lightning.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.view_loading);
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }
}
