/*
 * Holds resource items that the screen fills through getData() and redraws with refresh(). All
 * binding goes through the static bindItem, which sets the icon, an optional size in dp, the
 * bottom margin, the name text and colour, and a click action. The click is put on the icon's
 * direct parent view, so the item layout decides how much area is tappable. The other adapters
 * that call bindItem get the same behaviour for their own rows.
 */
package com.galvoto.lightning.mychange.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.ResourceItemBean;
import com.galvoto.lightning.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of privileges (or reasons) of a certification: each an icon of the item's size in dp
 * over its name in the item's colour. An item with an intent opens it when tapped, one with a
 * click listener calls it.
 */
public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.ItemHolder> {
    private List<ResourceItemBean> data = new ArrayList<>();

    public List<ResourceItemBean> getData() {
        return data;
    }

    public void refresh() {
        // Redraws every item after the caller has changed getData().
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privilege, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        bindItem(holder.ivIcon, holder.tvName, data.get(position));
    }

    /**
     * Binds one item to an icon and a name; AuthStateAdapter and ApplyAdapter use it for their
     * own rows of items.
     */
    static void bindItem(ImageView ivIcon, TextView tvName, final ResourceItemBean item) {
        final Context context = ivIcon.getContext();
        ivIcon.setImageResource(item.getIcon());
        ViewGroup.LayoutParams params = ivIcon.getLayoutParams();
        // The size is changed only when both dimensions are positive; otherwise the layout params
        // keep their current width and height.
        if (item.getIconWidth() > 0 && item.getIconHeight() > 0) {
            // Converts the item's dp values to pixels for the current screen density.
            params.width = DensityUtils.dp2px(context, item.getIconWidth());
            params.height = DensityUtils.dp2px(context, item.getIconHeight());
        }
        // The margin is set on every bind when the params support margins, so an item with 0 dp
        // resets it.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = DensityUtils.dp2px(context, item.getIconMarginBottom());
        }
        ivIcon.setLayoutParams(params);
        // A literal name takes precedence over a resource id. A null name with id 0 leaves the
        // text untouched.
        if (item.getName() != null) {
            tvName.setText(item.getName());
        } else if (item.getNameId() != 0) {
            tvName.setText(item.getNameId());
        }
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB. An empty or null colour
        // leaves the current text colour.
        if (!TextUtils.isEmpty(item.getNameColor())) {
            tvName.setTextColor(Color.parseColor(item.getNameColor()));
        }
        View row = (View) ivIcon.getParent();
        // When an item has both a listener and an intent, the listener wins and the intent is not
        // started.
        if (item.getIntent() != null || item.getOnClickListener() != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getOnClickListener() != null) {
                        item.getOnClickListener().onClick(v);
                    } else {
                        context.startActivity(item.getIntent());
                    }
                }
            });
        } else {
            // Removes any click action left from a previously bound item, since holders are
            // recycled.
            row.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
