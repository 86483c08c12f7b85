/*
 * Supplies a BaseAdapter-driven list with one avatar per user who liked the training, loading each
 * photo URL into a SimpleDraweeView.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.TrainingTalentBean;

import java.util.List;

/**
 * Horizontal row of the avatars of the users who liked a training.
 */
public class LikeAvatarAdapter extends BaseAdapter {
    private Context context;
    private List<TrainingTalentBean> likeUsers;

    public LikeAvatarAdapter(Context context, List<TrainingTalentBean> likeUsers) {
        this.context = context;
        this.likeUsers = likeUsers;
    }

    @Override
    public int getCount() {
        return likeUsers == null ? 0 : likeUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return likeUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since no id is taken from the users.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only gets a new photo; otherwise a fresh row is inflated
        // without a parent view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.hlv_details_item, null);
        }
        // The image view is looked up again on every call, since no holder is kept with the row.
        SimpleDraweeView iv_userimage = (SimpleDraweeView) convertView.findViewById(R.id.iv_userimage);
        iv_userimage.setImageURI(likeUsers.get(position).getPhotoUrl());
        return convertView;
    }
}
