/*
 * Shows the avatars of users who liked a post in a horizontal list. At most nine avatars come from
 * the likes list. When there are more than nine likes, a tenth cell shows a fixed "more" image; a
 * list of exactly nine likes shows only the nine avatars.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.LikesBean;

import java.util.List;

/**
 * 动态详情点赞头像的水平list的适配器: up to nine avatars of the users who liked the post; with
 * more likes, a tenth "more" tile (position 9) opens the full likes page.
 */
public class DetailsHLVAdapter extends BaseAdapter {
    private static final int MAX_AVATARS = 9;
    private Activity activity;
    private List<LikesBean> likeList;

    public DetailsHLVAdapter(Activity activity, List<LikesBean> likeList) {
        this.activity = activity;
        this.likeList = likeList;
    }

    @Override
    public int getCount() {
        if (likeList == null) {
            return 0;
        }
        // Example: 9 likes give 9 cells, 10 likes give 10 cells, and 25 likes also give 10 cells
        // (nine avatars plus the "more" tile).
        return likeList.size() > MAX_AVATARS ? MAX_AVATARS + 1 : likeList.size();
    }

    @Override
    public Object getItem(int i) {
        // For the tenth cell this returns the tenth like, not the "more" tile.
        return likeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(activity, R.layout.hlv_details_item, null);
        }
        SimpleDraweeView iv_userimage = (SimpleDraweeView) view.findViewById(R.id.iv_userimage);
        // Cells 0 to 8 load the liker's photo URL through Fresco; cell 9 exists only when there
        // are more than nine likes, and it shows the local image.
        if (i < MAX_AVATARS) {
            iv_userimage.setImageURI(likeList.get(i).getPhotoUrl());
        } else {
            iv_userimage.setImageResource(R.mipmap.morephoto_contentdetails);
        }
        return view;
    }
}
