package com.galvoto.lightning.mychange.contract;

import com.galvoto.lightning.bean.MyAccountCoinsBean;

/**
 * The energy bar screen: the account after an exchange of energy bars.
 */
public interface MyAccountCoinsPresenter {

    interface CoinsListener {
        void onCoinsLoaded(MyAccountCoinsBean data);
    }
}
