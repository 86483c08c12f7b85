/*
 * Binds video post beans to full-page RecyclerView items and forwards each button tap to one of
 * two listeners: Listener for back, like, avatar, share, more, training and next, and
 * OnCommentClickListener for comments, which receives a small bean built from the post. While
 * attached to a RecyclerView the adapter is subscribed to the default EventBus, so like changes
 * posted elsewhere update matching posts and redraw their pages. Each bind parses the post's
 * multi-video JSON to pick the cover and sets the like button from likeId, so the likeId and
 * likeCount stored on the beans are what the pages show.
 */
package com.galvoto.lightning.adapter.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.CommentDialogBean;
import com.galvoto.lightning.bean.LikeBean;
import com.galvoto.lightning.bean.MultiVideoBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.shinebuttonlib.ShineButton;
import com.galvoto.lightning.videoplayer.player.IjkVideoView;
import com.galvoto.lightning.view.ViewPagerLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Full-screen pages of video posts, one per page. The page's root holds the video view first (the
 * screen plays the page's first video in it) and over it the cover, the author, the text, and the
 * like, comment, share, more, training and next buttons, which report to the listener. A like or
 * unlike that the screen posts on the event bus (LikeBean) updates the post's like here.
 */
public class VideoFeedAdapter extends RecyclerView.Adapter<VideoFeedAdapter.VideoHolder> {
    /**
     * Held by reference; onLikeChanged edits these beans in place.
     */
    private List<MessageInfoBean> videos;
    private Context context;
    private Listener listener;
    private OnCommentClickListener commentListener;

    public VideoFeedAdapter(List<MessageInfoBean> videos, Context context, String userId, ViewPagerLayoutManager manager) {
        this.videos = videos;
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnCommentClickListener(OnCommentClickListener commentListener) {
        this.commentListener = commentListener;
    }

    public interface Listener {
        void onBack();

        /**
         * @param likeState 1 when the button is now liked, 0 when not
         */
        void onLikeClick(int position, int likeState, ShineButton likeButton);

        void onAvatarClick(int position);

        void onMoreClick(int position);

        void onNextClick();

        void onShareClick(int position, ImageView shareImage);

        void onTrainingClick(int position);
    }

    public interface OnCommentClickListener {
        void onCommentClick(CommentDialogBean bean);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // EventBus throws if the same object registers twice, so registration is guarded when the
        // adapter is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregistering on detach stops the bus from holding this adapter and sending it events
        // once no RecyclerView uses it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The like of a post changed: its like id and count follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeBean likeBean) {
        // Every post with the event's id is updated, not just the first. E.g. post 42 liked with
        // like id 7 and total 10 gets likeId 7 and likeCount 10, and its page rebinds with the
        // button checked and "10" shown; an unlike sets likeId to 0, which a bind reads as not
        // liked.
        for (int i = 0; i < videos.size(); i++) {
            MessageInfoBean video = videos.get(i);
            if (video.getId() == likeBean.getId()) {
                video.setLikeId(likeBean.isLiked() ? likeBean.getLike() : 0);
                video.setLikeCount(likeBean.getTotal());
                // Runs on the main thread because of ThreadMode.MAIN, as RecyclerView
                // notifications require.
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout page = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.item_video_feed, parent, false);
        return new VideoHolder(page);
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        final MessageInfoBean video = videos.get(position);
        // Parsed anew on every bind. When the JSON holds at least one clip, the first clip's image
        // is the cover; when it is null or empty, the post's image URL is used.
        List<MultiVideoBean> clips = new Gson().fromJson(video.getMultiVideoUrl(), new TypeToken<List<MultiVideoBean>>() {
        }.getType());
        holder.ivCover.setImageURI(clips != null && clips.size() > 0 ? clips.get(0).getImg() : video.getImageUrl());
        holder.ivPhoto.setImageURI(video.getPhotoUrl());
        holder.tvNickname.setText(video.getNickName());
        holder.tvBody.setText(video.getMessageBody());
        // A nonzero likeId means liked; onLikeChanged writes the same field.
        holder.sbLike.setChecked(video.getLikeId() != 0);
        holder.tvLikeCount.setText(String.valueOf(video.getLikeCount()));
        holder.tvCommentCount.setText(String.valueOf(video.getReplyCount()));
        // The training button shows only for posts with a nonzero training id.
        holder.tvTraining.setVisibility(video.getTrainingId() != 0 ? View.VISIBLE : View.GONE);

        holder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBack();
            }
        });
        holder.sbLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler flips the button's checked state itself and reports the new state as
                // 1 or 0; the like count text isn't changed here and follows the LikeBean event.
                boolean liked = !holder.sbLike.isChecked();
                holder.sbLike.setChecked(liked);
                if (listener != null) listener.onLikeClick(holder.getAdapterPosition(), liked ? 1 : 0, holder.sbLike);
            }
        });
        // Position listeners read getAdapterPosition at click time so the reported index stays
        // current after inserts or removals.
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAvatarClick(holder.getAdapterPosition());
            }
        });
        holder.ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a comment listener nothing is built; otherwise the bean carries the id,
                // body and date of the post bound to this holder.
                if (commentListener == null) return;
                CommentDialogBean bean = new CommentDialogBean();
                bean.Id = video.getId();
                bean.body = video.getMessageBody();
                bean.Date = video.getDate();
                commentListener.onCommentClick(bean);
            }
        });
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share image view is passed along with the position.
                if (listener != null) listener.onShareClick(holder.getAdapterPosition(), holder.ivShare);
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMoreClick(holder.getAdapterPosition());
            }
        });
        holder.tvTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTrainingClick(holder.getAdapterPosition());
            }
        });
        holder.ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNextClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    /**
     * Every view of a page is looked up once when the holder is created; onBindViewHolder only
     * fills them and sets listeners.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        IjkVideoView videoView;
        SimpleDraweeView ivCover, ivPhoto;
        ImageView ivBack, ivComment, ivShare, ivMore, ivNext;
        ShineButton sbLike;
        TextView tvNickname, tvBody, tvLikeCount, tvCommentCount, tvTraining;

        VideoHolder(View itemView) {
            super(itemView);
            videoView = (IjkVideoView) itemView.findViewById(R.id.video_view);
            ivCover = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover);
            ivBack = (ImageView) itemView.findViewById(R.id.iv_back);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvBody = (TextView) itemView.findViewById(R.id.tv_body);
            sbLike = (ShineButton) itemView.findViewById(R.id.sb_like);
            tvLikeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            ivComment = (ImageView) itemView.findViewById(R.id.iv_comment);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            tvTraining = (TextView) itemView.findViewById(R.id.tv_training);
            ivNext = (ImageView) itemView.findViewById(R.id.iv_next);
        }
    }
}
