package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.SortModel;

import java.util.List;

public class InvitationFriendsGvAdapter extends BaseAdapter {
    private Context mContext;
    private List<SortModel> sortModels;
    private LayoutInflater inflater;

    public InvitationFriendsGvAdapter(Context context, List<SortModel> sortModels) {
        this.mContext = context;
        this.sortModels = sortModels;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return sortModels.size();
    }

    @Override
    public Object getItem(int position) {
        return sortModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The cell and its view lookup are made once per recycled view. The image is set again on
        // every call, because a reused cell may have shown a different entry before.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_warm_game, null);
            holder.sdv_headIcon = (SimpleDraweeView) convertView.findViewById(R.id.sdv_headIcon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SortModel model = sortModels.get(position);
        if (model.getId() == 0) {
            // placeholder head icon from the app's own resources
            holder.sdv_headIcon
                    .setImageURI("res://" + mContext.getPackageName() + "/2131492913");
        } else {
            holder.sdv_headIcon.setImageURI(model.getPhotoUrl());
        }
        return convertView;
    }

    /**
     * Holds the single looked-up image view, so a reused cell skips findViewById.
     */
    private class ViewHolder {
        private SimpleDraweeView sdv_headIcon;
    }
}
