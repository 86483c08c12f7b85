/*
 * Runs a full-screen camera screen on the legacy android.hardware.Camera API. It sizes a
 * SurfaceView preview, opens a camera, and lets the user cycle the flash, switch between front and
 * back lenses, take a shot, or pick an existing image from the gallery. A shot is decoded, rotated
 * according to cameraPosition, saved as a JPEG under Again/pic on external storage and passed to
 * PhotoEditingActivity; a gallery pick goes to the same editor. Both launches use request code 2,
 * and onActivityResult tells them apart by result code. The camera is released in onPause,
 * onDestroy and surfaceDestroyed and reopened in onResume, so mCamera can be null between those
 * calls.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.utils.ImageUtil;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.PreviewSize;
import com.galvoto.lightning.utils.UIUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class SelectPictureActivity2 extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private final String TAG = "Preview";
    SurfaceView mSurfaceView;
    SurfaceHolder mSurfaceHolder;
    Camera mCamera;
    int mWidth;
    int mHeight;
    /**
     * Starts at 1 because initData opens camera id 0 and treats it as the back camera; onResume
     * sets 1 again for the same reason.
     */
    private int cameraPosition = 1;//0代表前置摄像头，1代表后置摄像头
    /**
     * Kept as a byte and cycled 0, 1, 2, 0 by the flash button; it outlives camera reopening so
     * onResume can apply it again.
     */
    private byte flashMode = 0;//闪光灯状态，0：自动，1：开启，2：关闭
    /**
     * Screen size in pixels from getMetrics, filled by initData and used only there to size the
     * preview and the control bar.
     */
    private int width;
    private int height;
    private ImageView iv_takephoto_close, iv_cameraswitch, iv_flashlamp, iv_camera_shutter, iv_openpicture;
    private LinearLayout ll_layout;
    private String picturePath;
    private UUID uuid;
    /**
     * Read from the "NoWatermark" extra and passed on unchanged to PhotoEditingActivity on both
     * the shot path and the gallery path.
     */
    private boolean noWatermark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set, so the preview sizing in initData
        // measures a full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        Log.i(TAG, "SelectPictureActivity2");
        // initView must run before initData and initListener, because both read the views it looks
        // up; with the order changed they would hit null fields.
        initIntent();
        initView();
        initData();
        initListener();
        createSDCardDir();
    }

    /**
     * Fits the preview to at most a 16:9 portrait area and gives ll_layout the space left over.
     * Example on a 1080x2340 screen: 2340/1080 is about 2.17, more than 16/9 (about 1.78), so the
     * preview becomes 1080x1920. On a 1080x1920 screen the ratios are equal, so the else branch is
     * taken and the preview gets the full height plus the bottom bar height.
     */
    private void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        if ((float) height / width > (float) 16 / 9) {
            // The existing params object is changed in place here; only the else branch installs
            // new params on the SurfaceView.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSurfaceView.getLayoutParams();
            layoutParams.height = width * 16 / 9;
            layoutParams.width = width;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ((width * 16 / 9 + getBottomStatusHeight(this)) / 2 - UIUtil.dip2px(this, 228)) * 2);
            ll_layout.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height + getBottomStatusHeight(this));
            mSurfaceView.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, ((height + getBottomStatusHeight(this)) / 2 - UIUtil.dip2px(this, 228)) * 2);
            ll_layout.setLayoutParams(params2);
        }
        // The callback is registered before the camera is opened; the camera is attached to this
        // holder later, in surfaceCreated.
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mCamera = initCamera(0, 90);
    }

    /**
     * Creates both levels of Again/pic when external storage is mounted; onPictureTaken writes its
     * JPEG files into this folder and itself creates only the last level.
     */
    public void createSDCardDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
//创建一个 文件夹对象，赋值为外部存储器的目录
            String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/Again/pic";
//得到一个路径，内容是sdcard的文件夹路径和名字
            File path = new File(sdcardPath);
            if (!path.exists()) {
//若不存在，创建目录
                path.mkdirs();
            }
        }
    }

    /**
     * Subtracts the usable height reported by getMetrics from the real display height, giving the
     * height of system bars that getMetrics leaves out. Example: real 2340 and usable 2210 give
     * 130. If getDpi fails and returns 0, the result is negative.
     */
    public static int getBottomStatusHeight(Context context) {
        int totalHeight = getDpi(context);

        int contentHeight = getScreenHeight(context);

        return totalHeight - contentHeight;
    }

    /**
     * Despite the name, returns the real full display height in pixels, which it reads by calling
     * Display.getRealMetrics through reflection. It returns 0 if any step throws.
     */
    public static int getDpi(Context context) {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * Height from getMetrics, which excludes the system decoration that getDpi includes.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private void initIntent() {
        // Defaults to false when the caller passed no extra.
        noWatermark = getIntent().getBooleanExtra("NoWatermark", false);
    }

    private void initView() {
        // Setting a listener makes these container views clickable, so they take in taps even
        // though the handlers do nothing.
        findViewById(R.id.ll_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.rl_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_takephoto_close = (ImageView) findViewById(R.id.iv_takephoto_close);
        iv_cameraswitch = (ImageView) findViewById(R.id.iv_cameraswitch);
        iv_flashlamp = (ImageView) findViewById(R.id.iv_flashlamp);
        iv_camera_shutter = (ImageView) findViewById(R.id.iv_camera_shutter);
        iv_openpicture = (ImageView) findViewById(R.id.iv_openpicture);
        mSurfaceView = (SurfaceView) findViewById(R.id.preview_sv);
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
    }

    private void initListener() {
        iv_takephoto_close.setOnClickListener(this);
        iv_camera_shutter.setOnClickListener(this);
        iv_cameraswitch.setOnClickListener(this);
        iv_openpicture.setOnClickListener(this);
        iv_flashlamp.setOnClickListener(this);
    }

    /**
     * Opens the given camera id, applies the rotation, continuous-picture focus and a preview size
     * chosen by PreviewSize for the screen size, and uses that same size for saved pictures.
     * Preview starts before a surface is attached; setStartPreview attaches one later. Any
     * exception is printed, and whatever was opened so far is returned, which is null if open
     * itself failed.
     */
    private Camera initCamera(int id, int degrees) {//初始化摄像头
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int aWidth = dm.widthPixels;       //屏幕宽度
        int aHeight = dm.heightPixels;     //屏幕高度
        Log.i(TAG, "initCamera: width = " + aWidth + "height = " + aHeight);
        Camera camera = null;
        try {
            camera = Camera.open(id);//打开指定摄像头
            camera.setDisplayOrientation(degrees);    //纠正旋转角度
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);//连续自动对焦
            parameters.setJpegThumbnailQuality(100);//设置缩略图质量
            Camera.Size preSize = PreviewSize.getBestPreviewSize(true, aWidth, aHeight,
                    parameters.getSupportedPreviewSizes());   //设置预览尺寸
            parameters.setPreviewSize(preSize.width, preSize.height);
            // Picture size is set equal to the preview size, so saved photos have the preview's
            // aspect ratio.
            parameters.setPictureSize(preSize.width, preSize.height); //设置保存图片尺寸
            Log.i(TAG, "initCamera: preSize.width = " + preSize.width + " preSize.height = " + preSize.height);
            camera.cancelAutoFocus();
            camera.setParameters(parameters);
            camera.startPreview();//开启预览
            mWidth = preSize.width;
            mHeight = preSize.height;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * Setting mCamera to null after release is what lets onResume see that a camera must be
     * reopened.
     */
    private void releaseCamera() {//释放摄像头
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();//停掉原来摄像头的预览
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Binds the camera to the holder and restarts preview. The orientation is always forced to 90
     * here, whatever initCamera was given. Exceptions, including a null camera, are printed and
     * swallowed.
     */
    private void setStartPreview(Camera camera, SurfaceHolder holder) {//预览。
        try {
            camera.setPreviewDisplay(holder);
            camera.cancelAutoFocus();
            camera.setDisplayOrientation(90);  //纠正旋转角度
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkCameraHardware(Context context) {//是否有摄像头
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // 摄像头存在
            return true;
        } else {
            // 摄像头不存在
            return false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated: ");
        //当SurfaceView创建的时候，开启相机
        setStartPreview(mCamera, mSurfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //当SurfaceView中的绘图发生改变的时候，有旋转屏幕的操作
        if (mSurfaceHolder.getSurface() == null) {
            return;
        }
        try {
            mCamera.stopPreview();//停掉原来摄像头的预览
        } catch (Exception e) {
            e.printStackTrace();
        }
        setStartPreview(mCamera, mSurfaceHolder);
        Log.d(TAG, "surfaceChanged: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
        Log.d(TAG, "surfaceDestroyed: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate, mCamera was already opened by initData, so this
        // block runs only after a release.
        if (checkCameraHardware(this)) {
            if (mCamera == null) {
                // Always reopens camera id 0, the back camera, so cameraPosition is reset to match.
                // Flash mode is applied again because a new Camera starts with default parameters.
                mCamera = initCamera(0, 90);
                cameraPosition = 1;
                flashSwitch(flashMode);
                if (mSurfaceHolder != null) {
                    setStartPreview(mCamera, mSurfaceHolder);
                }
            }
        }
        Log.d(TAG, "onResume: ");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Releasing on pause frees the camera device for other apps while this screen is not in
        // front.
        super.onPause();
        releaseCamera();
        Log.d(TAG, "onPause: ");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera_shutter://点击拍照
                PermissionUtils.getInstant().requestPermission(SelectPictureActivity2.this, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {
                        if (mCamera == null) {
                            Toast.makeText(SelectPictureActivity2.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only the JPEG callback is given, so the shutter and raw stages are
                        // skipped and mPictureCallback receives compressed JPEG bytes.
                        mCamera.takePicture(null, null, mPictureCallback);    //takePicture接受三个回调，拍摄完成接口
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.iv_cameraswitch://镜头切换
                cameraSwitch();
                break;
            case R.id.iv_flashlamp://闪光灯
                // Example: flashMode 2 becomes 3, then 3 % 3 gives 0, back to auto.
                flashMode++;
                flashMode = (byte) (flashMode % 3);
                flashSwitch(flashMode);
                break;
            case R.id.iv_openpicture://点击打开图片
                PermissionUtils.getInstant().requestPermission(SelectPictureActivity2.this, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {
                        // Uses request code 2, the same as the editor launch; onActivityResult
                        // tells the two apart by result code.
                        Intent xiangji = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(xiangji, 2);
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.iv_takephoto_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置闪光灯模式：有0，1，2三种模式
     */
    private void flashSwitch(int flashMode) {
        if (mCamera == null) {
            Toast.makeText(SelectPictureActivity2.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
        } else {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setJpegQuality(100);
            switch (flashMode) {
                case 0:  //自动
                    iv_flashlamp.setImageResource(R.mipmap.ic_auto_light_);
                    Log.i(TAG, "flashSwitch: " + flashMode);
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    mCamera.setParameters(parameters);
                    break;
                case 1:    //打开
                    Log.i(TAG, "flashSwitch: " + flashMode);
                    iv_flashlamp.setImageResource(R.mipmap.ic_open_light_);
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    mCamera.setParameters(parameters);
                    break;
                case 2:   //关闭
                    iv_flashlamp.setImageResource(R.mipmap.ic_close_light_);
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(parameters);
                    Log.i(TAG, "flashSwitch: " + flashMode);
                    break;
            }
        }
    }

    /**
     * 逻辑：获取前后摄像头的个数，释放当前的摄像头，遍历前后摄像头，找到与当前摄像头不同的那个摄像头，打开，设置
     */
    private void cameraSwitch() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();//获取摄像头数量
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraPosition == 1) {
                //现在是后置，变更为前置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {  //代表摄像头的方位，CAMERA_FACING_FRONT前置
                    releaseCamera();
                    // Opens the front camera found at index i, and only then sets cameraPosition
                    // to 0.
                    mCamera = initCamera(i, 90);
                    setStartPreview(mCamera, mSurfaceHolder);
                    cameraPosition = 0;
                    return;
                }
            } else {
                //现在是前置， 变更为后置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {  //CAMERA_FACING_FRONT前置      //CAMERA_FACING_BACK后置
                    releaseCamera();
                    // Opens the back camera found at index i with orientation 0; setStartPreview
                    // then sets 90 anyway.
                    mCamera = initCamera(i, 0);
                    setStartPreview(mCamera, mSurfaceHolder);
                    cameraPosition = 1;
                    return;
                }
            }
        }
    }

    /**
     * Holds the rotated bitmap of the latest shot in a static field, so it outlives this activity
     * instance.
     */
    public static Bitmap bmpOk;
    android.hardware.Camera.PictureCallback mPictureCallback = new android.hardware.Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
            DisplayMetrics displaysMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
            Log.d("屏幕宽高", displaysMetrics.widthPixels + "," + displaysMetrics.heightPixels);
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            uuid = UUID.randomUUID();
            // Example result: the external storage root followed by /Again/pic/ and a random UUID
            // with .jpg added.
            String filePath = Environment.getExternalStorageDirectory().toString() + File.separator + "Again" + File.separator + "pic" + File.separator + String.valueOf(uuid) + ".jpg";
            if (cameraPosition == 0) {
                bmpOk = ImageUtil.rotateToDegrees(bmp, -90);// 旋转角度
            } else if (cameraPosition == 1) {
                bmpOk = ImageUtil.rotateToDegrees(bmp, 90);     //旋转角度
                ImageUtil.convertBmp(bmpOk);
            }
            File picture = new File(filePath);
            // mkdir creates only the last folder level; it relies on createSDCardDir having made
            // Again already.
            if (!picture.getParentFile().exists()) {
                picture.getParentFile().mkdir();     //创建父目录文件夹
            }
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(picture));
                bmpOk.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                Log.i(TAG, "拍照成功，照片保存在" + filePath + "文件之中！");
            } catch (Exception error) {
                Log.i(TAG, "拍照失败");
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            // The Camera API stops preview after a picture is taken, so it is started again here
            // to keep the viewfinder live while the editor opens.
            camera.cancelAutoFocus();
            camera.stopPreview();
            camera.startPreview();
            Intent intent = new Intent(SelectPictureActivity2.this, PhotoEditingActivity.class);
            // Uri.parse on a bare file path gives a Uri with no scheme, only the path.
            intent.setData(Uri.parse(filePath));
            intent.putExtra("NoWatermark", noWatermark);
            startActivityForResult(intent, 2);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 2) {
            String path = data.getStringExtra("path");
            String name = data.getStringExtra("name");
            String uuid = data.getStringExtra("uuid");
            Log.i(TAG, "path = " + path + "  name = " + name + "       " + uuid);
            // The launching intent is reused as the result, so its original extras, such as
            // NoWatermark, go back to the caller together with the editor's values.
            Intent getback = getIntent();
            getback.putExtra("path", path);
            getback.putExtra("name", name);
            getback.putExtra("uuid", uuid);
            setResult(4, getback);
            finish();
        }
        // The picked image's content Uri is sent to the editor with request code 2, so its result
        // comes back through the first branch above.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Intent intent = new Intent(this, PhotoEditingActivity.class);
            intent.setData(uri);
            intent.putExtra("NoWatermark", noWatermark);
            startActivityForResult(intent, 2);
        }
    }
}
