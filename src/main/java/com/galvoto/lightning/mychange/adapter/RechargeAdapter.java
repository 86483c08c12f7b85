/*
 * Position 0 is a single balance row, and every later position p shows package list index p minus
 * 1, so the count is one more than the list size. The screen fills getList() and notifies the
 * adapter. The balance is held here and pushed in through setEnergyBar, which redraws only the
 * balance row. A tap on a package passes its bound item to the listener; the balance row has no
 * click action.
 */
package com.galvoto.lightning.mychange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.RechargeItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge page: position 0 shows the energy bar balance, the rows after it the packages to
 * buy (bars and price). A tap on a package reports it.
 */
public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BALANCE = 0;
    private static final int TYPE_ITEM = 1;
    private List<RechargeItemBean> list = new ArrayList<>();
    /**
     * Read only when row 0 is bound.
     */
    private long energyBar;
    private OnItemClickListener listener;

    public List<RechargeItemBean> getList() {
        return list;
    }

    /**
     * Shows a new balance.
     */
    public void setEnergyBar(long energyBar) {
        this.energyBar = energyBar;
        // Refreshes just the header; package rows are not rebound.
        notifyItemChanged(0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(RechargeItemBean item);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the balance; every other position is a package.
        return position == 0 ? TYPE_BALANCE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_BALANCE) {
            return new BalanceHolder(inflater.inflate(R.layout.item_recharge_balance, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.item_recharge, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BalanceHolder) {
            ((BalanceHolder) holder).tvBalance.setText(String.valueOf(energyBar));
            return;
        }
        ItemHolder h = (ItemHolder) holder;
        // Offset by the header row, so position 1 shows list index 0.
        final RechargeItemBean item = list.get(position - 1);
        h.tvCount.setText(String.valueOf(item.getCount()));
        // The price is shown exactly as String.valueOf renders it, with no rounding or cast.
        h.tvPrice.setText(String.valueOf(item.getPrice()));
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the item captured at bind, not a position.
                if (listener != null) listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty package list still shows the balance row.
        return list.size() + 1;
    }

    static class BalanceHolder extends RecyclerView.ViewHolder {
        TextView tvBalance;

        BalanceHolder(View itemView) {
            super(itemView);
            tvBalance = (TextView) itemView.findViewById(R.id.tv_balance);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvCount, tvPrice;

        ItemHolder(View itemView) {
            super(itemView);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
