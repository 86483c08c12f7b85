/*
 * A full-screen image viewer dialog. It inflates one PhotoView page per URL, sizes every page to
 * the screen and appends the pages to a MyScrollview container, whose page-change callback keeps a
 * "position/total" counter current. Tapping an image dismisses the dialog. Long-pressing offers
 * save or cancel; save goes through two storage-permission requests, then fetches the bitmap with
 * FrescoLoadUtil and hands it to saveImageToGallery. That method writes a JPEG under external
 * storage and broadcasts a media scan. The context must be an Activity, because screen metrics and
 * the back transition cast it.
 */
package com.galvoto.lightning.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvoto.lightning.R;
import com.galvoto.lightning.utils.FrescoLoadUtil;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.view.MyScrollview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 显示大图dialog
 */
public class ShowBigBitmapDialog extends Dialog implements PhotoViewAttacher.OnViewTapListener{

    private Context mContext;
    private MyScrollview msv_photoview;
    private LinearLayout ll_photoview;
    private TextView tv_edit_picture;
    /**
     * The URL list is shared by page building, the counter text and downloadAndSave, which indexes
     * it by page position.
     */
    private List<String> url;

    public ShowBigBitmapDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * This is the usable constructor; the one-argument form leaves mContext and url unset.
     */
    public ShowBigBitmapDialog(@NonNull Context context, @StyleRes int themeResId,List<String> listUrl) {
        super(context, themeResId);
        this.mContext = context;
        this.url = listUrl;
        setContentView(R.layout.activity_image);
        initView();
        initData();
    }

    private void initView() {
        msv_photoview = findViewById(R.id.msv_photoview);
        ll_photoview = findViewById(R.id.ll_photoview);
        tv_edit_picture = findViewById(R.id.tv_edit_picture);
    }

    private void initData() {
        setInitMuData(url);
    }

    /**
     * 加载图片
     */
    private void setInitMuData(List<String> imageurl) {
        // The counter starts at the first page, so three URLs show "1/3"; an empty list shows
        // "1/0" and adds no pages.
        tv_edit_picture.setText("1/" + url.size());
        int winWdith = getWinWidth();
        int winHeight = getWinHeight();
        // One params object gives every page the full window size, matching the page width passed
        // to setScreenWidth below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(winWdith, winHeight);
        for (int i = 0; i < imageurl.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_enlarge_image, null);

            final PhotoView photoView = view.findViewById(R.id.pv);
            // Glide loads each URL as a Bitmap straight into its PhotoView.
            Glide.with(mContext).load(imageurl.get(i)).asBitmap().into(photoView);
            view.setLayoutParams(params);
            photoView.setOnViewTapListener(this);
            ll_photoview.addView(view);
            // Each listener captures its loop index, so a long-press saves that page's URL and not
            // the current page's.
            photoView.setOnLongClickListener(new MyListener(i));
        }
        msv_photoview.setScreenWidth(getWinWidth());
        msv_photoview.setCurrentImageChangeListener(new MyScrollview.CurrentImageChangeListener() {
            @Override
            public void onCurrentImgChanged(int position, View viewIndicator) {
                // Positions are zero-based, so position 1 of three URLs shows "2/3".
                tv_edit_picture.setText(position + 1 + "/" + url.size());
            }
        });

    }

    //获取屏幕宽
    private int getWinWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    //获取屏幕高
    private int getWinHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((Activity)mContext).overridePendingTransition(0, com.galvoto.lightning.R.anim.zoomout);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        dismiss();
    }

    /**
     * 长按保存图片
     */
    private class MyListener implements View.OnLongClickListener {

        private int position;

        public MyListener(int i) {
            position = i;
        }

        @Override
        public boolean onLongClick(View v) {
            // Item order matters: index 0 is save and index 1 is cancel, and only index 0 does
            // anything.
            final String[] items = new String[]{mContext.getResources().getString(com.galvoto.lightning.R.string.activity_image_save), mContext.getResources().getString(com.galvoto.lightning.R.string.activity_image_cancel)};
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    if (which == 0) {
                        // The same read/write storage pair is requested twice in a row; the
                        // download starts only when the inner request reports success.
                        PermissionUtils.getInstant().requestPermission(mContext, new PermissionUtils.OnPermissionListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void successful() {
                               PermissionUtils.getInstant().requestPermission(mContext, new PermissionUtils.OnPermissionListener() {
                                    @SuppressLint("MissingPermission")
                                    @Override
                                    public void successful() {
                                        downloadAndSave(position);
                                    }
                                },"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE");
                            }
                        },"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE");
                    }

                }
            });
            builder.create().show();
            // Returning false reports the long-press as not consumed.
            return false;
        }
    }


    private void downloadAndSave(int position) {
        // Only success leads to a save; failure and cancel end silently, with no message to the
        // user.
        FrescoLoadUtil.getInstance().loadImageBitmap(url.get(position), new FrescoLoadUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap result) {
                saveImageToGallery(mContext, result);
            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {

            }

            @Override
            public void onCancel(Uri uri) {

            }
        });
    }

    /**
     * 保存图片的函数
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        if (bmp != null) {
            // mkdir creates just this single directory under external storage. If the directory
            // cannot be made, opening the stream fails, and the catch below returns before any
            // broadcast.
            File appDir = new File(Environment.getExternalStorageDirectory(), "Again");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // The file name is the current time in epoch milliseconds plus ".jpg".
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Compresses at JPEG quality 100, the highest setting.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // 其次把文件插入到系统图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
            Toast.makeText(context, context.getResources().getString(com.galvoto.lightning.R.string.save_success), Toast.LENGTH_SHORT).show();
        }
    }
}
