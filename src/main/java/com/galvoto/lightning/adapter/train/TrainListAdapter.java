/*
 * Each category row from item_train_list holds its own horizontal RecyclerView and TrainAdapter,
 * built once in CategoryHolder and reused when the holder is recycled. On bind, the inner
 * adapter's item list is emptied, refilled with this category's groups and fully redrawn. Because
 * of this, a recycled strip does not show the previous category's trainings. When a card is
 * tapped, the inner handler looks up the training by position among the inner adapter's current
 * items and starts TrainDetailActivity with its id under the extra "trainId".
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.TrainDetailActivity;
import com.galvoto.lightning.fragment.find.adapter.TrainAdapter;
import com.galvoto.lightning.model.train.AllTrainBean;

import java.util.List;

/**
 * Recommended trainings by category: each row is a category's title and comment over a
 * horizontal strip of its trainings (the find page's cards). A tap on a card opens the training.
 */
public class TrainListAdapter extends RecyclerView.Adapter<TrainListAdapter.CategoryHolder> {
    private Context context;
    private List<AllTrainBean> categories;

    public TrainListAdapter(Context context, List<AllTrainBean> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_train_list, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        AllTrainBean category = categories.get(position);
        holder.tvTitle.setText(category.getTitle());
        holder.tvComment.setText(category.getComment());
        // Clearing comes first because the holder may have shown another category; a null groups
        // list then leaves the strip empty rather than stale.
        holder.trainAdapter.getItems().clear();
        if (category.getGroups() != null) {
            holder.trainAdapter.getItems().addAll(category.getGroups());
        }
        holder.trainAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * Not static, so it can use the adapter's context for the layout manager and for starting the
     * activity.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvComment;
        RecyclerView rvTrains;
        TrainAdapter trainAdapter;

        CategoryHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            rvTrains = (RecyclerView) itemView.findViewById(R.id.rv_trains);
            rvTrains.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The inner adapter and its listener are created once per holder, not per bind, so a
            // rebind only swaps the items.
            trainAdapter = new TrainAdapter(TrainAdapter.Target.Horizontal_300);
            trainAdapter.setOnItemClickListener(new TrainAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    Intent intent = new Intent(context, TrainDetailActivity.class);
                    // Reading from the inner adapter's items at tap time makes the id match
                    // whichever category is bound now.
                    intent.putExtra("trainId", trainAdapter.getItems().get(pos).getId());
                    context.startActivity(intent);
                }
            });
            rvTrains.setAdapter(trainAdapter);
        }
    }
}
