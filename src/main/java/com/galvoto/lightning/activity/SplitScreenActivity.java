/*
 * Builds one image from two photos placed either side by side or stacked. Photos come from a
 * device album grid or from the camera. onCreate binds the views and makes the photo area a square
 * as wide as the screen. It loads albums through PhotoUpAlbumHelper and fills the grid from the
 * album at bucketIndex. imageCode marks the active pane (0 or 1), and pane taps, grid taps, delete
 * and layout buttons all read it; setDelete and setNext keep the delete and next buttons in step
 * with which panes hold a drawable. Next draws both panes into bitmaps, joins and saves them, and
 * opens EditPictureActivity, whose result is passed back to this activity's caller with result
 * code 4.
 */
package com.galvoto.lightning.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.permission.e_2;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.AlbumsAdapter;
import com.galvoto.lightning.adapter.CameraPhotoAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.PhotoUpImageBucket;
import com.galvoto.lightning.bean.PhotoUpImageItem;
import com.galvoto.lightning.http.PhotoUpAlbumHelper;
import com.galvoto.lightning.photoview.PhotoView;
import com.galvoto.lightning.photoview.PhotoViewAttacher;
import com.galvoto.lightning.utils.FileUtil;
import com.galvoto.lightning.utils.ImageCompUtils;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 类的功能描述:拼接
 */

public class SplitScreenActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_split_screen_up_down, iv_split_screen_left_right, iv_delete;
    private ImageView iv_back;
    private ImageView iv_camera_right, iv_camera_left;
    private LinearLayout ll_open_photo_list;
    private TextView tv_next, tv_bucket;

    /**
     * Obtained as a shared helper in loadData; its album list arrives later through the
     * GetAlbumList callback.
     */
    private PhotoUpAlbumHelper photoUpAlbumHelper;

    /**
     * 整个RelativeLayout
     */
    private RelativeLayout rl_photo_album;

    /**
     * 相册标题RelativeLayout
     */
    private RelativeLayout rl_album_title;

    /**
     * 照相机左边布局RelativeLayout
     */
    private RelativeLayout rl_navigation;

    /**
     * EditPictureView图片区
     */
    private RelativeLayout rl_photo;
    /**
     * Frames around the two panes; their backgrounds are swapped to show which pane is active,
     * using img_line_* images for horizontal layout and img_line2_* for vertical, with suffix 0 on
     * the active one.
     */
    private RelativeLayout rl_picture_one, rl_picture_two;

    /**
     * 左边布局EditPictureView，左边布局LinearLayout
     */
    private LinearLayout ll_photo, ll_choose;

    /**
     * 相册LinearLayout
     */
    private LinearLayout ll_album;

    /**
     * 相册
     */
    private List<PhotoUpImageBucket> mlist;

    /**
     * 相册列表ListView,照片列表GridView
     */
    private ListView lv_album;
    /**
     * Shows mPhotoUpImageItemList through the CameraPhotoAdapter built in initData.
     */
    private GridView gv_photo;

    /**
     * 手指向上滑动的距离：rl_album_title的高度+ll_photo的高度
     */
    private int moveHeight;

    /**
     * Album position taken from the launching intent, default 0; if it is not below the album
     * count, the grid stays empty until an album is picked.
     */
    private int bucketIndex;
    /**
     * Side length of the square photo area and the basis of the pane bitmap sizes in
     * getViewBitmap.
     */
    private int screenWidth;

    /**
     * Directory under external storage for camera captures and the merged image; built with a
     * trailing separator.
     */
    private String path;

    /**
     * 照片保存路径
     */
    private List<String> bitmapUrl;

    /**
     * 指定活动返回的图片保存地址,
     */
    private String photoUrl;
    /**
     * Output file of the latest camera capture, shared by both panes and overwritten on each
     * capture; read back in onActivityResult for request codes 200 and 300.
     */
    private Uri storageUri;
    /**
     * Regenerated before each capture or save so every file name is new.
     */
    private UUID uuid;

    /**
     * 左右拖动的两张图片PhotoView
     */
    private PhotoView pv_picture_one, pv_picture_two;
    /**
     * Holds the animator last created by setTranslateAnimation, so a downward swipe can attach an
     * end listener to the animation it just started.
     */
    private ObjectAnimator yBouncer;
    private AlbumsAdapter mAlbumsAdapter;
    private CameraPhotoAdapter adapter;
    /**
     * Backing list of the grid; selection changes replace items at a position with new objects
     * instead of changing them in place.
     */
    private List<PhotoUpImageItem> mPhotoUpImageItemList = new ArrayList<>();
    /**
     * Active pane: 0 means pv_picture_one and 1 means pv_picture_two; only those two values are
     * assigned, starting at 0.
     */
    private int imageCode = 0;
    /**
     * Grid position of the highlighted item, or -1 when none; must be reset whenever the list is
     * refilled, because an old position would point into the new album.
     */
    private int lastIndex = -1;
    /**
     * Minimum vertical travel in pixels between down and up on rl_navigation to count as a swipe;
     * for example, down at y 400 and up at y 340 gives 60, which is over 50, so the panel slides
     * up.
     */
    private static final int FLING_MIN_DISTANCE = 50;

    /**
     * 滤镜后的图片地址
     */
    private List<String> bitmapFilterUrl;


    /**
     * The call order matters: initHeight reads layout params of views bound in initView;
     * loadData's callback uses adapters made in initData; bitmapUrl exists before tv_next can be
     * used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无title、全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_split_screen);
        bitmapUrl = new ArrayList<>();
        initIntent();
        initView();
        initHeight();
        initData();
        loadData();
        onItemAlbumClick();
        onItemPhotoClick();
        onTouchNavigation();
    }

    /**
     * The index is only used when the album list arrives in loadData.
     */
    private void initIntent() {
        bucketIndex = getIntent().getIntExtra("bucketIndex", 0);
    }

    /**
     * Binds views and wires click handlers. The pane listeners refer to rl_picture_one and
     * rl_picture_two, which are assigned further down; this works because the listeners run only
     * on a later tap.
     */
    private void initView() {
        rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
        tv_bucket = (TextView) findViewById(R.id.tv_bucket);
        iv_camera_left = (ImageView) findViewById(R.id.iv_camera_left);
        iv_camera_right = (ImageView) findViewById(R.id.iv_camera_right);
        rl_photo_album = (RelativeLayout) findViewById(R.id.rl_photo_album);
        rl_album_title = (RelativeLayout) findViewById(R.id.rl_album_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        pv_picture_one = (PhotoView) findViewById(R.id.pv_picture_one);
        // CENTER_CROP makes the picture fill its half of the square area, cutting off what
        // overflows.
        pv_picture_one.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pv_picture_one.setSplitScreenListener(true);
        pv_picture_one.setOnItemClickListener(new PhotoViewAttacher.OnItemClickListener() {
            @Override
            public void onItemClickListener() {
                // A tap on the pane that is already active and still empty opens the camera with
                // request 200; a tap on an inactive pane only selects it. For example, with
                // imageCode 1, tapping pane one opens nothing and sets imageCode to 0.
                if (imageCode == 0 && pv_picture_one.getDrawable() == null)
                    takePhoto(200);
                imageCode = 0;
                if (ll_choose.getOrientation() == LinearLayout.HORIZONTAL) {
                    rl_picture_one.setBackgroundResource(R.mipmap.img_line_0);
                    rl_picture_two.setBackgroundResource(R.mipmap.img_line_1);
                } else {
                    rl_picture_one.setBackgroundResource(R.mipmap.img_line2_0);
                    rl_picture_two.setBackgroundResource(R.mipmap.img_line2_1);
                }
                // The delete button follows whether the newly active pane holds an image.
                setDelete(pv_picture_one);
            }
        });
        pv_picture_two = (PhotoView) findViewById(R.id.pv_picture_two);
        pv_picture_two.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pv_picture_two.setSplitScreenListener(true);
        pv_picture_two.setOnItemClickListener(new PhotoViewAttacher.OnItemClickListener() {
            @Override
            public void onItemClickListener() {
                // Same rule as pane one, but the camera result comes back as request 300 and fills
                // pane two.
                if (imageCode == 1 && pv_picture_two.getDrawable() == null)
                    takePhoto(300);
                imageCode = 1;
                if (ll_choose.getOrientation() == LinearLayout.HORIZONTAL) {
                    rl_picture_one.setBackgroundResource(R.mipmap.img_line_1);
                    rl_picture_two.setBackgroundResource(R.mipmap.img_line_0);
                } else {
                    rl_picture_one.setBackgroundResource(R.mipmap.img_line2_1);
                    rl_picture_two.setBackgroundResource(R.mipmap.img_line2_0);
                }
                setDelete(pv_picture_two);
            }
        });
        rl_picture_one = (RelativeLayout) findViewById(R.id.rl_picture_one);
        rl_picture_two = (RelativeLayout) findViewById(R.id.rl_picture_two);
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        lv_album = (ListView) findViewById(R.id.lv_album);
        ll_album = (LinearLayout) findViewById(R.id.ll_album);
        ll_open_photo_list = (LinearLayout) findViewById(R.id.ll_open_photo_list);
        rl_navigation = (RelativeLayout) findViewById(R.id.rl_navigation);
        tv_next = (TextView) findViewById(R.id.tv_next);
        iv_split_screen_up_down = (ImageView) findViewById(R.id.iv_split_screen_up_down);
        iv_split_screen_left_right = (ImageView) findViewById(R.id.iv_split_screen_left_right);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_split_screen_up_down.setOnClickListener(this);
        iv_split_screen_left_right.setOnClickListener(this);
        ll_open_photo_list.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        // Next and delete start disabled; setNext and setDelete enable them once images are
        // present.
        tv_next.setClickable(false);
        iv_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_delete.setClickable(false);
        iv_camera_left.setOnClickListener(this);
        iv_camera_right.setOnClickListener(this);
    }

    /**
     * Sets the save directory, screen width and swipe distance, then makes rl_photo a screenWidth
     * by screenWidth square.
     */
    private void initHeight() {
        path = Environment.getExternalStorageDirectory().toString() + File.separator + "Again" + File.separator + "pic" + File.separator;
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Adds the declared heights of the album title and ll_photo, so both must be fixed sizes
        // in the layout; match_parent or wrap_content would yield negative constants here.
        moveHeight = rl_album_title.getLayoutParams().height + ll_photo.getLayoutParams().height;
        // The cast requires rl_photo's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_photo.getLayoutParams();
        layoutParams.height = screenWidth;
        layoutParams.width = screenWidth;
        rl_photo.setLayoutParams(layoutParams);
    }

    /**
     * Both adapters start out empty; loadData fills them once albums are loaded.
     */
    private void initData() {
        adapter = new CameraPhotoAdapter(this, mPhotoUpImageItemList, screenWidth);
        gv_photo.setAdapter(adapter);
        mAlbumsAdapter = new AlbumsAdapter(SplitScreenActivity.this);
        lv_album.setAdapter(mAlbumsAdapter);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The album callback is registered before execute, so the result has somewhere to go.
        photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
        photoUpAlbumHelper.init(this);
        photoUpAlbumHelper.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {
            @Override
            public void getAlbumList(List<PhotoUpImageBucket> list) {
                // Shows every album in the list panel, then copies only the images of the album at
                // bucketIndex into the grid and shows its name; the loop stops at the first match.
                mAlbumsAdapter.setArrayList(list);
                mAlbumsAdapter.notifyDataSetChanged();
                mlist = list;
                for (int i = 0; i < mlist.size(); i++) {
                    if (i == bucketIndex) {
                        mPhotoUpImageItemList.addAll(mlist.get(i).getImageList());
                        adapter.notifyDataSetChanged();
                        tv_bucket.setText(mlist.get(i).getBucketName());
                        break;
                    }
                }
            }
        });
        // Starts the album scan; results come back only through the callback set above.
        photoUpAlbumHelper.execute(false);
    }

    /**
     * 相册点击事件
     */
    private void onItemAlbumClick() {
        // Picking an album replaces the grid contents with that album's images, closes the album
        // panel and updates the title.
        lv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPhotoUpImageItemList.clear();
                lastIndex = -1;
                mPhotoUpImageItemList.addAll(mlist.get(position).getImageList());
                adapter.notifyDataSetChanged();
                ll_album.setVisibility(View.GONE);
                tv_bucket.setText(mlist.get(position).getBucketName());
            }
        });
    }

    /**
     * 照片点击事件
     */
    private void onItemPhotoClick() {
        // A grid tap moves the highlight to the tapped item, then loads its file into the active
        // pane and updates the buttons.
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Both branches put a new selected copy at the tapped position; the else branch
                // first unselects the item at lastIndex. Tapping the same item twice unselects and
                // then reselects it, so it stays highlighted.
                if (lastIndex == -1) {
                    PhotoUpImageItem photoUpImageItem = new PhotoUpImageItem();
                    photoUpImageItem.setSelected(true);
                    photoUpImageItem.setImagePath(mPhotoUpImageItemList.get(position).getImagePath());
                    mPhotoUpImageItemList.set(position, photoUpImageItem);
                    lastIndex = position;
                    adapter.notifyDataSetChanged();
                } else {
                    resetLastIndexView(gv_photo);
                    PhotoUpImageItem photoUpImageItem = new PhotoUpImageItem();
                    photoUpImageItem.setSelected(true);
                    photoUpImageItem.setImagePath(mPhotoUpImageItemList.get(position).getImagePath());
                    mPhotoUpImageItemList.set(position, photoUpImageItem);
                    lastIndex = position;
                    adapter.notifyDataSetChanged();
                }
                // The grid stores plain file paths, so a file scheme is added before
                // ImageCompUtils decodes it.
                photoUrl = "file://" + mPhotoUpImageItemList.get(position).getImagePath();
                Uri uri = Uri.parse(photoUrl);
                if (uri != null) {
                    // Only the active pane receives the image; a decode failure is printed and
                    // leaves the pane as it was.
                    if (imageCode == 0) {
                        try {
                            pv_picture_one.setImageBitmap(ImageCompUtils.getBitmapFormUri(uri));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        setDelete(pv_picture_one);
                    }
                    if (imageCode == 1) {
                        try {
                            pv_picture_two.setImageBitmap(ImageCompUtils.getBitmapFormUri(uri));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        setDelete(pv_picture_two);
                    }
                    // Runs after either pane changes, so next turns on only when both panes are
                    // filled.
                    setNext();
                }
            }
        });
    }

    /**
     * Puts an unselected copy of the item at lastIndex in its place; callers must ensure lastIndex
     * is not -1.
     */
    private void resetLastIndexView(AdapterView<?> arg0) {
        PhotoUpImageItem photoUpImageItem = new PhotoUpImageItem();
        photoUpImageItem.setSelected(false);
        photoUpImageItem.setImagePath(mPhotoUpImageItemList.get(lastIndex).getImagePath());
        mPhotoUpImageItemList.set(lastIndex, photoUpImageItem);
    }

    /**
     * 照相机左边布局点击事件
     */
    private void onTouchNavigation() {
        // Vertical swipes on rl_navigation slide the album panel rl_photo_album up by moveHeight
        // or back down.
        rl_navigation.setOnTouchListener(new View.OnTouchListener() {
            // Kept on the listener so the down position survives until the matching up event.
            public float startY;
            public float endY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        endY = event.getY();
                        // startY above endY means an upward swipe. The bottom margin is lowered at
                        // once, and the view is then animated from y 0 to -moveHeight.
                        if (startY - endY > FLING_MIN_DISTANCE) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_photo_album.getLayoutParams();
                            // The guard stops repeated upward swipes from shifting further; for
                            // example, with moveHeight 300 the margin goes from 0 to -300, and a
                            // second upward swipe is skipped.
                            if (layoutParams.bottomMargin != -moveHeight) {
                                layoutParams.bottomMargin -= moveHeight;
                                rl_photo_album.setLayoutParams(layoutParams);
                                setTranslateAnimation(rl_photo_album, 0, -moveHeight, 500);
                            }
                        } else if (endY - startY > FLING_MIN_DISTANCE) {
                            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_photo_album.getLayoutParams();
                            if (layoutParams.bottomMargin != 0) {
                                setTranslateAnimation(rl_photo_album, -moveHeight, 0, 500);
                                // yBouncer was just replaced by setTranslateAnimation, so this
                                // listener belongs to the animation started one line above.
                                yBouncer.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        layoutParams.bottomMargin += moveHeight;
                                        rl_photo_album.setLayoutParams(layoutParams);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                });
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the gesture coming to this view, so ACTION_UP
                // arrives after ACTION_DOWN.
                return true;
            }
        });
    }

    /**
     * 排列拍照跳转
     */
    private void takePhoto(final int code) {
        PermissionUtils.getInstant().requestPermission(SplitScreenActivity.this, new PermissionUtils.OnPermissionListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void successful() {
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                uuid = UUID.randomUUID();
                String fileName = uuid + ".jpg";
                storageUri = Uri.parse("file://" + path + "/" + fileName);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, storageUri);
                startActivityForResult(intent1, code);//启动照相活动
            }
        }, e_2.a.b);
    }

    /**
     * Dispatches the layout buttons, album toggle, next, back and delete by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches to side-by-side layout. Backgrounds follow the active pane, icons swap, and
            // both ll_choose and ll_photo turn horizontal; getViewBitmap reads ll_choose's
            // orientation to pick the join direction.
            case R.id.iv_split_screen_left_right:
                if (imageCode == 0) {
                    rl_picture_one.setBackgroundResource(R.mipmap.img_line_0);
                    rl_picture_two.setBackgroundResource(R.mipmap.img_line_1);
                    setDelete(pv_picture_one);
                } else {
                    rl_picture_one.setBackgroundResource(R.mipmap.img_line_1);
                    rl_picture_two.setBackgroundResource(R.mipmap.img_line_0);
                    setDelete(pv_picture_two);
                }
                iv_split_screen_up_down.setImageResource(R.mipmap.ic_up_dowm_1);
                iv_split_screen_left_right.setImageResource(R.mipmap.ic_left_right_0);
                ll_choose.setOrientation(LinearLayout.HORIZONTAL);
                ll_photo.setOrientation(LinearLayout.HORIZONTAL);
                break;
            // Stacked layout, mirroring the side-by-side case with the img_line2_* backgrounds.
            case R.id.iv_split_screen_up_down:
                if (imageCode == 0) {
                    rl_picture_one.setBackgroundResource(R.mipmap.img_line2_0);
                    rl_picture_two.setBackgroundResource(R.mipmap.img_line2_1);
                    setDelete(pv_picture_one);
                } else {
                    rl_picture_one.setBackgroundResource(R.mipmap.img_line2_1);
                    rl_picture_two.setBackgroundResource(R.mipmap.img_line2_0);
                    setDelete(pv_picture_two);
                }
                iv_split_screen_up_down.setImageResource(R.mipmap.ic_up_dowm_0);
                iv_split_screen_left_right.setImageResource(R.mipmap.ic_left_right_1);
                ll_choose.setOrientation(LinearLayout.VERTICAL);
                ll_photo.setOrientation(LinearLayout.VERTICAL);
                break;
            // Shows or hides the album list panel.
            case R.id.ll_open_photo_list:
                if (ll_album.getVisibility() == View.GONE)
                    ll_album.setVisibility(View.VISIBLE);
                else
                    ll_album.setVisibility(View.GONE);
                break;
            // Reachable only once setNext has made the button clickable, which needs both panes
            // filled. Saves the joined image as JPEG at quality 40 in path and passes that single
            // file URI to EditPictureActivity with bitmapCode 2 and request 2.
            case R.id.tv_next:
                // Cleared so the list holds only the image saved by this tap.
                bitmapUrl.clear();
                Bitmap bitmap = getViewBitmap(pv_picture_one, pv_picture_two);
                uuid = UUID.randomUUID();
                String fileName = uuid + ".jpg";
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                FileUtil.byte2File(baos.toByteArray(), path, fileName);
                bitmapUrl.add("file://" + path + "/" + fileName);
                Intent intent = new Intent(SplitScreenActivity.this, EditPictureActivity.class);
                intent.putExtra("bitmapUrl", (Serializable) bitmapUrl);
                intent.putExtra("bitmapCode", 2);
                startActivityForResult(intent, 2);
                break;
            case R.id.iv_back:
                finish();
                break;
            // Clears the active pane, then refreshes delete and next to match.
            case R.id.iv_delete:
                if (imageCode == 0) {
                    pv_picture_one.setImageDrawable(null);
                    setDelete(pv_picture_one);
                } else {
                    pv_picture_two.setImageDrawable(null);
                    setDelete(pv_picture_two);
                }
                setNext();
                break;
        }
    }

    /**
     * Canceled results are ignored. Requests 200 and 300 load the captured file from storageUri
     * into pane one or two. Request 2 returns the edited file list to this activity's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 200:
                    try {
                        if (storageUri != null) {
                            pv_picture_one.setImageBitmap(ImageCompUtils.getBitmapFormUri(storageUri));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setDelete(pv_picture_one);
                    setNext();
                    break;
                case 300:
                    try {
                        if (storageUri != null) {
                            pv_picture_two.setImageBitmap(ImageCompUtils.getBitmapFormUri(storageUri));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setDelete(pv_picture_two);
                    setNext();
                    break;
                case 2:
                    // The intent here only carries bitmapFilterUrl back through setResult with
                    // code 4; the activity then closes.
                    bitmapFilterUrl = (List<String>) data.getSerializableExtra("bitmapFilterUrl");
                    Intent intent = new Intent(SplitScreenActivity.this, CustomCameraActivity.class);
                    intent.putExtra("bitmapFilterUrl", (Serializable) bitmapFilterUrl);
                    setResult(4, intent);
                    finish();
                    break;
            }
        }
        // The superclass is called for every result, including canceled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断是否有完成键显示
     */
    private void setNext() {
        if (pv_picture_one != null && pv_picture_one.getDrawable() != null && pv_picture_two != null && pv_picture_two.getDrawable() != null) {
            tv_next.setClickable(true);
            tv_next.setTextColor(Color.parseColor("#00ddcc"));
        } else {
            tv_next.setClickable(false);
            tv_next.setTextColor(Color.parseColor("#5500ddcc"));
        }
    }

    /**
     * 判断是否有删除键显示
     */
    private void setDelete(PhotoView pv) {
        if (pv != null && pv.getDrawable() != null) {
            iv_delete.setClickable(true);
            iv_delete.setImageResource(R.mipmap.bt_delete_camera2_0);
        } else {
            iv_delete.setClickable(false);
            iv_delete.setImageResource(R.mipmap.bt_delete_camera2_1);
        }
    }

    /**
     * 对两个图片进行左右或者上下拼接
     */
    private Bitmap getViewBitmap(PhotoView pvOne, PhotoView pvTwo) {
        Bitmap viewBitmap;
        if (ll_choose.getOrientation() == LinearLayout.HORIZONTAL) {
            Bitmap bitmap = Bitmap.createBitmap(screenWidth / 2, screenWidth, Bitmap.Config.RGB_565);
            pvOne.draw(new Canvas(bitmap));
            Bitmap bitmap1 = Bitmap.createBitmap(screenWidth / 2, screenWidth, Bitmap.Config.RGB_565);
            pvTwo.draw(new Canvas(bitmap1));
            viewBitmap = Utils.add2Bitmap(bitmap, bitmap1);
        } else {
            Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenWidth / 2, Bitmap.Config.RGB_565);
            pvOne.draw(new Canvas(bitmap));
            int width1 = bitmap.getWidth();
            Bitmap bitmap1 = Bitmap.createBitmap(screenWidth, screenWidth / 2, Bitmap.Config.RGB_565);
            pvTwo.draw(new Canvas(bitmap1));
            int width2 = bitmap1.getWidth();
            viewBitmap = Utils.addBitmap(bitmap, bitmap1);
        }
        return viewBitmap;
    }

    /**
     * 相册上下移动动画
     */
    public void setTranslateAnimation(View view, int startY, int endY, int duration) {
        yBouncer = ObjectAnimator.ofFloat(view, "y", startY, endY);
        yBouncer.setDuration(duration);
        yBouncer.start();
    }
}
