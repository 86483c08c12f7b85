/*
 * Binds BodyBean records to a RecyclerView, one view_body_item row each, showing only part of each
 * record's date. onCreateViewHolder inflates the row and looks up its views. onBindViewHolder logs
 * the record and fills in the date text.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.model.BodyBean;

import java.util.List;

public class BodyDataAdapter extends RecyclerView.Adapter<BodyDataAdapter.ViewHolder> {

    /**
     * Shared with the caller; the adapter reads it but never changes it.
     */
    private List<BodyBean> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    private int viewHeight;
    private int viewWidth;
    private int lastIndex;

    private static final String TAG = "BodyDataAdapter";

    public BodyDataAdapter(Context context, List<BodyBean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_body_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
        holder.rl_point = (RelativeLayout) view.findViewById(R.id.rl_point);
        // Overwritten on every holder creation with the point view's layout size.
        viewHeight = holder.rl_point.getLayoutParams().height;
        viewWidth = holder.rl_point.getLayoutParams().width;
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Logs the whole record, via its toString, on every bind.
        Log.i(TAG, "onBindViewHolder: " + mDatas.get(position).toString());
        // The date must have at least three '/'-separated parts or indexing ss[2] throws; e.g.
        // "a/b/c" shows "b/c", and "a/b/c/d" also shows "b/c", dropping the first part and
        // anything after the third.
        String[] ss = mDatas.get(position).getDate().split("/");

        holder.tv_date.setText(ss[1] + "/" + ss[2]);
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;
        RelativeLayout rl_point;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
