/*
 * Shows a user's recorded workouts for one of three activity types (title_info 0, 1, 2) as week,
 * month or overall statistics. Each view is a fragment placed in R.id.fl_detail_data. The starting
 * type comes from the "type" extra and the screen opens on the overall tab. The title opens a
 * popup to switch types and the tab row switches periods; both go through setChioceItem, which
 * builds a fresh fragment each time. Sharing hands onlistener to the current fragment: its
 * onComplete requests storage permission, screenshots the window below the title bar and opens a
 * share popup, where the chosen target receives an image composed with the avatar, nickname and ID
 * from UserDB.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.fragment.MonthFragment2;
import com.galvoto.lightning.fragment.TotalFragment;
import com.galvoto.lightning.fragment.WeekFragment2;
import com.galvoto.lightning.interfaces.OnChangeTopListener;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.DensityUtil;
import com.galvoto.lightning.utils.FrescoLoadUtil;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.UIUtil;

import java.text.DecimalFormat;

//明细记录界面：详情界面，具体展示时使用Fragment，包括:周  月  总览
public class DetailRecordActivity extends BaseActivity implements View.OnClickListener {


    private final static String TAG = "DetailRecordActivity";
    private LinearLayout ll_week;        //周layout
    private LinearLayout ll_month;//月
    private LinearLayout ll_total;//总览

    private View v_weekline;//周，底部下划线
    private View v_monthline;//月，底部下划线
    private View v_totalline;//总览，底部下划线

    private ImageView iv_weekback;//返回
    private ImageView iv_title_triangle;//标题的三角

    private RelativeLayout rl_data_share;//分享

    private FrameLayout fl_sharebackground;//分享的灰色覆盖


    private TextView tv_title;//分段控制器title，跑步、骑行、徒步

    //Fragment
    private WeekFragment2 weekFragment;
    private MonthFragment2 monthFragment;
    private TotalFragment totalFragment;
    private FragmentManager fragmentManager;

    private RelativeLayout rl_running_record;
    private RelativeLayout rl_riding_record;
    private RelativeLayout rl_walk_record;

    /**
     * The activity type the fragments show. It is set from the intent and from the title popup,
     * and passed to each new fragment as "title_info".
     */
    private int title_info = 2;// 0:运动，1：骑行 ,2:徒步
    /**
     * The selected period tab. It decides which fragment receives share and refresh calls, so it
     * must name a fragment that setChioceItem has already created.
     */
    private int branch = 2;//  0为周， 1为月 ， 2为总览   默认为总览

    /**
     * Recreated on every title click; the popup item clicks dismiss the latest one.
     */
    private PopupWindow windows;

    /**
     * Static reference to the live instance; onDestroy clears it only while it still points at
     * that instance.
     */
    public static DetailRecordActivity instant;

    /**
     * Display size in pixels, read once in initView. It is used to size the share layout and to
     * crop the screenshot.
     */
    private int width;//宽
    private int height;//高

    /**
     * Cropped screenshot taken in showPopwindow and recycled when the share popup closes.
     */
    private Bitmap sreenBirmap;
    /**
     * Null until the asynchronous load in initHeadIcon succeeds. After a failure or cancel it
     * stays null and the share image has no avatar.
     */
    private Bitmap bitmapHeadIcon;//网络头像
    private UserDB userDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaildata);
        instant = this;
        //Fragment
        fragmentManager = getSupportFragmentManager();
        //获取表中数据
        userDB = new UserDB(getApplicationContext(), "Profile");
        // Order matters: initView must bind tv_title and the tab underlines before initIntent sets
        // the title and calls setChioceItem, which changes those underlines.
        initHeadIcon();
        initView();
        initIntent();
        initListener();
        getWindowManager().getDefaultDisplay();
    }

    private void initHeadIcon() {
        // The URL is read from the Profile table. The load is asynchronous, so the bitmap may
        // still be missing if the user shares right away.
        String bitmapUrl = userDB.find("PhotoUrl");
        FrescoLoadUtil.getInstance().loadImageBitmap(bitmapUrl, new FrescoLoadUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap result) {
                bitmapHeadIcon = result;
            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {

            }

            @Override
            public void onCancel(Uri uri) {

            }
        });
    }

    //获取意图传递的type值，确定进来的是那个数据界面
    private void initIntent() {
        // A missing extra defaults to 2, the walking type; an unknown value leaves title_info at
        // its initial 2 and the title text unset. In every case the overall tab is then shown.
        switch (getIntent().getIntExtra("type", 2)) {
            case 0: // 运动
                title_info = 0;
                tv_title.setText(getResources().getString(R.string.activity_detaildata_title_Running));
                break;
            case 1:  //骑行：
                title_info = 1;
                tv_title.setText(getResources().getString(R.string.activity_detaildata_title_Riding));
                break;
            case 2: // 徒步
                title_info = 2;
                tv_title.setText(getResources().getString(R.string.activity_detaildata_title_walking));
                break;
        }
        //动态添加Fragment
        setChioceItem(title_info, 2);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        /**
         * 设置点击事件
         */
        ll_week.setOnClickListener(this);
        ll_month.setOnClickListener(this);
        ll_total.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        iv_weekback.setOnClickListener(this);
        rl_data_share.setOnClickListener(this);
        // Until clickTitle replaces this listener, a tap on the overlay reaches onClick and
        // matches no case.
        fl_sharebackground.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Pixel size of the default display, captured before any layout happens.
        width = getWindowManager().getDefaultDisplay().getWidth();
        height = getWindowManager().getDefaultDisplay().getHeight();
        ll_week = (LinearLayout) findViewById(R.id.ll_week);
        ll_month = (LinearLayout) findViewById(R.id.ll_month);
        ll_total = (LinearLayout) findViewById(R.id.ll_total);

        v_weekline = findViewById(R.id.v_weekline);
        v_monthline = findViewById(R.id.v_monthline);
        v_totalline = findViewById(R.id.v_totalline);

        tv_title = (TextView) findViewById(R.id.tv_title);   //标题 下拉
        iv_weekback = (ImageView) findViewById(R.id.iv_weekback);//返回按钮
        iv_title_triangle = (ImageView) findViewById(R.id.iv_title_triangle);//标题上面的三角

        rl_data_share = (RelativeLayout) findViewById(R.id.rl_data_share);//分享按钮

        fl_sharebackground = (FrameLayout)findViewById(R.id.fl_sharebackground);//分享的灰色背景
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.ll_week:   //周
                branch = 0 ;
                setChioceItem(title_info, branch);
                //设置tab背景色调
                v_weekline.setVisibility(View.VISIBLE);
                v_monthline.setVisibility(View.INVISIBLE);
                v_totalline.setVisibility(View.INVISIBLE);
                break;

            case R.id.ll_month: //月
                branch = 1 ;
                setChioceItem(title_info, branch);
                //设置tab背景色调
                v_weekline.setVisibility(View.INVISIBLE);
                v_monthline.setVisibility(View.VISIBLE);
                v_totalline.setVisibility(View.INVISIBLE);
                break;

            case R.id.ll_total: //总览
                branch = 2 ;
                // No underline changes are needed here because setChioceItem's overall branch
                // makes only the total underline visible.
                setChioceItem(title_info, branch);
                break;

            case R.id.tv_title://标题上的下拉按钮

                clickTitle();
                break;

            // Items in the title popup. Switching type always returns to the overall tab and
            // closes the popup.
            case R.id.rl_running_record:   //运动

                tv_title.setText(getResources().getString(R.string.activity_detaildata_title_Running));
                title_info = 0;
                branch = 2 ;
                setChioceItem(title_info, branch);
                windows.dismiss();
                break;

            case R.id.rl_riding_record:    //骑行

                tv_title.setText(getResources().getString(R.string.activity_detaildata_title_Riding));
                title_info = 1;
                branch = 2 ;
                setChioceItem(title_info, branch);
                windows.dismiss();
                break;

            case R.id.rl_walk_record:   //徒步

                tv_title.setText(getResources().getString(R.string.activity_detaildata_title_walking));
                title_info = 2;
                branch = 2 ;
                setChioceItem(title_info, branch);
                windows.dismiss();
                break;
            case R.id.rl_data_share://分享

                // Only the fragment for the current tab is asked. It receives onlistener, whose
                // onComplete starts the permission check and the screenshot.
                switch (branch) {
                    case 0: //周
                        weekFragment.changeIndex(onlistener);
                        break;
                    case 1: //月
                        monthFragment.changeIndex(onlistener);
                        break;
                    case 2: //总览
                        totalFragment.changeIndex(onlistener);
                        break;
                }
                break;

            case R.id.iv_weekback://  返回
                finish();
                break;
        }
    }

    /**
     * 切换显示的Fragment
     *
     * @param type   运动，骑行，步行.........
     * @param branch 周，月，总览......
     */
    public void setChioceItem(int type, int branch) {
        // Hides every existing fragment, removes the old one for the chosen period, then adds and
        // shows a new one, all in one transaction committed at the end. For example, a week tab
        // click with type 1 puts a fresh WeekFragment2 with title_info 1 and index 0 into
        // R.id.fl_detail_data.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (branch) {

            case 0: // 周

                // Removing the previous instance keeps one fragment per period in the container. A
                // new one is built so it reads the current type from its arguments.
                if (weekFragment != null) {
                    fragmentTransaction.remove(weekFragment);
                }
                weekFragment = new WeekFragment2();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("title_info", type);
                bundle1.putInt("index", branch);
                weekFragment.setArguments(bundle1);
                fragmentTransaction.add(R.id.fl_detail_data, weekFragment);
                fragmentTransaction.show(weekFragment);
                break;

            case 1: // 月
                if (monthFragment != null) {
                    fragmentTransaction.remove(monthFragment);
                }
                monthFragment = new MonthFragment2();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("title_info", type);
                bundle2.putInt("index", branch);
                monthFragment.setArguments(bundle2);
                fragmentTransaction.add(R.id.fl_detail_data, monthFragment);
                fragmentTransaction.show(monthFragment);
                break;

            case 2: // 总览

                // The underlines are set here so both the initial call and the title popup mark
                // the overall tab.
                v_weekline.setVisibility(View.INVISIBLE);
                v_monthline.setVisibility(View.INVISIBLE);
                v_totalline.setVisibility(View.VISIBLE);
                if (totalFragment != null) {
                    fragmentTransaction.remove(totalFragment);
                }
                totalFragment = new TotalFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putInt("title_info", type);
                bundle3.putInt("index", branch);
                totalFragment.setArguments(bundle3);
                fragmentTransaction.add(R.id.fl_detail_data, totalFragment);
                fragmentTransaction.show(totalFragment);
                break;
        }
        // For a branch other than 0, 1 or 2, every fragment stays hidden and none is added.
        fragmentTransaction.commit();
    }

    /**
     * 隐藏各个界面
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks are needed because each fragment exists only after its tab has first been
        // chosen.
        if (weekFragment != null) {
            transaction.hide(weekFragment);

        }
        if (monthFragment != null) {
            transaction.hide(monthFragment);

        }
        if (totalFragment != null) {
            transaction.hide(totalFragment);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the fragment on the current tab when the user returns to this screen.
        switch (branch){
            case 0:
                weekFragment.changeNewDetail();
                break;
            case 1:
                monthFragment.changeNewDetail();
                break;
            case 2:
                totalFragment.changeNewDetail();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //获取分享的图片
    private void getShareImage(final ShareType shareType) {
        try {
            //获取分享布局
            View v = getLayoutInflater().inflate(R.layout.view_share_picture, null);
            //头像
            ImageView iv_share_headicon = (ImageView) v.findViewById(R.id.iv_share_headicon);
            iv_share_headicon.setImageBitmap(bitmapHeadIcon);
            //昵称
            TextView tv_share_nickname = (TextView) v.findViewById(R.id.tv_share_nickname);
            // The nickname comes from the same Profile table as the avatar URL.
            tv_share_nickname.setText(userDB.find("NickName").toString());
            //ID
            TextView tv_share_id = (TextView) v.findViewById(R.id.tv_share_id);
            DecimalFormat decimalFormat = new DecimalFormat("000000");
            // A DisplayId of "42" becomes "000042". A non-numeric value throws, and the catch
            // shows the failure toast instead of sharing.
            String displayId = decimalFormat.format(Integer.parseInt(userDB.find("DisplayId")));
            tv_share_id.setText("AgainID:" + displayId);
            LinearLayout ll_share_head = (LinearLayout) v.findViewById(R.id.ll_share_head);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The header is forced to the screen width in pixels, with its height converted from
            // 62dp.
            llp.width = width;

            llp.height = UIUtil.dip2px(this, 62);
            ll_share_head.setLayoutParams(llp);
            //截取的内容
            ImageView iv_message_share = (ImageView) v.findViewById(R.id.iv_message_share);
            iv_message_share.setImageBitmap(sreenBirmap);

            RelativeLayout rl_bottom = (RelativeLayout) v.findViewById(R.id.rl_logo);
            // The logo strip is pinned to the bottom, full screen width and 95dp high.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, UIUtil.dip2px(this, 95));
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_bottom.setLayoutParams(rlp);

            // UNSPECIFIED specs let each child take its natural size. Measure and layout must both
            // run before the drawing cache is built, or the view would have no size to draw.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);

            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);

            //重要XML完成绘制的关键
            v.measure(w, h);

            //重要XML配置->的宽高
            v.layout(0, 0, v.getMeasuredWidth(),
                    v.getMeasuredHeight());

            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            // The drawing cache of the composed, never-attached view becomes the shared image.
            Bitmap bitmap = v.getDrawingCache(true);
            ThirdApi.getInstant().shareImage(DetailRecordActivity.this, bitmap, shareType, 1);

        } catch (Exception e) {
            Toast.makeText(DetailRecordActivity.this, getResources().getString(R.string.screenshots_failed), Toast.LENGTH_SHORT).show();
        }
    }


    //获取当前界面截图
    private Bitmap takeScreenShot(Activity activity) {
        // Grabs the decor view's drawing cache and crops off the status bar and a 48dp toolbar.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        Rect rect = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame equals the status bar height.
        int statusHeight = rect.top;
        int toolbarHeight = UIUtil.dip2px(activity, 48);
        int titleBarHeight = statusHeight + toolbarHeight;
        Bitmap bitmapFinal;
        if (UIUtil.isNavigationBar(this)) {
             // Example: a 72px status bar and a 144px toolbar at density 3 with a 1920px display
             // give a crop starting at y=216 that is 1704px tall, at full width.
             bitmapFinal = Bitmap.createBitmap(bitmap, 0, titleBarHeight, width, height - statusHeight - toolbarHeight);
        } else {
            bitmapFinal = Bitmap.createBitmap(bitmap, 0, titleBarHeight, width, height - toolbarHeight - statusHeight);
        }
        // The cropped bitmap is a separate copy, so the cache can be released before returning.
        view.destroyDrawingCache();
        return bitmapFinal;
    }

    //点击title
    private void clickTitle() {
        // The triangle turns 180 degrees while the popup is open. onDismiss spins it from -180 to
        // -360, which ends at the same upright angle as 0.
        setRotateAnimation(0, 180);
        fl_sharebackground.setVisibility(View.VISIBLE);
        // The overlay greys the screen; tapping it closes the popup and hides the overlay.
        fl_sharebackground.setClickable(true);
        fl_sharebackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windows.dismiss();
                fl_sharebackground.setVisibility(View.GONE);
            }
        });
        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_detaildata, null);

        windows = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Focus, outside touch and the background drawable set below let a touch outside the popup
        // or the back key dismiss it, which fires the OnDismissListener.
        windows.setFocusable(true);
        windows.setOutsideTouchable(true);
        // 设置popWindow的背景，这是重点
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windows.setBackgroundDrawable(dw);
        // 设置popWindow的显示位置，此处是在标题栏顶部的位置
        windows.showAtLocation((View) findViewById(R.id.rl_title), Gravity.TOP, 0, DensityUtil.dip2px(this, 200) / 3);

        rl_running_record = (RelativeLayout) view.findViewById(R.id.rl_running_record);
        rl_riding_record = (RelativeLayout) view.findViewById(R.id.rl_riding_record);
        rl_walk_record = (RelativeLayout) view.findViewById(R.id.rl_walk_record);

        // The items route to this activity's onClick, where each one picks a type and closes the
        // popup.
        rl_running_record.setOnClickListener(this);
        rl_riding_record.setOnClickListener(this);
        rl_walk_record.setOnClickListener(this);

        windows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fl_sharebackground.setVisibility(View.GONE);
                setRotateAnimation(-180, -360);
            }
        });
    }

    //动画
    private void setRotateAnimation(float f, float t) {
        // Rotates about the view's own centre for 300ms; fill-after keeps the end angle once the
        // animation stops.
        RotateAnimation mRotateAnimation = new RotateAnimation(f,
                t, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(300);//设置动画持续时间
        mRotateAnimation.setFillAfter(true);
        iv_title_triangle.startAnimation(mRotateAnimation);
    }




    /**
     * Called back by the current fragment after changeIndex. Storage permission is requested
     * before the screenshot and share popup are made.
     */
    private OnChangeTopListener onlistener = new OnChangeTopListener() {

        @Override
        public void onComplete() {
            PermissionUtils.getInstant().requestPermission(DetailRecordActivity.this, new PermissionUtils.OnPermissionListener() {
                @Override
                @SuppressLint("MissingPermission")
                public void successful() {
                    showPopwindow();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    };

    //显示popupWindow
    private void showPopwindow() {
        //截取内容
        sreenBirmap = takeScreenShot(DetailRecordActivity.this);
        // The screenshot is taken before the share popup is created, so the popup is not in the
        // image.
        SharePopupWindow sharePopupWindow = new SharePopupWindow(DetailRecordActivity.this, rl_data_share);
        sharePopupWindow.setOnSharePopupWindowListener(new SharePopupWindow.OnSharePopupWindowListener() {
            @Override
            public void onClickShareListener(ShareType shareType) {
                // Builds the composed share image for the chosen target.
                getShareImage(shareType);
            }

            @Override
            public void onWindowDismissListener() {
                // The screenshot is freed when the popup closes, so each share needs a new
                // screenshot from showPopwindow.
                if (sreenBirmap != null) {
                    sreenBirmap.recycle();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The avatar bitmap is used only by this screen's share image, so it is recycled when the
        // screen ends.
        if (bitmapHeadIcon != null) {
            bitmapHeadIcon.recycle();
        }
        // The check keeps a newer instance's reference from being cleared when an older instance
        // is destroyed.
        if (instant == this) {
            instant = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
