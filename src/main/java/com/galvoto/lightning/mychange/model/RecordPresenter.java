/*
 * Fetches one page of withdrawal records through the shared ApiService and hands the list to a
 * Callback given once at construction. A Loader can be reused, and each load call sends a new
 * request.
 */
package com.galvoto.lightning.mychange.model;

import com.galvoto.lightning.bean.ResUserWithdrawLog;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's withdrawal records, a page from offset, of a month (year and month 0 for all).
 */
public class RecordPresenter {

    public interface Callback {
        void onRecordsLoaded(List<ResUserWithdrawLog> records);
    }

    public static class Loader {
        private final Callback callback;

        public Loader(Callback callback) {
            this.callback = callback;
        }

        public void load(boolean isLoading, int offset, int year, int month) {
            // isLoading is only passed through to NetRequest, and the tag is always 0.
            NetRequest.request(isLoading, ApiClient.getInstance().getWithdrawRecord(offset, year, month), new NetCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String message, int tag) {
                    // On any non-zero code the callback is not called at all, so the screen gets
                    // no signal that the load failed.
                    if (code != 0) {
                        return;
                    }
                    List<ResUserWithdrawLog> records = (List<ResUserWithdrawLog>) result.getResult();
                    // A null result becomes an empty list, so onRecordsLoaded never receives null;
                    // an empty page can then mean the end of the records.
                    callback.onRecordsLoaded(records == null ? new ArrayList<ResUserWithdrawLog>() : records);
                }
            }, 0);
        }
    }
}
