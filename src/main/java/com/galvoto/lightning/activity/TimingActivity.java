/*
 * Sets a time target in minutes for running, riding or walking and stores it as tag 2 in the
 * preferences file chosen by the "playType" extra. Five preset rows each map to a fixed minute
 * count; for riding they are relabelled and stored as 1, 3, 5, 7 and 10 hours. The custom row
 * requests storage permissions and then opens a bottom popup with hour and minute pickers, which
 * write into minHour and minMinute; confirming turns them into minutes. Every save goes through
 * setData, which needs the editor created in initListener, so onCreate must call initView,
 * initData and initListener in that order.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.SysApplication;
import com.galvoto.lightning.view.CustomNumberPicker;

/**
 * 时间设置界面
 */
public class TimingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TimingActivity";
    /**
     * Hold the hour and minute picker values; they are not reset when the popup closes, so
     * reopening it starts from the last chosen time.
     */
    int minHour = 0;
    int minMinute = 0;
    private RelativeLayout rl_ten_minute;
    private CustomNumberPicker np_timing_hour;
    private CustomNumberPicker np_timing_minute;
    private TextView tv_cancel;
    private TextView tv_timing_determine;
    private FrameLayout fl_background;
    private RelativeLayout rl_twelve_minute;
    private RelativeLayout rl_thirty_minute;
    private RelativeLayout rl_one_hour;
    private RelativeLayout rl_two_hour;
    private RelativeLayout rl_custom_timing;
    private PopupWindow window;
    private ImageView iv_back_timing;
    /**
     * Created at the end of initListener for the preferences file matching playType; setData
     * writes through it.
     */
    private SharedPreferences.Editor editor;
    private int playType;
    private TextView tv_title_bike;
    private TextView tv_ten_minute;
    private TextView tv_twelve_minute;
    private TextView tv_thirty_minute;
    private TextView tv_one_hour;
    private TextView tv_two_hour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing);

        initView();
        initData();
        initListener();

        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // A missing extra defaults to 0, the running screen.
        playType = getIntent().getIntExtra("playType", 0);

        //返回按钮
        iv_back_timing = (ImageView) findViewById(R.id.iv_back_timing);
        //10分钟
        rl_ten_minute = (RelativeLayout) findViewById(R.id.rl_ten_minute);
        //12分钟
        rl_twelve_minute = (RelativeLayout) findViewById(R.id.rl_twelve_minute);
        //30分钟
        rl_thirty_minute = (RelativeLayout) findViewById(R.id.rl_thirty_minute);
        //1小时
        rl_one_hour = (RelativeLayout) findViewById(R.id.rl_one_hour);
        //2小时
        rl_two_hour = (RelativeLayout) findViewById(R.id.rl_two_hour);
        //选择时间
        rl_custom_timing = (RelativeLayout) findViewById(R.id.rl_custom_timing);

        tv_title_bike= (TextView) findViewById(R.id.tv_title_bike);
        tv_ten_minute = (TextView) findViewById(R.id.tv_ten_minute);
        tv_twelve_minute = (TextView) findViewById(R.id.tv_twelve_minute);
        tv_thirty_minute = (TextView) findViewById(R.id.tv_thirty_minute);
        tv_one_hour = (TextView) findViewById(R.id.tv_one_hour);
        tv_two_hour = (TextView) findViewById(R.id.tv_two_hour);


    }

    private void initData() {
        // Each playType value matches only one of these separate checks. Only riding relabels the
        // preset rows, and the labels must stay in line with the minute values that onClick saves
        // for type 1.
        if(playType==0) {
            tv_title_bike.setText(getResources().getText(R.string.activity_targetsetting_run_duration_setting));
        }if(playType==1){
            tv_title_bike.setText(getResources().getString(R.string.activity_targetsetting_riding_duration_setting));
            tv_ten_minute.setText("1"+getResources().getString(R.string.activity_targetsetting_hours));
            tv_twelve_minute.setText("3"+getResources().getString(R.string.activity_targetsetting_hours));
            tv_thirty_minute.setText("5"+getResources().getString(R.string.activity_targetsetting_hours));
            tv_one_hour.setText("7"+getResources().getString(R.string.activity_targetsetting_hours));
            tv_two_hour.setText("10"+getResources().getString(R.string.activity_targetsetting_hours));
        } if(playType==2) {
            tv_title_bike.setText(getResources().getString(R.string.activity_targetsetting_walking_duration_setting));

        }
    }

    private void initListener() {
        //返回
        iv_back_timing.setOnClickListener(this);
        //自定义时间
        rl_custom_timing.setOnClickListener(this);
        //10分钟
        rl_ten_minute.setOnClickListener(this);
        //12分钟
        rl_twelve_minute.setOnClickListener(this);
        //30分钟
        rl_thirty_minute.setOnClickListener(this);
        //1小时
        rl_one_hour.setOnClickListener(this);
        //2小时
        rl_two_hour.setOnClickListener(this);

        // playType must be 0, 1 or 2; any other value leaves preferences null when edit() is
        // called below.
        SharedPreferences preferences=null;
        if (playType == 1) {
            //骑行的sp
            preferences = getSharedPreferences("bikesetdata", Context.MODE_PRIVATE);
        }else if (playType == 0) {
            //跑步的sp
            preferences = getSharedPreferences("setdata", Context.MODE_PRIVATE);
        }else if (playType == 2) {
            //步行的sp
            preferences = getSharedPreferences("walksetdata", Context.MODE_PRIVATE);
        }
        // Runs after initView has read playType; if the order in onCreate changed, the file would
        // be chosen for the default type 0.
        editor = preferences.edit();
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.iv_back_timing:
                TimingActivity.this.finish();
                break;
            // Preset values are in minutes: running and walking save the label's own minutes, and
            // riding saves hours times 60, for example 1 hour becomes 60.
            case R.id.rl_ten_minute:
                if (playType == 1) {
                    //骑行
                    setData(60);
                }else if (playType==0) {
                    //跑步
                    setData(10);
                }else if (playType == 2) {
                    //步行
                    setData(10);
                }
                break;
            case R.id.rl_twelve_minute:
                if (playType == 1) {
                    //骑行
                    setData(180);
                }else if (playType==0) {
                    //跑步
                    setData(12);
                }else if (playType == 2) {
                    //步行
                    setData(12);

                }
                break;
            case R.id.rl_thirty_minute:
                if (playType == 1) {
                    //骑行
                    setData(300);
                }else if (playType == 0) {
                    //跑步
                    setData(30);
                }else if (playType == 2) {
                    //步行
                    setData(30);

                }
                break;
            case R.id.rl_one_hour:
                if (playType == 1) {
                    //骑行
                    setData(420);
                }else if (playType == 0) {
                    //跑步
                    setData(60);
                }else if (playType == 2) {
                    //步行
                    setData(60);

                }
                break;
            case R.id.rl_two_hour:
                if (playType == 1) {
                    //骑行
                    setData(600);
                }else if (playType==0) {
                    //跑步
                    setData(120);
                }else if (playType == 2) {
                    //步行
                    setData(120);

                }
                break;
            // The popup opens only from the permission helper's successful callback; with no
            // success the row click does nothing visible.
            case R.id.rl_custom_timing:
                PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {
                        showPopwindow();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            // This id and tv_timing_determine belong to views inside the popup, which get this
            // listener in showPopwindow, so these two cases fire only while the popup is shown.
            case R.id.tv_cancel:
                window.dismiss();
                break;
            case R.id.tv_timing_determine:
                // Converts the picker values to minutes; for example, 1 hour and 30 minutes gives
                // 90.
                int setTime = minHour * 60 + minMinute;
                // A total of zero saves nothing and leaves the popup open, so a zero-length target
                // cannot be stored.
                if (setTime == 0) {
                } else {
                    setData(setTime);
                    window.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The value is saved as a float in minutes under "data", the key TargetSettingActivity reads
     * and shows as a whole number of minutes.
     */
    private void setData(float setTime) {
        editor.putFloat("data", setTime);
        // This reads the current tag from the same file and puts it back. The put of 2 below
        // replaces it before commit, so the stored tag is 2 in every case.
        if (minHour == 0 | minMinute == 0) {
            SharedPreferences preferences=null;
            if (playType == 1) {
                //骑行的sp
                preferences= getSharedPreferences("bikesetdata", Context.MODE_PRIVATE);
            }else if (playType == 0) {
                //跑步的sp
                preferences = getSharedPreferences("setdata", Context.MODE_PRIVATE);
            }else if (playType == 2) {
                //步行的sp
                preferences = getSharedPreferences("walksetdata", Context.MODE_PRIVATE);

            }
            int tag = preferences.getInt("tag", 0);
            editor.putInt("tag", tag);
        }
        // Tag 2 is the timing target that TargetSettingActivity checks to show the timing marker.
        editor.putInt("tag", 2);
        // commit stores synchronously before the SysApplication exit call.
        editor.commit();
        SysApplication.getInstance().exit();
    }

    private void showPopwindow() {
        //显示灰色背景
        fl_background = (FrameLayout) findViewById(R.id.fl_background_timing);
        fl_background.setVisibility(View.VISIBLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The view is inflated fresh each time the popup opens, so its pickers and buttons are new
        // objects on each opening.
        View view = inflater.inflate(R.layout.popup_timing, null);

        np_timing_hour = (CustomNumberPicker) view.findViewById(R.id.np_timing_hour);
        np_timing_minute = (CustomNumberPicker) view.findViewById(R.id.np_timing_minute);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_timing_determine = (TextView) view.findViewById(R.id.tv_timing_determine);

        tv_cancel.setOnClickListener(this);
        tv_timing_determine.setOnClickListener(this);

        //控制是否可以编辑
        np_timing_hour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_timing_minute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        //设置最小值
        np_timing_hour.setMinValue(0);
        //设置最大值
        np_timing_hour.setMaxValue(23);
        //设置最小值
        np_timing_minute.setMinValue(0);
        //设置最大值
        np_timing_minute.setMaxValue(59);

        //禁止循环滚动
        np_timing_hour.setWrapSelectorWheel(false);
        np_timing_minute.setWrapSelectorWheel(false);

        // Starts the wheels at the last values kept in the fields, which are 0 and 0 on the first
        // opening.
        np_timing_hour.setValue(minHour);//设置当前值
        np_timing_minute.setValue(minMinute);//设置当前值

        //监听滑动
        np_timing_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Only scroll changes update the field; if the user confirms without scrolling,
                // the values from the last opening are used.
                minHour = newVal;
                Log.i(TAG, "小时：" + np_timing_hour.getValue());
            }
        });

        //监听滑动
        np_timing_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                minMinute = newVal;
                Log.i(TAG, "分钟：" + np_timing_minute.getValue());
            }
        });

        //修改numberpicker的分割线颜色
        np_timing_hour.setNumberPickerDividerColor(np_timing_hour);
        np_timing_minute.setNumberPickerDividerColor(np_timing_minute);


        // Full screen width, with the height fitted to the picker layout.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key input, so the back key closes it.
        window.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        // 动画效果 从底部弹起
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置pop在底部
        window.showAtLocation((View) findViewById(R.id.rl_custom_timing), Gravity.BOTTOM, 0, 0);

        // Alpha 0x88 gives a partly transparent grey, so the screen underneath stays visible but
        // dimmed.
        fl_background.setBackgroundColor(Color.parseColor("#881b1b1b"));
        // Cancel, a confirmed save and the back key all close the popup through dismiss, so the
        // overlay is hidden in every case.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fl_background.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics session tracking paired with onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
