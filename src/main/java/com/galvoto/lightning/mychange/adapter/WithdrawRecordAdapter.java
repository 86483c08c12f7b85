/*
 * An adapter over a list that callers fill through getData. On each bind it parses the record's
 * CreatedAt with DateUtils and reduces it to a year/month key. It then compares that key with the
 * previous record's key, so where the month bars appear depends on the row order and on the list
 * being grouped by month. stateText turns the numeric Status into the string resource shown.
 */
package com.galvoto.lightning.mychange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.ResWithdrawLog;
import com.galvoto.lightning.mychange.fun.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A partner's withdrawals, newest first: amount, account, date and status. The first record of a
 * month shows the month bar (R.id.tagBar) above it, which the screen's sticky bar follows.
 */
public class WithdrawRecordAdapter extends RecyclerView.Adapter<WithdrawRecordAdapter.RecordHolder> {
    /**
     * Callers change this list only through getData. The adapter has no notify helper, so they
     * must notify it after changing the list.
     */
    private List<ResWithdrawLog> data = new ArrayList<>();

    public List<ResWithdrawLog> getData() {
        return data;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        ResWithdrawLog log = data.get(position);
        // The "yyyy/M" key drives both the month bar text and the comparison below. The month is
        // not zero padded, so month 3 follows the year as "/3".
        String month = DateUtils.format(DateUtils.parseServerDate(log.CreatedAt), "yyyy/M");
        // Only the previous record is compared. If records 0 and 1 share a month and record 2 is
        // in another, bars show on 0 and 2. Position 0 always shows a bar, and a month that comes
        // back later in the list gets a second bar.
        boolean firstOfMonth = position == 0
                || !month.equals(DateUtils.format(DateUtils.parseServerDate(data.get(position - 1).CreatedAt), "yyyy/M"));
        holder.tagBar.setVisibility(firstOfMonth ? View.VISIBLE : View.GONE);
        holder.tvMonth.setText(month);
        // Money goes through String.valueOf so that setText gets text rather than a resource id.
        holder.tvMoney.setText(String.valueOf(log.Money));
        holder.tvAccount.setText(log.Account);
        holder.tvDate.setText(DateUtils.format(DateUtils.parseServerDate(log.CreatedAt), "yyyy/MM/dd HH:mm"));
        holder.tvState.setText(stateText(log.Status));
    }

    /**
     * 0 under review, 1 being paid, 2 paid, 3 refused (as on the record's detail page).
     */
    private static int stateText(int status) {
        // Returns a string resource id for setText(int) to resolve. Every status other than 0, 1
        // or 2, negative ones included, falls to the refused text.
        switch (status) {
            case 0:
                return R.string.authing;
            case 1:
                return R.string.processing;
            case 2:
                return R.string.withdraw_success;
            default:
                return R.string.reject;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        LinearLayout tagBar;
        TextView tvMonth, tvMoney, tvAccount, tvDate, tvState;

        RecordHolder(View itemView) {
            super(itemView);
            tagBar = (LinearLayout) itemView.findViewById(R.id.tagBar);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvAccount = (TextView) itemView.findViewById(R.id.tv_account);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
