package com.galvoto.lightning.mychange.presenter;

import com.galvoto.lightning.bean.MyAccountCoinsBean;
import com.galvoto.lightning.bean.RechargeItemBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.contract.MyAccountCoinsPresenter2;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchanges energy coins back into energy bars at the server's rate (EnergyCoinToEnergyBar coins
 * a bar). The listener gets the account after the exchange.
 */
public class EnergyCoinPresenter {

    private static final long[] AMOUNTS = {100, 500, 1000, 2000, 5000, 10000};
    private MyAccountCoinsPresenter2.CoinsListener listener;

    public EnergyCoinPresenter(MyAccountCoinsPresenter2.CoinsListener listener) {
        this.listener = listener;
    }

    /** The fixed amounts of coins offered, each with the bars it gives; none before the rate is known. */
    public List<RechargeItemBean> getRechargeItems(long exchangeRate) {
        List<RechargeItemBean> items = new ArrayList<>();
        if (exchangeRate <= 0) {
            return items;
        }
        for (long amount : AMOUNTS) {
            items.add(new RechargeItemBean.Builder().count(amount).price(amount / exchangeRate).builder());
        }
        return items;
    }

    public void recharge(long energyCoin) {
        JsonObject body = new JsonObject();
        body.addProperty("EnergyCoin", energyCoin);
        NetRequest.request(true, ApiClient.getInstance().EnergyCoinExchange(NetRequest.createBody(body.toString())), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                if (code == 0 && listener != null && result.getResult() != null) {
                    listener.onCoinsLoaded((MyAccountCoinsBean) result.getResult());
                }
            }
        }, 0);
    }
}
