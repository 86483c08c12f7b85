/*
 * Holds three image paths for a RecyclerView and shows each one in a Fresco SimpleDraweeView. The
 * path list is the only state. Rows, setImage and the click handler all read it, and getData hands
 * the same list to callers. A tap is passed to the listener as an add request or a view request,
 * depending on whether the slot's path was empty when the row was last bound. setImage stores a
 * path, has the row redrawn and then reports the change.
 */
package com.galvoto.lightning.adapter.training;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Body photos of the side questionnaire: three slots (front, side, back). An empty slot asks for
 * a photo (onAddClick), a filled one opens it (onImageClick); setImage fills a slot.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {
    /**
     * Fixes the size of the list, so setImage only accepts positions 0 to 2. Any other position
     * makes ArrayList.set throw IndexOutOfBoundsException.
     */
    private static final int SLOTS = 3;
    private Context context;
    /**
     * An empty string marks an empty slot. Every slot starts that way.
     */
    private ArrayList<String> data = new ArrayList<>();
    private ImageGridListener listener;

    public ImageGridAdapter(Context context) {
        this.context = context;
        for (int i = 0; i < SLOTS; i++) {
            data.add("");
        }
    }

    /**
     * Returns the adapter's own list, not a copy. Writing to it without a notify call leaves the
     * shown rows stale.
     */
    public List<String> getData() {
        return data;
    }

    public void setImage(int position, String path) {
        // The path is stored before notify and the listener call, so both already see the new
        // value.
        data.set(position, path);
        notifyItemChanged(position);
        if (listener != null) listener.onImageChanged(position);
    }

    public void setListener(ImageGridListener listener) {
        this.listener = listener;
    }

    public interface ImageGridListener {
        void onAddClick(int position);

        void onImageClick(int position);

        void onImageChanged(int position);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        final String path = data.get(position);
        if (TextUtils.isEmpty(path)) {
            holder.ivImage.setImageResource(R.mipmap.ic_add_newrelease2);
        } else if (path.startsWith("http")) {
            holder.ivImage.setImageURI(path);
        } else {
            holder.ivImage.setImageURI(Uri.parse("file://" + path));
        }
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                // The path here is the one captured at bind time. setImage rebinds the row, so a
                // filled slot switches from add to view.
                if (TextUtils.isEmpty(path)) {
                    // The holder's current position is used rather than the bind-time position
                    // argument.
                    listener.onAddClick(holder.getAdapterPosition());
                } else {
                    listener.onImageClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;

        ImageHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
        }
    }
}
