package com.galvoto.lightning.mychange.model;

import com.galvoto.lightning.bean.MyAccountCoinsBean;

/**
 * The account's wallet (/v2/Profile/Wallet) as loaded by AccountPresenter.
 */
public interface AccountRepository {

    interface Callback {
        void getMyAccount(MyAccountCoinsBean myAccountCoinsBean);
    }
}
