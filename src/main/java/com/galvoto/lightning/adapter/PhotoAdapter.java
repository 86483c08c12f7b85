/*
 * Binds drawable resource ids to list items and tags each item with the string at the same
 * position. Each item shows only its drawable, while the string is handed to a single registered
 * callback when the item is clicked. The adapter is the one click listener for every inflated item
 * view.
 */
package com.galvoto.lightning.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.lightning.R;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "PhotoListAdapter";

    /**
     * Supplies both the item count and the tag values. The image array must be at least as long as
     * this one.
     */
    public String[] datas;
    public int[] image;

    /**
     * Null until setOnItemClickListener is called, and clicks are dropped while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;
        public ImageView iv_imageshow;
        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.text);
            iv_imageshow = (ImageView) view.findViewById(R.id.iv_imageshow);
        }
    }

    public PhotoAdapter(String[] data, int[] image) {
        this.datas = data;
        this.image = image;
    }

    @Override
    public void onClick(View v) {

        // The string passed on comes from the tag set at the latest bind, so it always matches the
        // position the view currently shows.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        ViewHolder vh = new ViewHolder(view);

        // Registered once per inflated view; recycling keeps the listener and only the tag
        // changes.
        view.setOnClickListener(this);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Stored in the tag rather than shown, so the click handler can recover the item's string
        // without holding a position.
        holder.itemView.setTag(datas[position]);//key
        holder.iv_imageshow.setBackgroundResource(image[position]);
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){

        this.mOnItemClickListener=listener;

    }
    @Override
    public int getItemCount() {
        // Counts datas only, so a shorter image array fails inside onBindViewHolder.
        return datas.length;
    }
}
