/*
 * Offers fixed amounts of energy bars to exchange and sends the chosen amount to the server. The
 * resulting account goes to the coins listener while it is attached, and destroy() detaches it.
 */
package com.galvoto.lightning.mychange.presenter;

import com.galvoto.lightning.bean.MyAccountCoinsBean;
import com.galvoto.lightning.bean.RechargeItemBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.contract.MyAccountCoinsPresenter;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchanges energy bars for energy coins, ten bars a coin. The listener gets the account after
 * the exchange.
 */
public class EnergyBarPresenter {

    private static final long[] AMOUNTS = {100, 500, 1000, 2000, 5000, 10000};
    private MyAccountCoinsPresenter.CoinsListener listener;

    public EnergyBarPresenter(MyAccountCoinsPresenter.CoinsListener listener) {
        this.listener = listener;
    }

    /** The fixed amounts of bars offered, each with the coins it gives. */
    public List<RechargeItemBean> getRechargeItems() {
        List<RechargeItemBean> items = new ArrayList<>();
        for (long amount : AMOUNTS) {
            // Coins are bars divided by ten using integer division: 100 gives 10 and 5000 gives
            // 500. Every listed amount divides evenly.
            items.add(new RechargeItemBean.Builder().count(amount).price(amount / 10).builder());
        }
        return items;
    }

    public void recharge(long energyBar) {
        JsonObject body = new JsonObject();
        // The amount is sent as a JSON number under EnergyBar and is not checked against the
        // offered amounts.
        body.addProperty("EnergyBar", energyBar);
        NetRequest.request(true, ApiClient.getInstance().EnergyBarExchange(NetRequest.createBody(body.toString())), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // A zero code with no result is dropped, the same as a failure.
                if (code == 0 && listener != null && result.getResult() != null) {
                    listener.onCoinsLoaded((MyAccountCoinsBean) result.getResult());
                }
            }
        }, 0);
    }

    public void destroy() {
        listener = null;
    }
}
