/*
 * One callback, onRateLoaded, through which the bar and coin exchange-rate data is handed over.
 */
package com.galvoto.lightning.mychange.contract;

import com.galvoto.lightning.bean.BarAndCoinExchangeRateBean;

public interface ExchangeRateContract {

    interface ExchangeRateListener {
        void onRateLoaded(BarAndCoinExchangeRateBean data);
    }
}
