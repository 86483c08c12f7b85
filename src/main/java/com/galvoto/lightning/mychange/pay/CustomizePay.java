package com.galvoto.lightning.mychange.pay;

import android.app.Activity;

import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.NetCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing stand-in for the first payment of customizes (see PaymentFlow): the stand-in store
 * answers unpaid, so the listener hears onCancel. Only after a test's own
 * PaymentFlow.setPaidForTest(true) does the payment go through: the first payment is confirmed
 * with the server (Customize/Deposit) and the listener hears onPaid.
 */
public class CustomizePay {

    public interface PayListener {
        void onCancel();

        void onPaid(List<ResCustomize> customizes);
    }

    public static class Builder {
        private List<ResCustomize> customizes = new ArrayList<>();
        private PayListener listener;
        private Activity activity;

        public Builder setCustomizes(List<ResCustomize> customizes) {
            this.customizes = customizes;
            return this;
        }

        public Builder setListener(PayListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setExtras(List<?> extras) {
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public void start() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (!PaymentFlow.isPaid()) {
                listener.onCancel();
                return;
            }
            PaymentFlow.confirm(true, false, customizes, new NetCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String message, int tag) {
                    if (code == 0) {
                        listener.onPaid(customizes);
                    } else {
                        listener.onCancel();
                    }
                }
            });
        }
    }
}
