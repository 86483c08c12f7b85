/*
 * Builds the list of identity badges for a profile from four numeric flags. setIdentities keeps
 * only the indices of the flags above zero and refreshes the list. Each bound row uses its stored
 * index to pick an icon and a label from two parallel tables.
 */
package com.galvoto.lightning.adapter.identity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of a profile's identities: real-name certified, talent, personal trainer and
 * super star, each shown only when its flag is above zero.
 */
public class IdentityAdapter extends RecyclerView.Adapter<IdentityAdapter.IdentityHolder> {
    /**
     * Indexed 0 to 3 in the same order as setIdentities' parameters; ICONS and NAMES must stay
     * aligned, since one index selects from both.
     */
    private static final int[] ICONS = {R.mipmap.ic_me_shimingrenzheng, R.mipmap.ic_me_daren, R.mipmap.ic_me_sijiao, R.mipmap.ic_me_daka};
    private static final int[] NAMES = {R.string.identity_certified, R.string.identity_talent, R.string.identity_personal_trainer, R.string.identity_super_star};
    private Context context;
    /**
     * Indices into ICONS and NAMES of the identities to show, in parameter order; its size is the
     * item count.
     */
    private List<Integer> shown = new ArrayList<>();

    public IdentityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Zero and negative flags both hide an identity. For example, (1, 0, 1, 0) leaves shown as [0,
     * 2], so two rows appear: certified, then personal trainer.
     */
    public void setIdentities(int certified, int talent, int personalTrainer, int superStar) {
        int[] flags = {certified, talent, personalTrainer, superStar};
        // Cleared first so that repeated calls replace the rows instead of appending duplicates.
        shown.clear();
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] > 0) {
                shown.add(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same effect as setIdentities: it rebuilds every row, not only the certified one.
     */
    public void updateCertified(int certified, int talent, int personalTrainer, int superStar) {
        setIdentities(certified, talent, personalTrainer, superStar);
    }

    @Override
    public IdentityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IdentityHolder(LayoutInflater.from(context).inflate(R.layout.item_identity, parent, false));
    }

    @Override
    public void onBindViewHolder(IdentityHolder holder, int position) {
        int identity = shown.get(position);
        holder.ivIcon.setImageResource(ICONS[identity]);
        holder.tvName.setText(NAMES[identity]);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class IdentityHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        IdentityHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
