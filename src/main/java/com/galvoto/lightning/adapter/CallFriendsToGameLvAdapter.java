/*
 * Lists competition rooms in a ListView, one row per CreateCompetitionBean, with alternating
 * backgrounds, a private-room marker, member limit, start countdown and a distance or time target.
 * Rows reuse a ViewHolder stored as the view's tag. When a room's start time has reached zero and
 * the adapter was built with code 0, getView reports that row's position to the
 * OnDownCountListener. That listener comes from setOnDownCountListener, so it must be set before
 * such a row is drawn.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class CallFriendsToGameLvAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<CreateCompetitionBean> matchRoomBeanList;
    private OnDownCountListener listener;
    /**
     * Mode flag from the caller; only the value 0 enables the countdown-finished callback in
     * getView.
     */
    private int code;

    public CallFriendsToGameLvAdapter(Context mContext, List<CreateCompetitionBean> matchRoomBeanList, int code) {
        this.mContext = mContext;
        this.matchRoomBeanList = matchRoomBeanList;
        this.inflater = LayoutInflater.from(this.mContext);
        this.code = code;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_call_friend_to_game_item, null);
            holder.rl_to_game_background = convertView.findViewById(R.id.rl_to_game_background);
            holder.iv_game_with_myfriends = convertView.findViewById(R.id.iv_game_with_myfriends);
            holder.iv_ic_game_with_myfriends = convertView.findViewById(R.id.iv_ic_game_with_myfriends);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_count = convertView.findViewById(R.id.tv_count);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.iv_distance_or_time = convertView.findViewById(R.id.iv_distance_or_time);
            holder.cftv_km = convertView.findViewById(R.id.cftv_km);
            holder.ll_down_count = convertView.findViewById(R.id.ll_down_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any IndexOutOfBoundsException while binding is swallowed, leaving the row showing
        // whatever a recycled view last held.
        try {
            CreateCompetitionBean matchRoomBean = matchRoomBeanList.get(position);
            // Even positions get #f9f9f9 and odd ones #ffffff, e.g. rows 0, 2 and 4 are light
            // grey, so the stripes follow position, not data.
            if (position % 2 == 0) {
                holder.rl_to_game_background.setBackgroundColor(Color.parseColor("#f9f9f9"));
            } else {
                holder.rl_to_game_background.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // isPrivate 0 hides the badge but keeps its space (INVISIBLE) while the icon is
            // removed from layout (GONE); any other value shows both.
            if (matchRoomBean.getIsPrivate()==0) {
                holder.iv_game_with_myfriends.setVisibility(View.INVISIBLE);
                holder.iv_ic_game_with_myfriends.setVisibility(View.GONE);
            } else {
                holder.iv_game_with_myfriends.setVisibility(View.VISIBLE);
                holder.iv_ic_game_with_myfriends.setVisibility(View.VISIBLE);
            }
            holder.tv_title.setText(matchRoomBean.getName());

            holder.tv_count.setText(String.valueOf(matchRoomBean.getMaxMemberCount()));

            // Values below 1 mean the countdown has run out, so the text is pinned to 00:00
            // instead of being formatted.
            long startTime = matchRoomBean.getStartTime();
            if (startTime < 1) {
                if (code == 0) {
                    // Fires on every bind of such a row, so scrolling can report the same position
                    // more than once.
                    listener.onComplete(position);
                }
                holder.tv_time.setText("00:00");
            } else {
                holder.tv_time.setText(Utils.timeParse(startTime));
            }

            // matchType 0 divides the match value by 1000 before the km suffix; any other type
            // shows the value with a min suffix.
            if (matchRoomBean.getMatchType() == 0) {
                holder.iv_distance_or_time.setImageResource(R.mipmap.ic_distamce_game);
                holder.cftv_km.setText(matchRoomBean.getMatchValue() / 1000 + "km");
            } else {
                holder.iv_distance_or_time.setImageResource(R.mipmap.ic_time_game);
                holder.cftv_km.setText(matchRoomBean.getMatchValue() + "min");
            }
        } catch (IndexOutOfBoundsException ignored) {
        }
        return convertView;
    }

    public void setOnDownCountListener(OnDownCountListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for rooms whose start time has reached zero; receives the adapter position.
     */
    public interface OnDownCountListener {
        void onComplete(int position);
    }

    private class ViewHolder {
        private RelativeLayout rl_to_game_background;
        private ImageView iv_game_with_myfriends;
        private ImageView iv_ic_game_with_myfriends;
        private TextView tv_title;
        private TextView tv_count;
        private TextView tv_time;
        private ImageView iv_distance_or_time;
        private CustomFontTextView cftv_km;
        private LinearLayout ll_down_count;
    }
}
