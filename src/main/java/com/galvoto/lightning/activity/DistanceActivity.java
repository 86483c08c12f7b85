/*
 * Lets the user pick a target distance for the workout type given by the "playType" extra (0 run,
 * 1 bike, 2 walk), either from six preset rows or from a custom number-picker popup. onCreate must
 * call initView first, because it reads playType, which initData uses to relabel the rows and
 * initListener uses to pick the preferences file. Every choice ends in setData, which saves the
 * distance in kilometres under "data", sets "tag" to 1 and then calls SysApplication exit. The
 * popup's picker writes into minPrice, and the popup's confirm button saves that value.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
 * 距离选择页面
 */

public class DistanceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_distance;
    private FrameLayout fl_background;
    private RelativeLayout rl_one_km, rl_three_km, rl_five_km, rl_ten_km, rl_half_marathon, rl_all_marathon, rl_custom_distance;
    private TextView tv_title_distance, tv_one_kilometers_distance, tv_three_kilometers_distance, tv_five_kilometers_distance, tv_ten_kilometers_distance, tv_half_marathon_distance, tv_marathon_distance;
    private int playType;//0-跑步；1-骑行;2-走路
    private final static String TAG = "DistanceActivity";
    /**
     * Created by showPopwindow; the cancel and confirm ids only arrive from views inside it, so it
     * is already set when onClick dismisses it.
     */
    private PopupWindow window;
    private TextView tv_cancel, tv_determine_distance;
    private CustomNumberPicker np_distance;
    /**
     * Editor on the preferences file chosen by playType; setData writes every selection through
     * it.
     */
    private SharedPreferences.Editor editor;

    /**
     * Kilometres for the custom popup: starts at 2, is raised to 5 for cycling in initData, then
     * follows every picker scroll and is saved on confirm.
     */
    float minPrice = 2.0f;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance);
        initView();
        initData();
        initListener();
        // Registers this activity with SysApplication, whose exit() setData calls once a distance
        // is stored.
        SysApplication.getInstance().addActivity(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        Intent intent = getIntent();
        // Defaults to running (0) when the extra is absent.
        playType = intent.getIntExtra("playType", 0);
        iv_back_distance = findViewById(R.id.iv_back_distance);
        fl_background = findViewById(R.id.fl_background_distance);
        rl_one_km = findViewById(R.id.rl_one_km);
        rl_three_km = findViewById(R.id.rl_three_km);
        rl_five_km = findViewById(R.id.rl_five_km);
        rl_ten_km = findViewById(R.id.rl_ten_km);
        rl_half_marathon = findViewById(R.id.rl_half_marathon);
        rl_all_marathon = findViewById(R.id.rl_all_marathon);
        rl_custom_distance = findViewById(R.id.rl_custom_distance);

        tv_title_distance = findViewById(R.id.tv_title_distance);
        tv_one_kilometers_distance = findViewById(R.id.tv_one_kilometers_distance);
        tv_three_kilometers_distance = findViewById(R.id.tv_three_kilometers_distance);
        tv_five_kilometers_distance = findViewById(R.id.tv_five_kilometers_distance);
        tv_ten_kilometers_distance = findViewById(R.id.tv_ten_kilometers_distance);
        tv_half_marathon_distance = findViewById(R.id.tv_half_marathon_distance);
        tv_marathon_distance = findViewById(R.id.tv_marathon_distance);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (playType == 2) {
            tv_title_distance.setText("跑步距离设置");
        }
        // Cycling swaps all six preset labels for longer distances, and the stored values in
        // onClick match them: the first row saves 10 km instead of 1 km.
        if (playType == 1) {
            tv_title_distance.setText(R.string.activity_bike_distance_title);
            tv_one_kilometers_distance.setText(R.string.activity_distance_ten);
            tv_three_kilometers_distance.setText(R.string.activity_distance_thirty);
            tv_five_kilometers_distance.setText(R.string.activity_distance_fifty);
            tv_ten_kilometers_distance.setText(R.string.activity_distance_eighty);
            tv_half_marathon_distance.setText(R.string.activity_distance_one_hundred);
            tv_marathon_distance.setText(R.string.activity_distance_one_hundred_and_fifty);
            minPrice = 5.0f;
        }

        if (playType == 2) {
            tv_title_distance.setText(getResources().getString(R.string.activity_walking_distance_title));
        }
    }

    /**
     * 初始化点击
     */
    private void initListener() {
        rl_custom_distance.setOnClickListener(this);
        iv_back_distance.setOnClickListener(this);
        rl_one_km.setOnClickListener(this);
        rl_three_km.setOnClickListener(this);
        rl_five_km.setOnClickListener(this);
        rl_ten_km.setOnClickListener(this);
        rl_half_marathon.setOnClickListener(this);
        rl_all_marathon.setOnClickListener(this);


        // Each workout type keeps its own settings file: 1 uses "bikesetdata", 0 uses "setdata"
        // and 2 uses "walksetdata".
        SharedPreferences sp = null;
        if (playType == 1) {
            sp = getSharedPreferences("bikesetdata", Context.MODE_PRIVATE);
        } else if (playType == 0) {
            sp = getSharedPreferences("setdata", Context.MODE_PRIVATE);
        } else if (playType == 2) {
            sp = getSharedPreferences("walksetdata", Context.MODE_PRIVATE);
        }
        editor = sp.edit();

    }


    @Override
    public void onClick(View v) {
        // One handler serves both the page's rows and the popup's two buttons, told apart by view
        // id.
        switch (v.getId()) {
            case R.id.iv_back_distance:
                finish();
                break;
            case R.id.rl_one_km://1公里
                if (playType == 1) {
                    setData(10f,tv_one_kilometers_distance.getText().toString());
                } else if (playType == 0) {
                    setData(1f,tv_one_kilometers_distance.getText().toString());
                } else if (playType == 2) {
                    setData(1f,tv_one_kilometers_distance.getText().toString());
                }
                break;
            case R.id.rl_three_km://3公里
                if (playType == 1) {
                    setData(30f,tv_three_kilometers_distance.getText().toString());
                } else if (playType == 0) {
                    setData(3f,tv_three_kilometers_distance.getText().toString());
                } else if (playType == 2) {
                    setData(3f,tv_three_kilometers_distance.getText().toString());
                }
                break;
            case R.id.rl_five_km://5公里
                if (playType == 1) {
                    setData(50f,tv_five_kilometers_distance.getText().toString());
                } else if (playType == 0) {
                    setData(5f,tv_five_kilometers_distance.getText().toString());
                } else if (playType == 2) {
                    setData(5f,tv_five_kilometers_distance.getText().toString());
                }
                break;
            case R.id.rl_ten_km://10公里
                if (playType == 1) {
                    setData(80f,tv_ten_kilometers_distance.getText().toString());
                } else if (playType == 0) {
                    setData(10f,tv_ten_kilometers_distance.getText().toString());
                } else if (playType == 2) {
                    setData(10f,tv_ten_kilometers_distance.getText().toString());
                }
                break;
            // Running and walking store the exact half-marathon length, 21.0975 km, while cycling
            // stores 100 km for this row.
            case R.id.rl_half_marathon://半程马拉松
                if (playType == 1) {
                    setData(100f,tv_half_marathon_distance.getText().toString());
                } else if (playType == 0) {
                    setData(21.0975f,tv_half_marathon_distance.getText().toString());
                } else if (playType == 2) {
                    setData(21.0975f,tv_half_marathon_distance.getText().toString());
                }
                break;
            case R.id.rl_all_marathon://全程马拉松
                if (playType == 1) {
                    setData(150f,tv_marathon_distance.getText().toString());
                } else if (playType == 0) {
                    setData(42.195f,tv_marathon_distance.getText().toString());
                } else if (playType == 2) {
                    setData(42.195f,tv_marathon_distance.getText().toString());
                }
                break;
            case R.id.rl_custom_distance:

                // The picker popup opens only from the successful callback, after read and write
                // storage permission are granted.
                PermissionUtils.getInstant().requestPermission(DistanceActivity.this, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {
                        showPopwindow();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            case R.id.tv_cancel_distance:

                window.dismiss();

                break;
            case R.id.tv_determine_distance:
                // Saves whatever minPrice holds at confirm time, e.g. 37 after the user scrolled
                // the picker to 37.
                Log.i(TAG, minPrice + "公里");
                setData(minPrice,  "2公里");
                window.dismiss();
                break;
        }
    }

    /**
     * 写入距离
     */
    private void setData(Float f ,String s){
        // The distance and the "tag" flag are written together in one commit.
        editor.putFloat("data", f);
        editor.putInt("tag", 1);
        // commit writes synchronously, so the values are stored before exit runs.
        editor.commit();

        SysApplication.getInstance().exit();
    }

    private void showPopwindow() {
        fl_background = findViewById(R.id.fl_background_distance);
        fl_background.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_distance, null);

        np_distance = view.findViewById(R.id.np_distance);
        // Keeps the picker's inner text field from taking focus, so the value changes only by
        // scrolling and no keyboard appears.
        np_distance.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        tv_cancel = view.findViewById(R.id.tv_cancel_distance);
        tv_determine_distance = view.findViewById(R.id.tv_determine_distance);
        tv_cancel.setOnClickListener(this);
        tv_determine_distance.setOnClickListener(this);

        // Range 2 to 100 km with no wrap-around; the start value comes from minPrice, so it is 2,
        // or 5 for cycling, or the last scrolled value when the popup is reopened.
        np_distance.setMinValue(2);
        np_distance.setMaxValue(100);
        np_distance.setWrapSelectorWheel(false);
        np_distance.setValue((int) minPrice);
        np_distance.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Cancelling does not undo this, so an abandoned scroll still changes the next
                // popup's starting value.
                minPrice = newVal;
            }
        });
        np_distance.setNumberPickerDividerColor(np_distance);

        // Full width, with the height taken from the popup layout; focusable so it receives
        // touches and the back key.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Shown at the bottom of the screen; the custom row only supplies the window the popup
        // attaches to.
        window.showAtLocation((View) findViewById(R.id.rl_custom_distance), Gravity.BOTTOM, 0, 0);
        // The dim overlay behind the popup is shown here and hidden again by the dismiss listener,
        // whether the popup closes via cancel, confirm or an outside tap.
        fl_background.setBackgroundColor(Color.parseColor("#881b1b1b"));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fl_background.setVisibility(View.GONE);
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can time how long this page is visible.
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
