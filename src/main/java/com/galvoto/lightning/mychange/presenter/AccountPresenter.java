/*
 * Fetches the wallet through NetRequest and passes the MyAccountCoinsBean to the AccountRepository
 * callback when Err is 0. release() clears the callback so that later answers are dropped.
 */
package com.galvoto.lightning.mychange.presenter;

import com.galvoto.lightning.bean.MyAccountCoinsBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.model.AccountRepository;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

/**
 * Loads the account's wallet and hands it to the callback; after release() answers are dropped.
 */
public class AccountPresenter {

    private AccountRepository.Callback callback;

    public AccountPresenter(AccountRepository.Callback callback) {
        this.callback = callback;
    }

    public void loadAccount() {
        NetRequest.request(true, ApiClient.getInstance().getMyAccount(), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // A non-zero code or a released presenter ends here without a call. A null result
                // is passed on as null, since casting null succeeds in Java.
                if (code == 0 && callback != null) {
                    callback.getMyAccount((MyAccountCoinsBean) result.getResult());
                }
            }
        }, 0);
    }

    public void load() {
        loadAccount();
    }

    /**
     * Call this when the screen goes away. The request is not cancelled and still runs to its end;
     * only its answer is ignored.
     */
    public void release() {
        callback = null;
    }
}
