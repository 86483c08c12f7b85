/*
 * Supplies six fixed add-friend entry tiles, each made of an icon, a title and an info text that
 * the constructor builds once from resources and getView picks by row position. Each tile's width
 * is set to a quarter of the screen width passed in.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;

public class AddFriendHLFAdapter extends BaseAdapter {


    /**
     * The three arrays are parallel and indexed by position. Since getCount uses imageRes.length,
     * all three must keep the same length.
     */
    private final int[] imageRes;
    private final String[] title;
    private final String[] info;
    private Activity activity;
    private final int screenWidth;

    public AddFriendHLFAdapter(Activity activity, int screenWidth) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        imageRes = new int[]{R.mipmap.ic_best_addfriends, R.mipmap.ic_phonebood_addfriends, R.mipmap.ic_weixin_addfriends,
                R.mipmap.ic_weibo_addfriends, R.mipmap.bt_facebook_add_friend, R.mipmap.bt_twitter_add_friend};
        title = new String[]{activity.getResources().getString(R.string.addfriend_excellent_users), activity.getResources().getString(R.string.addfriend_contacts),
                activity.getResources().getString(R.string.addfriend_wechat),
                activity.getResources().getString(R.string.addfriend_weibo), activity.getResources().getString(R.string.addfriend_facebook), activity.getResources().getString(R.string.addfriend_twitter)};

        // Every entry after the first shares the inviting-friends text.
        info = new String[]{activity.getResources().getString(R.string.addfriend_add_users), activity.getResources().getString(R.string.tv_inviting_friends),
                activity.getResources().getString(R.string.tv_inviting_friends),
                activity.getResources().getString(R.string.tv_inviting_friends), activity.getResources().getString(R.string.tv_inviting_friends),
                activity.getResources().getString(R.string.tv_inviting_friends)};
    }

    @Override
    public int getCount() {
        return imageRes.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_addfriend_header, null);
            holder.ll_addfriend_excellentuser = (LinearLayout) convertView.findViewById(R.id.ll_addfriend_excellentuser);
            holder.iv_gone = (ImageView) convertView.findViewById(R.id.iv_gone);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            // The tile width is a quarter of screenWidth and the height wraps its content; a
            // 1080-pixel screen, for example, gives 270-pixel tiles, so four fit across. It is set
            // only on inflation because screenWidth is final.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(screenWidth / 4,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.ll_addfriend_excellentuser.setLayoutParams(param);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, reused rows included, so a recycled tile always shows the
        // entry for its current position.
        holder.iv_image.setImageResource(imageRes[position]);
        holder.tv_title.setText(title[position]);
        holder.tv_info.setText(info[position]);

        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_image, iv_gone;
        private TextView tv_title, tv_info;
        public LinearLayout ll_addfriend_excellentuser;
    }
}
