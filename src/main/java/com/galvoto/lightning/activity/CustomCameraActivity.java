/*
 * Hosts two tabs in one container, a photo album fragment shown first and a picture-taking
 * fragment, switched by the two bottom bars. setChioceItem hides whichever fragments exist, then
 * adds the chosen one on first use or shows it again, in one committed transaction, and it also
 * swaps the tab icons. clickIndex records the current tab (1 album, 0 camera), so tapping the
 * active tab does nothing. The camera tab is opened only from the permission request's success
 * callback. The "count" intent extra is passed on to the album fragment as an argument.
 */
package com.galvoto.lightning.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yanzhenjie.permission.e_2;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.fragment.PhotoAlbumFragment;
import com.galvoto.lightning.fragment.TakingPictureFragment;
import com.galvoto.lightning.utils.PermissionUtils;

public class CustomCameraActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "CustomCameraActivity";
    /**
     * Fragment管理类
     */
    private FragmentManager fManager;

    private LinearLayout ll_taking_pictures,ll_photo_album;//拍照底部栏目，相册底部栏目
    private ImageView iv_taking_pictures,iv_photo_album;
    /**
     * Starts at 1 to match the album tab that initData opens.
     */
    private int clickIndex=1;

    private PhotoAlbumFragment mPhotoAlbumFragment;
    private TakingPictureFragment mTakingPictureFragment;

    /**
     * 需要显示的数量
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_camera);
        initIntent();
        initView();
        initData();
    }
    private void initIntent() {
        // Defaults to 0 when the starter sends no "count" extra.
        count = getIntent().getIntExtra("count",0);
    }

    private void initView() {
        ll_taking_pictures = (LinearLayout) findViewById(R.id.ll_taking_pictures);//拍照
        ll_photo_album = (LinearLayout) findViewById(R.id.ll_photo_album);//相册
        iv_taking_pictures = (ImageView) findViewById(R.id.iv_taking_pictures);//拍照图片
        iv_photo_album = (ImageView) findViewById(R.id.iv_photo_album);//相册图片
        ll_taking_pictures.setOnClickListener(this);
        ll_photo_album.setOnClickListener(this);
    }

    private void initData() {
        // Must be set before setChioceItem, which starts a transaction on it.
        fManager = getSupportFragmentManager();
        setChioceItem(1);
    }

    /**
     * 定义一个选中一个tab时的方法
     *
     */
    public void setChioceItem(int index) {
        FragmentTransaction fTransaction = fManager.beginTransaction();
        hideFragments(fTransaction);
        switch (index) {
            case 0: //拍照
                iv_photo_album.setImageResource(R.mipmap.album_camera_0);//相册
                iv_taking_pictures.setImageResource(R.mipmap.camera_camera_1);//拍照
                // A new camera fragment is only added. setStart is called only when an existing
                // hidden one is shown again, pairing with setStop in hideFragments.
                if (mTakingPictureFragment == null) {
                    mTakingPictureFragment = new TakingPictureFragment();
                    fTransaction.add(R.id.fl_custom_camera, mTakingPictureFragment);
                }else {
                    if(mTakingPictureFragment.isHidden()){
                        mTakingPictureFragment.setStart();
                        fTransaction.show(mTakingPictureFragment);
                    }
                }
                break;

            case 1://相册
                iv_taking_pictures.setImageResource(R.mipmap.camera_camera_0);//拍照
                iv_photo_album.setImageResource(R.mipmap.album_camera_1);//相册

                // The count argument is attached only when the fragment is first created; later
                // visits reuse the same instance.
                if (mPhotoAlbumFragment == null) {
                    mPhotoAlbumFragment = new PhotoAlbumFragment();
                    Bundle bundle =new Bundle();
                    bundle.putInt("count",count);
                    mPhotoAlbumFragment.setArguments(bundle);
                    fTransaction.add(R.id.fl_custom_camera,mPhotoAlbumFragment);
                } else {
                    fTransaction.show(mPhotoAlbumFragment);
                }
                break;
        }
        // Hiding and showing go into one commit, so the two fragments switch together.
        fTransaction.commit();
    }

    /**
     * 隐藏方法
     *
     * @param fragmentTransaction
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // The camera fragment is stopped only if it is visible, so a single hide never calls
        // setStop twice.
        if (mTakingPictureFragment != null && !mTakingPictureFragment.isHidden()) {
            fragmentTransaction.hide(mTakingPictureFragment);
            mTakingPictureFragment.setStop();
        }
        // The album fragment has no stop hook and is simply hidden.
        if (mPhotoAlbumFragment != null) {
            fragmentTransaction.hide(mPhotoAlbumFragment);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_taking_pictures:
                // Acts only from the album tab. clickIndex changes inside the success callback, so
                // a denied permission leaves the album tab active.
                if (clickIndex == 1) {
                    PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void successful() {
                            setChioceItem(0);
                            clickIndex = 0;
                        }
                    }, ((e_2.a) null).b);
                }
                break;
            case R.id.ll_photo_album:
                // Switching back to the album needs no permission, and nothing happens when the
                // album tab is already active.
                if (clickIndex == 0) {
                    setChioceItem(1);
                    clickIndex = 1;
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.view_null);
    }
}
