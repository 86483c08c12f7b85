/*
 * A RecyclerView adapter over a list that it owns and hands out through getData. Callers fill or
 * extend that list, call notifyDataChanged to redraw, and use getLastId to ask for the page after
 * the last loaded course. Each bind fills one row from one course and sets a tap that opens
 * CheckResellDetailActivity with that course's Id under the extra "id".
 */
package com.galvoto.lightning.mychange.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.ResResellingTrainingGroup;
import com.galvoto.lightning.mychange.ui.distribution.CheckResellDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses on resale: picture, title, the share a reseller gets and how many bought it. A tap
 * opens the course's resale details.
 */
public class ResellGroupAdapter extends RecyclerView.Adapter<ResellGroupAdapter.GroupHolder> {
    /**
     * Callers change this list in place through getData. The adapter never replaces it, so the
     * list they hold stays the one shown.
     */
    private List<ResResellingTrainingGroup> data = new ArrayList<>();

    public List<ResResellingTrainingGroup> getData() {
        return data;
    }

    /**
     * The id of the last course loaded, the start of the next page (0 when none is loaded).
     */
    public int getLastId() {
        // Reads the Id of the final element, so it only serves as a paging point when the list
        // keeps the server's order. With three courses loaded it is the third one's Id.
        return data.size() == 0 ? 0 : data.get(data.size() - 1).Id;
    }

    /**
     * Redraws every row. It is needed after callers change the list from getData, because the
     * adapter does not watch that list.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resell_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        final ResResellingTrainingGroup group = data.get(position);
        holder.ivImage.setImageURI(group.ImageUrl);
        holder.tvTitle.setText(group.Title);
        // Distribution and Used go through String.valueOf so that setText gets characters. An int
        // passed directly would be read as a string resource id.
        holder.tvDistribution.setText(String.valueOf(group.Distribution));
        holder.tvUsed.setText(String.valueOf(group.Used));
        // The listener captures this position's course, and each bind sets a new one, so a
        // recycled holder never opens the course it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                context.startActivity(new Intent(context, CheckResellDetailActivity.class).putExtra("id", group.Id));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;
        TextView tvTitle, tvDistribution, tvUsed;

        GroupHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDistribution = (TextView) itemView.findViewById(R.id.tv_distribution);
            tvUsed = (TextView) itemView.findViewById(R.id.tv_used);
        }
    }
}
