package com.galvoto.lightning.mychange.contract;

import com.galvoto.lightning.bean.MyAccountCoinsBean;

/**
 * The energy coin screen: the account after an exchange of energy coins.
 */
public interface MyAccountCoinsPresenter2 {

    interface CoinsListener {
        void onCoinsLoaded(MyAccountCoinsBean data);
    }
}
