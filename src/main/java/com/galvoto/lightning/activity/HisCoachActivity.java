/*
 * Shows another user's coach-style profile page: header details, certifications, trainer score,
 * follower counts, a cover-image banner and five content tabs held in a ViewPager. onCreate reads
 * the target user id, binds the views and fragments, then starts two independent server requests
 * whose callbacks fill the header and pass data into the training tab. Tab position is shared
 * state: the ViewPager, the ScrollableLayout container, the tab highlights and the SpringView
 * refresh all index the same fragments list, in the order dynamic, photo, video, train, record.
 * Follow, trainer-relation and apply actions call ApiClient and refresh the page from their
 * success callbacks. A bound JWebSocketClientService is used to push a message after a
 * trainer-relation update.
 */
package com.galvoto.lightning.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.identity.IdentityAdapter;
import com.galvoto.lightning.activity.personaltraining.ApplyCustomPlanActivity;
import com.galvoto.lightning.activity.personaltraining.ApplyCustomTrainActivity;
import com.galvoto.lightning.activity.personaltraining.ChatDialogueActivity;
import com.galvoto.lightning.activity.personaltraining.PersonalTrainingScoreActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.GetAddressBean;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.dialog.SimpleDialog;
import com.galvoto.lightning.dialog.ChoiceDialog.ActionSheetBuilder;
import com.galvoto.lightning.fragment.train.TrainFragment;
import com.galvoto.lightning.fragment.BaseTabFragment;
import com.galvoto.lightning.fragment.RecordFragment;
import com.galvoto.lightning.fragment.DynamicFragment;
import com.galvoto.lightning.fragment.PhotoFragment;
import com.galvoto.lightning.fragment.VideoFragment2;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.im.JWebSocketClientService;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.PhotoBean;
import com.galvoto.lightning.model.ProfileSummaryBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SimpleProfileBean;
import com.galvoto.lightning.mychange.ui.auth.AuthActivity;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.AddressManager;
import com.galvoto.lightning.utils.FollowHelper;
import com.galvoto.lightning.utils.StatusBarUtils;
import com.galvoto.lightning.view.ImageCycleView;
import com.galvoto.lightning.viewpagers3.ScrollableLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HisCoachActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, PtrHandler {
    private static final String TAG = "HisActivity";

    //userid
    private String userId;
    /**
     * The five tab fragments are kept as fields as well as in fragments; every one of them
     * receives the same user id argument in initFragments.
     */
    private DynamicFragment dynamicFragment;
    private PhotoFragment photoFragment;
    private TrainFragment trainFragment;
    private RecordFragment recordFragment;
    private VideoFragment2 videoFragment;
    /**
     * Shared by the fans and follow list clicks, which each overwrite it with a new Intent before
     * starting the activity.
     */
    private Intent intent;

    //关注状态 0:未关注，1：已关注
    private int followStatus;

    /**
     * Taken from the profile's fan value and read only by updateFollowButton: with followStatus 1,
     * a value of 0 shows the following label and a value of 1 shows the friends label.
     */
    private int fanCount;

    private RelativeLayout titleLayout;
    private CustomFontTextView fansCountText;
    private CustomFontTextView followCountText;
    private CustomFontTextView recommendCountText;

    /**
     * Cleared in onDestroy together with the other cached lists.
     */
    private List<PhotoBean> photos;

    //当前选中的tab
    private int currentTab;

    private static final int DEFAULT_LIMIT = 6;
    private static final int MAX_LIMIT = 7;
    private List<MessageInfoBean> messages;
    /**
     * Page order is fixed by initFragments (0 dynamic, 1 photo, 2 video, 3 train, 4 record); the
     * casts in loadProfile, loadSummary and SpringRefreshListener rely on it. Set to null in
     * onDestroy, which the response callbacks check.
     */
    private List<BaseTabFragment> fragments;
    /**
     * Reads the fragments field lazily, so it reports zero pages once onDestroy has cleared that
     * list.
     */
    private HomePagerAdapter pagerAdapter;

    private ViewPager viewPager;
    private ScrollableLayout scrollableLayout;
    private TextView editButton;
    private SimpleDraweeView avatarView;
    private TextView nicknameText;
    private TextView levelText;
    private TextView commentText;
    private TextView cityText;
    private TextView idText;
    private ImageView sexIcon;
    private View sexLine;

    private Handler handler;
    private RelativeLayout fansLayout;
    private RelativeLayout followLayout;
    private RelativeLayout selectedLayout;
    private SpringView springView;

    private ImageView backIcon;
    private TextView dynamicTab;
    private TextView photoTab;
    private TextView videoTab;
    private TextView trainTab;
    private TextView recordTab;
    private View dynamicIndicator;
    private View photoIndicator;
    private View videoIndicator;
    private View trainIndicator;
    private View recordIndicator;
    private TextView talentCertText;
    private TextView personalTrainerCertText;
    private TextView superStarCertText;
    private TextView scoreText;
    private RecyclerView identityRecycler;
    private IdentityAdapter identityAdapter;
    private TextView aStudentText;
    private TextView selfAssessmentText;
    private TextView foldText;
    private LinearLayout foldLayout;
    private LinearLayout scoreLayout;
    private ImageView foldIcon;
    private ImageView talkIcon;
    private ImageView moreIcon;

    /**
     * Index 0 is certified, 1 talent, 2 personal trainer, 3 super star; each is true when the
     * matching profile value is positive. Filled by updateCertificationStates and read by
     * bindCertifications and the student button click.
     */
    private boolean[] certifiedFlags = {false, false, false, false};
    /**
     * A positive value means the profile reports this user as the viewer's student; together with
     * isMyTrainer it decides whether the chat icon is shown.
     */
    private int isMyStudent;
    /**
     * A positive value means the profile reports this user as the viewer's trainer; it switches
     * the student button label, the chat and more icons, and which action a tap on the student
     * button opens.
     */
    private int isMyTrainer;
    /**
     * Despite the name, true means the self-assessment text is currently cut to two lines and the
     * next tap on the fold control will expand it; refreshFoldState sets it to true when it
     * truncates.
     */
    private boolean foldExpanded;
    /**
     * Null until the first successful loadProfile response; the click cases that read it check for
     * null first.
     */
    private SimpleProfileBean profile;
    private ProfileSummaryBean profileSummary;

    private ImageCycleView bannerView;
    private TextView coverCountText;
    private SimpleDraweeView coverPlaceholder;
    /**
     * Holds the cover image URLs parsed from the profile; the banner view, the count text and the
     * full-screen viewer intent all read this single list, which loadBanners clears and refills.
     */
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Updated to the page that the banner last reported in onChange.
     */
    private int bannerIndex;

    /**
     * Assigned only once onServiceConnected runs; sendInviteMessage sends through it.
     */
    private JWebSocketClientService webSocketService;
    /**
     * Connection passed to bindService in bindWebSocket and to unbindService in onDestroy, so both
     * calls use the same object.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("MainActivity", "服务与活动成功绑定");
            // The cast assumes JWebSocketClientService returns its own JWebSocketClientBinder from
            // onBind.
            JWebSocketClientService.JWebSocketClientBinder binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            webSocketService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; webSocketService keeps whatever reference it last received.
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: readUserId runs first because initFragments copies userId into
        // every fragment's arguments, initViews must bind viewPager and scrollableLayout before
        // initFragments uses them, and initRecyclerView must create identityAdapter before a
        // profile response reaches updateCertificationStates.
        setContentView(R.layout.activity_coach_his);
        //读取userid
        readUserId();
        //初始化
        initViews();
        //初始化
        initFragments();
        initRecyclerView();

        //请求个人信息
        loadProfile();

        //请求统计信息
        loadSummary();

        // Binding is asynchronous, so webSocketService stays null until the service connects.
        bindWebSocket();
    }

    /**
     * Requests the simple profile for userId and, on response code 0, fills the header, follow
     * button, sex icon, certification rows and banner. Other response codes leave the page as it
     * was. sendInviteMessage calls it again to reload after a relation change.
     */
    private void loadProfile() {
        ApiClient.getInstance().getSimpleProfile(true, userId, new ApiClient.Callback() {
            @Override
            public void onComplete(ResultBean response, int resonseCode, String resonseMsg, int status) {
                // Only code 0 is handled; any other code is ignored with no message shown.
                if (resonseCode == 0) {
                    profile = (SimpleProfileBean) response.getResult();
                    //展示城市
                    if (TextUtils.isEmpty(profile.getRegCityCode())) {
                        cityText.setText(getResources().getString(R.string.activity_editdata_noadd));
                    } else {
                        showCity(profile.getRegCityCode());
                    }
                    //展示签名
                    if (!TextUtils.isEmpty(profile.getComment())) {
                        commentText.setVisibility(View.VISIBLE);
                        commentText.setText(profile.getComment());
                    } else {
                        commentText.setVisibility(View.GONE);
                    }
                    //头像
                    avatarView.setImageURI(profile.getPhotoUrl());
                    //昵称
                    nicknameText.setText(profile.getNickName());
                    //level
                    levelText.setText(profile.getLevel() + "");
                    //自定义id
                    String csmId = new DecimalFormat("000000").format(profile.DisplayId);
                    // csmId is DisplayId formatted with the "000000" pattern, so 42 becomes
                    // "000042" while 1234567 keeps all seven digits.
                    idText.setText(csmId + "");
                    fanCount = profile.getFan();
                    followStatus = profile.getFollow();

                    // Must follow the two assignments above, because updateFollowButton reads
                    // followStatus and fanCount.
                    updateFollowButton();

                    idText.setVisibility(View.VISIBLE);

                    //性别图标
                    int sexType = profile.getSexType();// 0男 1女 2保密
                    updateSexIcon(sexType);
                    // Runs before bindCertifications because that method chooses rows from
                    // certifiedFlags, which this call fills.
                    updateCertificationStates(profile.getIsCertified(), profile.getIsTalent(), profile.getIsPersonalTrainer(), profile.getIsSuperStar(), profile.getIsMyStudent(), profile.getIsMyTrainer());
                    bindCertifications(
                            profile.getProQualification(),
                            profile.getIdentifyDescription(),
                            profile.getTrainerScore(),
                            profile.getSuperStarNotes(),
                            profile.getTrainerNotes()
                    );
                    // onDestroy sets fragments to null, so a response that arrives after the page
                    // is destroyed stops here, before the TrainFragment cast and the banner
                    // update.
                    if (fragments == null) return;
                    ((TrainFragment) fragments.get(3)).setNickName(profile.getNickName());
                    loadBanners();
                }
            }
        });

    }

    /**
     * The profile's background URL field is parsed as a JSON array of strings, for example
     * ["a.jpg","b.jpg"] gives two banner pages. Requires profile to be set, so it is only called
     * from the loadProfile callback.
     */
    private void loadBanners() {
        bannerUrls.clear();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        List<String> bannerList = gson.fromJson(profile.getBackgroundUrl()
                , new com.google.gson.reflect.TypeToken<List<String>>() {
                }.getType());
        // A null parse result leaves bannerUrls empty, so bindBanner shows the placeholder cover
        // instead of the banner.
        if (bannerList != null) bannerUrls.addAll(bannerList);
        bindBanner();
    }

    /**
     * The identity badges scroll horizontally; a separate overlay view with id rv_identity_click
     * catches taps over them and opens AuthActivity.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        identityRecycler.setLayoutManager(linearLayoutManager);
        identityAdapter = new IdentityAdapter(this);
        identityRecycler.setAdapter(identityAdapter);
        findViewById(R.id.rv_identity_click).setOnClickListener(this::onIdentityClick);
    }

    private void onIdentityClick(View view) {
        startActivity(new Intent(this, AuthActivity.class));
    }

    /**
     * Fills the certification rows, trainer score and self-assessment from the profile values. The
     * personal trainer row shows only when certifiedFlags[2] is set and the text is non-empty; the
     * super star row likewise uses certifiedFlags[3].
     */
    private void bindCertifications(String proQual, String identifyDesc, double trainerScore, String superStarNotes, String trainerNotes) {
        if (certifiedFlags[2]) {
            if (TextUtils.isEmpty(proQual)) {
                personalTrainerCertText.setVisibility(View.GONE);
            } else {
                personalTrainerCertText.setVisibility(View.VISIBLE);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // proQual is parsed as a JSON array of qualification names and joined with a
                // backslash surrounded by spaces, so ["A","B","C"] becomes "A \ B \ C" after the
                // certification label.
                List<String> allNames = gson.fromJson(proQual, new com.google.gson.reflect.TypeToken<List<String>>() {
                }.getType());
                String allCerti = "";
                for (int i = 0; i < allNames.size(); i++) {
                    allCerti = allCerti + allNames.get(i);
                    if (i < allNames.size() - 1) allCerti = allCerti + " \\ ";
                }
                personalTrainerCertText.setText(getResources().getString(R.string.my_tv_certification) + ": " + allCerti);
            }
        } else {
            personalTrainerCertText.setVisibility(View.GONE);
        }
        if (certifiedFlags[3]) {
            if (TextUtils.isEmpty(identifyDesc)) {
                superStarCertText.setVisibility(View.GONE);
            } else {
                superStarCertText.setVisibility(View.VISIBLE);
                superStarCertText.setText(getResources().getString(R.string.my_tv_certification) + ": " + identifyDesc);
            }
        } else {
            superStarCertText.setVisibility(View.GONE);
        }
        // The score is rounded to one decimal place with half-up rounding: 4.25 is exact in binary
        // and becomes 4.3, and 3.0 is shown as "3.0".
        BigDecimal bg = new BigDecimal(trainerScore);
        double score01 = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        scoreText.setText(String.valueOf(score01));
        // Super star notes take priority over trainer notes when both flags are set; when neither
        // flag is set the self-assessment text keeps its current visibility.
        if (certifiedFlags[3]) {
            if (TextUtils.isEmpty(superStarNotes)) {
                selfAssessmentText.setVisibility(View.GONE);
            } else {
                selfAssessmentText.setText(superStarNotes);
                selfAssessmentText.setVisibility(View.VISIBLE);
                refreshFoldState();
            }
        } else if (certifiedFlags[2]) {
            if (TextUtils.isEmpty(trainerNotes)) {
                selfAssessmentText.setVisibility(View.GONE);
            } else {
                selfAssessmentText.setText(trainerNotes);
                selfAssessmentText.setVisibility(View.VISIBLE);
                refreshFoldState();
            }
        }
    }

    /**
     * Posts to the view so getLineCount is read after the new text has been laid out; before
     * layout the count can be zero. More than two lines truncates to two and shows the fold
     * control; two or fewer hides it.
     */
    private void refreshFoldState() {
        selfAssessmentText.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = selfAssessmentText.getLineCount();
                int limitCount = 2;
                if (lineCount > limitCount) {
                    // Marks the text as collapsed so the first tap on the fold control takes the
                    // expand branch in onClick.
                    foldExpanded = true;
                    selfAssessmentText.setMaxLines(limitCount);
                    foldLayout.setVisibility(View.VISIBLE);
                } else {
                    foldLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    //认证信息
    private void updateCertificationStates(int isCertified, int isTalent, int isPt, int isStar, int isMyStudent, int isMyTrainer) {
        // Stores the four certification flags and the two relation values, then sets what depends
        // on them: the identity badges, the score row and student button (only for personal
        // trainers or super stars), the chat icon (shown when either relation value is positive)
        // and the more icon (shown only when isMyTrainer is positive). The two icons are hidden
        // through their parent views, so the whole container around each icon disappears.
        certifiedFlags[0] = isCertified > 0;
        certifiedFlags[1] = isTalent > 0;
        certifiedFlags[2] = isPt > 0;
        certifiedFlags[3] = isStar > 0;
        this.isMyStudent = isMyStudent;
        this.isMyTrainer = isMyTrainer;
        identityAdapter.setIdentities(isCertified, isTalent, isPt, isStar);
        // The student button is shown whenever the score row is, and only its label changes with
        // isMyTrainer; the click handler uses the same two conditions to choose the action.
        if (certifiedFlags[2] || certifiedFlags[3]) {
            scoreLayout.setVisibility(View.VISIBLE);
            if (this.isMyTrainer > 0) {
                aStudentText.setVisibility(View.VISIBLE);
                aStudentText.setText(getResources().getString(R.string.activity_homepage5));
            } else {
                aStudentText.setVisibility(View.VISIBLE);
                aStudentText.setText(getResources().getString(R.string.activity_homepage1));
            }
        } else {
            scoreLayout.setVisibility(View.GONE);
            aStudentText.setVisibility(View.GONE);
        }
        //聊天图标
        if (this.isMyStudent > 0 || this.isMyTrainer > 0) {
            ((View) talkIcon.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) talkIcon.getParent()).setVisibility(View.GONE);
        }
        //更多按钮
        if (this.isMyTrainer > 0) {
            ((View) moreIcon.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) moreIcon.getParent()).setVisibility(View.GONE);
        }
    }

    //性别图标
    private void updateSexIcon(int sex) {
        // 0 shows the male icon, 1 the female icon and 2 hides the icon with its separator; any
        // other value leaves both views as they were.
        switch (sex) {
            case 0:
                sexIcon.setVisibility(View.VISIBLE);
                sexLine.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.mipmap.me_img_man);
                break;
            case 1:
                sexIcon.setVisibility(View.VISIBLE);
                sexLine.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.mipmap.ic_women);
                break;
            case 2:
                sexIcon.setVisibility(View.GONE);
                sexLine.setVisibility(View.GONE);
                break;
        }
    }

    //展示城市
    private void showCity(String cityCode) {
        // Looks up the city code in AddressManager and joins the non-null country, state and city
        // with single spaces, for example country plus city with a null state gives "country
        // city". If all three are null the no-address text is shown; any exception is caught and
        // leaves the city text unchanged.
        try {
            GetAddressBean getAddressBean = AddressManager.getInstance().getAddress(HisCoachActivity.this, cityCode);
            if (getAddressBean.country == null && getAddressBean.state == null
                    && getAddressBean.city == null) {
                cityText.setText(getResources().getString(R.string.activity_editdata_noadd));
            } else {
                String add = "";
                if (getAddressBean.country != null) {
                    add = add + getAddressBean.country;
                }
                if (getAddressBean.state != null) {
                    add = add + " " + getAddressBean.state;
                }
                if (getAddressBean.city != null) {
                    add = add + " " + getAddressBean.city;
                }
                cityText.setText(add);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Requests the summary counts for userId and, on code 0 with fragments still present, fills
     * the fans, follow and recommend counts and passes the plan id to the training tab at index 3.
     * This runs independently of loadProfile, so the two responses can arrive in either order.
     */
    private void loadSummary() {
        ApiClient.getInstance().getProfileSummary(true, userId, new ApiClient.Callback() {
            @Override
            public void onComplete(ResultBean response, int resonseCode, String resonseMsg, int status) {
                if (resonseCode == 0 && fragments != null) {
                    Log.i(TAG, "onComplete: " + response.getResult());
                    profileSummary = (ProfileSummaryBean) response.getResult();

                    fansCountText.setText(String.valueOf(profileSummary.getFansCount()));
                    followCountText.setText(String.valueOf(profileSummary.getFollowCount()));
                    // The recommend count comes from getRecommandCount, spelled as it stands in
                    // ProfileSummaryBean.
                    recommendCountText.setText(String.valueOf(profileSummary.getRecommandCount()));

                    ((TrainFragment) fragments.get(3)).setPlanId(profileSummary.getPlan().getId());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing fragments here is what the null checks in the response callbacks and in
        // HomePagerAdapter.getCount rely on.
        super.onDestroy();
        profileSummary = null;
        messages = null;
        photos = null;
        fragments = null;
        setContentView(R.layout.view_null);
        // Pairs with the bindService call made in onCreate through bindWebSocket.
        unbindService(serviceConnection);
    }

    /**
     * Status 0 shows the follow label on a white background with dark text. Status 1 shows the
     * outlined white style, labelled following when fanCount is 0 and friends when fanCount is 1;
     * other fanCount values keep the previous label and style. The button is made visible in every
     * case.
     */
    private void updateFollowButton() {
        if (followStatus == 0) {
            editButton.setText(getResources().getString(R.string.follow));
            editButton.setBackgroundResource(R.drawable.radius_14_white);
            editButton.setTextColor(getResources().getColor(R.color.color_393939));
        } else if (followStatus == 1) {
            if (fanCount == 0) {
                editButton.setBackgroundResource(R.drawable.radius_14_transparent_border_1_white);
                editButton.setTextColor(getResources().getColor(R.color.white));
                editButton.setText(getResources().getString(R.string.following));
            } else if (fanCount == 1) {
                editButton.setBackgroundResource(R.drawable.radius_14_transparent_border_1_white);
                editButton.setText(getResources().getString(R.string.friends));
                editButton.setTextColor(getResources().getColor(R.color.white));
            }
        }
        editButton.setVisibility(View.VISIBLE);
    }


    private void readUserId() {
        // Reads the target user id string from the launching intent; every fragment, request and
        // outgoing intent on this page uses this value.
        userId = getIntent().getStringExtra("");
    }

    @Override
    public void onPageSelected(int position) {
        // Points the ScrollableLayout at the newly selected fragment so vertical scrolling goes to
        // the visible page, and records currentTab for SpringRefreshListener.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
        currentTab = position;
        updateTabColors(position);
    }

    /**
     * Positions 0 to 4 match the fragment order; the selected tab gets its indicator and the dark
     * text color, the others are hidden and grey.
     */
    private void updateTabColors(int position) {
        dynamicIndicator.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        photoIndicator.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        videoIndicator.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        trainIndicator.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        recordIndicator.setVisibility(position == 4 ? View.VISIBLE : View.GONE);

        dynamicTab.setTextColor(getResources().getColor(position == 0 ? R.color.color_393939 : R.color.color_b3b3b3));
        photoTab.setTextColor(getResources().getColor(position == 1 ? R.color.color_393939 : R.color.color_b3b3b3));
        videoTab.setTextColor(getResources().getColor(position == 2 ? R.color.color_393939 : R.color.color_b3b3b3));
        trainTab.setTextColor(getResources().getColor(position == 3 ? R.color.color_393939 : R.color.color_b3b3b3));
        recordTab.setTextColor(getResources().getColor(position == 4 ? R.color.color_393939 : R.color.color_b3b3b3));
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is allowed only on the first tab and only when the header is scrolled
        // fully to the top; otherwise the gesture is left to the content.
        if (viewPager.getCurrentItem() == 0 && scrollableLayout.isTop()) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The size check keeps a pager index beyond the list from being used.
        if (fragments.size() > viewPager.getCurrentItem()) {
            fragments.get(viewPager.getCurrentItem()).startRefresh();
        }
    }

    /**
     *   下拉刷新监听
     */
    private class SpringRefreshListener implements SpringView.SpringListener {
        @Override
        public void onRefresh() {
            // The spring animation is finished after 300 ms whatever the fragments do, so the
            // header does not wait for the data to load.
            springView.finishRefreshAndLoad(300);
            switch (currentTab) {
                // currentTab 4, the record tab, has no case, so pulling there only closes the
                // refresh animation.
                case 0:
                    ((DynamicFragment) fragments.get(0)).refresh();
                    break;
                case 1:
                    ((PhotoFragment) fragments.get(1)).refresh();
                    break;
                case 2:
                    ((VideoFragment2) fragments.get(2)).refresh();
                    break;
                case 3:
                    ((TrainFragment) fragments.get(3)).refresh();
                    break;
            }

        }

        /**
         * Loading more is not handled here.
         */
        @Override
        public void onLoadMore() {
        }
    }

    /**
     * Binds every view, sets click listeners, attaches the refresh listener, hides the upload
     * controls on this page, and installs the scroll and banner listeners. It must run before
     * initFragments, initRecyclerView and any response callback, since they all write to these
     * views.
     */
    private void initViews() {
        // Makes the status bar transparent with light mode, so the title bar background drawn by
        // the scroll listener below shows behind it.
        StatusBarUtils.setColor(this, 0, null);
        StatusBarUtils.setLightMode(this);
        fansLayout = (RelativeLayout) findViewById(R.id.rl_fans);
        followLayout = (RelativeLayout) findViewById(R.id.rl_follow);
        selectedLayout = (RelativeLayout) findViewById(R.id.rl_selected);
        springView = findViewById(R.id.sv_his_homepage);
        dynamicTab = findViewById(R.id.tv_dynamic);
        photoTab = findViewById(R.id.tv_photo);
        videoTab = findViewById(R.id.tv_video);
        trainTab = findViewById(R.id.tv_train);
        recordTab = findViewById(R.id.tv_record);
        dynamicIndicator = findViewById(R.id.v_dynamic);
        photoIndicator = findViewById(R.id.v_photo);
        videoIndicator = findViewById(R.id.v_video);
        trainIndicator = findViewById(R.id.v_train);
        recordIndicator = findViewById(R.id.v_record);

        idText = (TextView) findViewById(R.id.tv_id);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) findViewById(R.id.vp_scroll);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root);

        fansCountText = (CustomFontTextView) findViewById(R.id.tv_fanscount);
        followCountText = (CustomFontTextView) findViewById(R.id.tv_followcount);
        recommendCountText = (CustomFontTextView) findViewById(R.id.tv_recommandcount);

        avatarView = (SimpleDraweeView) findViewById(R.id.iv_photo);
        sexIcon = (ImageView) findViewById(R.id.iv_sex);
        sexLine = findViewById(R.id.view_sex_line);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        levelText = (TextView) findViewById(R.id.tv_level);
        commentText = (TextView) findViewById(R.id.tv_comment);
        cityText = (TextView) findViewById(R.id.tv_city);
        editButton = (TextView) findViewById(R.id.tv_edit);

        identityRecycler = findViewById(R.id.rv_identity);
        aStudentText = findViewById(R.id.tv_a_student);
        // Shown by default; updateCertificationStates hides it later when the user is neither
        // personal trainer nor super star.
        aStudentText.setVisibility(View.VISIBLE);
        selfAssessmentText = findViewById(R.id.tv_self_assessment);
        foldLayout = findViewById(R.id.ll_fold);
        foldText = findViewById(R.id.tv_fold);
        foldIcon = findViewById(R.id.iv_fold);
        talkIcon = findViewById(R.id.iv_talk);
        moreIcon = findViewById(R.id.iv_more);
        scoreLayout = findViewById(R.id.ll_personal_training_score);
        talentCertText = findViewById(R.id.tv_talent_certification);
        personalTrainerCertText = findViewById(R.id.tv_personalTrainer_certification);
        superStarCertText = findViewById(R.id.tv_superStar_certification);
        scoreText = findViewById(R.id.cftv_score);

        titleLayout = (RelativeLayout) findViewById(R.id.rl_coach_title);
        bannerView = findViewById(R.id.banner);
        coverCountText = findViewById(R.id.tv_cover_count);
        coverPlaceholder = (SimpleDraweeView) findViewById(R.id.sdv_placeholder_cover);
        TextView tvUploadPictureTips = findViewById(R.id.tv_upload_picture_tips);
        ImageView ibUpload = findViewById(R.id.iv_upload);

        dynamicTab.setOnClickListener(this);
        photoTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        trainTab.setOnClickListener(this);
        recordTab.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        selectedLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        aStudentText.setOnClickListener(this);
        foldLayout.setOnClickListener(this);
        talkIcon.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        moreIcon.setOnClickListener(this);

        // Tells SpringView to check scrollableLayout when deciding whether the content can still
        // scroll up, so the refresh header only pulls once the content is at the top.
        springView.setScrollUpChild(scrollableLayout);
        springView.setHeader(new SpringHeader(this));
        //设置监听器
        springView.setListener(new SpringRefreshListener());

        tvUploadPictureTips.setVisibility(View.GONE);
        ibUpload.setVisibility(View.GONE);

        //滚动高度
        int dp360 = getResources().getDimensionPixelOffset(R.dimen.dp_360);
        // delta is the scroll distance over which the title bar fades from transparent to opaque
        // white.
        int dp83 = getResources().getDimensionPixelOffset(R.dimen.dp_83);
        int delta = dp360 - dp83;

        // The head height comes from the same dimension used in delta, so it is the part of the
        // header that stays in place when scrolled.
        scrollableLayout.setHeadHeight(getResources().getDimensionPixelSize(R.dimen.dp_83));
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                Log.i(TAG, "onScroll: " + currentY + "   " + maxY);
                // The alpha grows linearly with scroll: if delta were 200 px, currentY 50 gives
                // alpha 0.25 and a background alpha of 63; at or above delta it is fully opaque.
                if (currentY <= 0) {
                    titleLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (currentY > 0 && currentY <= delta) {
                    float alpha = (float) currentY / (float) delta;
                    titleLayout.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
                } else {
                    titleLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
        bannerView.setOnChangeListener(new ImageCycleView.OnChangeListener() {
            @Override
            public void onChange(int position) {
                bannerIndex = position;
                // position + 1 is evaluated as an integer addition before the string joins, so
                // page 0 of 3 shows "1/3".
                String indexText = position + 1 + "/" + bannerUrls.size();
                coverCountText.setText(indexText);
            }
        });
    }

    //绑定banner
    private void bindBanner() {
        // Tapping a banner image opens ShowBannerImageActivity with the full URL list and the
        // tapped index; bannerUrls is an ArrayList, which is what allows the Serializable cast.
        bannerView.setImageResources(bannerUrls, new ImageCycleView.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View imageView) {
                Intent intent = new Intent(HisCoachActivity.this, ShowBannerImageActivity.class);
                intent.putExtra("imageUrl", (Serializable) bannerUrls);
                intent.putExtra("imagePosition", position);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        }, false);

        if (bannerUrls.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            coverCountText.setVisibility(View.VISIBLE);
            coverPlaceholder.setVisibility(View.GONE);
            // The first label is only the total count, for example "3", until the banner's
            // onChange listener replaces it with the "1/3" form.
            String imageCountText = bannerUrls.size() + "";
            coverCountText.setText(imageCountText);
        } else {
            bannerView.setVisibility(View.GONE);
            coverCountText.setVisibility(View.GONE);
            coverPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    //初始化fragment
    private void initFragments() {
        // Each fragment gets its own Bundle holding userId under the same key; the order they are
        // added to fragments below fixes the tab indices used across the activity.
        dynamicFragment = new DynamicFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("", userId);
        dynamicFragment.setArguments(bundle2);

        photoFragment = new PhotoFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("", userId);
        photoFragment.setArguments(bundle4);

        videoFragment = new VideoFragment2();
        Bundle bundle3 = new Bundle();
        bundle3.putString("", userId);
        videoFragment.setArguments(bundle3);

        trainFragment = new TrainFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putString("", userId);
        trainFragment.setArguments(bundle5);

        recordFragment = new RecordFragment();
        Bundle bundle6 = new Bundle();
        bundle6.putString("", userId);
        recordFragment.setArguments(bundle6);

        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        // The list is filled before setAdapter, because the adapter reads fragments when the pager
        // first asks for the page count.
        fragments = new ArrayList<>();
        fragments.add(dynamicFragment);
        fragments.add(photoFragment);
        fragments.add(videoFragment);
        fragments.add(trainFragment);
        fragments.add(recordFragment);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 keeps every page alive, so switching tabs does not recreate fragments and
        // the casts by index keep valid instances.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(HisCoachActivity.this);
        // The first page is set as the scroll container directly, because onPageSelected does not
        // fire for the initial page.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));
    }

    public class HomePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside the list return null.
            if (getCount() > position) {
                return fragments.get(position);
            }
            return null;

        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

    }


    @Override
    public void onClick(View v) {
        // Central click handler for every view registered in initViews; cases that read profile
        // break out early while it is still null.
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_more:
                // A single-item action sheet; onMoreSelected ignores the chosen position and
                // always calls sendInviteMessage.
                new ActionSheetBuilder().setItems(new String[]{getResources().getString(R.string.activity_homepage8)}).setOnItemSelectedListener(this::onMoreSelected).create(this).show();
                break;
            case R.id.iv_photo:
                // The avatar is opened in the banner viewer as a one-item list with no position
                // extra.
                if (profile == null) break;
                List<String> imageUrls = new ArrayList<>();
                imageUrls.add(profile.getPhotoUrl());
                Intent photoIntent = new Intent(this, ShowBannerImageActivity.class);
                photoIntent.putExtra("imageUrl", (Serializable) imageUrls);
                startActivity(photoIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_talk://聊天
                Intent talkIntent = new Intent(HisCoachActivity.this, ChatDialogueActivity.class);
                // Integer.parseInt throws NumberFormatException if userId is not numeric; the same
                // applies to the other parseInt and Integer.valueOf calls on userId.
                talkIntent.putExtra("", Integer.parseInt(userId));
                startActivity(talkIntent);
                break;
            case R.id.ll_fold://更多
                // Toggles between full text and two lines; foldExpanded is flipped after each
                // change so the next tap takes the other branch.
                if (foldExpanded) {
                    selfAssessmentText.setMaxLines(Integer.MAX_VALUE);
                    foldText.setText(getResources().getString(R.string.tv_retract));
                    foldIcon.setImageResource(R.mipmap.bt_me_collapse);
                    foldExpanded = !foldExpanded;
                } else {
                    selfAssessmentText.setMaxLines(2);
                    foldText.setText(getResources().getString(R.string.activity_homepage2));
                    foldIcon.setImageResource(R.mipmap.bt_me_collapse1);
                    foldExpanded = !foldExpanded;
                }
                break;
            case R.id.ll_personal_training_score://个人训练评分
                if (profile == null) break;
                Intent intent1 = new Intent(this, PersonalTrainingScoreActivity.class);
                intent1.putExtra("TrainerScore", profile.getTrainerScore());
                intent1.putExtra("NickName", profile.getNickName());
                intent1.putExtra("", Integer.valueOf(userId));
                intent1.putExtra("PhotoUrl", profile.getPhotoUrl());
                startActivity(intent1);
                break;
            case R.id.rl_fans://粉丝列表页面
                if (profile == null) break;
                intent = new Intent(this, MyFansActivity.class);
                intent.putExtra("", userId);
                intent.putExtra("NickName", profile.getNickName());
                startActivity(intent);
                break;
            case R.id.rl_follow://关注列表
                if (profile == null) break;
                intent = new Intent(this, MyFollowActivity.class);
                intent.putExtra("", userId);
                intent.putExtra("NickName", profile.getNickName());
                startActivity(intent);
                break;
            case R.id.rl_selected://推荐列表
                Intent intent4 = new Intent(this, RecommandActivity.class);
                intent4.putExtra("", userId);
                startActivity(intent4);
                break;
            case R.id.tv_a_student:
                // Only acts for personal trainers or super stars; when isMyTrainer is positive the
                // apply menu opens, otherwise a confirmation dialog that requests applyTrainer.
                if (certifiedFlags[2] || certifiedFlags[3]) {
                    if (isMyTrainer > 0) {
                        showApplyMenu();
                    } else {
                        showRemoveConfirm();
                    }
                }
                break;
            case R.id.tv_dynamic://动态
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_edit://关注/取消关注
                // Builds the request body with the target user id; a JSONException is only printed
                // and the request is still sent.
                JSONObject markFansJson = new JSONObject();
                try {
                    markFansJson.put("TargetId", Integer.parseInt(userId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 sends follow and any other value sends unfollow. followStatus changes
                // only after a code 0 response, and fanCount is not updated, so updateFollowButton
                // uses the value from the last profile load.
                if (followStatus == 0) {
                    ApiClient.getInstance().follow(true, markFansJson, new ApiClient.Callback() {

                        @Override
                        public void onComplete(ResultBean response, int resonseCode, String resonseMsg, int status) {
                            if (resonseCode == 0) {
                                followStatus = 1;
                                updateFollowButton();
                            }
                        }
                    });
                } else {
                    ApiClient.getInstance().unfollow(true, markFansJson, new ApiClient.Callback() {

                        @Override
                        public void onComplete(ResultBean response, int resonseCode, String resonseMsg, int status) {
                            if (resonseCode == 0) {
                                // On unfollow the user is also removed from FollowHelper's local
                                // following list before the button is redrawn.
                                FollowHelper.removeFollowing(HisCoachActivity.this, Integer.parseInt(userId));
                                followStatus = 0;
                                updateFollowButton();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_photo://相册
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_record:
                viewPager.setCurrentItem(4);
                break;
            case R.id.tv_train:
                viewPager.setCurrentItem(3);
                break;
            case R.id.tv_video://视频
                viewPager.setCurrentItem(2);
                break;
        }
    }

    private void onMoreSelected(int position) {
        sendInviteMessage();
    }

    /**
     * Calls updateTrainerRelation and, on code 0, reloads the profile so the relation flags and
     * buttons refresh, then sends a message through the bound socket service.
     */
    private void sendInviteMessage() {
        ApiClient.getInstance().updateTrainerRelation(true, Integer.parseInt(userId), new ApiClient.Callback() {
            @Override
            public void onComplete(ResultBean response, int resonseCode, String resonseMsg, int status) {
                if (resonseCode == 0) {
                    loadProfile();

                    // A fresh random guid is attached to each outgoing message.
                    String guid = UUID.randomUUID().toString();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    HashMap<String, Object> toMap = new HashMap<>();
                    toMap.put("body", "");
                    toMap.put("guid", guid);
                    toMap.put("", Integer.valueOf(userId));
                    toMap.put("type", 3);
                    // The inner map is serialized first and stored as a string under value, so the
                    // outer JSON carries it as an escaped string rather than a nested object, for
                    // example {"type":4,"value":"{\"type\":3,...}"}. HashMap does not fix the key
                    // order in the output.
                    String json1 = gson.toJson(toMap);
                    HashMap<String, Object> toMap2 = new HashMap<>();
                    toMap2.put("type", 4);
                    toMap2.put("value", json1);
                    String mjson2 = gson.toJson(toMap2);
                    webSocketService.sendMsg(mjson2);
                }
            }
        });
    }

    private void bindWebSocket() {
        // BIND_AUTO_CREATE starts the service if it is not already running; the binder is
        // delivered later to serviceConnection.
        bindService(new Intent(this, JWebSocketClientService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Two items: position 0 opens ApplyCustomTrainActivity and position 1 opens
     * ApplyCustomPlanActivity, both with userId as the extra.
     */
    private void showApplyMenu() {
        new ActionSheetBuilder().setItems(new String[]{getResources().getString(R.string.activity_apply_custom_train), getResources().getString(R.string.activity_apply_custom_plan)}).setOnItemSelectedListener(this::onApplyMenuSelected).create(this).show();
    }

    private void onApplyMenuSelected(int position) {
        switch (position) {
            case 0:
                Intent intent = new Intent(HisCoachActivity.this, ApplyCustomTrainActivity.class);
                intent.putExtra("", userId);
                startActivity(intent);
                break;
            case 1:
                Intent customPlanIntent = new Intent(HisCoachActivity.this, ApplyCustomPlanActivity.class);
                customPlanIntent.putExtra("", userId);
                startActivity(customPlanIntent);
                break;
        }
    }

    /**
     * Confirmation sheet shown from the student button when isMyTrainer is not positive; cancel
     * only dismisses it.
     */
    private void showRemoveConfirm() {
        ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        dialog.setTexts(getResources().getString(R.string.activity_homepage6), getResources().getString(R.string.setting_sign_out_cancel), getResources().getString(R.string.setting_sign_out_ok));
        dialog.setContent("");
        dialog.setListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The dialog closes before the request is sent; only a code 0 response shows the
                // success dialog, and other codes show nothing.
                dialog.dismiss();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", Integer.parseInt(userId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.getInstance().applyTrainer(true, jsonObject, new ApiClient.Callback() {
                    @Override
                    public void onComplete(ResultBean response, int resonseCode, String resonseMsg, int status) {
                        if (resonseCode == 0) {
                            showSuccessDialog();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Shows a SimpleDialog in its success state after the applyTrainer request succeeds.
     */
    private void showSuccessDialog() {
        SimpleDialog simpleDialog = new SimpleDialog(this, R.style.ActionSheetDialogStyle);
        simpleDialog.setSuccess(true);
        simpleDialog.show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume below so the analytics session for this page starts
        // and stops with the activity.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
