/*
 * Shows a grid of photos from a list of URLs and reports taps to a listener. The adapter keeps the
 * caller's list rather than a copy, so the caller must notify the adapter after changing that
 * list.
 */
package com.galvoto.lightning.adapter.personaltraining;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;

import java.util.List;

/**
 * Body photos of a filled-in side questionnaire, three to a row; tapping one reports its position.
 */
public class ImageGridAdapter2 extends RecyclerView.Adapter<ImageGridAdapter2.ImageHolder> {
    private Context context;
    private List<String> imageUrls;
    private ImageClickListener listener;

    public ImageGridAdapter2(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

    public interface ImageClickListener {
        void onImageClick(int position);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        // Each position's URL is loaded straight into the drawee view.
        holder.ivImage.setImageURI(imageUrls.get(position));
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // stays correct after items move. It can be RecyclerView.NO_POSITION while the
                // holder is being removed.
                if (listener != null) listener.onImageClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty grid rather than an exception.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;

        ImageHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
        }
    }
}
