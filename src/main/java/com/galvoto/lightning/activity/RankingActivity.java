/*
 * Shows a leaderboard screen. Three int fields pick the sport (trainingType), the audience
 * (rankingFilter) and the period (rankingType), and every change to one of them through onClick
 * sends a fresh getRank request carrying all three. The reply fills a list header with the user's
 * own rank, percentile bar and score, and puts in a new RankingAdapter for the rows. Sport and
 * audience are chosen in PopupWindows that are rebuilt on each tap; they share the windows field
 * and a dimming mask. The period tabs move an underline, and the header row opens MyActivity for
 * the profile's Id.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.RankingAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.RankingBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DensityUtil;

import java.math.BigDecimal;
import java.util.List;

public class RankingActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "RankingActivity";
    /** 筛选好友/所有人/同城 **/
    private TextView tv_ranking_select;
    /** 跑步 **/
    private RelativeLayout rl_running_ranking;
    /** 骑行 **/
    private RelativeLayout rl_riding_ranking;
    /** 走路 **/
    private RelativeLayout rl_walk_ranking;
    /** 所有人 **/
    private RelativeLayout rl_all_ranking;
    /** 朋友 **/
    private RelativeLayout rl_follow_ranking;
    /** 同城 **/
    private RelativeLayout rl_city_ranking;
    /** 返回 **/
    private ImageView iv_ranking_back;
    /** 标题 **/
    private TextView tv_ranking_title;
    /** 三角形 **/
    private ImageView iv_title_triangle;
    /** 本周 **/
    private LinearLayout ll_ranking_week;
    /** 月度 **/
    private LinearLayout ll_ranking_month;
    /** 总计 **/
    private LinearLayout ll_ranking_total;
    /** popupwindow **/
    private PopupWindow windows;
    /** 横线 **/
    private View v_rankingweekline;
    private View v_rankingmonthline;
    private View v_rankingtotalline;
    /** listview **/
    private ListView lv_ranking;
    /** 我的头像 **/
    private SimpleDraweeView iv_userphoto;
    /** 我的性别 **/
    private ImageView iv_sex;
    /** 进度条 **/
    private ProgressBar pb_level;
    /** 等级 **/
    private TextView tv_level;
    /** 我的排名 **/
    private TextView tv_ranking_number;
    /** 表头布局 **/
    private RelativeLayout rl_headeritem;
    /** 公里数 **/
    private CustomFontTextView cftv_kilometre;
    /** 我的昵称 **/
    private TextView tv_mynickname;
    /** 遮罩层 **/
    private FrameLayout fl_rankingbackground;
    /**
     * 0 running, 1 riding, 2 walk, matching the title strings set in initIntent and onClick; the
     * start value comes from the "type" extra.
     */
    private int trainingType = 0;
    /**
     * 0 all, 1 followed, 2 same city, matching the strings set on tv_ranking_select in onClick.
     */
    private int rankingFilter = 0;
    /**
     * 0 week, 1 month, 2 total; onCreate starts on total.
     */
    private int rankingType = 0;
    /**
     * Rows from the last accepted reply, handed to a new adapter each time.
     */
    private  List<RankingBean.Ranking> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView must run first, because initListener, initIntent and onClick all use the views
        // it looks up.
        initView();
        initListener();
        // Sets trainingType from the intent before the first request reads it.
        initIntent();
        // Reuses the tab handler to set rankingType to 2, show only the total underline and
        // request that ranking.
        onClick(ll_ranking_total);
        initRequestData(trainingType,rankingFilter,rankingType);
    }

    /**
     * 接收intent
     */
    private void initIntent()
    {
        // A missing extra defaults to 0 (running); a value outside 0 to 2 is still stored in
        // trainingType, but the title keeps its layout text.
        int type = getIntent().getIntExtra("type",0);
        Log.i(TAG,"接收的 type = " + type );
        trainingType = type;
        switch(type)
        {
            case 0:
                tv_ranking_title.setText(getResources().getString(R.string.activity_ranking_title_running));
                break;
            case 1:
                tv_ranking_title.setText(getResources().getString(R.string.activity_ranking_title_riding));
                break;
            case 2:
                tv_ranking_title.setText(getResources().getString(R.string.activity_ranking_title_walk));
                break;
        }
    }

    /**
     * 获取数据
     */
    private void initRequestData(final int trainingType,final int rankingFilter,final int rankingType)
    {
        // The parameters are final so the callback can compare them with the fields as they are
        // when the reply arrives.
        RetrofitHelper.getInstance().getRank(true, rankingType, trainingType, rankingFilter, new RetrofitHelper.OnCompletedListener()
        {
            @Override
            public void onComplete(ResultBean result, int error, String info)
            {
                // Drops failed replies and any reply whose sport, audience or period no longer
                // matches the current selection, so a slow earlier request cannot overwrite a
                // newer one; e.g. tapping week and then month ignores the week reply if it arrives
                // last.
                if (error == 0 && trainingType == RankingActivity.this.trainingType
                        && rankingFilter == RankingActivity.this.rankingFilter
                        && rankingType == RankingActivity.this.rankingType)
                {
                    RankingBean rankingBean = (RankingBean) result.getResult();
                    list = rankingBean.getList();
                    double percentage = rankingBean.getRank_per();
                    // rank_per is a fraction turned into a whole percent by truncation: 0.4567
                    // becomes 45.67, then 45 on the bar.
                    pb_level.setProgress(BigDecimal.valueOf(percentage).movePointRight(2).intValue());
                    int number = rankingBean.getRank();
                    // Shown as rank plus one, so 0 shows "1" and 99 shows "100"; negatives show
                    // "-" and 100 or more show "--".
                    if (number < 0)
                    {
                        tv_ranking_number.setText("-");
                    } else if(number<100)
                    {
                        tv_ranking_number.setText("" + (number + 1));
                    } else if(number >= 100 )
                    {
                        tv_ranking_number.setText("--");
                    }
                    String score = rankingBean.getScore();
                    // The score arrives as a string; a null or non-numeric value makes parseDouble
                    // throw inside the callback. It is divided by 1000 before display.
                    double scor = Double.parseDouble(score);
                    scor = scor/1000.0;
                    if (scor < 0)
                    {
                        cftv_kilometre.setText("0.00");
                    } else if (scor < 100)
                    {
                        // Under 100 keeps two decimals, rounded half up: score "12345" gives
                        // 12.345 and shows "12.35". Negative results show "0.00".
                        BigDecimal bigDecimal = BigDecimal.valueOf(scor);
                        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                        cftv_kilometre.setText("" + bigDecimal);
                    } else if (scor >= 100)
                    {
                        // From 100 on, it rounds to a whole number: "150500" gives 150.5 and shows
                        // "151".
                        BigDecimal bigDecimal = new BigDecimal(scor);
                        bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
                        cftv_kilometre.setText("" + bigDecimal);
                    }

                    // A new adapter is set on every accepted reply rather than refreshing the old
                    // one; the header added in initView stays in place.
                    RankingAdapter rankingAdapter = new RankingAdapter(RankingActivity.this, list);
                    lv_ranking.setAdapter(rankingAdapter);
                }
            }
        });
    }



    /**
     * 实例化view
     */
    private void initView()
    {
        iv_ranking_back = (ImageView) findViewById(R.id.iv_ranking_back);
        tv_ranking_title = (TextView) findViewById(R.id.tv_ranking_title);
        tv_ranking_select = (TextView) findViewById(R.id.tv_ranking_select);
        ll_ranking_week = (LinearLayout) findViewById(R.id.ll_ranking_week);
        ll_ranking_month = (LinearLayout) findViewById(R.id.ll_ranking_month);
        ll_ranking_total = (LinearLayout) findViewById(R.id.ll_ranking_total);
        v_rankingweekline = findViewById(R.id.v_rankingweekline);
        v_rankingmonthline = findViewById(R.id.v_rankingmonthline);
        v_rankingtotalline = findViewById(R.id.v_rankingtotalline);
        fl_rankingbackground = (FrameLayout) findViewById(R.id.fl_rankingbackground);
        iv_title_triangle = (ImageView) findViewById(R.id.iv_title_triangle);
        lv_ranking = (ListView) findViewById(R.id.lv_ranking);
        // The header layout holds the user's own row. It is inflated here, filled from the local
        // Profile store, and added as the ListView header at the end.
        View header = View.inflate(this,R.layout.header_ranking,null);
        rl_headeritem = (RelativeLayout) header.findViewById(R.id.rl_headeritem);
        pb_level = (ProgressBar) header.findViewById(R.id.pb_level);
        tv_ranking_number = (TextView) header.findViewById(R.id.tv_ranking_number);
        UserDB userDB = new UserDB(getApplicationContext(), "Profile");

        String photoUrl = userDB.find("PhotoUrl");
        String level = userDB.find("Level");
        tv_mynickname = (TextView) header.findViewById(R.id.tv_mynickname);
        cftv_kilometre = (CustomFontTextView) header.findViewById(R.id.cftv_kilometre);
        tv_level = (TextView) header.findViewById(R.id.tv_level);
        // Level is concatenated as read, so a missing value prints as "Lv.null".
        tv_level.setText("Lv."+ level);
        iv_userphoto = (SimpleDraweeView) header.findViewById(R.id.iv_userphoto);
        iv_sex = (ImageView) header.findViewById(R.id.iv_mysex);
        iv_userphoto.setImageURI(photoUrl);

        // SexType wins when it is present and is not the text "null"; it must then parse as an
        // int, or parseInt throws. Codes 0, 1 and 2 pick the man, woman and no-gender icons, and
        // any other code leaves the icon as laid out.
        if (userDB.find("SexType") != null && !userDB.find("SexType").equals("null"))
        {
            int sextype = Integer.parseInt(userDB.find("SexType"));
            switch (sextype)
            {
                case 0:
                    iv_sex.setImageResource(R.mipmap.ic_man_sports_ranking);
                    break;
                case 1:
                    iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
                    break;
                case 2:
                    iv_sex.setImageResource(R.mipmap.no_gender);
                    break;
            }
        } else
        {
            // Falls back to the Sex text in Chinese or English. Unknown text shows no-gender, and
            // a null value leaves the icon unchanged.
            String sex = userDB.find("Sex");
            if (sex != null)
            {
                switch (sex)
                {
                    case "男":
                    case "Male":
                        iv_sex.setImageResource(R.mipmap.ic_man_sports_ranking);
                        break;
                    case "女":
                    case "Female":
                        iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
                        break;
                    default:
                        iv_sex.setImageResource(R.mipmap.no_gender);
                        break;
                }
            }
        }
        // Added once, so the header is position 0 of the ListView.
        lv_ranking.addHeaderView(header);
    }

    /**
     * Popup rows get their listeners when each popup is built, not here.
     */
    private void initListener()
    {
        iv_ranking_back.setOnClickListener(this);
        ll_ranking_week.setOnClickListener(this);
        ll_ranking_month.setOnClickListener(this);
        ll_ranking_total.setOnClickListener(this);
        tv_ranking_title.setOnClickListener(this);
        tv_ranking_select.setOnClickListener(this);
        rl_headeritem.setOnClickListener(this);
    }

    /**
     * Spins the title triangle about its centre over 300 ms; fillAfter keeps the end angle after
     * the animation finishes.
     */
    private void setRotateAnimation(float fromDegrees, float toDegrees)
    {
        RotateAnimation mrotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mrotateAnimation.setDuration(300);
        mrotateAnimation.setFillAfter(true);
        iv_title_triangle.startAnimation(mrotateAnimation);
    }

    /**
     * Single dispatcher for the screen's buttons and both popups' rows. Each selection case first
     * stores the new value in its field and then requests with all three, so both the request and
     * the callback's staleness check see the new value.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_ranking_back:
                this.finish();
                break;
            case R.id.tv_ranking_title:
                clickTrainingType();
                break;
            case R.id.tv_ranking_select:
                clickRankingFilter();
                break;
            // Period tabs: update rankingType and show only the tapped tab's underline.
            case R.id.ll_ranking_week:
                rankingType = 0;
                initRequestData(trainingType,rankingFilter,rankingType);
                v_rankingweekline.setVisibility(View.VISIBLE);
                v_rankingmonthline.setVisibility(View.INVISIBLE);
                v_rankingtotalline.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_ranking_month:
                rankingType = 1;
                initRequestData(trainingType,rankingFilter,rankingType);
                v_rankingweekline.setVisibility(View.INVISIBLE);
                v_rankingmonthline.setVisibility(View.VISIBLE);
                v_rankingtotalline.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_ranking_total:
                rankingType = 2;
                initRequestData(trainingType,rankingFilter,rankingType);
                v_rankingweekline.setVisibility(View.INVISIBLE);
                v_rankingmonthline.setVisibility(View.INVISIBLE);
                v_rankingtotalline.setVisibility(View.VISIBLE);
                break;
            // Popup rows rely on windows holding the popup just shown. Dismissing it runs its
            // dismiss listener, which hides the mask.
            case R.id.rl_running_ranking:
                trainingType = 0;
                initRequestData(trainingType,rankingFilter,rankingType);
                tv_ranking_title.setText(getResources().getString(R.string.activity_ranking_title_running));
                windows.dismiss();
                break;
            case R.id.rl_riding_ranking:
                trainingType = 1;
                initRequestData(trainingType,rankingFilter,rankingType);
                tv_ranking_title.setText(getResources().getString(R.string.activity_ranking_title_riding));
                windows.dismiss();
                break;
            case R.id.rl_walk_ranking:
                trainingType = 2;
                initRequestData(trainingType,rankingFilter,rankingType);
                tv_ranking_title.setText(getResources().getString(R.string.activity_ranking_title_walk));
                windows.dismiss();
                break;
            case R.id.rl_all_ranking:
                rankingFilter = 0;
                initRequestData(trainingType,rankingFilter,rankingType);
                tv_ranking_select.setText(getResources().getString(R.string.activity_ranking_all));
                windows.dismiss();
                break;
            case R.id.rl_follow_ranking:
                rankingFilter = 1;
                initRequestData(trainingType,rankingFilter,rankingType);
                tv_ranking_select.setText(getResources().getString(R.string.activity_ranking_friend));
                windows.dismiss();
                break;
            case R.id.rl_city_ranking:
                rankingFilter = 2;
                initRequestData(trainingType,rankingFilter,rankingType);
                tv_ranking_select.setText(getResources().getString(R.string.activity_ranking_city));
                windows.dismiss();
                break;
            // Opens MyActivity with the Id stored in the local Profile.
            case R.id.rl_headeritem:
                UserDB userDB = new UserDB(getApplicationContext(), "Profile");
                Intent intent = new Intent(RankingActivity.this, MyActivity.class);
                intent.putExtra("Id",userDB.find("Id"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a new audience popup on each tap, so rl_all_ranking, rl_follow_ranking and
     * rl_city_ranking always point at the latest popup's rows.
     */
    private void clickRankingFilter()
    {
        // The mask is shown behind the popup, and the dismiss listener set below hides it again.
        fl_rankingbackground.setVisibility(View.VISIBLE);
        View view_2 = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_otherranking, null);
        windows = new PopupWindow(view_2, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rl_all_ranking = (RelativeLayout) view_2.findViewById(R.id.rl_all_ranking);
        rl_follow_ranking = (RelativeLayout) view_2.findViewById(R.id.rl_follow_ranking);
        rl_city_ranking = (RelativeLayout) view_2.findViewById(R.id.rl_city_ranking);
        rl_all_ranking.setOnClickListener(RankingActivity.this);
        rl_follow_ranking.setOnClickListener(RankingActivity.this);
        rl_city_ranking.setOnClickListener(RankingActivity.this);

        // Focusable and outside-touchable, with a background drawable set, lets a tap outside or
        // Back dismiss the popup.
        windows.setFocusable(true);
        windows.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windows.setBackgroundDrawable(dw);
        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        // rl_title only supplies the window to attach to; the position is top-right of that
        // window, with a y offset of 200 dp in pixels divided by 3.
        windows.showAtLocation((View) findViewById(R.id.rl_title), Gravity.RIGHT | Gravity.TOP, 0, DensityUtil.dip2px(RankingActivity.this, 200) / 3);
        windows.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                fl_rankingbackground.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same pattern as clickRankingFilter for the sport popup, centred horizontally, with the
     * triangle flipped on open and turned back on dismiss.
     */
    private void clickTrainingType()
    {
        //弹出popwindow 切换动画

        setRotateAnimation(0.0f, 180.0f);
        fl_rankingbackground.setVisibility(View.VISIBLE);
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_ranking, null);
        windows = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rl_running_ranking = (RelativeLayout) view.findViewById(R.id.rl_running_ranking);
        rl_riding_ranking = (RelativeLayout) view.findViewById(R.id.rl_riding_ranking);
        rl_walk_ranking = (RelativeLayout) view.findViewById(R.id.rl_walk_ranking);
        rl_running_ranking.setOnClickListener(RankingActivity.this);
        rl_riding_ranking.setOnClickListener(RankingActivity.this);
        rl_walk_ranking.setOnClickListener(RankingActivity.this);

        windows.setFocusable(true);
        windows.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windows.setBackgroundDrawable(dw);
        windows.showAtLocation((View) findViewById(R.id.rl_title), Gravity.TOP, 0, DensityUtil.dip2px(RankingActivity.this, 200) / 3);
        windows.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                fl_rankingbackground.setVisibility(View.GONE);
                // -180 is the same orientation as the 180 the opening animation left, so this
                // turns the triangle another half turn back to its starting pose.
                setRotateAnimation(-180.0f, -360.0f);
            }
        });
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        // Umeng session tracking: the onPause and onResume calls are paired for this page.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
