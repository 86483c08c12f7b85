/*
 * Shows one achievement medal, chosen by the "id" intent extra, in its lit or unlit form, and lets
 * the user share an image of it once it is lit. onCreate runs a fixed sequence. It sets up the
 * views and the profile table, starts the avatar load, reads the intent values, loads the medal
 * text and icons from the ref_achievement table, and finally checks the id against the "get" list.
 * Sharing first asks for storage permissions, captures the medal layout into sreenBirmap and opens
 * a share popup. When a target is chosen, it draws a separate share layout holding the avatar,
 * nickname, padded display id, date and captured medal into a bitmap handed to ThirdApi.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.DateAndTimeBean;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.FrescoLoadUtil;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.UIUtil;
import com.galvoto.lightning.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 点击成就跳转详细信息
 */

public class MedalDetailActivity extends BaseActivity {
    private static final String TAG = "MedalDetailActivity";
    private RelativeLayout rl_close; // 不分享关闭
    private TextView tv_getDate;   // 获取时间
    private TextView tv_title;     // 标题
    private TextView tv_description; // 描述
    private ImageView iv_share_medal; // 分享勋章
    private SimpleDraweeView iv_image;     // 图片
    private LinearLayout ll_image; // 整个截图布局

    private String icon_url; // 点亮图片
    private String icon_off_url; // 没点亮图片
    private String title; // 点亮标题
    private String description; // 未点亮描述
    private String description_ext; // 点亮描述
    private String date; // 获取时间
    /**
     * Achievement ids the user has earned, as strings from the "get" extra; setData parses each
     * one to compare it with id.
     */
    private List<String> get;

    private UserDB userDB;
    private UserDB userDBProfile;
    /**
     * Achievement id parsed from the "id" extra; it keys both the ref_achievement lookups and the
     * achievement date lookup.
     */
    private int id;
    /**
     * Capture of ll_image taken when the share popup opens; getShareImage draws it into the share
     * layout and the popup's dismiss callback recycles it.
     */
    private Bitmap sreenBirmap;
    /**
     * Avatar filled in asynchronously by initHeadIcon; it stays null until the load succeeds, and
     * getShareImage uses whatever value it holds at that moment.
     */
    private Bitmap bitmapHeadIcon; // 头像
    /**
     * Display size read once in initView; takeScreenShot uses width as the capture width.
     */
    private int width, height; // 屏幕的宽高

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_detail);
        // initView must run first because it creates userDBProfile, which initHeadIcon reads;
        // initIntent must come before initData and setData since both depend on id and get.
        initView();
        initHeadIcon();
        initIntent();
        initData();
        setData();
    }

    // 加载头像
    private void initHeadIcon() {
        // Profile photo URL with the 100 by 100 size suffix appended, so the avatar for the share
        // image is fetched at a small size.
        String address = userDBProfile.find("PhotoUrl") + JsonObjectRequestWithSession.setImageSizeUrl(100, 100);
        FrescoLoadUtil.getInstance().loadImageBitmap(address, new FrescoLoadUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap bitmap) {
                bitmapHeadIcon = bitmap;
            }

            // Failure and cancel are ignored, which leaves bitmapHeadIcon null.
            @Override
            public void onFailure(Uri uri, Throwable throwable) {

            }

            @Override
            public void onCancel(Uri uri) {

            }
        });

    }

    private void setData() {
        boolean selectAchievement = false; // 未点亮成就
        // Linear scan of the earned ids: for example, id 5 with get ["3","5"] sets
        // selectAchievement on the second entry and stops. Each entry must be a numeric string or
        // parseInt throws.
        for (int i = 0; i < get.size(); i++) {
            Log.i(TAG, "get " + get.get(i));
            if (id == Integer.parseInt(get.get(i))) {
                selectAchievement = true;
                break;
            }
        }

        if (selectAchievement) {
            userDB = new UserDB(this.getApplicationContext(), "achievement");
            // Earned time for this achievement from the achievement table, split by
            // Utils.setDateAndTime and shown as year/month/day hour:minutes.
            date = userDB.find("Date", "AchievementId", String.valueOf(id));
            DateAndTimeBean dateAndTimeBean = Utils.setDateAndTime(date);
            tv_getDate.setText(dateAndTimeBean.getYear() + "/" + dateAndTimeBean.getMonth() + "/"
                    + dateAndTimeBean.getDay() + " " + dateAndTimeBean.getHour()
                    + ":" + dateAndTimeBean.getMinutes());
            iv_image.setImageURI(icon_url);
            tv_getDate.setVisibility(View.VISIBLE);
            ((View) iv_share_medal.getParent()).setVisibility(View.VISIBLE);
            tv_description.setText(description_ext);
        } else {
            // Unlit medal: the off icon, no date, no share area, and the plain description instead
            // of description_ext.
            iv_image.setImageURI(icon_off_url);
            tv_getDate.setVisibility(View.GONE);
            ((View) iv_share_medal.getParent()).setVisibility(View.GONE);
            tv_description.setText(description);
        }
        tv_title.setText(title);
    }

    private void initData() {
        // Every text and icon field comes from the ref_achievement row whose id column matches id,
        // with one query per column.
        userDB = new UserDB(this.getApplicationContext(), "ref_achievement");
        icon_url = userDB.find("icon_url", "id", String.valueOf(id));
        icon_off_url = userDB.find("icon_off_url", "id", String.valueOf(id));
        title = userDB.find("title_detail", "id", String.valueOf(id));
        description = userDB.find("description", "id", String.valueOf(id));
        description_ext = userDB.find("description_ext", "id", String.valueOf(id));
    }


    private void initIntent() {
        Intent intent = getIntent();
        // The id extra arrives as a string; a missing or non-numeric value makes parseInt throw
        // here.
        id = Integer.parseInt(intent.getStringExtra("id"));
        // The get extra is cast to a string list without a check, and setData iterates it
        // directly.
        get = (List<String>) intent.getSerializableExtra("get");
    }


    private void initView() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getWidth and getHeight on the default display give the screen size in pixels.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        userDBProfile = new UserDB(MedalDetailActivity.this, "Profile");
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_getDate = (TextView) findViewById(R.id.tv_getDate);
        iv_share_medal = (ImageView) findViewById(R.id.iv_share_medal);
        iv_image = (SimpleDraweeView) findViewById(R.id.iv_image);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedalDetailActivity.this.onBackPressed();
            }
        });
        iv_share_medal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage read and write permissions are requested before capturing and sharing;
                // showPopwindow runs only from the granted callback.
                PermissionUtils.getInstant().requestPermission(MedalDetailActivity.this, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {
                        showPopwindow();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with my_scale_action2 and uses no enter animation.
        overridePendingTransition(0, R.anim.my_scale_action2);
    }

    /**
     * 对传入的布局进行截图
     */
    private Bitmap takeScreenShot(LinearLayout linearLayout) {
        // 获取当前的View的Bitmap
        int h = linearLayout.getMeasuredHeight();
        // Captures at the full screen width and the layout's measured height in RGB_565, which
        // uses two bytes per pixel and has no alpha. For example, a 1080 px wide screen and a 900
        // px layout give a 1080 by 900 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        linearLayout.draw(canvas);
        return bitmap;
    }

    public static int dip2px(Context context, float paramFloat) {
        // Converts dp to px, rounding to the nearest pixel: 16 dp at density 3.0 gives 48.5, which
        // truncates to 48.
        return (int) (paramFloat * context.getResources().getDisplayMetrics().density + 0.5F);
    }


    private void showPopwindow() {
        // The medal layout is captured before the popup appears, so the image shows the page as it
        // looked when share was tapped.
        sreenBirmap = takeScreenShot(ll_image);
        SharePopupWindow sharePopupWindow = new SharePopupWindow(MedalDetailActivity.this, iv_share_medal);
        sharePopupWindow.setOnSharePopupWindowListener(new SharePopupWindow.OnSharePopupWindowListener() {
            @Override
            public void onClickShareListener(ShareType shareType) {
                getShareImage(shareType);
            }

            @Override
            public void onWindowDismissListener() {
                // Dismissing the popup frees the capture; a new one is taken each time the popup
                // opens.
                if (sreenBirmap != null)
                    sreenBirmap.recycle();
            }
        });
    }

    private void getShareImage(final ShareType shareType) {
        View view;
        Bitmap bitmap;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen size is read again here into locals that shadow the fields of the same name.
        final int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        try {
            // The share layout is inflated without a parent and never attached; it is filled,
            // measured, laid out and drawn by hand below.
            view = getLayoutInflater().inflate(R.layout.view_share_medal, null);
            ImageView circleImageView = (ImageView) view.findViewById(R.id.civ_head_image_share);
            circleImageView.setImageBitmap(bitmapHeadIcon);
            TextView tvNickName = (TextView) view.findViewById(R.id.tv_nickname_share);
            tvNickName.setText(userDBProfile.find("NickName").toString());
            int id = Integer.parseInt(userDBProfile.find("DisplayId"));
            TextView tvId = (TextView) view.findViewById(R.id.tv_id_share);
            // DecimalFormat pads the display id to at least six digits: 42 becomes 000042, while a
            // seven-digit id prints unchanged.
            DecimalFormat df = new DecimalFormat("000000");//不足6位的前面补0
            String filesname = df.format(id);//返回的是String类型的
            tvId.setText("AgainID:" + filesname);
            TextView tvGetDate = (TextView) view.findViewById(R.id.tv_getDate);
            // Reuses the date text already shown on the page, which setData fills only for lit
            // medals.
            tvGetDate.setText(tv_getDate.getText().toString());
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_medal_share);
            imageView.setImageBitmap(sreenBirmap);
            TextView tvDescription_ext = (TextView) view.findViewById(R.id.tv_description);
            tvDescription_ext.setText(description_ext);
            tvDescription_ext.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tvDescription_ext.layout(0, 0, view.getMeasuredWidth(), tvDescription_ext.getMeasuredHeight());


            LinearLayout ll_date = (LinearLayout) view.findViewById(R.id.ll_date);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int ScreenNoSoftKeyHeight = 0;
            // When a navigation bar is present, 50 dp is added to the capture height; otherwise
            // the screen height is used as is.
            if(UIUtil.isNavigationBar(MedalDetailActivity.this)){
                ScreenNoSoftKeyHeight = height + UIUtil.dip2px(MedalDetailActivity.this, 50);
            }else{
                ScreenNoSoftKeyHeight = height;
            }

            layoutParams.width = width;
            ll_date.setLayoutParams(layoutParams);

            //调整title高度
            LinearLayout topLayout = (LinearLayout) view.findViewById(R.id.ll_top);
            LinearLayout messageLayout = (LinearLayout) view.findViewById(R.id.ll_share_message);
            // The top and message sections are measured without constraints so their natural
            // heights can be read.
            topLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            messageLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


            int topLayoutHeight = topLayout.getMeasuredHeight();
            int messageLayoutHeight = messageLayout.getMeasuredHeight();
            View titleView = view.findViewById(R.id.view_title);
            LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            tlp.weight = width;
            // The title spacer takes the height that is left: for example, a 1920 px screen with a
            // 300 px top and a 500 px message gives 1120 px.
            tlp.height = height - topLayoutHeight - messageLayoutHeight;


            // The whole share view is then measured and laid out at ScreenNoSoftKeyHeight, and its
            // measured width sets the bitmap width.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    ScreenNoSoftKeyHeight);
            view.layout(0, 0, view.getMeasuredWidth(), ScreenNoSoftKeyHeight);


            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), ScreenNoSoftKeyHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            // The drawn bitmap goes to ThirdApi together with the chosen share target.
            ThirdApi.getInstant().shareImage(MedalDetailActivity.this, bitmap, shareType, 1);
        } catch (Exception ex) {
            // Any exception while building or sharing the image, including a non-numeric
            // DisplayId, ends in a screenshot-failed toast.
            Toast.makeText(MedalDetailActivity.this, getResources().getString(R.string.screenshots_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume report this page's session to Umeng analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
    }
}
