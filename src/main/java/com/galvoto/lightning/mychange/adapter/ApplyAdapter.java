/*
 * Shows one list made of three sections: a row per condition, then a row per privilege, then one
 * apply-button row at the end. Positions are mapped to sections by comparing them with the two
 * list sizes. Callers fill the lists returned by getConditionList and getData directly, since
 * these are the adapter's own fields. After changing them they must refresh the RecyclerView. The
 * button's enabled state is worked out when its row is bound, and a click reaches the
 * OnApplyListener only if it was enabled then.
 */
package com.galvoto.lightning.mychange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.AuthConditionItemBean;
import com.galvoto.lightning.bean.ResourceItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The talent application: the conditions (each met when its check is 0), the privileges a talent
 * gets (getData), and the apply button, which works only while every condition is met.
 */
public class ApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONDITION = 0;
    private static final int TYPE_PRIVILEGE = 1;
    private static final int TYPE_APPLY = 2;
    /**
     * The adapter's own list, handed out by the getter and filled in by the caller.
     */
    private List<AuthConditionItemBean> conditionList = new ArrayList<>();
    private List<ResourceItemBean> data = new ArrayList<>();
    /**
     * May be null; a click then does nothing.
     */
    private OnApplyListener listener;

    public List<AuthConditionItemBean> getConditionList() {
        return conditionList;
    }

    public List<ResourceItemBean> getData() {
        return data;
    }

    public void setOnApplyListener(OnApplyListener listener) {
        this.listener = listener;
    }

    public interface OnApplyListener {
        void onApply();
    }

    /**
     * Returns true for an empty list, so with no conditions the button is enabled.
     */
    private boolean allMet() {
        for (AuthConditionItemBean condition : conditionList) {
            if (condition.getCheck() != 0) return false;
        }
        return true;
    }

    /**
     * Example with 3 conditions and 2 privileges: positions 0 to 2 are conditions, 3 and 4 are
     * privileges, and 5 is the button.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < conditionList.size()) return TYPE_CONDITION;
        if (position < conditionList.size() + data.size()) return TYPE_PRIVILEGE;
        return TYPE_APPLY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CONDITION) {
            return new ConditionHolder(inflater.inflate(R.layout.item_auth_condition, parent, false));
        } else if (viewType == TYPE_PRIVILEGE) {
            return new PrivilegeHolder(inflater.inflate(R.layout.item_auth_privilege, parent, false));
        }
        return new ApplyHolder(inflater.inflate(R.layout.item_auth_apply_button, parent, false));
    }

    /**
     * Chooses the branch by holder class, and that class comes from onCreateViewHolder, which
     * chooses it from getItemViewType.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ConditionHolder) {
            ConditionHolder h = (ConditionHolder) holder;
            AuthConditionItemBean condition = conditionList.get(position);
            h.tvName.setText(condition.getName());
            // A condition counts as met when its check is 0, and the icon shows the selected state
            // only then.
            h.ivCheck.setSelected(condition.getCheck() == 0);
        } else if (holder instanceof PrivilegeHolder) {
            PrivilegeHolder h = (PrivilegeHolder) holder;
            // Subtracts the number of condition rows to turn the position into an index in data.
            PrivilegeAdapter.bindItem(h.ivIcon, h.tvName, data.get(position - conditionList.size()));
        } else {
            ApplyHolder h = (ApplyHolder) holder;
            // Captured at bind time. If the conditions change, the button row must be bound again,
            // for example by notifying the adapter, or it keeps its old state.
            final boolean enabled = allMet();
            h.tvApply.setEnabled(enabled);
            // A new listener is set on every bind and replaces the one from an earlier bind of
            // this recycled view.
            h.tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enabled && listener != null) listener.onApply();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the apply row, so the list always has at least one item even when both lists
        // are empty.
        return conditionList.size() + data.size() + 1;
    }

    static class ConditionHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivCheck;

        ConditionHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }

    static class PrivilegeHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        PrivilegeHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    static class ApplyHolder extends RecyclerView.ViewHolder {
        TextView tvApply;

        ApplyHolder(View itemView) {
            super(itemView);
            tvApply = (TextView) itemView.findViewById(R.id.tv_apply);
        }
    }
}
