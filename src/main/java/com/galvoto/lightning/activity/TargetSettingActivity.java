/*
 * Lets the user pick the workout target for running, riding or walking, using the type passed in
 * the launching intent, and shows which target is stored. The type chooses one SharedPreferences
 * file, and every read and write here goes to that file. initData reads the keys "tag" and "data"
 * to set which marker is visible and its label, and onRestart runs it again so a value saved by
 * DistanceActivity or TimingActivity appears on return. Choosing free mode writes tag 0 directly;
 * the distance and timing rows open their own screens with the type passed as "playType".
 */
package com.galvoto.lightning.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.utils.SysApplication;

/**
 * 目标设置界面
 */

public class TargetSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TargetSettingActivity";
    /**
     * Created in initData from the same preferences file that is read there, so the free-run click
     * writes to the file of the current movement type.
     */
    private SharedPreferences.Editor editor;
    private ImageView iv_free_tag;
    private TextView tv_kmnum;
    private ImageView iv_timing_tag;
    private TextView tv_timenum;
    private ImageView iv_back_targetset;
    private RelativeLayout rl_free_run;
    private RelativeLayout rl_distance;
    private RelativeLayout rl_timing;
    private ImageView iv_distance_tag;
    private Intent intent;
    /**
     * Request code sent with the DistanceActivity launch.
     */
    private int REQUSET=11;
    private TextView tv_timenext;
    private TextView tv_kmnext;
    /**
     * 0 is running, 1 riding and 2 walking, as the preference-file comments in initData show; it
     * picks both the labels and the preferences file.
     */
    private int movementType;
    private TextView tv_free_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_targetsetting);

        initView();
        initListener();
        initData();

        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // A missing extra defaults to 0, so the screen acts as the running target screen.
        movementType = getIntent().getIntExtra("movementType", 0);

        //目标设置标签
        iv_free_tag = (ImageView) findViewById(R.id.iv_free_tag);
        iv_distance_tag = (ImageView) findViewById(R.id.iv_distance_tag);
        tv_kmnum = (TextView) findViewById(R.id.tv_kmnum);
        iv_timing_tag = (ImageView) findViewById(R.id.iv_timing_tag);
        tv_timenum = (TextView) findViewById(R.id.tv_timenum);

        //返回按钮
        iv_back_targetset = (ImageView) findViewById(R.id.iv_back_targetset);
        //自由运动
        rl_free_run = (RelativeLayout) findViewById(R.id.rl_free_run);
        //距离设置
        rl_distance = (RelativeLayout) findViewById(R.id.rl_distance);
        //时间设置
        rl_timing = (RelativeLayout) findViewById(R.id.rl_timing);

        tv_timenext = (TextView) findViewById(R.id.tv_timenext);
        tv_kmnext = (TextView) findViewById(R.id.tv_kmnext);
        tv_free_tag = (TextView) findViewById(R.id.tv_free_tag);

        //动态更改文本信息
        if(movementType==0){
        }else if(movementType==1){
            tv_free_tag.setText(getResources().getString(R.string.activity_targetsetting_free_riding));
            tv_kmnext.setText(getResources().getString(R.string.activity_targetsetting_distance_riding));
            tv_timenext.setText(getResources().getString(R.string.activity_targetsetting_duration_rinind));
        }else if(movementType==2){
            tv_free_tag.setText(getResources().getString(R.string.activity_targetsetting_free_walking));
            tv_kmnext.setText(getResources().getString(R.string.activity_targetsetting_distance_walking));
            tv_timenext.setText(getResources().getString(R.string.activity_targetsetting_duration_walking));
        }
    }

    private void initListener() {
        //返回
        iv_back_targetset.setOnClickListener(this);
        //自由运动
        rl_free_run.setOnClickListener(this);
        //距离设置
        rl_distance.setOnClickListener(this);
        //时间设置
        rl_timing.setOnClickListener(this);
    }

    /**
     * Must run after initView, because it uses movementType and the marker views that initView
     * sets up.
     */
    private void initData() {

        SharedPreferences preferences = null;
        // movementType must be 0, 1 or 2; any other value leaves preferences null when edit() is
        // called below.
        if (movementType == 1) {
            //骑行的sp
            preferences = getSharedPreferences("bikesetdata", Context.MODE_PRIVATE);
        }else if (movementType == 0) {
            //跑步的sp
            preferences = getSharedPreferences("setdata", Context.MODE_PRIVATE);
        }else if (movementType == 2) {
            //步行的sp
            preferences = getSharedPreferences("walksetdata", Context.MODE_PRIVATE);
        }

        editor = preferences.edit();

        //数据
        float setdata = preferences.getFloat("data", 0.0f);
        // Tag 0 shows only the free marker, 1 shows the distance marker with its value, and 2
        // shows the timing marker with its value; any other tag leaves the layout's own visibility
        // unchanged.
        switch (preferences.getInt("tag", 0)) {
            case 0:
                iv_free_tag.setVisibility(View.VISIBLE);
                iv_distance_tag.setVisibility(View.GONE);
                tv_kmnum.setVisibility(View.GONE);
                iv_timing_tag.setVisibility(View.GONE);
                tv_timenum.setVisibility(View.GONE);

                break;
            case 1:
                iv_free_tag.setVisibility(View.GONE);
                iv_distance_tag.setVisibility(View.VISIBLE);
                tv_kmnum.setVisibility(View.VISIBLE);
                // The match is exact float equality, so only a value stored as exactly 21.0975 or
                // 42.195 gets the marathon label; for example, 21.1 falls through to the kilometre
                // text.
                if(setdata==21.0975f){
                    tv_kmnum.setText("半程马拉松");
                    tv_kmnum.setText(getResources().getString(R.string.activity_distance_half_marathon));
                }else if(setdata==42.195f){
                    tv_kmnum.setText("全程马拉松");
                    tv_kmnum.setText(getResources().getString(R.string.activity_distance_all_marathon));
                }else {
                    // The cast truncates toward zero, so a stored 5.7 is shown as 5 followed by
                    // the km string.
                    tv_kmnum.setText((int)setdata + getResources().getString(R.string.activity_targetsetting_km));
                }
                iv_timing_tag.setVisibility(View.GONE);
                tv_timenum.setVisibility(View.GONE);
                break;
            case 2:
                iv_free_tag.setVisibility(View.GONE);
                iv_distance_tag.setVisibility(View.GONE);
                tv_kmnum.setVisibility(View.GONE);
                iv_timing_tag.setVisibility(View.VISIBLE);
                tv_timenum.setVisibility(View.VISIBLE);
                // The value is in minutes for every type, so a riding target of 180 is shown as
                // 180 followed by the minutes string, not as hours.
                tv_timenum.setText((int)setdata + getResources().getString(R.string.activity_targetsetting_minutes));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the distance or timing screen restarts this activity, and re-reading the
        // preferences here shows the newly saved target.
        initData();
    }

    //按钮点击事件
    @Override
    public void onClick(View v) {
        // The back arrow and the three rows all share this one listener, set up in initListener.
        switch (v.getId()) {
            case R.id.iv_back_targetset:
                TargetSettingActivity.this.finish();
                break;
            //自由运动
            case R.id.rl_free_run:
                iv_free_tag.setVisibility(View.VISIBLE);
                iv_distance_tag.setVisibility(View.GONE);
                tv_kmnum.setVisibility(View.GONE);
                iv_timing_tag.setVisibility(View.GONE);
                tv_timenum.setVisibility(View.GONE);
                // Free mode is stored as tag 0 with data 0, the same values initData uses as
                // defaults when nothing has been saved yet.
                editor.putFloat("data", 0.0f);
                editor.putInt("tag", 0);
                // commit writes synchronously, so the new target is stored before the
                // SysApplication exit call.
                editor.commit();
                SysApplication.getInstance().exit();
                break;
            //距离设置
            case R.id.rl_distance:
                intent = new Intent(TargetSettingActivity.this, DistanceActivity.class);
                // The target screens read the movement type under the key "playType".
                intent.putExtra("playType",movementType);
                startActivityForResult(intent, REQUSET);
                break;
            //时间设置
            case R.id.rl_timing:
                intent = new Intent(TargetSettingActivity.this, TimingActivity.class);
                intent.putExtra("playType",movementType);
                startActivity(intent);
                break;

            default:
                break;


        }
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
