/*
 * Full-screen menu that starts the training screen in a chosen mode: auto sends 0, manual 1 and
 * easy 2 as the "method" extra, back closes this screen, and the details button has no action.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;

/**
 * @Description 训练方式页面
 */
public class PlayMethodActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView detailsButton;
    private ImageView autoButton;
    private ImageView manualButton;
    private ImageView easyButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_play_method);
        initViews();

    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        detailsButton = findViewById(R.id.iv_details);
        autoButton = findViewById(R.id.iv_auto);
        manualButton = findViewById(R.id.iv_manual);
        easyButton = findViewById(R.id.iv_easy);

        backButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        autoButton.setOnClickListener(this);
        manualButton.setOnClickListener(this);
        easyButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_auto://自动模式
                startTraining(0);
                break;
            case R.id.iv_back://退出按钮
                finish();
                break;
            case R.id.iv_details://详细参数
                // This case consumes the click without doing anything.
                break;
            case R.id.iv_easy://简化模式
                startTraining(2);
                break;
            case R.id.iv_manual://手动模式
                startTraining(1);
                break;
        }
    }

    //开始训练
    private void startTraining(int mode) {
        // Each tap opens a new training screen while this menu stays open beneath it, so returning
        // from training lands back here.
        Intent intent = new Intent(this, StartTrainActivity.class);
        intent.putExtra("method", mode);
        startActivity(intent);
    }
}
