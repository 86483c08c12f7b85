/*
 * Lets the user choose a playback frequency of 1, 2, 5 or 10 and keeps it under the
 * "PlayFrequency" key through SharedPreferencesUtils. onCreate binds the views and registers this
 * activity as their click listener. It then reads the stored value (default 1) and passes it to
 * setFrequency, which both marks the matching row and writes the value back. Tapping a row saves
 * the choice and then calls SysApplication's exit, while the back icon only finishes this screen.
 * onResume and onPause report to MobclickAgent.
 */
package com.galvoto.lightning.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.utils.SharedPreferencesUtils;
import com.galvoto.lightning.utils.SysApplication;

public class FrequencySetActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "FrequencySetActivity ";
	private ImageView iv_back_frequency,iv_one,iv_two,iv_five,iv_ten;
	private RelativeLayout rl_one,rl_two,rl_five,rl_ten;
	private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frequencyset);
		SysApplication.getInstance().addActivity(this);//添加到Activity管理器
		Intent intent = getIntent();
		int movementType = intent.getIntExtra("movementType",0);
		SharedPreferences sharedPreferences = getSharedPreferences("setdata", Context.MODE_PRIVATE);
		// The editor is kept in a field so setFrequency can commit it after each selection.
		editor = sharedPreferences.edit();

		int count=sharedPreferences.getInt("kmCount", 1);
		Log.i(TAG,"kmCount = "+count);
		// initView must run before setFrequency below, since setFrequency changes the visibility
		// of the iv_ check-mark fields that initView assigns.
		initView();
		initListener();
		// The cast assumes the stored value is an int; when nothing is stored yet, the default 1
		// selects the first row.
		int frequency = (int) SharedPreferencesUtils.getParam(MyApp.getAppContext(),"PlayFrequency",1);
		setFrequency(frequency);
	}
	
	private void initView() {
		iv_back_frequency = (ImageView) findViewById(R.id.iv_back_frequency);
		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		rl_five = (RelativeLayout) findViewById(R.id.rl_five);
		rl_ten = (RelativeLayout) findViewById(R.id.rl_ten);
		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_two = (ImageView) findViewById(R.id.iv_two);
		iv_five = (ImageView) findViewById(R.id.iv_five);
		iv_ten = (ImageView) findViewById(R.id.iv_ten);
	}
	
	private void initListener() {
		iv_back_frequency.setOnClickListener(this);
		rl_one.setOnClickListener(this);
		rl_two.setOnClickListener(this);
		rl_five.setOnClickListener(this);
		rl_ten.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_back_frequency:
			finish();
			break;
		case R.id.rl_one:
			// The value is stored before exit is called, so the choice is saved even though the
			// screen is then closed through SysApplication.
			setFrequency(1);
			//删除界面
			SysApplication.getInstance().exit();

			break;
		case R.id.rl_two:
			setFrequency(2);
			//删除界面
			SysApplication.getInstance().exit();

			break;
		case R.id.rl_five:
			setFrequency(5);
			//删除界面
			SysApplication.getInstance().exit();

			break;
		case R.id.rl_ten:
			setFrequency(10);
			//删除界面
			SysApplication.getInstance().exit();

			break;
		default:
			break;
		}
	}
			
	//设置播报频率
	private void setFrequency(int describe) {
		// All four marks are hidden first so that only the one matching a known value is shown; a
		// value outside 1, 2, 5 and 10 leaves every mark hidden and writes nothing. For example, 5
		// shows only iv_five and stores 5.
		iv_one.setVisibility(View.GONE);
		iv_two.setVisibility(View.GONE);
		iv_five.setVisibility(View.GONE);
		iv_ten.setVisibility(View.GONE);
		
		switch (describe) {
		case 1:
			iv_one.setVisibility(View.VISIBLE);
			SharedPreferencesUtils.setParam(MyApp.getAppContext(),"PlayFrequency",1);
			break;
		case 2:
			iv_two.setVisibility(View.VISIBLE);
			SharedPreferencesUtils.setParam(MyApp.getAppContext(),"PlayFrequency",2);
			break;
		case 5:
			iv_five.setVisibility(View.VISIBLE);
			SharedPreferencesUtils.setParam(MyApp.getAppContext(),"PlayFrequency",5);
			break;
		case 10:
			iv_ten.setVisibility(View.VISIBLE);
			SharedPreferencesUtils.setParam(MyApp.getAppContext(),"PlayFrequency",10);
			break;
		default:
			break;
		}
		editor.commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
