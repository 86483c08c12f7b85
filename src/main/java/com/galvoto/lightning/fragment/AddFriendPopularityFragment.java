/*
 * Shows a monthly ranking of users by likes, with a header row for the current user's portrait,
 * sex icon, rank, score and the current month. onCreateView builds the header from the local
 * "Profile" store and wires row clicks in initView, then requests the ranking in initRequestData.
 * The response fills likeList, rank and score, writes into the header's text views and installs a
 * new adapter. likeList is shared with the click listener, which maps list positions to entries
 * one slot lower because the header occupies position 0. The adapter numbers rows by position and
 * highlights the first three counts.
 */
package com.galvoto.lightning.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.PuplarityBean;
import com.galvoto.lightning.model.ResultBean;

import java.util.Calendar;
import java.util.List;

/**
 * 受欢迎模块
 */

public class AddFriendPopularityFragment extends Fragment {
    private String TAG = "AddFriendPopularityFragment";
    private ListView lv_popularitylistview;
    private ImageView iv_sex;
    private SimpleDraweeView iv_popularity_portrait_header;
    private TextView tv_popularity_number_header;
    /**
     * Ranking entries from the latest successful response. This field is only assigned in the
     * response callback, so it stays null until the first reply arrives.
     */
    private List<PuplarityBean.PuplarityListBean> likeList;
    /**
     * The current user's rank and score from the response. For both, -1 is shown as "-" rather
     * than as a number.
     */
    private int rank;
    private int score;
    private TextView tv_score;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popularity, container,  false);
        // initView must run before the request because the callback writes to header views that
        // initView assigns to fields.
        initView(view);
        initRequestData();
        return view;
    }

    private void initView(View view) {
        // Header values come from a local store opened under the name "Profile" and are looked up
        // by string key.
        UserDB profileUserDB = new UserDB(getContext(), "Profile");
        String PhotoUrl = profileUserDB.find("PhotoUrl");
        lv_popularitylistview = (ListView) view.findViewById(R.id.lv_popularitylistview);
        // The header is inflated on its own and added to the list, so it takes list position 0 and
        // every data row moves down by one.
        View inflate = View.inflate(getContext(), R.layout.header_popularity, null);
        iv_sex = (ImageView) inflate.findViewById(R.id.iv_sexs);
        // A SexType that is missing or saved as the literal text "null" falls back to the text Sex
        // value, which accepts Chinese or English labels. Any other Sex text shows the no-gender
        // icon, and a null Sex leaves the icon as the layout defines it.
        if ( profileUserDB .find("SexType") == null || profileUserDB.find("SexType").equals("null") ){
            String Sex = profileUserDB.find("Sex");
            if(Sex != null) {
                switch (Sex){
                    case"女":
                    case "Female":
                        iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
                        break;
                    case"男":
                    case "Male":
                        iv_sex.setImageResource(R.mipmap.ic_man_sports_ranking);
                        break;
                    default:
                        iv_sex.setImageResource(R.mipmap.no_gender);
                        break;
                }
            }
        }else {
            // A stored SexType is read as a number: 0 is man, 1 is woman and 2 is no gender. Any
            // other number leaves the icon unchanged.
            int SexType = Integer.parseInt(profileUserDB.find("SexType"));
            switch (SexType){
                case 0:
                    iv_sex.setImageResource(R.mipmap.ic_man_sports_ranking);
                    break;
                case 1:
                    iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
                    break;
                case 2:
                    iv_sex.setImageResource(R.mipmap.no_gender);
                    break;
            }
        }
        iv_popularity_portrait_header = (SimpleDraweeView) inflate.findViewById(R.id.iv_popularity_portrait_header);
        iv_popularity_portrait_header.setImageURI(PhotoUrl);
        TextView tv_popularity_zan_header = (TextView) inflate.findViewById(R.id.tv_popularity_zan_header);
        tv_popularity_zan_header.setText(getResources().getString(R.string.activity_excellentuser_like));
        tv_popularity_number_header = (TextView) inflate.findViewById(R.id.tv_popularity_number_header);
        tv_score = (TextView) inflate.findViewById(R.id.tv_score);
        // The header is added here, before the response callback calls setAdapter; older Android
        // versions require header views to be added first.
        lv_popularitylistview.addHeaderView(inflate);
        lv_popularitylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the header does nothing. Data row n maps to likeList index n - 1, so
                // tapping position 3 opens the entry at likeList.get(2).
                if(position == 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), HisActivity3.class);
                // The entry's id is passed to the profile screen as a string extra under "Id".
                intent.putExtra("Id", String.valueOf(likeList.get(position - 1).getId()));
                startActivity(intent);
            }
        });
        Calendar cd = Calendar.getInstance();
        String[] month = new String[]{getResources().getString(R.string.activity_excellentuser_month_1), getResources().getString(R.string.activity_excellentuser_month_2), getResources().getString(R.string.activity_excellentuser_month_3),
                getResources().getString(R.string.activity_excellentuser_month_4), getResources().getString(R.string.activity_excellentuser_month_5), getResources().getString(R.string.activity_excellentuser_month_6),
                getResources().getString(R.string.activity_excellentuser_month_7), getResources().getString(R.string.activity_excellentuser_month_8), getResources().getString(R.string.activity_excellentuser_month_9),
                getResources().getString(R.string.activity_excellentuser_month_10), getResources().getString(R.string.activity_excellentuser_month_11), getResources().getString(R.string.activity_excellentuser_month_12)};
        // Calendar.MONTH counts from zero, so it is raised by one here and lowered again for the
        // array index. In March, MONTH is 2, CurrentMonth is 3 and month[2] holds the month_3
        // label.
        int CurrentMonth = cd.get(Calendar.MONTH) + 1;
        TextView tv_month = (TextView) inflate.findViewById(R.id.tv_month);
        tv_month.setText(month[CurrentMonth - 1]);
    }
    private void initRequestData(){
        // Requests the like ranking. The result carries the list plus the user's own rank and
        // score.
        RetrofitHelper.getInstance().getRankLike(true, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean mResultBean, int code, String message) {
                // Only code 0 updates the screen; any other code leaves the header and the list as
                // they were.
                if(code == 0) {
                    PuplarityBean puplarityBean = (PuplarityBean) mResultBean.getResult();
                    likeList = puplarityBean.getList();
                    rank = puplarityBean.getRank();
                    score = puplarityBean.getScore();
                    // Rank is shown one-based. -1 shows "-", 0 to 99 show 1 to 100, and 100 or
                    // more shows "--".
                    if(rank == -1 ){
                        tv_popularity_number_header.setText("-");
                    }else if(rank >= 100) {
                        tv_popularity_number_header.setText("--");
                    }else  {
                        tv_popularity_number_header.setText("" + (rank + 1));
                    }
                    if(score == -1) {
                        tv_score.setText("-");
                    }else  {
                        tv_score.setText(String.valueOf(score));
                    }
                    // Each successful reply builds a fresh adapter over the new list rather than
                    // refreshing an existing one.
                    AddFriendPopularityAdapter addFriendPopularityAdapter = new AddFriendPopularityAdapter(likeList);
                    lv_popularitylistview.setAdapter(addFriendPopularityAdapter);
                }
            }
        });
    }



    /**
     * Renders one ranking row per entry. The rank number on each row comes from its position, not
     * from the data.
     */
    public class AddFriendPopularityAdapter extends BaseAdapter {


        private List<PuplarityBean.PuplarityListBean> likeList;

        public AddFriendPopularityAdapter(List<PuplarityBean.PuplarityListBean> likeList) {
            this.likeList = likeList;
        }
        @Override
        public int getCount() {
            return likeList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position itself; the fragment reads entries
            // straight from likeList instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled. A new row inflates its layout once and caches its child views in
            // a ViewHolder stored as the tag, and a reused row takes them back from the tag.
            if(convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_popularity, null);
                viewHolder.iv_sex = (ImageView)convertView.findViewById(R.id.iv_sex);
                viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_likecount);
                viewHolder.tv_popularity_zan = (TextView) convertView.findViewById(R.id.tv_popularity_zan);
                viewHolder.tv_popularity_number = (TextView) convertView.findViewById(R.id.tv_popularity_number);
                viewHolder.tv_popularity_username = (TextView) convertView.findViewById(R.id.tv_popularity_username);
                viewHolder.iv_popularity_portrait = (SimpleDraweeView) convertView.findViewById(R.id.iv_popularity_portrait);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every field is set on each call so that a recycled row shows nothing left over from
            // the entry it showed before.
            viewHolder.tv_popularity_zan.setText(getResources().getString(R.string.activity_excellentuser_like));
            viewHolder.tv_popularity_username.setText(likeList.get(position).getNickName());
            viewHolder.tv_number.setText(String.valueOf(likeList.get(position).getScore()));
            viewHolder.iv_popularity_portrait.setImageURI(likeList.get(position).getPhotoUrl());
            int sex = likeList.get(position).getSexType();
            switch (sex){
                case 0:
                    viewHolder.iv_sex.setImageResource(R.mipmap.ic_man_sports_ranking);
                    break;
                case 1:
                    viewHolder.iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
                    break;
                case 2:
                    viewHolder.iv_sex.setImageResource(R.mipmap.no_gender);
                    break;
                default:
                    // Unknown sex codes clear the icon, so a reused row does not keep the previous
                    // entry's image.
                    viewHolder.iv_sex.setImageDrawable(null);
                    break;
            }
            // The first three rows get a teal count and the rest grey. Both branches set a color
            // so a recycled top-three row does not stay highlighted.
            if(position < 3) {
                viewHolder.tv_number.setTextColor(Color.parseColor("#12bcb5"));
            }else {
                viewHolder.tv_number.setTextColor(Color.parseColor("#666666"));
            }
            // Position 0 here is the first data row, so it shows rank 1.
            viewHolder.tv_popularity_number.setText("" + (position + 1));
            return convertView;
        }
    }
    /**
     * Holds one row's child views, found once at inflation and reused through the row's tag.
     */
    private class ViewHolder {
        private TextView tv_popularity_zan;
        private TextView tv_popularity_number;
        private TextView tv_popularity_username;
        private SimpleDraweeView iv_popularity_portrait;
        private TextView tv_number;
        private ImageView iv_sex;
    }



}
