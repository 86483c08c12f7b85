/*
 * Lists MyFollowBean users in a ListView with a photo, a nickname and a formatted date, reusing
 * rows through a ViewHolder kept in each row's tag. Tapping a row's header area compares that
 * user's id with the current user id read from the local Profile table. Equal ids open the user's
 * own page, and other ids open the other user's page. The list is held by reference, so changes to
 * it appear once the adapter is told to refresh.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.model.MyFollowBean;
import com.galvoto.lightning.utils.DateUtils;

import java.util.List;

public class FollowAdapter extends BaseAdapter {
    private Activity activity;
    private List<MyFollowBean> fanList;
    private ImageView iv_mentionme_photo;

    public FollowAdapter(Activity activity, List<MyFollowBean> fanList) {
        this.activity = activity;
        this.fanList = fanList;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return fanList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Views are looked up only when a row is first inflated.
            convertView = View.inflate(activity, R.layout.listview_item_activity_follow, null);
            holder.iv_mentionme_photo = (SimpleDraweeView) convertView.findViewById(R.id.iv_mentionme_photo);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.rl_header = (RelativeLayout) convertView.findViewById(R.id.rl_header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The photo is loaded directly from the bean's URL, without a size suffix.
        holder.iv_mentionme_photo.setImageURI(fanList.get(position).getPhotoUrl());
        holder.tv_nickname.setText(fanList.get(position).getNickName());
        String tv_date = DateUtils.getDate(activity, fanList.get(position).getDate());
        holder.tv_date.setText(tv_date);
        iv_mentionme_photo = (ImageView) convertView.findViewById(R.id.iv_mentionme_photo);
        // A new listener is created on each bind and captures this row's final position.
        holder.rl_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                UserDB userDB = new UserDB(activity, "Profile");
                // The stored current user id is compared as a string with the row user's id. Equal
                // ids open MyActivity, and other ids open HisActivity3 with the id passed as a
                // String extra.
                String currentUserId = userDB.find("Id").toString();
                String userId = String.valueOf(fanList.get(position).getId());
                if (currentUserId.equals(userId)) {   //表示查看的是自己的信息
                    intent = new Intent(activity, MyActivity.class);
                    activity.startActivity(intent);
                } else {
                    intent = new Intent(activity, HisActivity3.class);
                    intent.putExtra("Id", userId);
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private SimpleDraweeView iv_mentionme_photo;
        private TextView tv_nickname;
        private TextView tv_date;
        private RelativeLayout rl_header;
    }
}
