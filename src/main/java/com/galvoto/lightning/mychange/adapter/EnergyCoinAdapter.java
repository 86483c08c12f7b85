/*
 * Works the same way as the energy bar list, but over coin packages and with its own item layout.
 * Rows whose coin count exceeds the balance from setBalance are disabled, and one position can be
 * selected. A tap on an enabled row records the position, redraws the whole list so the previous
 * highlight drops, and then hands the bound item to the listener. Because balance and selection
 * are read only when rows bind, the caller notifies the adapter after changing either.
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
 * The amounts of energy coins that can be exchanged at the current rate: coins and what they
 * give. An amount above the coin balance can't be chosen; the chosen one is highlighted and
 * reported.
 */
public class EnergyCoinAdapter extends RecyclerView.Adapter<EnergyCoinAdapter.ItemHolder> {
    private List<RechargeItemBean> list = new ArrayList<>();
    private long balance;
    /**
     * Selected adapter position. -1 never equals a real position, so no row is highlighted at
     * first.
     */
    private int selectedPosition = -1;
    private ItemSelectListener listener;

    public List<RechargeItemBean> getList() {
        return list;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    /**
     * -1 clears the choice.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        void onItemSelected(RechargeItemBean item);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_energy_coin, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final RechargeItemBean item = list.get(position);
        // Affordable when the count is at most the balance; for example, 50 coins with a balance
        // of 49 is disabled.
        final boolean enabled = item.getCount() <= balance;
        holder.tvCount.setText(String.valueOf(item.getCount()));
        // Any fraction in the price is cut off by the long cast.
        holder.tvPrice.setText(String.valueOf((long) item.getPrice()));
        holder.itemView.setEnabled(enabled);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured flag reflects the balance at bind time, not at tap time.
                if (!enabled) return;
                // Read when tapped, so the stored position follows the row even if items shifted
                // after binding.
                selectedPosition = holder.getAdapterPosition();
                // A full refresh clears the old row's highlight, whose position isn't otherwise
                // remembered.
                notifyDataSetChanged();
                if (listener != null) listener.onItemSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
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
