/*
 * Runs the waiting room before a race starts: it counts down to the start, shows the room's
 * members in a grid, then opens the running screen. The room and competition beans arrive in the
 * intent. A Timer posts a message every second to the main-thread handler, which updates the
 * countdown and polls the member list every tenth second. At zero it stops the timer and makes one
 * last member request that launches RunningReadyActivity. Leaving through the back key or the exit
 * text asks for confirmation, tells the server, and returns to ToCompetitionActivity.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.WarmGvAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.dialog.ExitDialog;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.CreateCompetitionBean;
import com.galvoto.lightning.model.EnterCompetitionBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.RoomUserBean;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热身界面
 */

public class WarmUpActivity extends BaseActivity implements View.OnClickListener {

    private GridView gv_user_headIcon;
    private CustomFontTextView cftv_time;
    private Timer timer;
    /**
     * endTime is the start moment in epoch seconds. RemainSeconds is the countdown length read
     * from the intent.
     */
    private long endTime, RemainSeconds;
    private TimerTask task;
    private TextView tv_exit, tv_title;
    private WarmGvAdapter adapter;
    private CreateCompetitionBean createRoomInfo;
    private EnterCompetitionBean bean;
    private List<RoomUserBean> listRoomUser;
    private int action;
    /**
     * Created on the main thread, so ticks posted from the Timer thread are handled there and may
     * update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    long now = new Date().getTime() / 1000;
                    long remain = endTime - now;
                    // At zero the timer stops and the member list is fetched once with code 1,
                    // which moves on to the running screen.
                    if (remain <= 0) {
                        // The null check lets only the first zero tick send the final request.
                        // Ticks already queued, or arriving after onDestroy nulls the timer, do
                        // nothing.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                            initRequest(1);
                        }
                    } else {
                        cftv_time.setText(Utils.timeParse(remain));
                        //每隔10秒穿一次请求
                        if (remain % 10 == 0) {
                            initRequest(0);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warm_up);
        initView();

        initIntent();
        initData();

    }


    private void initView() {
        gv_user_headIcon = (GridView) findViewById(R.id.gv_user_headIcon);
        cftv_time = (CustomFontTextView) findViewById(R.id.cftv_time);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_exit.setOnClickListener(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        bean = (EnterCompetitionBean) intent.getSerializableExtra("RoomInfo");
        createRoomInfo = (CreateCompetitionBean) intent.getSerializableExtra("CreateRoomInfo");
        // Requires a CreateRoomInfo extra. getStartTime() is taken as the seconds left, and adding
        // the current time in seconds fixes the start, e.g. 65 at a clock of 1000 s gives an
        // endTime of 1065.
        action = getIntent().getIntExtra("action", 0);
        RemainSeconds = createRoomInfo.getStartTime();
        endTime = RemainSeconds + (new Date().getTime()) / 1000;
    }

    private void initData() {
        cftv_time.setText(Utils.timeParse(RemainSeconds));
        tv_title.setText(createRoomInfo.getName());
        listRoomUser = new ArrayList<>();
        adapter = new WarmGvAdapter(WarmUpActivity.this, listRoomUser);
        gv_user_headIcon.setAdapter(adapter);
        // One member request now, then the ticks begin. The grid starts empty.
        initRequest(0);
        initCountDown();
    }

    /**
     * 未开始前的倒计时
     */
    private void initCountDown() {

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 200;
                handler.sendMessage(message);
            }
        };
        // First tick at once, then one per second until the countdown ends or onDestroy cancels the timer.
        timer.schedule(task, 0, 1000);

    }

    /**
     * 获取房间成员列表，code为1时进入跑步开始界面
     */
    private void initRequest(final int code) {
        // Sends the member id and distance from the RoomInfo bean, so that extra must be present.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MemberId", bean.getId());
            jsonObject.put("Distance", bean.getDistance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().getMatchRoomUpdate(jsonObject, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code2, String msg) {
                if (code2 == 0) {

                    // Replaces the grid contents in place so the adapter keeps the same list.
                    final List<RoomUserBean> result = (List<RoomUserBean>) resultBean.getResult();
                    if (result != null) {
                        //list中的数据提供gv适配器显示
                        listRoomUser.clear();
                        listRoomUser.addAll(result);
                        adapter.notifyDataSetChanged();

                    }
                    // Only the final request moves on. If that reply's code2 is not 0, nothing is
                    // launched.
                    if (code == 1) {
                        //进入跑步开始界面
                        Intent intent = new Intent(WarmUpActivity.this, RunningReadyActivity.class);
                        intent.putExtra("movementType", 0);
                        intent.putExtra("action", action);
                        intent.putExtra("isStart", true);
                        //多人模式
                        if (listRoomUser.size() > 1) {
                            intent.putExtra("MemberId", bean.getId());
                            intent.putExtra("CreateRoomInfo", createRoomInfo);
                        }
                        startActivity(intent);
                        finish();
                        // Also closes ToCompetitionActivity through its static instance, when one
                        // is set.
                        if (ToCompetitionActivity.instant != null) {
                            ToCompetitionActivity.instant.finish();
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks once the screen goes away, and nulling the timer keeps any queued
        // tick from sending the final request.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the screen stays open unless the exit dialog is
        // confirmed and the server accepts the exit.
        final ExitDialog exitDialog = new ExitDialog(this, R.style.ActionSheetDialogStyle);
        exitDialog.setOnExitListener(new ExitDialog.OnExitListener() {
            @Override
            public void onCancel() {
                exitDialog.dismiss();

            }

            @Override
            public void onSure() {

                //退出房间
                initExitRequest();
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    private void initExitRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MemberId", bean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().getMatchRoomExit(true, jsonObject, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg) {
                // Only a successful exit closes this screen and reopens ToCompetitionActivity.
                // Otherwise the countdown keeps running.
                if (code == 0) {
                    //退出并回到ToCompetitionActivity
                    finish();
                    Intent intent = new Intent(WarmUpActivity.this, ToCompetitionActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                onBackPressed();
                break;
        }
    }

}
