/*
 * Shows and edits workout settings for one movement type, chosen by the "movementType" intent
 * extra (0, 1 or 2). Each type has its own SharedPreferences file: "setdata", "bikesetdata" or
 * "walksetdata". initView binds the widgets and reads the type, then initData fills the target,
 * broadcast frequency and the two toggles from storage. onClick either writes a toggle or map
 * choice straight back to preferences, or opens a child screen with the same movementType.
 * onRestart repeats initData, and the target row is locked and shown in red while the stored
 * "isStart" flag is true.
 */
package com.galvoto.lightning.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.dialog.ChooseMapDialog;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.utils.SharedPreferencesUtils;
import com.galvoto.lightning.utils.SysApplication;

//数据设置界面:目标设置:目标的选择自由运动、距离、时间
public class DataSetActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "DataSetActivity ";
    private RelativeLayout rl_mapsetting;//地图设置
    private RelativeLayout  rl_targetsetting;//目标设置
    private ToggleButton tb_voicesetting;//语音设置
    private ToggleButton tb_auto_pause_setting;//自动暂停设置
    private RelativeLayout rl_frequency;//播报频次
    private ImageView iv_back_dataset;
    private Intent intent;
    private SharedPreferences.Editor editor;
    private TextView tv_map;//地图
    private TextView tv_target;//目标
    /**
     * Captured in initView before initData can turn the text red, so the original colours can be
     * restored when the target becomes editable again.
     */
    private ColorStateList targetDefaultColors;
    private TextView tv_frequency;//频次
    /**
     * Read from the intent in initView: 1 selects the "bikesetdata" file, 0 "setdata" and 2
     * "walksetdata". It is also forwarded to the child settings screens so they edit the same
     * file.
     */
    private int movementType = 0;
    private int tag;//目标类型：0自由，1距离，2时间
    /**
     * Cached copies of the stored flags; onClick flips the field and the stored value together, so
     * they must match the preference after initData has run.
     */
    private boolean isPlayAudio = true;//语音播报
    private boolean isAutoPause = false;//自动暂停

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dataset);
        //添加Activity到堆栈
        SysApplication.getInstance().addActivity(this);
        // Order matters: initView must set movementType and capture targetDefaultColors before
        // initData reads them, and initListener attaches to the views initView has found.
        initView();
        initListener();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads every stored value so the labels show whatever is stored when the user comes
        // back from the screens opened in onClick.
        initData();

    }

    /**
     * Picks the preference file by movementType and rebuilds every label and toggle from it and
     * from the app-wide parameters; it can be called repeatedly.
     */
    private void initData() {
        SharedPreferences setdata = null;
        if (movementType == 1) {
            setdata = getSharedPreferences("bikesetdata",Context.MODE_PRIVATE);
            tag = setdata.getInt("tag",0);

        } else if( movementType == 0 ){
            setdata = getSharedPreferences("setdata",Context.MODE_PRIVATE);
            tag = setdata.getInt("tag",0);
        } else if (movementType == 2){
            setdata = getSharedPreferences("walksetdata",Context.MODE_PRIVATE);
            tag = setdata.getInt("tag",0);
        }

        //定时器跑时不能设置
        boolean isStart =  setdata.getBoolean("isStart", true);
        if (isStart){
            rl_targetsetting.setClickable(false);
            tv_target.setTextColor(Color.RED);
        }else {
            rl_targetsetting.setClickable(true);
            tv_target.setTextColor(targetDefaultColors);
        }

        //目标值
        final int timerHour = setdata.getInt("kmCount",1);
        // "data" holds the target amount: kilometres when tag is 1, minutes when tag is 2.
        final float time = setdata.getFloat("data",0);

        //获取播报距离的值
        int playFrequency = (int)SharedPreferencesUtils.getParam(MyApp.getAppContext(), "PlayFrequency", 1);
        switch (playFrequency){
            case 1:
                tv_frequency.setText("1" + getResources().getString(R.string.activity_dataset_km));
                break;
            case 2:
                tv_frequency.setText("2" + getResources().getString(R.string.activity_dataset_km));
                break;
            case 5:
                tv_frequency.setText("5" + getResources().getString(R.string.activity_dataset_km));
                break;
            case 10:
                tv_frequency.setText("10" + getResources().getString(R.string.activity_dataset_km));
                break;
        }

        //息屏语音播报是否播放---bool 值
        isPlayAudio = (boolean) SharedPreferencesUtils.getParam(MyApp.getAppContext(), "isPlayAudio", true);
        //息屏自动暂停是否播放---bool 值
        isAutoPause = (boolean) SharedPreferencesUtils.getParam(MyApp.getAppContext(), "isAutoPause", false);

        //语音播报
        if (isPlayAudio){
            // The checked state is set from storage, so the button shows the saved preference
            // rather than any state the view kept.
            tb_voicesetting.setChecked(true);
        } else {
            tb_voicesetting.setChecked(false);
        }

        //自动暂停
        if (isAutoPause){
            tb_auto_pause_setting.setChecked(true);
        } else {
            tb_auto_pause_setting.setChecked(false);
        }

        //目标
        switch (tag) {
            case 0:
                if (movementType == 1) {
                    tv_target.setText(getResources().getString(R.string.activity_targetsetting_free_riding));
                } else if(movementType == 0)  {
                    tv_target.setText(getResources().getString(R.string.activity_targetsetting_free_running));
                } else if (movementType == 2){
                    tv_target.setText(getResources().getString(R.string.activity_targetsetting_free_walking));
                }
                break;
            case 1:
                // Exact float comparison against the marathon distances. A stored 42.195F shows
                // the full-marathon text, while 10.5F falls to the else branch and shows "10" plus
                // the km unit because the cast truncates.
                if (time ==21.0975F){
                    tv_target.setText(getResources().getString(R.string.activity_distance_half_marathon));
                } else if (time == 42.195F){
                    tv_target.setText(getResources().getString(R.string.activity_distance_all_marathon));
                } else{
                    tv_target.setText(((int)time) + getResources().getString(R.string.activity_distance_km));
                }
                break;
            case 2:
                // For example, a stored 30.0 shows "30" followed by the minutes string.
                tv_target.setText((int)time+getResources().getString(R.string.activity_distance_minutes));
                break;
        }
    }

    private void initListener() {
        rl_mapsetting.setOnClickListener(this);
        rl_targetsetting.setOnClickListener(this);
        iv_back_dataset.setOnClickListener(this);
        rl_frequency.setOnClickListener(this);
        tb_voicesetting.setOnClickListener(this);
        tb_auto_pause_setting.setOnClickListener(this);
    }

    private void initView() {
        // Defaults to 0, the "setdata" file, when the extra is absent.
        movementType = getIntent().getIntExtra("movementType",0);
        Log.i(TAG, "movementType =  " + movementType);
        iv_back_dataset = (ImageView) findViewById(R.id.iv_back_dataset);
        tv_frequency = (TextView) findViewById(R.id.tv_frequency);
        tb_voicesetting = (ToggleButton) findViewById(R.id.tb_voicesetting);
        tb_auto_pause_setting = (ToggleButton) findViewById(R.id.tb_auto_pause_setting);
        rl_targetsetting = (RelativeLayout) findViewById(R.id.rl_targetsetting);
        rl_mapsetting = (RelativeLayout) findViewById(R.id.rl_mapsetting);
        rl_frequency = (RelativeLayout) findViewById(R.id.rl_frequency);
        tv_target = (TextView) findViewById(R.id.tv_target);
        targetDefaultColors = tv_target.getTextColors();
        tv_map = (TextView) findViewById(R.id.tv_map);
        // map_code 0 shows the standard map text; any other code shows the satellite text.
        int getMap = (int) SharedPreferencesUtils.getParam(getApplicationContext(), "map_code", 0);
        if (getMap == 0) {
            tv_map.setText(getResources().getText(R.string.activity_dataset_title_map_info));
        } else {
            tv_map.setText(getResources().getText(R.string.activity_dataset_title_map_satellite_info));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_targetsetting:      //目标设置

                // The child screen receives the same movementType so it works on the same
                // preference file.
                intent = new Intent( this, TargetSettingActivity.class);
                intent.putExtra("movementType",movementType);
                startActivity(intent);
                break;
            case R.id.rl_frequency:      //播报频次

                Intent frequencyIntent = new Intent( this, FrequencySetActivity.class);
                frequencyIntent.putExtra("movementType",movementType);
                startActivity(frequencyIntent);
                break;
            case R.id.rl_mapsetting:      //地图设置

                final ChooseMapDialog dialog = new ChooseMapDialog( this, R.style.ActionSheetDialogStyle );
                Display display = getWindowManager().getDefaultDisplay();
                //获得dialog的window窗口
                Window window = dialog.getWindow();
                //设置window宽高为全屏
                WindowManager.LayoutParams wl = window.getAttributes();
                // The dialog window is sized to the full display before show so the sheet covers
                // the whole screen.
                wl.width = display.getWidth();
                wl.height = display.getHeight();
                window.setAttributes(wl);
                dialog.setOnMapClickListener(new ChooseMapDialog.OnMapClickListener() {
                    @Override
                    public void onClickListener(String str, int code) {
                        // The chosen code is stored under map_code, the same key initView reads to
                        // pick the label on the next launch.
                        SharedPreferencesUtils.setParam(getApplicationContext(), "map_code", code);
                        tv_map.setText(str);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.tb_auto_pause_setting:      //自动暂停设置

                // A ToggleButton flips its own checked state on click. The code then sets it
                // explicitly from the cached flag, so the button, the field and the stored
                // preference end up agreeing.
                if (isAutoPause) {
                    SharedPreferencesUtils.setParam(MyApp.getAppContext(), "isAutoPause", false);
                    tb_auto_pause_setting.setChecked(false);
                    isAutoPause = false;
                } else {
                    SharedPreferencesUtils.setParam(MyApp.getAppContext(), "isAutoPause", true);
                    tb_auto_pause_setting.setChecked(true);
                    isAutoPause = true;
                }
                break;

            case R.id.tb_voicesetting:      //语音设置

                // Same pattern for voice broadcast: invert the cached flag, persist it and mirror
                // it on the button.
                if (isPlayAudio) {
                    SharedPreferencesUtils.setParam(MyApp.getAppContext(), "isPlayAudio", false);
                    tb_voicesetting.setChecked(false);
                    isPlayAudio = false;
                } else {
                    SharedPreferencesUtils.setParam(MyApp.getAppContext(), "isPlayAudio", true);
                    tb_voicesetting.setChecked(true);
                    isPlayAudio = true;
                }
                break;
            case R.id.iv_back_dataset:      //返回

                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics page session tracking; onPause closes the session opened here.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
