/*
 * Shows competition rooms in a list; each row has an alternating background, a private-room
 * marker, a name, member counts, a start time and the match goal. getView reuses rows through a
 * holder stored as the view's tag. It fills every field from the CreateCompetitionBean at that
 * position, inside a try block.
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

public class ToGameLvAdapter extends BaseAdapter {

    private List<CreateCompetitionBean> matchRoomBeanList;
    private LayoutInflater inflater;
    private Context mContext;

    //构造
    public ToGameLvAdapter(Context mContext, List<CreateCompetitionBean> matchRoomBeanList, int position) {
        this.mContext = mContext;
        this.matchRoomBeanList = matchRoomBeanList;
        inflater = LayoutInflater.from(this.mContext);
    }

    //获取数据条数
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

    //初始化&设置数据源
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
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
        // If the position lies past the end of the list, the IndexOutOfBoundsException is
        // swallowed and the row is returned as it was: showing whatever a recycled view last held,
        // or the layout defaults for a new one.
        try {
            /**得到一个数据对象*/
            CreateCompetitionBean createCompetitionBean = matchRoomBeanList.get(position);
            // Even positions get light grey #f9f9f9 and odd ones white, so rows 0, 1 and 2 are
            // grey, white and grey. The color is set on every bind because a recycled row can
            // change parity.
            if (position % 2 == 0) {
                viewHolder.rl_to_game_background.setBackgroundColor(Color.parseColor("#f9f9f9"));
            } else {
                viewHolder.rl_to_game_background.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // A value of 0 hides the markers: the large one becomes INVISIBLE and keeps its space,
            // while the small icon becomes GONE. Any other value shows both.
            if (createCompetitionBean.getIsPrivate() == 0) {
                viewHolder.iv_game_with_myfriends.setVisibility(View.INVISIBLE);
                viewHolder.iv_ic_game_with_myfriends.setVisibility(View.GONE);
            } else {
                viewHolder.iv_game_with_myfriends.setVisibility(View.VISIBLE);
                viewHolder.iv_ic_game_with_myfriends.setVisibility(View.VISIBLE);
            }
            viewHolder.tv_title.setText(createCompetitionBean.getName());
            viewHolder.tv_join_count.setText(String.valueOf(createCompetitionBean.getMemberCount()));
            // The member count and the maximum go into two views, e.g. 3 and "/10", which read
            // together as 3/10.
            viewHolder.tv_count.setText("/" + createCompetitionBean.getMaxMemberCount());
            //比赛开始时间的处理
            long time = createCompetitionBean.getStartTime();
            // Zero or negative start times show "00:00" and never reach Utils.timeParse.
            if (time < 1) {
                viewHolder.tv_time.setText("00:00");
            } else {
                viewHolder.tv_time.setText(Utils.timeParse(time));
            }
            /**判断比赛类型*/
            if (createCompetitionBean.getMatchType() == 0) {
                // matchType 0 is a distance match, whose value is divided by 1000 and shown with
                // "km"; any other type shows the raw value with "min".
                viewHolder.iv_distance_or_time.setImageResource(R.mipmap.ic_distamce_game);
                viewHolder.cftv_km.setText(createCompetitionBean.getMatchValue() / 1000 + "km");
            } else {
                viewHolder.iv_distance_or_time.setImageResource(R.mipmap.ic_time_game);
                viewHolder.cftv_km.setText(createCompetitionBean.getMatchValue() + "min");
            }
        } catch (IndexOutOfBoundsException e) {
        }
        return convertView;
    }

    /**
     * 优化操作
     */
    private class ViewHolder {
        private RelativeLayout rl_to_game_background;
        private ImageView iv_game_with_myfriends, iv_ic_game_with_myfriends;
        private TextView tv_title, tv_count, tv_join_count, tv_time;
        private CustomFontTextView cftv_km;
        private ImageView iv_distance_or_time;
        private LinearLayout ll_down_count;
    }
}
