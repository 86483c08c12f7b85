/*
 * Binds a list of ResUserTrainingActionBean rows into item_action_library and turns each tap into
 * calls on one ActionItemListener. Rows keep no state of their own: the choose mark is read from
 * chosenIds on every bind, and a choose tap flips the action's id in that list, rebinds the row
 * and reports the new count. The int mode decides which controls a row shows, so setMode should
 * come before the rows are bound or be followed by a refresh of the adapter.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions of an action library (the user's own, another user's, or the public one): cover,
 * title, author and use count. libraryCode is the screen's entry code; while chooseCode is not 0
 * each row has a choose box whose ids are kept in getChosenIds(). Edit mode (setMode(1)) shows an
 * edit button on each row, and swiping a row shows its delete button.
 */
public class ActionLibraryAdapter extends RecyclerView.Adapter<ActionLibraryAdapter.ActionHolder> {
    private Context context;
    private List<ResUserTrainingActionBean> actions;
    /**
     * Non-zero enables the choose box, but it is shown only while mode is also 0.
     */
    private int chooseCode;
    /**
     * 0 by default; 1 shows the edit button's container and hides the choose box (see
     * onBindViewHolder).
     */
    private int mode;
    /**
     * Ids of the chosen actions in the order they were chosen, each at most once, since a second
     * tap on the same row removes it.
     */
    private List<Integer> chosenIds = new ArrayList<>();
    private ActionItemListener listener;

    public ActionLibraryAdapter(Context context, List<ResUserTrainingActionBean> actions, int libraryCode, int chooseCode) {
        this.context = context;
        this.actions = actions;
        this.chooseCode = chooseCode;
    }

    /**
     * The screens name the listener differently; each only overrides the calls it needs.
     */
    public interface ActionItemListener {
        void onItemClick(int position);

        default void onItemSelected(int position) {
        }

        default void onItemDetailClick(int position) {
        }

        default void onSelectedCountChanged(int count) {
        }

        default void onEditClick(int position) {
        }

        default void onDetailClick(int position) {
        }

        default void onChooseCountChanged(int count) {
        }

        default void onDeleteClick(int position) {
        }

        default void onImageClick(int position) {
        }

        default void onAddClick(int position) {
        }
    }

    /**
     * All three setters write the same field, so whichever one ran last receives every call.
     */
    public void setItemListener(ActionItemListener listener) {
        this.listener = listener;
    }

    public void setActionItemListener(ActionItemListener listener) {
        this.listener = listener;
    }

    public void setOnActionItemListener(ActionItemListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list, not a copy; both getters return the same object, and changes
     * made through it alter the marks on the next bind.
     */
    public List<Integer> getChosenIds() {
        return chosenIds;
    }

    public List<Integer> getSelectedIds() {
        return chosenIds;
    }

    /**
     * Does not notify the adapter; rows already on screen keep their old controls until they are
     * rebound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActionHolder(LayoutInflater.from(context).inflate(R.layout.item_action_library, parent, false));
    }

    @Override
    public void onBindViewHolder(final ActionHolder holder, int position) {
        final ResUserTrainingActionBean action = actions.get(position);
        holder.ivImage.setImageURI(action.getImageUrl());
        holder.tvTitle.setText(action.getTitle());
        holder.tvNickname.setText(action.getNickName());
        holder.tvUsed.setText(String.valueOf(action.getUsed()));
        // Both conditions must hold, so in edit mode (1) the choose box is hidden even when
        // choosing is on.
        holder.ivChoose.setVisibility(chooseCode != 0 && mode == 0 ? View.VISIBLE : View.GONE);
        // Chosen ids get bt_choose_pic_0 and the rest get bt_choose_pic_1.
        holder.ivChoose.setImageResource(chosenIds.contains(action.getId()) ? R.mipmap.bt_choose_pic_0 : R.mipmap.bt_choose_pic_1);
        ((View) holder.ivEdit.getParent()).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);

        // Listeners are set again on every bind because holders are recycled; each one reads the
        // holder's adapter position when tapped rather than the position it was bound with.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                int index = holder.getAdapterPosition();
                // All three detail callbacks are fired in turn, so a listener that overrides more
                // than one of them gets the same tap more than once.
                listener.onItemDetailClick(index);
                listener.onDetailClick(index);
                listener.onImageClick(index);
            }
        });
        holder.ivChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // Uses the action captured at this bind; the listener is replaced on each rebind,
                // so it is the action this holder was last bound to.
                if (chosenIds.contains(action.getId())) {
                    // Integer.valueOf makes this List.remove(Object), which removes the id by
                    // value; a plain int would call remove(int) and drop whatever sits at that
                    // index.
                    chosenIds.remove(Integer.valueOf(action.getId()));
                } else {
                    chosenIds.add(action.getId());
                }
                // Rebinds only this row so its choose image swaps; the other rows are left
                // untouched.
                notifyItemChanged(index);
                if (listener != null) {
                    listener.onItemSelected(index);
                    // Both count callbacks get the size after the change: with 2 ids chosen,
                    // tapping a third row reports 3 to each.
                    listener.onSelectedCountChanged(chosenIds.size());
                    listener.onChooseCountChanged(chosenIds.size());
                }
            }
        });
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onEditClick(holder.getAdapterPosition());
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDeleteClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return actions == null ? 0 : actions.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so later binds don't search the view
     * tree again.
     */
    static class ActionHolder extends RecyclerView.ViewHolder {
        View content;
        SimpleDraweeView ivImage;
        TextView tvTitle, tvNickname, tvUsed, tvDelete;
        ImageView ivChoose, ivEdit;

        ActionHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.rl_content);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvUsed = (TextView) itemView.findViewById(R.id.tv_used);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
            ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit);
        }
    }
}
