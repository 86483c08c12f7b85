/*
 * Feeds a ListView with one row per user from the given list, showing the avatar loaded from the
 * user's photo URL and the nickname. getView inflates a row only when no recycled row is offered,
 * keeps the two looked-up views in a holder stored as the row's tag, and fills them again on every
 * call, so a recycled row never keeps another user's data.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.SearchUserInfoBean;

import java.util.List;

/**
 * Users found by the add-friend search: avatar and nickname. Tapping a row opens the profile
 * (the activity handles it).
 */
public class SearchUsersAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Held by reference, so changes the caller makes to this list show once the list view redraws.
     */
    private List<SearchUserInfoBean> userList;

    public SearchUsersAdapter(Activity activity, List<SearchUserInfoBean> userList) {
        this.activity = activity;
        this.userList = userList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return userList == null ? 0 : userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as the tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_search_users, null);
            holder.iv_userimage = (SimpleDraweeView) convertView.findViewById(R.id.iv_userimage);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv_userimage.setImageURI(userList.get(position).getPhotoUrl());
        holder.tv_nickname.setText(userList.get(position).getNickName());
        return convertView;
    }

    private class ViewHolder {
        private SimpleDraweeView iv_userimage;
        private TextView tv_nickname;
    }
}
