/*
 * Requests the store product list and maps each product into a recharge item with its id, energy
 * bar count and price. The whole list then goes to the callback. detach clears the callback, so a
 * response arriving after the screen is gone is dropped.
 */
package com.galvoto.lightning.mychange.presenter;

import com.galvoto.lightning.bean.ProductBean;
import com.galvoto.lightning.bean.RechargeItemBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.contract.ItemsContract;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

import java.util.ArrayList;

/**
 * Loads the store's products as recharge items: the energy bars a product gives and its price.
 */
public class ItemsLoader {

    private ItemsContract.Callback callback;

    public ItemsLoader(ItemsContract.Callback callback) {
        this.callback = callback;
    }

    public void load() {
        NetRequest.request(true, ApiClient.getInstance().StoreProduct(), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // Nothing is delivered on a nonzero code, after detach, or when the result is
                // null. An empty product list still delivers an empty list.
                if (code != 0 || callback == null || result.getResult() == null) {
                    return;
                }
                ArrayList<RechargeItemBean> items = new ArrayList<>();
                for (ProductBean product : (ArrayList<ProductBean>) result.getResult()) {
                    items.add(new RechargeItemBean.Builder().id(product.Id).count(product.EnergyBar).price(product.Price).builder());
                }
                callback.onItemsLoaded(items);
            }
        }, 0);
    }

    public void detach() {
        callback = null;
    }
}
