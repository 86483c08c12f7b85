/*
 * Shows a full-screen splash ad, either an image loaded through Fresco or a looping video, with a
 * countdown run by a CountDownTimer. onCreate reads the launch extras first, because initView and
 * initDownCount depend on Url, IsVideoUrl, WaitTime and TotalTime. The countdown shows the skip
 * control after WaitTime seconds. Unless isJump has been cleared by a tap or Back, it opens
 * MainActivity when it reaches 1. Tapping the ad goes through startUrl to MainActivity, either
 * with saved push data or by way of AdvertisingDetailActivity.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.view.CustomVideoView;

public class AdvertisingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AdvertisingActivity";
    private LinearLayout ll_click;
    private TextView tv_jump_advertising;
    private String Url;
    private String AdUrl;
    private String Id;
    private String Page;
    private String Content;
    private int WaitTime;
    private int TotalTime;
    private SimpleDraweeView iv_advertising;
    /**
     * isJump stays true only while the user has done nothing. Any tap or Back clears it, so the
     * countdown's automatic jump to MainActivity does not launch a second time.
     */
    private boolean isJump = true;
    private TextView tv_time_advertising;
    private CountDownTimer timer;
    private RelativeLayout rl_time_advertising;
    private int IsVideoUrl;
    private CustomVideoView videoview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_advertising);

        initIntent();
        initView();
        initDownCount();
    }

    private void initIntent() {
        Url = getIntent().getStringExtra("Url");
        AdUrl = getIntent().getStringExtra("AdUrl");
        // WaitTime and TotalTime must arrive as string extras holding whole numbers of seconds.
        // Integer.parseInt throws on a missing or non-numeric value, and onCreate then fails.
        WaitTime = Integer.parseInt(getIntent().getStringExtra("WaitTime"));
        TotalTime = Integer.parseInt(getIntent().getStringExtra("TotalTime"));
        Id = getIntent().getStringExtra("Id");
        Page = getIntent().getStringExtra("Page");
        Content = getIntent().getStringExtra("Content");
        IsVideoUrl = getIntent().getIntExtra("IsVideoUrl",0);//0:Image 1:video
    }

    private void initView() {
        tv_jump_advertising = (TextView) findViewById(R.id.tv_jump_advertising);
        iv_advertising = (SimpleDraweeView) findViewById(R.id.iv_advertising);
        ll_click = (LinearLayout) findViewById(R.id.ll_click);
        ll_click.setOnClickListener(this);
        tv_time_advertising = (TextView) findViewById(R.id.tv_time_advertising);
        rl_time_advertising = (RelativeLayout) findViewById(R.id.rl_time_advertising);
        videoview = (CustomVideoView) findViewById(R.id.videoview);

        rl_time_advertising.setOnClickListener(this);
        // Only one of the two views is shown. The video branch never runs initUrl, so with a video
        // the skip label is not hidden at the start, even when WaitTime is positive.
        if (IsVideoUrl ==1){
            videoview.setVisibility(View.VISIBLE);
            iv_advertising.setVisibility(View.GONE);
            loadVideo();
        }else{
            videoview.setVisibility(View.GONE);
            iv_advertising.setVisibility(View.VISIBLE);
            initUrl();
        }
    }

    private void initUrl() {
        iv_advertising.setScaleType(ImageView.ScaleType.FIT_CENTER);
        BaseControllerListener controllerListener = new BaseControllerListener<>();
        final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(Url))
                .setTapToRetryEnabled(true)
                .setOldController(iv_advertising.getController())
                .setControllerListener(controllerListener)
                .build();
        iv_advertising.setController(controller);

        // Hides the skip label and blocks the skip area until the countdown enables them again.
        // With WaitTime 0, both stay usable from the start.
        if (WaitTime > 0){
            tv_jump_advertising.setVisibility(View.GONE);
            rl_time_advertising.setClickable(false);
        }
    }

    private void loadVideo() {
        videoview.setVideoPath(Url);
        videoview.start();

        // Restarting on completion makes the video loop for as long as the activity is shown.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoview.start();
            }
        });
    }

    @Override
    protected void onRestart() {
        // onStop stops playback, so coming back to the screen has to set the path and start the
        // video again.
        loadVideo();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        videoview.stopPlayback();
        super.onStop();
    }

    /**
     * The timer runs one second longer than TotalTime and ticks every second. Each tick shows the
     * whole seconds left, truncated by integer division.
     */
    private void initDownCount() {
        //倒计时总时间，间隔时间
        timer = new CountDownTimer((TotalTime + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int totalTime = (int) (millisUntilFinished / 1000);

                // Skipping is enabled on an exact match of the count. For example, with TotalTime
                // 5 and WaitTime 3, skipping is enabled when the display reads 2, three seconds
                // into the ad.
                if (totalTime == TotalTime - WaitTime) {
                    tv_jump_advertising.setVisibility(View.VISIBLE);
                    rl_time_advertising.setClickable(true);
                }
                tv_time_advertising.setText("" + totalTime);

                // At a count of 1 the screen hands over to MainActivity itself instead of waiting
                // for onFinish, unless isJump was cleared.
                if (totalTime == 1) {
                    if (isJump) {
                        Intent intent = new Intent(AdvertisingActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Closes the ad screen without opening any other activity.
                finish();
            }
        };

        timer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_click:
                // Cleared before leaving, so a later tick at 1 cannot also start MainActivity.
                isJump = false;
                startUrl(AdUrl);

                break;
            case R.id.rl_time_advertising:
                isJump = false;
                // Disabled at once, so a second tap before finish takes effect does not start
                // MainActivity twice.
                rl_time_advertising.setClickable(false);
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
        }
    }

    private void startUrl(String adUrl) {
        // Page takes priority over adUrl. Both checks treat null, the empty string and the literal
        // text "null" as absent.
        if (Page != null && !Page.equals("") && !Page.equals("null")){
            // Page and Content go into the "pushMessage" preferences, and the MainActivity intent
            // carries the extra DetailUrl 200. commit writes synchronously, so the values are
            // stored before MainActivity starts.
            SharedPreferences.Editor editor = getSharedPreferences("pushMessage",MODE_PRIVATE).edit();
            editor.putString("page",Page);
            editor.putString("content",Content);
            editor.commit();

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("DetailUrl", 200);
            startActivity(intent);
            finish();
        }else{
            if (adUrl != null && !adUrl.equals("") && !adUrl.equals("null")){
                // MainActivity is started first and the detail page on top of it, so closing the
                // detail page returns to MainActivity.
                startActivity(new Intent(this,MainActivity.class));
                Intent intent = new Intent(this, AdvertisingDetailActivity.class);
                intent.putExtra("adurl",adUrl);
                startActivity(intent);
                finish();
            }else{
                startActivity(new Intent(this,MainActivity.class));
                finish();
            }
        }

        // Calling onFinish directly only runs its finish(). It does not stop the timer; onDestroy
        // cancels that.
        timer.onFinish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; the onResume and onPause calls must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from launching MainActivity or touching views after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void onBackPressed() {
        // Leaving with Back clears isJump, so the countdown will not open MainActivity afterwards.
        isJump = false;
        super.onBackPressed();
    }
}
