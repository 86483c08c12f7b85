/*
 * A single row layout holds both a month header (tagBar) and a record row (recordRow), and each
 * bind shows one of them by the record's type. The from value set through setFrom picks the icon
 * for every record row. Rows already drawn keep their old icon until they are bound again. This
 * adapter has no notify helper, so callers fill the list from getList and notify it themselves.
 */
package com.galvoto.lightning.mychange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.TradeRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The trades of energy bars (from 0) or energy coins (from 1): whether each was received
 * (method 1) or spent, the amount, the time and what was left after it. A type 0 record is the
 * header of its month and shows only the month bar.
 */
public class TradeRecordAdapter extends RecyclerView.Adapter<TradeRecordAdapter.RecordHolder> {
    /**
     * Used to inflate rows and to read the year and month suffix strings.
     */
    private Context context;
    private List<TradeRecordBean> list = new ArrayList<>();
    /**
     * Stays 0, energy bars, until setFrom is called.
     */
    private int from;

    public TradeRecordAdapter(Context context) {
        this.context = context;
    }

    public List<TradeRecordBean> getList() {
        return list;
    }

    /**
     * 0 energy bars, 1 energy coins.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        TradeRecordBean record = list.get(position);
        // The two visibilities are always opposite: a type 0 row shows only the month bar, and any
        // other type shows only the record row.
        holder.tagBar.setVisibility(record.getType() == 0 ? View.VISIBLE : View.GONE);
        holder.recordRow.setVisibility(record.getType() == 0 ? View.GONE : View.VISIBLE);
        // The month text is set on every bind, even when the bar is hidden. It joins year, the
        // year suffix string, month and the month suffix string with no separators.
        holder.tvMonth.setText(record.getYear() + context.getResources().getString(R.string.activity_enddata_year)
                + record.getMonth() + context.getResources().getString(R.string.activity_consume_record_month));
        holder.ivIcon.setImageResource(from == 0 ? R.mipmap.adapter_img_energy_bar : R.mipmap.adapter_img_energy_coin);
        // Any method other than 1 counts as spent, and the title and sign follow from that. Method
        // 1 with count 5 shows "+5"; method 0 with count 5 shows "-5".
        boolean received = record.getMethod() == 1;
        holder.tvTitle.setText(received ? R.string.adapter_trade_received : R.string.adapter_trade_spent);
        holder.tvCount.setText((received ? "+" : "-") + record.getCount());
        holder.tvTime.setText(record.getTime());
        // Surplus goes through String.valueOf so that setText gets text rather than a resource id.
        holder.tvSurplus.setText(String.valueOf(record.getSurplus()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        LinearLayout tagBar, recordRow;
        ImageView ivIcon;
        TextView tvMonth, tvTitle, tvCount, tvTime, tvSurplus;

        RecordHolder(View itemView) {
            super(itemView);
            tagBar = (LinearLayout) itemView.findViewById(R.id.tagBar);
            recordRow = (LinearLayout) itemView.findViewById(R.id.recordRow);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvSurplus = (TextView) itemView.findViewById(R.id.tv_surplus);
        }
    }
}
