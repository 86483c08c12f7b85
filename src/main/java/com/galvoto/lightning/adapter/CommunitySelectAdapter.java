/*
 * Shows a list of MessageInfoBean posts in a RecyclerView grid, with an optional header view set
 * through setHeaderView. When a header is set it occupies adapter position 0 and getItemCount adds
 * one for it. getRealPosition then shifts every later position back by one to index the list. The
 * header is recognised by view type when holders are created and by identity inside the Holder
 * constructor, and in a GridLayoutManager it spans the whole row. Each item cell is sized from the
 * width passed to the constructor, and taps are reported through OnItemClickListener with the list
 * index and the message id.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.utils.ImageUtil;
import com.galvoto.lightning.utils.UIUtil;

import java.util.List;

public class CommunitySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CommunitySelectAdapter";

    private View mHeaderView;
    /**
     * Backing list, held by reference; items are read by index on every bind and every click.
     */
    private List<MessageInfoBean> recommandList;
    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Side length in pixels of each square image. The Holder constructor writes it and
     * onBindViewHolder reads it; it stays 0 until the first item holder is built.
     */
    private int iv_imageshow_with;
    /**
     * Width passed in by the caller, in pixels; each cell gets half of it.
     */
    private int width;

    public final static int TYPE_HEADER = 0;

    public final static int TYPE_NORMAL = 1;


    public CommunitySelectAdapter(List<MessageInfoBean> recommandList, Context context, int width) {
        this.recommandList = recommandList;
        this.mContext = context;
        this.width = width;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Set this before the adapter is attached and bound, because item count, view types and index
     * shifting all check mHeaderView at the moment they run.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        // Only position 0 can be the header, so with a header positions 1..n map to list indices
        // 0..n-1.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the single shared header view instead of an inflated layout.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_community_selected, parent, false);
        Holder vh = new Holder(layout);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind.
        if (getItemViewType(position) == TYPE_HEADER) return;
        // Uses the holder's layout position rather than the position argument; with a header set,
        // layout position 3 becomes list index 2.
        final int pos = getRealPosition(holder);
        if (holder instanceof Holder) {
            // A likeId of 0 means the post is not liked, so the unliked heart is shown; any other
            // value shows the liked heart.
            if (recommandList.get(pos).getLikeId() == 0) {
                ((Holder) holder).iv_image_heart.setImageResource(R.mipmap.ic_good_dis_concern);
            } else {
                ((Holder) holder).iv_image_heart.setImageResource(R.mipmap.ic_good_sel_concern);
            }

            ((Holder) holder).tv_likecount.setText(String.valueOf(recommandList.get(pos).getLikeCount()));
            ((Holder) holder).tv_replycount.setText(String.valueOf(recommandList.get(pos).getReplyCount()));
            ((Holder) holder).tv_body.setText(recommandList.get(pos).getMessageBody());
            // The image is requested at the square size computed when the holders were built.
            ImageUtil.setFrescoImage(((Holder) holder).iv_imageshow, iv_imageshow_with, iv_imageshow_with, recommandList.get(pos).getImageUrl());
            // A listener set after a row is bound is not attached to that row until the row is
            // bound again.
            if (mListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // pos was captured at bind time, so the click reports the index the row
                        // had when it was last bound.
                        mListener.onItemClick(pos, recommandList.get(pos).getId());
                    }
                });
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers get no span lookup.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, the header fills both columns and every item takes
                    // one, so two items sit in each row.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Returns an index into recommandList; with a header set, the header itself yields -1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header.
        return mHeaderView == null ? recommandList.size() : recommandList.size() + 1;
    }

    class Holder extends RecyclerView.ViewHolder {
        RelativeLayout rl_itemshow;
        SimpleDraweeView iv_imageshow;
        TextView tv_replycount;
        ImageView iv_image_heart;
        TextView tv_likecount;
        TextView tv_body;

        public Holder(View itemView) {
            super(itemView);
            // The header view needs none of the lookups or sizing below.
            if (itemView == mHeaderView) {
                return;
            }
            rl_itemshow = (RelativeLayout) itemView.findViewById(R.id.rl_itemshow);
            tv_replycount = (TextView) itemView.findViewById(R.id.tv_replycount);
            tv_likecount = (TextView) itemView.findViewById(R.id.tv_likecount);
            tv_body = (TextView) itemView.findViewById(R.id.tv_body);
            iv_imageshow = (SimpleDraweeView) itemView.findViewById(R.id.iv_imageshow);
            iv_image_heart = (ImageView) itemView.findViewById(R.id.iv_image_heart);

            // Half the given width minus 10dp, so two cells fit side by side with a margin. For a
            // width of 1080 and a dip2px result of 30 this gives 510. Every item holder overwrites
            // the shared field with the same value.
            iv_imageshow_with = width / 2 - UIUtil.dip2px(mContext, 10.0F);
            //rl_itemshow的宽度
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iv_imageshow_with, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The item container is as wide as the image and centred in its cell, and its height
            // follows its content.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rl_itemshow.setLayoutParams(params);
            //设置iv_imgeshow的宽高
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(iv_imageshow_with, iv_imageshow_with);
            iv_imageshow.setLayoutParams(params1);
        }
    }

    /**
     * Receives the list index and the message id of the tapped item.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, int Id);
    }
}
