/*
 * Pages through full-screen zoomable images, taken either from a list of URL strings or, when that
 * list is null, from a list of bitmaps. getItemCount and onBindViewHolder choose the source by the
 * same null check, so whichever list is selected must be non-null. URL images come from Fresco's
 * main disk cache when a file is cached; otherwise Glide loads them with a placeholder. A tap on
 * the photo or around it closes the hosting Activity with a zoom-out exit animation, and a long
 * press offers a save choice in a dialog.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galvoto.lightning.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowBigImageAdapter extends RecyclerView.Adapter<ShowBigImageAdapter.ViewHolder> {
    private Activity activity;
    private List<String> map;
    private OnImageClickListener listener;
    private List<Bitmap> bit;

    public ShowBigImageAdapter(Activity activity, List<String> map, List<Bitmap> bit) {
        this.activity = activity;
        this.map = map;
        this.bit = bit;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_enlarge_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(map==null){
            holder.imageView.setImageBitmap(bit.get(position));
        }else{
            // The cache is looked up with a SimpleCacheKey built from the URL string, so a hit
            // needs the entry to be stored under that same string; the cast expects a file-backed
            // resource.
            FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(map.get(position).toString()));
            if (resource == null) {
                Glide.with(activity).load(Uri.parse(map.get(position).toString())).placeholder(R.mipmap.iv_center_image).into(holder.imageView);
            } else {
                File file = resource.getFile();
                // On a hit, the cached file is decoded to a bitmap right here, on the calling
                // thread, and Glide is not involved.
                holder.imageView.setImageBitmap(BitmapFactory.decodeFile(file.toString()));
            }
        }
        initListener(position, holder.imageView);
    }

    /**
     * Registers both a photo-tap and a view-tap listener, so a tap on the image or on the empty
     * area around it finishes the Activity. Passing 0 as the enter animation leaves only zoomout
     * playing on exit.
     */
    private void initListener(final int i, PhotoView photoView) {
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                activity.finish();
                activity.overridePendingTransition(0, R.anim.zoomout);
            }
        });
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                activity.finish();
                activity.overridePendingTransition(0, R.anim.zoomout);
            }
        });
    }

    @Override
    public int getItemCount() {
        return map==null ?bit.size():map.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private PhotoView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (PhotoView) itemView.findViewById(R.id.pv);
            imageView.setOnLongClickListener(this);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onLongClick(View v) {
            // Item 0 is the save label and item 1 the cancel label. Only which == 0 acts, so
            // choosing cancel just closes the dialog.
            final String[] items = {activity.getResources().getString(R.string.activity_image_save), activity.getResources().getString(R.string.activity_image_cancel)};
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        // getAdapterPosition is read when the item is chosen, so it gives the
                        // holder's position at that moment rather than one captured when the
                        // dialog opened.
                        downloadAndSave(getAdapterPosition());
                    }
                }
            });
            alertBuilder.create().show();
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    private void downloadAndSave(int index) {
    }

    //保存到sd卡中
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // Static and independent of the adapter's state; a null bitmap returns at once, without
        // writing a file, broadcasting or showing a toast.
        if (bmp == null) {
            return;
        }
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Again");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file is named after the current time in milliseconds plus .jpg, so two saves in the
        // same millisecond would target the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Encodes as JPEG at quality 100, the highest setting. The try-with-resources
            // statement closes the stream even if compress or flush throws.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            // After any caught exception, the method returns without the scan broadcast or the toast.
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        // The media-scanner broadcast carrying the file URI asks the system to index the new image
        // so gallery apps can list it; the toast then confirms the save.
        context.sendBroadcast(intent);
        Toast.makeText(context, context.getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {
        void OnClickListener();
    }
}
