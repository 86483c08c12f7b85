/*
 * Shows a settings screen with a back button and a row that clears stored chat dialogue records.
 * Clearing runs a SQL delete through LocalDataStore and then shows a toast; the screen stays open
 * afterwards.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.mychange.fun.ToastUtil;

/**
 * 聊天对话设置 页面
 */

public class ChatDialogueSettingActivity extends BaseActivity implements View.OnClickListener {

    // 标题栏返回
    private ImageView iv_back;
    private RelativeLayout rl_clear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_dialogue_setting);

        initView();
        initListener();
    }


    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        rl_clear.setOnClickListener(this);
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_back://标题左边返回按钮
                finish();
                break;
            case R.id.rl_clear://清空记录
                // The delete has no WHERE clause, so every row in ref_chat_dialogue_record is
                // removed, and no confirmation is asked first.
                new LocalDataStore(this,"").execSql("delete from ref_chat_dialogue_record");
                ToastUtil.show("");
                break;
        }
    }

}
