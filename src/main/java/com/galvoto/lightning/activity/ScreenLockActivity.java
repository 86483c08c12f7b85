/*
 * Shows live workout figures over the lock screen and dismisses the keyguard, using time, distance
 * and speed strings from the intent. It picks colours, unit label and images by movementType 0, 1
 * or 2. A static instant field points at the live instance, so other code can push new figures
 * through onChangeData. The back key is ignored; a downward swipe of more than 100 px on the lower
 * panel slides it away and finishes the activity with a zoom-out transition. The current date is
 * shown as month and day without leading zeros.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.utils.CustomFontTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenLockActivity extends BaseActivity {
    private static final String TAG = "ScreenLockActivity";

    private RelativeLayout screen_lock;
    private ImageView iv_logo;
    private ImageView iv_logo_sport;
    private TextView tv_speed;
    private CustomFontTextView cftv_km;
    private CustomFontTextView cftv_speed;
    private CustomFontTextView cftv_time;
    private FrameLayout fl_down;
    private TextView tv_date;
    private TextView tv_temperature;
    private View view_line1;
    private View view_line2;

    private int movementType;
    private String timer;
    private String km;
    private String time_per_km;

    /**
     * Set in onCreate and cleared in onDestroy; it is null whenever no instance is alive.
     */
    public static ScreenLockActivity instant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //锁屏时显示该页面并解除锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_screen_lock);
        instant = this;

        initIntent();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the reference if it still points here, so an older instance being destroyed
        // after a newer one was created does not clear the newer one.
        if (instant == this) {
            instant = null;
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        // A missing extra yields 0, which selects the white pace layout below. Values other than
        // 0, 1 and 2 keep the layout file's defaults.
        movementType = intent.getIntExtra("movementType", 0);
        timer = intent.getStringExtra("timer");
        km = intent.getStringExtra("km");
        time_per_km = intent.getStringExtra("time_per_km");

    }

    //屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    private void initView() {
        screen_lock = (RelativeLayout) findViewById(R.id.activity_screen_lock);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_logo_sport = (ImageView) findViewById(R.id.iv_logo_sport);

        cftv_km = (CustomFontTextView) findViewById(R.id.cftv_km);
        cftv_speed = (CustomFontTextView) findViewById(R.id.cftv_speed);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        cftv_time = (CustomFontTextView) findViewById(R.id.cftv_time);

        fl_down = (FrameLayout) findViewById(R.id.fl_down);

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_temperature = (TextView) findViewById(R.id.tv_temperature);

        view_line1 = findViewById(R.id.view_line1);
        view_line2 = findViewById(R.id.view_line2);

        // The placeholder speed text set in each branch is overwritten later by time_per_km; only
        // the colours, unit label, background and images set here remain.
        if (movementType == 0) {
            cftv_speed.setText("00\'00\"");
            tv_speed.setText(getResources().getText(R.string.activity_runningready_min_km));
            screen_lock.setBackgroundColor(Color.parseColor("#FFFFFF"));
            iv_logo.setImageResource(R.mipmap.again_logo_wake_up);
            iv_logo_sport.setImageResource(R.mipmap.img_run_wake_up);
        } else if (movementType == 1) {
            cftv_speed.setText("0.00");
            cftv_speed.setTextColor(Color.parseColor("#FFFFFF"));
            cftv_km.setTextColor(Color.parseColor("#FFFFFF"));
            cftv_time.setTextColor(Color.parseColor("#FFFFFF"));
            tv_speed.setText(getResources().getText(R.string.activity_runningready_km_hour));
            screen_lock.setBackgroundColor(Color.parseColor("#393939"));
            iv_logo.setImageResource(R.mipmap.again_logo_wake_up_white);
            iv_logo_sport.setImageResource(R.mipmap.img_bike_wake_up);
            view_line1.setBackgroundColor(Color.parseColor("#4C4C4C"));
            view_line2.setBackgroundColor(Color.parseColor("#4C4C4C"));
        } else if (movementType == 2) {
            cftv_speed.setText("0");
            cftv_speed.setTextColor(Color.parseColor("#FFFFFF"));
            cftv_km.setTextColor(Color.parseColor("#FFFFFF"));
            cftv_time.setTextColor(Color.parseColor("#FFFFFF"));
            tv_speed.setText("步数");
            screen_lock.setBackgroundColor(Color.parseColor("#393939"));
            iv_logo.setImageResource(R.mipmap.again_logo_wake_up_white);
            iv_logo_sport.setImageResource(R.mipmap.img_grayman_walk_home);
            view_line1.setBackgroundColor(Color.parseColor("#4C4C4C"));
            view_line2.setBackgroundColor(Color.parseColor("#4C4C4C"));
        }

        // "yyyy-MM-dd" always yields ten characters, so indices 5-7 are the month and 8-10 the
        // day. The suffix is appended before the zero check, which still works because the string
        // starts with the digit: "03" gives "3" plus the month suffix, while "11" is kept.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long currentTimeMillis = System.currentTimeMillis();
        String time = format.format(new Date(currentTimeMillis));
        time = time.substring(0, 10);
        String month = time.substring(5, 7);
        month = month + getResources().getString(R.string.activity_enddata_month);
        if (month.startsWith("0")) {
            month = month.substring(1, month.length());
        }
        String day = time.substring(8, 10);
        day = day + getResources().getString(R.string.activity_enddata_day);
        if (day.startsWith("0")) {
            day = day.substring(1, day.length());
        }

        tv_date.setText(month + day);
        cftv_time.setText(timer);
        cftv_km.setText(km);
        cftv_speed.setText(time_per_km);

        tv_temperature.setText(MyApp.instant.getTemperature());

        fl_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true for every event consumes the whole gesture, which is what keeps
                // MOVE and UP events coming to this view after DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i(TAG, "ACTION_DOWN");
                        xx1 = event.getX();
                        yy1 = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i(TAG, "ACTION_MOVE");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i(TAG, "ACTION_UP");
                        // Positive yy2 - yy1 means the finger moved down. Only a vertical movement
                        // of more than 100 px does anything; the other branches are empty.
                        xx2 = event.getX();
                        yy2 = event.getY();

                        //上滑
                        if (yy1 - yy2 > 100) {

                        }
                        //下滑
                        else if (yy2 - yy1 > 100) {

                            // Slides the panel 900 px down over 300 ms, decelerating.
                            TranslateAnimation translateAnimation = new TranslateAnimation(0F,
                                    0F, 0F, 900F);
                            translateAnimation.setInterpolator(new DecelerateInterpolator());
                            translateAnimation.setDuration(300);
                            fl_down.startAnimation(translateAnimation);
                            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // A TranslateAnimation only moves the drawing, so the panel is
                                    // hidden explicitly before finishing. The exit transition is
                                    // then replaced with the zoom-out animation.
                                    fl_down.setVisibility(View.GONE);
                                    finish();
                                    ScreenLockActivity.this.overridePendingTransition(0, R.anim.zoomout);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                        }

                        //左滑
                        if (xx1 - xx2 > 100) {
                        }
                        //右滑
                        else if (xx2 - xx1 > 100) {

                        }
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Touch coordinates kept between the DOWN and UP events of one gesture.
     */
    float xx1 = 0, xx2 = 0, yy1 = 0, yy2 = 0;

    /**
     * Replaces the displayed time, distance and speed. It is reached through instant and touches
     * views, so it must run on the UI thread, after onCreate has bound the views.
     */
    public void onChangeData(String timer, String km, String time_per_km) {
        cftv_time.setText(timer);
        cftv_km.setText(km);
        cftv_speed.setText(time_per_km);
    }

}
