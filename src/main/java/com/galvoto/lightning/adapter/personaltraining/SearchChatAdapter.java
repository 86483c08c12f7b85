/*
 * Lists chat partners and opens ChatDialogueActivity directly from a row tap, without any
 * listener. The mode chosen at construction decides which id goes into the launch intent:
 * StudentId for mode 1 and ProfileId for any other mode. The adapter's context is used both to
 * inflate rows and to start the activity.
 */
package com.galvoto.lightning.adapter.personaltraining;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.personaltraining.ChatDialogueActivity;
import com.galvoto.lightning.bean.SearchChatBean;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.util.List;

/**
 * Chat partners of personal training (students, or students and coaches): avatar with identity
 * badge, nickname and last words. Tapping a row opens the chat with that person: the student in
 * mode 1 (my students), the profile otherwise.
 */
public class SearchChatAdapter extends RecyclerView.Adapter<SearchChatAdapter.ChatHolder> {
    private Context context;
    private List<SearchChatBean> list;
    /**
     * Fixed for the adapter's lifetime; compared only against 1.
     */
    private int mode;

    public SearchChatAdapter(Context context, List<SearchChatBean> list, int mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatHolder(LayoutInflater.from(context).inflate(R.layout.item_search_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        // Final so the click handler below launches the chat for the bean bound here; a rebind
        // replaces the handler with one for the new bean.
        final SearchChatBean bean = list.get(position);
        holder.ivPhoto.setImageURI(bean.PhotoUrl);
        holder.cmvMark.setBadge(bean.IsCertified, bean.IsTalent, bean.IsPersonalTrainer, bean.IsSuperStar);
        holder.tvNickname.setText(bean.NickName);
        holder.tvComment.setText(bean.Comment);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatDialogueActivity.class);
                // Mode 1 sends the student's id; every other mode sends the profile id.
                intent.putExtra("", mode == 1 ? bean.StudentId : bean.ProfileId);
                // Started from the context given to the constructor.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no chat rows.
        return list == null ? 0 : list.size();
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPhoto;
        CertificationMarkView cmvMark;
        TextView tvNickname, tvComment;

        ChatHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            cmvMark = (CertificationMarkView) itemView.findViewById(R.id.cmv_mark);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }
}
