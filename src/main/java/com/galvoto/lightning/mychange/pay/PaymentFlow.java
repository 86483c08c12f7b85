package com.galvoto.lightning.mychange.pay;

import android.app.Activity;

import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Billing stand-in: the store's payment service can't be had here, so this flow stands in for it
 * and answers unpaid: start()/pay() charges nothing and no callback follows. Only a test's own
 * call to setPaidForTest(true) makes the next payments go through: then the flow reports
 * onPayStart, confirms the payment with the server (with the customizes' ids: the balance,
 * Customize/Balance, which both balance-payment screens pay, or the first payment,
 * Customize/Deposit, after setPayLeft(false)) and reports onPaySuccess with the paid customizes
 * once the server accepts.
 */
public class PaymentFlow {

    private static boolean paidForTest;

    /** For tests only: whether the stand-in store answers paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    static boolean isPaid() {
        return paidForTest;
    }

    /** Confirms the paid customizes with the server; the callback hears the server's answer. */
    static void confirm(boolean isLoading, boolean payLeft, List<ResCustomize> customizes, NetCallback callback) {
        List<Integer> ids = new ArrayList<>();
        for (ResCustomize customize : customizes) {
            ids.add(customize.Id);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        String json = new Gson().toJson(params);
        if (payLeft) {
            NetRequest.request(isLoading, ApiClient.getInstance().ReqPayLeft(NetRequest.createBody(json)), callback, 0);
        } else {
            NetRequest.request(isLoading, ApiClient.getInstance().ReqPayFirst(NetRequest.createBody(json)), callback, 0);
        }
    }

    public interface PayCallback {
        void onPayStart();

        void onPaySuccess(List<ResCustomize> customizes);
    }

    public static class PayRequestBuilder {
        private boolean payLeft = true;
        private boolean showLoading;
        private List<ResCustomize> customizes = new ArrayList<>();
        private PayCallback callback;
        private Activity activity;

        public PayRequestBuilder setPayLeft(boolean payLeft) {
            this.payLeft = payLeft;
            return this;
        }

        public PayRequestBuilder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public PayRequestBuilder setCustomizes(List<ResCustomize> customizes) {
            this.customizes = customizes;
            return this;
        }

        public PayRequestBuilder setCallback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        /** The payment methods offered; the stand-in store offers none of its own. */
        public PayRequestBuilder setPayTypes(List<?> payTypes) {
            return this;
        }

        public PayRequestBuilder setExtraList(List<?> extras) {
            return this;
        }

        public PayRequestBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public void start() {
            if (!isPaid() || activity == null || activity.isFinishing()) {
                return;
            }
            callback.onPayStart();
            confirm(showLoading, payLeft, customizes, new NetCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String message, int tag) {
                    if (code == 0) {
                        callback.onPaySuccess(customizes);
                    }
                }
            });
        }

        public void pay() {
            start();
        }
    }
}
