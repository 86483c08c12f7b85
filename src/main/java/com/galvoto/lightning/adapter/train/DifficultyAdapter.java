/*
 * Draws each DifficultyBean as one star in item_difficulty, lit through the view's selected state.
 * The adapter never changes a check itself: a tap only reports the star's position, and the stars
 * change only after the caller updates the list's checks and the rows are rebound.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.model.DifficultyBean;

import java.util.List;

/**
 * Difficulty of a training as a row of stars, lit while checked. In mode 0 (creating a training)
 * tapping a star reports its index; in mode 1 the row is shown only.
 */
public class DifficultyAdapter extends RecyclerView.Adapter<DifficultyAdapter.StarHolder> {
    private Context context;
    private List<DifficultyBean> list;
    private int mode;
    private OnDifficultySelectListener listener;

    public DifficultyAdapter(Context context, List<DifficultyBean> list, int mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
    }

    public void setOnDifficultySelectListener(OnDifficultySelectListener listener) {
        this.listener = listener;
    }

    public interface OnDifficultySelectListener {
        void onDifficultySelected(int difficulty);
    }

    @Override
    public StarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StarHolder(LayoutInflater.from(context).inflate(R.layout.item_difficulty, parent, false));
    }

    @Override
    public void onBindViewHolder(final StarHolder holder, int position) {
        holder.ivStar.setSelected(list.get(position).isCheck());
        // Mode is fixed at construction; any value other than 0 makes the stars display only.
        if (mode == 0) {
            holder.ivStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported difficulty is the 0-based star position, so tapping the third
                    // star reports 2.
                    if (listener != null) listener.onDifficultySelected(holder.getAdapterPosition());
                }
            });
        } else {
            // Removes any listener so taps on the star do nothing in display mode.
            holder.ivStar.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no stars.
        return list == null ? 0 : list.size();
    }

    static class StarHolder extends RecyclerView.ViewHolder {
        ImageView ivStar;

        StarHolder(View itemView) {
            super(itemView);
            ivStar = (ImageView) itemView.findViewById(R.id.iv_star);
        }
    }
}
