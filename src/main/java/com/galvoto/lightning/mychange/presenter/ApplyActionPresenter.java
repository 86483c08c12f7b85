/*
 * Sends the talent certification application through NetRequest and hands the server's Err code,
 * whatever it is, to the submit listener unless detach() has cleared it.
 */
package com.galvoto.lightning.mychange.presenter;

import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.mvp.apply.ApplySubmitListener;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

/**
 * Applies for the talent certification (/v2/Talent/Cert); the server checks the conditions.
 */
public class ApplyActionPresenter {

    private ApplySubmitListener listener;

    public ApplyActionPresenter(ApplySubmitListener listener) {
        this.listener = listener;
    }

    public void apply() {
        NetRequest.request(true, ApiClient.getInstance().TalentCert(), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // Every code, success or not, reaches the listener, which decides what to show. A
                // failure with no answer goes to NetCallback.onError, whose default does nothing,
                // so the listener hears nothing.
                if (listener != null) {
                    listener.onSubmitResult(code);
                }
            }
        }, 0);
    }

    public void detach() {
        listener = null;
    }
}
