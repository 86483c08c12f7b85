/*
 * Binds training actions to RecyclerView rows with cover, title, author nickname and a check box,
 * and keeps the chosen action ids in a list owned by the adapter. Each bind sets the box from that
 * list, so the check state follows the action and not the recycled row. A tap on the box adds or
 * removes the id and then reports the change; a tap elsewhere on the row reports an item click.
 */
package com.galvoto.lightning.adapter.customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions to pick for a customized training: cover, title, author and a choose box. The ids of
 * the chosen actions are kept in getChosenIds(); the screen stores the choice on the bean.
 */
public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionHolder> {
    private Context context;
    private List<ResUserTrainingActionBean> items;
    /**
     * Ids rather than positions, so choices survive recycling and reordering; the add path keeps
     * any id from appearing twice.
     */
    private List<Integer> chosenIds = new ArrayList<>();
    private ActionClickListener listener;

    public ActionAdapter(Context context, List<ResUserTrainingActionBean> items, int libraryCode) {
        this.context = context;
        this.items = items;
    }

    public void setOnActionClickListener(ActionClickListener listener) {
        this.listener = listener;
    }

    public interface ActionClickListener {
        void onChooseChanged(int position, boolean isChecked);

        void onItemClick(int position);
    }

    /**
     * Returns the live list, so changes the caller makes to it change the choice.
     */
    public List<Integer> getChosenIds() {
        return chosenIds;
    }

    /**
     * Only empties the list; boxes already on screen keep their look until they are bound again.
     */
    public void clearChosen() {
        chosenIds.clear();
    }

    @Override
    public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActionHolder(LayoutInflater.from(context).inflate(R.layout.item_customize_action, parent, false));
    }

    @Override
    public void onBindViewHolder(final ActionHolder holder, int position) {
        final ResUserTrainingActionBean action = items.get(position);
        holder.ivImage.setImageURI(action.getImageUrl());
        holder.tvTitle.setText(action.getTitle());
        holder.tvNickname.setText(action.getNickName());
        // The check-change listener is cleared before setChecked so no such listener left on a
        // recycled box fires for the programmatic change.
        holder.cbChoose.setOnCheckedChangeListener(null);
        holder.cbChoose.setChecked(chosenIds.contains(action.getId()));
        // A click listener fires only on user taps; by the time it runs the box has already
        // toggled, so isChecked gives the new state.
        holder.cbChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = holder.cbChoose.isChecked();
                if (checked) {
                    if (!chosenIds.contains(action.getId())) chosenIds.add(action.getId());
                } else {
                    // Integer.valueOf selects the remove(Object) overload; remove with an int 5
                    // would drop the element at index 5 instead of id 5.
                    chosenIds.remove(Integer.valueOf(action.getId()));
                }
                if (listener != null) listener.onChooseChanged(holder.getAdapterPosition(), checked);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports no items.
        return items == null ? 0 : items.size();
    }

    static class ActionHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;
        TextView tvTitle, tvNickname;
        CheckBox cbChoose;

        ActionHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            cbChoose = (CheckBox) itemView.findViewById(R.id.cb_choose);
        }
    }
}
