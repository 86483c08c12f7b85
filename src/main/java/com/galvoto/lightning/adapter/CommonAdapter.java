/*
 * Base RecyclerView adapter in which a subclass supplies convert to fill one row of a single
 * layout from one item of mDatas. onCreateViewHolder builds each holder through ViewHolder.get and
 * attaches click and long-click handlers that look the item up by adapter position at click time
 * and forward it to the optional OnItemClickListener. onBindViewHolder records the position on the
 * holder and then calls convert.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvoto.lightning.interfaces.OnItemClickListener;
import com.galvoto.lightning.view.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Takes the app's OnItemClickListener, which receives the row's item on click and long click.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per holder here, not on every bind.
        final ViewHolder viewHolder = ViewHolder.get(mContext, null, parent, mLayoutId, -1);
        setListener(parent, viewHolder, viewType);
        return viewHolder;
    }
    protected int getPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }
    /**
     * Hook that lets a subclass return false for a view type so its rows get no click handlers.
     */
    protected boolean isEnabled(int viewType) {
        return true;
    }
    protected void setListener(final ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        if (!isEnabled(viewType)) return;
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, so the item forwarded matches the row's
                    // current place in the adapter.
                    int position = getPosition(viewHolder);
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = getPosition(viewHolder);
                    // The listener's result decides whether the long click is consumed. Without a
                    // listener it is not consumed.
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                }
                return false;
            }
        });
    }
    public abstract void convert(ViewHolder holder, T t);
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is stored before convert runs, so convert can read the current position
        // from the holder.
        holder.updatePosition(position);
        convert(holder, mDatas.get(position));
    }
    @Override
    public int getItemCount() {
        // mDatas must not be null, since its size is read directly.
        return mDatas.size();
    }
}
