/*
 * Lets the user browse the device's photo buckets, preview one picture in a square zoomable view,
 * mark one or several pictures, and pass cropped snapshots of the preview on for editing.
 * onActivityCreated wires the views, reads the user level, then asks PhotoUpAlbumHelper for
 * buckets, whose callback fills mPhotoUpImageItemList, the list behind the grid. Grid clicks and
 * the adapter's choose callbacks swap list items for fresh PhotoUpImageItem copies carrying
 * selected and moreSelected flags, and keep chooseCount in step. setAddPictureUrl snapshots the
 * preview into map by grid position, and tv_next hands map to CompressPhotoUtils and then to
 * EditPictureActivity. lastIndex, chooseCount, isMorePicture and map are shared by every handler
 * and have to change together.
 */
package com.galvoto.lightning.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.EditPictureActivity;
import com.galvoto.lightning.activity.NewDynamicActivity;
import com.galvoto.lightning.activity.SplitScreenActivity;
import com.galvoto.lightning.adapter.AlbumsAdapter;
import com.galvoto.lightning.adapter.CameraPhotoAdapter;
import com.galvoto.lightning.bean.PhotoUpImageBucket;
import com.galvoto.lightning.bean.PhotoUpImageItem;
import com.galvoto.lightning.bean.PictureScaleBean;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.dialog.PhotoLoadingDialog;
import com.galvoto.lightning.http.PhotoUpAlbumHelper;
import com.galvoto.lightning.photoview.PhotoView;
import com.galvoto.lightning.photoview.PhotoViewAttacher;
import com.galvoto.lightning.utils.CompressPhotoUtils;
import com.galvoto.lightning.utils.ImageCompUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The views are found through the host activity after it is created, and all selection state lives
 * in fields. When isMorePicture is true, map holds at most one snapshot and no item is counted.
 * When it is false, every item flagged moreSelected is counted in chooseCount.
 */
public class PhotoAlbumFragment extends Fragment implements View.OnClickListener {
    private TextView tv_back, tv_next, tv_open_photo_list;
    private RelativeLayout rl_photo_album, rl_album_title, rl_photo, rl_navigation;
    private PhotoView pv_picture;
    private ImageView iv_original, iv_left_right, iv_open_photo_picture, iv_more_picture;
    private GridView gv_photo;
    private ListView lv_album;
    private LinearLayout ll_album;
    private PhotoUpAlbumHelper photoUpAlbumHelper;
    /**
     * Buckets delivered by the album helper, in the order the helper returned them; bucketIndex
     * indexes into this list.
     */
    private List<PhotoUpImageBucket> mlist;
    /**
     * Backing list of the grid, handed to CameraPhotoAdapter. Items are replaced with new objects
     * rather than changed in place, so the objects still held by mPhotoUpList keep their original
     * flags.
     */
    private List<PhotoUpImageItem> mPhotoUpImageItemList;
    private AlbumsAdapter mAlbumsAdapter;
    private CameraPhotoAdapter adapter;
    /**
     * The most recent animator made by setTranslateAnimation; the swipe-down branch attaches its
     * end listener to it straight after creation.
     */
    private ObjectAnimator yBouncer;

    /**
     * Screen width in pixels; used as both sides of the square preview and passed to the grid
     * adapter.
     */
    private int screenWidth;
    /**
     * Distance in pixels that rl_photo_album slides up or down when the navigation bar is swiped.
     */
    private int moveHeight;
    private String photoUrl;
    /**
     * Position in mlist of the bucket shown in the grid; also sent to SplitScreenActivity.
     */
    private int bucketIndex;
    /**
     * Grid position whose picture is in the preview, or -1 before any bucket has loaded.
     */
    private int lastIndex = -1;
    private float mScale;
    /**
     * Users below level 10 may hold at most 3 pictures in total (chooseCount plus count); others
     * may hold 9.
     */
    private int myLevel;

    /**
     * Minimum vertical travel in pixels between finger down and finger up for a swipe on the
     * navigation bar to count.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    /**
     * Output folder passed to CompressPhotoUtils.
     */
    private String path;
    /**
     * Unmodified image list of the current bucket; setClearChoose rebuilds the grid from it to
     * drop every flag.
     */
    private List<PhotoUpImageItem> mPhotoUpList;
    /**
     * true means single-picture mode and false means multi-picture mode, judged by how
     * setChooseMorePicture and setAddPictureUrl branch on it.
     */
    private boolean isMorePicture = true;
    private PhotoLoadingDialog loadingDialog;

    private List<String> bitmapUrl;
    private List<String> bitmapFilterUrl;
    /**
     * Grid position to snapshot of the preview. A LinkedHashMap iterates in insertion order, and
     * writing the same key again replaces the earlier snapshot.
     */
    private LinkedHashMap<Integer, PictureScaleBean> map = new LinkedHashMap<>();
    /**
     * Number of items marked in the current bucket; shown on tv_next and added to count for the
     * limit checks.
     */
    private int chooseCount = 0;
    /**
     * Read from the "count" argument and added to chooseCount in every limit check; it stays 0
     * when no arguments are set.
     */
    private int count;
    private static final String TAG = "PhotoAlbumFragment";

    public PhotoAlbumFragment() {
        // Created here so that initData can hand the list to the adapter before any bucket data
        // arrives.
        mPhotoUpImageItemList = new ArrayList<>();
        bitmapUrl = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_album, null);
        return view;
    }

    /**
     * Order matters here. initView must run first, because initHeight reads the square size it
     * sets and initData needs gv_photo and screenWidth. initData must come before loadData,
     * because the load callback calls adapter.notifyDataSetChanged.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing.
            count = bundle.getInt("count");
        }
        initView();
        initUserdb();
        initHeight();
        initData();
        loadData();
        onItemAlbumClick();
        onItemPhotoClick();
        onTouchNavigation();
    }

    /**
     * 获取当前用户的等级
     */
    private void initUserdb() {
        // The stored "Level" value is converted to text and parsed; Integer.parseInt throws
        // NumberFormatException if it is not a whole number.
        UserDB userDB = new UserDB(getActivity(), "Profile");
        String level = userDB.find("Level").toString();
        myLevel = Integer.parseInt(level);
        getActivity().getWindowManager();
    }

    private void initView() {
        // Looked up on the activity rather than on the inflated fragment view, which works because
        // the fragment view is attached to the activity by onActivityCreated.
        tv_back = ((TextView) getActivity().findViewById(R.id.tv_back));
        rl_photo_album = ((RelativeLayout) getActivity().findViewById(R.id.rl_photo_album));
        rl_album_title = ((RelativeLayout) getActivity().findViewById(R.id.rl_album_title));
        rl_photo = ((RelativeLayout) getActivity().findViewById(R.id.rl_photo));
        pv_picture = ((PhotoView) getActivity().findViewById(R.id.pv_picture));
        pv_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_original = ((ImageView) getActivity().findViewById(R.id.iv_original));
        iv_left_right = ((ImageView) getActivity().findViewById(R.id.iv_left_right));
        gv_photo = ((GridView) getActivity().findViewById(R.id.gv_photo));
        lv_album = ((ListView) getActivity().findViewById(R.id.lv_album));
        ll_album = ((LinearLayout) getActivity().findViewById(R.id.ll_album));
        tv_open_photo_list = ((TextView) getActivity().findViewById(R.id.tv_open_photo_list));
        iv_open_photo_picture = ((ImageView) getActivity().findViewById(R.id.iv_open_photo_picture));
        rl_navigation = ((RelativeLayout) getActivity().findViewById(R.id.rl_navigation));
        tv_next = ((TextView) getActivity().findViewById(R.id.tv_next));
        iv_more_picture = ((ImageView) getActivity().findViewById(R.id.iv_more_picture));

        iv_original.setOnClickListener(this);
        tv_open_photo_list.setOnClickListener(this);
        iv_open_photo_picture.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        iv_left_right.setOnClickListener(this);
        iv_more_picture.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Makes rl_photo a square of screenWidth by screenWidth. The cast requires rl_photo's
        // parent to be a LinearLayout, otherwise it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_photo.getLayoutParams();
        params.height = screenWidth;
        params.width = screenWidth;
        rl_photo.setLayoutParams(params);
    }

    /**
     * 初始化拖动高度
     */
    private void initHeight() {
        path = Environment.getExternalStorageDirectory().toString() + File.separator + "Again" + File.separator + "pic" + File.separator;
        // Sums layout heights, so it must run after initView has set rl_photo's height. For
        // example, a title of 120, a photo of 1080 and navigation of 96 give a moveHeight of 1104
        // px.
        moveHeight = rl_album_title.getLayoutParams().height + rl_photo.getLayoutParams().height - rl_navigation.getLayoutParams().height;
    }

    private void initData() {
        // The adapter gets the same list instance that the loaders and click handlers mutate, so
        // each mutation is followed by notifyDataSetChanged.
        adapter = new CameraPhotoAdapter(getActivity(), mPhotoUpImageItemList, screenWidth);
        gv_photo.setAdapter(adapter);
        mAlbumsAdapter = new AlbumsAdapter(getActivity());
        lv_album.setAdapter(mAlbumsAdapter);

        adapter.setOnClickChooseListener(new CameraPhotoAdapter.OnClickChooseListener() {
            @Override
            public void OnCancelChooseListener(int position) {
                setDeletePictureUrl(position);
                // The copy keeps the path and the preview flag but drops the mark, and the counter
                // and label go down by one.
                PhotoUpImageItem photoUpImageItem = new PhotoUpImageItem();
                photoUpImageItem.setImagePath(mPhotoUpImageItemList.get(position).getImagePath());
                photoUpImageItem.setSelected(mPhotoUpImageItemList.get(position).isSelected());
                photoUpImageItem.setMoreSelected(false);
                chooseCount -= 1;
                setChooseCount(chooseCount);
                mPhotoUpImageItemList.set(position, photoUpImageItem);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnSureChooseListener(int position) {
                // Limit check before marking. For example, at level 5 with count 1 and chooseCount
                // 2, the total is 3, so the toast is shown and nothing changes.
                if (myLevel < 10) {
                    if (chooseCount + count >= 3) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.need_to_reach_levels), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (chooseCount + count >= 9) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.choose_up_to_nine_photos), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Mode 0 clears the preview flag on the item currently previewed and snapshots the
                // preview into map. This happens before the new picture replaces it, so the
                // snapshot shows the old picture.
                resetLastIndexView(0);
                // The tapped item becomes both previewed and marked, and lastIndex moves to it.
                PhotoUpImageItem photoUpImageItem = new PhotoUpImageItem();
                photoUpImageItem.setImagePath(mPhotoUpImageItemList.get(position).getImagePath());
                photoUpImageItem.setSelected(true);
                photoUpImageItem.setMoreSelected(true);
                chooseCount += 1;
                setChooseCount(chooseCount);
                mPhotoUpImageItemList.set(position, photoUpImageItem);
                lastIndex = position;
                adapter.notifyDataSetChanged();
                // Loads the tapped picture into the preview. On IOException the trace is printed
                // and the previous image stays shown.
                photoUrl = "file://" + mPhotoUpImageItemList.get(position).getImagePath();
                Uri uri = Uri.parse(photoUrl);
                try {
                    Bitmap bitmap = ImageCompUtils.getBitmapFormUri(uri);
                    pv_picture.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Zero shows the plain label. Otherwise the count is appended in full-width parentheses, so 2
     * gives the label followed by "（2）".
     */
    private void setChooseCount(int chooseCount) {
        if (chooseCount == 0) {
            tv_next.setText(getResources().getText(R.string.tv_continue));
        } else {
            tv_next.setText(getResources().getText(R.string.tv_continue) + "（" + chooseCount + "）");
        }
    }

    private void loadData() {
        // The helper is a shared instance; the listener must be set before execute starts the
        // load.
        photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
        photoUpAlbumHelper.init(getActivity());
        photoUpAlbumHelper.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {
            @Override
            public void getAlbumList(List<PhotoUpImageBucket> list) {
                // An empty result leaves the grid empty and lastIndex at -1.
                if (list.size() != 0) {
                    mAlbumsAdapter.setArrayList(list);
                    mAlbumsAdapter.notifyDataSetChanged();
                    mlist = list;
                    for (int i = 0; i < mlist.size(); i++) {
                        // Prefers the bucket named exactly "Camera". Its first image is previewed
                        // and the loop returns after the first match.
                        if (mlist.get(i).getBucketName().equals("Camera")) {
                            bucketIndex = i;
                            photoUrl = "file://" + mlist.get(i).getImageList().get(0).getImagePath();
                            Uri uri = Uri.parse(photoUrl);
                            try {
                                Bitmap bitmap = ImageCompUtils.getBitmapFormUri(uri);
                                pv_picture.setImageBitmap(bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            mPhotoUpList = mlist.get(i).getImageList();
                            // Appends references to the bucket's items, then replaces position 0
                            // with a copy flagged selected, so the original object in mPhotoUpList
                            // keeps its flags.
                            mPhotoUpImageItemList.addAll(mPhotoUpList);
                            PhotoUpImageItem photoUpImageItem = new PhotoUpImageItem();
                            photoUpImageItem.setSelected(true);
                            photoUpImageItem.setImagePath(mPhotoUpImageItemList.get(0).getImagePath());
                            mPhotoUpImageItemList.set(0, photoUpImageItem);
                            lastIndex = 0;
                            adapter.notifyDataSetChanged();
                            tv_open_photo_list.setText(mlist.get(i).getBucketName());
                            return;
                        }
                    }
                    // No bucket is named "Camera", so the first bucket is shown the same way.
                    bucketIndex = 0;
                    photoUrl = "file://" + mlist.get(0).getImageList().get(0).getImagePath();
                    Uri uri = Uri.parse(photoUrl);
                    try {
                        Bitmap bitmap = ImageCompUtils.getBitmapFormUri(uri);
                        pv_picture.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mPhotoUpList = mlist.get(0).getImageList();
                    mPhotoUpImageItemList.addAll(mPhotoUpList);
                    PhotoUpImageItem photoUpImageItem = new PhotoUpImageItem();
                    photoUpImageItem.setSelected(true);
                    photoUpImageItem.setImagePath(mPhotoUpImageItemList.get(0).getImagePath());
                    mPhotoUpImageItemList.set(0, photoUpImageItem);
                    lastIndex = 0;
                    adapter.notifyDataSetChanged();
                    tv_open_photo_list.setText(mlist.get(0).getBucketName());
                }
            }
        });
        photoUpAlbumHelper.execute(false);
    }

    /**
     * Choosing an album. Tapping the current bucket only closes the list. Tapping another one
     * drops all snapshots and counts, loads that bucket, and previews its first image.
     */
    private void onItemAlbumClick() {
        lv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bucketIndex != position) {
                    map.clear();
                    // chooseCount is zeroed before setChooseMorePicture(0) below, so in multi mode
                    // the increment it makes leaves the new bucket at a count of 1 when item 0 was
                    // not already marked.
                    bucketIndex = position;
                    mPhotoUpImageItemList.clear();
                    photoUrl = "file://" + mlist.get(position).getImageList().get(0).getImagePath();
                    Uri uri = Uri.parse(photoUrl);
                    try {
                        Bitmap bitmap = ImageCompUtils.getBitmapFormUri(uri);
                        pv_picture.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mPhotoUpList = mlist.get(position).getImageList();
                    mPhotoUpImageItemList.addAll(mPhotoUpList);
                    ll_album.setVisibility(View.GONE);
                    lastIndex = 0;
                    chooseCount = 0;
                    setChooseMorePicture(0);
                    adapter.notifyDataSetChanged();
                    tv_open_photo_list.setText(mlist.get(position).getBucketName());
                    // Turns the arrow back to 0 degrees to match the closed list.
                    iv_open_photo_picture.animate().setDuration(500).rotation(0).start();
                } else {
                    ll_album.setVisibility(View.GONE);
                    iv_open_photo_picture.animate().setDuration(500).rotation(0).start();
                }
            }
        });
    }

    /**
     * Grid tap. It moves the preview to the tapped picture and, in multi mode, marks it. The limit
     * checks run first.
     */
    private void onItemPhotoClick() {
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Below level 10 the limit blocks every tap, including taps on pictures already
                // marked.
                if (myLevel < 10) {
                    if (chooseCount + count >= 3) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.need_to_reach_levels), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (chooseCount + count >= 9) {
                        // At level 10 or above, once the limit is reached only an already marked
                        // picture may be previewed. For example, with count 0 and chooseCount 9,
                        // tapping a marked item moves the preview without changing the count.
                        if (!mPhotoUpImageItemList.get(position).isMoreSelected()) {
                            Toast.makeText(getActivity(), getResources().getText(R.string.choose_up_to_nine_photos), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // Mode 1 releases the previous preview item and snapshots it, and that
                            // must happen before setChooseMorePicture flags the tapped one.
                            resetLastIndexView(1);
                            setChooseMorePicture(position);
                            lastIndex = position;
                            adapter.notifyDataSetChanged();
                            photoUrl = "file://" + mPhotoUpImageItemList.get(position).getImagePath();
                            Uri uri = Uri.parse(photoUrl);
                            try {
                                Bitmap bitmap = ImageCompUtils.getBitmapFormUri(uri);
                                pv_picture.setImageBitmap(bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                }

                // With no previous preview there is nothing to reset; resetLastIndexView would
                // index position -1.
                if (lastIndex == -1) {
                    setChooseMorePicture(position);
                    lastIndex = position;
                    adapter.notifyDataSetChanged();
                } else {
                    resetLastIndexView(1);
                    setChooseMorePicture(position);
                    lastIndex = position;
                    adapter.notifyDataSetChanged();
                }
                // The preview image is swapped only after the flags are updated, so any snapshot
                // taken above shows the old picture.
                photoUrl = "file://" + mPhotoUpImageItemList.get(position).getImagePath();
                Uri uri = Uri.parse(photoUrl);
                try {
                    Bitmap bitmap = ImageCompUtils.getBitmapFormUri(uri);
                    pv_picture.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 复位上一次点击后的显示
     *
     * @param position
     */
    private void resetLastIndexView(int position) {
        PhotoUpImageItem photoUpImageItem = new PhotoUpImageItem();
        photoUpImageItem.setImagePath(mPhotoUpImageItemList.get(lastIndex).getImagePath());
        if (position == 1) {
            // The previous item still shows as previewed. It loses that flag, keeps its mark, and
            // is snapshotted; in multi mode the snapshot is kept only if it is marked.
            if (mPhotoUpImageItemList.get(lastIndex).isSelected()) {
                photoUpImageItem.setSelected(false);
                photoUpImageItem.setMoreSelected(mPhotoUpImageItemList.get(lastIndex).isMoreSelected());
                setAddPictureUrl(lastIndex);
            } else {
                // The previous item no longer shows as previewed. In single mode the count goes
                // down; in multi mode the item is marked, counted and snapshotted.
                if (isMorePicture) {
                    photoUpImageItem.setSelected(false);
                    photoUpImageItem.setMoreSelected(false);
                    chooseCount -= 1;
                    setChooseCount(chooseCount);
                } else {
                    photoUpImageItem.setSelected(false);
                    photoUpImageItem.setMoreSelected(true);
                    chooseCount += 1;
                    setChooseCount(chooseCount);
                    setAddPictureUrl(lastIndex);
                }
            }
        } else if (position == 0) {
            // Mode 0 always clears the preview flag, keeps the mark and snapshots.
            photoUpImageItem.setSelected(false);
            photoUpImageItem.setMoreSelected(mPhotoUpImageItemList.get(lastIndex).isMoreSelected());
            setAddPictureUrl(lastIndex);
        } else {
            photoUpImageItem.setSelected(mPhotoUpImageItemList.get(lastIndex).isSelected());
            photoUpImageItem.setMoreSelected(mPhotoUpImageItemList.get(lastIndex).isMoreSelected());
        }
        mPhotoUpImageItemList.set(lastIndex, photoUpImageItem);
    }

    /**
     * A vertical swipe on the navigation bar slides the whole album panel. Returning true consumes
     * ACTION_DOWN, which Android requires for ACTION_UP to be delivered to this listener.
     */
    private void onTouchNavigation() {
        rl_navigation.setOnTouchListener(new View.OnTouchListener() {
            /**
             * 手指抬起屏幕的Y坐标
             */
            public float endY;

            /**
             * 手指落下屏幕的Y坐标
             */
            public float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        endY = event.getY();
                        // Swipe up. Unless the panel is already raised, bottomMargin drops by
                        // moveHeight and y animates from 0 to -moveHeight. For example, with
                        // moveHeight 1104 the margin goes from 0 to -1104.
                        if (startY - endY > FLING_MIN_DISTANCE) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl_photo_album.getLayoutParams();
                            if (params.bottomMargin != -moveHeight) {
                                params.bottomMargin = params.bottomMargin - moveHeight;
                                rl_photo_album.setLayoutParams(params);
                                setTranslateAnimation(rl_photo_album, 0, -moveHeight, 500);
                            }
                        } else if (endY - startY > FLING_MIN_DISTANCE) {
                            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl_photo_album.getLayoutParams();
                            if (params.bottomMargin != 0) {
                                setTranslateAnimation(rl_photo_album, -moveHeight, 0, 500);
                                yBouncer.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        params.bottomMargin = params.bottomMargin + moveHeight;
                                        rl_photo_album.setLayoutParams(params);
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
                }
                return true;
            }
        });
    }

    /**
     * 选择多张照片
     *
     * @param position
     */
    private void setChooseMorePicture(int position) {
        PhotoUpImageItem photoUpImageItem = new PhotoUpImageItem();
        photoUpImageItem.setImagePath(mPhotoUpImageItemList.get(position).getImagePath());
        photoUpImageItem.setSelected(true);

        if (!isMorePicture) {
            photoUpImageItem.setMoreSelected(true);
            if (!mPhotoUpImageItemList.get(position).isMoreSelected()) {
                chooseCount += 1;
                setChooseCount(chooseCount);
            }
        } else {
            photoUpImageItem.setMoreSelected(false);
        }
        mPhotoUpImageItemList.set(position, photoUpImageItem);
    }

    /**
     * 选择多张照片
     *
     * @param position
     */
    private void setChooseMoreLastPicture(int position) {
        PhotoUpImageItem photoUpImageItem = new PhotoUpImageItem();
        photoUpImageItem.setImagePath(mPhotoUpImageItemList.get(position).getImagePath());
        photoUpImageItem.setSelected(true);

        if (!isMorePicture) {
            photoUpImageItem.setMoreSelected(true);
            chooseCount += 1;
            setChooseCount(chooseCount);
        } else {
            photoUpImageItem.setMoreSelected(false);
            chooseCount -= 1;
            setChooseCount(chooseCount);
        }
        mPhotoUpImageItemList.set(position, photoUpImageItem);
    }

    /**
     * 清除之前选择的
     */
    private void setClearChoose() {
        mPhotoUpImageItemList.clear();
        mPhotoUpImageItemList.addAll(mPhotoUpList);
        setChooseMorePicture(lastIndex);
        chooseCount = 0;
        setChooseCount(chooseCount);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_original:

                // Toggles zoom. At or above PhotoViewAttacher.mNowScale it animates to mMinScale;
                // between mMinScale and mNowScale it animates to mNowScale; below mMinScale it
                // does nothing.
                mScale = pv_picture.getScale();

                if (mScale >= PhotoViewAttacher.mNowScale) {
                    pv_picture.setScale(PhotoViewAttacher.mMinScale, true);
                } else if (mScale < PhotoViewAttacher.mNowScale && mScale >= PhotoViewAttacher.mMinScale) {
                    pv_picture.setScale(PhotoViewAttacher.mNowScale, true);
                }

                break;
            case R.id.iv_left_right:
                Intent intent_left = new Intent(getActivity(), SplitScreenActivity.class);
                intent_left.putExtra("bucketIndex", bucketIndex);
                startActivityForResult(intent_left, 2);
                break;
            case R.id.tv_open_photo_list:
            case R.id.iv_open_photo_picture:
                if (ll_album.getVisibility() == View.GONE) {
                    ll_album.setVisibility(View.VISIBLE);
                    iv_open_photo_picture.animate().setDuration(500).rotation(180).start();
                } else {
                    ll_album.setVisibility(View.GONE);
                    iv_open_photo_picture.animate().setDuration(500).rotation(0).start();
                }
                break;
            // Switching to multi mode clears every flag and snapshot, then
            // setChooseMoreLastPicture marks the previewed picture, leaving chooseCount at 1.
            // Switching back to single mode clears everything and leaves the count at 0.
            case R.id.iv_more_picture:
                if (isMorePicture) {
                    iv_more_picture.setImageResource(R.mipmap.bt_more_pic_0);
                    isMorePicture = !isMorePicture;
                    adapter.setMorePicture(isMorePicture);
                    setClearChoose();
                    map.clear();
                    setChooseMoreLastPicture(lastIndex);
                    adapter.notifyDataSetChanged();
                } else {
                    iv_more_picture.setImageResource(R.mipmap.bt_more_pic_1);
                    isMorePicture = !isMorePicture;
                    adapter.setMorePicture(isMorePicture);
                    setClearChoose();
                    adapter.notifyDataSetChanged();
                    map.clear();
                }

                break;
            case R.id.tv_back:
                getActivity().finish();
                break;
            case R.id.tv_next:
                // Snapshots the picture on screen first so it is included: always in single mode,
                // and in multi mode only if it is marked. The callback then opens
                // EditPictureActivity with request code 1.
                setAddPictureUrl(lastIndex);
                bitmapUrl.clear();
                loadDialog();
                CompressPhotoUtils compressPhotoUtils = new CompressPhotoUtils();
                compressPhotoUtils.CompressPhoto(getActivity(), map, bitmapUrl, path, new CompressPhotoUtils.CompressCallBack() {
                    @Override
                    public void success(List<String> bitmapUrl) {
                        loadDismiss();
                        int code = 1;
                        Intent intent = new Intent(getActivity(), EditPictureActivity.class);
                        intent.putExtra("bitmapUrl", (Serializable) bitmapUrl);
                        intent.putExtra("bitmapCode", code);
                        startActivityForResult(intent, 1);
                    }
                });
                break;
        }
    }

    /**
     * Each call creates a new dialog; loadDismiss closes only the one stored last.
     */
    public void loadDialog() {
        loadingDialog = new PhotoLoadingDialog(getActivity(), R.style.MyFullscreenDialog_transparent);
        loadingDialog.show();
    }

    public void loadDismiss() {
        // Does nothing when no dialog was created or it is already hidden.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Recycles the bitmap only if it exists and is not yet recycled, then asks the VM to collect
     * garbage.
     */
    private void gc(Bitmap bitmap) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        System.gc();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1 (editing) and 2 (split screen) are handled the same way. With result code 4,
        // the returned bitmapFilterUrl list is passed to the host activity as its own result 4 and
        // the activity finishes. Any other result is ignored.
        if (requestCode == 1 && resultCode == 4) {
            bitmapFilterUrl = (List<String>) data.getSerializableExtra("bitmapFilterUrl");
            Intent intent = new Intent(getActivity(), NewDynamicActivity.class);
            intent.putExtra("bitmapFilterUrl", (Serializable) bitmapFilterUrl);
            getActivity().setResult(4, intent);
            getActivity().finish();
        }
        if (requestCode == 2 && resultCode == 4) {
            bitmapFilterUrl = (List<String>) data.getSerializableExtra("bitmapFilterUrl");
            Intent intent = new Intent(getActivity(), NewDynamicActivity.class);
            intent.putExtra("bitmapFilterUrl", (Serializable) bitmapFilterUrl);
            getActivity().setResult(4, intent);
            getActivity().finish();
        }
    }

    /**
     * 设置加入到集合中的图片路径
     *
     * @param position
     */
    private void setAddPictureUrl(int position) {
        if (!isMorePicture) {
            if (mPhotoUpImageItemList.get(position).isMoreSelected()) {
                Bitmap bitmap = getViewBitmap(pv_picture);
                map.put(position, new PictureScaleBean(position, "file://" + mPhotoUpImageItemList.get(position).getImagePath(), PhotoViewAttacher.mNowScale, pv_picture.getScale(), bitmap));
            }
        } else {
            map.clear();
            Bitmap bitmap = getViewBitmap(pv_picture);
            map.put(position, new PictureScaleBean(position, "file://" + mPhotoUpImageItemList.get(position).getImagePath(), PhotoViewAttacher.mNowScale, pv_picture.getScale(), bitmap));
        }
    }

    /**
     * 取消选择图片
     *
     * @param position
     */
    private void setDeletePictureUrl(int position) {
        // Only marked items can have a snapshot. If none was stored, map.get returns null and the
        // resulting exception is swallowed, leaving map unchanged.
        if (mPhotoUpImageItemList.get(position).isMoreSelected()) {
            try
            {
                map.get(position).getBitmap().recycle();
                map.remove(position);
                System.gc();
            }
            catch (Exception e)
            {
            }

        }
    }

    /**
     * 获取展示在view的图片
     *
     * @param view
     * @return
     */
    private Bitmap getViewBitmap(View view) {
        // Draws the view into a square RGB_565 bitmap whose side is the view's measured height.
        Bitmap overly = Bitmap.createBitmap(view.getMeasuredHeight(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(overly);
        view.draw(canvas);

        Drawable drawable = pv_picture.getDrawable();
        // When the view is zoomed past mNowScale the full square is returned uncropped.
        if (pv_picture.getScale() > PhotoViewAttacher.mNowScale) {
        } else {
            // Portrait drawables keep a centred vertical strip. For example, with side 1080 and
            // scale 0.75, w = 810 and x = (1080 - 810) / 2 = 135. ROUND_DOWN truncates fractions,
            // so 134.9 becomes 134.
            if (drawable.getIntrinsicWidth() < drawable.getIntrinsicHeight()) {
                BigDecimal x = new BigDecimal((overly.getWidth() - overly.getWidth() * pv_picture.getScale()) / 2).setScale(0, BigDecimal.ROUND_DOWN);
                BigDecimal w = new BigDecimal((overly.getWidth() * pv_picture.getScale())).setScale(0, BigDecimal.ROUND_DOWN);

                overly = Bitmap.createBitmap(overly, Integer.parseInt(x.toString()), 0, Integer.parseInt(w.toString()), overly.getHeight());
            } else {
                // Landscape or square drawables keep a centred horizontal band computed the same
                // way, with height and y in place of width and x.
                BigDecimal h = new BigDecimal((overly.getHeight() * pv_picture.getScale())).setScale(0, BigDecimal.ROUND_DOWN);
                BigDecimal y = new BigDecimal((overly.getHeight() - overly.getHeight() * pv_picture.getScale()) / 2).setScale(0, BigDecimal.ROUND_DOWN);
                overly = Bitmap.createBitmap(overly, 0, Integer.parseInt(y.toString()), overly.getWidth(), Integer.parseInt(h.toString()));
            }
        }
        return overly;
    }

    /**
     * 设置顶部移动动画
     *
     * @param view
     * @param startY
     * @param endY
     * @param time
     */
    public void setTranslateAnimation(View view, int startY, int endY, int time) {
        yBouncer = ObjectAnimator.ofFloat(view, "y", new float[]{startY, endY});
        yBouncer.setDuration(time);
        yBouncer.start();
    }

    @Override
    public void onDestroy() {
        // Empties the lists and map and drops the references, so handlers running after this point
        // would find null fields.
        super.onDestroy();
        if (mlist != null) {
            mlist.clear();
            mlist = null;
        }
        if (mPhotoUpImageItemList != null) {
            mPhotoUpImageItemList.clear();
            mPhotoUpImageItemList = null;
        }
        if (mPhotoUpList != null) {
            mPhotoUpList.clear();
            mPhotoUpList = null;
        }

        if (bitmapUrl != null) {
            bitmapUrl.clear();
            bitmapUrl = null;
        }
        if (bitmapFilterUrl != null) {
            bitmapFilterUrl.clear();
            bitmapFilterUrl = null;
        }
        if (map != null) {
            map.clear();
            map = null;
        }
        if (pv_picture != null) {
            pv_picture = null;
        }
    }
}
