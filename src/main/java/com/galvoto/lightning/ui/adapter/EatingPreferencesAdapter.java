/*
 * Binds each EatingPreferencesBean to a row, showing its value and, while isChoose is set, a check
 * mark and the selected state on the name. The adapter never changes isChoose itself; a tap only
 * passes the row's position to the listener. A change made to a bean shows only after the row is
 * bound again.
 */
package com.galvoto.lightning.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.model.EatingPreferencesBean;

import java.util.List;

/**
 * The choices of eating habits or short-term goals of the side questionnaire, each with a check
 * mark while chosen (isChoose). A tap reports the row's position.
 */
public class EatingPreferencesAdapter extends RecyclerView.Adapter<EatingPreferencesAdapter.ChoiceHolder> {
    private Context context;
    /**
     * The caller's list, kept by reference; the adapter does not copy it.
     */
    private List<EatingPreferencesBean> choices;
    private OnItemClickListener listener;

    public EatingPreferencesAdapter(Context context, List<EatingPreferencesBean> choices) {
        this.context = context;
        this.choices = choices;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public ChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_eating_preferences, parent, false));
    }

    @Override
    public void onBindViewHolder(final ChoiceHolder holder, int position) {
        EatingPreferencesBean choice = choices.get(position);
        holder.tvName.setText(choice.value);
        holder.tvName.setSelected(choice.isChoose);
        // INVISIBLE rather than GONE keeps the check mark's space, so rows do not shift when
        // chosen.
        holder.ivCheck.setVisibility(choice.isChoose ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, since rows can move after binding; it is
                // NO_POSITION (-1) while the holder is out of the adapter.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return choices == null ? 0 : choices.size();
    }

    static class ChoiceHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivCheck;

        ChoiceHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
}
