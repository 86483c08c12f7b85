/*
 * Shows a project list that the caller may swap with setData, drawing each bean's isChoose flag as
 * the selected state of its name view. A tap flips the flag on the bean itself, so the choice
 * lives in the shared beans rather than in the adapter. It then redraws only that row and rebuilds
 * the checked list, in list order, for the listener.
 */
package com.galvoto.lightning.mychange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.StickyExampleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The training projects a personal trainer can pick as areas of expertise, two to a row. A tap
 * checks or unchecks a project (isChoose) and reports the list of those checked.
 */
public class ExpertiseAdapter extends RecyclerView.Adapter<ExpertiseAdapter.ProjectHolder> {
    private List<StickyExampleBean> data = new ArrayList<>();
    private OnChooseChangeListener listener;

    public List<StickyExampleBean> getData() {
        return data;
    }

    /**
     * Keeps the given list object itself, so edits the caller makes to it show after a notify. A
     * null list gives a count of 0, so no row is bound.
     */
    public void setData(List<StickyExampleBean> data) {
        this.data = data;
    }

    public void setOnChooseChangeListener(OnChooseChangeListener listener) {
        this.listener = listener;
    }

    public interface OnChooseChangeListener {
        void onChooseChanged(List<StickyExampleBean> chosen);
    }

    @Override
    public ProjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expertise, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProjectHolder holder, int position) {
        final StickyExampleBean project = data.get(position);
        holder.tvName.setText(project.getName());
        holder.tvName.setSelected(project.isChoose());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mutates the bean, so the caller's list reflects the choice without any copy.
                project.setChoose(!project.isChoose());
                // Only this row changes its look, so a single-item refresh is enough.
                notifyItemChanged(holder.getAdapterPosition());
                if (listener != null) {
                    // A new list is built on every tap, holding each checked bean in list order.
                    // It is empty when nothing is checked.
                    List<StickyExampleBean> chosen = new ArrayList<>();
                    for (StickyExampleBean bean : data) {
                        if (bean.isChoose()) chosen.add(bean);
                    }
                    listener.onChooseChanged(chosen);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list.
        return data == null ? 0 : data.size();
    }

    static class ProjectHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ProjectHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
