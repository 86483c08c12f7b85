/*
 * Pages through a list of photo URLs, showing each in a Fresco SimpleDraweeView. A tap on any
 * photo calls one OnImageClickListener with no arguments. A long press opens a two-entry dialog,
 * and choosing the first entry runs a fixed chain: PermissionUtils requests storage read and write
 * permission, FrescoLoadUtil decodes the current photo to a Bitmap, and saveImageToGallery writes
 * it as JPEG into an "Again" folder on external storage. After the write it broadcasts a media
 * scan and shows a toast. The Activity held here supplies resources, the dialog, the permission
 * request and the context for saving.
 */
package com.galvoto.lightning.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.PhotoBean;
import com.galvoto.lightning.utils.FrescoLoadUtil;
import com.galvoto.lightning.utils.PermissionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * @Description 图片ViewPager
 */

public class PhotoPageAdapter extends RecyclerView.Adapter<PhotoPageAdapter.ViewHolder> {

    //图片点击的接口
    public interface OnImageClickListener {
        /**
         * Carries no position or URL, so the receiver cannot tell which photo was tapped.
         */
        void OnClickListener();
    }

    private Activity activity;
    /**
     * Read directly for both count and URLs, so positions always index into this list as it
     * currently stands.
     */
    private List<PhotoBean> map;
    /**
     * Tap handling calls this directly, so setOnImageClickListener has to run before the user can
     * tap a photo.
     */
    private OnImageClickListener listener;

    public PhotoPageAdapter(Activity activity, List<PhotoBean> map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Fresco fetches and caches asynchronously. A recycled holder just receives a new URI and
        // the previous request is replaced.
        holder.imageView.setImageURI(map.get(position).getImageUrl());
    }

    @Override
    public int getItemCount() {
        return map.size();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        private SimpleDraweeView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_photo_view);
            // Listeners sit on the image view, so only presses inside the image area reach onClick
            // and onLongClick.
            imageView.setOnLongClickListener(this);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.OnClickListener();
        }

        @Override
        public boolean onLongClick(View v) {
            // Entry order matters: index 0 is the save action. Index 1, cancel, matches no branch
            // below and only dismisses the dialog.
            String[] items = new String[]{activity.getResources().getString(R.string.activity_image_save), activity.getResources().getString(R.string.activity_image_cancel)};
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        //保存到本地
                        PermissionUtils.getInstant().requestPermission(activity, new PermissionUtils.OnPermissionListener() {
                            @Override
                            @SuppressLint("MissingPermission")
                            public void successful() {
                                // The position is read when permission is granted, not when the
                                // press happened, so it reflects the holder's binding at that
                                // moment.
                                downloadAndSave(getAdapterPosition());
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            });
            builder.create().show();
            // Returning true consumes the long press, so the view does not deliver a click when
            // the press ends.
            return true;
        }
    }

    private void downloadAndSave(int position){
        // Only the success callback continues to saving. On failure or cancel nothing is saved and
        // no message appears.
        FrescoLoadUtil.getInstance().loadImageBitmap(map.get(position).getImageUrl(), new FrescoLoadUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri imageUri, Bitmap bitmap) {
                saveImageToGallery(activity, bitmap);
            }

            @Override
            public void onFailure(Uri imageUri, Throwable throwable) {

            }

            @Override
            public void onCancel(Uri imageUri) {

            }
        });
    }

    /**
     * 保存图片到本地
     *
     * @param context
     * @param bmp
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // A null bitmap makes the method return without writing, broadcasting or showing a toast.
        if (bmp != null) {
            //生成路径
            File foder = new File(Environment.getExternalStorageDirectory(), "Again");
            if (!foder.exists()) {
                // mkdir creates only this one folder under the external storage root. If it cannot
                // be created, opening the stream below throws FileNotFoundException and the method
                // returns early.
                foder.mkdir();
            }
            //文件名为时间
            long timeStamp = System.currentTimeMillis();
            // The name is the current time in milliseconds, so each save within a distinct
            // millisecond gets its own file.
            String sd = timeStamp + ".jpg";
            File file = new File(foder, sd);

            //保存图片
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Quality 100 is the highest JPEG setting. Try-with-resources closes the stream
                // even when compress or flush throws.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } catch (FileNotFoundException e) {
                // Each catch logs and returns before the broadcast and toast, so a failed write
                // produces neither.
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            //通知系统相册刷新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            // The media scanner broadcast makes the new file show up in gallery apps without
            // waiting for a full rescan.
            context.sendBroadcast(intent);

            //弹窗
            android.widget.Toast.makeText(context, context.getResources().getString(R.string.save_success), android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
