/*
 * Binds action comment beans to list rows built from the shared comment row layout, caching the
 * looked-up views in a holder kept as each row's tag. Each bind rewrites every field, including
 * the reply line's visibility, so recycled rows don't show another comment's data. The static
 * translated check decides between translated and source text, and CommentListAdapter uses it too.
 */
package com.galvoto.lightning.adapter.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.train.ActionCommentsBean;

import java.util.List;

/**
 * Comments of an action. Each row shows the author's avatar and nickname, the comment (or its translation once
 * translated), the comment it answers, its date and like count. Taps are handled by the list's
 * item click listener.
 */
public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<ActionCommentsBean> comments;

    public CommentAdapter(Context context, List<ActionCommentsBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_train_comment, null);
            holder = new ViewHolder();
            holder.iv_photo = (SimpleDraweeView) convertView.findViewById(R.id.iv_photo);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_like_count = (TextView) convertView.findViewById(R.id.tv_like_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActionCommentsBean bean = comments.get(position);
        holder.iv_photo.setImageURI(bean.getPhotoUrl());
        holder.tv_nickname.setText(bean.getNickName());
        // Original marks a comment untranslated again with the text "null", as the screen's menu reads it.
        holder.tv_comment.setText(translated(bean.getTranslateComment()) ? bean.getTranslateComment() : bean.getComment());
        // The reply line shows only when there is a reply nickname; a null or empty one hides it
        // with GONE, which also clears a line left visible by the row's previous comment. Its text
        // reads "@nick: " followed by the translated reply when there is one, else the reply
        // itself.
        if (bean.getReplyNickName() != null && !bean.getReplyNickName().isEmpty()) {
            holder.tv_reply.setVisibility(View.VISIBLE);
            holder.tv_reply.setText("@" + bean.getReplyNickName() + ": "
                    + (translated(bean.getTranslateReplyComment()) ? bean.getTranslateReplyComment() : bean.getReplyComment()));
        } else {
            holder.tv_reply.setVisibility(View.GONE);
        }
        holder.tv_date.setText(bean.getDate());
        // String.valueOf is needed because setText with a bare int would be taken as a string
        // resource id.
        holder.tv_like_count.setText(String.valueOf(bean.getLikeCount()));
        return convertView;
    }

    /**
     * True only for a non-null translation other than the literal text "null"; e.g. null and
     * "null" both fall back to the source comment, while "Hello" is shown.
     */
    static boolean translated(String translation) {
        return translation != null && !translation.equals("null");
    }

    private class ViewHolder {
        private SimpleDraweeView iv_photo;
        private TextView tv_nickname, tv_comment, tv_reply, tv_date, tv_like_count;
    }
}
