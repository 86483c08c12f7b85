/*
 * Makes one request per load call for a page of withdrawal logs, passing offset, year and month
 * straight to the service. The listener gets the list, or an empty one when the server returns
 * none. Nonzero codes are dropped without a callback.
 */
package com.galvoto.lightning.mychange.repository;

import com.galvoto.lightning.bean.ResWithdrawLog;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The partner's withdrawal records (/v2/Partner/WithdrawLog), a page from offset, of a month
 * (year and month 0 for all).
 */
public class WithdrawRecordRepository {

    public interface WithdrawRecordListener {
        void onLoaded(List<ResWithdrawLog> results);
    }

    public static class WithdrawRecordLoader {
        private final WithdrawRecordListener listener;

        public WithdrawRecordLoader(WithdrawRecordListener listener) {
            this.listener = listener;
        }

        /**
         * isLoading is passed as NetRequest's leading flag, and the caller chooses it.
         */
        public void load(boolean isLoading, int offset, int year, int month) {
            NetRequest.request(isLoading, ApiClient.getInstance().GetPartnerWithdrawLog(offset, year, month), new NetCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String message, int tag) {
                    if (code != 0) {
                        return;
                    }
                    List<ResWithdrawLog> logs = (List<ResWithdrawLog>) result.getResult();
                    // Replacing null with an empty list lets listeners iterate without a null
                    // check.
                    listener.onLoaded(logs == null ? new ArrayList<ResWithdrawLog>() : logs);
                }
            }, 0);
        }
    }
}
