/*
 * Each ChatMessageBean is the latest message of a session. onBindViewHolder decides which side of
 * it is the other person by comparing the sender with the user id given to the constructor. It
 * then fills the avatar and name from that side's user object. The id it derives is captured for
 * both the row tap and the delete tap, so the listener receives the other person's id in both
 * callbacks. preview() turns the message into the line shown under the name.
 */
package com.galvoto.lightning.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.ChatMessageBean;

import java.util.List;

/**
 * The chat sessions, one row per person with the latest message: the other person's avatar and
 * name, the message (text, or a label for a picture, questionnaire or recalled message), its date
 * and the count of unread messages. A tap opens the chat; the row's delete button removes the
 * session.
 */
public class DialogueAdapter extends RecyclerView.Adapter<DialogueAdapter.DialogueHolder> {
    private Context context;
    private List<ChatMessageBean> messages;
    /**
     * The id compared with each message's sender to tell sent messages from received ones.
     */
    private int userId;
    private DialogueListener listener;

    public DialogueAdapter(Context context, List<ChatMessageBean> messages, int userId) {
        this.context = context;
        this.messages = messages;
        this.userId = userId;
    }

    public void setOnItemListener(DialogueListener listener) {
        this.listener = listener;
    }

    public interface DialogueListener {
        void onItemClick(int targetId);

        void onDeleteClick(int position, int targetId);
    }

    @Override
    public DialogueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DialogueHolder(LayoutInflater.from(context).inflate(R.layout.item_dialogue, parent, false));
    }

    @Override
    public void onBindViewHolder(final DialogueHolder holder, int position) {
        ChatMessageBean message = messages.get(position);
        final int targetId;
        // If the user sent the latest message, the other person is the receiver, otherwise the
        // sender. With userId 7, from 7 to 12 gives target 12, and from 12 to 7 also gives 12.
        if (message.from == userId) {
            targetId = message.to;
            if (message.to_user != null) {
                holder.ivPhoto.setImageURI(message.to_user.avatar);
                holder.tvNickname.setText(message.to_user.nick_name);
            }
        } else {
            targetId = message.from;
            if (message.from_user != null) {
                holder.ivPhoto.setImageURI(message.from_user.avatar);
                holder.tvNickname.setText(message.from_user.nick_name);
            }
        }
        holder.tvBody.setText(preview(message));
        holder.tvDate.setText(message.created_at);
        // The badge shows only for a positive unread count, capped in text: 150 shows "99+" and 99
        // shows "99".
        if (message.new_msg_count > 0) {
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(message.new_msg_count > 99 ? "99+" : String.valueOf(message.new_msg_count));
        } else {
            // The badge is hidden explicitly because rows are recycled and may still show a
            // previous count.
            holder.tvCount.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(targetId);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time. The target id is the one computed at bind.
                if (listener != null) listener.onDeleteClick(holder.getAdapterPosition(), targetId);
            }
        });
    }

    /**
     * Types: 0 text, 1 picture, 2 questionnaire, 3 notice, 4 recalled.
     */
    private String preview(ChatMessageBean message) {
        // The deleted flag and type 4 both give the recalled label. They are checked before the
        // switch, so a deleted picture also reads as recalled.
        if (message.is_delete == 1 || message.type == 4) {
            return context.getResources().getString(R.string.activity_chat_recalled);
        }
        switch (message.type) {
            case 1:
                return context.getResources().getString(R.string.activity_chat_picture);
            case 2:
                return context.getResources().getString(R.string.activity_chat_questionnaire);
            // Text, notices and any other type show the body unchanged.
            default:
                return message.body;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return messages == null ? 0 : messages.size();
    }

    static class DialogueHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPhoto;
        TextView tvNickname, tvBody, tvDate, tvCount, tvDelete;

        DialogueHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvBody = (TextView) itemView.findViewById(R.id.tv_body);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}
