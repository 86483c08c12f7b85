package com.galvoto.lightning.mychange.presenter;

import android.app.Activity;

import com.galvoto.lightning.mychange.contract.CoinsContract;
import com.galvoto.lightning.mychange.pay.StorePay;

/**
 * Buys a store product through the default channel (Alipay) or the other one (WeChat Pay); the
 * callback hears the account once the server has confirmed the purchase.
 */
public class RechargePresenter {

    private final Activity activity;
    private final CoinsContract.Callback callback;

    public RechargePresenter(Activity activity, CoinsContract.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void rechargeByDefaultChannel(int productId) {
        StorePay.pay(activity, productId, true, callback::onCoinsChanged);
    }

    public void rechargeByOtherChannel(int productId) {
        StorePay.pay(activity, productId, false, callback::onCoinsChanged);
    }
}
