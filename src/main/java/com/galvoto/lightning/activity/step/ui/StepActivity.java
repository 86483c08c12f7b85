/*
 * Shows today's step count, distance, calories and progress toward a step goal, plus a seven-day
 * strip of stored records for the current week starting on Sunday. onCreate opens the database
 * through the presenter and loads the month's saved records, then today's record. Only after that
 * can initView read them. The step target is kept in shared preferences under "stepTarget":
 * initView reads it to draw the progress bar, and the dialog built by getDialog writes it back and
 * redraws the bar. The other controls open the ranking, share and calendar screens.
 */
package com.galvoto.lightning.activity.step.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.step.adapter.WeekAdapter;
import com.galvoto.lightning.activity.step.presenter.DateItem;
import com.galvoto.lightning.activity.step.presenter.DbPresenter;
import com.galvoto.lightning.activity.step.presenter.IDbPresenter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.dialog.CreateCompetitionDialog;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.SharedPreferencesUtils;
import com.galvoto.lightning.view.step.StepBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StepActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private LinearLayout ll_calendar;
    private RecyclerView recyclerView;
    private WeekAdapter adapter;
    private Calendar calendar;
    private StepBar stepBar;
    private TextView hint;
    private ImageView tv_ranking;
    private CreateCompetitionDialog dialog;
    private CustomFontTextView distance;
    private CustomFontTextView calorie;
    private CustomFontTextView step,targetTv;
    private LinearLayout ll_target;
    /**
     * Saved records for this month, plus the previous month's when the week began in it; getDate
     * matches week days against this list by date string.
     */
    private List<DateItem> saveItems;
    /**
     * Today's stored record; initView reads its step, distance and calorie fields directly, so it
     * must be non-null when initView runs.
     */
    private DateItem saveDateItem;
    private IDbPresenter iDbPresenter;
    private RelativeLayout rl_ranking;
    private RelativeLayout rl_data_share;
    /**
     * Account creation date split into parts; initView fills these from the "CreateDate"
     * preference and passes them to the adapter as the create item.
     */
    private int createYear;
    private int createMonth;
    private int createDay;
    /**
     * Today's steps, kept so the target dialog can recompute progress without reloading the
     * record.
     */
    private int stepCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        iDbPresenter = new DbPresenter(this);
        iDbPresenter.OpenDb();//打开数据库
        // Copied into a new list so the previous month's records can be appended below without
        // touching the presenter's list.
        this.saveItems = new ArrayList<>(iDbPresenter.getDateItems(iDbPresenter.dateFormatYyMm(new Date())));
        // Finds the Sunday that starts this week; if it falls in the previous month, that month's
        // records are also needed for the strip.
        Calendar weekStart = Calendar.getInstance(Locale.ENGLISH);
        weekStart.setTime(new Date());
        weekStart.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        if (!iDbPresenter.dateFormatYyMm(weekStart.getTime()).equals(iDbPresenter.dateFormatYyMm(new Date()))){
            this.saveItems.addAll(iDbPresenter.getDateItems(iDbPresenter.dateFormatYyMm(weekStart.getTime())));
        }
        // Loads today's record before the init calls, because initView uses it straight away.
        this.saveDateItem = iDbPresenter.getDateItem(iDbPresenter.dateFormatYyMmDd(new Date()));
        initTitle();
        findId();
        initView();
        initListener();
    }

    private void initTitle()
    {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_ranking = (ImageView) findViewById(R.id.tv_ranking);
        rl_ranking = (RelativeLayout) findViewById(R.id.rl_ranking);
        rl_data_share = (RelativeLayout) findViewById(R.id.rl_data_share);
        iv_back.setOnClickListener(this);
        rl_ranking.setOnClickListener(this);
        rl_data_share.setOnClickListener(this);
    }

    private void findId() {
        stepBar = (StepBar) findViewById(R.id.stepBar);
        ll_target = (LinearLayout) findViewById(R.id.ll_target);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
        targetTv = (CustomFontTextView) findViewById(R.id.target);
        distance = (CustomFontTextView) findViewById(R.id.distance);
        calorie = (CustomFontTextView) findViewById(R.id.calorie);
        step = (CustomFontTextView) findViewById(R.id.step);
        hint = (TextView) findViewById(R.id.hint);
        ll_target.setOnClickListener(this);
        ll_calendar.setOnClickListener(this);
    }

    private void initView() {

        // Takes the part before 'T' and splits it on '-' into year, month and day; the stored
        // value must have at least three numeric dash-separated fields there, otherwise the
        // indexing or parseInt throws.
        String createDate = getSharedPreferences("account", MODE_PRIVATE).getString("CreateDate", "");
        String[] createDateStr = createDate.split("T");
        createYear = Integer.parseInt(createDateStr[0].split("-")[0]);
        createMonth = Integer.parseInt(createDateStr[0].split("-")[1]);
        createDay = Integer.parseInt(createDateStr[0].split("-")[2]);

        // A target of 0 means no target is set; it shows "-" and keeps the bar at 0, so the
        // division further down never runs with 0.
        int target = (int) SharedPreferencesUtils.getParam(MyApp.instance(),"stepTarget",0);
        stepCount = saveDateItem.step;
        // With no steps the bar stays at 0 and the hint keeps its layout visibility, whatever the
        // target.
        if (stepCount == 0){
            targetTv.setText(target == 0 ? "-" : ""+target);
            stepBar.setProgress(0);
        }else {
            if (target == 0){
                targetTv.setText("-");
                stepBar.setProgress(0);
            }else {
                targetTv.setText(""+target);

                // The hint appears only when steps strictly exceed the target; progress is integer
                // percent, e.g. 6500 steps against 10000 gives 65, and 12000 gives 120, which is
                // not capped here.
                if (stepCount > target){
                    hint.setVisibility(View.VISIBLE);
                }else {
                    hint.setVisibility(View.INVISIBLE);
                }
                //设置进度
                stepBar.setProgress((stepCount * 100)/target);
            }
        }

        DateItem dateItem = new DateItem();
        dateItem.year = createYear;
        // Stored as a zero-based month to match the Calendar.MONTH values that getDate puts into
        // each week item.
        dateItem.month = createMonth - 1;
        dateItem.day = createDay;

        //显示今天的数据
        step.setText(""+stepCount);
        distance.setText(TextUtils.isEmpty(saveDateItem.distance) ? "0.0":saveDateItem.distance);
        calorie.setText(""+saveDateItem.calorie);
        //初始化星期数据
        dialog = getDialog();
        // Seven columns give one row for the Sunday-to-Saturday week.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        adapter = new WeekAdapter(this);
        // getDate calls adapter.setEndPosition, so the adapter must be created first.
        List<DateItem> list = getDate();
        adapter.setDate(list);
        adapter.setCreateItem(dateItem);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_ranking:
                //排行
                startActivity(new Intent(this,StepRankActivity.class));
                break;
            case R.id.rl_data_share:
                //分享
                startActivity(new Intent(this, StepShareActivity.class));
                break;
            case R.id.ll_calendar:
                //计步日历详情
                startActivity(new Intent(this, StepCalendarActivity.class));
                break;
            case R.id.ll_target:
                //计步目标设置
                dialog.show();
                break;
        }
    }

    private CreateCompetitionDialog getDialog(){
        List<String> strList = new ArrayList<>();
        strList.add(getResources().getString(R.string.tv_not_target));
        // Choices start at 2000, because the loop adds before appending, and end at 50000: 49
        // numeric entries after the no-target entry at position 0.
        int count = 1000;
        do {
            count += 1000;
            strList.add(count+"");
        }while (count < 50000);

        final CreateCompetitionDialog dialog1 = new CreateCompetitionDialog(this, R.style.ActionSheetDialogStyle,strList);

        //获取屏幕宽度，让dialog宽度适配任何手机
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog1.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Stretches the dialog window to the full display width and height before it is ever
        // shown.
        p.width = d.getWidth(); // 宽度设置为屏幕
        p.height = d.getHeight();
        dialog1.getWindow().setAttributes(p); // 设置生效

        dialog1.setOnClickSureListener(new CreateCompetitionDialog.OnClickSureListener() {
            @Override
            public void onComplete(String str, int position) {
                // The no-target entry is recognized by its text, not its position; it clears the
                // bar and hint and stores 0 so initView shows "-" next time.
                if (str.equals(getResources().getString(R.string.tv_not_target))){
                    stepBar.setProgress(0);
                    targetTv.setText("-");
                    hint.setVisibility(View.INVISIBLE);
                    SharedPreferencesUtils.setParam(MyApp.instance(),"stepTarget",0);
                }else {
                    // Every other entry is a plain number string from the list above, so parseInt
                    // gets a value from 2000 to 50000 and the division below cannot be by zero.
                    int target = Integer.parseInt(str);
                    targetTv.setText(""+target);
                    SharedPreferencesUtils.setParam(MyApp.instance(),"stepTarget",target);

                    // Uses the same rule and percent formula as initView, so the screen matches
                    // what a restart would show.
                    if (stepCount > target){
                        hint.setVisibility(View.VISIBLE);
                    }else {
                        hint.setVisibility(View.INVISIBLE);
                    }

                    //设置进度
                    stepBar.setProgress((stepCount * 100)/target);
                }
            }
        });
        return dialog1;
    }

    /**
     * Builds seven items from Sunday to Saturday for the week containing today. Each item is
     * filled with the stored step, distance and calories when a saved record has the same date
     * string. It also marks today's column in the adapter.
     */
    public List<DateItem> getDate() {

        calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTime(new Date());
        List<DateItem> dates = new ArrayList<>();
        // Today's day of month, read before the calendar moves back to Sunday.
        int day = calendar.get(Calendar.DATE);
        // With Locale.ENGLISH the week starts on Sunday, so this moves to the Sunday on or before
        // today, e.g. a Wednesday becomes the Sunday three days earlier.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

        for (int i = 0; i < 7; i++) {
            DateItem dateItem = new DateItem();
            dateItem.day = calendar.get(Calendar.DAY_OF_MONTH);
            dateItem.month = calendar.get(Calendar.MONTH);
            dateItem.year = calendar.get(Calendar.YEAR);
            dateItem.date = iDbPresenter.dateFormatYyMmDd(calendar.getTime());
            //从数据库中取出数据保存到 RecycleView中
            for (int j=0;j<saveItems.size();j++){
                DateItem saveItem = saveItems.get(j);
                if (dateItem.date.equals(saveItem.date)){
                    dateItem.step = saveItem.step;
                    dateItem.distance = saveItem.distance;
                    dateItem.calorie = saveItem.calorie;
                }
            }
            dates.add(dateItem);
            // Within seven consecutive days each day-of-month value occurs once, so only today
            // matches; for a Wednesday this sets end position 3.
            if (dateItem.day == day){
                adapter.setEndPosition(i);
            }
            calendar.add(Calendar.DATE, 1);
        }
        // Resets the field calendar; the items already hold copied values.
        calendar.clear();
        return dates;
    }
}
