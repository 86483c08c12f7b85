/*
 * Binds MessageInfoBean articles to the rows of the find page list: a cover image loaded by URL
 * through Fresco, the title, a short body, the author's nickname, the date, and the read and like
 * counts. Row views are reused with a ViewHolder stored in the view's tag, so each view is looked
 * up with findViewById only once. The adapter reads the caller's list directly, so the caller
 * changes that list and calls notifyDataSetChanged to refresh.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.MessageInfoBean;

import java.util.List;

/**
 * List of the find page: one article per row, with its cover image, title, short body, author,
 * date and read and like counts. Tapping a row opens its details (the fragment handles it).
 */
public class ListViewAdapter extends BaseAdapter {
    private Context context;
    private List<MessageInfoBean> list;

    public ListViewAdapter(Context context, List<MessageInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            convertView = View.inflate(context, R.layout.item_find_listview, null);
            holder.iv_image = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_body = (TextView) convertView.findViewById(R.id.tv_body);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_read_count = (TextView) convertView.findViewById(R.id.tv_read_count);
            holder.tv_like_count = (TextView) convertView.findViewById(R.id.tv_like_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on every bind, so a reused row never keeps any text or image from the
        // article it showed before.
        MessageInfoBean bean = list.get(position);
        holder.iv_image.setImageURI(bean.getImageUrl());
        holder.tv_title.setText(bean.getTitle());
        holder.tv_body.setText(bean.getBodySimple());
        holder.tv_nickname.setText(bean.getNickName());
        holder.tv_date.setText(bean.getDate());
        // The counts go through String.valueOf because TextView.setText(int) would read a number
        // as a string resource id.
        holder.tv_read_count.setText(String.valueOf(bean.getReadCount()));
        holder.tv_like_count.setText(String.valueOf(bean.getLikeCount()));
        return convertView;
    }

    /**
     * Holds the seven row views found once, when the row is first inflated.
     */
    class ViewHolder {
        SimpleDraweeView iv_image;
        TextView tv_title, tv_body, tv_nickname, tv_date, tv_read_count, tv_like_count;
    }
}
