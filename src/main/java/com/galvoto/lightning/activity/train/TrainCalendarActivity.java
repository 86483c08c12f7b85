/*
 * Shows a training calendar for one plan and the training groups planned on its dates. onCreate
 * reads the plan items as a JSON string plus the matching date list from the intent, builds a
 * presenter whose MCalendarCallback fills the lists the adapter shares, and then sends one group
 * request per plan day. Each reply is marked finished against local records, stored in trainGroups
 * by date, and handed to the presenter again if that date is the selected day. Day taps and
 * onRestart reload the selected day, and group taps open TrainDetailActivity unless the plan is
 * blocked.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.TrainCalendarAdapter;
import com.galvoto.lightning.adapter.train.TrainCalendarDayAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.TrainCalendarBean;
import com.galvoto.lightning.bean.TrainCalendarDaySportBean;
import com.galvoto.lightning.controller.TrainCalendarContract;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.DateWeekBean;
import com.galvoto.lightning.model.train.PlanItemsBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.presenter.TrainCalendarPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动日历
 */
public class TrainCalendarActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private RecyclerView rv_total_calendar;
    private RelativeLayout rl_data_share;

    private TrainCalendarAdapter calendarAdapter;
    private List<TrainCalendarDaySportBean> daySportBeans = new ArrayList<>();
    private List<ResUserTrainingGroupBean> groups = new ArrayList<>();
    private TrainCalendarPresenter calendarController;
    /**
     * Last tapped day; null until the first tap, so onRestart and late group replies reload
     * nothing before then.
     */
    private TrainCalendarBean calendarBean;
    private com.galvoto.lightning.data.local.LocalDataStore trainRecordHelper;
    private int planId;
    /**
     * Dates of the plan, matched by index to the parsed plan items and shared with the adapter;
     * loadTrainGroups writes each day's trainCount into it.
     */
    private List<DateWeekBean> listDate;
    /**
     * Plan items as a JSON array string, parsed in initPlanItem.
     */
    private String Items;
    /**
     * A value of 1 stops any group from being started from the calendar.
     */
    private int IsBlocked;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_calendar);
        // initDate must come first because initAdapter hands listDate to the adapter and
        // initPlanItem reads Items and listDate; initOnClick needs the adapter that initAdapter
        // creates.
        initDate();
        iniView();
        initAdapter();
        initOnClick();
        initPlanItem();
    }

    private void initDate() {
        Items = getIntent().getStringExtra("Items");
        IsBlocked = getIntent().getIntExtra("IsBlocked", 0);
        planId = getIntent().getIntExtra("PlanId", 0);
        listDate = (List<DateWeekBean>) getIntent().getSerializableExtra("ListDate");
    }

    private void iniView() {
        trainRecordHelper = new com.galvoto.lightning.data.local.LocalDataStore(this, "");
        calendarController = new TrainCalendarPresenter(new MCalendarCallback());
        rv_total_calendar = (RecyclerView) findViewById(R.id.rv_total_calendar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_data_share = (RelativeLayout) findViewById(R.id.rl_data_share);
    }

    private void initAdapter() {
        rv_total_calendar.setLayoutManager(new LinearLayoutManager(this));
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_total_calendar_header, rv_total_calendar, false);
        // The adapter holds daySportBeans, groups and listDate by reference, so the callbacks
        // change them in place and then notify.
        calendarAdapter = new TrainCalendarAdapter(this, daySportBeans, groups, listDate);
        calendarAdapter.setHeaderView(headerView);
        rv_total_calendar.setAdapter(calendarAdapter);
        calendarController.loadCalendar();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (calendarController != null) {
            if (calendarBean != null) {
                // Repeats the load of the selected day when the screen comes back; days in the
                // week are looked up with the cached trainGroups map, other days go through
                // loadDay.
                if (calendarBean.inWeek) {
                    calendarController.loadDayInWeek(calendarBean.year, calendarBean.month, calendarBean.day, trainGroups);
                } else {
                    calendarController.loadDay(calendarBean.year, calendarBean.month, calendarBean.day);
                }
            }
        }
    }

    private void initOnClick() {
        iv_back.setOnClickListener(this);
        rl_data_share.setOnClickListener(this);
        calendarAdapter.setOnCalendarClickListener(new TrainCalendarDayAdapter.OnCalendarClickListener() {
            @Override
            public void onDayClick(TrainCalendarBean day) {
                calendarBean = day;
                if (calendarBean.inWeek) {
                    calendarController.loadDayInWeek(calendarBean.year, calendarBean.month, calendarBean.day, trainGroups);
                } else {
                    calendarController.loadDay(calendarBean.year, calendarBean.month, calendarBean.day);
                }
            }

            @Override
            public void onTrainClick(int groupId, int sign, int finish) {
                // A blocked plan only shows a toast and starts nothing.
                if (IsBlocked == 1) {
                    ToastUtil.show(getResources().getString(R.string.tv_action_is_bannd_notcan_train));
                    return;
                }
                Intent intent = new Intent(TrainCalendarActivity.this, TrainDetailActivity.class);
                intent.putExtra("trainId", groupId);
                // The plan id is passed only when sign is 1; any other sign opens the group
                // without it.
                if (sign == 1) {
                    intent.putExtra("PlanId", planId);
                }
                startActivity(intent);
            }
        });
    }

    private void initPlanItem() {
        Gson mGson = new Gson();
        final List<PlanItemsBean> itemsBeans = mGson.fromJson(Items, new TypeToken<List<PlanItemsBean>>() {
        }.getType());

        Set<Integer> mAllGroupId = new HashSet<>();
        List<Integer> mAllGroupList = new ArrayList<>();

        for (int i = 0; i < itemsBeans.size(); i++) {
            List<Integer> Items = itemsBeans.get(i).getGroupId();
            if (null != Items) {
                mAllGroupId.addAll(Items);
                mAllGroupList.addAll(Items);
            }
            // Plan item i is paired with listDate.get(i), so listDate needs at least as many
            // entries as there are plan items.
            loadTrainGroups(itemsBeans.get(i).getGroupId(), i, listDate.get(i));
        }
    }

    private Map<String, List<ResUserTrainingGroupBean>> trainGroups = new HashMap<>();//以训练日期为key保存当天所有的训练

    public void loadTrainGroups(List<Integer> groupIds, int day, DateWeekBean dateWeekBean) {
        // Days with no group ids send no request, so their trainCount and trainGroups entry stay
        // untouched.
        if (groupIds != null && groupIds.size() > 0) {
            JSONObject jsonObject = null;
            try {
                AddActionLibraryBean addActionLibraryBean = new AddActionLibraryBean(groupIds);
                String jsonStr = new Gson().toJson(addActionLibraryBean);
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Requests for different days run independently and may finish in any order; each
            // reply writes only its own date's entry.
            ApiClient.getInstance().getTrainingGroups(true, jsonObject, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean result, int tag, String msg, int code) {
                    if (tag != 0) {
                        return;
                    }
                    List<ResUserTrainingGroupBean> groupBeans = (List<ResUserTrainingGroupBean>) result.getResult();
                    // An empty reply leaves the day without a trainGroups entry.
                    if (groupBeans != null && groupBeans.size() > 0) {
                        listDate.get(day).setTrainCount(groupBeans.size());
                        applTrainGroups(groupBeans, day, dateWeekBean);
                    }
                }
            });

        }
    }

    /**
     * Scratch counter of occurrences per group id, reset at the start of each applTrainGroups call
     * so counts never carry over between days.
     */
    private HashMap<Integer, Integer> groupsHashMap = new HashMap<>();

    private void applTrainGroups(List<ResUserTrainingGroupBean> groupBeans, int day, DateWeekBean dateWeekBean) {
        groupsHashMap.clear();
        for (int j = 0; j < groupBeans.size(); j++) {
            int groupId = groupBeans.get(j).getId();
            // how many times this group has appeared so far on this day
            int count = 1;
            if (groupsHashMap.containsKey(groupId)) {
                count = groupsHashMap.get(groupId) + 1;
            }
            groupsHashMap.put(groupId, count);
            // The k-th occurrence of a group counts as finished when the local store holds at
            // least k records for this plan, group and date; for example, group 7 listed twice
            // with one stored record marks only its first entry finished.
            if (trainRecordHelper.queryFitness(planId, groupId, dateWeekBean.getTrainDate()).size() >= count) {
                groupBeans.get(j).setFinishCount(1);
            }
            groupBeans.get(j).setDateFlags(dateWeekBean.getDateFlag());
        }
        // A later reply for the same date replaces the earlier list.
        trainGroups.put(dateWeekBean.getTrainDate(), groupBeans);
        // Refreshes the visible list when the reply belongs to the selected day, since the tap may
        // come before the data arrives; the strings must match exactly, trailing "%" included.
        if (calendarBean != null
                && dateWeekBean.getTrainDate().equals(getDate(calendarBean.year, calendarBean.month, calendarBean.day))) {
            calendarController.loadDayInWeek(calendarBean.year, calendarBean.month, calendarBean.day, trainGroups);
        }
    }

    /**
     * Builds the "year-MM-dd%" string compared with trainDate; month is zero-based, so month 8
     * becomes "09" and month 9 becomes "10", and day 5 becomes "05".
     */
    private String getDate(int year, int month, int day) {
        String strMonth = "";
        String strDay = "";
        if (month < 9) {
            strMonth = "0" + (month + 1);
        } else {
            strMonth = (month + 1) + "";
        }

        if (day < 10) {
            strDay = "0" + day;
        } else {
            strDay = day + "";
        }
        return year + "-" + strMonth + "-" + strDay + "%";
    }

    private class MCalendarCallback implements TrainCalendarContract.Callback {

        @Override
        public void onCalendarChanged(int resId) {
            calendarAdapter.updateCalendar(resId);
        }

        @Override
        public void onDaySportsLoaded(List<TrainCalendarDaySportBean> sportList) {
            // Runs 50 ms later on the handler of the calling thread; clearing groups and turning
            // group mode off keeps the adapter showing one kind of list at a time.
            new Handler().postDelayed(() -> {
                groups.clear();
                daySportBeans.clear();
                daySportBeans.addAll(sportList);
                calendarAdapter.setShowTrainGroups(false);
                calendarAdapter.notifyDataSetChanged();
            }, 50);
        }

        @Override
        public void onTrainGroupsLoaded(List<ResUserTrainingGroupBean> groupBeans) {
            // Mirror of onDaySportsLoaded: day sports are cleared, and a null list leaves groups
            // empty.
            new Handler().postDelayed(() -> {
                daySportBeans.clear();
                groups.clear();
                if (groupBeans != null) {
                    groups.addAll(groupBeans);
                }
                calendarAdapter.setShowTrainGroups(true);
                calendarAdapter.notifyDataSetChanged();
            }, 50);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_data_share:
                // The share screen gets the month the adapter currently shows, with code 1.
                String date = calendarAdapter.getCurrentMonth();
                Intent mIntent = new Intent(TrainCalendarActivity.this, ShareTrainCalendarActivity.class);
                mIntent.putExtra("code", 1);
                mIntent.putExtra("month", date);
                startActivity(mIntent);
                break;
        }
    }

}
