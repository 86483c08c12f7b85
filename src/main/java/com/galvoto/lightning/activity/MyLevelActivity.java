/*
 * Shows the signed-in user's level, experience progress and a level list, and can share a rendered
 * level card as an image. onCreate opens the "Profile" and "levelup" tables. It then runs initView
 * to build the list header, initData to fill that header from profile values and the "ref_level"
 * table, and initHeadIcon to load the photo and the levelup dates. Sharing asks for storage
 * permissions and then shows a share popup. After a choice, getShareImage fills an off-screen
 * layout with profile data, the cached head bitmap and the latest levelup date, draws it into a
 * bitmap and hands it to ThirdApi.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.MyLevelListViewAdapter;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.DateAndTimeBean;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.CircleImageView;
import com.galvoto.lightning.utils.FrescoLoadUtil;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.UIUtil;
import com.galvoto.lightning.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description:达人等级
 */

public class MyLevelActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MyLevelActivity";
    private ImageView iv_back;
    private UserDB userDB;
    private TextView tv_startnum;
    private TextView tv_level_start;
    private TextView tv_endnum;
    private TextView tv_level_end;
    private ProgressBar pb_level;
    private TextView tv_level;
    private SimpleDraweeView iv_userphoto;
    private LinearLayout ll_share;
    /**
     * Static reference to this screen's background frame, set in initView. onDestroy clears it
     * only when it still belongs to the instance being destroyed.
     */
    public static FrameLayout fl_background;
    /**
     * Decoded head photo drawn on the share card. It stays null until the load in initHeadIcon
     * succeeds.
     */
    private Bitmap bitmapHeadIcon;
    private ListView lv_mylevellistview;
    private UserDB userDBLevel;
    private TextView tv_levelDescription;
    /**
     * "Date" values of every levelup row; the last entry dates the share card.
     */
    private List<String> levelList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userDB = new UserDB(this, "Profile");
        userDBLevel = new UserDB(this, "levelup");
        setContentView(R.layout.activity_mylevel);
        // initView must run before initData, which writes into the header views that initView
        // finds.
        initView();
        initData();
        initHeadIcon();
    }

    private void initHeadIcon() {
        String url = userDB.find("PhotoUrl");
        // The drawee shows the photo on screen. The separate bitmap load below keeps a Bitmap that
        // the share card can draw.
        iv_userphoto.setImageURI(url);
        FrescoLoadUtil.getInstance().loadImageBitmap(url, new FrescoLoadUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri imageUri, Bitmap response) {
                bitmapHeadIcon = response;
            }

            // Failure and cancel leave bitmapHeadIcon as it was.
            @Override
            public void onFailure(Uri imageUri, Throwable throwable) {

            }

            @Override
            public void onCancel(Uri imageUri) {

            }
        });
        // Read after the bitmap request is started, but synchronously, so levelList is set before
        // any share click can reach getShareImage.
        levelList = userDBLevel.findFieldValue("select * from levelup", "Date");
    }

    //初始化数据
    private void initData() {
        // ExpPer is multiplied by 100 and truncated for the progress bar: "0.37" gives progress
        // 37.
        float level = Float.parseFloat(userDB.find("ExpPer").toString());
        pb_level.setProgress((int) (level * 100));
        tv_level.setText("Lv." + userDB.find("Level"));

        int currentLv = Integer.parseInt(userDB.find("Level"));
        // This local shadows the field and reads the "ref_level" table, where exp is looked up by
        // level.
        UserDB userDB = new UserDB(getApplicationContext(), "ref_level");
        // Example: level 0 shows start "0" and end = exp of level 1. Level 3 shows the exp of
        // level 3 and of level 4. A negative level matches neither branch and leaves these four
        // labels as the layout sets them.
        if (currentLv == 0) {
            tv_startnum.setText("Lv." + currentLv);
            tv_endnum.setText("Lv." + (currentLv + 1));
            tv_level_start.setText("0");
            tv_level_end.setText(userDB.find("exp", "level", String.valueOf(currentLv + 1)));
        } else if (currentLv > 0) {
            tv_startnum.setText("Lv." + currentLv);
            tv_endnum.setText("Lv." + (currentLv + 1));
            tv_level_start.setText(userDB.find("exp", "level", String.valueOf(currentLv)));
            tv_level_end.setText(userDB.find("exp", "level", String.valueOf(currentLv + 1)));
        }
    }

    //初始化
    private void initView() {
        fl_background = (FrameLayout) findViewById(R.id.fl_background);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        lv_mylevellistview = (ListView) findViewById(R.id.lv_mylevellistview);
        // Inflated without a parent; it joins the screen only through addHeaderView below.
        View headLayout = View.inflate(this, R.layout.mylevel_header, null);
        tv_levelDescription = (TextView) headLayout.findViewById(R.id.tv_LevelDescription);
        tv_level = (TextView) headLayout.findViewById(R.id.tv_level);
        pb_level = (ProgressBar) headLayout.findViewById(R.id.pb_level);
        iv_userphoto = (SimpleDraweeView) headLayout.findViewById(R.id.iv_userphoto);
        tv_startnum = (TextView) headLayout.findViewById(R.id.tv_startnum);
        tv_endnum = (TextView) headLayout.findViewById(R.id.tv_endnum);
        tv_level_start = (TextView) headLayout.findViewById(R.id.tv_level_start);
        tv_level_end = (TextView) headLayout.findViewById(R.id.tv_level_end);

        // Added before setAdapter, which older ListView versions require for header views.
        lv_mylevellistview.addHeaderView(headLayout);
        MyLevelListViewAdapter adapter = new MyLevelListViewAdapter(this);
        lv_mylevellistview.setAdapter(adapter);
        lv_mylevellistview.setHeaderDividersEnabled(false);

        iv_back.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        tv_levelDescription.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_share:
                // The popup opens only after both storage permissions are granted; a refusal leads
                // to nothing here.
                PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {
                        showPopwindow();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            // Last case, so it needs no break.
            case R.id.tv_LevelDescription:
                Intent intent = new Intent(this, LevelDescriptionActivity.class);
                startActivity(intent);
        }
    }

    private void showPopwindow() {
        // The popup is anchored at the share button, and each chosen share type triggers a fresh
        // capture.
        new SharePopupWindow(this, ll_share)
                .setOnSharePopupWindowListener(new SharePopupWindow.OnSharePopupWindowListener() {
                    @Override
                    public void onClickShareListener(ShareType type) {
                        getShareImage(type);
                    }

                    @Override
                    public void onWindowDismissListener() {

                    }
                });
    }

    //截取分享控件
    private void getShareImage(ShareType type) {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen size in pixels from the default display, used to size the card.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        try {
            View view = getLayoutInflater().inflate(R.layout.view_share_level_item, null);
            TextView tv_level = (TextView) view.findViewById(R.id.cft_level);
            tv_level.setText(userDB.find("Level").toString());
            CircleImageView iv_userphoto = (CircleImageView) view.findViewById(R.id.civ_head_image);
            iv_userphoto.setImageBitmap(bitmapHeadIcon);
            TextView tv_next_level = (TextView) view.findViewById(R.id.tv_message);
            tv_next_level.setText("Again" + getResources().getString(R.string.tv_upgrade_to) + "LV." + userDB.find("Level").toString());
            TextView tv_name = (TextView) view.findViewById(R.id.tv_nickname);
            tv_name.setText(userDB.find("NickName").toString());
            TextView tv_id = (TextView) view.findViewById(R.id.tv_id);
            DecimalFormat df = new DecimalFormat("000000");
            // The display id is zero-padded to six digits: "4217" becomes "004217". A non-numeric
            // value throws and ends in the failure toast.
            String displayId = df.format(Integer.parseInt(userDB.find("DisplayId")));
            tv_id.setText("AgainID:" + displayId);
            // With no levelup rows the date line is blanked instead of showing a date.
            if (levelList.size() > 0) {
                DateAndTimeBean dateAndTimeBean = Utils.setDateAndTime(levelList.get(levelList.size() - 1));
                TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
                tv_date.setText(dateAndTimeBean.getYear() + "/" + dateAndTimeBean.getMonth() + "/" + dateAndTimeBean.getDay() + " " + getResources().getString(R.string.tv_obtain));
            } else {
                TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
                tv_date.setText("");
            }
            LinearLayout view_false = (LinearLayout) view.findViewById(R.id.ll_layout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With a navigation bar, ll_layout gets the screen height minus dip2px of 545 and the
            // capture height grows by dip2px of 50. Without one, ll_layout gets the screen height
            // minus dip2px of 570 and the capture keeps the screen height.
            if (UIUtil.isNavigationBar(this)) {
                params.height = height - UIUtil.dip2px(this, 545);
                height = height + UIUtil.dip2px(this, 50);
            } else {
                params.height = height - UIUtil.dip2px(this, 570);
            }
            params.width = width;
            view_false.setLayoutParams(params);
            // The width is measured unconstrained, so the card takes its natural width. The
            // computed height is passed directly as the height spec and then reused for layout and
            // for the bitmap.
            view.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), height);
            view.layout(0, 0, view.getMeasuredWidth(), height);

            // 创建对应大小的bitmap
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height,
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            // The bitmap is handed over together with the chosen share type and the value 1.
            ThirdApi.getInstant().shareImage(this, bitmap, type, 1);

        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.screenshots_failed), Toast.LENGTH_SHORT).show();
        }


    }

    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The context check keeps an older instance's destruction from clearing a newer instance's
        // frame. When the frame is this instance's, clearing it stops the static field from
        // holding this activity through the view's context.
        if (fl_background != null && fl_background.getContext() == this) {
            fl_background = null;
        }
        super.onDestroy();
    }
}
