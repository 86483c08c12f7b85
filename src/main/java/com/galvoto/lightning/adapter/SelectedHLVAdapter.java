/*
 * Feeds a horizontal strip of recommended users' avatars and nicknames, followed by one extra
 * trailing cell that shows a fixed more-photos image. getView chooses the user branch or the
 * trailing branch by comparing the position with the list size. The avatar width is read from the
 * layout when a row is first inflated, and that width is reused to size every image URL.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.model.SocialRecommandBean;

import java.util.List;

/**
 * 动态详情推荐的水平list的适配器
 */

public class SelectedHLVAdapter extends BaseAdapter {
    private Activity activity;
    private List<SocialRecommandBean> userList;
    private static final String TAG = "SelectedHLVAdapter";
    public SelectedHLVAdapter(Activity activity, List<SocialRecommandBean> userBeans) {
        this.activity = activity;
        this.userList = userBeans;
    }

    @Override
    public int getCount() {
        // One more than the user count, for the trailing cell: 3 users give 4 cells, with
        // positions 0 to 2 for users and 3 for the more image.
        return userList.size()+1;
    }

    @Override
    public Object getItem(int i) {
        return i+1;
    }

    @Override
    public long getItemId(int i) {
        return i+1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Log.i(TAG, "getView: "+i);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder=new ViewHolder();
            view=View.inflate(activity, R.layout.hlv_selected_item,null);
            viewHolder.iv_userimage= (SimpleDraweeView) view.findViewById(R.id.iv_userimage);
            viewHolder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            viewHolder.iv_gone = (ImageView) view.findViewById(R.id.iv_gone);
            // Stored in a field shared by all rows, so every later bind, recycled rows included,
            // sizes its request from the declared width of an inflated row.
            width=viewHolder.iv_userimage.getLayoutParams().width;
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        // Each branch sets both the nickname and iv_gone visibility, because a recycled view may
        // last have held the other kind of cell.
        if (i < userList.size()) {
            viewHolder.tv_nickname.setText(userList.get(i).getNickName());
            // The same width is passed for both dimensions, and the returned suffix is appended to
            // the photo URL.
            viewHolder.iv_userimage.setImageURI(userList.get(i).getPhotoUrl() + JsonObjectRequestWithSession.setImageSizeLfitUrl(width, width));
            viewHolder.iv_gone.setVisibility(View.GONE);
            viewHolder.tv_nickname.setVisibility(View.VISIBLE);
        } else if(i == userList.size()){
            Log.i(TAG, "getView: "+userList.size());
            viewHolder.tv_nickname.setVisibility(View.GONE);
            viewHolder.iv_gone.setVisibility(View.VISIBLE);
            viewHolder.iv_userimage.setImageResource(R.mipmap.morephoto_contentdetails);
        }
        return view;
    }

    /**
     * 优化listview
     */
    private class ViewHolder{
        private SimpleDraweeView iv_userimage;
        private TextView tv_nickname;
        private ImageView iv_gone;

    }
    private int width;
}
