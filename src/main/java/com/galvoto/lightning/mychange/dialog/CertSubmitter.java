package com.galvoto.lightning.mychange.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galvoto.lightning.R;

/**
 * Notice shown once a certification application has been submitted; OK closes it and the form.
 */
public class CertSubmitter extends Dialog {

    public CertSubmitter(final Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.dialog_cert_submitted);
        setCancelable(false);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
            }
        });
    }
}
