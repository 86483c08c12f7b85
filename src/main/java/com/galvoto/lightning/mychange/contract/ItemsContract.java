package com.galvoto.lightning.mychange.contract;

import com.galvoto.lightning.bean.RechargeItemBean;

import java.util.ArrayList;

/**
 * The recharge items of the store were loaded.
 */
public interface ItemsContract {

    interface Callback {
        void onItemsLoaded(ArrayList<RechargeItemBean> itemList);
    }
}
