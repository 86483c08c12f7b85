/*
 * Fills a grid with the avatars of users who entered a game, each with a national flag. getView
 * inflates view_warm_game once per new cell and caches the avatar and flag views in a ViewHolder
 * tag. On every bind it sets the avatar URI and loads the flag image with Glide.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.RoomUserBean;

import java.util.List;

/**
 * Name:  游戏详情页面底部  进入到该游戏的人的列表头像
 */

public class WarmGvAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<RoomUserBean> roomUserList;

    public WarmGvAdapter(Context mContext, List<RoomUserBean> roomUserList) {
        this.mContext = mContext;
        this.roomUserList = roomUserList;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return roomUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return roomUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(null == convertView){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_warm_game,null);
            viewHolder.sdv_headIcon = (SimpleDraweeView) convertView.findViewById(R.id.sdv_headIcon);
            viewHolder.iv_national_flag = (ImageView) convertView.findViewById(R.id.iv_national_flag);
            // Visibility is set only at inflation, and nothing later hides the flag, so recycled
            // cells keep it visible.
            viewHolder.iv_national_flag.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RoomUserBean roomUserBean = roomUserList.get(position);
        viewHolder.sdv_headIcon.setImageURI(roomUserBean.getPhotoUrl());
        // The country code is lowercased to match the asset file name, so "US" loads
        // country_flag/us.png from the app assets; a null code throws here.
        String countryCode = roomUserBean.getCountryCode().toLowerCase();
        // Glide loads the image asynchronously as a bitmap scaled to fit center; a later bind on
        // the same reused ImageView replaces any load still pending.
        Glide.with(mContext).load("file:///android_asset/country_flag/"+countryCode+".png").asBitmap().fitCenter().into(viewHolder.iv_national_flag);
        return convertView;
    }

    private class ViewHolder{
        private ImageView iv_national_flag;
        private SimpleDraweeView sdv_headIcon; //用户头像
    }
}
