/*
 * Puts three calls behind an inner class that holds the callback: one fetch of the user's
 * certification state and two submissions. The submissions serialize the certificate bean to JSON
 * with Gson and send it as the request body. Info reaches the callback only on code 0, while both
 * submissions report whatever code comes back, success or not.
 */
package com.galvoto.lightning.mychange.presenter;

import com.galvoto.lightning.bean.PersonalTrainer;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.google.gson.Gson;

/**
 * The personal trainer certification: loads the user's state and sends a new certification
 * (/v2/PersonalTrainer) or a renewal (/v2/PersonalTrainer/Renew); the callback gets the server's
 * code (0 accepted).
 */
public class PersonalTrainerPresenter {

    /**
     * The screen implements this callback. onSubmitResult receives the raw server code, not a
     * mapped state.
     */
    public interface PresenterCallback {
        void onInfoLoaded(PersonalTrainer personalTrainer);

        void onSubmitResult(int state);
    }

    public static class PresenterView {
        private final PresenterCallback callback;

        public PresenterView(PresenterCallback callback) {
            this.callback = callback;
        }

        public void requestInfo() {
            NetRequest.request(true, ApiClient.getInstance().GetPersonalTrainer(), new NetCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String message, int tag) {
                    if (code == 0) {
                        // The result is cast to PersonalTrainer, so the fetch's response must
                        // parse into that type. A null result is passed on as is.
                        callback.onInfoLoaded((PersonalTrainer) result.getResult());
                    }
                }
            }, 0);
        }

        public void submitApply(PersonalTrainer.PTCertBean cert) {
            // A new Gson is made per call, and the bean's field names become the JSON keys.
            NetRequest.request(true, ApiClient.getInstance().ReqPersonalTrainer(NetRequest.createBody(new Gson().toJson(cert))), new NetCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String message, int tag) {
                    callback.onSubmitResult(code);
                }
            }, 0);
        }

        public void submitModify(PersonalTrainer.PTCertBean cert) {
            // Same as submitApply except that it uses the renewal call.
            NetRequest.request(true, ApiClient.getInstance().ReqPersonalTrainerRenew(NetRequest.createBody(new Gson().toJson(cert))), new NetCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String message, int tag) {
                    callback.onSubmitResult(code);
                }
            }, 0);
        }
    }
}
