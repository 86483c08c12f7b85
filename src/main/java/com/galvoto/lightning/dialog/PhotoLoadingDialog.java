package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.galvoto.lightning.R;

/**
 * Full-screen wait indicator shown while the photo screens compress or save pictures. Back
 * presses are swallowed; the caller dismisses it when the work is done.
 */
public class PhotoLoadingDialog extends Dialog {

    public PhotoLoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_photo_loading);
        setCanceledOnTouchOutside(false);
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }
}
