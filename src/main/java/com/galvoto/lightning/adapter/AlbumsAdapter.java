/*
 * Shows the phone's photo albums in a ListView, one PhotoUpImageBucket per row: the album's first
 * image as cover through a Fresco SimpleDraweeView, its name, and the size of its image list. The
 * album list starts empty and is replaced as a whole by setArrayList, which does not notify the
 * list, so the caller calls notifyDataSetChanged afterwards. Row views are reused with a
 * ViewHolder kept in the view's tag.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.PhotoUpImageBucket;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the phone's photo albums: the first photo as cover, the album name and its photo count.
 */
public class AlbumsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<PhotoUpImageBucket> arrayList = new ArrayList<>();

    public AlbumsAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show on the next
     * redraw; a null list gives a count of 0.
     */
    public void setArrayList(List<PhotoUpImageBucket> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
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
            convertView = inflater.inflate(R.layout.item_album, null);
            holder.iv_album_cover = (SimpleDraweeView) convertView.findViewById(R.id.iv_album_cover);
            holder.tv_album_name = (TextView) convertView.findViewById(R.id.tv_album_name);
            holder.tv_album_count = (TextView) convertView.findViewById(R.id.tv_album_count);
            // The holder goes into the tag so that a reused row skips the three findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhotoUpImageBucket bucket = arrayList.get(position);
        holder.tv_album_name.setText(bucket.getBucketName());
        // String.valueOf is needed because TextView.setText(int) would read the number as a string
        // resource id; an album of 12 photos shows "12".
        holder.tv_album_count.setText(String.valueOf(bucket.getImageList().size()));
        if (bucket.getImageList().size() > 0) {
            holder.iv_album_cover.setImageURI(Uri.parse("file://" + bucket.getImageList().get(0).getImagePath()));
        }
        return convertView;
    }

    class ViewHolder {
        private SimpleDraweeView iv_album_cover;
        private TextView tv_album_name;
        private TextView tv_album_count;
    }
}
