/*
 * Fills a list of step ranking rows from RankingBean.Ranking entries for an AdapterView. The
 * constructor copies each entry's nick name, sex, photo URL, level and score into parallel lists,
 * converting level to Integer and score to Double. getView reuses rows through a Holder kept in
 * the view tag and fills them by position, reading the rank percentage and sex type straight from
 * the entry list. Tapping a row opens the current user's own page when the row's id matches the
 * stored profile id, and the other user's page otherwise.
 */
package com.galvoto.lightning.activity.step.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.model.RankingBean;
import com.galvoto.lightning.utils.CustomFontTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StepRankingAdapter extends BaseAdapter {

    private static final String TAG = "RankingAdapter";
    private Activity activity;
    /**
     * Source entries; getCount uses its size, so it must keep the same length as the parallel
     * lists below, which are filled only once in the constructor.
     */
    private List<RankingBean.Ranking> list;
    private final ArrayList<String> nickName;
    private final ArrayList<String> sex;
    private final ArrayList<String> photoUrl;
    private final ArrayList<Double> score;
    private final ArrayList<Integer> level;

    public StepRankingAdapter(Activity activity, List<RankingBean.Ranking> ranking) {
        this.activity = activity;
        this.list = ranking;
        //排行姓名
        nickName = new ArrayList<>();
        //性别
        sex = new ArrayList<>();
        //照片地址
        photoUrl = new ArrayList<>();
        //成绩
        score = new ArrayList<>();
        //等级
        level = new ArrayList<>();
        // Each parallel list gets one element per entry in the same order, so a single position
        // index reaches the same user in every list.
        for (RankingBean.Ranking rank : ranking) {
            //排行姓名
            nickName.add(rank.getNickName());
            //性别
            sex.add(rank.getSex());
            //照片地址
            photoUrl.add(rank.getPhotoUrl());
            //等级
            level.add(Integer.valueOf(rank.getLevel()));
            //成绩
            score.add(Double.valueOf(rank.getScore()));
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        // A row is inflated only when no recycled view is offered; the Holder stored in its tag
        // spares repeated findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_step_ranking, null);
            holder = new Holder();
            holder.iv_userphoto = (SimpleDraweeView) convertView.findViewById(R.id.iv_userphoto);
            holder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tv_ranking_number = (TextView) convertView.findViewById(R.id.tv_ranking_number);
            holder.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
            holder.iv_seximage = (ImageView) convertView.findViewById(R.id.iv_seximage);
            holder.cftv_kilometre = (CustomFontTextView) convertView.findViewById(R.id.cftv_kilometre);
            holder.pb_level = (ProgressBar) convertView.findViewById(R.id.pb_level);
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tv_km.setText(activity.getResources().getString(R.string.activity_step_share_step));
        // rankPer is a fraction turned into a whole percentage: 0.756 moves two places to 75.6 and
        // intValue truncates it to 75.
        double rankPer = Double.parseDouble(list.get(position).getRankPer());
        holder.pb_level.setProgress(BigDecimal.valueOf(rankPer).movePointRight(2).intValue());

        // A new listener is made on each bind to capture the current position, because a recycled
        // row may now show a different entry.
        holder.rl_item.setOnClickListener(new MyClickListener(position));

        holder.tv_nickName.setText(nickName.get(position));
        // Rank number is one-based, so the first row shows 1.
        holder.tv_ranking_number.setText((position + 1) + "");
        holder.tv_level.setText("Lv." + String.valueOf(level.get(position)));

        // Null and "2" both give the no-gender icon; a code other than "0", "1" or "2" leaves the
        // image as it was.
        if (list.get(position).getSexType() == null) {
            holder.iv_seximage.setImageResource(R.mipmap.no_gender);
        } else {
            switch (list.get(position).getSexType()) {
                //男
                case "0":
                    holder.iv_seximage.setImageResource(R.mipmap.ic_man_sports_ranking);
                    break;
                //女
                case "1":
                    holder.iv_seximage.setImageResource(R.mipmap.ic_woman_sports_ranking);
                    break;
                //未知性别
                case "2":
                    holder.iv_seximage.setImageResource(R.mipmap.no_gender);
                    break;
            }
        }


        holder.iv_userphoto.setImageURI(photoUrl.get(position));
        double kmHsce = score.get(position);
        // Score is shown as a whole number rounded half up, so 1234.5 shows 1235.
        BigDecimal kmBigDecimal = new BigDecimal(kmHsce).setScale(0, BigDecimal.ROUND_HALF_UP);
        holder.cftv_kilometre.setText(kmBigDecimal + "");

        return convertView;
    }

    /**
     * Holds a row's child views so getView can refill a recycled row without searching it again.
     */
    private class Holder {
        SimpleDraweeView iv_userphoto;
        TextView tv_nickName;
        TextView tv_level;
        TextView tv_ranking_number;
        TextView tv_km;
        ImageView iv_seximage;
        CustomFontTextView cftv_kilometre;
        ProgressBar pb_level;
        RelativeLayout rl_item;

    }

    /**
     * 条目点击事件，打开用户主页
     */
    class MyClickListener implements View.OnClickListener {

        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Acts only when the clicked view is rl_item, the view this listener is attached to.
            switch (view.getId()) {
                case R.id.rl_item:
                    // The current user's id is read from UserDB under "Profile" and compared as
                    // text with the entry's id; a match opens MyActivity, otherwise HisActivity3
                    // is started with the entry's id as the "Id" extra.
                    String userId = new UserDB(activity, "Profile").find("Id").toString();
                    String toUserId = String.valueOf(list.get(position).getId());
                    if (userId.equals(toUserId)) {
                        Intent intent = new Intent(activity, MyActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, HisActivity3.class);
                        intent.putExtra("Id", toUserId);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    }

}
