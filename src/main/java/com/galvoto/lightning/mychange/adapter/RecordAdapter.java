/*
 * Each record's month comes from formatting its CreateDate as yyyy/M and comparing it with the
 * previous record's month. A month's records must therefore be adjacent in the list for each month
 * to show a single bar. Visibility is decided on each bind from the data alone, with no stored
 * group state, so adding or removing records only needs a notify. tvMonth is set on every row,
 * including rows whose bar is hidden.
 */
package com.galvoto.lightning.mychange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.ResUserWithdrawLog;
import com.galvoto.lightning.mychange.fun.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdrawals of energy coins, newest first: coins, date and state. The first record of a
 * month shows the month bar (R.id.tagBar) above it, which the screen's sticky bar follows.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordHolder> {
    private List<ResUserWithdrawLog> data = new ArrayList<>();

    public List<ResUserWithdrawLog> getData() {
        return data;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draw_money_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        ResUserWithdrawLog log = data.get(position);
        // yyyy/M does not pad the month, so March shows as /3 after the year.
        String month = DateUtils.format(DateUtils.toDate(log.CreateDate), "yyyy/M");
        // Position 0 always opens a month. After that, the bar appears only when the month text
        // differs from the record above, for example a month 3 record below a month 4 record.
        boolean firstOfMonth = position == 0
                || !month.equals(DateUtils.format(DateUtils.toDate(data.get(position - 1).CreateDate), "yyyy/M"));
        // Set on every bind, so a recycled row doesn't keep a bar it no longer needs.
        holder.tagBar.setVisibility(firstOfMonth ? View.VISIBLE : View.GONE);
        holder.tvMonth.setText(month);
        holder.tvCoin.setText(String.valueOf(log.WithdrawEnergyCoin));
        // The full date and time for the row, using a 24-hour clock.
        holder.tvDate.setText(DateUtils.format(DateUtils.toDate(log.CreateDate), "yyyy/MM/dd HH:mm"));
        holder.tvState.setText(stateText(log.State));
    }

    /**
     * 0 under review, 1 being paid, 2 paid, 3 refused (as on the record's detail page).
     */
    private static int stateText(int state) {
        // Any value beyond 2, or any negative value, is shown as refused.
        switch (state) {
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
        TextView tvMonth, tvCoin, tvDate, tvState;

        RecordHolder(View itemView) {
            super(itemView);
            tagBar = (LinearLayout) itemView.findViewById(R.id.tagBar);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            tvCoin = (TextView) itemView.findViewById(R.id.tv_coin);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
