/*
 * Turns a list of chat message beans into three kinds of RecyclerView rows: notices, bubbles for
 * the signed-in user and bubbles for the friend, told apart by comparing each sender id with myId.
 * getItemViewType picks the kind and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then fills either the notice text or a bubble with avatar, nickname and one of
 * text, image or questionnaire content. setUserInfo has to run before rows bind, because avatars
 * and names come from its fields. Long presses and questionnaire taps go to the listener set with
 * setOnItemActionListener.
 */
package com.galvoto.lightning.adapter.chat;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.ChatImageBean;
import com.galvoto.lightning.bean.ChatMessageBean;
import com.galvoto.lightning.bean.QuestionnaireBean;
import com.google.gson.Gson;

import java.util.List;

/**
 * Messages of a personal-training chat: the friend's on the left, the user's own on the right,
 * and notices (relationship changes, recalled messages) in the middle. Message types: 0 text,
 * 1 image (a ChatImageBean as JSON), 2 side questionnaire (a QuestionnaireBean as JSON), 3 notice,
 * 4 recall. A long press on a bubble reports its side: 1 the friend's, 2 the user's own.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These side codes double as view types and as the side value passed to onItemLongClick.
     */
    private static final int TYPE_LEFT = 1;
    private static final int TYPE_RIGHT = 2;
    private static final int TYPE_NOTICE = 3;
    private Context context;
    private List<ChatMessageBean> messages;
    /**
     * Sender id of the signed-in user; a message whose from equals it is drawn as the user's own.
     */
    private int myId;
    private String myPhotoUrl, friendPhotoUrl, myNickName, friendNickName;
    private OnItemActionListener listener;
    /**
     * One Gson instance is reused to parse image and questionnaire bodies on every bind.
     */
    private Gson gson = new Gson();

    public ChatMessageAdapter(Context context, List<ChatMessageBean> messages, int myId) {
        this.context = context;
        this.messages = messages;
        this.myId = myId;
    }

    /**
     * Avatars and nicknames of both sides; roles are given for the badges of later versions.
     */
    public void setUserInfo(String myPhotoUrl, String friendPhotoUrl, String myNickName, String friendNickName, int myRole, int friendRole) {
        this.myPhotoUrl = myPhotoUrl;
        this.friendPhotoUrl = friendPhotoUrl;
        this.myNickName = myNickName;
        this.friendNickName = friendNickName;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        void onItemLongClick(RelativeLayout rtlPop, int side, ChatMessageBean chatMessageBean);

        void onQuestionnaireClick(QuestionnaireBean questionnaireBean);
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageBean bean = messages.get(position);
        // A message flagged is_delete is drawn as a notice whatever its type, e.g. a type 0 text
        // with is_delete 1 becomes a recall notice.
        if (bean.type == 3 || bean.type == 4 || bean.is_delete == 1) {
            return TYPE_NOTICE;
        }
        return bean.from == myId ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_NOTICE) {
            return new NoticeHolder(inflater.inflate(R.layout.item_chat_notice, parent, false));
        }
        return new MessageHolder(inflater.inflate(viewType == TYPE_RIGHT ? R.layout.item_chat_right : R.layout.item_chat_left, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChatMessageBean bean = messages.get(position);
        if (holder instanceof NoticeHolder) {
            TextView tvNotice = ((NoticeHolder) holder).tvNotice;
            // Recalls (type 4 or is_delete 1) show the sender's nickname followed by the recalled
            // text resource; any other notice (type 3) shows its body as it is.
            if (bean.is_delete == 1 || bean.type == 4) {
                String name = bean.from == myId ? myNickName : friendNickName;
                tvNotice.setText(name + " " + context.getResources().getString(R.string.activity_chat_recalled));
            } else {
                tvNotice.setText(bean.body);
            }
            return;
        }
        final MessageHolder h = (MessageHolder) holder;
        // Computed the same way as getItemViewType, so it always matches the layout inflated for
        // this holder.
        final int side = bean.from == myId ? TYPE_RIGHT : TYPE_LEFT;
        h.ivAvatar.setImageURI(side == TYPE_RIGHT ? myPhotoUrl : friendPhotoUrl);
        h.tvNickname.setText(side == TYPE_RIGHT ? myNickName : friendNickName);
        // The content views are hidden before the switch because holders are recycled across
        // message types; without this, an image bubble reused for text would keep its picture.
        h.tvBody.setVisibility(View.GONE);
        h.ivImage.setVisibility(View.GONE);
        h.tvQuestionnaire.setVisibility(View.GONE);
        // The state label shows only when message_state is 2.
        h.tvState.setVisibility(bean.message_state == 2 ? View.VISIBLE : View.GONE);
        switch (bean.type) {
            case 1:
                ChatImageBean image = gson.fromJson(bean.body, ChatImageBean.class);
                h.ivImage.setVisibility(View.VISIBLE);
                if (image != null && image.path != null) {
                    h.ivImage.setImageURI(image.path.startsWith("http") ? Uri.parse(image.path) : Uri.parse("file://" + image.path));
                }
                break;
            case 2:
                final QuestionnaireBean questionnaire = gson.fromJson(bean.body, QuestionnaireBean.class);
                h.tvQuestionnaire.setVisibility(View.VISIBLE);
                // The parsed questionnaire is captured for the click, and the listener is read at
                // click time, so a listener set after binding still receives it.
                h.tvQuestionnaire.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onQuestionnaireClick(questionnaire);
                    }
                });
                break;
            // Type 0, and any other type that reaches a bubble, is shown as plain text.
            default:
                h.tvBody.setVisibility(View.VISIBLE);
                h.tvBody.setText(bean.body);
                break;
        }
        // Returning true consumes the long press, so no click follows it. The listener receives
        // the bubble layout, the side code and the message.
        h.rtlPop.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(h.rtlPop, side, bean);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivAvatar, ivImage;
        TextView tvNickname, tvBody, tvQuestionnaire, tvState;
        RelativeLayout rtlPop;

        MessageHolder(View itemView) {
            super(itemView);
            ivAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvBody = (TextView) itemView.findViewById(R.id.tv_body);
            tvQuestionnaire = (TextView) itemView.findViewById(R.id.tv_questionnaire);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            rtlPop = (RelativeLayout) itemView.findViewById(R.id.rtl_pop);
        }
    }

    static class NoticeHolder extends RecyclerView.ViewHolder {
        TextView tvNotice;

        NoticeHolder(View itemView) {
            super(itemView);
            tvNotice = (TextView) itemView.findViewById(R.id.tv_notice);
        }
    }
}
