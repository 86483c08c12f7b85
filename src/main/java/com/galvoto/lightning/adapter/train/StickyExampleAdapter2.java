/*
 * Reuses the title and item holders of StickyExampleAdapter for a list in which title beans head
 * groups. A bean belongs to the parts group when its sticky text equals the parts-library string,
 * and to projects otherwise. partPosition and projectPosition hold the single chosen position of
 * each group, and the beans' choose flags are kept in step with them. The constructor seeds both
 * positions from the given chosen positions. Each tap then updates the flags and positions,
 * refreshes all rows and reports both positions.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.recycler.StickyExampleAdapter;
import com.galvoto.lightning.bean.StickyExampleBean;

import java.util.List;

/**
 * Body parts and projects under their sticky titles, one choice in each group. The listener gets
 * the positions of the chosen part and the chosen project, -1 where none is chosen.
 */
public class StickyExampleAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private Context context;
    private List<StickyExampleBean> items;
    /**
     * Index in items of the chosen part, -1 when no part is chosen.
     */
    private int partPosition = -1;
    private int projectPosition = -1;
    private OnItemClickListener listener;

    public StickyExampleAdapter2(Context context, List<StickyExampleBean> items, List<Integer> chosenPositions,
                                 StickyExampleBean actionParts, StickyExampleBean projectParts) {
        this.context = context;
        this.items = items;
        // If several given positions fall in one group, the last one wins; the beans' choose flags
        // are not touched here.
        for (int position : chosenPositions) {
            if (isPart(position)) {
                partPosition = position;
            } else {
                projectPosition = position;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int partPosition, int projectPosition);
    }

    private boolean isPart(int position) {
        // Compares the bean's sticky text with the resource string, so both must hold the same
        // text for a bean to count as a part.
        return context.getResources().getString(R.string.tv_publish_video_parts_library).equals(items.get(position).getSticky());
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isTitle() ? TYPE_TITLE : TYPE_ITEM;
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
        final StickyExampleBean bean = items.get(position);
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
                boolean part = isPart(position);
                int chosen = part ? partPosition : projectPosition;
                // Tapping the item already chosen clears the choice for its group.
                if (chosen == position) {
                    bean.setChoose(false);
                    chosen = -1;
                } else {
                    // The old choice of the same group loses its flag before the new item gets
                    // one, keeping one chosen item per group. Example: with part 3 chosen, a tap
                    // on part 5 unflags item 3, flags item 5 and sets partPosition to 5, while
                    // projectPosition is unchanged.
                    if (chosen != -1) {
                        items.get(chosen).setChoose(false);
                    }
                    bean.setChoose(true);
                    chosen = position;
                }
                if (part) {
                    partPosition = chosen;
                } else {
                    projectPosition = chosen;
                }
                // A full refresh is needed because two rows can change with one tap.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(partPosition, projectPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
