/*
 * Shows a dialog for either an earned achievement (mode code 0) or a reached level (any other
 * code), and turns its card into a bitmap for sharing. The constructor fixes the mode and wires
 * the views. initData then fills in the icon, title and date, reading achievement text and the
 * icon URL from the ref_achievement table. In achievement mode the icon loads through Glide, and
 * the release button becomes clickable only after a successful load, because the screenshot reuses
 * the loaded drawable. Taps go to the listener set with
 * setOnAchievementAndLevelupDialogClickListenr.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.galvoto.lightning.R;
import com.galvoto.lightning.db.dao.UserDB;

public class AchievementAndLevelupDialog extends Dialog implements View.OnClickListener {


  private static final String TAG = "AchievementAndLevelupDialog";
  private Context mContext;
  private ImageView iv_level, iv_close;
  private Button btn_release;
  private TextView tv_level_number,tv_level_up, tv_time, tv_reloading;
  private int mCode, screenWidth, screenHeight;
  private int iv_level_with;
  private int iv_level_height;
  /**
   * Drawable from the latest successful icon load. takeScreenShot draws it into the shared card,
   * and it stays null until onResourceReady runs.
   */
  private GlideDrawable bitLevel;
  private OnAchievementAndLevelupDialogClickListenr listenner;
  /**
   * Holds the mLevel passed to initData in either mode: an achievement id when mCode is 0,
   * otherwise the level number shown on the card.
   */
  private int achievementId;


  public AchievementAndLevelupDialog(@NonNull Context context) {
    super(context);
  }

  /**
   * code becomes mCode and fixes the mode for the dialog's life. screenWidth and screenHeight
   * are used only as the sizes passed to measure and layout in takeScreenShot.
   */
  public AchievementAndLevelupDialog(@NonNull Context context,  @StyleRes int themeResId, int code, int screenWidth, int screenHeight) {
    super(context, themeResId);
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    this.mContext = context;
    this.mCode = code;
    setContentView(R.layout.dialog_achievement_and_levelup);
    initView();
  }

  private void initView() {
    tv_reloading = (TextView) findViewById(R.id.tv_reloading);
    iv_level = (ImageView) findViewById(R.id.iv_level);
    iv_close = (ImageView) findViewById(R.id.iv_close);
    tv_level_number = (TextView) findViewById(R.id.tv_level_number);
    if (mCode == 0) {
      tv_level_number.setVisibility(View.GONE);
    } else {
      tv_level_number.setVisibility(View.VISIBLE);
    }

    tv_level_up = (TextView) findViewById(R.id.tv_level_up);
    tv_time = (TextView) findViewById(R.id.tv_time);
    btn_release = (Button) findViewById(R.id.btn_release);
    iv_level_with=iv_level.getLayoutParams().width;
    iv_level_height=iv_level.getLayoutParams().height;
    Log.i(TAG, "initData: "+iv_level_with+"  "+iv_level_height);

    iv_close.setOnClickListener(AchievementAndLevelupDialog.this);
    btn_release.setOnClickListener(AchievementAndLevelupDialog.this);
    // Release stays disabled until there is something to capture. initData enables it at once in
    // level mode, and onResourceReady enables it after the achievement icon loads.
    btn_release.setClickable(false);

    // In achievement mode initData replaces this listener with a reload handler, and the icon
    // becomes clickable only when a load fails.
    iv_level.setOnClickListener(AchievementAndLevelupDialog.this);
    iv_level.setClickable(false);
  }



  /**
   * 当为成就时，传入成就id
   * @param mLevel
   */
  public void initData(final int mLevel, int code, String time) {
    /**
     * 当为成就时，传入成就id
     */
    this.achievementId = mLevel;
    if (mCode == 0) {
    UserDB userDB  = new UserDB(mContext,"ref_achievement");
    final String imgUrl = userDB.find("icon_url","id",String.valueOf(mLevel));
      String title_detail = userDB.find("title_detail","id",String.valueOf(mLevel));
      // A stored text of "null" in title_detail means there is no detail title, so the plain title
      // column of the same row is used instead.
      if (title_detail.equals("null")){
        title_detail = userDB.find("title","id",String.valueOf(mLevel));
      }
      Log.i(TAG,"initData: "+imgUrl);
      //加载成就图标
      initLevelBitmap(imgUrl);
      tv_level_up.setText(title_detail);

      //图标加载失败后点击重新加载
      iv_level.setOnClickListener(new View.OnClickListener() {



        @Override
        public void onClick(View view) {
          // The icon is disabled again before the retry so repeated taps cannot start several
          // loads; onException re-enables it if this attempt also fails.
          iv_level.setClickable(false);
          initLevelBitmap(imgUrl);

          tv_reloading.setVisibility(View.GONE);
        }
      });
      iv_level.setClickable(false);
    } else{
      // Level mode needs no network load, so the static level image is set and release is enabled
      // right away.
      String level = String.valueOf(mLevel);
      tv_level_number.setText(level);
      iv_level.setImageResource(R.mipmap.level_img_win_mylevel_big);
      tv_level_up.setText(mContext.getResources().getString(R.string.activity_enddata_level)+mLevel);
      btn_release.setClickable(true);
      btn_release.setBackgroundResource(R.drawable.bt_bg_upgrade_mylevel_black);
    }
    // time must have at least 10 characters, with the year at 0-3, the month at 5-6 and the day at
    // 8-9; a shorter string throws StringIndexOutOfBoundsException. Each part gets its localized
    // suffix, and the text ends with the activity_detail_gets string.
    String timeT = time.substring(0,10);
    String year = timeT.substring(0, 4);
    String month = timeT.substring(5,7);
    String day = timeT.substring(8,10);
    year=year+mContext.getResources().getString(R.string.activity_enddata_year);
    month=month+mContext.getResources().getString(R.string.activity_enddata_month);
    // For month digits 03, substring(1, 3) keeps '3' plus only the first character of the month
    // suffix, which drops the leading zero.
    if (month.startsWith("0")) {
      month = month.substring(1, 3);
    }
      day = day+mContext.getResources().getString(R.string.activity_enddata_day);
    // Day digits 07 become '7' followed by the whole day suffix.
    if (day.startsWith("0")) {
      day = day.substring(1);
    }
    tv_time.setText(year + month + day+mContext.getResources().getString(R.string.activity_detail_gets));

  }

  /**
   * Loads the icon into iv_level, showing a placeholder while loading and an error image on
   * failure. Both listener callbacks return false, so Glide still applies the result to the view
   * itself.
   */
  private void initLevelBitmap(String imgUrl) {
    Glide.with(mContext)
            .load(imgUrl)
            .placeholder(R.mipmap.iv_center_image)
            .error(R.mipmap.bt_loding).listener(new RequestListener<String, GlideDrawable>() {
      @Override
      public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
        // On failure the icon becomes a retry button and the reload hint is shown.
        iv_level.setClickable(true);
        tv_reloading.setVisibility(View.VISIBLE);
        return false;
      }

      @Override
      public boolean onResourceReady(GlideDrawable bitmap, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
        // The drawable is kept so takeScreenShot can draw the same icon without a second load.
        bitLevel = bitmap;
        iv_level.setImageDrawable(bitLevel);
        btn_release.setClickable(true);
        btn_release.setBackgroundResource(R.drawable.bt_bg_upgrade_mylevel_black);
        return false;
      }
    }).into(iv_level);

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_close:
        // listenner is called without a null check, so it must be registered before close or
        // release is tapped.
        AchievementAndLevelupDialog.this.listenner.OnCloceListenner();
        break;
      case R.id.btn_release:
        //  控件截屏 成Bitmap
        Bitmap bitmap = takeScreenShot(mContext,mCode);
            listenner.OnReleaseListenner(bitmap);
        break;
    }
  }

  /**
   * Builds a separate off-screen copy of the card from view_achievement_item instead of capturing
   * the dialog, and fills it from mCode and achievementId the same way initData does. The whole
   * view is measured and laid out at exactly screenWidth by screenHeight, and then only
   * ll_achievement is drawn into a bitmap of its own measured size. If that size is zero,
   * Bitmap.createBitmap throws IllegalArgumentException.
   */
  private Bitmap takeScreenShot(Context context, int mCode) {
    //获取一个layout资源
    View view = getLayoutInflater().inflate(R.layout.view_achievement_item, null);
    LinearLayout ll_achievement = (LinearLayout) view.findViewById(R.id.ll_achievement);
    ImageView iv_Level = (ImageView) view.findViewById(R.id.iv_level);
    TextView tv_level_number = (TextView) view.findViewById(R.id.tv_level_number);
    TextView tv_level_up = (TextView) view.findViewById(R.id.tv_level_up);
    if (mCode == 0) {
      UserDB userDB = new UserDB(mContext,"ref_achievement");
      String title_detail = userDB.find("title_detail","id",String.valueOf(achievementId));
      if (title_detail.equals("null")){
        title_detail = userDB.find("title","id",String.valueOf(achievementId));
      }
      iv_Level.setImageDrawable(bitLevel);
      tv_level_number.setVisibility(View.GONE);
      tv_level_up.setText(title_detail);
    } else {
      iv_Level.setImageResource(R.mipmap.level_img_win_mylevel_big);
      tv_level_number.setVisibility(View.VISIBLE);
      tv_level_number.setText(achievementId+"");
      tv_level_up.setText(mContext.getResources().getString(R.string.activity_enddata_level)+achievementId);
    }

    int measuredWidth = screenWidth;


    int measuredHeight= screenHeight;
    // view的尺寸确定
    view.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
    // 组件布局
    view.layout(0, 0, measuredWidth, measuredHeight);


    final int height = ll_achievement.getMeasuredHeight();
    final int wight = ll_achievement.getMeasuredWidth();
    // RGB_565 uses 16 bits per pixel and has no alpha channel, so the card is captured as an
    // opaque image.
    Bitmap bmp = Bitmap.createBitmap(wight, height, Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bmp);
    ll_achievement.draw(canvas);
    return bmp;
  }



  /**
   * Converts dp to pixels with the display density, adding 0.5 so positive values round to the
   * nearest pixel: at density 1.5, 15dp gives 22.5 + 0.5 = 23.
   */
  public static int dip2px(Context context, float dipValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dipValue * scale + 0.5f);
  }

  public void setOnAchievementAndLevelupDialogClickListenr (
          OnAchievementAndLevelupDialogClickListenr listenner){
    this.listenner = listenner;
  }
  /**
   * Callbacks for the close icon and for release; release receives the card bitmap built by
   * takeScreenShot.
   */
  public interface OnAchievementAndLevelupDialogClickListenr{
    void OnCloceListenner ();
    void OnReleaseListenner (Bitmap bitmap);
  }

}
