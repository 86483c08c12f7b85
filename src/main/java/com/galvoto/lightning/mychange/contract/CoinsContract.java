package com.galvoto.lightning.mychange.contract;

import com.galvoto.lightning.bean.MyAccountCoinsBean;

/**
 * A recharge changed the account's coins.
 */
public interface CoinsContract {

    interface Callback {
        void onCoinsChanged(MyAccountCoinsBean coinsBean);
    }
}
