/*
 * The list mixes title rows and item rows, and each bean's isTitle() picks both the view type and
 * the holder. Choices are stored on the beans themselves. A tap flips the bean's flag, redraws
 * that one row and tells the listener, so the caller reads choices back from its own list.
 * TitleHolder and ItemHolder are public and are reused by TagAdapter with the same layouts.
 */
package com.galvoto.lightning.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.StickyExampleBean;

import java.util.List;

/**
 * Grid of library items (body parts, projects) under sticky group titles. Tapping an item turns
 * its choice on or off and reports it: type 0 chosen, 1 no longer chosen.
 */
public class StickyExampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private Context context;
    private List<StickyExampleBean> list;
    private OnChooseListener listener;

    public StickyExampleAdapter(Context context, List<StickyExampleBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    public interface OnChooseListener {
        void onChoose(int index, int type);
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, which is 0 for a null list, so the list is
        // non-null here.
        return list.get(position).isTitle() ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.item_sticky_title, parent, false));
        }
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_sticky_example, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StickyExampleBean bean = list.get(position);
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).tvSticky.setText(bean.getSticky());
            return;
        }
        TextView tvName = ((ItemHolder) holder).tvName;
        tvName.setText(bean.getName());
        // The selected state mirrors the bean's chosen flag, so the layout's state drawables show
        // the choice.
        tvName.setSelected(bean.isChoose());
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the redraw, so the row is rebound in its new state.
                bean.setChoose(!bean.isChoose());
                // Only this row changes, so only this row is redrawn.
                notifyItemChanged(position);
                if (listener != null) {
                    // Reports the state after the flip: 0 if now chosen, 1 if just unchosen. The
                    // index counts titles too, so with a title at 0 and items at 1 to 4, tapping
                    // the third item reports 3.
                    listener.onChoose(position, bean.isChoose() ? 0 : 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Public so other adapters over the same layouts can reuse the holder.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TextView tvSticky;

        public TitleHolder(View itemView) {
            super(itemView);
            tvSticky = (TextView) itemView.findViewById(R.id.tv_sticky);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
