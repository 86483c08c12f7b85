/*
 * Binds post beans to picture cells. A post counts as a video when its multi-video field holds
 * non-empty text. That text is parsed with Gson into a list of video beans on every bind, and the
 * first video's picture replaces the post's own picture. The listener gets the tapped position
 * together with the post id looked up at tap time.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.MultiVideoBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The latest posts made with a training on its detail page, three pictures to a row (a video post
 * shows its first video's picture and a play mark). A tap reports the position and the post's id.
 */
public class ResultAdapter2 extends RecyclerView.Adapter<ResultAdapter2.ResultHolder> {
    private Context context;
    private List<MessageInfoBean> results;
    private OnItemClickListener listener;

    public ResultAdapter2(Context context, List<MessageInfoBean> results) {
        this.context = context;
        this.results = results;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int id);
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(context).inflate(R.layout.item_train_result2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ResultHolder holder, int position) {
        MessageInfoBean bean = results.get(position);
        // Both null and an empty string mean a picture post.
        boolean isVideo = bean.getMultiVideoUrl() != null && !bean.getMultiVideoUrl().equals("");
        String cover = bean.getImageUrl();
        if (isVideo) {
            // The TypeToken subclass keeps the generic List type at runtime, so Gson builds
            // MultiVideoBean elements rather than maps.
            List<MultiVideoBean> videos = new Gson().fromJson(bean.getMultiVideoUrl(), new TypeToken<List<MultiVideoBean>>() {
            }.getType());
            // An empty array or a JSON null keeps the post's own picture as the cover, while the
            // play mark still shows because isVideo is already true.
            if (videos != null && videos.size() > 0) {
                cover = videos.get(0).getImg();
            }
        }
        holder.ivImage.setImageURI(cover);
        holder.ivVideo.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time and the id is taken from the current list at
                // that position.
                int pos = holder.getAdapterPosition();
                if (listener != null) listener.onItemClick(pos, results.get(pos).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;
        ImageView ivVideo;

        ResultHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
        }
    }
}
