/*
 * Shows the signed-in user's own coach profile page. The header, certification details, cover
 * images, follower counts and a five-tab ViewPager sit under a ScrollableLayout. onCreate runs a
 * fixed sequence: read the starting tab, bind views, fill the header from LocalDataStore, build
 * the identity list and start the profile request, build the tabs, request summary counts, then
 * wire the image uploader. The profile response fills certifiedFlags, which decides which
 * certification texts, the self-assessment and the score block appear. It also fills
 * backgroundUrls, which the action sheet and upload callbacks change and push to the banner and
 * the server.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.identity.IdentityAdapter;
import com.galvoto.lightning.activity.personaltraining.PersonalTrainingScoreActivity;
import com.galvoto.lightning.activity.personaltraining.SideQuestionnaireActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.GetAddressBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ChoiceDialog;
import com.galvoto.lightning.fragment.VideoFragment;
import com.galvoto.lightning.fragment.BaseTabFragment;
import com.galvoto.lightning.fragment.RecordFragment2;
import com.galvoto.lightning.fragment.DynamicFragment2;
import com.galvoto.lightning.fragment.PhotoFragment2;
import com.galvoto.lightning.fragment.train.TrainFragment3;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.permission.PermissionChecker;
import com.galvoto.lightning.permission.PermissionConstants;
import com.galvoto.lightning.permission.PermissionManager;
import com.galvoto.lightning.model.ProfileSummaryBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SimpleProfileBean;
import com.galvoto.lightning.mychange.fun.ImageUploader;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.mychange.ui.auth.AuthActivity;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.AddressManager;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.StatusBarUtils;
import com.galvoto.lightning.view.ImageCycleView;
import com.galvoto.lightning.viewpagers3.ScrollableLayout;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every tappable header and tab view by id, and the page-change callbacks keep
 * the tab strip and the scroll container in step with the ViewPager.
 */
public class MyCoachActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
   
    private static final String TAG = "MyCoachActivity";
    
    private RelativeLayout rlFans;
    private RelativeLayout rlFollow;
    private RelativeLayout rlSelected;
    private SimpleDraweeView sdvPhoto;
    private ImageView ivSex;
    private View vSexLine;
    private TextView tvNickname;
    private TextView tvDynamic, tvPhoto, tvVideo, tvTrain, tvRecord;
    private View vDynamic, vPhoto, vVideo, vTrain, vRecord;
    private TextView tvEdit;
    private ImageView ivBack;
    private ViewPager viewPager;
    private ScrollableLayout scrollableLayout;
    private TabPagerAdapter pagerAdapter;
    /**
     * Insertion order defines the tab index 0–4 used by updateTabColors, onClick and the refresh
     * listener; TabPagerAdapter reads this list directly, and onDestroy sets it to null so the
     * adapter then reports zero pages.
     */
    private List<BaseTabFragment> tabFragments = new ArrayList<>();
    private DynamicFragment2 dynamicFragment;
    private PhotoFragment2 photoFragment;
    private VideoFragment videoFragment;
    private TrainFragment3 trainFragment;
    private RecordFragment2 recordFragment;
    private CustomFontTextView tvFansCount, tvFollowCount, tvRecommandCount;
    private TextView tvComment;
    private TextView tvLevel;
    private TextView tvCity;
    private TextView tvId;
    /**
     * Written only by onPageSelected and read by the pull-to-refresh listener; it starts at 0,
     * which matches a start on the first tab.
     */
    private int currentIndex;
    private SpringView springView;
    private TextView tvMyQuestionnaire;
    
    private String userId;
    
    private SimpleProfileBean profileBean;//用户信息实体类
    
    private RecyclerView rvIdentity;
    private IdentityAdapter identityAdapter;
    
    private RelativeLayout rlCoachTitle;
    private TextView tvSelfAssessment;
    private TextView tvFold;
    private ImageView ivFold;
    private LinearLayout llFold;
    private LinearLayout llPersonalTrainingScore;
    private TextView tvTalentCertification;//达人认证
    private TextView tvPersonalTrainerCertification;//个人训练员认证
    private TextView tvSuperStarCertification;//明日之星认证
    private TextView cftvScore;
    /**
     * Each entry becomes true when the matching value from the profile response is above zero; all
     * stay false until fetchProfile succeeds, so certification views remain in their layout state
     * until then.
     */
    private boolean[] certifiedFlags = new boolean[4];//是否有认证：0认证 1达人 2个人训练员 3明日之星
    /**
     * True means the self-assessment is currently clamped to two lines, so the next tap on llFold
     * shows every line; each tap flips it.
     */
    private boolean expanded;
    
    private ImageUploader photoPicker = new ImageUploader();
    private ImageView ivUpload;
    /**
     * Cover image URLs shown in the banner; parsed from the profile's JSON text, changed by adds
     * and deletes, and serialized back to JSON by uploadBackgroundUrls. The action sheet stops
     * offering adds once it holds five.
     */
    private List<String> backgroundUrls = new ArrayList<>();
    private TextView tvUploadPictureTips;
    private TextView tvCoverCount;
    private ImageCycleView banner;
    private SimpleDraweeView sdvPlaceholderCover;
    /**
     * Index of the cover currently shown, kept by the banner change listener and used to choose
     * which cover a delete removes; reset to 0 after a delete because refreshBanner restarts the
     * banner at its first image.
     */
    private int bannerPosition;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_my);
        
        // Must run before setupTabs, which uses chooseIndex to pick the first page and scroll
        // container.
        readIntentExtras();
        
        // Every later step writes to views, so binding has to come first.
        bindViews();
        
        // Also sets userId, which fetchProfile inside initIdentityList sends, so this must precede
        // that call.
        loadProfileInfo();
        
        // Creates identityAdapter before starting fetchProfile, whose callback calls
        // updateCertifications on that adapter.
        initIdentityList();
        
        setupTabs();
        
        loadSummaryCounts();
        
        initPhotoPicker();
    }
    
    /**
     * Upload results arrive in PhotoPickListener, which appends the new URLs to backgroundUrls.
     */
    private void initPhotoPicker() {
        photoPicker.setUploadListener(new PhotoPickListener());
    }
    
    /**
     * Used directly as an index into tabFragments, so it must be 0–4; it defaults to 0 when the
     * extra is absent.
     */
    private int chooseIndex;
    
    private void readIntentExtras() {
        Intent intent = getIntent();
        chooseIndex = intent.getIntExtra("chooseIndex", 0);
    }
    
    /**
     * Fills the header from cached local values without a network call; onRestart calls it again
     * so the header reflects the cache each time the screen returns.
     */
    private void loadProfileInfo() {
        LocalDataStore localData = new LocalDataStore(getApplicationContext(), "");
        String comment = localData.getString("Comment");
        userId = localData.getString("");
        DecimalFormat df = new DecimalFormat("000000");
        // DisplayId is parsed as an int and zero-padded to six digits, e.g. "42" becomes "000042";
        // a missing or non-numeric value makes parseInt throw NumberFormatException.
        String ID = df.format(Integer.parseInt(localData.getString("DisplayId")));
        tvId.setText(ID + "");
        tvId.setVisibility(View.VISIBLE);
        // An empty or null comment hides the view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(comment)) {
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(comment);
        } else {
            tvComment.setVisibility(View.GONE);
        }
        String photoUrl = localData.getString("PhotoUrl");
        sdvPhoto.setImageURI(photoUrl);
        localData.getString("TalentCertDate");
        String nickName = localData.getString("NickName");
        tvNickname.setText(nickName == null ? "" : nickName);
        String level = localData.getString("Level");
        tvLevel.setText(level + "");
        
        updateGender(localData);
        String cityCode = localData.getString("RegCityCode");
        // Joins the non-null address parts with single spaces, e.g. country "A", state "B", city
        // "C" gives "A B C"; when all three are null the string resource activity_editdata_noadd
        // is shown instead.
        GetAddressBean address = AddressManager.getInstance().getAddress(this, cityCode);
        if (address.country == null && address.state == null && address.city == null) {
            tvCity.setText(getResources().getString(R.string.activity_editdata_noadd));
        } else {
            String cityText = "";
            if (address.country != null) {
                cityText = cityText + address.country;
            }
            if (address.state != null) {
                cityText = cityText + " " + address.state;
            }
            if (address.city != null) {
                cityText = cityText + " " + address.city;
            }
            tvCity.setText(cityText);
        }
    }
    
    /**
     * The list scrolls horizontally; taps are taken by the separate view rv_identity_click, not by
     * list items, and open AuthActivity.
     */
    private void initIdentityList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvIdentity.setLayoutManager(layoutManager);
        identityAdapter = new IdentityAdapter(this);
        rvIdentity.setAdapter(identityAdapter);
        
        fetchProfile();
        findViewById(R.id.rv_identity_click).setOnClickListener(this::onIdentityClick);
    }
    
    private void onIdentityClick(View view) {
        startActivity(new Intent(this, AuthActivity.class));
    }
    
    /**
     * Only statusCode 0 is handled; any other code is ignored, leaving certification views, flags
     * and the banner unchanged. updateCertifications must run before updateProfileDetails because
     * the latter reads certifiedFlags.
     */
    private void fetchProfile() {
        ApiClient.getInstance().getSimpleProfile(true, userId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean rb, int statusCode, String message, int pager) {
                switch (statusCode) {
                    case 0:
                        profileBean = (SimpleProfileBean) rb.getResult();
                        //已认证标识
                        int isCertified = profileBean.getIsCertified();
                        int isTalent = profileBean.getIsTalent();
                        int isPersonalTrainer = profileBean.getIsPersonalTrainer();
                        int isSuperStar = profileBean.getIsSuperStar();
                        updateCertifications(isCertified, isTalent, isPersonalTrainer, isSuperStar);
                        
                        //内容
                        String proQualification = profileBean.getProQualification();//个人训练员认证
                        String identifyDescription = profileBean.getIdentifyDescription();//明日之星认证
                        double trainerScore = profileBean.getTrainerScore();//个人训练员评分
                        String superStarNotes = profileBean.getSuperStarNotes();//明日之星
                        String trainerNotes = profileBean.getTrainerNotes();//个人训练员
                        updateProfileDetails(proQualification, identifyDescription, trainerScore, superStarNotes, trainerNotes);
                        parseBackgroundUrls();
                        break;
                }
            }
        });
    }
    
    /**
     * BackgroundUrl holds a JSON array of strings, e.g. ["a","b"] gives two covers; when the value
     * is null Gson returns null and the list stays empty. Clearing first keeps a repeated fetch
     * from duplicating entries.
     */
    private void parseBackgroundUrls() {
        backgroundUrls.clear();
        
        String json = profileBean.getBackgroundUrl();
        List<String> models = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (models != null) backgroundUrls.addAll(models);
        refreshBanner();
    }
    
    /**
     * Any positive value counts as certified; the raw ints also go to identityAdapter so the
     * identity list can render them.
     */
    private void updateCertifications(int isCertified, int isTalent, int isPersonalTrainer, int isSuperStar) {
        certifiedFlags[0] = isCertified > 0;
        certifiedFlags[1] = isTalent > 0;
        certifiedFlags[2] = isPersonalTrainer > 0;
        certifiedFlags[3] = isSuperStar > 0;
        identityAdapter.updateCertified(isCertified, isTalent, isPersonalTrainer, isSuperStar);
    }
    
    /**
     * Visibility rules: trainer text needs flag 2 and a non-empty qualification, star text needs
     * flag 3 and a non-empty description, and the score block shows when either flag is set.
     */
    private void updateProfileDetails(String proQualification, String identifyDescription, double trainerScore,
                                      String superStarNotes, String trainerNotes) {
        //个人训练员认证
        if (certifiedFlags[2]) {
            if (TextUtils.isEmpty(proQualification)) {
                tvPersonalTrainerCertification.setVisibility(View.GONE);
            } else {
                tvPersonalTrainerCertification.setVisibility(View.VISIBLE);
                // The qualification is a JSON array joined with space-backslash-space, e.g.
                // ["A","B","C"] becomes "A \ B \ C", then prefixed with the my_tv_certification
                // label and ": ".
                List<String> s1 = new Gson().fromJson(proQualification, new TypeToken<List<String>>() {
                }.getType());
                String tmp = "";
                for (int i = 0; i < s1.size(); i++) {
                    tmp += s1.get(i);
                    if (i < s1.size() - 1) {
                        tmp += " \\ ";
                    }
                }
                String tv_certification = getResources().getString(R.string.my_tv_certification);
                tvPersonalTrainerCertification.setText(tv_certification + ": " + tmp);
            }
        } else {
            tvPersonalTrainerCertification.setVisibility(View.GONE);
        }
        
        //明日之星认证
        if (certifiedFlags[3]) {
            if (TextUtils.isEmpty(identifyDescription)) {
                tvSuperStarCertification.setVisibility(View.GONE);
            } else {
                tvSuperStarCertification.setVisibility(View.VISIBLE);
                String tv_certification = getResources().getString(R.string.my_tv_certification);
                tvSuperStarCertification.setText(tv_certification + ": " + identifyDescription);
            }
        } else {
            tvSuperStarCertification.setVisibility(View.GONE);
        }
        
        //评分
        BigDecimal b = new BigDecimal(trainerScore);
        double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        cftvScore.setText(String.valueOf(f1));
        
        //个训师自评(明日之星\个训师)
        if (certifiedFlags[3]) {
            if (TextUtils.isEmpty(superStarNotes)) {
                tvSelfAssessment.setVisibility(View.GONE);
            } else {
                tvSelfAssessment.setText(superStarNotes);
                tvSelfAssessment.setVisibility(View.VISIBLE);
                
                adjustDescriptionFold();
            }
        } else if (certifiedFlags[2]) {
            if (TextUtils.isEmpty(trainerNotes)) {
                tvSelfAssessment.setVisibility(View.GONE);
            } else {
                tvSelfAssessment.setText(trainerNotes);
                tvSelfAssessment.setVisibility(View.VISIBLE);
                
                adjustDescriptionFold();
            }
        }
        if (certifiedFlags[2] || certifiedFlags[3]) {
            llPersonalTrainingScore.setVisibility(View.VISIBLE);
        } else {
            llPersonalTrainingScore.setVisibility(View.GONE);
        }
    }
    
    /**
     * Posted so it runs after the text view has been laid out, when getLineCount reflects the
     * wrapped text. Read immediately after setText, the count could still describe the old layout.
     * More than two lines clamps the text to two, shows the fold control and sets expanded so the
     * next tap opens it.
     */
    private void adjustDescriptionFold() {
        tvSelfAssessment.post(new Runnable() {
            @Override
            public void run() {
                if (tvSelfAssessment.getLineCount() > 2) {
                    expanded = true;
                    tvSelfAssessment.setMaxLines(2);
                    llFold.setVisibility(View.VISIBLE);
                } else {
                    llFold.setVisibility(View.GONE);
                }
            }
        });
    }
    
    /**
     * A stored numeric code is tried first: 0 and 1 show the matching icon and 2 hides it, while
     * any other number leaves the views as they are. A non-numeric code makes parseInt throw. The
     * literal text "null" is treated as absent, which falls through to the text form: male or
     * female words in Chinese or English, anything else hidden.
     */
    private void updateGender(LocalDataStore localData) {
        String sex = localData.getString("");
        if (sex != null && !sex.equals("null")) {
            switch (Integer.parseInt(sex)) {
                case 0:
                    ivSex.setVisibility(View.VISIBLE);
                    ivSex.setImageResource(R.mipmap.me_img_man);
                    vSexLine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ivSex.setVisibility(View.VISIBLE);
                    ivSex.setImageResource(R.mipmap.ic_women);
                    vSexLine.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ivSex.setVisibility(View.GONE);
                    vSexLine.setVisibility(View.GONE);
                    break;
            }
        } else {
            String sex2 = localData.getString("");
            if (sex2 != null && !sex2.equals("null")) {
                switch (sex2) {
                    case "男":
                    case "Male":
                        ivSex.setVisibility(View.VISIBLE);
                        ivSex.setImageResource(R.mipmap.me_img_man);
                        vSexLine.setVisibility(View.VISIBLE);
                        break;
                    case "女":
                    case "Female":
                        ivSex.setVisibility(View.VISIBLE);
                        ivSex.setImageResource(R.mipmap.ic_women);
                        vSexLine.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ivSex.setVisibility(View.GONE);
                        vSexLine.setVisibility(View.GONE);
                        break;
                }
            } else {
                ivSex.setVisibility(View.GONE);
                vSexLine.setVisibility(View.GONE);
            }
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics agent can time the page
        // session.
        MobclickAgent.onResume(this);
    }
    
    private void loadSummaryCounts() {
        // Counts are ints turned into text by appending ""; only statusCode 0 updates the views,
        // and other codes leave the layout's placeholder values.
        ApiClient.getInstance().getProfileSummary(true, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean rb, int statusCode, String message, int pager) {
                switch (statusCode) {
                    case 0:
                        ProfileSummaryBean summaryBean = (ProfileSummaryBean) rb.getResult();
                        String fansCount = summaryBean.getFansCount() + "";
                        tvFansCount.setText(fansCount);
                        String followCount = summaryBean.getFollowCount() + "";
                        tvFollowCount.setText(followCount);
                        String recommandCount = summaryBean.getRecommandCount() + "";
                        tvRecommandCount.setText(recommandCount);
                        break;
                }
            }
        });
    }
    
    @Override
    public void onPageSelected(int position) {
        // Points the ScrollableLayout at the selected fragment so header collapse follows that
        // tab's scrolling content instead of the previous one's.
        scrollableLayout.getHelper().setCurrentScrollableContainer(tabFragments.get(position));
        
        currentIndex = position;
        updateTabColors(position);
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    
    }
    
    /**
     * Positions 0–4 map to the five tabs in tabFragments order; the selected tab gets the dark
     * text colour and a visible underline view, and all others get the light colour with their
     * underline GONE.
     */
    private void updateTabColors(int position) {
        int ACTIVE_COLOR = getResources().getColor(R.color.color_393939);
        int INACTIVE_COLOR = getResources().getColor(R.color.color_b3b3b3);
        tvDynamic.setTextColor(position == 0 ? ACTIVE_COLOR : INACTIVE_COLOR);
        tvPhoto.setTextColor(position == 1 ? ACTIVE_COLOR : INACTIVE_COLOR);
        tvVideo.setTextColor(position == 2 ? ACTIVE_COLOR : INACTIVE_COLOR);
        tvTrain.setTextColor(position == 3 ? ACTIVE_COLOR : INACTIVE_COLOR);
        tvRecord.setTextColor(position == 4 ? ACTIVE_COLOR : INACTIVE_COLOR);
        vDynamic.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        vPhoto.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        vVideo.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        vTrain.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        vRecord.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the list null, TabPagerAdapter.getCount returns 0, so the adapter no longer serves
        // fragments.
        tabFragments = null;
        setContentView(R.layout.view_null);
    }
    
    /**
     * The add order here fixes the index of each tab. An offscreen limit of 5 is at least the page
     * count, so every page stays alive and keeps its state across tab switches.
     */
    private void setupTabs() {
        dynamicFragment = new DynamicFragment2();
        photoFragment = new PhotoFragment2();
        videoFragment = new VideoFragment();
        trainFragment = new TrainFragment3();
        recordFragment = new RecordFragment2();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabFragments = new ArrayList<>();
        tabFragments.add(dynamicFragment);
        tabFragments.add(photoFragment);
        tabFragments.add(videoFragment);
        tabFragments.add(trainFragment);
        tabFragments.add(recordFragment);
        
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(5);
        // The listener is added before setCurrentItem so a non-zero chooseIndex reaches
        // onPageSelected and updates currentIndex and the tab colours.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(chooseIndex);
        // Set explicitly because selecting page 0 on a fresh pager triggers no onPageSelected,
        // which would otherwise leave the scroll container unset.
        scrollableLayout.getHelper().setCurrentScrollableContainer(tabFragments.get(chooseIndex));
    }
    
    private void bindViews() {
        // Transparent status bar with dark icons, so the header shows behind it.
        StatusBarUtils.setStatusBarColor(this, 0x00000000, null);
        StatusBarUtils.setLightStatusBar(this);
        
        tvId = (TextView) findViewById(R.id.tv_id);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        tvEdit.setText(getResources().getString(R.string.tv_edit));
        tvEdit.setVisibility(View.VISIBLE);
        rlFans = (RelativeLayout) findViewById(R.id.rl_fans);
        rlFollow = (RelativeLayout) findViewById(R.id.rl_follow);
        rlSelected = (RelativeLayout) findViewById(R.id.rl_selected);
        sdvPhoto = (SimpleDraweeView) findViewById(R.id.iv_photo);
        ivSex = (ImageView) findViewById(R.id.iv_sex);
        vSexLine = findViewById(R.id.view_sex_line);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvDynamic = (TextView) findViewById(R.id.tv_dynamic);
        tvPhoto = (TextView) findViewById(R.id.tv_photo);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        tvTrain = (TextView) findViewById(R.id.tv_train);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        vDynamic = findViewById(R.id.v_dynamic);
        vPhoto = findViewById(R.id.v_photo);
        vVideo = findViewById(R.id.v_video);
        vTrain = findViewById(R.id.v_train);
        vRecord = findViewById(R.id.v_record);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) findViewById(R.id.vp_scroll);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root);
        tvFansCount = (CustomFontTextView) findViewById(R.id.tv_fanscount);
        tvFollowCount = (CustomFontTextView) findViewById(R.id.tv_followcount);
        tvRecommandCount = (CustomFontTextView) findViewById(R.id.tv_recommandcount);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvCity = (TextView) findViewById(R.id.tv_city);
        springView = (SpringView) findViewById(R.id.sv_my_homepage);
        
        rvIdentity = (RecyclerView) findViewById(R.id.rv_identity);
        tvMyQuestionnaire = (TextView) findViewById(R.id.tv_my_questionnaire);
        tvMyQuestionnaire.setVisibility(View.VISIBLE);
        tvSelfAssessment = (TextView) findViewById(R.id.tv_self_assessment);
        llFold = (LinearLayout) findViewById(R.id.ll_fold);
        tvFold = (TextView) findViewById(R.id.tv_fold);
        ivFold = (ImageView) findViewById(R.id.iv_fold);
        llPersonalTrainingScore = (LinearLayout) findViewById(R.id.ll_personal_training_score);
        tvTalentCertification = (TextView) findViewById(R.id.tv_talent_certification);
        tvPersonalTrainerCertification = (TextView) findViewById(R.id.tv_personalTrainer_certification);
        tvSuperStarCertification = (TextView) findViewById(R.id.tv_superStar_certification);
        cftvScore = (TextView) findViewById(R.id.cftv_score);
        rlCoachTitle = findViewById(R.id.rl_coach_title);
        ivUpload = findViewById(R.id.iv_upload);
        tvUploadPictureTips = findViewById(R.id.tv_upload_picture_tips);
        tvCoverCount = findViewById(R.id.tv_cover_count);
        banner = (ImageCycleView) findViewById(R.id.banner);
        sdvPlaceholderCover = (SimpleDraweeView) findViewById(R.id.sdv_placeholder_cover);
        
        rlFans.setOnClickListener(this);
        rlFollow.setOnClickListener(this);
        rlSelected.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDynamic.setOnClickListener(this);
        tvPhoto.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvTrain.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        sdvPhoto.setOnClickListener(this);
        tvMyQuestionnaire.setOnClickListener(this);
        llFold.setOnClickListener(this);
        ivUpload.setOnClickListener(this);
        llPersonalTrainingScore.setOnClickListener(this);
        
        springView.setScrollUpChild(scrollableLayout);
        springView.setHeader(new SpringHeader(this));
        springView.setListener(new SpringRefreshListener());
        
        // maxHeight is the scroll distance over which the title bar fades in, and dp_83 is the
        // head height that stays on screen. For example, with maxHeight 800 px and currentY 200,
        // alpha is (200/800)*255 = 63.75, truncated to 63. At or below 0 the bar is fully
        // transparent, and beyond maxHeight it is opaque white.
        int maxHeight = getResources().getDimensionPixelOffset(R.dimen.dp_360) - getResources().getDimensionPixelOffset(R.dimen.dp_83);
        scrollableLayout.setHeadHeight(getResources().getDimensionPixelSize(R.dimen.dp_83));
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                Log.i(TAG, "onScroll: " + currentY + "   " + maxY);
                if (currentY <= 0) {
                    rlCoachTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (0 < currentY && currentY <= maxHeight) {
                    int alpha = (int) (((float) currentY / maxHeight) * 255);
                    rlCoachTitle.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                } else {
                    rlCoachTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
        
        // Keeps bannerPosition in step with the shown cover and shows a 1-based counter, e.g.
        // index 2 of four covers gives "3/4".
        banner.setOnChangeListener(new ImageCycleView.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                bannerPosition = index;
                String covertCountText = index + 1 + "/" + backgroundUrls.size();
                tvCoverCount.setText(covertCountText);
            }
        });
    }
    
    /**
     * Handles every click registered in bindViews, dispatching on view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_fans:
                intent = new Intent(MyCoachActivity.this, MyFansActivity.class)
                        .putExtra("", userId);
                startActivity(intent);
                break;
            case R.id.rl_follow:
                intent = new Intent(MyCoachActivity.this, MyFollowActivity.class)
                        .putExtra("", userId);
                startActivity(intent);
                break;
            case R.id.rl_selected:
                intent = new Intent(MyCoachActivity.this, RecommandActivity.class)
                        .putExtra("", userId);
                startActivity(intent);
                break;
            case R.id.tv_my_questionnaire:
                startActivity(new Intent(MyCoachActivity.this, SideQuestionnaireActivity.class));
                break;
            // Toggles between showing every line and two lines, swapping the label and arrow icon
            // to match.
            case R.id.ll_fold:
                if (expanded) {
                    tvSelfAssessment.setMaxLines(Integer.MAX_VALUE);
                    tvFold.setText(getResources().getString(R.string.tv_retract));
                    ivFold.setImageResource(R.mipmap.bt_me_collapse);
                    expanded = !expanded;
                } else {
                    tvSelfAssessment.setMaxLines(2);
                    tvFold.setText(getResources().getString(R.string.activity_homepage2));
                    ivFold.setImageResource(R.mipmap.bt_me_collapse1);
                    expanded = !expanded;
                }
                break;
            // Reads profileBean, which is set only by a successful fetchProfile, and needs userId
            // to be numeric for Integer.valueOf.
            case R.id.ll_personal_training_score:
                intent = new Intent(MyCoachActivity.this, PersonalTrainingScoreActivity.class)
                        .putExtra("TrainerScore", profileBean.getTrainerScore())
                        .putExtra("NickName", profileBean.getNickName())
                        .putExtra("", Integer.valueOf(userId))
                        .putExtra("PhotoUrl", profileBean.getPhotoUrl());
                startActivity(intent);
                break;
            // Tab labels only move the pager; colours, currentIndex and the scroll container
            // update through onPageSelected.
            case R.id.tv_dynamic:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_photo:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_video:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_train:
                viewPager.setCurrentItem(3);
                break;
            case R.id.tv_record:
                viewPager.setCurrentItem(4);
                break;
            // Opens the cached avatar URL as a one-image list in the full-screen viewer with a
            // fade transition.
            case R.id.iv_photo:
                //查看大图
                LocalDataStore localData = new LocalDataStore(getApplicationContext(), "");
                List<String> urls = new ArrayList<>();
                urls.add(localData.getString("PhotoUrl").toString());
                intent = new Intent(this, ShowBannerImageActivity.class);
                intent.putExtra("imageUrl", (Serializable) urls);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_upload:
                //背景图上传
                showPhotoOptions();
                break;
            case R.id.tv_edit:
                startActivity(new Intent(MyCoachActivity.this, EditProfileActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
    
    /**
     * Handles pull-to-refresh on the page. The refresh indicator is closed after 300 ms whether or
     * not the reload has finished. Only tabs 0–2 are reloaded, tabs 3 and 4 do nothing, and header
     * data is not refetched.
     */
    private class SpringRefreshListener implements SpringView.SpringListener {
        
        @Override
        public void onRefresh() {
            springView.finishRefreshDelayed(300);
            switch (currentIndex) {
                case 0:
                    ((DynamicFragment2) tabFragments.get(0)).refreshData();
                    break;
                case 1:
                    ((PhotoFragment2) tabFragments.get(1)).refreshData();
                    break;
                case 2:
                    ((VideoFragment) tabFragments.get(2)).refreshData();
                    break;
            }
        }
        
        @Override
        public void onLoadMore() {
        
        }
    }
    
    public void refreshData() {
    
    }
    
    /**
     * The list is serialized to JSON text and sent as a string value, e.g.
     * {"BackgroundUrl":"[\"a\",\"b\"]"}, the same form parseBackgroundUrls reads. The response is
     * ignored, and the local list has already changed before the request.
     */
    public void uploadBackgroundUrls() {
        String backgroundUrl = new Gson().toJson(backgroundUrls);
        JSONObject json = new JSONObject();
        try {
            json.put("BackgroundUrl", backgroundUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().updateProfile(true, json, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean rb, int statusCode, String message, int pager) {
            }
        });
    }
    
    /**
     * Five or more covers offers only delete, one to four offers camera, pick and delete, and none
     * offers camera and pick. The chosen index is passed on, and onPhotoOptionSelected repeats the
     * size check to interpret it.
     */
    private void showPhotoOptions() {
        String[] items;
        if (backgroundUrls.size() >= 5) {
            items = new String[]{getResources().getString(R.string.deleted)};
        } else if (backgroundUrls.size() > 0) {
            items = new String[]{getResources().getString(R.string.tv_camera),
                    getResources().getString(R.string.tv_choose_photo),
                    getResources().getString(R.string.deleted)};
        } else {
            items = new String[]{getResources().getString(R.string.tv_camera),
                    getResources().getString(R.string.tv_choose_photo)};
        }
        new ChoiceDialog.ActionSheetBuilder()
                .setItems(items)
                .setOnItemSelected(this::onPhotoOptionSelected)
                .setCancelable(true)
                .setContext(this)
                .show();
    }

    /**
     * At five or more covers any index deletes. Otherwise index 0 requests the PICK_PICTURE group
     * and opens the photo selector, index 1 requests CAMERA and opens the camera, and any other
     * index deletes. Example: with three covers while the second is shown (bannerPosition 1),
     * index 2 removes it, leaves two, shows "1/2" and uploads the new list.
     */
    private void onPhotoOptionSelected(int index) {
        if (backgroundUrls.size() >= 5) {
            backgroundUrls.remove(bannerPosition);
            bannerPosition = 0;
            refreshBanner();
            uploadBackgroundUrls();
            ToastUtil.show(getResources().getString(R.string.activity_comment_del));
        } else if (index == 0) {
            final String[] perms = PermissionConstants.PermissionGroups.PICK_PICTURE;
            PermissionManager.getInstance().request(new PermissionManager.PermissionRequest()
                    .permissions(perms)
                    .action(this::openPhotoSelector)
                    .checker(new PermissionChecker(this, perms))
            );
        } else if (index == 1) {
            final String[] perms = PermissionConstants.PermissionGroups.CAMERA;
            PermissionManager.getInstance().request(new PermissionManager.PermissionRequest()
                    .permissions(perms)
                    .action(this::openCameraCapture)
                    .checker(new PermissionChecker(this, perms))
            );
        } else {
            backgroundUrls.remove(bannerPosition);
            bannerPosition = 0;
            refreshBanner();
            uploadBackgroundUrls();
            ToastUtil.show(getResources().getString(R.string.activity_comment_del));
        }
    }
    
    /**
     * Result arrives in onActivityResult as request 400 with result code 4, carrying path and name
     * extras.
     */
    private void openPhotoSelector() {
        Intent intent = new Intent(this, SelectPictureActivity.class);
        intent.putExtra("NoWatermark", true);
        startActivityForResult(intent, 400);
    }
    
    /**
     * Sends the current cover count and a maximum of 5 along with the type and isEdit extras; the
     * result arrives as request 500.
     */
    private void openCameraCapture() {
        Intent intent2 = new Intent(this, CustomCameraActivity.class);
        intent2.putExtra("type", 4);
        intent2.putExtra("count", backgroundUrls.size());
        intent2.putExtra("isEdit", 1);
        intent2.putExtra("maxCount", 5);
        startActivityForResult(intent2, 500);
    }
    
    /**
     * Re-reads only the cached header fields on return to this screen; certifications, covers and
     * counts are not refetched here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadProfileInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500 && resultCode == 4) {
            //拍照回调 最多五张
            List<String> result = (ArrayList<String>) data.getSerializableExtra("bitmapFilterUrl");
            ArrayList<String> photos = new ArrayList<>();
            for (String path : result) {
                if (path.startsWith("file")) {
                    photos.add(path.substring(7));
                } else {
                    photos.add(path);
                }
            }
            photoPicker.upload(photos);
        } else if (requestCode == 400 && resultCode == 4) {
            //相册回调 一张
            String path = data.getStringExtra("path");
            String name = data.getStringExtra("name");
            String filePath = path + name;
            ArrayList<String> photos = new ArrayList<>();
            photos.add(filePath);
            photoPicker.upload(photos);
        }
    }
    
    /**
     * Rebuilds the banner from the live list and resets the counter to "1/n". An empty list hides
     * the banner and counter and shows the placeholder and upload tips instead. A tap opens the
     * viewer with the whole list at the tapped position.
     */
    private void refreshBanner() {
        banner.setImages(backgroundUrls, new ImageCycleView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View imageView) {
                Intent intent = new Intent(MyCoachActivity.this, ShowBannerImageActivity.class);
                intent.putExtra("imageUrl", (Serializable) backgroundUrls);
                intent.putExtra("imagePosition", position);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, false);
        if (backgroundUrls.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            sdvPlaceholderCover.setVisibility(View.GONE);
            tvUploadPictureTips.setVisibility(View.GONE);
            tvCoverCount.setVisibility(View.VISIBLE);
            String covertCountText = "1" + "/" + backgroundUrls.size();
            tvCoverCount.setText(covertCountText);
        } else {
            banner.setVisibility(View.GONE);
            sdvPlaceholderCover.setVisibility(View.VISIBLE);
            tvUploadPictureTips.setVisibility(View.VISIBLE);
            tvCoverCount.setVisibility(View.GONE);
        }
    }
    
    /**
     * Receives ImageUploader results: picked images are appended after the existing covers, shown,
     * then the whole list is uploaded; failure only ends the loading indicator.
     */
    private class PhotoPickListener implements ImageUploader.ImageUploadListener {
        
        @Override
        public void onPickCancelled() {
            loading(true);
        }
        
        @Override
        public void onPhotosPicked(ArrayList<String> newImages) {
            endLoading(true);

            backgroundUrls.addAll(newImages);
            refreshBanner();

            //上传数组
            uploadBackgroundUrls();
        }
        
        @Override
        public void onPickFailed() {
            endLoading(true);
        }
    }
    
    /**
     * Serves fragments straight from tabFragments by index, returning null for out-of-range
     * positions, and reports zero pages once onDestroy has set the list to null.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public Fragment getItem(int position) {
            if (getCount() > position) {
                return tabFragments.get(position);
            }
            return null;
        }
        
        @Override
        public int getCount() {
            return tabFragments == null ? 0 : tabFragments.size();
        }
    }
    
}
