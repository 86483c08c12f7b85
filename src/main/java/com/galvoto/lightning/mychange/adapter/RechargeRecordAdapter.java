/*
 * The caller has already flattened the list into header and record entries, each carrying its own
 * type, so the adapter does no grouping. getItemViewType returns the entry's type, and
 * onBindViewHolder binds the entry by the holder it gets. Any type other than 0 is laid out as a
 * record row. Header rows build their text from year and month joined with localized suffix
 * strings, while record rows read the nested record bean.
 */
package com.galvoto.lightning.mychange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.RechargeRecordBean;
import com.galvoto.lightning.bean.RechargeRecordItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge records grouped by month: a type 0 row is the month's header, a type 1 row one
 * recharge (what was bought, the date and the price paid).
 */
public class RechargeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the header type is named; every other type value gets the record layout.
     */
    private static final int TYPE_MONTH = 0;
    private List<RechargeRecordItemBean> list = new ArrayList<>();

    public List<RechargeRecordItemBean> getList() {
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the data, so only an entry with type 0 is shown as a
        // header.
        return list.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MONTH) {
            return new MonthHolder(inflater.inflate(R.layout.item_record_month, parent, false));
        }
        return new RecordHolder(inflater.inflate(R.layout.item_recharge_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RechargeRecordItemBean item = list.get(position);
        if (holder instanceof MonthHolder) {
            ((MonthHolder) holder).tvMonth.setText(item.getYear() + holder.itemView.getResources().getString(R.string.activity_enddata_year)
                    + item.getMonth() + holder.itemView.getResources().getString(R.string.activity_consume_record_month));
            return;
        }
        RecordHolder h = (RecordHolder) holder;
        RechargeRecordBean record = item.getRecord();
        // A record entry without its record is skipped, leaving the row's views unchanged.
        if (record == null) return;
        // The title falls back from the info's title to the product's energy bar count, and then
        // to an empty string.
        h.tvTitle.setText(record.Info != null ? record.Info.Title : (record.Product != null ? String.valueOf(record.Product.EnergyBar) : ""));
        h.tvDate.setText(record.Date);
        // Shown exactly as String.valueOf renders the price.
        h.tvPrice.setText(String.valueOf(record.Price));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        TextView tvMonth;

        MonthHolder(View itemView) {
            super(itemView);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
        }
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDate, tvPrice;

        RecordHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
