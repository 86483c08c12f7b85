/*
 * Shows a month grid of stored step records and the details of the day the user taps. The shared
 * calendar field tracks the month on screen, and getDate always leaves it on day 1 of that month.
 * Previous and next buttons move it one month, but undo the move when it would go before the
 * account's creation month, before a fixed lower bound, or past the current month. initProfit must
 * run before initView, because getDate reads the language code when labeling the month.
 * onDateItemSelect keeps the chosen day so the share button can pass it to the share screen.
 */
package com.galvoto.lightning.activity.step.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.step.adapter.CalendarAdapter;
import com.galvoto.lightning.activity.step.presenter.DateItem;
import com.galvoto.lightning.activity.step.presenter.DbPresenter;
import com.galvoto.lightning.activity.step.presenter.IDbPresenter;
import com.galvoto.lightning.activity.step.presenter.OnDateItemClickListener;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.utils.CustomFontTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StepCalendarActivity extends BaseActivity implements View.OnClickListener,OnDateItemClickListener{
    private ImageView iv_back;
    private RecyclerView recyclerView;
    private CalendarAdapter adapter;
    private Calendar calendar;
    /**
     * Year-and-month pattern, used for the month label only when the language code contains "zh".
     */
    SimpleDateFormat simpleDateFormat;
    private List<DateItem> saveItems;
    private TextView date;
    private TextView currentMonth;
    private TextView totalStep;
    /**
     * Today's date, used both as the initial selection and as the upper limit for forward
     * navigation.
     */
    private DateItem todayItem;
    private CustomFontTextView distance;
    private CustomFontTextView calorie;
    private CustomFontTextView step;
    private int createYear;
    private int createMonth;
    private int createDay;
    private IDbPresenter iDbPresenter;
    private LinearLayout ll_del;
    private LinearLayout ll_add,ll_today;
    private TextView hint;
    private RelativeLayout rl_data_share;
    /**
     * Last day the user tapped; it stays null until onDateItemSelect runs.
     */
    private DateItem newDateItem;
    private String languageCode;
    /**
     * Body weight from the profile, used to derive calories when a record has distance but no
     * calories.
     */
    private int userWeight;
    private LinearLayout record;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_calendar);
        iDbPresenter = new DbPresenter(this);
        iDbPresenter.OpenDb();//打开数据库
        initTitle();
        findId();
        initProfit();
        initView();
        initListener();
    }

    private void initTitle()
    {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_data_share = (RelativeLayout) findViewById(R.id.rl_data_share);
        iv_back.setOnClickListener(this);
        rl_data_share.setOnClickListener(this);
    }

    private void findId() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        currentMonth = (TextView) findViewById(R.id.currentMonth);
        ll_del = (LinearLayout) findViewById(R.id.ll_del);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_today = (LinearLayout) findViewById(R.id.ll_today);
        step = (CustomFontTextView) findViewById(R.id.step);
        distance = (CustomFontTextView) findViewById(R.id.distance);
        calorie = (CustomFontTextView) findViewById(R.id.calorie);
        date = (TextView) findViewById(R.id.date);
        hint = (TextView) findViewById(R.id.hint);
        totalStep = (TextView) findViewById(R.id.totalStep);
        record = (LinearLayout) findViewById(R.id.record);
    }

    private void initProfit() {
        UserDB userDB = new UserDB(getApplicationContext(),"Profile");
        languageCode = userDB.find("LanguageCode");
        // A stored weight of 0 falls back to 60; the profile value must parse as an integer, or
        // this throws.
        userWeight = Integer.parseInt(userDB.find("Weight")) == 0 ? 60 : Integer.parseInt(userDB.find("Weight"));
    }
    @SuppressLint("SimpleDateFormat")
    private void initView() {

        String createDate = getSharedPreferences("account", MODE_PRIVATE).getString("CreateDate", "");
        String[] createDateStr = createDate.split("T");
        // Same parsing as on the step screen: the part before 'T' must be dash-separated year,
        // month and day numbers.
        createYear = Integer.parseInt(createDateStr[0].split("-")[0]);
        createMonth = Integer.parseInt(createDateStr[0].split("-")[1]);
        createDay = Integer.parseInt(createDateStr[0].split("-")[2]);

        simpleDateFormat = new SimpleDateFormat("yyyy年M月");
        calendar = Calendar.getInstance();

        calendar.setTime(new Date());
        todayItem = new DateItem();
        todayItem.date = iDbPresenter.dateFormatYyMmDd(new Date());
        todayItem.year = calendar.get(Calendar.YEAR);
        todayItem.month = calendar.get(Calendar.MONTH);
        todayItem.day = calendar.get(Calendar.DATE);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));

        //初始化总步数
        int totalStepCount = iDbPresenter.getTotalStep();
        String totalStepStr = getResources().getString(R.string.activity_stepping);
        // Above 1000 steps the total is shown in whole thousands by integer division, e.g. 25300
        // becomes "25k"; the "100k" text in the string resource is the placeholder replaced in
        // both branches.
        if (totalStepCount > 1000){

            this.totalStep.setText(totalStepStr.replace("100k",(totalStepCount/1000)+"k"));
        }else {
            this.totalStep.setText(totalStepStr.replace("100k",String.valueOf(totalStepCount)));
        }

        DateItem dateItem = new DateItem();
        dateItem.year = createYear;
        // Zero-based, like Calendar.MONTH, so the adapter can compare it with grid items.
        dateItem.month = createMonth - 1;
        dateItem.day = createDay;
        adapter = new CalendarAdapter(this);
        // getDate needs the adapter already built, since it calls setStartPosition on it.
        adapter.setDate(getDate(calendar));
        adapter.setSelectItem(todayItem);
        adapter.setTodayItem(todayItem);
        adapter.setCreateItem(dateItem);
        adapter.setOnDateItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        ll_del.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        ll_today.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_del:
                //上一月
                calendar.add(Calendar.MONTH, -1);
                // Both sides of each comparison are built with the same Date(year, month, day)
                // constructor, so comparing them orders months correctly.
                Date date = new Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
                // Going before the creation month or the fixed bound undoes the step, so the grid
                // and calendar stay on the current month and nothing is redrawn.
                if (date.before(new Date(createYear,createMonth -1, 1))) {
                    calendar.add(Calendar.MONTH, 1);
                }else if (date.before(new Date(2017, 10, 1))){
                    calendar.add(Calendar.MONTH, 1);
                }else {
                    adapter.setDate(getDate(calendar));
                    adapter.notifyDataSetChanged();

                }
                break;
            case R.id.ll_add:
                //下一月
                calendar.add(Calendar.MONTH, 1);
                Date date1 = new Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
                // Moving past the current month is undone the same way, so the last reachable page
                // is this month.
                if (date1.after(new Date(todayItem.year, todayItem.month, 1))) {
                    calendar.add(Calendar.MONTH, -1);
                }else {
                    adapter.setDate(getDate(calendar));
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_today:
                //返回当天
                calendar.setTime(new Date());
                adapter.setDate(getDate(calendar));
                adapter.setSelectItem(todayItem);
                adapter.notifyDataSetChanged();
                break;
            case R.id.rl_data_share:
                //跳转到分享界面
                Intent intent = new Intent(this, StepShareActivity.class);
                // Sends the selected day; before any selection this extra is null.
                intent.putExtra("dateItem",newDateItem);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the grid for the calendar's month and refreshes the month label. The list starts with
     * empty items for the weekdays before day 1, then has one filled item per day. The calendar
     * comes back set to day 1 of the same month.
     */
    private List<DateItem> getDate(Calendar cal) {
        // Replaces the saved list with records for this month only; records are matched below by
        // their full date string.
        saveItems = iDbPresenter.getDateItems(iDbPresenter.dateFormatYyMm(cal.getTime()));

        List<DateItem> dates = new ArrayList<>();
        // week标记从所在自然周的第一天开始，第一周的第一天是星期天
        cal.set(Calendar.DATE, 1);
        //设置当前月
        if (languageCode.contains("zh")){
            currentMonth.setText(simpleDateFormat.format(cal.getTime()));
        }else {
            //其他语言
            int month = cal.get(Calendar.MONTH)+1;
            int year = cal.get(Calendar.YEAR);
            currentMonth.setText(getMonth(month)+" "+year);
        }
        // Leading blanks before day 1, from Sunday = 1; a month starting on a Wednesday (value 4)
        // gets 3 empty cells, and start position 3.
        int week = cal.get(Calendar.DAY_OF_WEEK) - 1;  //开始空一些空位置
        int day = cal.getActualMaximum(Calendar.DATE);//获取这个月有多少天

        adapter.setStartPosition(week);
        for (int i = 0; i < week; i++) {
            dates.add(new DateItem());
        }
        // Keeps day 1 so the calendar can be restored after the loop walks it through the month.
        Date date = cal.getTime();
        for (int i = 0; i < day; i++) {
            DateItem dateItem = new DateItem();
            dateItem.day = cal.get(Calendar.DAY_OF_MONTH);
            dateItem.month = cal.get(Calendar.MONTH);
            dateItem.year = cal.get(Calendar.YEAR);
            dateItem.date = iDbPresenter.dateFormatYyMmDd(cal.getTime());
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
            cal.add(Calendar.DATE, 1);
        }
        // The loop leaves the calendar on day 1 of the next month; restoring keeps month
        // navigation relative to the month on screen.
        cal.setTime(date);
        return dates;
    }

    @Override
    public void onDateItemSelect(DateItem dateItem) {
        newDateItem = dateItem;
        // Built the same way as the navigation dates, then formatted by the presenter for the date
        // label.
        Date date1 = new Date(dateItem.year,dateItem.month,dateItem.day);
        date.setText(iDbPresenter.dateFormatMmDd(date1));
        // A day with no steps shows the hint and hides the record panel; its distance is not
        // parsed.
        if (dateItem.step == 0){
            hint.setVisibility(View.VISIBLE);
            record.setVisibility(View.GONE);

        }else {
            record.setVisibility(View.VISIBLE);
            hint.setVisibility(View.GONE);
            step.setText(""+dateItem.step);
            // The distance must be a numeric string here, or parseDouble throws.
            double dis = Double.parseDouble(dateItem.distance);
            int cal = dateItem.calorie;
            // When calories are 0 but distance is positive, calories are derived as distance ×
            // weight × 0.8214 and truncated, e.g. 3.0 with weight 60 gives 147.852, shown as 147;
            // that distance is shown with one decimal.
            if (cal == 0 && dis > 0){
                //如果不存在卡路里
                DecimalFormat df = new DecimalFormat("0.0");
                //设置里程
                String distanceStr = df.format(dis);
                distance.setText(distanceStr);
                //设置卡路里
                int calorie = (int)(dis * userWeight * 0.8214);
                this.calorie.setText(""+calorie);
            }else {
                //如果数据齐全
                distance.setText(String.valueOf(dis));
                calorie.setText(String.valueOf(cal));
            }

        }
    }

    /**
     * Maps a one-based month to its three-letter English abbreviation; getDate adds 1 to
     * Calendar.MONTH before calling. Values outside 1 to 12 return null.
     */
    public String getMonth(int month){
        String monthName = null;
        switch (month){
            case 1:
                monthName = "Jan";
                break;
            case 2:
                monthName = "Feb";
                break;
            case 3:
                monthName = "Mar";
                break;
            case 4:
                monthName = "Apr";
                break;
            case 5:
                monthName = "May";
                break;
            case 6:
                monthName = "Jun";
                break;
            case 7:
                monthName = "Jul";
                break;
            case 8:
                monthName = "Aug";
                break;
            case 9:
                monthName = "Sep";
                break;
            case 10:
                monthName = "Oct";
                break;
            case 11:
                monthName = "Nov";
                break;
            case 12:
                monthName = "Dec";
                break;
        }
        return monthName;
    }
}
