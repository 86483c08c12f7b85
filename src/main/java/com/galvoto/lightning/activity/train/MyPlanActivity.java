/*
 * Shows one training plan as a detail screen: a header with cover, author, stats and progress; a
 * seven-cell week strip tied to a seven-page ViewPager of day pages; and buttons whose visibility
 * depends on the hiddenCode extra, on ownership and on whether the plan is the one stored locally
 * as in use. onCreate reads extras, binds views and builds the adapters and the seven fragments.
 * loadPlanDetails then fills the week and requests talents and the plan detail. When the detail
 * arrives, bindPlanInfo fills the header, bindPlanItems feeds each day page and counts completed
 * groups, and applyPlanState sets the buttons and menu codes.
 */
package com.galvoto.lightning.activity.train;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.galvoto.lightning.adapter.train.DateWeekAdapter;
import com.galvoto.lightning.adapter.train.TalentAdapter;
import com.galvoto.lightning.api.ShareManager;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.IdentityBean;
import com.galvoto.lightning.bean.TrainingTalentBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.fragment.BaseTabFragment;
import com.galvoto.lightning.fragment.train.PlanDayFragment;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.DateWeekBean;
import com.galvoto.lightning.model.train.FitnessBean;
import com.galvoto.lightning.model.train.PlanItemsBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.model.train.ResUserTrainingPlanBean;
import com.galvoto.lightning.model.train.ResUserTrainingPlanCacheBean;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.popupwindow.PlanMorePopup;
import com.galvoto.lightning.popupwindow.ReportPopup;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.LoginChecker;
import com.galvoto.lightning.utils.PlanJsonParser;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.utils.UserProfileNavigator;
import com.galvoto.lightning.view.FullyLinearLayoutManager;
import com.galvoto.lightning.viewpagers3.ScrollableLayout;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.io.Serializable;
import java.math.BigDecimal;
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
 * Acts as the single click listener for the toolbar and customize views. In every shown network
 * callback, a non-zero response code skips the success path.
 */
public class MyPlanActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MyPlanActivity";

    private TextView titleText;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView moreButton;
    private SimpleDraweeView coverImage;
    private SimpleDraweeView headIcon;
    private CustomFontTextView saveCountText;
    private TextView planTimeText;
    private TextView planCountText;
    private TextView useTimeText;
    private TextView planTitleText;
    private RecyclerView dateRecycler;
    private ScrollableLayout scrollableLayout;
    private ViewPager viewPager;
    private DateWeekAdapter dateAdapter;
    /**
     * Index 0 to 6 of the selected day. The date-cell click and the ViewPager page change both
     * update it, so the strip highlight and the visible page stay in step.
     */
    private int currentPage = 0;
    /**
     * Seven PlanDayFragment instances, built once in setupAdapters. Index i is the page for
     * dateList entry i, and loadDayGroups and onRestart cast entries back to PlanDayFragment.
     */
    private List<BaseTabFragment> pageFragments = new ArrayList<>();
    private LinearLayout planDateLayout;
    /**
     * Id of the plan being viewed, taken from the intent. onActivityResult replaces it with the id
     * returned by the editor.
     */
    private int planId;
    private LinearLayout saveLayout;
    private RelativeLayout headIconLayout;
    private TextView useWeekText;
    private ProgressBar timeProgressBar;
    private RecyclerView usePlanRecycler;
    /**
     * Holds at most five entries: up to four talents, plus one empty placeholder bean when the
     * server returned more than four.
     */
    private List<TrainingTalentBean> talentList = new ArrayList<>();
    private TalentAdapter talentAdapter;
    /**
     * True when the plan's author id equals the local user id. It is set at the start of
     * bindPlanInfo, before any visibility or menu logic reads it.
     */
    private boolean isOwner;
    /**
     * Mirrors the plan's IsShow flag being 1. Set in applyPlanState.
     */
    private boolean isPlanShown;
    /**
     * Integer codes handed to PlanMorePopup. updateMenuOptions clears and refills the list on
     * every call.
     */
    private List<Integer> menuOptions = new ArrayList<>();
    /**
     * After a successful local import this is set to 1, not to a server id. Code only tests
     * whether it is 0.
     */
    private int collectionId;//导入id
    /**
     * Same convention as collectionId: 1 after a successful bookmark, 0 after removal. It is only
     * compared with 0.
     */
    private int bookMarkId;//收藏id
    private ImageView showButton;
    private RelativeLayout headIconContainer;
    private CertificationMarkView certificationMark;
    private ResUserTrainingPlanBean planBean;
    private int userId;
    private LocalDataStore planDb;
    private LocalDataStore fitnessDb;
    /**
     * Day of month for today. buildWeekDates reads it before any Sunday adjustment, so it always
     * names the real today.
     */
    private int todayDay;
    /**
     * Id of the plan stored locally as in use, 0 when none. It is reread from planDb before the
     * more popup opens and before the toggle dialog decides whether to show.
     */
    private int localPlanId;
    /**
     * True when the viewed plan is the locally stored current plan. Computed once in setupAdapters
     * from the value read in initViews.
     */
    private boolean isCurrentPlan;
    /**
     * Active state reported by the more popup. togglePlanUsage uses it to pick stop versus start.
     */
    private boolean planActive;
    private ImageView calendarButton;
    private RelativeLayout titleLayout;
    /**
     * Seven week cells, Monday first. refreshDateList rebuilds them, and the calendar screen
     * receives them as a serializable list.
     */
    private List<DateWeekBean> dateList = new ArrayList<>();
    private List<PlanItemsBean> planItems;
    /**
     * When 1, loadDayGroups returns without requesting anything. loadPlanInfo sets it to 0 at the
     * start of every detail request.
     */
    private int refreshFlag;
    /**
     * Summed across all seven days in bindPlanItems. It is the numerator of the progress
     * percentage.
     */
    private int completedCount;//训练组完成的个数
    /**
     * Scratch map from group id to the number of times that id has appeared so far within one day.
     * computeDayProgress clears it for each day.
     */
    private HashMap<Integer, Integer> countMap = new HashMap<>();
    /**
     * Screen mode from the intent. Values 2 and 3 hide the usage widgets and disable the day
     * pages, 4 enables the student row, and updateTitle and updateMenuOptions branch on values 0
     * to 4.
     */
    private int hiddenCode;
    private LinearLayout studentLayout;
    private SimpleDraweeView studentHeadIcon;
    private TextView studentNickname;
    private LinearLayout dataLayout;
    private RelativeLayout errorLayout;
    private ImageView errorBackButton;
    private String nickName;
    /**
     * True only when hiddenCode is neither 2 nor 3 and the plan is the current plan. It enables
     * day editing in the date adapter and makes the scroll listener swap the calendar icon rather
     * than the share icon.
     */
    private boolean showCalendarIcon;
    private TextView customizeText;
    private ImageView customizeIcon;
    private TextView freezeText;

    /**
     * The order of these calls matters. setupAdapters must create the date adapter, pager and
     * seven fragments before loadPlanDetails, because buildWeekDates selects today's cell, page
     * and scroll target by index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_plan);
        readIntentExtras();
        initViews();
        setupAdapters();
        loadPlanDetails();
    }

    /**
     * A missing planId or hiddenCode extra gives 0, which puts the screen in mode 0.
     */
    private void readIntentExtras() {
        planId = getIntent().getIntExtra("planId", 0);
        nickName = getIntent().getStringExtra("nickName");
        hiddenCode = getIntent().getIntExtra("hiddenCode", 0);
    }

    private void initViews() {
        planDb = new LocalDataStore(this, "");
        // Both stored values must be numeric strings. Integer.parseInt throws
        // NumberFormatException otherwise, and that would happen inside onCreate.
        userId = Integer.parseInt(planDb.getString(""));
        localPlanId = Integer.parseInt(planDb.getString("PlanId"));
        fitnessDb = new LocalDataStore(this, "");
        // The date strip is made visible here, and no later code in this class changes its
        // visibility.
        planDateLayout = (LinearLayout) findViewById(R.id.ll_plan_date);
        showButton = (ImageView) findViewById(R.id.iv_show);
        planDateLayout.setVisibility(View.VISIBLE);
        saveCountText = (CustomFontTextView) findViewById(R.id.tv_save_count);
        planTimeText = (TextView) findViewById(R.id.tv_plan_time);
        planCountText = (TextView) findViewById(R.id.tv_plan_count);
        useTimeText = (TextView) findViewById(R.id.tv_use_time);
        planTitleText = (TextView) findViewById(R.id.tv_plan_title);
        dateRecycler = (RecyclerView) findViewById(R.id.rv_plan_date);
        backButton = (ImageView) findViewById(R.id.iv_back);
        errorBackButton = (ImageView) findViewById(R.id.iv_error_back);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        coverImage = (SimpleDraweeView) findViewById(R.id.sdv_plan_cover);
        headIcon = (SimpleDraweeView) findViewById(R.id.sdv_plan_headIcon);
        headIconContainer = (RelativeLayout) findViewById(R.id.rl_plan_headIcon);
        certificationMark = (CertificationMarkView) findViewById(R.id.cmv_mark);
        viewPager = (ViewPager) findViewById(R.id.vp_scroll);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root);
        saveLayout = (LinearLayout) findViewById(R.id.ll_save);
        headIconLayout = (RelativeLayout) findViewById(R.id.rl_headIcon);
        useWeekText = (TextView) findViewById(R.id.tv_use_week);
        timeProgressBar = (ProgressBar) findViewById(R.id.pb_time);

        usePlanRecycler = (RecyclerView) findViewById(R.id.rv_use_plan);
        calendarButton = (ImageView) findViewById(R.id.iv_calendar);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_create_training_title);
        studentLayout = (LinearLayout) findViewById(R.id.ll_student_information);
        studentHeadIcon = (SimpleDraweeView) findViewById(R.id.sdv_headIcon);
        studentNickname = (TextView) findViewById(R.id.tv_nickname);
        customizeIcon = (ImageView) findViewById(R.id.iv_plan_customize);
        customizeText = (TextView) findViewById(R.id.tv_to_customize);
        freezeText = (TextView) findViewById(R.id.tv_freeze);
        dataLayout = (LinearLayout) findViewById(R.id.ll_data);
        errorLayout = (RelativeLayout) findViewById(R.id.rl_error);
        // All six clickable controls share this activity as listener; onClick tells them apart by
        // view id.
        backButton.setOnClickListener(this);
        errorBackButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        calendarButton.setOnClickListener(this);
        customizeText.setOnClickListener(this);
        // Sets the mode title before any plan data arrives. The scroll listener later swaps it for
        // the plan title once the header is scrolled past.
        updateTitle();

    }

    /**
     * Runs from applyPlanState after isOwner, isPlanShown and planBean are set. Modes 2 and 3
     * always hide the usage widgets and show share. In other modes the usage widgets and calendar
     * show only for the current plan; otherwise share shows for another author's plan, or for the
     * owner's plan only when it is public.
     */
    private void updateButtonVisibility() {
        if (hiddenCode == 2 || hiddenCode == 3) {
            headIconLayout.setVisibility(View.GONE);
            useWeekText.setVisibility(View.GONE);
            timeProgressBar.setVisibility(View.GONE);
            useTimeText.setVisibility(View.GONE);
            calendarButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            if (isOwner) {//自己的计划不显示更多
                // Hides more and aligns share to the parent's end edge. addRule edits the existing
                // layout params in place, and no shown code removes that rule later.
                moreButton.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) shareButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (isCurrentPlan) {
                headIconLayout.setVisibility(View.VISIBLE);
                useWeekText.setVisibility(View.VISIBLE);
                timeProgressBar.setVisibility(View.VISIBLE);
                useTimeText.setVisibility(View.VISIBLE);
                calendarButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
            } else {
                headIconLayout.setVisibility(View.GONE);
                useWeekText.setVisibility(View.GONE);
                timeProgressBar.setVisibility(View.GONE);
                useTimeText.setVisibility(View.GONE);
                calendarButton.setVisibility(View.GONE);
                if (isOwner) {
                    //自己未公开的计划不显示分享
                    if (!isPlanShown) {
                        shareButton.setVisibility(View.GONE);
                    } else {
                        shareButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // The flag is true when the plan is customized and the viewer is its author or its bound
        // student; in that case the customize link is hidden. Example: a customized plan viewed by
        // a third user gives false here while getIsCustomize is 1, so the link shows.
        boolean showCustomize = planBean.getIsCustomize() == 1 && (planBean.getProfileId() == userId || (planBean.getStudent() != null && userId == planBean.getStudent().Id));//定制计划的作者或学员不显示定制入口
        if (showCustomize) {
            customizeText.setVisibility(View.GONE);
        } else {
            // Plans that are not customized never show the customize link.
            if (planBean.getIsCustomize() == 1) {
                customizeText.setVisibility(View.VISIBLE);
            } else {
                customizeText.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Builds the date strip, the talent row and the seven day pages once. isCurrentPlan and
     * showCalendarIcon come from the local plan id read in initViews and are not recomputed when
     * that id changes later.
     */
    private void setupAdapters() {
        isCurrentPlan = planId == localPlanId;
        showCalendarIcon = (hiddenCode != 2) && (hiddenCode != 3) && (isCurrentPlan);
        // Seven columns, so the seven week cells fill exactly one row.
        dateRecycler.setLayoutManager(new GridLayoutManager(this, 7));
        dateAdapter = new DateWeekAdapter(this, dateList);
        dateAdapter.setEditable(showCalendarIcon);
        dateRecycler.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        dateRecycler.setAdapter(dateAdapter);
        // A tap on a day updates the highlight, moves the pager and retargets the collapsing
        // header, so the header follows the chosen page's scrolling content.
        dateAdapter.setOnDateClickListener(new DateWeekAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(int position) {
                currentPage = position;
                dateAdapter.setSelected(currentPage);
                dateAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(position);
                scrollableLayout.getHelper().setScrollTarget(pageFragments.get(position));
            }
        });
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(FullyLinearLayoutManager.HORIZONTAL);
        usePlanRecycler.setLayoutManager(layoutManager);
        talentAdapter = new TalentAdapter(this, talentList);
        usePlanRecycler.setAdapter(talentAdapter);
        talentAdapter.setOnTalentClickListener(new TalentAdapter.OnTalentClickListener() {
            @Override
            public void onTalentClick(int position) {
                // Positions 0 to 3 are real talents. Position 4 exists only when more than four
                // were returned; it is the placeholder that opens the full talent list with code
                // 5.
                if (position >= 4) {
                    Intent intent = new Intent(MyPlanActivity.this, TrainingTalentActivity.class);
                    intent.putExtra("code", 5);
                    intent.putExtra("", planId);
                    startActivity(intent);
                } else {
                    openPersonalPage(talentList.get(position).getId(), talentList.get(position));
                }
            }
        });
        // Every page gets the local current plan id and the mode. Its isEnable flag is false in
        // modes 2 and 3 and otherwise follows isCurrentPlan.
        for (int i = 0; i < 7; i++) {
            BaseTabFragment fragment = new PlanDayFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("PlanId", localPlanId);
            bundle.putInt("hiddenCode", hiddenCode);
            if (hiddenCode == 2 || hiddenCode == 3) {
                bundle.putBoolean("isEnable", false);
            } else {
                bundle.putBoolean("isEnable", isCurrentPlan);
            }
            fragment.setArguments(bundle);
            pageFragments.add(fragment);
        }
        PlanPagerAdapter pagerAdapter = new PlanPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 7, every other page of the seven stays within range, so the pager does
        // not tear down page views as the user swipes.
        viewPager.setOffscreenPageLimit(7);
        // Swipes do the mirror image of the date-cell click: they retarget the header scroll,
        // store the page and move the strip highlight.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                scrollableLayout.getHelper().setScrollTarget(pageFragments.get(position));
                currentPage = position;
                dateAdapter.setSelected(currentPage);
                dateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is only the initial target. buildWeekDates later moves the target to today's
        // page.
        scrollableLayout.getHelper().setScrollTarget(pageFragments.get(0));
        // The toolbar fades from transparent to an opaque dark background over the first 116
        // pixels of scroll. Beyond that it switches to white icons, and to the plan title once
        // planBean is loaded.
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (currentY <= 0) {
                    titleText.setTextColor(getResources().getColor(R.color.color_242424));
                    updateTitle();
                    backButton.setImageResource(R.mipmap.bt_back_loginnew);
                    moreButton.setImageResource(R.mipmap.iv_plan_more);
                    titleLayout.setBackgroundColor(Color.argb(0, 0x39, 0x39, 0x39));
                    if (showCalendarIcon) {
                        calendarButton.setImageResource(R.mipmap.bt_trainday);
                    } else {
                        shareButton.setImageResource(R.mipmap.iv_plan_share);
                    }
                } else if (currentY > 0 && currentY <= 116) {
                    titleText.setTextColor(getResources().getColor(R.color.color_242424));
                    updateTitle();
                    backButton.setImageResource(R.mipmap.bt_back_loginnew);
                    moreButton.setImageResource(R.mipmap.iv_plan_more);
                    // The alpha grows in proportion to the scroll. currentY 58 gives 58 / 116 =
                    // 0.5, and 0.5 × 255 = 127.5 truncates to 127; at 116 the alpha reaches 255.
                    float f = currentY / 116F;
                    int mAlpha = (int) (f * 255);
                    titleLayout.setBackgroundColor(Color.argb(mAlpha, 0x39, 0x39, 0x39));
                    if (showCalendarIcon) {
                        calendarButton.setImageResource(R.mipmap.bt_trainday);
                    } else {
                        shareButton.setImageResource(R.mipmap.iv_plan_share);
                    }
                } else {
                    titleText.setTextColor(getResources().getColor(R.color.white));
                    // planBean stays null until the detail request succeeds, so until then the
                    // mode title stays in place.
                    if (planBean != null) {
                        titleText.setText(planBean.getTitle());
                    } else {
                        updateTitle();
                    }
                    backButton.setImageResource(R.mipmap.bt_back_loginnew_white);
                    moreButton.setImageResource(R.mipmap.bt_video_more);
                    titleLayout.setBackgroundColor(Color.argb(255, 0x39, 0x39, 0x39));
                    if (showCalendarIcon) {
                        calendarButton.setImageResource(R.mipmap.bt_trainday_white);
                    } else {
                        shareButton.setImageResource(R.mipmap.bt_mytrain_sharewhite);
                    }

                }
            }
        });

    }

    /**
     * Modes 2 and 3 show the passed nickname followed by a suffix string. Mode 4 and every other
     * mode use a fixed string.
     */
    private void updateTitle() {
        if (hiddenCode == 2 || hiddenCode == 3) {
            titleText.setText(nickName + getResources().getString(R.string.tv_the_plan));
        } else {
            if (hiddenCode == 4) {
                titleText.setText(getResources().getString(R.string.activity_course_customization2));

            } else {
                titleText.setText(getResources().getString(R.string.tv_my_plan_title));

            }
        }
    }

    /**
     * Opens the tapped talent's profile, passing the viewer's id, the talent's id and the talent's
     * four badge flags.
     */
    private void openPersonalPage(int showUserId, TrainingTalentBean data) {
        IdentityBean identityBean = new IdentityBean(data.getIsCertified(), data.getIsTalent(),
                data.getIsPersonalTrainer(), data.getIsSuperStar());

        UserProfileNavigator.openUserPage(this, String.valueOf(userId),String.valueOf(showUserId), identityBean);
    }


    /**
     * Rebuilds the week cells first, so dateList holds seven entries before bindPlanItems indexes
     * into it. The talent request and the detail request are then issued one after the other.
     */
    private void loadPlanDetails() {
        refreshDateList();
        //Get talents
        ApiClient.getInstance().getPlanTalents(false, planId, 0, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String msg, int flag) {
                if (code != 0) {
                    return;
                }
                // The cast relies on the talents endpoint returning a list of TrainingTalentBean
                // as its result.
                List<TrainingTalentBean> beans = (List<TrainingTalentBean>) result.getResult();
                int size = beans.size();
                talentList.clear();
                // Example: 6 talents give the first 4 plus one empty bean, 5 cells in all. 3
                // talents are copied unchanged and get no placeholder.
                if (size > 4) {
                    for (int i = 0; i < 4; i++) {
                        talentList.add(beans.get(i));
                    }
                    talentList.add(new TrainingTalentBean());
                } else {
                    talentList.addAll(beans);
                }
                talentAdapter.notifyDataSetChanged();
            }
        });
        loadPlanInfo();
    }




    private void loadPlanInfo() {
        refreshFlag = 0;
        // On success the response replaces planBean entirely, and bindPlanInfo redraws everything
        // from it. A non-zero code leaves the screen as it was.
        ApiClient.getInstance().getPlanDetail(false, planId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String msg, int flag) {
                if (code != 0) {
                    return;
                }
                planBean = (ResUserTrainingPlanBean) result.getResult();
                bindPlanInfo();
            }
        });
    }

    /**
     * Must run after planBean is set. A blocked plan seen by anyone but its author shows only the
     * error layout and returns early. In that case nothing else is bound, and menu codes and
     * button states keep their previous values.
     */
    private void bindPlanInfo() {
        isOwner = (planBean.getProfileId() == userId);
        if (planBean.getIsBlocked() == 1) {
            if (!isOwner) {
                freezeText.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                return;
            }
            freezeText.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            freezeText.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
        // For the plan in local use, seven fields from the local plan cache overwrite the server's
        // values before anything is displayed. Later steps, including bindPlanItems and the start
        // action's serialization, therefore see the cached values.
        if (showCalendarIcon) {
            LocalDataStore db = new LocalDataStore(this, "");
            ResUserTrainingPlanCacheBean cache = db.getPlanCache();
            planBean.setTitle(cache.getTitle());
            planBean.setImageUrl(cache.getImageUrl());
            planBean.setItems(cache.getItems());
            planBean.setVersion(cache.getVersion());
            planBean.setDate(cache.getDate());
            planBean.setTotalTrainingTime(cache.getTotalTrainingTime());
            planBean.setIsShow(cache.getIsShow());
        }
        //不定制的不显示
        if (hiddenCode == 4) {
            //没有学员就不显示学员
            if (planBean.getStudent() != null) {
                studentLayout.setVisibility(View.VISIBLE);
                //学员信息
                int imageSize = getResources().getDimensionPixelOffset(R.dimen.dp_35);
                ImageLoader2.load(studentHeadIcon, planBean.getStudent().getPhotoUrl() + HttpConfig.imageSizeParam(imageSize, imageSize));
                studentNickname.setText(planBean.getStudent().getNickName());
            } else {
                studentLayout.setVisibility(View.GONE);
            }
        } else {
            studentLayout.setVisibility(View.GONE);
        }

        //计划信息
        planTitleText.setText(planBean.getTitle());//标题
        // TimeFormatter turns the total training time into the header's duration text.
        planTimeText.setText(TimeFormatter.formatDuration(planBean.getTotalTrainingTime()));//时间
        // A customized plan hides the save count. Other plans show it only when public.
        if (planBean.getIsCustomize() == 1) {//定制隐藏收录
            saveLayout.setVisibility(View.GONE);
        } else {
            if (planBean.getIsShow() == 1) {
                saveLayout.setVisibility(View.VISIBLE);

            } else {
                saveLayout.setVisibility(View.GONE);
            }
        }

        if (planBean.getIsCustomize() == 1) {
            customizeIcon.setVisibility(View.VISIBLE);
        } else {
            customizeIcon.setVisibility(View.GONE);
        }

        String items = planBean.getItems();//每天训练的组信息
        ImageLoader2.load(coverImage, planBean.getImageUrl());//封面
        // The author sees the show/hide state icon instead of an avatar. Other viewers see the
        // author's avatar and certification badges.
        if(userId==planBean.getProfileId()) {
            showButton.setVisibility(View.VISIBLE);
            headIconContainer.setVisibility(View.GONE);


            if (planBean.getIsShow() == 0) {
                showButton.setImageResource(R.mipmap.img_myplan_list_hide);
            } else {
                showButton.setImageResource(R.mipmap.img_myplan_list_open1);
            }
        }else{
            headIconContainer.setVisibility(View.VISIBLE);
            showButton.setVisibility(View.GONE);
            certificationMark.setBadge(planBean.getIsCertified(), planBean.getIsTalent(), planBean.getIsPersonalTrainer(), planBean.getIsSuperStar());//认证和达人标识
            ImageLoader2.load(headIcon, planBean.getPhotoUrl());//教练头像
        }

        //使用信息
        ResUserTrainingPlanBean.ThisWeekCompleteBean bean = planBean.getThisWeekComplete();
        // The usage line appears when either count is non-zero: the continued count comes first
        // and is followed by a slash, then the cumulative count. With both counts at zero it
        // becomes INVISIBLE, which keeps its space in the layout, unlike GONE.
        if (bean != null && (bean.getTotalComplete() != 0 || bean.getContinuedComplete() != 0)) {
            useWeekText.setVisibility(View.VISIBLE);
            String string = "";
            if (bean.getContinuedComplete() != 0) {
                string = String.format(getResources().getString(R.string.tv_continued_use), bean.getContinuedComplete()) + "/";
            }
            if (bean.getTotalComplete() != 0) {
                string = string + String.format(getResources().getString(R.string.tv_cumulative_use), bean.getTotalComplete());
            }
            useWeekText.setText(string);
        } else {
            useWeekText.setVisibility(View.INVISIBLE);
        }
        timeProgressBar.setMax(100);//进度条
        // Parses the per-day items, feeds each day page and computes the progress. bean only
        // decides whether progress is computed or forced to 0.
        bindPlanItems(items, bean);

        //计划信息
        saveCountText.setText(String.valueOf(planBean.getUsed()));//收录次数
        // Runs last, so the button and menu rules see the final planBean, including any fields
        // copied from the cache.
        applyPlanState(planBean);
    }

    /**
     * 设置周期日历
     */
    private void refreshDateList() {
        // Refills the same list object the adapter already holds rather than replacing it, so the
        // adapter keeps seeing the current cells.
        dateList.clear();
        List<DateWeekBean> beans = buildWeekDates();
        dateList.addAll(beans);
        dateAdapter.notifyDataSetChanged();
    }

    private void applyPlanState(ResUserTrainingPlanBean plan) {
        //check import state
        collectionId = plan.getCollectionId();
        bookMarkId = plan.getBookMarkId();
        isPlanShown = plan.getIsShow() == 1;


        updateButtonVisibility();
        updateMenuOptions();//根据不同情况更改更多
    }

    /**
     * Expects items to be a JSON array with one entry per day and no more than the seven cells in
     * dateList, because day i uses dateList.get(i). groupCount holds distinct ids for the
     * plan-wide count, while countList keeps every occurrence and serves as the progress
     * denominator.
     */
    private void bindPlanItems(String items, ResUserTrainingPlanBean.ThisWeekCompleteBean bean) {
        List<PlanItemsBean> planItemsBeen;//天数
        Set<Integer> groupCount = new HashSet<>();//组
        List<Integer> countList = new ArrayList<>();
        completedCount = 0;
        Gson gson = new Gson();
        planItemsBeen = gson.fromJson(items, new TypeToken<List<PlanItemsBean>>() {
        }.getType());
        planItems = planItemsBeen;

        // For each day, that day's groups are requested for its page, and occurrences with enough
        // local records on that day's date are counted into completedCount.
        for (int i = 0; i < planItems.size(); i++) {
            if (planItems.get(i).getGroupId() != null) {
                groupCount.addAll(planItems.get(i).getGroupId());
                countList.addAll(planItems.get(i).getGroupId());
            }
            loadDayGroups(planItems.get(i).getGroupId(), i, dateList.get(i), planBean.getIsBlocked());
            countDayTraining(planItems.get(i).getGroupId(), i, dateList.get(i));
        }
        // Duplicates across days count once here. Example: days [7, 9] and [7] give 2 distinct
        // groups, but 3 occurrences in countList.
        planCountText.setText(groupCount.size() + getResources().getString(R.string.tv_set_training));
        // Progress is completed occurrences divided by all occurrences, rounded half-up to two
        // decimals, times 100, then truncated to int. Example: 3 of 4 gives 0.75, which becomes
        // 75. An empty plan gives 0 rather than dividing by zero.
        if (bean != null) {
            //没有训练组时进度为0
            int progress = countList.isEmpty() ? 0 : (int) (new BigDecimal((double) completedCount / countList.size()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
            timeProgressBar.setProgress(progress);
            useTimeText.setText(getResources().getString(R.string.activity_completed) + progress + "%");
        } else {
            timeProgressBar.setProgress(0);
            useTimeText.setText(getResources().getString(R.string.activity_completed) + 0 + "%");
        }
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * 统计当日训练组完成情况
     */
    private void countDayTraining(List<Integer> groupId, int i, DateWeekBean dateWeekBean) {
        // A null group list is treated as a day with no groups.
        if (groupId == null) {
            groupId = new ArrayList<>();
        }
        // When planId is 0, nothing is counted and the cell's train count and state are not set.
        if (planId != 0) {
                computeDayProgress(planId, groupId, i, dateWeekBean);
        }
    }

    /**
     * 计算每天计划的完成情况
     */
    private void computeDayProgress(int planId, List<Integer> groupId, int i, DateWeekBean dateWeekBean) {
        // Clearing the map first keeps occurrence counts from the previous day out of this one. A
        // day is marked trained only if every occurrence has enough records on its date, so a
        // group listed twice needs two records. Example: with groups [7, 7, 9] and one record each
        // for 7 and 9, the second 7 needs 2 but finds 1. The day stays untrained, and
        // completedCount grows by 2.
        countMap.clear();
        int isTrain = 0;//此天所有的训练组全部完成为一，否则为零，超过不算
        if (groupId.size() == 0) {
            isTrain = 0;
        } else {
            isTrain = 1;
            int groupCount = 0;
            for (int j = 0; j < groupId.size(); j++) {
                if (countMap.containsKey(groupId.get(j))) {
                    groupCount = countMap.get(groupId.get(j)) + 1;
                } else {
                    groupCount = 1;
                }
                countMap.put(groupId.get(j), groupCount);
                // Looks up local records by plan id, group id and the day's date string from
                // formatDate, which ends with a percent sign.
                List<FitnessBean> list = fitnessDb.queryFitness(planId, groupId.get(j), dateWeekBean.getTrainDate());
                if (list.size() < groupCount) {
                    groupCount = list.size();
                    isTrain = 0;
                } else {
                    completedCount++;
                }
            }
        }
        // The train count is the number of occurrences, duplicates included, not the number of
        // distinct groups.
        dateList.get(i).setTrainCount(groupId.size());
        dateList.get(i).setTrainState(isTrain);
    }

    /**
     * 联网加载当日要训练的组
     */
    public void loadDayGroups(List<Integer> groupId, int i, DateWeekBean dateWeekBean, int planIsBlocked) {
        // With refreshFlag at 1, the page is left exactly as it was.
        if (refreshFlag == 1) {
            return;
        }

        // For a non-empty day, the ids are wrapped in an AddActionLibraryBean, serialized with
        // Gson and turned into a JSONObject for the request. If that conversion throws, jsonObject
        // stays null and is passed as null.
        if (groupId != null && groupId.size() > 0) {
            JSONObject jsonObject = null;
            try {
                AddActionLibraryBean libraryBean = new AddActionLibraryBean(groupId);
                Gson gson = new Gson();
                String strJson = gson.toJson(libraryBean);
                jsonObject = new JSONObject(strJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiClient.getInstance().addToActionLibrary(true, jsonObject, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String msg, int flag) {
                    if (code != 0) {
                        return;
                    }
                    List<ResUserTrainingGroupBean> list = (List<ResUserTrainingGroupBean>) result.getResult();
                    // A null or empty response leaves the page untouched; only a non-empty list
                    // reaches the fragment.
                    if (list != null && list.size() > 0) {

                        ((PlanDayFragment) pageFragments.get(i)).loadGroups(list, i, dateWeekBean, planIsBlocked);
                    }
                }
            });
        } else {
            // A day without groups still gets loadGroups, with an empty list, so its page is
            // updated without a network call.
            ArrayList<ResUserTrainingGroupBean> list = new ArrayList<>();
            ((PlanDayFragment) pageFragments.get(i)).loadGroups(list, i, dateWeekBean, planIsBlocked);
        }
    }

    /**
     * On returning to this screen, only today's page (date flag 1) is refreshed directly, and then
     * the plan detail is reloaded.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        for (int i = 0; i < dateList.size(); i++) {
            if (dateList.get(i).getDateFlag() == 1) {
                ((PlanDayFragment) pageFragments.get(i)).refreshDay(i, dateList.get(i));
            }
        }
        // loadPlanInfo itself sets this flag back to 0 at its start.
        refreshFlag = 1;
        loadPlanInfo();
    }

    /**
     * Builds seven cells from Monday through Sunday of the current week. Each cell gets its day of
     * month, a date string and a date flag: 0 before today, 1 for today, 2 after. As a side effect
     * it selects today's cell, page and scroll target, so the adapter, pager and fragments must
     * already exist.
     */
    public List<DateWeekBean> buildWeekDates() {
        List<DateWeekBean> resList = new ArrayList<>();
        // Get today
        Calendar calendarAdd = Calendar.getInstance(Locale.ENGLISH);
        calendarAdd.setTime(new Date());
        todayDay = calendarAdd.get(Calendar.DATE);
        // If today is Sunday, step back one day so the week starts on the previous Monday.
        if (calendarAdd.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day, which fits in an int. Today still
            // matches the seventh cell through todayDay, which was read before this step back.
            Date d = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
            calendarAdd.setTime(d);
        }
        // Get the first date of the week.
        calendarAdd.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        int dayFlag = 0;
        for (int i = 0; i < 7; i++) {
            DateWeekBean weekBean = new DateWeekBean();
            int dayOfMonth = calendarAdd.get(Calendar.DAY_OF_MONTH);
            // Matching by day of month is unambiguous, because seven consecutive days never repeat
            // a day number, even across a month boundary.
            if (todayDay == dayOfMonth) {
                dateAdapter.setSelected(i);
                viewPager.setCurrentItem(i);
                scrollableLayout.getHelper().setScrollTarget(pageFragments.get(i));
                dayFlag = 1;
            }
            // After today's cell the counter is 2, and every later cell gets 2.
            if (dayFlag == 1) {
                weekBean.setDateFlag(dayFlag);
                dayFlag++;
            } else {
                weekBean.setDateFlag(dayFlag);
            }
            weekBean.setDate(dayOfMonth);
            weekBean.setTrainDate(formatDate(calendarAdd));
            resList.add(weekBean);
            calendarAdd.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendarAdd.clear();
        return resList;
    }

    /**
     * Formats the date as year-MM-DD with zero padding, followed by a percent sign. Example: month
     * 3, day 5 gives the year followed by -03-05%.
     */
    private String formatDate(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String result = "";
        result = year + "-";
        if (month < 10) {
            result += "0" + month + "-";
        } else {
            result += month + "-";
        }
        if (day < 10) {
            result += "0" + day + "%";
        } else {
            result += day + "%";
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
            case R.id.iv_error_back://返回
                finish();
                break;
            case R.id.iv_calendar://训练日历
                // The calendar screen receives the plan items, the local in-use plan id, the block
                // flag and the seven week cells.
                Intent intent = new Intent(this, TrainCalendarActivity.class);
                intent.putExtra("Items", planBean.getItems());
                intent.putExtra("PlanId", localPlanId);
                intent.putExtra("IsBlocked", planBean.getIsBlocked());
                intent.putExtra("ListDate", (Serializable) dateList);
                startActivity(intent);
                break;
            case R.id.iv_more://更多
                showMoreMenu();
                break;
            case R.id.iv_share://分享
                // A blocked plan shows a notice instead of the share popup. The share entry in the
                // more menu checks the same flag.
                if (planBean.getIsBlocked() == 1) {
                    ToastUtil.show(getResources().getString(R.string.tv_action_is_bannd_notcan_train));
                    return;
                }
                showShareDialog(shareButton);
                break;
            case R.id.tv_to_customize://跳转定制页
                IdentityBean bean=new IdentityBean(planBean.getIsCertified(), planBean.getIsTalent(),
                        planBean.getIsPersonalTrainer(), planBean.getIsSuperStar());
                // Opens the plan author's profile with an empty viewer id, passing the author's
                // badge flags.
                UserProfileNavigator.openUserPage(this,"",String.valueOf(planBean.getProfileId()),bean);
                break;
        }
    }

    /**
     * 初始化更多的菜单
     */
    private void updateMenuOptions() {
        // Mode 0, and mode 1 for the current plan, give 1, plus 6 if public for the owner, or 1, 6
        // and 5 for other authors. Mode 1 for another plan gives 1 and 4 to the owner. Other
        // viewers get 1, then 2 when no student is bound or the viewer is that student, then 3 and
        // 5. Mode 2 gives others the same 2 rule only while collectionId is 0, plus 3 and 5. Mode
        // 3 gives 3 and 5. Mode 4 gives 4 only for a blocked plan.
        ResUserTrainingPlanBean.StudentBean student = planBean.getStudent();
        menuOptions.clear();
        switch (hiddenCode) {
            case 0:
                if (isOwner) {
                    menuOptions.add(1);
                    if (isPlanShown) {
                        menuOptions.add(6);
                    }
                } else {
                    menuOptions.add(1);
                    menuOptions.add(6);
                    menuOptions.add(5);
                }
                break;
            case 1:
                if (isCurrentPlan) {//如果是当前使用计划
                    if (isOwner) {
                        menuOptions.add(1);
                        if (isPlanShown) {
                            menuOptions.add(6);
                        }
                    } else {
                        menuOptions.add(1);
                        menuOptions.add(6);
                        menuOptions.add(5);
                    }
                } else {
                    if (isOwner) {
                        menuOptions.add(1);
                        menuOptions.add(4);
                    } else {
                        menuOptions.add(1);
                        if (student != null) {//如果有绑定的学员
                            if (userId == student.Id) {
                                menuOptions.add(2);
                            }
                        } else {
                            menuOptions.add(2);
                        }

                        menuOptions.add(3);
                        menuOptions.add(5);
                    }
                }
                break;
            case 2:
                // In modes 2 and 4 this method also sets the share and more buttons directly,
                // after updateButtonVisibility has already run.
                if (isOwner) {
                    shareButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                    ((RelativeLayout.LayoutParams) shareButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
                } else {
                    if (collectionId == 0) {
                        if (student != null) {//如果有绑定的学员
                            if (userId == student.Id) {
                                menuOptions.add(2);
                            }
                        } else {
                            menuOptions.add(2);
                        }
                    }
                    menuOptions.add(3);
                    menuOptions.add(5);
                }
                break;
            case 3:
                menuOptions.add(3);
                menuOptions.add(5);
                break;
            case 4:
                shareButton.setVisibility(View.VISIBLE);
                // A blocked plan keeps more visible with code 4. Otherwise more is hidden and
                // share is aligned to the end edge.
                if(planBean.getIsBlocked()==1){
                    moreButton.setVisibility(View.VISIBLE);
                    menuOptions.add(4);
                }else{
                    ((RelativeLayout.LayoutParams) shareButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
                    moreButton.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 更多菜单
     */
    private void showMoreMenu() {
        // Rereads the in-use plan id, so the popup gets the value stored at tap time rather than
        // the one read in initViews.
        localPlanId = Integer.parseInt(planDb.getString("PlanId"));
        PlanMorePopup popup = new PlanMorePopup(this, moreButton, menuOptions, collectionId, bookMarkId, localPlanId, planId);
        popup.setListener(new PlanMorePopup.PlanMoreListener() {
            @Override
            public void onToggleUsage(boolean planActive) {
                // Kept in a field, because the confirm listener of the toggle dialog runs later
                // and must see the same value.
                MyPlanActivity.this.planActive = planActive;
                showPlanToggleDialog(0);
            }

            @Override
            public void onShare() {
                if (planBean.getIsBlocked() == 1) {
                    ToastUtil.show(getResources().getString(R.string.tv_action_is_bannd_notcan_train));
                    return;
                }
                showShareDialog(shareButton);
            }

            //导入
            @Override
            public void onImport() {
                // Import and bookmark each act as a toggle keyed on whether their marker is 0.
                if (collectionId == 0) {
                    confirmImportPlan();
                } else {
                    cancelImportPlan();
                }
            }
            //收藏
            @Override
            public void onCollect() {
                if (bookMarkId == 0) {
                    collectPlan();
                } else {
                    uncollectPlan();
                }
            }

            @Override
            public void onEdit() {
                Intent intent=new Intent(MyPlanActivity.this,CreatePlanActivity.class);
                intent.putExtra("resUserTrainingPlanBean",planBean);
                // Request code 200 pairs with onActivityResult, which reloads when the editor
                // returns 201.
                startActivityForResult(intent,200);
            }

            @Override
            public void onReport() {
                reportPlan();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 分享菜单
     */
    private void showShareDialog(View view) {
        // A missing LanguageCode leaves the language parameter of the share link empty.
        LocalDataStore db = new LocalDataStore(this, "");
        String language;
        if (db.getString("LanguageCode") == null) {
            language = "";
        } else {
            language = db.getString("LanguageCode").toString();
        }
        // The popup is anchored to the passed view, and its listener forwards the chosen channel
        // along with the language read above.
        SharePopupWindow popup = new SharePopupWindow(this, view, false);
        popup.setListener(new SharePopupWindow.SharePopupListener() {
            @Override
            public void onShareSelected(ShareType shareType) {
                sharePlan(language, shareType);
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 分享计划
     */
    private void sharePlan(String language, ShareType type) {
        // Every branch builds the same link from the plan id and language. Only the title, image
        // and description differ, by channel and by whether the viewer is the author.
        String title = "";
        String description = "";
        if (planBean.getProfileId() == userId) {
            switch (type) {
                case WEIXIN_CIRCLE:
                case QQZONE:

                    // For the author, these two channels use the default title, the cover image
                    // and an empty description.
                    title = getResources().getString(R.string.tv_share_plan_title_default);
                    ShareManager.getInstance().share(this, HttpConfig.BASE_URL + "/Social/Training/Plan?Id=" + planBean.getId() + "&Language=" + language, title, planBean.getImageUrl(), description, type);
                    break;
                case WEIBO:
                    title = getResources().getString(R.string.tv_share_plan_title_weibo);
                    // The author's Weibo share passes an empty string in the image position.
                    ShareManager.getInstance().share(this, HttpConfig.BASE_URL + "/Social/Training/Plan?Id=" + planBean.getId() + "&Language=" + language, title, "", description, type);
                    break;
                default:
                    title = getResources().getString(R.string.tv_share_plan_title_default);
                    description = getResources().getString(R.string.tv_share_train_description_default);
                    ShareManager.getInstance().share(this, HttpConfig.BASE_URL + "/Social/Training/Plan?Id=" + planBean.getId() + "&Language=" + language, title, planBean.getImageUrl(), description, type);
                    break;
            }
        } else {
            switch (type) {
                case WEIXIN_CIRCLE:
                case QQZONE:
                    // For other viewers, the plan title is inserted into a channel-specific format
                    // string.
                    title = String.format(getResources().getString(R.string.tv_share_plan_ta_title_qqzone), planBean.getTitle());
                    ShareManager.getInstance().share(this, HttpConfig.BASE_URL + "/Social/Training/Plan?Id=" + planBean.getId() + "&Language=" + language, title, planBean.getImageUrl(), description, type);
                    break;
                case WEIBO:
                    title = String.format(getResources().getString(R.string.tv_share_plan_ta_title_weibo), planBean.getTitle());
                    ShareManager.getInstance().share(this, HttpConfig.BASE_URL + "/Social/Training/Plan?Id=" + planBean.getId() + "&Language=" + language, title, description, "", type);
                    break;
                default:
                    title = getResources().getString(R.string.tv_share_plan_ta_title_default) + "" + planBean.getTitle();
                    description = getResources().getString(R.string.tv_share_train_description_default);
                    ShareManager.getInstance().share(this, HttpConfig.BASE_URL + "/Social/Training/Plan?Id=" + planBean.getId() + "&Language=" + language, title, planBean.getImageUrl(), description, type);
                    break;
            }
        }
    }


    /**
     * 确认导入计划
     */
    private void confirmImportPlan() {
        // Import goes through LoginChecker.confirm with type 2, and importPlan runs only from its
        // confirm callback.
        LoginChecker.confirm(this, 2, new LoginChecker.ConfirmCallback() {
            @Override
            public void onConfirm() {
                importPlan();
            }
        });
    }

    /**
     * 计划开始，停止对话框
     */
    private void showPlanToggleDialog(int which) {
        // With no plan in use, the toggle runs at once without a dialog. Otherwise the user must
        // confirm in the action sheet first.
        localPlanId = Integer.parseInt(planDb.getString("PlanId"));
        if (localPlanId == 0) {//没有正在使用的计划时不弹对话框
            if (which == 0) {
                togglePlanUsage(planActive);
            }
            return;
        }
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        if (which == 0) {
            // The first button reads stop when planActive is true and start otherwise.
            dialog.setButtons(getResources().getString(planActive ? R.string.tv_my_plan_stop : R.string.tv_my_plan_start), getResources().getString(R.string.setting_sign_out_cancel), getResources().getString(R.string.newdynamic_not_post_ok));
        }
        dialog.setTitle("");
        dialog.setListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (which == 0) {
                    togglePlanUsage(planActive);
                }
            }
        });
        dialog.show();
    }

    /**
     * 开始，停止计划
     */
    private void togglePlanUsage(boolean planActive) {
        // Stop clears the local plan table and stores 0 as the in-use id. Start clears it, inserts
        // one row, stores this plan serialized by PlanJsonParser and stores its id. Both then
        // return result 301 and close the screen. A non-zero code changes nothing locally.
        if (planActive) {
            ApiClient.getInstance().stopPlan(true, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String msg, int flag) {
                    if (code != 0) {
                        return;
                    }
                    LocalDataStore db = new LocalDataStore(MyPlanActivity.this, "");
                    db.deleteTableData();
                    //更新cachetable中的id
                    db = new LocalDataStore(MyPlanActivity.this, "");
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("PlanId", 0);
                    db.update(contentValues, "", "1");
                    localPlanId = 0;
                    setResult(301);//更新计划
                    finish();

                }
            });
        } else {
            ApiClient.getInstance().startPlan(true, planId, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String msg, int flag) {
                    if (code != 0) {
                        return;
                    }
                    LocalDataStore db = new LocalDataStore(MyPlanActivity.this, "");
                    db.deleteTableData();
                    db.insertData("", "1");
                    // The plan is written as currently held, including any fields copied from the
                    // local cache in bindPlanInfo.
                    PlanJsonParser pjp = new PlanJsonParser();
                    db.update(pjp.toJson(planBean), "", "1");
                    //更新cachetable中的id
                    db = new LocalDataStore(MyPlanActivity.this, "");
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("PlanId", planBean.getId());
                    db.update(contentValues, "", "1");
                    localPlanId = planBean.getId();
                    setResult(301);//更新计划
                    finish();
                }
            });
        }
    }

    /**
     * 举报
     */
    private void reportPlan() {
        ReportPopup reportPopup = new ReportPopup(this, moreButton);
        reportPopup.setListener(new ReportPopup.ReportPopupListener() {
            @Override
            public void onReportType(int reportType) {
                // ContentId is this plan's id and ContentType is 3; Type is the category chosen in
                // the popup.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Type", reportType);
                    jsonObject.put("ContentId", planId);
                    jsonObject.put("ContentType", 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.getInstance().reportContent(true, jsonObject, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg, int flag) {
                        if (code != 0) {
                            return;
                        }
                        Toast.makeText(MyPlanActivity.this, getResources().getString(R.string.report_success), Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
    }

    /**
     * 收藏
     */
    private void collectPlan() {
        ApiClient.getInstance().addBookmark(true, planId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String msg, int flag) {
                if (code == 0) {
                    Log.i(TAG, "onComplete: " + result.getResult());
                    // 1 is a local marker, not the server's bookmark id; only its difference from
                    // 0 is used later.
                    bookMarkId = 1;
                    planBean.setBookMarkId(1);//默认设置一个
                    Toast.makeText(MyPlanActivity.this, getResources().getString(R.string.tv_collection_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyPlanActivity.this, getResources().getString(R.string.tv_collection_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 取消收藏
     */
    private void uncollectPlan() {
        ApiClient.getInstance().removeBookmark(true, planId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String msg, int flag) {
                if (code == 0) {
                    Log.i(TAG, "onComplete: " + result.getResult());
                    // Resetting to 0 makes the next tap on the menu entry bookmark again.
                    bookMarkId = 0;
                    planBean.setBookMarkId(0);//默认设置一个
                    Toast.makeText(MyPlanActivity.this, getResources().getString(R.string.tv_cancel_collection_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyPlanActivity.this, getResources().getString(R.string.tv_cancel_collection_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 导入
     */
    private void importPlan() {
        ApiClient.getInstance().importPlanRemote(true, planId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String msg, int flag) {
                if (code == 0) {
                    Log.i(TAG, "onComplete: " + result.getResult());
                    collectionId = 1;
                    planBean.setCollectionId(1);//默认设置一个
                    Toast.makeText(MyPlanActivity.this, getResources().getString(R.string.tv_sure_import_action_success), Toast.LENGTH_SHORT).show();
                    // The menu is rebuilt because mode 2 only offers code 2 while collectionId is
                    // 0.
                    updateMenuOptions();//更新菜单
                } else {
                    Toast.makeText(MyPlanActivity.this, getResources().getString(R.string.tv_sure_import_action_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 取消导入
     */
    private void cancelImportPlan() {
        ApiClient.getInstance().cancelImportRemote(true, planId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String msg, int flag) {
                if (code == 0) {
                    Log.i(TAG, "onComplete: " + result.getResult());
                    collectionId = 0;
                    planBean.setCollectionId(0);//默认设置一个
                    // Cancelling an import returns 301 and closes the screen. The toast is still
                    // shown after finish is called.
                    setResult(301);//更新计划
                    finish();
                    Toast.makeText(MyPlanActivity.this, getResources().getString(R.string.tv_sure_cancel_import_action_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyPlanActivity.this, getResources().getString(R.string.tv_sure_cancel_import_action_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit flow's request 200 with result 201 triggers a reload. data must carry
        // planId, otherwise the id falls back to 0.
        if (requestCode == 200 && resultCode == 201) {
            planId = data.getIntExtra("planId", 0);
            // Reloads the week cells, talents and detail for the new id. The seven fragments and
            // the isCurrentPlan flag are not rebuilt.
            loadPlanDetails();
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for that
     * position yet, so each index maps to the same instance from pageFragments.
     */
    class PlanPagerAdapter extends FragmentPagerAdapter {

        public PlanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }
    }

}
