/*
 * Binds a list of ranking entries to rows showing rank, avatar, nickname, level, a gender icon, a
 * progress bar and the distance in kilometres. The constructor copies nickname, sex, photo URL,
 * level and score out of each entry into parallel lists. getView reads rankPer, sexType and id
 * straight from the entry list. Each bound row gets a click listener that compares the tapped
 * entry's id with the Id stored in the Profile user record. A match opens MyActivity; any other
 * entry opens HisActivity3.
 */
package com.galvoto.lightning.adapter;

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

/**
 * 排名的适配器
 * */
public class RankingAdapter extends BaseAdapter {
    private final static String TAG="RankingAdapter";
    private Holder holder = null;
    /**
     * Source for getCount and for rankPer, sexType and id; the five lists below are copies taken
     * once in the constructor and indexed the same way.
     */
    private List<RankingBean.Ranking> list;
    private final ArrayList<String> nickName;
    private final ArrayList<String> sex;
    private final ArrayList<String> photoUrl;
    private final ArrayList<Double> score;
    private final ArrayList<Integer> level;
    private Activity activity;

    public RankingAdapter(Activity activity, List<RankingBean.Ranking> list ){
        this.activity=activity;
        this.list=list;
        nickName = new ArrayList<>();
        sex = new ArrayList<>();
        photoUrl = new ArrayList<>();
        score = new ArrayList<>();
        level = new ArrayList<>();
        // Fills the parallel lists in list order, so index i in each copy belongs to list.get(i);
        // list must keep the same entries and size afterwards or the copies fall out of step with
        // getCount.
        for(RankingBean.Ranking ranking : list){
            nickName.add(ranking.getNickName());
            sex.add(ranking.getSex());
            photoUrl.add(ranking.getPhotoUrl());
            level.add(ranking.getLevel());
            score.add(ranking.getScore());
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ranking entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_ranking,null);
            holder = new Holder();
            holder.iv_userphoto= (SimpleDraweeView) convertView.findViewById(R.id.iv_userphoto);
            holder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tv_ranking_number = (TextView) convertView.findViewById(R.id.tv_ranking_number);
            holder.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
            holder.iv_seximage = (ImageView) convertView.findViewById(R.id.iv_seximage);
            holder.cftv_kilometre= (CustomFontTextView) convertView.findViewById(R.id.cftv_kilometre);
            holder.pb_level= (ProgressBar) convertView.findViewById(R.id.pb_level);
            holder.rl_item= (RelativeLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();
        holder.tv_km.setText(activity.getResources().getString(R.string.activity_km));
        // rankPer is a decimal string scaled by 100 and truncated toward zero, e.g. "0.456"
        // becomes 45.6 then 45; a string that parseDouble rejects throws out of getView.
        int progress=BigDecimal.valueOf(Double.parseDouble(list.get(position).getRankPer())).movePointRight(2).intValue();
        holder.pb_level.setProgress(progress);
        // A new listener is made on every bind, so a recycled row always opens the entry now at
        // this position.
        holder.rl_item.setOnClickListener(new MyClickListener(position));
        holder.tv_nickName.setText(nickName.get(position));
        // The rank shown is the row position plus one, so the list order is taken as the ranking
        // order.
        holder.tv_ranking_number.setText((position+1)+"");
        holder.tv_level.setText("Lv."+String.valueOf(level.get(position)));

        if(list.get(position).getSexType()==null){
            holder.iv_seximage.setImageResource(R.mipmap.no_gender);
        }else{
            // "0" and "1" pick the male and female icons and "2" the no-gender icon; any other
            // value sets nothing, so a recycled row keeps its earlier icon.
            switch (list.get(position).getSexType()){
                case "0":
                    holder.iv_seximage.setImageResource(R.mipmap.ic_man_sports_ranking);
                    break;
                case "1":
                    holder.iv_seximage.setImageResource(R.mipmap.ic_woman_sports_ranking);
                    break;
                case "2":
                    holder.iv_seximage.setImageResource(R.mipmap.no_gender);
                    break;
                default:
                    break;
            }
        }
        holder.iv_userphoto.setImageURI(photoUrl.get(position));
        // score is divided by 1000 for kilometres; under 100 km two decimals are kept half-up, so
        // 12345 gives 12.345 and shows 12.35.
        double kilometre=score.get(position)/1000;
        if(kilometre<100){
            // BigDecimal.valueOf rounds the decimal form of the value, as the header does.
            BigDecimal decimal =BigDecimal.valueOf(kilometre);
            decimal=decimal.setScale(2,BigDecimal.ROUND_HALF_UP);
            holder.cftv_kilometre.setText(""+decimal);
        }else if(kilometre>=100){
            // From 100 km up, the exact binary value of the double is rounded half-up to a whole
            // number, so a score of 123456 shows as 123.
            BigDecimal decimal =new BigDecimal(kilometre);
            decimal=decimal.setScale(0, BigDecimal.ROUND_HALF_UP);
            holder.cftv_kilometre.setText(""+decimal);
        }
        return convertView;
    }

    private class Holder {
        SimpleDraweeView iv_userphoto;
        TextView tv_nickName,tv_level,tv_ranking_number,tv_km;
        CustomFontTextView cftv_kilometre;
        ImageView iv_seximage;
        ProgressBar pb_level;
        RelativeLayout rl_item;
    }
    class MyClickListener implements View.OnClickListener {
        private int position;
        public MyClickListener(int position) {
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            // Only the row container's id is handled, and the listener is attached to rl_item
            // alone in getView.
            switch (v.getId()) {
                case R.id.rl_item:
                    //获取自己的个人ID和当前点击item的ID
                    UserDB userDb = new UserDB(activity, "Profile");
                    // Both ids are compared as strings: the stored Profile Id through toString and
                    // the entry id through concatenation, so they must print the same way to
                    // match.
                    String my_id=userDb.find("Id").toString();
                    String rankingItem_id=list.get(position).getId()+"";
                    if(my_id.equals(rankingItem_id)){
                        Intent intent_my=new Intent(activity, MyActivity.class);
                        activity.startActivity(intent_my);
                    }else{
                        // Another user's row passes that user's id as the "Id" extra; the own row
                        // opens MyActivity with no extra.
                        Intent intent=new Intent(activity, HisActivity3.class);
                        intent.putExtra("Id",rankingItem_id);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    }
}
