/*
 * Displays achievement medals as a horizontally paged banner, starting at the index passed in the
 * intent, with an "n/total" counter and a share button that appears only on the current user's own
 * profile. onCreate must run its steps in order. initent reads the extras and screen width, and
 * initView binds views. initData sets the counter, scroll tracking, layout manager, snap helper
 * and an adapter over the still-empty list. setData then fills that list from the
 * "ref_achievement" table, adding earn time from "achievement" for the user's own medals, and
 * notifies the adapter. The current page is computed from accumulated scroll pixels divided by the
 * screen width.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.MedalBannerRvAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.DateAndTimeBean;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.gravitysnaphelper.GravityPagerSnapHelper;
import com.galvoto.lightning.model.AchievementMedalBean;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章banner
 */

public class MedalBannerActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_share_medal;
    private RecyclerView rv_medal;
    private TextView tv_count;
    private List<String> listAchievementArr;
    private int width;
    /**
     * Current page index: it starts from the intent, is recomputed on every scroll, and is passed
     * to the adapter when sharing.
     */
    private int position;
    private RelativeLayout rl_close;
    private MedalBannerRvAdapter adapter;
    private List<AchievementMedalBean> list = new ArrayList<>();
    private String userProfileId;
    private int mAchievementCount;  //勋章数量
    private boolean isMyself;
    private String profileId;
    /**
     * Pixel offset of the starting page, position × width. For example, page 2 on a 1080 px screen
     * gives 2160.
     */
    private int destance;
    /**
     * Sum of every horizontal dx reported since the list was shown, and negative after scrolling
     * back.
     */
    private int indexDx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_banner);
        initent();
        initView();
        initData();
        setData();
    }

    //初始化intent
    private void initent() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels. Each page is assumed to be exactly this wide, both here and in
        // the adapter constructor.
        width = wm.getDefaultDisplay().getWidth();
        // initData calls size() on this list, so the "id" extra must be present.
        listAchievementArr = (List<String>) getIntent().getSerializableExtra("id");
        position = getIntent().getIntExtra("position", 0);
        userProfileId = getIntent().getStringExtra("profileId");
        destance = position * width;
    }

    //初始化view
    private void initView() {
        rv_medal = findViewById(R.id.rv_medal);
        rl_close = findViewById(R.id.rl_close);
        iv_share_medal = findViewById(R.id.iv_share_medal);
        tv_count = findViewById(R.id.tv_count);
        iv_share_medal.setOnClickListener(this);
        rl_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share_medal:
                // Sharing waits until both storage permissions are granted, then captures the page
                // at the current position.
                PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {
                        //点击分享按钮时捕获当前页面数据分享
                        adapter.onShareClickListener(rv_medal, iv_share_medal, position);
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.rl_close:
                finish();
                break;

        }
    }

    //初始化数据
    private void initData() {
        mAchievementCount = listAchievementArr.size();
        // The counter is written only when there is more than one medal. For example, start
        // position 0 of 3 shows "1/3".
        if (mAchievementCount > 1) {
            tv_count.setText((position + 1) + "/" + mAchievementCount);
        }

        rv_medal.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: start page 1 on a 1080 px screen gives destance 1080. After a full
                // swipe, indexDx is 1080, so position = 2160 / 1080 = 2 and the counter shows
                // "3/3". Integer division keeps the old page until a swipe passes a full width.
                indexDx = indexDx + dx;
                if (mAchievementCount > 1) {
                    position = (destance + indexDx) / width;
                    tv_count.setText((position + 1) + "/" + mAchievementCount);
                }
            }
        });
        //获取用户id
        UserDB userDB = new UserDB(getApplicationContext(), "Profile");
        // The logged-in user's id, read from the "Profile" table, is compared with the profile
        // being viewed.
        profileId = userDB.find("Id");

        // Requires the "profileId" extra, since equals is called on it.
        isMyself = userProfileId.equals(profileId) ? true : false;

        // Hides or shows the share button's parent container so its whole area goes with it.
        if (isMyself) {
            ((View) iv_share_medal.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) iv_share_medal.getParent()).setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Scrolls to the starting medal so the banner opens there. The START snap helper then
        // keeps each page aligned to the left edge.
        linearLayoutManager.scrollToPosition(position);
        rv_medal.setLayoutManager(linearLayoutManager);
        GravityPagerSnapHelper gravityPagerSnapHelper = new GravityPagerSnapHelper(Gravity.START);
        gravityPagerSnapHelper.attachToRecyclerView(rv_medal);
        // The adapter holds the same list object that setData appends to, so notifyDataSetChanged
        // is enough to show the medals.
        adapter = new MedalBannerRvAdapter(this, list, width);
        rv_medal.setAdapter(adapter);
    }

    //设置adapter数据源
    private void setData() {
        String date;
        String achievementId, title, description, medalUrl;
        String colon = "/";
        DateAndTimeBean mDateAndTime;
        UserDB userDBAchivment;
        UserDB userDB;
        if (listAchievementArr != null && mAchievementCount > 0) {
            userDBAchivment = new UserDB(getApplicationContext(), "achievement");
            userDB = new UserDB(getApplicationContext(), "ref_achievement");
            for (int i = 0; i < listAchievementArr.size(); i++) {
                achievementId = listAchievementArr.get(i);
                // Each medal id needs three lookups in "ref_achievement" for icon URL, title and
                // extended description.
                medalUrl = userDB.find("icon_url", "id", achievementId);
                title = userDB.find("title_detail", "id", achievementId);
                description = userDB.find("description_ext", "id", achievementId);
                String time = "";
                // Earn time is looked up only on the user's own profile. Otherwise, or when no
                // date is stored, time stays empty.
                if (isMyself) {
                    date = userDBAchivment.find("Date", "AchievementId", achievementId);
                    if (date != null) {
                        mDateAndTime = Utils.setDateAndTime(date);
                        // Builds "year/month/day hour:minutes" from the parsed parts, without
                        // added zero padding.
                        time = mDateAndTime.getYear() + colon + mDateAndTime.getMonth() +
                                colon + mDateAndTime.getDay() + " " + mDateAndTime.getHour()
                                + ":" + mDateAndTime.getMinutes();
                    }
                }
                // Items are added in the same order as the ids, so adapter position i shows medal
                // i and matches the counter.
                list.add(new AchievementMedalBean(medalUrl, title, description, time));
            }
            //有数据才去通知数据更新
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
