/*
 * Reuses StickyExampleAdapter's holders and layouts over the same bean type, but allows only one
 * chosen tag across the list. selectedIndex, given at construction, names the chosen bean so the
 * previous choice can be cleared without a scan. The beans' own flags are what is drawn. Each tap
 * redraws the whole list because two rows can change at once.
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
 * Grid of training tags under sticky titles with a single choice: tapping a tag chooses it (and
 * drops the one chosen before), tapping the chosen tag again drops it. The listener gets the
 * chosen index, or -1 when none is chosen.
 */
public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private Context context;
    private List<StickyExampleBean> tags;
    /**
     * Position of the chosen tag in the mixed list, titles included, or -1 for none.
     */
    private int selectedIndex;
    private OnTagSelectListener listener;

    public TagAdapter(Context context, List<StickyExampleBean> tags, int selectedIndex) {
        this.context = context;
        this.tags = tags;
        this.selectedIndex = selectedIndex;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTagSelectListener {
        void onTagSelect(int index);
    }

    @Override
    public int getItemViewType(int position) {
        return tags.get(position).isTitle() ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new StickyExampleAdapter.TitleHolder(LayoutInflater.from(context).inflate(R.layout.item_sticky_title, parent, false));
        }
        return new StickyExampleAdapter.ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_sticky_example, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StickyExampleBean bean = tags.get(position);
        if (holder instanceof StickyExampleAdapter.TitleHolder) {
            ((StickyExampleAdapter.TitleHolder) holder).tvSticky.setText(bean.getSticky());
            return;
        }
        TextView tvName = ((StickyExampleAdapter.ItemHolder) holder).tvName;
        tvName.setText(bean.getName());
        tvName.setSelected(bean.isChoose());
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chosen tag unchooses it and leaves nothing chosen.
                if (bean.isChoose()) {
                    bean.setChoose(false);
                    selectedIndex = -1;
                } else {
                    // The bounds check means a starting index of -1, or one past the list, clears
                    // nothing. Example: with 4 chosen, tapping 7 clears bean 4, chooses 7 and
                    // reports 7.
                    if (selectedIndex >= 0 && selectedIndex < tags.size()) {
                        tags.get(selectedIndex).setChoose(false);
                    }
                    bean.setChoose(true);
                    selectedIndex = position;
                }
                // The whole list is redrawn because both the old and new rows change.
                notifyDataSetChanged();
                if (listener != null) {
                    // Reports -1 after an unchoose.
                    listener.onTagSelect(selectedIndex);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return tags == null ? 0 : tags.size();
    }
}
