/*
 * Builds a full-screen page where the user previews a training result in one of two tabs, photo or
 * data, and shares it as an image. Training details arrive as intent extras, and the user's
 * profile comes from UserPreferences. onCreate reads the extras, binds views, shows the photo tab,
 * then fills the header and starts an asynchronous avatar load. Tapping share opens
 * SharePopupWindow, and the chosen ShareType goes to sharePhoto or shareData according to
 * selectedTab. Both inflate an off-screen layout, fill it from the shared fields, render it to a
 * bitmap and hand it to ShareManager; shareData also crops a capture of the current window as its
 * background.
 */
package com.galvoto.lightning.activity.train;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.api.ShareManager;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.data.local.UserPreferences;
import com.galvoto.lightning.fragment.share.ShareTrainDataFragment;
import com.galvoto.lightning.fragment.share.ShareTrainPhotoFragment;
import com.galvoto.lightning.http.ImageUrlUtil;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.BitmapLoader;
import com.galvoto.lightning.utils.CircleImageView;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.FrescoUtil;
import com.galvoto.lightning.utils.ScreenUtil;
import com.galvoto.lightning.utils.TimeFormatUtil;
import com.galvoto.lightning.widget.CertificationMarkView;

public class ShareTrainResultActivity extends BaseActivity implements View.OnClickListener{

    private ImageView shareButton;

    private ImageView cancelButton;

    //图片
    private LinearLayout photoLayout;

    //数据
    private LinearLayout dataLayout;

    private ImageView photoImage;

    private ImageView dataImage;

    //图片
    private TextView photoTabText;

    //数据
    private TextView dataTabText;

    //头像
    private SimpleDraweeView avatarView;

    //昵称
    private TextView nickNameView;

    //个性id
    private TextView profileIdView;

    //等级
    private TextView levelView;

    //认证标识
    private CertificationMarkView certificationMark;

    /**
     * Pixel height of the cropped window capture. captureDecorBitmap writes it and shareData reads
     * it right afterwards to size the background, so it is zero until the first data share.
     */
    private int contentHeight;

    /**
     * Set only by the BitmapLoader success callback in populateUserInfo. Until that callback runs,
     * or after a cancel or failure, it is null, and the shared layouts receive a null avatar
     * bitmap.
     */
    private Bitmap avatarBitmap;

    private FragmentManager fragmentManager;

    /**
     * 0 for the photo tab and 1 for the data tab. It starts at 0 to match the showTab(0) call in
     * setupTabs, and it decides which share method runs.
     */
    private int selectedTab;

    /**
     * Stays null until the photo tab is first shown, unless the fragment manager already held one
     * when setupTabs ran.
     */
    private ShareTrainPhotoFragment photoFragment;

    /**
     * Stays null until the data tab is first shown, unless the fragment manager already held one
     * when setupTabs ran.
     */
    private ShareTrainDataFragment dataFragment;

    private String nickName;

    //头像地址
    private String profileId;

    //显示id
    private int displayId;

    //等级
    private int level;

    //认证标记
    private int isCertified;

    /**
     * These badge flags are read from UserPreferences and passed in this same order to every
     * CertificationMarkView.setBadge call.
     */
    private int isTabent;

    private int isPersonalTrainer;

    private int isSuperStar;

    //分享内容
    private String groupTitle;

    /**
     * Comes from the intent and defaults to 0. It is passed to both fragments and formatted with
     * TimeFormatUtil.formatDuration for the photo image.
     */
    private int totalTrainingTime;

    private String date;

    private String trainingInfo;

    //屏幕宽度
    private int screenWidth;

    //屏幕高度
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a fullscreen window. captureDecorBitmap still checks whether a status bar is
        // visible and subtracts its height only in that case.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_share_train_result);

        // Extras are read before setupTabs because showTab copies them into the arguments of each
        // new fragment.
        loadIntentExtras();

        // Views must be bound before listeners and tabs are set up, since both dereference these
        // fields.
        bindViews();
        bindClickListeners();

        //fragment
        setupTabs();

        // Runs last. The avatar bitmap it requests arrives asynchronously and may not be ready yet
        // when the user shares.
        populateUserInfo();
    }

    private void loadIntentExtras(){
        // A missing string extra stays null, and a missing time defaults to 0.
        groupTitle = getIntent().getStringExtra("GroupTitle");
        totalTrainingTime = getIntent().getIntExtra("TotalTrainingTime",0);
        date = getIntent().getStringExtra("Date");
        trainingInfo = getIntent().getStringExtra("TrainingInfo");
    }

    private void bindViews(){

        shareButton = (ImageView) findViewById(R.id.iv_share);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        photoLayout = (LinearLayout) findViewById(R.id.ll_photo);
        dataLayout = (LinearLayout) findViewById(R.id.ll_data);
        photoImage = (ImageView) findViewById(R.id.iv_photo);
        dataImage = (ImageView) findViewById(R.id.iv_data);
        photoTabText = (TextView) findViewById(R.id.tv_photo);
        dataTabText = (TextView) findViewById(R.id.tv_data);

        avatarView = (SimpleDraweeView) findViewById(R.id.sdv_headIcon);
        nickNameView = (TextView) findViewById(R.id.tv_nickName);
        profileIdView = (TextView) findViewById(R.id.tv_profileId);
        levelView = (TextView) findViewById(R.id.tv_level);
        certificationMark = (CertificationMarkView) findViewById(R.id.cmv_mark);

    }

    private void bindClickListeners(){
        cancelButton.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        dataLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * 设置页面Tab按钮
     */
    private void setupTabs(){
        fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager already holds the tab fragments. Reusing them
        // keeps showTab from adding second copies into the container.
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof ShareTrainPhotoFragment) {
                photoFragment = (ShareTrainPhotoFragment) f;
            } else if (f instanceof ShareTrainDataFragment) {
                dataFragment = (ShareTrainDataFragment) f;
            }
        }
        // Shows the photo tab first, matching the default selectedTab of 0.
        showTab(0);
    }

    private void populateUserInfo(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Screen size in pixels from the default display. captureDecorBitmap uses both values to
        // crop the window capture.
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // The avatar is requested as a 50dp square converted to pixels, and the same size suffix
        // is used for both the Fresco view and the bitmap load.
        int photoSize = ScreenUtil.dp2px(this,50.0F);
        UserPreferences sp = new UserPreferences(this, "");
        profileId = sp.getString("PhotoUrl");
        level = sp.getInt("Level");
        nickName = sp.getString("NickName");
        displayId = sp.getInt("DisplayId");

        //头像
        FrescoUtil.setImageUrl(avatarView, profileId + ImageUrlUtil.sizeParams(photoSize, photoSize));
        //昵称
        nickNameView.setText(nickName);
        //个性id
        profileIdView.setText("AgainID:" + displayId);
        //等级
        levelView.setText("" + level);

        isCertified = sp.getInt("IsCertified");

        isTabent = sp.getInt("IsTalent");

        isPersonalTrainer = sp.getInt("IsPersonalTrainer");

        isSuperStar = sp.getInt("IsSuperStar");

        certificationMark.setBadge(isCertified,isTabent,isPersonalTrainer,isSuperStar);
        // Loads the same avatar URL again as a plain Bitmap, so the off-screen share layouts,
        // which set a Bitmap directly, have one to use.
        BitmapLoader.getInstance().load(profileId + ImageUrlUtil.sizeParams(photoSize, photoSize), new BitmapLoader.Callback<Bitmap>() {
            @Override
            public void onSuccess(Uri imageUri, Bitmap loadedImage) {
                avatarBitmap = loadedImage;
            }

            @Override
            public void onCancel(Uri imageUri) {

            }

            @Override
            public void onFailure(Uri imageUri, Throwable e) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The tab cases record selectedTab before redrawing, so the share handler knows which
        // content to render.
        switch (view.getId()){
            case R.id.ll_photo:
                selectedTab = 0;
                showTab(0);
                break;
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.ll_data:
                selectedTab = 1;
                showTab(1);
                break;
        }
    }

    /**
     * Colors and icons switch between selected and normal states: index 0 highlights the photo
     * tab, 1 highlights the data tab, and any other index leaves both normal.
     */
    public void updateTabStyle(int index) {
        photoTabText.setTextColor(getResources().getColor(index == 0 ? R.color.color_12bcb5 : R.color.white));
        dataTabText.setTextColor(getResources().getColor(index == 1 ? R.color.color_12bcb5 : R.color.white));
        photoImage.setImageResource(index == 0 ? R.mipmap.share_bt_training_sel_photo : R.mipmap.share_bt_training_nor_photo);
        dataImage.setImageResource(index == 1 ? R.mipmap.share_bt_training_sel_data : R.mipmap.share_bt_training_nor_data);
    }

    /**
     * Builds one transaction that hides every existing tab fragment, then adds the requested one
     * on first use or shows it again. Any index other than 0 or 1 just hides both.
     */
    public void showTab(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        updateTabStyle(index);
        hideFragments(ft);
        switch (index) {
            case 0:
                // The photo fragment gets title, time and date; the data fragment below also gets
                // TrainingInfo.
                if (photoFragment == null) {
                    photoFragment = new ShareTrainPhotoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("GroupTitle",groupTitle);
                    bundle.putInt("TotalTrainingTime", totalTrainingTime);
                    bundle.putString("Date",date);
                    photoFragment.setArguments(bundle);
                    ft.add(R.id.fl_share_content, photoFragment);
                } else {
                    ft.show(photoFragment);
                }
                break;
            case 1:
                if (dataFragment == null) {
                    dataFragment = new ShareTrainDataFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("GroupTitle",groupTitle);
                    bundle.putInt("TotalTrainingTime", totalTrainingTime);
                    bundle.putString("Date",date);
                    bundle.putString("TrainingInfo",trainingInfo);
                    dataFragment.setArguments(bundle);
                    ft.add(R.id.fl_share_content, dataFragment);
                } else {
                    ft.show(dataFragment);
                }
                break;
        }
        ft.commit();
    }

    private void hideFragments(FragmentTransaction ft) {
        if (photoFragment != null) {
            ft.hide(photoFragment);
        }
        if (dataFragment != null) {
            ft.hide(dataFragment);
        }
    }

    private void showShareDialog(){
        // A new popup is built on every share tap and is given the share button view.
        SharePopupWindow shareDialog = new SharePopupWindow(ShareTrainResultActivity.this,shareButton,false);
        shareDialog.setOnShareListener(new SharePopupWindow.OnShareListener() {
            @Override
            public void onShare(ShareType type) {
                // Tab 0 renders the photo layout; any other value renders the data layout.
                if (selectedTab == 0){
                    sharePhoto(type);
                }else {
                    shareData(type);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Renders view_share_train_photo off-screen with the profile header, title, formatted duration
     * and date over the cover taken from the photo fragment. It then passes the bitmap, the chosen
     * type and 1 to ShareManager.
     */
    private void sharePhoto(ShareType type){

        try {
            View view = getLayoutInflater().inflate(R.layout.view_share_train_photo,null);
            CircleImageView headIconIv = (CircleImageView) view.findViewById(R.id.iv_headIcon);
            TextView nickNameTv = (TextView) view.findViewById(R.id.tv_nickName);
            TextView profileIdTv = (TextView) view.findViewById(R.id.tv_profileId);
            TextView levelTv = (TextView) view.findViewById(R.id.tv_level);
            TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
            CustomFontTextView timeTv = (CustomFontTextView) view.findViewById(R.id.cftv_time);
            TextView dateTv = (TextView) view.findViewById(R.id.tv_date);
            ImageView bgImageIv = (ImageView) view.findViewById(R.id.iv_cover);
            CertificationMarkView certificationMarkView = (CertificationMarkView) view.findViewById(R.id.cmv_mark_share);

            headIconIv.setImageBitmap(avatarBitmap);

            // If no cover bitmap is available from the photo fragment, the bundled training
            // background is used instead.
            if (photoFragment.getCoverBitmap() == null) {
                bgImageIv.setImageResource(R.mipmap.share_img_training_bg);
            } else {
                bgImageIv.setImageBitmap(photoFragment.getCoverBitmap());
            }

            certificationMarkView.setBadge(isCertified,isTabent,isPersonalTrainer,isSuperStar);
            nickNameTv.setText(nickName);
            profileIdTv.setText("AgainID:" + displayId);
            levelTv.setText(""+level);
            titleTv.setText(groupTitle);
            timeTv.setText(TimeFormatUtil.formatDuration(totalTrainingTime));
            dateTv.setText(TimeFormatUtil.formatDate(date));


            // The inflated view is never attached, so it has to be measured with UNSPECIFIED
            // specs, letting its content decide the size. It must also be laid out at that size
            // before a drawing cache can be built from it.
            view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());

            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache(true);

            ShareManager.getInstance().shareBitmap(ShareTrainResultActivity.this, bitmap, type, 1);

        }catch (Exception e){
            // Any exception from inflating, rendering or sharing ends here and shows a
            // screenshot-failed toast instead.
            Toast.makeText(ShareTrainResultActivity.this,
                    getResources().getString(R.string.screenshots_failed),
                    Toast.LENGTH_SHORT).show();
        }
        
    }

    /**
     * Captures the current window, which is showing the data tab, as the background. It lays the
     * profile header over it in view_share_train_data and shares the rendered bitmap the same way
     * sharePhoto does.
     */
    private void shareData(ShareType type){
        try {
            View view = getLayoutInflater().inflate(R.layout.view_share_train_data,null);
            CircleImageView headIconIv = (CircleImageView) view.findViewById(R.id.iv_headIcon);
            TextView nickNameTv = (TextView) view.findViewById(R.id.tv_nickName);
            TextView profileIdTv = (TextView) view.findViewById(R.id.tv_profileId);
            TextView levelTv = (TextView) view.findViewById(R.id.tv_level);
            ImageView bg = (ImageView) view.findViewById(R.id.iv_bg);
            CertificationMarkView certificationMarkView = (CertificationMarkView) view.findViewById(R.id.cmv_mark_share);
            // This must run before the layout params below, because captureDecorBitmap is what
            // sets contentHeight.
            Bitmap bgBitmap = captureDecorBitmap(ShareTrainResultActivity.this);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bg.getLayoutParams();
            // The background view is sized to match the crop, screenWidth wide and contentHeight
            // tall.
            params.height = contentHeight;
            params.width = screenWidth;
            bg.setLayoutParams(params);
            bg.setImageBitmap(bgBitmap);
            headIconIv.setImageBitmap(avatarBitmap);
            certificationMarkView.setBadge(isCertified,isTabent,isPersonalTrainer,isSuperStar);
            nickNameTv.setText(nickName);
            profileIdTv.setText("AgainID:" + displayId);
            levelTv.setText(""+level);

            view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());

            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache(true);

            ShareManager.getInstance().shareBitmap(ShareTrainResultActivity.this, bitmap, type, 1);

        }catch (Exception e){
            Toast.makeText(ShareTrainResultActivity.this,
                    getResources().getString(R.string.screenshots_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders the whole decor view through its drawing cache. It then crops a full-width strip
     * that starts titleLayoutHeight pixels from the top and leaves out the title area,
     * navBarHeight at the bottom and, when visible, the status bar.
     */
    private Bitmap captureDecorBitmap(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap screenShoot = view.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // The top of the visible display frame is taken as the status bar height. It is only
        // subtracted if ScreenUtil reports a visible status bar.
        int statusBarHeight = frame.top;
        int titleLayoutHeight = ScreenUtil.dp2px(activity,71.0F);
        int navBarHeight = ScreenUtil.dp2px(activity,90.0F);

        Bitmap bitmap ;
        // Example: screenHeight 1920, a 213 px title, a 270 px nav bar and a 72 px status bar give
        // 1920 - 213 - 270 - 72 = 1365 with a status bar, or 1437 without one.
        if(ScreenUtil.hasVisibleStatusBar(this)){
            // contentHeight is stored as a side effect so that shareData can size its background
            // to this same height.
            contentHeight = screenHeight - titleLayoutHeight - navBarHeight - statusBarHeight;
            bitmap = Bitmap.createBitmap(screenShoot, 0, titleLayoutHeight, screenWidth, screenHeight - titleLayoutHeight - navBarHeight - statusBarHeight);
        }else {
            contentHeight = screenHeight - titleLayoutHeight - navBarHeight;
            bitmap = Bitmap.createBitmap(screenShoot, 0, titleLayoutHeight, screenWidth, screenHeight - titleLayoutHeight - navBarHeight);
        }

        // Frees the decor view's drawing cache once the crop has been made from it.
        view.destroyDrawingCache();
        return bitmap;
    }



}
