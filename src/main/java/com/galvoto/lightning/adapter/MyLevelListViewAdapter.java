/*
 * Builds the level list. The constructor copies the title and description for each id in the
 * ref_level store into two parallel lists, and loads the Date column of levelup as the time each
 * level was reached. getView marks levels up to the Profile Level as achieved and shows the
 * matching date where one exists. Each position inflates its view once and keeps it in lastMap, so
 * later calls return the same view for that position.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.db.dao.UserDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的等级显示
 */
public class MyLevelListViewAdapter extends BaseAdapter {
    private static final String TAG = "MyLevelListViewAdapter";
    private Activity activity;
    private UserDB userDB;
    private UserDB userDBLevel;
    private UserDB userDBProfile;
    private List<String> titleList= new ArrayList<>();
    private List<String> descriptionList= new ArrayList<>();
    /**
     * Maps a position to the view built for it. Entries are never removed, so every position shown
     * stays referenced for as long as the adapter lives.
     */
    private HashMap<Integer,View> lastMap;
    private List<String> levelList;


    public MyLevelListViewAdapter(Activity activity) {
        this.activity = activity;
        lastMap = new HashMap<Integer,View>();
        userDBProfile = new UserDB(activity, "Profile");
        userDB = new UserDB(activity,"ref_level");
        userDBLevel = new UserDB(activity, "levelup");
        // Holds the Date values in the order the query returns them. Index i is read as the date
        // of level i+1.
        levelList = userDBLevel.findFieldValue("select * from levelup", "Date");

        int max = userDB.getMax("id");
        int min = userDB.getMin("id");
        int j = min;
        Log.i(TAG, "min = "+min);
        Log.i(TAG, "max = "+max);
        Log.i(TAG, "levelList = "+levelList.toString());
        // Walks each id from min to max inclusive, so min 1 and max 5 give five rows. j tracks the
        // same id as i.
        for (int i = min; i <=max; i++){
            String title_item = userDB.find("title", "id", String.valueOf(j));
            String description_item = userDB.find("description", "id", String.valueOf(j));
            titleList.add(title_item);
            descriptionList.add(description_item);
            j++;
        }
    }

    @Override
    public int getCount() {
        return titleList.size();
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
        ViewHolder holder;
        if (lastMap.get(position)==null){
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.mylevel_listview_item, null);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tv_explain = (TextView) convertView.findViewById(R.id.tv_explain);
            holder.tv_level_id = (TextView) convertView.findViewById(R.id.tv_level_id);
            holder.iv_imge = (ImageView) convertView.findViewById(R.id.iv_imge);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

            lastMap.put(position, convertView);
            convertView.setTag(holder);
        }else{
            convertView = lastMap.get(position);
            holder = (ViewHolder) convertView.getTag();
        }
        // Read on each bind, so a level change in Profile shows on the next redraw. With Level 3,
        // positions 0 to 2 get the achieved image and the rest get the default one.
        int current_level = Integer.parseInt(userDBProfile.find("Level"));
        int loop_level = position+1;
        if (current_level>=loop_level){
            holder.iv_imge.setBackgroundResource(R.mipmap.level_img_win_mylevel_left);
        }else{
            holder.iv_imge.setBackgroundResource(R.mipmap.level_img03_nor_mylevel_left);
        }
        holder.tv_level.setText(titleList.get(position));
        holder.tv_explain.setText(descriptionList.get(position));
        holder.tv_level_id.setText(""+(position+1));
        if(levelList.size()>position){
            // Turns a yyyy-MM-ddTHH:mm:ss value into yyyy/MM/dd HH:mm. An entry shorter than 16
            // characters makes substring throw.
            String date= levelList.get(position).replace("-", "/").replace("T"," ").substring(0,16);
            holder.tv_date.setText(date);
        }else{
            holder.tv_date.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    private class ViewHolder{
        private TextView tv_level,tv_explain,tv_level_id,tv_date;
        private ImageView iv_imge;

    }
}
