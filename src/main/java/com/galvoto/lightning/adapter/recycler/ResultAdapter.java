/*
 * Each row binds one post. The picture is sized from the width given at construction, and its
 * source comes from coverOf(), which parses the video JSON only for video posts. The heart and
 * counts come straight from the bean. isVideo() decides both the video mark and where the cover
 * comes from. A tap passes the listener the current position and the id of the post now at that
 * position.
 */
package com.galvoto.lightning.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.MultiVideoBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.utils.ImageUtil;
import com.galvoto.lightning.utils.UIUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Posts made with a training, two to a row: picture (a video post shows its first video's
 * picture), text, like and reply counts. A tap reports the position and the post's id.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultHolder> {
    private List<MessageInfoBean> results;
    private Context context;
    /**
     * Width in pixels that the cells are sized from. Each cell takes half of it less a margin.
     */
    private int width;
    private OnItemClickListener listener;

    public ResultAdapter(List<MessageInfoBean> results, Context context, int width) {
        this.results = results;
        this.context = context;
        this.width = width;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int id);
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(context).inflate(R.layout.item_train_result, parent, false));
    }

    @Override
    public void onBindViewHolder(final ResultHolder holder, int position) {
        MessageInfoBean bean = results.get(position);
        // Cell width is half the screen less 10dp, the picture square.
        int cellWidth = width / 2 - UIUtil.dip2px(context, 10.0F);
        // The layout params are changed and set back so the view measures at that square size. If
        // 10dp is 30px, a width of 1080 gives 510-pixel squares, and the same size goes to the
        // image loader.
        ViewGroup.LayoutParams params = holder.ivImage.getLayoutParams();
        params.width = cellWidth;
        params.height = cellWidth;
        holder.ivImage.setLayoutParams(params);
        ImageUtil.setFrescoImage(holder.ivImage, cellWidth, cellWidth, coverOf(bean));
        holder.ivVideo.setVisibility(isVideo(bean) ? View.VISIBLE : View.GONE);
        // A like id of 0 draws the unselected heart. Any other value draws the selected one.
        holder.ivHeart.setImageResource(bean.getLikeId() == 0 ? R.mipmap.ic_good_dis_concern : R.mipmap.ic_good_sel_concern);
        holder.tvLikeCount.setText(String.valueOf(bean.getLikeCount()));
        holder.tvReplyCount.setText(String.valueOf(bean.getReplyCount()));
        holder.tvBody.setText(bean.getMessageBody());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // The id is looked up at click time from the current position, so it matches the
                // post now shown there.
                if (listener != null) listener.onItemClick(pos, results.get(pos).getId());
            }
        });
    }

    static boolean isVideo(MessageInfoBean bean) {
        // A post counts as a video when its video field is neither null nor an empty string.
        return bean.getMultiVideoUrl() != null && !bean.getMultiVideoUrl().equals("");
    }

    /**
     * The picture of a post: its image, or for a video post the picture of its first video.
     */
    static String coverOf(MessageInfoBean bean) {
        if (isVideo(bean)) {
            // The field is parsed with Gson as a JSON array of MultiVideoBean, and the first
            // entry's picture is used. Text that is not valid JSON makes Gson throw
            // JsonSyntaxException.
            List<MultiVideoBean> videos = new Gson().fromJson(bean.getMultiVideoUrl(), new TypeToken<List<MultiVideoBean>>() {
            }.getType());
            // An empty array or a JSON null falls through to the post's own image.
            if (videos != null && videos.size() > 0) {
                return videos.get(0).getImg();
            }
        }
        return bean.getImageUrl();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return results == null ? 0 : results.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;
        ImageView ivVideo, ivHeart;
        TextView tvLikeCount, tvReplyCount, tvBody;

        ResultHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
            ivHeart = (ImageView) itemView.findViewById(R.id.iv_image_heart);
            tvLikeCount = (TextView) itemView.findViewById(R.id.tv_likecount);
            tvReplyCount = (TextView) itemView.findViewById(R.id.tv_replycount);
            tvBody = (TextView) itemView.findViewById(R.id.tv_body);
        }
    }
}
