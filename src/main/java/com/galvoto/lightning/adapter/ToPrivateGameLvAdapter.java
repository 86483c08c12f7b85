/*
 * Fills each row of a competition-room list from CreateCompetitionBean data. Each row shows the
 * room name, the members joined out of the maximum, the start time, the goal as a distance or a
 * duration, and an icon pair for private rooms. getView either inflates the row layout and caches
 * its child views in a ViewHolder stored as the view's tag, or reuses a recycled row through that
 * tag. It then rebinds every field from the bean at the given position.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.model.CreateCompetitionBean;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.Utils;

import java.util.List;

/**
 * Name: 约室友 游戏列表
 */

public class ToPrivateGameLvAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so getCount, getItem and getView all read the caller's live
     * list, and it must not be null.
     */
    private List<CreateCompetitionBean> matchRoomBeanList;

    public ToPrivateGameLvAdapter(Context mContext, List<CreateCompetitionBean> matchRoomBeanList,int page) {
        this.mContext = mContext;
        this.matchRoomBeanList = matchRoomBeanList;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return matchRoomBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return matchRoomBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and findViewById run only for a new row; recycled rows get their holder back
        // from the tag, so every field below has to be set on each call or values from a previous
        // row stay visible.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the row's root layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.view_call_friend_to_game_item, null);
            viewHolder.rl_to_game_background = (RelativeLayout) convertView.findViewById(R.id.rl_to_game_background);
            viewHolder.iv_game_with_myfriends = (ImageView) convertView.findViewById(R.id.iv_game_with_myfriends);
            viewHolder.iv_ic_game_with_myfriends = (ImageView) convertView.findViewById(R.id.iv_ic_game_with_myfriends);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.tv_join_count = (TextView) convertView.findViewById(R.id.tv_join_count);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.iv_distance_or_time = (ImageView) convertView.findViewById(R.id.iv_distance_or_time);
            viewHolder.cftv_km = (CustomFontTextView) convertView.findViewById(R.id.cftv_km);
            viewHolder.ll_down_count = (LinearLayout) convertView.findViewById(R.id.ll_down_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            CreateCompetitionBean matchRoomBean = matchRoomBeanList.get(position);
            // Zero means public: the large icon becomes INVISIBLE and keeps its space in the row,
            // while the small icon beside the time becomes GONE and takes no space.
            if (matchRoomBean.getIsPrivate() == 0) {   //是否为私密比赛
                viewHolder.iv_game_with_myfriends.setVisibility(View.INVISIBLE);
                viewHolder.iv_ic_game_with_myfriends.setVisibility(View.GONE);
            } else {
                viewHolder.iv_game_with_myfriends.setVisibility(View.VISIBLE);
                viewHolder.iv_ic_game_with_myfriends.setVisibility(View.VISIBLE);
            }
            viewHolder.tv_title.setText(matchRoomBean.getName());
            // The joined count and the maximum sit in two text views, so 3 members of 8 reads "3"
            // followed by "/8".
            viewHolder.tv_join_count.setText(String.valueOf(matchRoomBean.getMemberCount()));
            viewHolder.tv_count.setText("/" + matchRoomBean.getMaxMemberCount());
            long time = matchRoomBean.getStartTime();
            // A start time below 1 (zero or negative) shows a fixed "00:00" instead of being
            // formatted by Utils.timeParse.
            if (time < 1) {
                viewHolder.tv_time.setText("00:00" + "");
            } else {
                viewHolder.tv_time.setText(Utils.timeParse(time));
            }
            // Match type 0 is a distance goal: the value is divided by 1000 before "km" is added.
            // Any other type shows the raw value followed by "min".
            if (matchRoomBean.getMatchType() == 0) {
                viewHolder.iv_distance_or_time.setImageResource(R.mipmap.ic_distamce_game);
                viewHolder.cftv_km.setText(matchRoomBean.getMatchValue() / 1000 + "km");
            } else {
                viewHolder.iv_distance_or_time.setImageResource(R.mipmap.ic_time_game);
                viewHolder.cftv_km.setText(matchRoomBean.getMatchValue() + "min");
            }
        } catch (IndexOutOfBoundsException e) {
        }
        return convertView;
    }

    /**
     * Cached child views of one row, attached as the row's tag so that findViewById runs once per
     * inflated row.
     */
    private class ViewHolder {
        private RelativeLayout rl_to_game_background;
        private ImageView iv_game_with_myfriends;   //好友模式图标
        private ImageView iv_ic_game_with_myfriends; //时间旁边的图标
        private TextView tv_title; //游戏名称标题
        private TextView tv_count; //游戏总人数
        private TextView tv_join_count; //加入的人数
        private TextView tv_time; //比赛时间
        private ImageView iv_distance_or_time; //图标
        private CustomFontTextView cftv_km; //比赛距离
        private LinearLayout ll_down_count;
    }
}
