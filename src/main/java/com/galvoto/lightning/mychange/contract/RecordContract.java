package com.galvoto.lightning.mychange.contract;

import com.galvoto.lightning.bean.RechargeRecordItemBean;

import java.util.ArrayList;

/**
 * A page of recharge records, with the month rows before the records of each new month.
 */
public interface RecordContract {

    interface Callback {
        void onRecordsLoaded(ArrayList<RechargeRecordItemBean> recordList);
    }
}
