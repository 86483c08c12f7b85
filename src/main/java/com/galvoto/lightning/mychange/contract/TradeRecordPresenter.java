package com.galvoto.lightning.mychange.contract;

import com.galvoto.lightning.bean.TradeRecordBean;

import java.util.ArrayList;

/**
 * A page of trade records with month rows; totalCount is how many month rows the whole list holds
 * so far, so that list size minus totalCount is the offset of the next page.
 */
public interface TradeRecordPresenter {

    interface RecordsListener {
        void onRecordsLoaded(ArrayList<TradeRecordBean> data, int totalCount);
    }
}
