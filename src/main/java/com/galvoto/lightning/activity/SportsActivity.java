/*
 * Shows a full-screen menu with two choices, create a competition or join one, plus a back button.
 * onCreate sets the window flags and inflates the layout, then wires the views, sizes the bottom
 * spacer and picks the title image; the last two steps use views that initView has already looked
 * up. Either choice opens the matching activity, closes this one and stores a First_Join value of
 * 1.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.utils.NavigationBarUtils;
import com.galvoto.lightning.utils.SharedPreferencesUtils;

/**
 * 创建比赛  选择比赛  页面
 */
public class SportsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_to_game;
    private TextView tv_create_game;
    private LinearLayout ll_back;
    private ImageView iv_title;
    private View view_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //半透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_sports);
        initView();
        initChangeView();
        initData();

    }

    /**
     * The translucent navigation bar set in onCreate lets the content run underneath it, so the
     * spacer view_bottom is shown only when the device has a navigation bar; otherwise it is GONE
     * and takes no space.
     */
    private void initChangeView() {
        //有导航栏时显示底部占位控件
        if (!NavigationBarUtils.checkDeviceHasNavigationBar(this)) {
            view_bottom.setVisibility(View.GONE);
        } else {
            view_bottom.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {
        tv_to_game = findViewById(R.id.tv_to_game);
        tv_create_game = findViewById(R.id.tv_create_game);
        ll_back = findViewById(R.id.ll_back);
        iv_title = findViewById(R.id.iv_title);
        view_bottom = findViewById(R.id.view_bottom);
        tv_to_game.setOnClickListener(this);
        tv_create_game.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    /**
     * Picks the title artwork from the LanguageCode stored in the Profile table: any code
     * containing "zh", such as "zh-CN" or "zh-TW", gets the Chinese image, and every other code
     * gets the English one.
     */
    private void initData() {
        UserDB userDB = new UserDB(SportsActivity.this, "Profile");
        String languageCode = userDB.find("LanguageCode");
        //按语言选择标题图片
        if (languageCode.contains("zh")) {
            iv_title.setImageResource(R.mipmap.bg_sport_zh);
        } else {
            iv_title.setImageResource(R.mipmap.bg_sport_en);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both competition choices set First_Join to 1 right after finishing, so the value is
        // written whichever screen is chosen; the back button leaves it untouched.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_create_game:
                intent = new Intent(SportsActivity.this, CreateCompetitionActivity.class);
                startActivity(intent);
                finish();
                //设置标志
                SharedPreferencesUtils.setParam(MyApp.getAppContext(), "First_Join", 1);
                break;
            case R.id.tv_to_game:
                intent = new Intent(SportsActivity.this, ToCompetitionActivity.class);
                startActivity(intent);
                finish();
                //设置标志
                SharedPreferencesUtils.setParam(MyApp.getAppContext(), "First_Join", 1);
                break;
        }
    }


}
