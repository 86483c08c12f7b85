/*
 * A popup that shows either an achievement or a level-up, chosen by the code given to the
 * constructor. An achievement (code 0) has its icon and description read from the local
 * ref_achievement table; a level-up uses a fixed image plus the level number. After construction,
 * the caller must call initData with an id and a time string to fill the content. Close and
 * release clicks are forwarded to the registered listener. For release, a separate layout is
 * rendered offscreen at screen size and a square is cropped from it. The icon loaded in initData
 * (bitLevel) and achievementId are reused by that screenshot.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.galvoto.lightning.R;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.MyApp;

/**
 * 成就与升级弹窗
 */

public class UnfinishedPlayDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_level;
    private ImageView iv_close;
    private TextView tv_level_up;
    private TextView tv_time;
    private TextView tv_level_number;
    private Button btn_release;
    private Context mContext;
    /**
     * 0 selects the achievement branch in initView, initData and takeScreenShot; any other value
     * selects the level branch.
     */
    private int mCode;
    private GlideDrawable bitLevel;
    private int iv_level_height;
    private int iv_level_with;
    private static final String TAG = "AchievementAndLevelupDialog";
    private int screenWidth;
    private int screenHeight;
    private int achievementId;

    public UnfinishedPlayDialog(@NonNull Context context) {
        super(context);
    }

    public UnfinishedPlayDialog(@NonNull Context context, @StyleRes int themeResId, int code, int width, int height) {
        super(context, themeResId);
        screenWidth = width;
        screenHeight = height;
        this.mContext = context;
        this.mCode = code;
        setContentView(R.layout.dialog_achievement_and_levelup);
        initView();
    }

    private void initView() {
        iv_level = findViewById(R.id.iv_level);
        iv_close = findViewById(R.id.iv_close);
        tv_level_number = findViewById(R.id.tv_level_number);
        if (mCode == 0) {
            tv_level_number.setVisibility(View.GONE);
        } else {
            tv_level_number.setVisibility(View.VISIBLE);
        }
        tv_level_up = findViewById(R.id.tv_level_up);
        tv_time = findViewById(R.id.tv_time);
        btn_release = findViewById(R.id.btn_release);
        // These are the sizes declared for iv_level in the layout params. They go into the
        // image-size suffix of the icon URL.
        iv_level_with = iv_level.getLayoutParams().width;
        iv_level_height = iv_level.getLayoutParams().height;
        Log.i(TAG, "initData: " + iv_level_with + "  " + iv_level_height);
        iv_close.setOnClickListener(this);
        btn_release.setOnClickListener(this);
    }


    /**
     * 获取数据
     */
    public void initData(int id, int code, String time) {
        // The code parameter is not read; the branch is chosen by mCode from the constructor.
        achievementId = id;
        if (mCode == 0) {

            UserDB userDB = new UserDB(mContext, "ref_achievement");
            // The extended description is preferred, and the plain description is used when the
            // extended one is null.
            String icon_url = userDB.find("icon_url", "id", String.valueOf(id));
            String desc = userDB.find("description_ext", "id", String.valueOf(id));
            if (desc == null) {
                desc = userDB.find("description", "id", String.valueOf(id));
            }
            Log.i(TAG, "initData: " + icon_url);
            Glide.with(mContext).load(icon_url + JsonObjectRequestWithSession.setImageSizeUrl(iv_level_with, iv_level_height))
                    .placeholder(R.mipmap.iv_center_image)
                    .into(new GlideDrawableImageViewTarget(iv_level) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            super.onResourceReady(resource, glideAnimation);
                            // Until this callback runs, bitLevel stays null, so an earlier release
                            // click renders the screenshot's icon without a drawable.
                            bitLevel = resource;
                            iv_level.setImageDrawable(resource);
                        }
                    });
            tv_level_up.setText(desc);
        } else {
            // In the level branch the id is shown as the level number.
            tv_level_number.setText(id + "");
            iv_level.setImageResource(R.mipmap.level_img_win_mylevel_big);
            tv_level_up.setText(MyApp.getAppContext().getResources().getString(R.string.activity_enddata_level) + id);
        }
        // Characters 0–3 of time are taken as the year, 5–6 as the month and 8–9 as the day. A
        // string shorter than 10 characters throws StringIndexOutOfBoundsException.
        String date = time.substring(0, 10);
        String year = date.substring(0, 4) + MyApp.getAppContext().getResources().getString(R.string.activity_enddata_year);
        String month = date.substring(5, 7) + MyApp.getAppContext().getResources().getString(R.string.activity_enddata_month);
        if (month.startsWith("0")) {
            // For a month "07" plus a suffix, this keeps characters 1 and 2, which are "7" and the
            // suffix's first character.
            month = month.substring(1, 3);
        }
        String day = date.substring(8, 10) + MyApp.getAppContext().getResources().getString(R.string.activity_enddata_day);
        if (day.startsWith("0")) {
            // A day "05" plus a suffix becomes "5" plus the whole suffix.
            day = day.substring(1);
        }
        String time1 = year + month + day;
        tv_time.setText(time1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Both click paths call listenner without a null check, so the setter must be
                // called before the buttons are used.
                listenner.OnCloceListenner();
                break;
            case R.id.btn_release:
                Bitmap takeScreenShot = takeScreenShot(mContext, mCode);
                listenner.OnReleaseListenner(takeScreenShot);
                break;
        }
    }

    //适配截屏控件大小
    private Bitmap takeScreenShot(Context context, int code) {
        // The fresh view is measured EXACTLY at the screen size and laid out, so its drawing cache
        // has screenWidth by screenHeight pixels.
        View contextView = getLayoutInflater().inflate(R.layout.view_achievement_item, null);
        ImageView iv = contextView.findViewById(R.id.iv_level);
        TextView tv = contextView.findViewById(R.id.tv_level_number);
        if (code == 0) {
            iv.setImageDrawable(bitLevel);

            tv.setVisibility(View.GONE);
        } else {
            iv.setImageResource(R.mipmap.level_img_win_mylevel_big);

            tv.setVisibility(View.VISIBLE);
            tv.setText(achievementId + "");
        }
        contextView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY));
        contextView.layout(0, 0, screenWidth, screenHeight);
        contextView.buildDrawingCache();
        Bitmap bitmap = contextView.getDrawingCache();
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top of the visible window frame is used as the status bar height.
        int statusBarHeight = rectangle.top;
        Log.i(TAG, screenWidth + "" + screenHeight + "--" + statusBarHeight + "--" + ((screenHeight - screenWidth) / 2));
        // Crops a screenWidth-sided square, vertically centred after removing the status bar. For
        // 1080×1920 with a 72-pixel bar, y = (1920−72−1080)/2 = 384, covering rows 384 to 1463.
        // createBitmap throws if y + screenWidth exceeds the cache height.
        return Bitmap.createBitmap(bitmap, 0, (screenHeight - statusBarHeight - screenWidth) / 2, screenWidth, screenWidth);
    }


    /**
     * Adding 0.5 before truncating rounds to nearest, so 10 dp at density 2.75 gives (int)(27.5 +
     * 0.5) = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private OnAchievementAndLevelupDialogClickListenr listenner;

    public void setOnAchievementAndLevelupDialogClickListenr(OnAchievementAndLevelupDialogClickListenr listenr) {
        listenner = listenr;
    }

    public interface OnAchievementAndLevelupDialogClickListenr {
        void OnCloceListenner();

        void OnReleaseListenner(Bitmap bitmap);
    }

}
