/*
 * Loads the image whose Uri arrives as the intent data into a crop layout and lets the user rotate
 * it in 90-degree steps, close the screen, or confirm the crop. On confirm, the cropped bitmap is
 * rotated by the accumulated angle, watermarked unless the "NoWatermark" extra is true, and
 * encoded as JPEG. The result is inserted into the media store and written to a UUID-named file,
 * and ShowImageActivity is opened with request code 3. The media scanner is notified after that
 * launch. When ShowImageActivity returns, result 3 just closes this screen; result 4 passes the
 * saved file's path, name and uuid back to the caller with result code 2.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.utils.FileUtil;
import com.galvoto.lightning.utils.ImageCompUtils;
import com.galvoto.lightning.utils.ImageUtil;
import com.galvoto.lightning.view.ClipImageLayout;
import com.galvoto.lightning.view.ClipZoomImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class PhotoEditingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PhotoEditingActivity";
    private ClipImageLayout mClipImageLayout;
    /**
     * Source image Uri, taken from the intent data in initIntent and decoded in initView, so
     * initIntent must run first.
     */
    private Uri fileName;
    /**
     * The path, uuid and name fields are set only by a confirmed crop and are read again in
     * onActivityResult to build the reply.
     */
    private String path;
    private UUID uuid;
    private String name;
    private String value;
    /**
     * Defaults to false when the extra is absent, so the watermark is applied unless the caller
     * asks otherwise.
     */
    private boolean noWatermark;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_crop);
        initIntent();
        initView();
    }
    private void initIntent() {
        Intent intent = getIntent();
        noWatermark = intent.getBooleanExtra("NoWatermark", false);
        fileName = intent.getData();
        Log.i(TAG, "noWatermark =" + noWatermark);
    }
    private void initView() {
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        try {
            // If decoding throws IOException, the trace is printed and the layout is left without
            // a bitmap.
            mClipImageLayout.setBitmap(ImageCompUtils.getBitmapFormUri(fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        ImageView iv_rotate = (ImageView) findViewById(R.id.iv_rotate);
        ImageView btn = (ImageView) findViewById(R.id.id_action_clip);
        iv_close.setOnClickListener(this);
        iv_rotate.setOnClickListener(this);
        btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_action_clip:
                Bitmap bitmap = mClipImageLayout.clip();
                // The rotate button only turns the view, so the cropped pixels are turned here by
                // the same angle; two taps give 180 degrees.
                Bitmap bitmapNew = adjustPhotoRotation(bitmap, rotation);
                // A null result means createBitmap ran out of memory in adjustPhotoRotation;
                // nothing is saved or opened.
                if (bitmapNew == null) {
                    break;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The watermark drawable is decoded on every confirm, even when noWatermark skips
                // using it.
                Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.watermark_logo);// 水印图片
                if (!noWatermark) {
                    bitmapNew = ImageUtil.WaterMask(bitmapNew, watermark);
                }
                // The stream receives the final bitmap, watermarked or not, at JPEG quality 100;
                // these bytes become the file written below.
                bitmapNew.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                MediaStore.Images.Media.insertImage(getContentResolver(), bitmapNew, "title", "description");
                Log.i(TAG, "onClick: bitmap = " + bitmapNew.getHeight() + bitmapNew.getWidth());
                byte[] bs = baos.toByteArray();
                path = Environment.getExternalStorageDirectory().toString() + File.separator + "Again" + File.separator + "pic" + File.separator;
                uuid = UUID.randomUUID();
                // A fresh random UUID gives each confirmed crop its own file name, which is also
                // sent on as the "uuid" extra.
                name = uuid + ".jpg";
                FileUtil.byte2File(bs, path, name);
                Intent intent1 = new Intent(this, ShowImageActivity.class);
                intent1.putExtra("path", path);
                intent1.putExtra("name", name);
                intent1.putExtra("uuid", uuid + "");
                // Request code 3 is the one onActivityResult checks.
                startActivityForResult(intent1, 3);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
                sendBroadcast(intent);
                try {
                    MediaStore.Images.Media.insertImage(this.getContentResolver(),
                            path, name, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path + name))));
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_rotate:
                Log.i(TAG, "90度旋转");
                ClipZoomImageView mImageview = mClipImageLayout.getmZoomImageView();
                // The angle keeps growing (90, 180, 270, 360, ...) without wrapping, which is
                // harmless because view rotation and Matrix rotation treat 360 like 0.
                rotation = rotation + 90;
                mImageview.setRotation(rotation);
                // Stores the rotated view back into a static field of ClipImageLayout, which is
                // shared by every instance of that class.
                ClipImageLayout.mZoomImageView = mImageview;
                break;

        }
    }
    /**
     * Accumulated rotation in degrees, shared by the rotate button and the clip action; it starts
     * at 0 for each new activity.
     */
    int rotation = 0;

    /**
     * Writes a bitmap as JPEG quality 100 into a folder at the external storage root, naming it
     * after the current time in milliseconds; mkdir creates only that one level, and any IO
     * failure is just printed.
     */
    public static void saveImage(Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Rotates about the bitmap centre with filtering on; createBitmap sizes the output to the
     * rotated bounds, so a 300x200 bitmap at 90 degrees comes back 200x300.
     */
    Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {

        Matrix m = new Matrix();
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        Bitmap bitmapNew = null;
        try {
            bitmapNew = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        } catch (OutOfMemoryError ex) {
            // Not enough memory to rotate; null is returned.
        }
        return bitmapNew;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks need request code 3; result 3 only closes, while result 4 below also hands
        // back the saved file's details.
        if (requestCode == 3 && resultCode == 3) {
            finish();
        }
        if (requestCode == 3 && resultCode == 4) {
            Intent intent2 = new Intent();
            intent2.putExtra("path", path);
            intent2.putExtra("name", name);
            intent2.putExtra("uuid", uuid + "");
            setResult(2, intent2);
            finish();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics agent sees each pause and resume of this
        // screen.
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
