/*
 * Pages recharge records and interleaves month header rows (kind 0, no record) with record rows
 * (kind 1). lastYear and lastMonth carry the month of the last header across calls, so pages must
 * be loaded in order and each response handled before the next page's. A request with lastId 0
 * resets them, and detach drops later responses by clearing the callback.
 */
package com.galvoto.lightning.mychange.presenter;

import com.galvoto.lightning.bean.RechargeRecordBean;
import com.galvoto.lightning.bean.RechargeRecordItemBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.contract.RecordContract;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Loads the recharge records after the record with id lastId (0 for the first page) and puts a
 * month row before the first record of each month. A page that goes on in the month the list
 * ended with gets no new month row.
 */
public class RecordPresenter {

    private RecordContract.Callback callback;
    /**
     * Zero means no header yet. No real date matches it, so the first record always gets one.
     */
    private int lastYear, lastMonth;

    public RecordPresenter(RecordContract.Callback callback) {
        this.callback = callback;
    }

    public void loadRecords(final int lastId) {
        if (lastId == 0) {
            lastYear = 0;
            lastMonth = 0;
        }
        // The leading flag is true only for the first page.
        NetRequest.request(lastId == 0, ApiClient.getInstance().StoreTransaction(lastId), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                if (code != 0 || callback == null) {
                    return;
                }
                ArrayList<RechargeRecordItemBean> items = new ArrayList<>();
                ArrayList<RechargeRecordBean> records = (ArrayList<RechargeRecordBean>) result.getResult();
                if (records != null) {
                    Calendar calendar = Calendar.getInstance();
                    for (RechargeRecordBean record : records) {
                        Date date = DateUtils.toDate(record.Date);
                        // A record whose date can't be parsed takes the month of the record before
                        // it, or the current month if it is first on the page, because the
                        // Calendar is reused.
                        if (date != null) {
                            calendar.setTime(date);
                        }
                        int year = calendar.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12: March is 2 + 1
                        // = 3.
                        int month = calendar.get(Calendar.MONTH) + 1;
                        if (year != lastYear || month != lastMonth) {
                            // The header takes the id of the record it precedes.
                            items.add(new RechargeRecordItemBean(0, record.Id, year, month, null));
                            lastYear = year;
                            lastMonth = month;
                        }
                        items.add(new RechargeRecordItemBean(1, record.Id, year, month, record));
                    }
                }
                // This is delivered even when the result is null, as an empty list.
                callback.onRecordsLoaded(items);
            }
        }, 0);
    }

    public void detach() {
        callback = null;
    }
}
