/*
 * Shows a step-count leaderboard: a header row built from the locally stored profile (photo,
 * level, gender) sits above a list filled from the server. onCreate looks up the views and
 * requests the ranking for the default time type. Each tab tap stores the new time type in
 * rankingType, requests again and moves the tab underline. Replies come back through a callback
 * that checks the requested type against rankingType before filling the rank, percentile bar,
 * score and list adapter. Tapping the header opens the user's own profile screen.
 */
package com.galvoto.lightning.activity.step.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.activity.step.adapter.StepRankingAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.RankingBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.CustomFontTextView;

import java.math.BigDecimal;
import java.util.List;

/**
 * 计步排行榜
 */
public class StepRankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 对应返回
     */
    private ImageView iv_ranking_back;
    /**
     * ListView
     */
    private ListView lv_ranking;
    /**
     * 头像
     */
    private SimpleDraweeView iv_userphoto;
    /**
     * 成绩
     */
    private CustomFontTextView cftv_kilometre;
    /**
     * 用户等级
     */
    private TextView tv_level;
    /**
     * 排名百分比的进度条
     */
    private ProgressBar pb_level;
    /**
     * 有效排名展示
     */
    private TextView tv_ranking_number;
    /**
     * 周 月 总
     */
    private LinearLayout ll_ranking_week;
    private LinearLayout ll_ranking_month;
    /**
     * A tap here sets time type 3 and shows the underline of the total tab.
     */
    private LinearLayout ll_ranking_day;

    /**
     * Underlines under the week, month and total tabs; each tab tap in onClick leaves exactly one
     * of the three visible.
     */
    private View v_rankingweekline;
    private View v_rankingmonthline;
    private View v_rankingtotalline;

    /**
     * 我自己的头条Item
     */
    private RelativeLayout rl_headeritem;


    /**
     * 昵称
     */
    private TextView tv_mynickname;
    /**
     * 性别
     */
    private ImageView iv_sex;

    /**
     * 训练类型
     */
    private int trainingType = 3;
    /**
     * 筛选条件
     */
    private int rankingFilter = 1;
    /**
     * 时间类型（0周，1月，3全部）
     */
    private int rankingType = 3;

    /**
     * 列表展示的数据 list
     */
    private List<RankingBean.Ranking> list = null;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_rank);
        initTitle();
        // findId must run before initView and initListener, because both use views it looks up,
        // including the header's progress bar and rank text that the reply callback writes to.
        findId();
        initView();
        initListener();
    }

    private void initTitle() {
        iv_ranking_back = (ImageView) findViewById(R.id.iv_ranking_back);
        iv_ranking_back.setOnClickListener(this);
    }

    private void findId() {
        iv_ranking_back = (ImageView) findViewById(R.id.iv_ranking_back);
        ll_ranking_day = (LinearLayout) findViewById(R.id.ll_ranking_day);
        ll_ranking_week = (LinearLayout) findViewById(R.id.ll_ranking_week);
        ll_ranking_month = (LinearLayout) findViewById(R.id.ll_ranking_month);
        v_rankingweekline = findViewById(R.id.v_rankingweekline);
        v_rankingmonthline = findViewById(R.id.v_rankingmonthline);
        v_rankingtotalline = findViewById(R.id.v_rankingtotalline);
        lv_ranking = (ListView) findViewById(R.id.lv_ranking);

        // The header layout is inflated with no parent, so its children are looked up on the
        // inflated view rather than on the activity, which does not contain it until
        // addHeaderView.
        View view = View.inflate(this, R.layout.header_step_ranking, null);
        rl_headeritem = (RelativeLayout) view.findViewById(R.id.rl_headeritem);


        pb_level = (ProgressBar) view.findViewById(R.id.pb_level);
        tv_ranking_number = (TextView) view.findViewById(R.id.tv_ranking_number);


        // Profile values come back as strings from the local user store; if find returns null for
        // Level, string concatenation prints the level as Lv.null.
        UserDB db = new UserDB(getApplicationContext(), "Profile");
        String photoUrl = db.find("PhotoUrl");
        String level = db.find("Level");
        tv_mynickname = (TextView) view.findViewById(R.id.tv_mynickname);
        cftv_kilometre = (CustomFontTextView) view.findViewById(R.id.cftv_kilometre);
        tv_level = (TextView) view.findViewById(R.id.tv_level);
        tv_level.setText("Lv." + level);
        iv_userphoto = (SimpleDraweeView) view.findViewById(R.id.iv_userphoto);
        iv_sex = (ImageView) view.findViewById(R.id.iv_mysex);

        iv_userphoto.setImageURI(photoUrl);
        // SexType is used when it is present and is not the literal text null; it is parsed as a
        // number, 0 picks the man icon, 1 the woman icon and 2 the no-gender icon, and any other
        // number leaves the layout's image. A non-numeric value throws NumberFormatException.
        if (db.find("SexType") != null && !db.find("SexType").equals("null")) {
            switch (Integer.parseInt(db.find("SexType"))) {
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
        } else {
            // Fallback to the free-text Sex field, matched against Chinese or English words; any
            // other non-null text gets the no-gender icon, and null leaves the image unchanged.
            String sex = db.find("Sex");
            if (null != sex) {
                switch (sex) {
                    case "男":
                        iv_sex.setImageResource(R.mipmap.ic_man_sports_ranking);
                        break;
                    case "Male":
                        iv_sex.setImageResource(R.mipmap.ic_man_sports_ranking);
                        break;
                    case "女":
                        iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
                        break;
                    case "Female":
                        iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
                        break;
                    default:
                        iv_sex.setImageResource(R.mipmap.no_gender);
                        break;
                }
            }

        }
        // The header is added here, before the first setAdapter call, which happens only inside
        // the request callback.
        lv_ranking.addHeaderView(view);
    }

    private void initView() {
        // Loads the default selection: training type 3, filter 1, time type 3.
        initRequestData(trainingType, rankingFilter, rankingType);
    }

    private void initListener() {
        iv_ranking_back.setOnClickListener(this);
        ll_ranking_week.setOnClickListener(this);
        ll_ranking_month.setOnClickListener(this);
        ll_ranking_day.setOnClickListener(this);
        rl_headeritem.setOnClickListener(this);
    }

    /**
     * Results arrive asynchronously, so a response is ignored unless its time type still matches
     * the selected tab. Only code 0 updates the screen; any other code leaves the
     * previous list, rank and score showing.
     */
    private void initRequestData(int trainingType, int rankingFilter, final int rankingType) {
        RetrofitHelper.getInstance().getRank(true, rankingType, trainingType, rankingFilter, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg) {
                // Example: tapping week and then month sends requests with types 0 and 1; if the
                // week reply lands after the month tap, 0 does not equal 1 and that reply is
                // dropped.
                if (code == 0 && rankingType == StepRankActivity.this.rankingType) {
                    RankingBean rankingBean = (RankingBean) resultBean.getResult();
                    list = rankingBean.getList();
                    double rank_per = rankingBean.getRank_per();
                    // rank_per is shifted two decimal places and truncated for the progress bar:
                    // 0.456 becomes 45.6, then 45.
                    pb_level.setProgress(BigDecimal.valueOf(rank_per).movePointRight(2).intValue());
                    int rank = rankingBean.getRank();
                    // The rank is treated as zero-based: 0 shows 1 and 99 shows 100, while 100 or
                    // more shows two dashes and a negative rank shows one dash.
                    if (rank < 0) {
                        tv_ranking_number.setText("-");
                    } else if (rank >= 100) {
                        tv_ranking_number.setText("--");
                    } else {
                        tv_ranking_number.setText((rank + 1) + "");
                    }
                    String score = rankingBean.getScore();
                    // The score text is parsed as a double and rounded half up to a whole number:
                    // 12.5 shows 13 and 12.49 shows 12. A null or non-numeric score throws here.
                    double v = Double.parseDouble(score);
                    BigDecimal bigDecimal = new BigDecimal(v);
                    //四舍五入取整
                    BigDecimal setScale = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
                    cftv_kilometre.setText(setScale + "");
                    // A fresh adapter is built for each accepted reply, replacing the list rows
                    // while the header view stays in place.
                    StepRankingAdapter adapter = new StepRankingAdapter(StepRankActivity.this, list);
                    lv_ranking.setAdapter(adapter);
                }
            }
        });

    }

    /**
     * 点击事件对应点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ranking_back:
                finish();
                break;
            case R.id.ll_ranking_day:
                rankingType = 3;
                initRequestData(trainingType, rankingFilter, rankingType);
                v_rankingweekline.setVisibility(View.INVISIBLE);
                v_rankingmonthline.setVisibility(View.INVISIBLE);
                v_rankingtotalline.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_ranking_week:
                rankingType = 0;
                initRequestData(trainingType, rankingFilter, rankingType);
                v_rankingweekline.setVisibility(View.VISIBLE);
                v_rankingmonthline.setVisibility(View.INVISIBLE);
                v_rankingtotalline.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_ranking_month:
                rankingType = 1;
                initRequestData(trainingType, rankingFilter, rankingType);
                v_rankingweekline.setVisibility(View.INVISIBLE);
                v_rankingmonthline.setVisibility(View.VISIBLE);
                v_rankingtotalline.setVisibility(View.INVISIBLE);
                break;
            // Opens the profile screen for the current user, passing the stored Id as the Id
            // extra.
            case R.id.rl_headeritem:
                UserDB uDB = new UserDB(getApplicationContext(), "Profile");
                Intent intent = new Intent(StepRankActivity.this, MyActivity.class);
                intent.putExtra("Id", uDB.find("Id"));
                startActivity(intent);
                break;

        }
    }

}
