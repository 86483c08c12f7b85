/*
 * Binds a list of achievement ids to cells, each showing an icon whose URL is looked up through a
 * UserDB opened with "ref_achievement". getView recycles cells through a ViewHolder kept in the
 * view tag. The action value given at construction decides whether cells get the dark background.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.db.dao.UserDB;

import java.util.List;

public class AchievementMgvAdapter extends BaseAdapter {


    private Context mContext;
    private List<String> achievementArr;
    private LayoutInflater inflater;
    private UserDB userDB;
    /**
     * Only the values 1 and 4 change anything: both set the same background color in getView, and
     * any other value sets no background.
     */
    private int action;

    public AchievementMgvAdapter(Context mContext, List<String> achievementArr, int action) {
        this.action = action;
        this.mContext = mContext;
        this.achievementArr = achievementArr;
        inflater = LayoutInflater.from(mContext);
        // Created once per adapter and queried again on every getView call.
        userDB = new UserDB(mContext, "ref_achievement");

    }

    @Override
    public int getCount() {
        return achievementArr.size();
    }

    @Override
    public Object getItem(int position) {
        return achievementArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View v = null;
        if (convertView == null) {
            // Inflated with no parent; its child views are then cached in a ViewHolder on the tag
            // so a recycled cell skips findViewById.
            v = inflater.inflate(R.layout.view_win_achievement_item, null);
            holder = new ViewHolder();
            holder.sdv_achievement = (SimpleDraweeView) v.findViewById(R.id.sdv_achievement);
            holder.ll_achievement = (LinearLayout) v.findViewById(R.id.ll_achievement);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Actions 1 and 4 apply the same color, and action is fixed per adapter, so every cell of
        // one adapter gets the same treatment.
        if (action == 1) {

            holder.ll_achievement.setBackgroundColor(Color.parseColor("#393939"));
        }

        if (action == 4) {

            holder.ll_achievement.setBackgroundColor(Color.parseColor("#393939"));
        }

        String achievementId = achievementArr.get(position)
                .toString();
        // The lookup is keyed by the achievement id at this position and runs on each bind, so
        // scrolling back to a cell repeats it.
        String iconUrl = userDB.find("icon_url", "id", achievementId);
        holder.sdv_achievement.setImageURI(iconUrl);


        return v;
    }


    public class ViewHolder {
        private SimpleDraweeView sdv_achievement;
        private LinearLayout ll_achievement;
    }
}
