/*
 * Binds two parallel arrays, labels and drawable resource ids, into inflated grid items so that
 * each item shows the text and the image at the same index. One click listener, the adapter
 * itself, serves every item. It reads the label stored as the clicked view's tag and passes it to
 * the callback registered through setOnItemClickListener.
 */
package com.galvoto.lightning.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.lightning.R;

public class OtherAdapter extends RecyclerView.Adapter<OtherAdapter.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "PhotoListAdapter";

    /**
     * Drives the item count. Each entry is both displayed and stored as the item's tag, and that
     * tag is what clicks report.
     */
    public String[] datas;
    /**
     * Read at the same index as datas, so it needs at least datas.length entries or binding throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] image;

    /**
     * Stays null until setOnItemClickListener runs, and clicks before that are ignored.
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
            mTextView = (TextView) view.findViewById(R.id.mTextView);
            iv_imageshow = (ImageView) view.findViewById(R.id.iv_image_show);
        }
    }

    public OtherAdapter(String[] data, int[] image) {
        this.datas = data;
        this.image = image;
    }

    @Override
    public void onClick(View v) {

        // The tag is whatever onBindViewHolder last set on this recycled view, so a click on the
        // row now bound to position 3 reports datas[3].
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    @Override
    public OtherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_accomplishments_gridview_item, parent, false);
        ViewHolder vh = new ViewHolder(view);

        // Items are identified through the view tag rather than the holder, which lets one shared
        // listener serve every row.
        view.setOnClickListener(this);

        return vh;
    }

    @Override
    public void onBindViewHolder(OtherAdapter.ViewHolder holder, int position) {

        // Must be refreshed on every bind because the view may previously have carried another
        // position's label.
        holder.itemView.setTag(datas[position]);//key

        holder.mTextView.setText(datas[position]); //value
        holder.iv_imageshow.setBackgroundResource(image[position]);
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){

        this.mOnItemClickListener=listener;

    }
    @Override
    public int getItemCount() {
        return datas.length;
    }
}
