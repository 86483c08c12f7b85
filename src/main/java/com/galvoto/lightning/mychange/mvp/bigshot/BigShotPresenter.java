/*
 * Wraps three server calls for the super star certification and reports their outcomes to one
 * SuperStarCertListener. Loading reports data only on success. Applying and renewing both send the
 * certificate as a JSON body and report the raw code through the same onCertState, so the listener
 * cannot tell which request answered.
 */
package com.galvoto.lightning.mychange.mvp.bigshot;

import com.galvoto.lightning.bean.SuperStarBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.google.gson.Gson;

/**
 * Loads the user's super star certification and sends a new one (/v2/SuperStar) or a renewal
 * (/v2/SuperStar/Renew).
 */
public class BigShotPresenter {

    private final SuperStarCertListener listener;

    public BigShotPresenter(SuperStarCertListener listener) {
        this.listener = listener;
    }

    public void loadData() {
        NetRequest.request(true, ApiClient.getInstance().GetSuperStar(), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // Only code 0 delivers data; otherwise the listener hears nothing, and the result
                // may still be null when passed.
                if (code == 0) {
                    listener.onCertLoaded((SuperStarBean) result.getResult());
                }
            }
        }, 0);
    }

    public void applyCert(SuperStarBean.SSCertBean cert) {
        // The certificate is turned into a JSON request body with Gson, so its field names become
        // the JSON keys.
        NetRequest.request(true, ApiClient.getInstance().ReqSuperStar(NetRequest.createBody(new Gson().toJson(cert))), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // The code is reported whatever it is, including failures, so the listener must
                // check it.
                listener.onCertState(code);
            }
        }, 0);
    }

    /**
     * Same flow as applyCert, but for the renewal endpoint.
     */
    public void upgradeCert(SuperStarBean.SSCertBean cert) {
        NetRequest.request(true, ApiClient.getInstance().ReqSuperStarRenew(NetRequest.createBody(new Gson().toJson(cert))), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                listener.onCertState(code);
            }
        }, 0);
    }
}
