/*
 * Drives a photo screen: it sizes a camera preview to fit between a fixed header and footer,
 * configures the camera view, and handles tap-to-focus, flash cycling and the shutter. A shot's
 * file, or an image picked from the gallery, goes to PhotoEditingActivity under request code 2.
 * When the editor answers with result code 2, its path, name and uuid are copied into this
 * screen's own launching intent, which is returned with result code 4. onCreate must keep its
 * order: screen size and views first, then preview height, then camera setup, since each step
 * reads fields the one before it sets.
 */
package com.galvoto.lightning.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.FileUtils;

import java.io.File;
import java.util.UUID;

import me.lake.librestreaming.core.a.b;
import me.lake.librestreaming.ws.StreamLiveCameraView;
import me.lake.librestreaming.ws.a_2;

public class SelectPictureActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout takePhotoLayout;//拍照layout

    public StreamLiveCameraView cameraView;
    private View headerView;//layout头部
    private View footerView;//layout底部
    private ImageView closeButton;//关闭
    private ImageView switchCameraButton;//切换前后摄像头
    private ImageView flashButton;//闪光
    private ImageView shutterButton;//快门按钮
    private ImageView openPictureButton;//打开相册

    private String saveDirectory;
    /**
     * Forwarded as-is to the editor only for camera shots; gallery picks always send true instead.
     */
    private boolean noWatermark;//是否不加水印
    private UUID uuid;
    private ImageView focusView;// 聚焦动画view
    private int screenWidth;// 手机屏幕宽度
    private int screenHeight;// 手机屏幕高度
    private a_2 liveConfig;
    /**
     * Written by adjustPreviewLayout and read by startCamera, so it is still 0 if startCamera runs
     * before the layout step.
     */
    private int previewHeight;
    /**
     * Cycles 1 → 2 → 0 → 1 on each flash button tap, starting at 1, and is handed to cameraView.b
     * before every capture.
     */
    private int flashMode = 1;// 闪光模式
    /**
     * Read as an int from the "isRectangular" extra (0 when absent) and passed unchanged to every
     * editor launch.
     */
    private int rectangular;// 是否为矩形

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);

        // 读取是否加水印，是否是矩形区域
        readIntentExtras();

        ensureSaveDirectory();

        initViews();

        // adjustPreviewLayout needs the screen size and views that initViews sets, and startCamera
        // then reads the previewHeight it computes, so these calls cannot be reordered.
        adjustPreviewLayout();

        startCamera();

        setupFocusTouch();

        bindClickListeners();

    }

    private void readIntentExtras() {
        Intent myIntent = getIntent();
        noWatermark = myIntent.getBooleanExtra("NoWatermark", false);

        rectangular = myIntent.getIntExtra("isRectangular", 0);
    }

    private void ensureSaveDirectory() {
        saveDirectory = Environment.getExternalStorageDirectory().toString() + File.separator + "Again" + File.separator + "" + File.separator;
        File file = new File(saveDirectory);
        // The directory is created only when missing; the result of mkdirs is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void initViews() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        cameraView = (StreamLiveCameraView) findViewById(R.id.stream_previewView);
        headerView = findViewById(R.id.view_header);
        footerView = findViewById(R.id.view_footer);
        closeButton = (ImageView) findViewById(R.id.iv_takephoto_close);
        switchCameraButton = (ImageView) findViewById(R.id.iv_cameraswitch);
        flashButton = (ImageView) findViewById(R.id.iv_flashlamp);
        shutterButton = (ImageView) findViewById(R.id.iv_camera_shutter);
        openPictureButton = (ImageView) findViewById(R.id.iv_openpicture);
        takePhotoLayout = (RelativeLayout) findViewById(R.id.rl_take_photo);
        focusView = (ImageView) findViewById(R.id.iv_focus_anim_view);
    }

    public void startCamera() {
        // cameraView is null only when the layout has no stream_previewView, and then no camera
        // setup is done.
        if (cameraView != null) {
            // 初始化并设置拍照推流配置参数
            cameraView.h();
            liveConfig = new a_2();
            a_2.l = DensityUtils.dip2px(this, 68);
            a_2.j = 720;
            // 按宽度720等比换算预览高度
            a_2.k = (int) (previewHeight * (720F / screenWidth));
            cameraView.a(this, liveConfig);
        }
    }

    public void adjustPreviewLayout() {
        int layoutHeight = DensityUtils.dip2px(this, 48);
        int layoutFooterHeight = DensityUtils.dip2px(this, 203);
        //预览高度
        previewHeight = screenHeight - layoutHeight - layoutFooterHeight;

        // The preview's parent must be a LinearLayout and takePhotoLayout's parent a
        // RelativeLayout, or these casts throw ClassCastException.
        LinearLayout.LayoutParams preViewParam = (LinearLayout.LayoutParams) cameraView.getLayoutParams();
        preViewParam.width = screenWidth;
        preViewParam.height = previewHeight;

        headerView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        cameraView.setLayoutParams(preViewParam);


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) takePhotoLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = previewHeight;
        takePhotoLayout.setLayoutParams(layoutParams);
    }

    private void setupFocusTouch() {
        cameraView.setOnTouchListener((v, event) -> {

            // focusOffset is the negated focus-view height, so subtracting it below adds that
            // height. With a 150-px view, a tap at y = 300 becomes y = 450.
            int focusOffset = -focusView.getHeight();

            int x = (int) event.getX();
            int y = (int) event.getY() - focusOffset;

            focusAt(x, y);
            showFocusAnimation(event, focusOffset);
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs after focusing.
            return false;
        });
    }

    private void focusAt(int x, int y) {
        // The area is a 200-px square centred on the touch, before scaling.
        int areaSize = 100;

        // 设置聚焦区域
        Rect aimRect = new Rect(x - areaSize, y - areaSize, x + areaSize, y + areaSize);
        // Pixels are mapped to the −1000..1000 range. On a view 1080 px wide, a tap at x = 540
        // gives left = 440 × 2000 / 1080 − 1000 = −186 and right = 640 × 2000 / 1080 − 1000 = 185,
        // with integer division truncating.
        int left = aimRect.left * 2000 / cameraView.getWidth() - 1000;
        int top = aimRect.top * 2000 / cameraView.getHeight() - 1000;
        int right = aimRect.right * 2000 / cameraView.getWidth() - 1000;
        int bottom = aimRect.bottom * 2000 / cameraView.getHeight() - 1000;
        // 限制在(-1000,-1000)到(1000, 1000)的范围内
        left = left < -1000 ? -1000 : left;
        top = top < -1000 ? -1000 : top;
        right = right > 1000 ? 1000 : right;
        bottom = bottom > 1000 ? 1000 : bottom;

        setFocusArea(new Rect(left, top, right, bottom));
    }

    protected void setFocusArea(Rect focusRect) {
    }

    private void showFocusAnimation(MotionEvent event, int focusOffset) {
        // This offsets the focus view so it centres on the touch. At density 3, dpToPx(100) = 300,
        // so x = tapX − 150; the vertical position also adds back the focus view's height through
        // focusOffset.
        int x = (int) (event.getX() - dpToPx(SelectPictureActivity.this, 100) / 2);
        int y = (int) (event.getY() - focusOffset - dpToPx(SelectPictureActivity.this, 200) / 2);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        focusView.setLayoutParams(layoutParams);

        // Clearing first makes a second tap restart the animation instead of leaving the old one
        // running.
        focusView.clearAnimation();

        Animation animation = AnimationUtils.loadAnimation(SelectPictureActivity.this, R.anim.anim_camera_focus);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The focus view is hidden once the animation ends, and shown again by the next
                // tap just before the animation starts.
                focusView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        focusView.setVisibility(View.VISIBLE);
        focusView.startAnimation(animation);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 100 dp at
        // density 2.625 is 262.5 + 0.5 → 263.
        return (int) (dp * density + 0.5f);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        shutterButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        openPictureButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraView.h();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_takephoto_close:
                finish();
                break;
            case R.id.iv_camera_shutter:
                // 单击拍照

                cameraView.b(flashMode);
                // The callback gets the captured Bitmap and File; only the File is used, passed as
                // a file Uri to the editor under request code 2, the same code the gallery path
                // uses.
                cameraView.a(new b() {
                    @Override
                    public void a(Bitmap bitmap, File file) {
                        Intent intent = new Intent(SelectPictureActivity.this, PhotoEditingActivity.class);
                        intent.putExtra("NoWatermark", noWatermark);
                        intent.putExtra("isRectangular", rectangular);
                        intent.setData(android.net.Uri.fromFile(file));
                        startActivityForResult(intent, 2);
                    }
                });
                break;
            case R.id.iv_cameraswitch:
                cameraView.f();
                break;
            case R.id.iv_flashlamp:
                // Each tap moves to the next mode and shows that mode's icon: 1 → 2 shows the open
                // icon, 2 → 0 the close icon, and 0 → 1 the auto icon.
                if (flashMode == 1) {
                    flashButton.setImageResource(R.mipmap.ic_open_light_);
                    flashMode = 2;
                } else if (flashMode == 2) {
                    // 关闭
                    flashButton.setImageResource(R.mipmap.ic_close_light_);
                    flashMode = 0;

                } else if (flashMode == 0) {
                    // 自动
                    flashButton.setImageResource(R.mipmap.ic_auto_light_);
                    flashMode = 1;
                }
                break;

            case R.id.iv_openpicture:
                // The picked image returns through onActivityResult with RESULT_OK, which the
                // second branch there handles.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //PhotoEditingActivity的返回操作
        if (requestCode == 2 && resultCode == 2) {
            String path = data.getStringExtra("path");
            String name = data.getStringExtra("name");
            String uuid = data.getStringExtra("uuid");
            Intent intent = getIntent();
            intent.putExtra("path", path);
            intent.putExtra("name", name);
            intent.putExtra("uuid", uuid);
            // Result code 4 is returned on the intent this activity was started with, now carrying
            // the editor's path, name and uuid.
            setResult(4, intent);
            finish();
        }

        //相册返回
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The content Uri from the gallery is resolved to a file path, so the editor gets a
            // file Uri just as it does for camera shots.
            String filePath = FileUtils.getPathFromUri(this, data.getData());
            //获取到Uri,进入到编辑
            Intent intent = new Intent(this, PhotoEditingActivity.class);
            // Gallery images always go to the editor with NoWatermark set to true, whatever the
            // incoming extra said.
            intent.putExtra("NoWatermark", true);
            intent.putExtra("isRectangular", rectangular);
            intent.setData(android.net.Uri.fromFile(new File(filePath)));
            startActivityForResult(intent, 2);
        }
    }

}
