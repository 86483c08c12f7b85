/*
 * Drives a RecyclerView that shows one comment above the list of its replies. Position 0 always
 * holds the comment row, and reply i is shown at position i + 1, so getItemCount is the number of
 * replies plus one and binding reads items at position - 1. The comment and the replies are
 * supplied separately: setComment stores the comment, and getItems hands out the live list for the
 * caller to fill. Nothing here notifies the view, so the caller does that after any change. Taps
 * on the translate button, the input field and the reply rows go to the single Listener, if one is
 * set.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.CommentDialogBean;
import com.galvoto.lightning.model.ReplyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies of one video comment. Position 0 is the comment itself (its text or translation, a
 * translate button and the reply input); the replies follow from position 1.
 */
public class ReplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_REPLY = 1;
    private Context context;
    private CommentDialogBean comment;
    /**
     * This is the live list handed out by getItems; the adapter never copies it.
     */
    private List<ReplyBean.ReplyItemBean> items = new ArrayList<>();
    private Listener listener;

    public ReplyListAdapter(Context context) {
        this.context = context;
    }

    public CommentDialogBean getComment() {
        return comment;
    }

    public void setComment(CommentDialogBean comment) {
        this.comment = comment;
    }

    /**
     * Returns the list itself, so adding to it changes what is shown once the caller notifies the
     * adapter.
     */
    public List<ReplyBean.ReplyItemBean> getItems() {
        return items;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onInputClick();

        void onTranslateClick();

        /**
         * position is the adapter position, so position 3 is the third reply, at index 2 of
         * getItems.
         */
        void onItemClick(int position, CommentDialogBean bean);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 replies the count is 3; position 0 is the comment, and positions 1 and 2
        // are the replies.
        return position == 0 ? TYPE_COMMENT : TYPE_REPLY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_COMMENT) {
            return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_reply_comment, parent, false));
        }
        // Inflating with the parent and false gives the row the RecyclerView's layout params
        // without attaching it twice.
        return new ReplyHolder(LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CommentHolder) {
            CommentHolder h = (CommentHolder) holder;
            if (comment != null) {
                // When a translation is present, it is shown instead of the original text.
                h.tvBody.setText(comment.translateBody != null ? comment.translateBody : comment.body);
                h.tvDate.setText(comment.Date);
            }
            // The button names the other version: "original" while a translation is shown, and
            // "translate" otherwise, including when no comment has been set yet.
            h.tvTranslate.setText(comment != null && comment.translateBody != null ? R.string.original : R.string.translate);
            // Listeners are set on every bind, replacing those from the holder's last use, and the
            // listener field is read at tap time, so a setListener call made after binding still
            // takes effect.
            h.tvTranslate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onTranslateClick();
                }
            });
            h.tvInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onInputClick();
                }
            });
            // Returning here keeps the comment row out of the reply binding below.
            return;
        }
        ReplyHolder h = (ReplyHolder) holder;
        // The position is shifted by one because position 0 is the comment row.
        ReplyBean.ReplyItemBean item = items.get(position - 1);
        h.ivPhoto.setImageURI(item.getPhotoUrl());
        h.tvNickname.setText(item.getNickName());
        h.tvComment.setText(item.getTranslateComment() != null ? item.getTranslateComment() : item.getComment());
        h.tvDate.setText(item.getDate());
        // The quoted part shows only for a reply to another reply, meaning one with a non-empty
        // reply nickname, as "@name: text"; the translated quoted text is used when there is one.
        if (item.getReplyNickName() != null && !item.getReplyNickName().isEmpty()) {
            h.tvReply.setVisibility(View.VISIBLE);
            h.tvReply.setText("@" + item.getReplyNickName() + ": "
                    + (item.getTranslateReplyComment() != null ? item.getTranslateReplyComment() : item.getReplyComment()));
        } else {
            // The quote is hidden otherwise, because a reused row may still show the quote of an
            // earlier reply.
            h.tvReply.setVisibility(View.GONE);
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound position and the parent comment, not the reply; the reply
                // itself is at getItems().get(position - 1).
                if (listener != null) listener.onItemClick(position, comment);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the comment row, so an empty reply list still shows the comment.
        return items.size() + 1;
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        TextView tvBody, tvDate, tvTranslate, tvInput;

        CommentHolder(View itemView) {
            super(itemView);
            tvBody = (TextView) itemView.findViewById(R.id.tv_body);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvTranslate = (TextView) itemView.findViewById(R.id.tv_translate);
            tvInput = (TextView) itemView.findViewById(R.id.tv_input);
        }
    }

    static class ReplyHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPhoto;
        TextView tvNickname, tvComment, tvReply, tvDate;

        ReplyHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
