/*
 * Shows another user's profile page. onCreate reads the target user's id from the launching
 * intent, binds the views, builds five tab fragments inside a ViewPager, starts two ApiClient
 * requests and binds a WebSocket service. The profile callback fills the header, the follow
 * button, the identity flags and the certification texts, and hands the profile to the training
 * tab. The summary callback fills the fan, follow and recommend counts and the training plan. The
 * identitys array and MoreCount, both set from the profile, decide which student, chat and more
 * actions appear and what a tap on them does, while pull-to-refresh and tab taps are routed to the
 * fragment at the current page.
 */
package com.galvoto.lightning.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.galvoto.lightning.dialog.ChoiceDialog;
import com.galvoto.lightning.fragment.BaseTabFragment;
import com.galvoto.lightning.fragment.DynamicFragment;
import com.galvoto.lightning.fragment.PhotoFragment;
import com.galvoto.lightning.fragment.RecordFragment;
import com.galvoto.lightning.fragment.VideoFragment2;
import com.galvoto.lightning.fragment.train.TrainFragment2;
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
import com.galvoto.lightning.viewpagers3.ScrollableLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/*************************************************************************************
 * HisActivity
 * 他人 主页页面
 **************************************************************************************/
public class HisActivity extends BaseActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener, PtrHandler {


    /**
     * Log tag used when the summary response arrives.
     */
    private static final String TAG = "HisActivity";

    //模版
    private static final int MODEL = 0;

    /*
     * 动态
     * 照片墙
     * 视频
     * 训练
     * 记录
     * */
    private ViewPager myViewPager;

    // 背景图片
    public static FrameLayout mFlLayout;
    // 粉丝布局
    private RelativeLayout mRlFans;
    // 关注布局
    private RelativeLayout mRlFollow;
    // 推荐布局
    private RelativeLayout mRlRecommand;

    /**
     * Follow toggle bound to tv_edit. Only refreshFollowButton sets its look, and a tap on it
     * sends a follow or an unfollow request depending on mFollowStatus.
     */
    private TextView mFollowButton;

    /**
     * Pager adapter that serves pages from the fragments list. Its getCount reads that list each
     * time it is asked, so the list must be filled before setAdapter is called.
     */
    private FansPagerAdapter mHomePageAdapter;

    /**
     * The five tabs in a fixed order: dynamic, photo, video, train, record. Other code casts index
     * 3 to TrainFragment2 and indexes 0–2 to their own types, so reordering the list breaks those
     * casts. onDestroy sets the list to null, and the summary callback checks for that.
     */
    private List<BaseTabFragment> fragments;

    private List<MessageInfoBean> messages;

    private List<PhotoBean> photos;

    /**
     * Each of these fragments is also held in the fragments list, and initFragments gives each one
     * targetId in its arguments.
     */
    private DynamicFragment dynamicFragment;
    private PhotoFragment photoFragment;
    private VideoFragment2 videoFragment;
    private TrainFragment2 trainFragment;
    private RecordFragment recordFragment;

    /*
     * 动态
     * 照片墙
     * 视频
     * 训练
     * 记录
     * */
    private TextView mTvDynamic;
    private TextView mTvPhoto;
    private TextView mTvVideo;
    private TextView mTvTrain;
    private TextView mTvRecord;

    /**
     * Count views filled by loadSummary from the profile summary.
     */
    private CustomFontTextView fansCountText;
    private CustomFontTextView followCountText;
    private CustomFontTextView recommandCountText;

    // 动态TextView下面的线
    private View mViewIsDynamic;
    private View mViewIsPhoto;
    private View mViewIsVideo;
    private View mViewIsTrain;
    private View mViewIsRecord;
    /**
     * Avatar loaded from the profile photo URL. A tap on it opens a full-screen image viewer once
     * the profile has loaded.
     */
    private SimpleDraweeView photoView;

    private TextView mNickNameText;
    private TextView mLevelText;
    private TextView mTvCommon;
    /**
     * Shows the display id zero-padded to six digits.
     */
    private TextView mIdText;
    private TextView mTvCity;
    private TextView mTvTitle;//标题

    /**
     * Holds the header above the pager. It is told which fragment to use as the current scrollable
     * container, so nested scrolling follows the visible tab.
     */
    private ScrollableLayout scrollableLayout;

    /**
     * Id of the profile owner, read as a string from the intent. It goes to every fragment and
     * request, and it is parsed to an int for follow, chat, score and trainer calls.
     */
    private String targetId;
    /**
     * Pull-to-refresh container whose refresh events go to HisRefreshListener.
     */
    private SpringView springView;
    /**
     * Last page reported by onPageSelected, starting at 0. HisRefreshListener chooses which
     * fragment to refresh from it.
     */
    private int currentTab;

    /**
     * Null until loadProfile succeeds. Click handlers that read it do nothing while it is null.
     */
    private SimpleProfileBean profile;//个人信息

    /**
     * Student/trainer badge. updateIdentityFlags sets its text and visibility, and a tap on it is
     * handled in onClick.
     */
    private TextView mTvATrain;//A学员
    private LinearLayout mFold_ll;//折叠
    private TextView mSelfAssessment;//自我评估
    private TextView mTvFold;
    private ImageView mIv_Fold;// 折叠展开按钮
    /**
     * Chat icon. Its parent container is shown or hidden as a whole by updateIdentityFlags.
     */
    private ImageView mTalk_iv;
    private ImageView mMore_iv;
    private ImageView mIvAddress;

    /**
     * True while the self-assessment text is clamped to two lines. The ll_fold tap flips it, and a
     * post-layout check sets it when the text runs past two lines.
     */
    private boolean isFolded;//自我评估是否折叠

    /**
     * Latest summary response, kept until onDestroy clears it.
     */
    private ProfileSummaryBean summary;

    /**
     * Badge list adapter. It gets the raw identity ints in updateIdentityFlags.
     */
    private IdentityAdapter identityAdapter;
    /**
     * All flags are false until the profile loads, so before that the certification and action
     * checks treat the user as having no identity.
     */
    private boolean[] identitys = {false, false, false, false};//0认证1达人2个人教练3超级明星
    private RecyclerView mRvIdentity;

    /**
     * Shows the trainer score rounded to one decimal.
     */
    private TextView mTvScore;//教练评分
    private TextView mTvPersonalTrainerCerti;//个人教练认证
    private TextView mTvSuperStarCerti;//超级明星认证
    private TextView mTvTalentCerti;//达人 认证
    /**
     * Copy of the profile's fan value. When mFollowStatus is 1, a value of 0 draws the button as
     * "following" and 1 draws it as "friends".
     */
    private int mFanCount;//对方关注状态
    /**
     * Updated locally after a follow or unfollow request succeeds, so the button changes without
     * reloading the profile.
     */
    private int mFollowStatus;//关注状态0 未关注 1关注


    /**
     * A tap opens the score page, but only after the profile has loaded.
     */
    private LinearLayout mLl_PersonalTrainingScore;//个人教练评分

    /**
     * Copy of the profile's isMyStudent value, set in updateIdentityFlags.
     */
    private int talkCount;//是否为我的学员
    /**
     * Copy of the profile's isMyTrainer value. A badge tap shows the training options when it is
     * above 0, and the student application confirm otherwise.
     */
    private int MoreCount;//是否为我的教练

    /**
     * The order of steps matters. readTargetId must run before initFragments so the fragment
     * bundles carry the id. initViews must run before initFragments, which needs the pager and
     * scrollableLayout. initRVIdentitys creates the adapter that the profile callback later
     * updates. The service bound at the end is unbound in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his);

        readTargetId();
        initViews();
        initFragments();
        initRVIdentitys();
        loadProfile();
        loadSummary();

        // 绑定后台服务
        bindService(new Intent(HisActivity.this, JWebSocketClientService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Requests the profile and handles only code 0; any other code leaves the views unchanged. It
     * runs from onCreate and again after updateTrainerRelation succeeds, so every step here must
     * be safe to repeat.
     */
    private void loadProfile() {
        ApiClient.getInstance().getSimpleProfile(true, targetId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int whichInterface) {
                switch (code) {
                    case 0:
                        // From here on the callback needs a non-null profile and reads each field
                        // from it.
                        profile = (SimpleProfileBean) result.getResult();

                        // An empty city code shows the no-address string without calling the
                        // address lookup.
                        if (TextUtils.isEmpty(profile.getRegCityCode())) {
                            mTvCity.setText(getResources().getString(R.string.activity_editdata_noadd));
                        } else {
                            showCity(profile.getRegCityCode());
                        }
                        // The comment view is hidden when empty so it takes no space in the
                        // header.
                        if (!TextUtils.isEmpty(profile.getComment())) {
                            mTvCommon.setVisibility(View.VISIBLE);
                            mTvCommon.setText(profile.getComment());
                        } else {
                            mTvCommon.setVisibility(View.GONE);
                        }

                        photoView.setImageURI(profile.getPhotoUrl());
                        mNickNameText.setText(profile.getNickName());
                        mTvTitle.setText(profile.getNickName() + getResources().getString(R.string.activity_his_title));
                        mLevelText.setText(profile.getLevel() + "");
                        // The format pads to at least six digits: DisplayId 42 becomes "000042".
                        // Longer ids are kept whole: 1234567 stays "1234567".
                        DecimalFormat df = new DecimalFormat("000000");
                        String displayId = df.format(profile.DisplayId);
                        mIdText.setText(displayId + "");
                        // The fan and follow fields are stored before refreshFollowButton because
                        // its posted runnable reads them.
                        mFanCount = profile.getFan();
                        mFollowStatus = profile.getFollow();
                        refreshFollowButton();
                        mIdText.setVisibility(View.VISIBLE);
                        mFollowButton.setVisibility(View.VISIBLE);
                        int sexType = profile.getSexType();
                        updateSexIcon(sexType);
                        // Must run before showCertifications, which reads identitys[2] and
                        // identitys[3] to decide what to show.
                        updateIdentityFlags(profile.getIsCertified(),
                                profile.getIsTalent(),
                                profile.getIsPersonalTrainer(),
                                profile.getIsSuperStar(),
                                profile.getIsMyStudent(),
                                profile.getIsMyTrainer());

                        showCertifications(profile.getProQualification(),
                                profile.getIdentifyDescription(),
                                profile.getTrainerScore(),
                                profile.getSuperStarNotes(),
                                profile.getTrainerNotes());
                        // 刷新训练
                        if (fragments != null) {
                            ((TrainFragment2) fragments.get(3)).setProfile(profile);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sets up the horizontal identity badge list. A separate click view, rv_identity_click, opens
     * AuthActivity, so a tap on the list area goes there rather than to the items.
     */
    private void initRVIdentitys() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvIdentity.setLayoutManager(layoutManager);
        identityAdapter = new IdentityAdapter(this);
        mRvIdentity.setAdapter(identityAdapter);

        findViewById(R.id.rv_identity_click).setOnClickListener(HisActivity.this::openAuthActivity);
    }

    private void openAuthActivity(View v) {
        Intent intent = new Intent(this, AuthActivity.class);
        startActivity(intent);
    }

    /**
     * Fills the trainer and superstar certificate lines, the score and the self-assessment, based
     * on identitys[2] and identitys[3]. The self-assessment uses the superstar notes when
     * identitys[3] is true and otherwise the trainer notes. When neither flag is set, the
     * self-assessment view keeps whatever state it already had.
     */
    private void showCertifications(String proQualification, String identifyDescription,
                                    double trainerScore, String superStarNotes, String trainerNotes) {
        //个人教练证书
        if (identitys[2]) {
            if (TextUtils.isEmpty(proQualification)) {
                mTvPersonalTrainerCerti.setVisibility(View.GONE);
            } else {
                mTvPersonalTrainerCerti.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                // proQualification is a JSON array of strings, parsed with Gson into a list.
                List<String> authUrls = gson.fromJson(proQualification, new TypeToken<List<String>>() {
                }.getType());
                String urlText = "";
                // Joins the entries with " \ " between them: ["A","B"] gives "A \ B", which is
                // then prefixed with the certification label and ": ".
                for (int i = 0; i < authUrls.size(); i++) {
                    urlText += authUrls.get(i);
                    if (i < authUrls.size() - 1) urlText += " \\ ";
                }
                urlText = "" + getResources().getString(R.string.my_tv_certification) +
                        ": " + urlText;
                mTvPersonalTrainerCerti.setText(urlText);
            }
        } else {
            mTvPersonalTrainerCerti.setVisibility(View.GONE);
        }

        //超级明星证书
        if (identitys[3]) {
            if (TextUtils.isEmpty(identifyDescription)) {
                mTvSuperStarCerti.setVisibility(View.GONE);
            } else {
                mTvSuperStarCerti.setVisibility(View.VISIBLE);
                String urlText = "";
                urlText = "" + getResources().getString(R.string.my_tv_certification) +
                        ": " + identifyDescription;
                mTvSuperStarCerti.setText(urlText);
            }
        } else {
            mTvSuperStarCerti.setVisibility(View.GONE);
        }

        //设置超级明星,个人教练评分
        BigDecimal b = new BigDecimal(trainerScore);
        // Rounds half-up to one decimal from the exact binary value of the double. 4.25 is exact,
        // so it gives 4.3. 4.35 is stored just below 4.35, so it gives 4.3.
        double score = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        mTvScore.setText(String.valueOf(score));

        //是否显示自我评定
        if (identitys[3]) {
            // Empty superstar notes hide the view instead of showing a blank line.
            if (TextUtils.isEmpty(superStarNotes)) {
                mSelfAssessment.setVisibility(View.GONE);
            } else {
                mSelfAssessment.setText(superStarNotes);
                mSelfAssessment.setVisibility(View.VISIBLE);
                // getLineCount is only known after layout, so the check is posted. Text longer
                // than two lines is clamped to two, the fold control is shown and isFolded becomes
                // true.
                mSelfAssessment.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSelfAssessment.getLineCount() > 2) {
                            isFolded = true;
                            mSelfAssessment.setMaxLines(2);
                            mFold_ll.setVisibility(View.VISIBLE);
                        } else {
                            mFold_ll.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else if (identitys[2]) {
            // Trainer notes are used only when the user is not a superstar.
            if (TextUtils.isEmpty(trainerNotes)) {
                mSelfAssessment.setVisibility(View.GONE);
            } else {
                mSelfAssessment.setText(trainerNotes);
                mSelfAssessment.setVisibility(View.VISIBLE);
                mSelfAssessment.post(new Runnable() {
                    @Override
                    public void run() {
                        //超过两行时折叠
                        if (mSelfAssessment.getLineCount() > 2) {
                            isFolded = true;
                            mSelfAssessment.setMaxLines(2);
                            mFold_ll.setVisibility(View.VISIBLE);
                        } else {
                            mFold_ll.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }


    }

    /**
     * Any value above 0 counts as true. The badge is hidden unless the user is a trainer or a
     * superstar; when shown, it uses string activity_homepage5 if isTrainer > 0 and
     * activity_homepage1 otherwise.
     */
    private void updateIdentityFlags(int certified, int talent, int personalTrainer,
                                     int superStar, int isStudent, int isTrainer) {
        identitys[0] = certified > 0 ? true : false;
        identitys[1] = talent > 0 ? true : false;
        identitys[2] = personalTrainer > 0 ? true : false;
        identitys[3] = superStar > 0 ? true : false;
        talkCount = isStudent;
        MoreCount = isTrainer;
        // The adapter gets the raw ints rather than the booleans.
        identityAdapter.setIdentities(certified, talent,
                personalTrainer, superStar);
        if (!identitys[2] && !identitys[3]) {
            mTvATrain.setVisibility(View.GONE);
        } else {
            if (isTrainer > 0) {//私人教练
                mTvATrain.setVisibility(View.VISIBLE);
                mTvATrain.setText(getResources().getString(R.string.activity_homepage5));
            } else {//学员
                mTvATrain.setVisibility(View.VISIBLE);
                mTvATrain.setText(getResources().getString(R.string.activity_homepage1));
            }
        }
        // The chat row shows when either isStudent or isTrainer is above 0, and the more row only
        // when isTrainer is above 0. Hiding the parent collapses the whole container.
        if (isStudent > 0 || isTrainer > 0) {//正在训练或私人教练
            ((View) mTalk_iv.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) mTalk_iv.getParent()).setVisibility(View.GONE);
        }
        if (isTrainer > 0) {//私人教练
            ((View) mMore_iv.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) mMore_iv.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * mIvAddress holds the sex icon (iv_sex). Value 0 shows the man icon, 1 the women icon, and 2
     * hides the icon together with its divider. Any other value leaves both as they were.
     */
    private void updateSexIcon(int sexType) {
        switch (sexType) {
            case 0:
                mIvAddress.setVisibility(View.VISIBLE);
                sexLine.setVisibility(View.VISIBLE);
                mIvAddress.setImageResource(R.mipmap.me_img_man);
                break;
            case 1:
                mIvAddress.setVisibility(View.VISIBLE);
                sexLine.setVisibility(View.VISIBLE);
                mIvAddress.setImageResource(R.mipmap.ic_women);
                break;
            case 2:
                mIvAddress.setVisibility(View.GONE);
                sexLine.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Looks up the code through AddressManager and joins the non-null country, state and city
     * parts with spaces: country "A", no state, city "C" gives "A C". If every part is null, the
     * no-address string is shown. An exception leaves the city text unchanged.
     */
    private void showCity(String value) {
        GetAddressBean getAddressBean;
        try {
            getAddressBean = AddressManager.getInstance().getAddress(this, value);
            if (getAddressBean.country == null && getAddressBean.state == null && getAddressBean.city == null) {
                mTvCity.setText(getResources().getString(R.string.activity_editdata_noadd));
            } else {
                String address = "";
                if (getAddressBean.country != null) {
                    address += getAddressBean.country;
                }

                if (getAddressBean.state != null) {
                    address += " " + getAddressBean.state;
                }

                if (getAddressBean.city != null) {
                    address += " " + getAddressBean.city;
                }

                mTvCity.setText(address);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The callback checks that fragments is non-null, so a response that arrives after onDestroy
     * changes nothing. The train tab's refresh calls this again to reload the plan.
     */
    private void loadSummary() {
        ApiClient.getInstance().getProfileSummary(true, targetId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int whichInterface) {
                if (code == 0 && fragments != null) {
                    Log.i(TAG, "onComplete: " + result.getResult());
                    summary = (ProfileSummaryBean) result.getResult();
                    fansCountText.setText(String.valueOf(summary.getFansCount()));
                    followCountText.setText(String.valueOf(summary.getFollowCount()));
                    recommandCountText.setText(String.valueOf(summary.getRecommandCount()));
                    // 刷新训练
                    ((TrainFragment2) fragments.get(3)).setPlan(summary.getPlan());
                }
            }
        });
    }


    /**
     * Drops the data references and unbinds the service bound in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        summary = null;
        messages = null;
        photos = null;
        fragments = null;
        // mFlLayout is static, so it is cleared only if it still points to this activity's view
        // and not to one set by a newer instance. findViewById must run before setContentView
        // replaces the layout.
        if (mFlLayout == findViewById(R.id.fl_background)) {
            mFlLayout = null;
        }
        setContentView(R.layout.view_null);
        unbindService(serviceConnection);
    }

    /**
     * 刷新关注按钮样式
     */
    private void refreshFollowButton() {
        // A Handler created here posts to the calling thread's looper with zero delay, so the
        // button is redrawn after the current message finishes. Status 0 gives the follow style.
        // Status 1 with fan 0 gives following, and with fan 1 gives friends. Any other combination
        // leaves the button as it was.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFollowStatus == 0) {
                    mFollowButton.setText(getResources().getString(R.string.follow));
                    mFollowButton.setBackgroundResource(R.drawable.radius_14_393939_line);
                    mFollowButton.setTextColor(getResources().getColor(R.color.color_393939));
                } else if (mFollowStatus == 1) {
                    if (mFanCount == 0) {// 单向关注
                        mFollowButton.setBackgroundResource(R.drawable.radius_14_393939);
                        mFollowButton.setTextColor(getResources().getColor(R.color.white));
                        mFollowButton.setText(getResources().getString(R.string.following));
                    } else if (mFanCount == 1) {// 互相关注
                        mFollowButton.setBackgroundResource(R.drawable.radius_14_393939);
                        mFollowButton.setText(getResources().getString(R.string.friends));
                        mFollowButton.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        }, 0);
    }

    /**
     * Reads the target id as a string extra; it is null when the intent lacks the extra.
     */
    private void readTargetId() {
        targetId = getIntent().getStringExtra("");
    }

    /**
     * Gives each fragment the same targetId argument, then fills the list the adapter reads and
     * attaches the adapter to the pager.
     */
    private void initFragments() {
        // 动态fragment
        dynamicFragment = new DynamicFragment();
        Bundle dynamicBundle = new Bundle();
        dynamicBundle.putString("", targetId);
        dynamicFragment.setArguments(dynamicBundle);
        // 照片墙
        photoFragment = new PhotoFragment();
        Bundle photoBundle = new Bundle();
        photoBundle.putString("", targetId);
        photoFragment.setArguments(photoBundle);
        // 视频
        videoFragment = new VideoFragment2();
        Bundle videoBundle = new Bundle();
        videoBundle.putString("", targetId);
        videoFragment.setArguments(videoBundle);
        // 训练
        trainFragment = new TrainFragment2();
        Bundle trainBundle = new Bundle();
        trainBundle.putString("", targetId);
        trainFragment.setArguments(trainBundle);
        // 记录
        recordFragment = new RecordFragment();
        Bundle recordBundle = new Bundle();
        recordBundle.putString("", targetId);
        recordFragment.setArguments(recordBundle);

        // Creating the adapter before the list is filled is fine because it reads the list lazily;
        // setAdapter runs after the list is filled.
        mHomePageAdapter = new FansPagerAdapter(getSupportFragmentManager());

        fragments = new ArrayList<>();
        fragments.add(dynamicFragment);
        fragments.add(photoFragment);
        fragments.add(videoFragment);
        fragments.add(trainFragment);
        fragments.add(recordFragment);

        myViewPager.setAdapter(mHomePageAdapter);
        // A limit of 5 is more than the four neighbour pages, so all five fragments stay alive and
        // calls to index 3 reach a live training fragment whichever tab is shown.
        myViewPager.setOffscreenPageLimit(5);
        myViewPager.addOnPageChangeListener(this);
        // The first scroll container is page 0, matching currentTab's starting value.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(MODEL));
    }

    /**
     * Keeps the scroll container, currentTab and the tab styling in step with the visible page.
     * Both swipes and tab taps arrive here.
     */
    @Override
    public void onPageSelected(int position) {// 选择了第几个Tab监听处理
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
        currentTab = position;
        selectTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    /**
     * Only the selected index gets its underline and the dark text color; the other four are
     * hidden and grey.
     */
    private void selectTab(int position) {
        mViewIsDynamic.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mViewIsPhoto.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        mViewIsVideo.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        mViewIsTrain.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        mViewIsRecord.setVisibility(position == 4 ? View.VISIBLE : View.GONE);

        mTvDynamic.setTextColor(getResources().getColor(position == 0 ? R.color.color_393939 : R.color.color_b3b3b3));
        mTvPhoto.setTextColor(getResources().getColor(position == 1 ? R.color.color_393939 : R.color.color_b3b3b3));
        mTvVideo.setTextColor(getResources().getColor(position == 2 ? R.color.color_393939 : R.color.color_b3b3b3));
        mTvTrain.setTextColor(getResources().getColor(position == 3 ? R.color.color_393939 : R.color.color_b3b3b3));
        mTvRecord.setTextColor(getResources().getColor(position == 4 ? R.color.color_393939 : R.color.color_b3b3b3));
    }

    /**
     * Pull-down is allowed only on the first page and only when the scrollable layout is at its
     * top.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        if (myViewPager.getCurrentItem() == 0 && scrollableLayout.canPullToRefresh()) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
        return false;
    }

    /**
     * Delegates to startRefresh of the fragment on the current page. The size check keeps the
     * index inside the list.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        int pager = myViewPager.getCurrentItem();
        if (fragments.size() > pager) {
            fragments.get(pager).startRefresh();
        }
    }

    public void refresh() {
    }

    private void initData() {
    }

    private void initListener() {
    }

    /**
     * Reused for the follow and fans navigation intents.
     */
    private Intent navIntent;
    /**
     * Null until onServiceConnected runs; sendProfileToChat sends through it.
     */
    private JWebSocketClientService socketService;
    /*
     * 服务与活动的交流
     *
     * */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Only logs; socketService keeps its last value.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("MainActivity", "服务与活动成功断开");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("MainActivity", "服务与活动成功绑定");
            // The binder is cast to the service's binder type to get the service instance.
            JWebSocketClientService.JWebSocketClientBinder binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            socketService = binder.getService();
        }
    };

    /**
     * Dispatches taps by view id. Each view handled here is registered in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_selected:
                Intent recommandIntent = new Intent(HisActivity.this, RecommandActivity.class);
                recommandIntent.putExtra("", targetId);
                startActivity(recommandIntent);
                break;

            case R.id.rl_follow:
                // Needs the nickname, so the tap does nothing until the profile has loaded.
                if (profile == null) break;
                navIntent = new Intent(HisActivity.this, MyFollowActivity.class);
                navIntent.putExtra("", targetId);
                navIntent.putExtra("NickName", profile.getNickName());
                startActivity(navIntent);
                break;

            case R.id.rl_fans:
                if (profile == null) break;
                navIntent = new Intent(HisActivity.this, MyFansActivity.class);
                navIntent.putExtra("", targetId);
                navIntent.putExtra("NickName", profile.getNickName());
                startActivity(navIntent);
                break;

            case R.id.tv_edit:
                // Builds the {"TargetId": id} body shared by the follow and unfollow requests.
                JSONObject jsonObjectFollow = new JSONObject();
                try {
                    jsonObjectFollow.put("TargetId", Integer.parseInt(targetId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On success only mFollowStatus changes; mFanCount stays as loaded. Following a
                // user whose fan value is 1 therefore draws the button as friends.
                if (mFollowStatus == 0) {
                    ApiClient.getInstance().follow(true, jsonObjectFollow, new ApiClient.ApiCallback() {
                        @Override
                        public void onComplete(ResultBean result, int code, String message, int whichInterface) {
                            if (code == 0) {
                                mFollowStatus = 1;
                                refreshFollowButton();
                            }
                        }
                    });
                } else {
                    ApiClient.getInstance().unfollow(true, jsonObjectFollow, new ApiClient.ApiCallback() {
                        @Override
                        public void onComplete(ResultBean result, int code, String message, int whichInterface) {
                            if (code == 0) {
                                // FollowHelper is told of the unfollow only after the request
                                // succeeds.
                                FollowHelper.onUnfollowed(HisActivity.this, Integer.parseInt(targetId));
                                mFollowStatus = 0;
                                refreshFollowButton();
                            }
                        }
                    });
                }
                break;

            // setCurrentItem triggers onPageSelected, which updates the tab styling and
            // currentTab.
            case R.id.tv_dynamic:// menu 1
                myViewPager.setCurrentItem(0);
                break;

            case R.id.tv_photo://menu2
                myViewPager.setCurrentItem(1);
                break;

            case R.id.tv_video:// menu 3
                myViewPager.setCurrentItem(2);
                break;

            case R.id.tv_train:// menu 4
                myViewPager.setCurrentItem(3);
                break;

            case R.id.tv_record:// menu 5
                myViewPager.setCurrentItem(4);
                break;

            // Passes a one-element list holding the avatar URL as a Serializable under "imageUrl",
            // with a fade transition.
            case R.id.iv_photo:
                if (profile == null) break;
                List<String> imgUrl = new ArrayList<>();
                imgUrl.add(profile.getPhotoUrl());

                Intent intent = new Intent(HisActivity.this, ShowBannerImageActivity.class);
                intent.putExtra("imageUrl", (Serializable) imgUrl);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_a_student:
                // The tap acts only for trainers or superstars, the same case in which the badge
                // is visible.
                if (identitys[2] || identitys[3]) {
                    if (MoreCount > 0) {
                        showTrainOptions();
                    } else {
                        showRemoveConfirm();
                    }
                }
                break;
            // Flips between the full text and two lines, swapping the label and icon to match.
            case R.id.ll_fold:
                //折叠或者展开
                if (isFolded) {
                    mSelfAssessment.setMaxLines(Integer.MAX_VALUE);
                    mTvFold.setText(getResources().getString(R.string.tv_retract));
                    mIv_Fold.setImageResource(R.mipmap.bt_me_collapse);
                    isFolded = !isFolded;
                } else {
                    mSelfAssessment.setMaxLines(2);
                    mTvFold.setText(getResources().getString(R.string.activity_homepage2));
                    mIv_Fold.setImageResource(R.mipmap.bt_me_collapse1);
                    isFolded = !isFolded;
                }
                break;
            // Passes the target id as an int to the chat screen.
            case R.id.iv_talk:
                //进入和ta聊天
                startActivity(new Intent(HisActivity.this, ChatDialogueActivity.class)
                        .putExtra("", Integer.parseInt(targetId)));
                break;
            // The sheet has a single entry, and its callback goes to onMoreOptionSelected.
            case R.id.iv_more:
                List<String> contents = new ArrayList<>();
                contents.add(getResources().getString(R.string.activity_homepage8));
                new ChoiceDialog.ActionSheetBuilder()
                        .setItems(contents.toArray(new String[contents.size()]))//选项文本
                        .setOnItemClickListener(index -> onMoreOptionSelected(index)) //选项回调
                        .build(HisActivity.this)//显示弹窗的Activty
                        .show();
                break;
            // Passes the score, nickname, photo URL and id as an int to the score page.
            case R.id.ll_personal_training_score:
                if (profile == null) break;
                // 进入教练评分页面
                startActivity(new Intent(this, PersonalTrainingScoreActivity.class)
                        .putExtra("TrainerScore", profile.getTrainerScore())
                        .putExtra("NickName", profile.getNickName())
                        .putExtra("", Integer.valueOf(targetId))
                        .putExtra("PhotoUrl", profile.getPhotoUrl()));
                break;
        }
    }

    /**
     * The index is ignored because the sheet offers one option.
     */
    private void onMoreOptionSelected(int index) {
        sendProfileToChat();
    }

    /**
     * 请求成功后刷新资料，并通过 WebSocket 发送通知消息
     */
    private void sendProfileToChat() {
        // Once the relation update succeeds, reloads the profile and sends a socket message. The
        // envelope holds type 4 and, as its value, the JSON string of an inner map holding type 3,
        // a fresh guid, an empty body and the target id. The inner message is therefore encoded
        // twice, once as a string.
        ApiClient.getInstance().updateTrainerRelation(true, Integer.parseInt(targetId), new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int whichInterface) {
                if (code == 0) {
                    //刷新数据
                    loadProfile();
                    // A new random UUID per message serves as its guid.
                    String uuid = UUID.randomUUID().toString();
                    Gson gson = new Gson();
                    Map<String, Object> personnelInformation = new HashMap<>();
                    personnelInformation.put("body", "");
                    personnelInformation.put("guid", uuid);
                    personnelInformation.put("", Integer.parseInt(targetId));
                    personnelInformation.put("type", 3);
                    String message1 = gson.toJson(personnelInformation);
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", 4);
                    map.put("value", message1);
                    String sendMessage = gson.toJson(map);
                    socketService.sendMsg(sendMessage);
                }
            }
        });
    }

    /**
     * 显示训练选项
     */
    private void showTrainOptions() {
        // Offers two entries: index 0 opens the custom course application and index 1 the custom
        // plan application, both with targetId.
        List<String> contents = new ArrayList<>();
        contents.add(getResources().getString(R.string.activity_apply_custom_train));
        contents.add(getResources().getString(R.string.activity_apply_custom_plan));
        new ChoiceDialog.ActionSheetBuilder()
                .setItems(contents.toArray(new String[contents.size()]))//选项文本
                .setOnItemClickListener(index -> onTrainOptionSelected(index)) //选项回调
                .build(this)//显示弹窗的Activty
                .show();
    }

    private void onTrainOptionSelected(int index) {
        switch (index) {
            case 0://自定义课程
                startActivity(new Intent(this, ApplyCustomTrainActivity.class)
                        .putExtra("", targetId));
                break;
            case 1://自定义计划
                startActivity(new Intent(this, ApplyCustomPlanActivity.class)
                        .putExtra("", targetId));
                break;
        }
    }


    // 确认弹窗，确认后提交请求
    private void showRemoveConfirm() {
        // The confirm button dismisses the sheet and sends applyForStudent with the target id,
        // ignoring the response. Cancel only dismisses.
        ActionSheetDialog2 dialog = new ActionSheetDialog2(HisActivity.this, R.style.ActionSheetDialogStyle);
        dialog.setTexts(
                getResources().getString(R.string.activity_homepage6),
                getResources().getString(R.string.setting_sign_out_cancel),
                getResources().getString(R.string.setting_sign_out_ok));
        dialog.setMessage("");
        dialog.setListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", Integer.parseInt(targetId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.getInstance().applyForStudent(true, jsonObject, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean result, int code, String message, int whichInterface) {
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Finishes the spring animation after 300 ms whatever happens. It then refreshes the fragment
     * for currentTab, and the train tab also reloads the summary for its plan. Tab 4 has no case,
     * so only the animation runs there.
     */
    private class HisRefreshListener implements SpringView.SpringListener {
        @Override
        public void onRefresh() {
            springView.finishRefreshDelayed(300);
            // 刷新当前页fragment
            switch (currentTab) {
                case 0:
                    // 刷新动态
                    ((DynamicFragment) fragments.get(0)).refresh();
                    break;

                case 1:
                    // 刷新照片墙
                    ((PhotoFragment) fragments.get(1)).refresh();
                    break;

                case 2:
                    // 刷新视频
                    ((VideoFragment2) fragments.get(2)).refresh();
                    break;

                case 3:
                    // 刷新训练
                    loadSummary();
                    ((TrainFragment2) fragments.get(3)).refresh();
                    break;
            }

        }

        @Override
        public void onLoadMore() {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the analytics agent, paired with onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private ImageView mIvBack;
    /**
     * Divider beside the sex icon, shown and hidden together with it.
     */
    private View sexLine;


    /**
     * Finds every view, registers this activity as the click listener for each view handled in
     * onClick, and wires the spring header and refresh listener. mFlLayout is the static field
     * that onDestroy clears.
     */
    private void initViews() {

        /*背景*/
        mFlLayout = (FrameLayout) findViewById(R.id.fl_background);
        mRlFans = (RelativeLayout) findViewById(R.id.rl_fans);
        mRlFollow = (RelativeLayout) findViewById(R.id.rl_follow);
        mRlRecommand = (RelativeLayout) findViewById(R.id.rl_selected);

        springView = (SpringView) findViewById(R.id.sv_his_homepage);

        // 五个主页标签
        mTvDynamic = (TextView) findViewById(R.id.tv_dynamic);
        mTvVideo = (TextView) findViewById(R.id.tv_video);
        mTvPhoto = (TextView) findViewById(R.id.tv_photo);
        mTvTrain = (TextView) findViewById(R.id.tv_train);
        mTvRecord = (TextView) findViewById(R.id.tv_record);
        // 五个主页标签下划线
        mViewIsDynamic = findViewById(R.id.v_dynamic);
        mViewIsPhoto = findViewById(R.id.v_photo);
        mViewIsVideo = findViewById(R.id.v_video);
        mViewIsTrain = findViewById(R.id.v_train);
        mViewIsRecord = findViewById(R.id.v_record);

        mIdText = (TextView) findViewById(R.id.tv_id);
        mIvBack = (ImageView) findViewById(R.id.iv_back);

        myViewPager = (ViewPager) findViewById(R.id.vp_scroll);

        scrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root);

        fansCountText = (CustomFontTextView) findViewById(R.id.tv_fanscount);
        followCountText = (CustomFontTextView) findViewById(R.id.tv_followcount);
        recommandCountText = (CustomFontTextView) findViewById(R.id.tv_recommandcount);
        //头像
        photoView = (SimpleDraweeView) findViewById(R.id.iv_photo);
        mIvAddress = (ImageView) findViewById(R.id.iv_sex);//性别
        sexLine = findViewById(R.id.view_sex_line);

        mNickNameText = (TextView) findViewById(R.id.tv_nickname);
        mLevelText = (TextView) findViewById(R.id.tv_level);
        mTvCommon = (TextView) findViewById(R.id.tv_comment);//宣言
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFollowButton = (TextView) findViewById(R.id.tv_edit);//关注按钮
        mRvIdentity = (RecyclerView) findViewById(R.id.rv_identity);
        mTvATrain = (TextView) findViewById(R.id.tv_a_student);
        // The badge starts visible until updateIdentityFlags decides its state.
        mTvATrain.setVisibility(View.VISIBLE);
        mSelfAssessment = (TextView) findViewById(R.id.tv_self_assessment);
        mFold_ll = (LinearLayout) findViewById(R.id.ll_fold);
        mTvFold = (TextView) findViewById(R.id.tv_fold);
        mIv_Fold = (ImageView) findViewById(R.id.iv_fold);
        mTalk_iv = (ImageView) findViewById(R.id.iv_talk);//聊天
        mMore_iv = (ImageView) findViewById(R.id.iv_more);//更多

        mLl_PersonalTrainingScore = (LinearLayout) findViewById(R.id.ll_personal_training_score);//教练
        mTvTalentCerti = (TextView) findViewById(R.id.tv_talent_certification);
        mTvPersonalTrainerCerti = (TextView) findViewById(R.id.tv_personalTrainer_certification);
        mTvSuperStarCerti = (TextView) findViewById(R.id.tv_superStar_certification);
        mTvScore = (TextView) findViewById(R.id.cftv_score);


        mTvDynamic.setOnClickListener(this);
        mTvPhoto.setOnClickListener(this);
        mTvVideo.setOnClickListener(this);
        mTvTrain.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        mRlFans.setOnClickListener(this);
        mRlFollow.setOnClickListener(this);
        mRlRecommand.setOnClickListener(this);
        mFollowButton.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        photoView.setOnClickListener(this);

        mTvATrain.setOnClickListener(this);
        mFold_ll.setOnClickListener(this);
        mTalk_iv.setOnClickListener(this);
        mLl_PersonalTrainingScore.setOnClickListener(this);
        mMore_iv.setOnClickListener(this);

        // The spring view uses scrollableLayout to decide whether content can still scroll up
        // before a pull starts a refresh.
        springView.setScrollUpChild(scrollableLayout);
        springView.setHeader(new SpringHeader(this));
        springView.setListener(new HisRefreshListener());
    }


    /**
     * Serves the pages from the fragments list. getCount returns 0 once the list is null after
     * onDestroy.
     */
    public class FansPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public FansPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for a position outside the list instead of throwing.
            return getCount() > position ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

}
