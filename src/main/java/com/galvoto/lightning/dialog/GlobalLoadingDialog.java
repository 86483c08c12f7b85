/*
 * Shows the view_loading layout as a plain dialog when it is built with a theme; unlike
 * LoadingDialog, it keeps the default back-key behaviour.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.widget.LinearLayout;

import com.galvoto.lightning.R;

public class GlobalLoadingDialog extends Dialog {

  private LinearLayout ll_background;

  public GlobalLoadingDialog(@NonNull Context context) {
    super(context);
  }

  public GlobalLoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
    setContentView(R.layout.view_loading);
  }
}
