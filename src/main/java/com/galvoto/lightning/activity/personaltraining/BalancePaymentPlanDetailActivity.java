/*
 * Shows the detail of a customized training plan for a staged (deposit then balance) order and
 * lets the user act on it according to the order's state. onCreate reads the order and its status
 * codes from the Intent, binds views, builds seven day pages plus a seven-column date strip for
 * the current Monday-to-Sunday week, then fetches the plan. When the plan arrives it fills the
 * header, loads each day's training groups into its page, marks each date as complete or not from
 * locally cached records, and calls refreshStateView to choose the labels and the action button.
 * The action buttons remind the coach, pay the balance, or recover the deposit, each through a
 * network call whose callback updates the shared customize object and redraws the state.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.CreatePlanActivity;
import com.galvoto.lightning.adapter.train.DateWeekAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.bean.ResNoti;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.fragment.BaseTabFragment;
import com.galvoto.lightning.fragment.train.PlanDayFragment;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.DateWeekBean;
import com.galvoto.lightning.model.train.PlanItemsBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.model.train.ResUserTrainingPlanBean;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.mychange.net.NetApi;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.mychange.pay.PaymentFlow;
import com.galvoto.lightning.popupwindow.PlanMorePopup;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.viewpagers3.ScrollableLayout;
import com.galvoto.lightning.viewpagers3.scroll.PageScrollTarget;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制
 * 分段支付 付尾款
 */
public class BalancePaymentPlanDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BalancePaymentPlanDetailActivity";
    private ImageView ivBack, ivErrorBack, ivMore;
    private int planId;//计划ID
    private int currentPlanId;//当前在练计划id
    /**
     * Copied from the loaded plan in applyPlanMeta and handed to PlanMorePopup together with
     * bookMarkId.
     */
    private int collectionId;
    private int bookMarkId;//收藏设置

    private RelativeLayout rlError;
    private TextView tvFreeze, tvTitle;

    private SimpleDraweeView sdvPlanCover;
    private TextView tvPlanCount;
    private TextView tvPlanTime;
    private TextView tvPlanTitle;

    private RecyclerView rvPlanDate;

    private ViewPager viewPager;
    private LinearLayout llData;

    private int selectedDay = 0; // selectedDay is index from 0 - 6
    /**
     * Seven PlanDayFragment pages built once in setupAdapters; position i matches weekDays entry i
     * and the ViewPager page i.
     */
    private List<BaseTabFragment> dayFragments = new ArrayList<>();
    private ResUserTrainingPlanBean planBean;
    private RelativeLayout rlCreateTrainingTitle;
    private List<Integer> menuTypes = new ArrayList<>();
    private List<DateWeekBean> weekDays = new ArrayList<>();
    private DateWeekAdapter dateAdapter;
    /**
     * Day of the month of the current date, written by buildWeekDays and compared against each
     * generated date to find the today position.
     */
    private int todayDate = 0;
    /**
     * Scratch counter of how many times each group id has appeared so far within one day; cleared
     * at the start of every computeTrainState call, so it never carries over between days.
     */
    private HashMap<Integer, Integer> groupCounts = new HashMap<Integer, Integer>();
    private LocalDataStore planCache;
    private List<PlanItemsBean> planItems;
    private LocalDataStore groupCache;
    /**
     * Set to 0 by each fetchPlanDetail call and to 1 in onRestart; loadDayFragment returns without
     * requesting groups while it is 1.
     */
    private int reloadFlag;
    private ScrollableLayout scrollableLayout;
    private LinearLayout llPlanDate;
    private ResCustomize customize;
    /**
     * State codes from the Intent; together they select one of the four branches in
     * refreshStateView.
     */
    private int state;
    private int payState;
    private int failState;

    private TextView tvPrepaid;//订金
    private TextView tvBalancePayment;//尾款
    private TextView tvPrepaidText;
    private TextView tvBalancePaymentText;
    private TextView tvState;//状态按钮

    private TextView tvFailureWhy;//失败原因
    private TextView tvAppeal;//申诉

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_payment_plan_detail);
        // Intent data must be read before loadData, because refreshStateView dereferences
        // customize and planId drives the plan request.
        initIntentData();
        bindViews();
        // setupAdapters must run before loadData: buildWeekDays touches dateAdapter, viewPager and
        // dayFragments, which are created there.
        setupAdapters();
        loadData();
    }

    private void initIntentData() {
        planId = getIntent().getIntExtra("planId", 0);
        customize = (ResCustomize) getIntent().getSerializableExtra("ResCustomize");
        // With no extras the defaults 1000 and 1002 select the first branch of refreshStateView
        // (booked, balance unpaid).
        state = getIntent().getIntExtra("state", 1000);
        payState = getIntent().getIntExtra("payState", 1002);
        failState = getIntent().getIntExtra("fail_state", 1005);
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        planCache = new LocalDataStore(this, "");
        currentPlanId = planCache.getInt("PlanId");//当前正在练的计划id
        groupCache = new LocalDataStore(this, "");
        llPlanDate = (LinearLayout) findViewById(R.id.ll_plan_date);
        llPlanDate.setVisibility(View.VISIBLE);

        tvPlanTime = (TextView) findViewById(R.id.tv_plan_time);
        tvPlanCount = (TextView) findViewById(R.id.tv_plan_count);

        tvPlanTitle = (TextView) findViewById(R.id.tv_plan_title);
        rvPlanDate = (RecyclerView) findViewById(R.id.rv_plan_date);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivErrorBack = (ImageView) findViewById(R.id.iv_error_back);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        sdvPlanCover = (SimpleDraweeView) findViewById(R.id.sdv_plan_cover);
        viewPager = (ViewPager) findViewById(R.id.vp_scroll);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlCreateTrainingTitle = (RelativeLayout) findViewById(R.id.rl_create_training_title);
        tvFreeze = (TextView) findViewById(R.id.tv_freeze);
        llData = (LinearLayout) findViewById(R.id.ll_data);
        rlError = (RelativeLayout) findViewById(R.id.rl_error);

        tvPrepaid = (TextView) findViewById(R.id.tv_prepaid);
        tvBalancePayment = (TextView) findViewById(R.id.tv_balance_payment);
        tvPrepaidText = (TextView) findViewById(R.id.tv_prepaid_text);
        tvBalancePaymentText = (TextView) findViewById(R.id.tv_balance_payment_text);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvFailureWhy = (TextView) findViewById(R.id.tv_failure_why);
        tvAppeal = (TextView) findViewById(R.id.tv_appeal);
        ivBack.setOnClickListener(this);
        ivErrorBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tvAppeal.setOnClickListener(this);
    }

    /**
     * 刷新控件状态显示
     */
    private void refreshStateView() {
        // Only these four combinations change the views; any other mix of state, payState and
        // failState leaves the layout defaults. This is called only after the plan has loaded and
        // again after a remind or recover request succeeds, so customize must already be non-null.
        if (state == 1000 && payState == 1002) {
            //已预约但未支付尾款
            tvAppeal.setVisibility(View.GONE);
            ((View) ivMore.getParent()).setVisibility(View.VISIBLE);
            tvFailureWhy.setVisibility(View.GONE);
            tvTitle.setText(getResources().getString(R.string.activity_student_apply_record_type_pay_left_wait));
            tvPrepaidText.setText(getResources().getString(R.string.pay_ready));
            tvBalancePaymentText.setText(getResources().getString(R.string.left_money));
            tvPrepaid.setText(String.valueOf(customize.Deposit));
            // The balance is derived as Cost minus Deposit, e.g. Cost 300 and Deposit 100 show 100
            // as the deposit and 200 as the balance.
            tvBalancePayment.setText(String.valueOf(customize.Cost - customize.Deposit));

            boolean isUseful = false;
            // Reminded holds the time until which another reminder is blocked; a null parse result
            // or a time at or before now means the user may remind again.
            Date remindTime = DateUtils.parseDate(customize.Reminded);
            if (remindTime == null || !remindTime.after(new Date())) {
                isUseful = true;
            }
            if (isUseful) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setBackgroundResource(R.drawable.radius_3_12bcb0);
                tvState.setText(getResources().getString(R.string.activity_remind_student1));
            } else {
                // The reminder window is still open, so the button is hidden and a toast tells the
                // user a reminder was already sent.
                ToastUtil.show(getResources().getString(R.string.tv_have_to_remind));
                tvState.setVisibility(View.GONE);
            }
            // The listener is attached in both cases; when the button is hidden it simply cannot
            // be tapped.
            tvState.setOnClickListener((view -> onRemindClick(view)));

        } else if (state == 1001 && payState == 1002) {
            //已完成未付尾款
            tvAppeal.setVisibility(View.VISIBLE);
            ((View) ivMore.getParent()).setVisibility(View.GONE);
            tvFailureWhy.setVisibility(View.GONE);
            tvState.setVisibility(View.VISIBLE);
            tvTitle.setText(getResources().getString(R.string.activity_student_apply_record_type_pay_left_wait));
            tvPrepaidText.setText(getResources().getString(R.string.total_price));
            tvBalancePaymentText.setText(getResources().getString(R.string.left_money));
            // In this branch the left label shows the total Cost instead of the deposit, while the
            // right still shows Cost minus Deposit.
            tvPrepaid.setText(String.valueOf(customize.Cost));
            tvBalancePayment.setText(String.valueOf(customize.Cost - customize.Deposit));
            // IsEditing 0 draws a dark, white-text button; any other value greys it out, matching
            // the early return in the click handler below.
            tvState.setBackgroundResource(customize.IsEditing == 0 ? R.drawable.radius_3_242424 : R.drawable.radius_3_dcdcdc);
            tvState.setTextColor(getResources().getColor(customize.IsEditing == 0 ? R.color.white : R.color.color_b3b3b3));
            tvState.setText(getResources().getString(R.string.pay));

            tvState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //定制中不可支付
                    if (customize.IsEditing == 1) {
                        return;
                    }
                    List<ResCustomize> customizeList = new ArrayList<>();
                    customizeList.add(customize);
                    // The payment flow takes a list, so the single order is wrapped in a
                    // one-element list.
                    payCustomize(customizeList);
                }
            });
        } else if (state == 1000 && payState == 1003 && failState == 1005) {
            //教练审核拒绝并退回预约金
            tvAppeal.setVisibility(View.VISIBLE);
            ((View) ivMore.getParent()).setVisibility(View.GONE);
            tvFailureWhy.setVisibility(View.GONE);
            tvState.setVisibility(View.VISIBLE);
            tvTitle.setText(getResources().getString(R.string.activity_student_apply_record_type_pay_expire));
            tvPrepaidText.setText(getResources().getString(R.string.pay_ready));
            tvBalancePaymentText.setText(getResources().getString(R.string.left_money));
            tvPrepaid.setText(String.valueOf(customize.Deposit));
            tvBalancePayment.setText(String.valueOf(customize.Cost - customize.Deposit));
            // FailType 2 is the value set by retrieveCoach after a successful recovery, so the
            // button turns grey with the already-recovered text and onRetrieveClick ignores
            // further taps.
            if (customize.FailType == 2) {
                tvState.setText(getResources().getString(R.string.activity_coach_apply_record_over_get_handsel));
                tvState.setTextColor(getResources().getColor(R.color.color_b3b3b3));
                tvState.setBackgroundResource(R.drawable.radius_3_dcdcdc);

            } else {
                tvState.setText(getResources().getString(R.string.activity_coach_apply_record_get_handsel));
                tvState.setTextColor(getResources().getColor(R.color.white));
                tvState.setBackgroundResource(R.drawable.radius_3_242424);
            }

            tvState.setOnClickListener((view) -> onRetrieveClick(view));
        } else if (state == 1001 && payState == 1003 && failState == 1005) {
            //完成后教练审核拒绝并退回预约金
            tvAppeal.setVisibility(View.VISIBLE);
            ((View) ivMore.getParent()).setVisibility(View.GONE);
            // After completion there is no action button; only the failure reason and the appeal
            // entry are shown.
            tvFailureWhy.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.GONE);
            tvTitle.setText(getResources().getString(R.string.activity_student_apply_record_type_pay_expire));
            tvPrepaidText.setText(getResources().getString(R.string.pay_ready));
            tvBalancePaymentText.setText(getResources().getString(R.string.left_money));
            tvPrepaid.setText(String.valueOf(customize.Deposit));
            tvBalancePayment.setText(String.valueOf(customize.Cost - customize.Deposit));
            tvFailureWhy.setText(getResources().getString(R.string.activity_course_customization31));

        }
    }

    //提醒教练
    private void onRemindClick(View view) {
        List<ResCustomize> list = new ArrayList<>();
        list.add(customize);
        remindCoach(list);
    }

    //原路返回
    private void onRetrieveClick(View view) {
        // Recovery has already been done once (FailType 2), so nothing is sent again.
        if (customize.FailType == 2) {
            return;
        } else {
            retrieveCoach();

        }
    }

    //提醒教练
    private void remindCoach(List<ResCustomize> list) {
        List<Integer> listId = new ArrayList<>();
        for (ResCustomize studentApplyLog : list) {
            listId.add(studentApplyLog.Id);
        }
        HashMap<String, Object> params = new HashMap<>();
        // The server expects the order ids under the key "ids"; for one order this serializes as a
        // single-element array.
        params.put("ids", listId);
        String requestById = new Gson().toJson(params);
        NetRequest.enqueue(true, NetApi.getService().ReqRemindCoach(NetRequest.createBody(requestById)), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int tag, String message, int flag) {
                // Only a successful call (tag 0) with a body updates state; failures leave the
                // view as it was.
                if (tag == 0 && result.getResult() != null) {
                    ResNoti resNoti = (ResNoti) result.getResult();
                    BalancePaymentPlanDetailActivity.this.customize.isChecked = false;
                    // The returned RemainTime becomes the new Reminded value, so the following
                    // refreshStateView usually finds it in the future and hides the remind button.
                    BalancePaymentPlanDetailActivity.this.customize.Reminded = resNoti.RemainTime;
                    // Tells the list screen that sent us here to refresh its waiting-for-balance
                    // list.
                    EventBus.getDefault().post(new BusEvent().message("CoachApplyRecordFragment_LeftPayWait.Finish"));
                    refreshStateView();
                }
            }

            @Override
            public void onError(Throwable e, int tag) {

            }
        }, 0);
    }

    //原路返回
    private void retrieveCoach() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("", customize.Id);
        String requestById = new Gson().toJson(params);
        NetRequest.enqueue(true, NetApi.getService().coachRetrieve(NetRequest.createBody(requestById)), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int tag, String message, int flag) {
                if (tag == 0) {
                    // Marks the order locally as recovered so the redraw shows the disabled
                    // recovered state without reloading.
                    customize.FailType = 2;
                    refreshStateView();
                }

            }

            @Override
            public void onError(Throwable e, int tag) {

            }
        }, 0);
    }

    private void payCustomize(List<ResCustomize> customizeList) {
        // setPayLeft(true) makes this a balance payment for the given orders; the callback drives
        // the loading indicator and the post-payment steps.
        new PaymentFlow.PayRequestBuilder()
                .setPayLeft(true)
                .setCustomizes(customizeList).setCallback(new PaymentFlow.PayCallback() {
            @Override
            public void onPayStart() {
                loading(true);
            }

            @Override
            public void onPaySuccess(List<ResCustomize> data) {
                endLoading(true);
                EventBus.getDefault().post(new BusEvent().message("StudentApplyRecordFragment_LeftPayWait.Finish"));
                ToastUtil.show(R.string.pay_finish);
                // finish only schedules the activity to close, so syncCustomizeLibrary below still
                // runs with the paid orders.
                finish();
                syncCustomizeLibrary(data);
            }


        }).setPayTypes(new ArrayList<>()).setActivity(this).start();
    }

    /*
     * 支付成功后，将定制的训练组和计划加入库
     */
    public void syncCustomizeLibrary(List<ResCustomize> customizes) {
        // Splits the paid orders by Type: 0 contributes its GroupId, 1 its PlanId, other values
        // are ignored. For example, orders of types 0, 1 and 0 give two group ids and one plan id,
        // and each non-empty list gets one request.
        if (customizes.size() > 0) {
            List<Integer> groupIds = new ArrayList<>();
            List<Integer> planIds = new ArrayList<>();
            for (ResCustomize customize : customizes) {
                if (customize.Type == 0) {
                    groupIds.add(customize.GroupId);
                } else if (customize.Type == 1) {
                    planIds.add(customize.PlanId);
                }
            }

            if (!groupIds.isEmpty()) {
                addGroupsToLibrary(groupIds);
            }

            if (!planIds.isEmpty()) {
                addPlansToLibrary(planIds);
            }
        }
    }

    //添加训练组至库
    protected void addGroupsToLibrary(List<Integer> groupIds) {
        if (groupIds.isEmpty()) {
            return;
        }
        JSONObject paramObj = null;//参数
        // The ids are wrapped in AddActionLibraryBean, serialized with Gson and reparsed as a
        // JSONObject because ApiClient takes JSONObject parameters.
        AddActionLibraryBean addActionLibraryBean = new AddActionLibraryBean(groupIds);
        String param = new Gson().toJson(addActionLibraryBean);
        try {
            paramObj = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().addGroupLibrary(true, paramObj, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int tag, String message, int flag) {

            }
        });

    }

    //添加训练计划至库
    protected void addPlansToLibrary(List<Integer> planIds) {
        if (planIds.isEmpty()) {
            return;
        }

        JSONObject paramObj = null;//参数
        // Same wrapping as addGroupsToLibrary, here with plan ids.
        AddActionLibraryBean addActionLibraryBean = new AddActionLibraryBean(planIds);
        String param = new Gson().toJson(addActionLibraryBean);
        try {
            paramObj = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().addPlanLibrary(true, paramObj, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int tag, String message, int flag) {

            }
        });
    }


    /**
     * 设置adapter
     */
    private void setupAdapters() {
        // Seven columns put the whole week on one row, one cell per weekDays entry.
        rvPlanDate.setLayoutManager(new GridLayoutManager(this, 7));
        dateAdapter = new DateWeekAdapter(this, weekDays);
        // Turned off for this read-only plan view, as is isEnable on each day page below.
        dateAdapter.setEnable(false);
        rvPlanDate.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvPlanDate.setAdapter(dateAdapter);
        dateAdapter.setOnDateClickListener(new DateWeekAdapter.OnDateClickListener() {
            @Override
            public void onDateSelected(int pos) {
                selectedDay = pos;
                dateAdapter.setSelectedPosition(selectedDay);
                dateAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(pos);
                // Tapping a date and swiping a page both update selectedDay, the highlighted date
                // and the scroll target, so the strip and the pager stay in step.
                scrollableLayout.getHelper().setScrollTarget((PageScrollTarget) dayFragments.get(pos));
            }
        });

        // add pager
        for (int i = 0; i < 7; i++) {
            // Each page gets the id of the plan the user is currently training (from the local
            // cache), not the planId shown here.
            BaseTabFragment fragment = new PlanDayFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("PlanId", currentPlanId);
            bundle.putBoolean("isEnable", false);
            fragment.setArguments(bundle);
            dayFragments.add(fragment);
        }
        DayPagerAdapter pagerAdapter = new DayPagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of seven keeps every day page alive, so setDayGroups can reach any index without
        // a page being destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(7);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                scrollableLayout.getHelper().setScrollTarget((PageScrollTarget) dayFragments.get(i));
                selectedDay = i;
                dateAdapter.setSelectedPosition(selectedDay);
                dateAdapter.notifyDataSetChanged();
            }
        });
        // Defaults the scroll target to Monday; buildWeekDays then moves it to today's page when
        // today is found.
        scrollableLayout.getHelper().setScrollTarget(dayFragments.get(0));
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The week dates must exist before the plan arrives, because bindPlanItems reads weekDays
        // by index for each plan item.
        refreshWeekDays();
        fetchPlanDetail();
    }

    private void fetchPlanDetail() {
        // Every fetch resets reloadFlag to 0 before the request goes out.
        reloadFlag = 0;
        ApiClient.getInstance().getTrainingPlan(false, planId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int tag, String message, int flag) {
                // Any non-zero tag leaves the screen unfilled; planBean stays as it was.
                if (tag != 0) return;
                planBean = (ResUserTrainingPlanBean) result.getResult();
                bindPlanDetail();
            }
        });
    }

    private void bindPlanDetail() {
        ImageLoader2.load(sdvPlanCover, planBean.getImageUrl());
        tvPlanTitle.setText(planBean.getTitle());
        tvPlanTime.setText(TimeFormatter.formatDuration(planBean.getTotalTrainingTime()));
        // Both branches show the data and hide the error layout; only the frozen label differs.
        if (planBean.getIsBlocked() == 1) {
            //处于冻结状态
            tvFreeze.setVisibility(View.VISIBLE);
            llData.setVisibility(View.VISIBLE);
            rlError.setVisibility(View.GONE);
        } else {
            tvFreeze.setVisibility(View.GONE);
            llData.setVisibility(View.VISIBLE);
            rlError.setVisibility(View.GONE);
        }
        // Items must be bound before applyPlanMeta, whose refreshStateView and menu build run
        // after the day pages are requested.
        bindPlanItems(planBean.getItems(), planBean.getThisWeekComplete());
        applyPlanMeta(planBean);
    }

    // Rebuild the days of the current week.
    private void refreshWeekDays() {
        weekDays.clear();
        weekDays.addAll(buildWeekDays());
        dateAdapter.notifyDataSetChanged();
    }

    private void applyPlanMeta(ResUserTrainingPlanBean planBean) {
        collectionId = planBean.getCollectionId();
        bookMarkId = planBean.getBookMarkId();
        refreshStateView();
        buildMenuTypes();
    }

    private void bindPlanItems(String planDetail, ResUserTrainingPlanBean.ThisWeekCompleteBean thisWeekComplete) {
        // The items field is a JSON string; each element is one day, in Monday-first order,
        // holding the group ids for that day.
        planItems = new Gson().fromJson(planDetail, new TypeToken<List<PlanItemsBean>>() {
        }.getType());
        Set<Integer> groupSet = new HashSet<>();//排除用户每天练的重复的动作
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < planItems.size(); i++) {
            List<Integer> groupIds = planItems.get(i).getGroupId();
            if (groupIds != null) {
                groupSet.addAll(groupIds);
                list.addAll(groupIds);
            }
            // Plan items are matched to weekDays by index, so the plan must not have more than
            // seven items.
            loadDayFragment(planItems.get(i).getGroupId(), i, weekDays.get(i), planBean.getIsBlocked());//加载动作
            updateDayGroups(planItems.get(i).getGroupId(), i, weekDays.get(i));//更新日期训练状态
        }
        // The count shows distinct groups across the week, e.g. days with [3,5] and [5,8] give 3
        // groups.
        tvPlanCount.setText(groupSet.size() + getResources().getString(R.string.tv_set_training));
        dateAdapter.notifyDataSetChanged();
    }

    private void updateDayGroups(List<Integer> currentGroups, int index, DateWeekBean day) {
        if (currentGroups == null) {
            currentGroups = new ArrayList<>();
        }
        // With planId 0 no training state is computed, so every date keeps its default count and
        // state.
        if (planId != 0) {
            computeTrainState(planId, currentGroups, index, day);//计算训练状态
        }
    }

    private void computeTrainState(int planId, List<Integer> groupIds, int index, DateWeekBean day) {
        groupCounts.clear();
        int completedCount = 0;//是否全部完成（1=完成）
        int count = groupIds.size();//要训练动作数
        // A day with no groups stays at count 0 and state 0 (not complete).
        if (count != 0) {
            completedCount = 1;
            for (int j = 0; j < count; j++) {
                int key = groupIds.get(j);
                int value = 1;
                // Counts repeats of the same group within the day, e.g. [5,5,7] gives 5 a count of
                // 1 at j=0 and 2 at j=1.
                if (groupCounts.containsKey(key)) {
                    value = groupCounts.get(key);
                    value = value + 1;
                }
                groupCounts.put(key, value);
                List<?> records = groupCache.queryFitness(planId, key, day.getTrainDate());
                // Each occurrence needs at least as many cached records for that group on that
                // date as its running count; with [5,5,7] and only one record of 5, the second 5
                // fails and the day is marked incomplete.
                if (records.size() < value) {
                    completedCount = 0;
                }
            }
        }
        // The results are written into the shared weekDays list, which the date adapter displays
        // after bindPlanItems notifies it.
        weekDays.get(index).setTrainCount(count);
        weekDays.get(index).setTrainState(completedCount);
    }

    public void loadDayFragment(List<Integer> groupIds, int index, DateWeekBean day, int isBlocked) {
        // When the flag is 1 the day pages keep the groups they already show.
        if (reloadFlag == 1) {
            return;
        }
        // Non-empty days fetch their group details; empty or null days get an empty list at once
        // so the page shows no groups rather than stale ones.
        if (groupIds != null && groupIds.size() > 0) {
            JSONObject paramObj = null;//参数
            try {
                AddActionLibraryBean addActionLibraryBean = new AddActionLibraryBean(groupIds);
                String param = new Gson().toJson(addActionLibraryBean);

                paramObj = new JSONObject(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiClient.getInstance().getTrainingGroups(true, paramObj, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean result, int tag, String message, int flag) {
                    if (tag != 0) return;
                    // The page is updated only when the server returns at least one group.
                    List<ResUserTrainingGroupBean> resGroups = (List<ResUserTrainingGroupBean>) result.getResult();
                    if (resGroups != null && resGroups.size() > 0) {
                        ((PlanDayFragment) dayFragments.get(index)).setDayGroups(resGroups, index, day, isBlocked);
                    }
                }
            });
        } else {
            ArrayList<ResUserTrainingGroupBean> resGroups = new ArrayList<>();
            ((PlanDayFragment) dayFragments.get(index)).setDayGroups(resGroups, index, day, isBlocked);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //刷新今天的数据
        for (int pos = 0; pos < weekDays.size(); pos++) {
            // Date flag 1 marks today (see buildWeekDays), so only today's page is refreshed
            // before the whole plan is refetched.
            if (weekDays.get(pos).getDateFlag() == 1) {
                ((PlanDayFragment) dayFragments.get(pos)).refreshDay(pos, weekDays.get(pos));
            }
        }
        reloadFlag = 1;
        fetchPlanDetail();
    }

    public List<DateWeekBean> buildWeekDays() {
        // The name shadows the todayDate field; the field is addressed through this below.
        Calendar todayDate = Calendar.getInstance(Locale.ENGLISH);
        todayDate.setTime(new Date());
        this.todayDate = todayDate.get(Calendar.DAY_OF_MONTH);
        // On a Sunday the calendar is moved back one day, so that setting MONDAY below picks the
        // Monday before it and the shown week ends on this Sunday.
        if (todayDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            todayDate.setTime(new Date(System.currentTimeMillis() - (1000 * 60 * 60 * 24)));
        }
        List<DateWeekBean> weekDays = new ArrayList<>();
        // Moves the calendar to Monday of the week it now sits in; the loop then steps forward one
        // day at a time through Sunday.
        todayDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        int isToday = 0;
        for (int i = 0; i < 7; i++) {
            DateWeekBean day = new DateWeekBean();
            int date = todayDate.get(Calendar.DAY_OF_MONTH);
            // Only the day of the month is compared; within one seven-day span that value is
            // unique, so at most one position is selected.
            if (this.todayDate == date) {
                //当前为今天选中今天的
                dateAdapter.setSelectedPosition(i);
                viewPager.setCurrentItem(i);
                scrollableLayout.getHelper().setScrollTarget(dayFragments.get(i));
                isToday = 1;
            }
            // Flags run 0 before today, 1 on today and 2 after it; with today at index 2 the week
            // gets 0,0,1,2,2,2,2.
            if (isToday == 1) {
                day.setDateFlag(isToday);
                isToday++;
            } else {
                day.setDateFlag(isToday);
            }
            day.setDate(date);
            day.setTrainDate(formatDate(todayDate));
            weekDays.add(day);
            // Advancing by DAY_OF_MONTH rolls across month and year ends, so a week spanning two
            // months still gets correct dates.
            todayDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The calendar is a local temporary; clearing it has no effect on the returned list.
        todayDate.clear();
        return weekDays;
    }

    /**
     * Builds year, month and day with month and day padded to two digits and a trailing percent
     * sign, e.g. month 3 and day 5 become 03 and 05; this is the key passed to
     * groupCache.queryFitness.
     */
    private String formatDate(Calendar date) {
        int year = date.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to get the calendar month number.
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        String format = year + "-";
        if (month < 10) {
            format = format + "0" + month + "-";
        } else {
            format = format + month + "-";
        }
        if (day < 10) {
            format = format + "0" + day + "%";
        } else {
            format = format + day + "%";
        }
        return format;
    }

    @Override
    public void onClick(View v) {
        // The back button in the normal header and the one in the error layout both close the
        // screen.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_error_back:
                finish();
                break;
            case R.id.iv_more:
                showMorePopup();
                break;
            case R.id.tv_appeal:
                Intent intent = new Intent(this, CustomizeAppealActivity.class);
                intent.putExtra("ResCustomize", customize);
                intent.putExtra("state", state);
                // Request code 200 is shared with the edit and popup appeal launches;
                // onActivityResult reloads only when the result code is 201.
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }

    private void buildMenuTypes() {
        // Rebuilt after every plan load, so the popup always reflects the latest frozen and
        // editing state.
        menuTypes.clear();
        // The edit entry (4) is added at most once, when the plan is frozen or the order is still
        // being edited; the appeal entry (7) is always last. For example, a plan that is not
        // frozen with IsEditing 0 gives [7].
        if (customize.Plan.IsBlocked == 1) {
            //处于冻结状态，需要保留编辑选项
            menuTypes.add(4);
        } else if (customize.IsEditing == 1) {
            //定制中可以编辑
            menuTypes.add(4);
        }
        //申诉
        menuTypes.add(7);
    }

    private void showMorePopup() {
        // Reread here because the plan in training may have changed in another screen since
        // bindViews.
        currentPlanId = planCache.getInt("PlanId");
        new PlanMorePopup(this, ivMore, menuTypes, collectionId, bookMarkId, currentPlanId, planId)
                .setListener(new PlanMorePopup.PlanMoreListener() {
                    @Override
                    public void onCollect() {
                    }

                    @Override
                    public void onCancelCollect() {
                    }

                    @Override
                    public void onDelete() {
                    }

                    @Override
                    public void onCopy() {
                    }

                    @Override
                    public void onPrivate(boolean isPrivate) {

                    }

                    @Override
                    public void onEdit() {
                        //编辑
                        Intent intent = new Intent(BalancePaymentPlanDetailActivity.this, CreatePlanActivity.class);
                        // IsCustomize 1 opens the plan editor for this customized plan; a 201
                        // result with a new planId triggers a full reload.
                        intent.putExtra("resUserTrainingPlanBean", planBean);
                        intent.putExtra("IsCustomize", 1);
                        startActivityForResult(intent, 200);


                    }

                    @Override
                    public void onAppeal() {
                        //申诉,跳转至申诉页面
                        Intent intent = new Intent(BalancePaymentPlanDetailActivity.this, CustomizeAppealActivity.class);
                        intent.putExtra("ResCustomize", customize);
                        intent.putExtra("state", state);
                        startActivityForResult(intent, 200);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a matching result the Intent's planId replaces the current one (0 when absent) and
        // both the week dates and the plan are loaded again.
        if (requestCode == 200 && resultCode == 201) {
            planId = data.getIntExtra("planId", 0);
            loadData();
        }
    }

    /**
     * Serves the prebuilt dayFragments list in order, so page i is always the fragment for
     * weekDays entry i.
     */
    class DayPagerAdapter extends FragmentPagerAdapter {

        DayPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return dayFragments.get(position);
        }

        @Override
        public int getCount() {
            return dayFragments.size();
        }
    }
}
