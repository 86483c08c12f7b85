/*
 * A two-level list: the outer adapter gives each library a row with its title and a nested
 * three-column grid, and each grid gets its own ItemAdapter over that library's items. The choice
 * state lives in the item beans themselves, so a toggle changes the data that getData returns. The
 * single listener is called after every toggle so its owner can read the new choices from that
 * data.
 */
package com.galvoto.lightning.activity.find.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.SelectLibBean;
import com.galvoto.lightning.bean.StickyExampleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter libraries of the find screens: one row per library (its title and a grid of its items).
 * Tapping an item turns its choice on or off and tells the listener that the choice changed.
 */
public class SelectLibAdapter extends RecyclerView.Adapter<SelectLibAdapter.LibHolder> {
    /**
     * Live list: callers fill or change it through getData and then call refresh, since the
     * adapter has no setter.
     */
    private List<SelectLibBean> data = new ArrayList<>();
    private OnChooseChangeListener listener;

    public List<SelectLibBean> getData() {
        return data;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnChooseChangeListener(OnChooseChangeListener listener) {
        this.listener = listener;
    }

    public interface OnChooseChangeListener {
        void onChooseChange();
    }

    @Override
    public LibHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LibHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_lib, parent, false));
    }

    @Override
    public void onBindViewHolder(LibHolder holder, int position) {
        SelectLibBean bean = data.get(position);
        holder.tvTitle.setText(bean.title);
        // A fresh layout manager and grid adapter are set on every bind, so a recycled row shows
        // only the library now bound to it.
        holder.rvItems.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 3));
        // A library with null items gets an empty grid instead of failing in getItemCount.
        holder.rvItems.setAdapter(new ItemAdapter(bean.itemBeans == null ? new ArrayList<StickyExampleBean>() : bean.itemBeans));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class LibHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RecyclerView rvItems;

        LibHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            rvItems = (RecyclerView) itemView.findViewById(R.id.rv_items);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        private List<StickyExampleBean> items;

        ItemAdapter(List<StickyExampleBean> items) {
            this.items = items;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_lib_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            final StickyExampleBean item = items.get(position);
            holder.tvName.setText(item.getName());
            // The selected state mirrors isChoose, so any selector on the view follows the choice
            // after each rebind.
            holder.tvName.setSelected(item.isChoose());
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the bean's flag, so a second tap clears it.
                    item.setChoose(!item.isChoose());
                    // Only this cell is redrawn, at the position captured when it was bound.
                    notifyItemChanged(position);
                    // With no listener set, the toggle still takes effect in the data.
                    if (listener != null) {
                        listener.onChooseChange();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
