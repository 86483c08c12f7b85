/*
 * Shows achievements in a GridView. Each cell's icon and title are looked up in the local
 * ref_achievement table by the integer id at that position in list. The cell's date comes from the
 * same position in listDate.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.db.dao.UserDB;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private static final String TAG = "GridViewAdapter";
    private UserDB userDB;
    private Context context;
    private List<Integer> list = null;
    private List<String> listDate = null;

    public GridViewAdapter(Context context, List<Integer> list, List<String> listDate) {
        this.context = context;
        this.list = list;
        this.listDate = listDate;
        // All icon and title lookups for every cell go through this table.
        userDB = new UserDB(context, "ref_achievement");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_accomplishments_gridview_item, null);
            holder.iv_image_show = (SimpleDraweeView) convertView.findViewById(R.id.iv_image_show);
            holder.mTextView = (TextView) convertView.findViewById(R.id.mTextView);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String iconUrl;
        String title;
        // Two separate queries run on each bind, each matching the row whose id column equals the
        // item's id.
        iconUrl = userDB.find("icon_url", "id", String.valueOf(list.get(position)));
        title = userDB.find("title", "id", String.valueOf(list.get(position)));
        holder.iv_image_show.setImageURI(iconUrl);
        holder.mTextView.setText(title);
        // Shows the first ten characters with each '-' turned into '/', then a space, then
        // characters 11 to 15. Every date string needs at least 16 characters, or substring
        // throws.
        holder.tv_date.setText(listDate.get(position).replace("-", "/").substring(0, 10) + " " + listDate.get(position).substring(11, 16));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // The count comes from list alone, so listDate must be at least as long.
        return list.size();
    }

    private class ViewHolder {
        private SimpleDraweeView iv_image_show;
        private TextView mTextView;
        private TextView tv_date;
    }
}
