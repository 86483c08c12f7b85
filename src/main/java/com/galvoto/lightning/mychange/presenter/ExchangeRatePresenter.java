/*
 * Fetches the bar-and-coin exchange rate and hands the parsed bean to the listener given at
 * construction. Failures and empty results reach no one.
 */
package com.galvoto.lightning.mychange.presenter;

import com.galvoto.lightning.bean.BarAndCoinExchangeRateBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.contract.ExchangeRateContract;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

public class ExchangeRatePresenter {

    private final ExchangeRateContract.ExchangeRateListener listener;

    public ExchangeRatePresenter(ExchangeRateContract.ExchangeRateListener listener) {
        this.listener = listener;
    }

    public void loadExchangeRate() {
        // false is passed as NetRequest's leading flag, which the paging loaders here set only for
        // their first page. The trailing 0 is the tag echoed back to onComplete.
        NetRequest.request(false, ApiClient.getInstance().ExchangeRate(), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // A nonzero code or a null result returns silently, so the listener is never told
                // of a failure.
                if (code == 0 && result.getResult() != null) {
                    listener.onRateLoaded((BarAndCoinExchangeRateBean) result.getResult());
                }
            }
        }, 0);
    }
}
