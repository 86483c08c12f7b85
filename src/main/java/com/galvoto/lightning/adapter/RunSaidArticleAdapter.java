/*
 * Binds ReadInfoBean articles to list rows, each with an image loaded by URL through Fresco, a
 * title and a short body. Row views are reused with a ViewHolder in the view's tag. The adapter
 * reads the caller's list directly, so changes to that list show after notifyDataSetChanged.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.ReadInfoBean;

import java.util.List;

/**
 * 跑说文章列表的适配器: one article per row, with its image, title and short body.
 */
public class RunSaidArticleAdapter extends BaseAdapter {
    private Context context;
    private List<ReadInfoBean> detailedList;

    public RunSaidArticleAdapter(Context context, List<ReadInfoBean> detailedList) {
        this.context = context;
        this.detailedList = detailedList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return (detailedList == null) ? 0 : detailedList.size();
    }

    @Override
    public Object getItem(int position) {
        return detailedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_runsaid_article, null);
            holder = new ViewHolder();
            holder.iv_image = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_body = (TextView) convertView.findViewById(R.id.tv_body);
            // The tag carries the holder, so reused rows skip the three view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReadInfoBean bean = detailedList.get(position);
        // All three fields are set on every bind, so a reused row never keeps the previous
        // article's content.
        holder.iv_image.setImageURI(bean.getImageUrl());
        holder.tv_title.setText(bean.getTitle());
        holder.tv_body.setText(bean.getBodySimple());
        return convertView;
    }

    private class ViewHolder {
        private SimpleDraweeView iv_image;
        private TextView tv_title;
        private TextView tv_body;
    }
}
