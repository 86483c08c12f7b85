/*
 * Binds GiftListBean entries into item_gift rows and reports taps to one GiftSelectListener. The
 * chosen mark is read from each gift's isChoose on bind, so moving the choice means updating the
 * gifts and rebinding; a tap itself changes nothing in the adapter.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.train.GiftListBean;

import java.util.List;

/**
 * Horizontal row of the gifts that can be sent after an action: icon, name and energy-bar price,
 * the chosen one (isChoose 1) marked. A tap reports the gift's position.
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftHolder> {
    private Context context;
    private List<GiftListBean> gifts;
    private GiftSelectListener listener;

    public GiftAdapter(Context context, List<GiftListBean> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    public void setGiftSelectListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    public interface GiftSelectListener {
        void onGiftSelect(int position);
    }

    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftHolder(LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(final GiftHolder holder, int position) {
        GiftListBean gift = gifts.get(position);
        holder.ivIcon.setImageURI(gift.getIcon());
        holder.tvName.setText(gift.getName());
        // The price is shown as a bare number, with no unit added here.
        holder.tvEnergyBar.setText(String.valueOf(gift.getEnergyBar()));
        // Only isChoose == 1 marks the row; the selected state is put on the whole row rather than
        // on a single child view.
        holder.itemView.setSelected(gift.getIsChoose() == 1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, so a row moved by later changes reports where it
                // is now.
                if (listener != null) listener.onGiftSelect(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no gifts.
        return gifts == null ? 0 : gifts.size();
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivIcon;
        TextView tvName, tvEnergyBar;

        GiftHolder(View itemView) {
            super(itemView);
            ivIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvEnergyBar = (TextView) itemView.findViewById(R.id.tv_energy_bar);
        }
    }
}
