/*
 * Pages energy bar or coin trades and turns them into display rows. Each new month gets a header,
 * and each trade gets a row with its method, change, new balance and a short time. lastYear,
 * lastMonth and monthRows span calls, so a list is built by loading index 0 first and later pages
 * in order; index 0 resets all three. The listener gets each page plus the running header count.
 */
package com.galvoto.lightning.mychange.presenter;

import com.galvoto.lightning.bean.TradeBean;
import com.galvoto.lightning.bean.TradeRecordBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.contract.TradeRecordPresenter;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Loads the energy bar (from 0) or energy coin (from 1) trades from index, and puts a month row
 * (type 0) before the first trade (type 1) of each month. The listener gets the page and how
 * many month rows the whole list now holds.
 */
public class TradeRecordPresenterImpl {

    private final TradeRecordPresenter.RecordsListener listener;
    /**
     * monthRows counts every header made since the last reset, across pages.
     */
    private int lastYear, lastMonth, monthRows;

    public TradeRecordPresenterImpl(TradeRecordPresenter.RecordsListener listener) {
        this.listener = listener;
    }

    /**
     * from picks the endpoint: 0 is energy bars, and anything else is energy coins.
     */
    public void loadRecords(int from, final int index) {
        if (index == 0) {
            lastYear = 0;
            lastMonth = 0;
            monthRows = 0;
        }
        // Only the first page passes true as NetRequest's leading flag.
        NetRequest.request(index == 0, from == 0 ? ApiClient.getInstance().ProfileEnergyBar(index) : ApiClient.getInstance().ProfileEnergyCoin(index), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // A failed page is dropped without telling the listener, and the month state is
                // kept.
                if (code != 0) {
                    return;
                }
                ArrayList<TradeRecordBean> data = new ArrayList<>();
                ArrayList<TradeBean> trades = (ArrayList<TradeBean>) result.getResult();
                if (trades != null) {
                    Calendar calendar = Calendar.getInstance();
                    for (TradeBean trade : trades) {
                        Date date = DateUtils.toDate(trade.Date);
                        // An unparsable date leaves the Calendar on the previous trade's date, or
                        // on the current time for the page's first trade.
                        if (date != null) {
                            calendar.setTime(date);
                        }
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        // For example, trades in May, May and April give header 5, trade, trade,
                        // header 4, trade, and monthRows grows by 2. A next page starting in April
                        // adds no header.
                        if (year != lastYear || month != lastMonth) {
                            data.add(new TradeRecordBean.Builder().type(0).year(year).month(month).builder());
                            lastYear = year;
                            lastMonth = month;
                            monthRows++;
                        }
                        data.add(new TradeRecordBean.Builder()
                                .id(trade.Id)
                                .type(1)
                                .method(trade.Method)
                                .count((int) trade.FromDeltaValue)
                                .surplus((int) trade.FromNewValue)
                                .year(year)
                                .month(month)
                                .time(DateUtils.format(date, "MM/dd HH:mm"))
                                .builder());
                    }
                }
                listener.onRecordsLoaded(data, monthRows);
            }
        }, 0);
    }
}
