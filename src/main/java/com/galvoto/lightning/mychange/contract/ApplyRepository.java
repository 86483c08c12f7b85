/*
 * ApplyLoader does the network work and reports to the one ApplyLoadListener given at
 * construction. load fetches the application. apply and renew both go through submit, which turns
 * the bean into JSON with Gson, wraps it in a request body and picks the endpoint by isRenew.
 * isLoading is passed straight to NetRequest.request, and every call uses tag 0.
 */
package com.galvoto.lightning.mychange.contract;

import com.galvoto.lightning.bean.ReqPartnerResultBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.google.gson.Gson;

import okhttp3.RequestBody;

/**
 * The user's partner application (/v2/Partner): the listener gets it, or null when there is none;
 * and its sending, new (/v2/Partner) or a renewal (/v2/Partner/Renew), answered with the
 * server's code and the application it keeps.
 */
public interface ApplyRepository {

    interface ApplyLoadListener {
        void onProfileLoaded(ReqPartnerResultBean resultBean);

        void onApplySubmitted(boolean isRenew, int code, ReqPartnerResultBean resultBean);
    }

    class ApplyLoader {
        private final ApplyLoadListener listener;

        public ApplyLoader(ApplyLoadListener listener) {
            this.listener = listener;
        }

        public void load(boolean isLoading) {
            NetRequest.request(isLoading, ApiClient.getInstance().getPartner(), new NetCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String message, int tag) {
                    // Only code 0 passes a result. Any other code passes null, so a failed request
                    // and a missing application look the same to the listener.
                    listener.onProfileLoaded(code == 0 ? (ReqPartnerResultBean) result.getResult() : null);
                }
            }, 0);
        }

        public void apply(boolean isLoading, ReqPartnerResultBean data) {
            submit(isLoading, false, data);
        }

        public void renew(boolean isLoading, ReqPartnerResultBean data) {
            submit(isLoading, true, data);
        }

        /**
         * isRenew is final so the callback can hand it back, which lets one listener tell a
         * renewal's answer from a first application's.
         */
        private void submit(boolean isLoading, final boolean isRenew, ReqPartnerResultBean data) {
            RequestBody body = NetRequest.createBody(new Gson().toJson(data));
            NetRequest.request(isLoading, isRenew ? ApiClient.getInstance().ReqPartnerRenew(body) : ApiClient.getInstance().ReqPartner(body), new NetCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String message, int tag) {
                    // Unlike load, this passes the code along with the result, leaving the
                    // listener to decide what a non-zero code means.
                    listener.onApplySubmitted(isRenew, code, (ReqPartnerResultBean) result.getResult());
                }
            }, 0);
        }
    }
}
