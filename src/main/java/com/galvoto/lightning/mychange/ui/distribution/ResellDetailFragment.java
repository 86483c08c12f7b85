package com.galvoto.lightning.mychange.ui.distribution;

import com.galvoto.lightning.bean.ResResellerRevenue;
import com.galvoto.lightning.bean.ResResellerRevenueLog;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;

import java.util.List;

import rx.Observable;

/**
 * The user's reselling income: the courses of others that the user resold (/v2/Reseller/Revenue/
 * Mine and its Log); each row names the buyer.
 */
public class ResellDetailFragment extends ResellRecordFragment {

    @Override
    protected Observable<ResultBean<ResResellerRevenue>> total(int year, int month) {
        return ApiClient.getInstance().getDistributionRecordMineTotal(year, month);
    }

    @Override
    protected Observable<ResultBean<List<ResResellerRevenueLog>>> page(int offset, int year, int month) {
        return ApiClient.getInstance().getDistributionRecordMine(offset, year, month);
    }

    @Override
    protected String nameOf(ResResellerRevenueLog record) {
        return record.CustomerNickName;
    }

    @Override
    protected long incomeOf(ResResellerRevenueLog record) {
        return record.IncomeDistEnergyCoin;
    }
}
