package com.galvoto.lightning.mychange.pay;

import android.app.Activity;

import com.galvoto.lightning.bean.MyAccountCoinsBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

/**
 * Billing stand-in for buying a store product (energy bars) through Alipay (the default channel)
 * or WeChat Pay: those stores can't be had here, so it answers unpaid and nothing follows. Only
 * after a test's own PaymentFlow.setPaidForTest(true) does the purchase go through: the stand-in
 * store's trade number is the product id, which is confirmed with the server (AliPay/Valid or
 * WXPay/Valid), and the listener gets the account the server answers.
 */
public class StorePay {

    public interface PayListener {
        void onPaid(MyAccountCoinsBean account);
    }

    public static void pay(Activity activity, int productId, boolean alipay, final PayListener listener) {
        if (!PaymentFlow.isPaid() || activity == null || activity.isFinishing()) {
            return;
        }
        String tradeNo = String.valueOf(productId);
        NetRequest.request(true, alipay ? ApiClient.getInstance().AliPayValid(tradeNo) : ApiClient.getInstance().WXPayValid(tradeNo), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                if (code == 0 && result.getResult() != null) {
                    listener.onPaid((MyAccountCoinsBean) result.getResult());
                }
            }
        }, 0);
    }
}
