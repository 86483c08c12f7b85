/*
 * The screen fills and edits the list of image strings through getData(). This adapter only
 * displays them and forwards add and delete taps to the listener by position, leaving the list
 * change and the notify to the screen. The trailing add cell exists only while fewer than
 * MAX_COUNT pictures are held. Whenever the cell at index MAX_COUNT minus 1 is bound,
 * onLimitReached runs, and by default it forwards to onMaxReached.
 */
package com.galvoto.lightning.mychange.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures sent with a certification (web addresses or local paths), each with a delete
 * button, and after them an add cell while fewer than MAX_COUNT are there. Reaching MAX_COUNT is
 * reported once per bind of the full list.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * With 9, a list of 8 pictures still shows the add cell after them; at 9 the add cell
     * disappears.
     */
    private static final int MAX_COUNT = 9;
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;
    private Context context;
    private List<String> data = new ArrayList<>();
    private PictureAdapterListener listener;

    public PhotoGridAdapter(Context context) {
        this.context = context;
    }

    public List<String> getData() {
        return data;
    }

    public void setListener(PictureAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * The screens name the full list onLimitReached or onMaxReached; a screen overrides one.
     */
    public interface PictureAdapterListener {
        void onAddClick();

        void onDeleteClick(int position);

        /**
         * The two defaults chain, so a screen may override either one. Overriding neither makes
         * the callback do nothing.
         */
        default void onLimitReached() {
            onMaxReached();
        }

        default void onMaxReached() {
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the pictures is the add cell; there is at most one such position.
        return position < data.size() ? TYPE_PHOTO : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the context passed to the constructor, not the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_ADD) {
            return new AddHolder(inflater.inflate(R.layout.item_photo_grid_add, parent, false));
        }
        return new PhotoHolder(inflater.inflate(R.layout.item_photo_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAddClick();
                }
            });
            return;
        }
        PhotoHolder h = (PhotoHolder) holder;
        String photo = data.get(position);
        h.ivPhoto.setImageURI(photo.startsWith("http") ? Uri.parse(photo) : Uri.parse("file://" + photo));
        h.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it still points at the right picture after
                // earlier removals.
                if (listener != null) listener.onDeleteClick(holder.getAdapterPosition());
            }
        });
        // Index 8 exists as a picture only when nine pictures are present, and this runs on each
        // bind of that cell, not only when the ninth is added.
        if (position == MAX_COUNT - 1 && listener != null) {
            listener.onLimitReached();
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 pictures give 4 cells, and 9 pictures give 9 cells.
        return data.size() < MAX_COUNT ? data.size() + 1 : data.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPhoto;
        ImageView ivDelete;

        PhotoHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    static class AddHolder extends RecyclerView.ViewHolder {
        AddHolder(View itemView) {
            super(itemView);
        }
    }
}
