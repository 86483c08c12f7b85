/*
 * Fills a ListView with the users who liked something, one row per LikesBean in the supplied list.
 * getView reuses recycled rows through the ViewHolder kept in each row's tag, then sets the avatar
 * and nickname from the bean at that position and hides the follow-back control on every row.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.LikesBean;

import java.util.List;

public class LikesLvAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept as passed, not copied; getCount and getView read it on every call.
     */
    private List<LikesBean> likeList;
    /**
     * 构造方法，传入本环境、数据源
     */
    public LikesLvAdapter(Context context, List<LikesBean> likeList) {
        this.likeList = likeList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return likeList.size();
    }

    @Override
    public Object getItem(int position) {
        return likeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id only identifies a user while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // child views are looked up once and cached in the tag; later calls skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_myfans,null);
            viewHolder.iv_photo = (SimpleDraweeView)convertView.findViewById(R.id.iv_photo);
            viewHolder.tv_nickname = (TextView)convertView.findViewById(R.id.tv_nickname);
            viewHolder.rl_isfollowback = (RelativeLayout)convertView.findViewById(R.id.rl_isfollowback);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Image and text are set on every call, recycled or not, so a reused row never shows the
        // previous user.
        viewHolder.iv_photo.setImageURI(likeList.get(position).getPhotoUrl());
        viewHolder.tv_nickname.setText(likeList.get(position).getNickName());
        //点赞的人屏蔽回关按钮
        viewHolder.rl_isfollowback.setVisibility(View.GONE);
        return convertView;
    }
    private class ViewHolder{
        private SimpleDraweeView iv_photo;
        private TextView tv_nickname;
        private RelativeLayout rl_isfollowback;
    }
}
