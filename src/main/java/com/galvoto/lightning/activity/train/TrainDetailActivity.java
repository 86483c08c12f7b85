/*
 * Shows the detail page of one training group, fetched by the id passed in the intent, and lets
 * the user like, follow, share, bookmark, join and start it. `loadTrainData` fetches the group. In
 * the default mode it then overlays the group with a locally cached copy when one exists, and
 * `bindGroupDetail` fills the views and starts the action, talent, like and result requests. Those
 * requests and the click handlers share the fields `trainGroup`, `trainItems`, `actionTimes`,
 * `collectionId`, `cachedGroup` and `hasUpdate`. Starting a training first runs a chain of video
 * downloads through `downloadVideoAt`. That chain reports back through `uiHandler` to
 * `onDownloadFinished`, which updates the cache and opens the training screen. The adapters are
 * created in `onCreate` before the first request, because every callback refreshes them in place.
 */
package com.galvoto.lightning.activity.train;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.ActionTimeAdapter;
import com.galvoto.lightning.adapter.train.DifficultyAdapter;
import com.galvoto.lightning.adapter.train.LikeAvatarAdapter;
import com.galvoto.lightning.adapter.train.ResultAdapter2;
import com.galvoto.lightning.adapter.train.TalentAdapter;
import com.galvoto.lightning.api.ShareManager;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.DateAndTimeBean;
import com.galvoto.lightning.bean.IdentityBean;
import com.galvoto.lightning.bean.TrainCacheBean;
import com.galvoto.lightning.bean.TrainingTalentBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.dialog.ActionSheetDialog3;
import com.galvoto.lightning.download.DownloadListener;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.mychange.common.dialog.DialogBuilder;
import com.galvoto.lightning.model.DifficultyBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TranslateBean;
import com.galvoto.lightning.model.train.ActionVersionBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.AddActionVersionBean;
import com.galvoto.lightning.model.train.AddTrainLibraryBean;
import com.galvoto.lightning.model.train.DownLoadVideoBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionTimeBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.model.train.TrainItemBean;
import com.galvoto.lightning.model.train.UserLikeAddBean;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.mychange.fun.ViewShotUtil;
import com.galvoto.lightning.mychange.ui.account.recharge.RechargeActivity;
import com.galvoto.lightning.popupwindow.ActionMenuPopup2;
import com.galvoto.lightning.popupwindow.EnergyPopup;
import com.galvoto.lightning.popupwindow.ReportPopup;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.ContentNavigator;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DateParser;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.DownloadManager;
import com.galvoto.lightning.utils.FastClickUtils;
import com.galvoto.lightning.utils.FollowHelper;
import com.galvoto.lightning.utils.GridSpaceDecoration;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.ItemSpaceDecoration;
import com.galvoto.lightning.utils.LoginChecker;
import com.galvoto.lightning.utils.QrCodeUtils;
import com.galvoto.lightning.view.ScrollGridLayoutManager;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.utils.TrainCacheUtils;
import com.galvoto.lightning.utils.UserProfileNavigator;
import com.galvoto.lightning.utils.cache.CachePaths;
import com.galvoto.lightning.videoplayer.StandardVideoController;
import com.galvoto.lightning.videoplayer.listener.VideoPlayerListener;
import com.galvoto.lightning.videoplayer.player.AudioPlayer;
import com.galvoto.lightning.videoplayer.player.BaseIjkVideoView;
import com.galvoto.lightning.videoplayer.player.IjkVideoView;
import com.galvoto.lightning.videoplayer.player.PlayerConfig;
import com.galvoto.lightning.view.CustomScrollView;
import com.galvoto.lightning.view.ExpandableTextView;
import com.galvoto.lightning.view.FullyLinearLayoutManager;
import com.galvoto.lightning.view.HorizontalListView;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view routes into the single `onClick` switch below. The `VideoPlayerListener`
 * side is used by the `AudioPlayer` that plays the group's audio track; only `onCompletion` does
 * any work.
 */
public class TrainDetailActivity extends BaseActivity implements View.OnClickListener, VideoPlayerListener {

    private static final String LOG_TAG = "TrainDetailActivity";

    /**
     * `MODE_DEFAULT` consults the local cache and may show the update banner. `MODE_ALTERNATE`
     * ignores the cache, loads the actions from the server and then rewrites the cache with them.
     */
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_ALTERNATE = 1;

    private RecyclerView resultRecyclerView;
    private TextView audioTitleText, audioCountText, label1Text, label2Text, targetText, saveCountText;
    private ImageView likeButton, moreButton, downloadButton, difficultButton, customizeButton;
    private CustomFontTextView trainTimeText, trainGroupText, trainActionText;
    private HorizontalListView likeListView;
    private RecyclerView actionListView, usingListView, projectRecyclerView, levelListView;
    private LinearLayout audioTitleLayout, totalLayout, fanLayout, likeLayout, distributionLayout;
    private ExpandableTextView descriptionText;
    private IjkVideoView videoPlayer;
    private StandardVideoController videoController;
    private TextView commentsNumber, titleTextView, nickNameView, timeView, dateView, trainTitleView;
    private TextView translate, startTrain, followText, downloadNumberText, progressText, studentNameText, distributionText;
    private TextView joinTrain, levelText, freezeText;
    private SimpleDraweeView headIconView, coverView, voiceButton, studentAvatar;
    private CertificationMarkView certificationMark;
    private RelativeLayout followLayout, descriptionTitleLayout, titleBarLayout, dataLayout, errorLayout;
    private View videoDivider, descriptionDivider, audioDivider, resultDivider, likeDivider, fansDivider;
    /**
     * Holds the training results shown in the three-column result grid, not comment text.
     * `resultAdapter` keeps a reference to this list, so it is cleared and refilled in place
     * rather than reassigned.
     */
    private List<MessageInfoBean> commentList = new ArrayList<>();

    private LinearLayout emptyLayout, downloadLayout, energyLayout, studentLayout, shareContainer;
    private RelativeLayout resultLayout, updateLayout;
    private TextView toCustomize, energyText, updateText;
    private ImageView shareButton, updateColseButton, backButton, errorBackButton, commentsButton;
    private ProgressBar progressBar;
    private LinearLayout trainDataLayout;
    private LinearLayout fansLayout;

    /**
     * Three separate stores act as lookup tables: the target, part and project ids of the group
     * are turned into display names through them in `bindGroupDetail`.
     */
    private LocalDataStore targetDictionary;
    private LocalDataStore partDictionary;
    private LocalDataStore projectDictionary;
    private ResultAdapter2 resultAdapter;

    private CustomScrollView scrollView;

    private ActionTimeAdapter actionAdapter;

    private LikeAvatarAdapter likeAdapter;

    private TalentAdapter usingAdapter, talentAdapter;

    /**
     * Backs `likeAdapter`. At most nine users are kept, plus one empty bean that acts as a "more"
     * entry when the server returns ten or more.
     */
    private List<TrainingTalentBean> likeUsers = new ArrayList<>();
    /**
     * Backs `usingAdapter`, filled by `loadTalents` with at most four users plus one empty
     * trailing bean when more than four come back.
     */
    private List<TrainingTalentBean> usingTalents = new ArrayList<>();
    /**
     * Backs `talentAdapter`, filled by `loadRecentTalents` with the same four-plus-one rule.
     */
    private List<TrainingTalentBean> talents = new ArrayList<>();

    /**
     * One entry per loaded action, in the same order as `trainItems`. The action adapter, the
     * download chain and the cache writer all read this list, so its order must stay aligned with
     * the items.
     */
    private List<ResUserTrainingActionTimeBean> actionTimes = new ArrayList<>();
    /**
     * Starts from the intent extra and is replaced when the edit screen returns a new id; every
     * request on this page uses the current value.
     */
    private int trainId;
    private int ownerProfileId;
    /**
     * `followStatus` 0 means not followed and 1 means followed. When followed, `fanCount` picks
     * the label: 0 shows "following" and 1 shows "friends".
     */
    private int followStatus;
    private int fanCount;
    /**
     * 0 means the user has not added this group to their library. It is set to 1 locally after
     * `joinTrainLibrary` succeeds, which then unlocks start, download and the action details.
     */
    private int collectionId;
    /**
     * `bookmarkId` and `likeId` are both read as flags: 0 means not bookmarked or not liked, and
     * any other value means the opposite. Both are flipped locally after a successful request.
     */
    private int bookmarkId;
    private int likeId;
    private int planId;
    /**
     * Item codes handed to `ActionMenuPopup2`, rebuilt from scratch in `updateToolbarButtons`. The
     * owner gets code 3; other users get codes 2 and 4.
     */
    private List<Integer> menuItems = new ArrayList<>();
    /**
     * Picks which toolbar branch `updateToolbarButtons` takes. The value 14 also makes
     * `updateActionButtons` skip its customized-training branch.
     */
    private int hiddenCode;
    /**
     * When it equals 1000, a successful join returns the group to the caller with result code 1001
     * and closes this page instead of staying here.
     */
    private int importSource;
    private int currentUserId;
    private ResUserTrainingGroupBean trainGroup;
    private List<TrainItemBean> trainItems;
    private String trainTitle;
    private String resellerCode;
    private String resellerId;
    private boolean isOwner;
    private String languageCode;
    /**
     * Set after the edit screen reports a change. `onBackPressed` then hands the updated group
     * back with result code 401.
     */
    private boolean resultChanged;
    private AudioPlayer audioPlayer;
    /**
     * Starts true and is flipped once each time a player is created or released. The audio row
     * therefore starts playback while the flag is true and stops it while the flag is false.
     */
    private boolean audioPlaying = true;
    /**
     * Reassigned to the target file of each step in the download chain, so it only ever points at
     * the video currently being checked or fetched.
     */
    private File tempFile;
    /**
     * Rebuilt just before opening the training screen, so blocked actions are never passed to it.
     */
    private List<ResUserTrainingActionTimeBean> unblockedActions = new ArrayList<>();
    /**
     * Counts, for the current download pass, the videos that were not already in the cache
     * directory and had to be fetched. `onDownloadFinished` reads it and resets it to 0.
     */
    private int failedDownloads;
    private EnergyPopup energyDialog;
    /**
     * `hasUpdate` is true when the server's version of the group or of any cached action is newer
     * than the cached one; it drives the update banner. `cachedGroup` is null when this group was
     * never saved locally.
     */
    private boolean hasUpdate;
    private TrainCacheBean cachedGroup;
    private List<DifficultyBean> difficultyItems = new ArrayList<>();
    private DifficultyAdapter levelAdapter;
    /**
     * Set when any fetched action is blocked and never cleared afterwards. While it is set,
     * joining first asks the user to confirm.
     */
    private boolean hasBlockedAction = false;
    /**
     * Records that the video was playing when the page paused, so `onResume` restarts only a video
     * that the pause stopped.
     */
    private boolean resumeVideo;
    private String nickName;
    private String avatarUrl;
    /**
     * Receives one message when the download chain ends, carrying the start type in `obj`.
     * `onDestroy` sets it to null so a chain that finishes later posts nothing.
     */
    private ActivityHandler uiHandler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_detail);
        // The order here matters. The intent data must be read before the first request, and
        // `initHeaderAndLevels` and `initRecyclerViews` must create the adapters before
        // `loadTrainData`, because its callbacks notify those adapters.
        initIntentData();
        initViews();
        bindClickListeners();
        initHeaderAndLevels();
        initRecyclerViews();
        loadTrainData(MODE_DEFAULT);
    }

    /**
     * 获取传入的训练相关参数。
     */
    private void initIntentData() {
        Intent intent = getIntent();
        // Missing extras default to 0 for the ints. `resellerId` stays null when absent, which
        // makes `joinTrainLibrary` build its request without a reseller.
        trainId = intent.getIntExtra("trainId", 0);
        planId = intent.getIntExtra("PlanId", 0);
        hiddenCode = intent.getIntExtra("hiddenCode", 0);
        importSource = intent.getIntExtra("importTrain", 0);
        resellerId = intent.getStringExtra("resellerId");
    }

    /**
     * 初始化视图控件与用户信息。
     */
    private void initViews() {
        LocalDataStore store = new LocalDataStore(this, "");
        // The current user's id is read once and compared with profile ids throughout the page to
        // decide ownership. The nickname and avatar are only used on the share poster.
        currentUserId = store.getInt("");
        nickName = store.getString("NickName");
        avatarUrl = store.getString("PhotoUrl");
        targetDictionary = new LocalDataStore(this, "");
        partDictionary = new LocalDataStore(this, "");
        projectDictionary = new LocalDataStore(this, "");
        backButton = findViewById(R.id.iv_back);
        errorBackButton = (ImageView) findViewById(R.id.iv_error_back);
        commentsButton = findViewById(R.id.iv_comment);
        totalLayout = findViewById(R.id.ll_total);
        scrollView = findViewById(R.id.csv_train_detail);
        trainTitleView = findViewById(R.id.tv_train_title);
        trainDataLayout = findViewById(R.id.ll_train_data);
        coverView = findViewById(R.id.sdv_cover);
        // These three stat views are looked up inside the data block. `buildPosterView` later
        // copies their text onto the share poster, so they must be filled before a poster is
        // built.
        trainTimeText = trainDataLayout.findViewById(R.id.cftv_train_time);
        trainGroupText = trainDataLayout.findViewById(R.id.cftv_train_group);
        trainActionText = trainDataLayout.findViewById(R.id.cftv_train_action);
        joinTrain = findViewById(R.id.tv_join_train);
        toCustomize = (TextView) findViewById(R.id.tv_to_customize);
        startTrain = findViewById(R.id.tv_start_train);
        emptyLayout = findViewById(R.id.ll_empty);
        commentsNumber = findViewById(R.id.tv_comment_number);
        descriptionText = findViewById(R.id.tv_train_main_text);
        descriptionTitleLayout = findViewById(R.id.rl_description_title);
        translate = findViewById(R.id.tv_translation);
        videoDivider = findViewById(R.id.view_line_video);
        descriptionDivider = findViewById(R.id.view_train_main_text_line);
        videoPlayer = findViewById(R.id.video_player);
        videoController = new StandardVideoController(this);
        targetText = findViewById(R.id.btn_train_target);
        label1Text = findViewById(R.id.btn_train_label1);
        label2Text = findViewById(R.id.btn_train_label2);
        audioTitleText = findViewById(R.id.tv_train_audio_title);
        audioCountText = findViewById(R.id.tv_train_audio_count);
        saveCountText = findViewById(R.id.tv_save_count);
        likeListView = findViewById(R.id.hlv_train_like_details);
        projectRecyclerView = findViewById(R.id.rv_train_project);
        resultRecyclerView = findViewById(R.id.rv_train_result);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_create_training_title);
        headIconView = findViewById(R.id.sdv_headIcon);
        certificationMark = findViewById(R.id.cmv_mark);
        titleTextView = findViewById(R.id.tv_title);
        nickNameView = findViewById(R.id.tv_nickName);
        likeButton = findViewById(R.id.iv_like);
        moreButton = findViewById(R.id.iv_more);
        downloadButton = findViewById(R.id.iv_download);
        timeView = findViewById(R.id.tv_time);
        dateView = findViewById(R.id.tv_date);
        audioTitleLayout = findViewById(R.id.ll_audio_title);
        audioDivider = findViewById(R.id.view_audio_line);
        actionListView = findViewById(R.id.rv_use_action);
        usingListView = findViewById(R.id.rv_using);
        followText = (TextView) findViewById(R.id.tv_isfollow);
        followLayout = (RelativeLayout) findViewById(R.id.rl_isfollowback);
        voiceButton = findViewById(R.id.sdv_voice);
        downloadNumberText = (TextView) findViewById(R.id.tv_download_number);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download_train);
        resultLayout = findViewById(R.id.rl_train_result);
        resultDivider = findViewById(R.id.view_train_result);
        fansLayout = findViewById(R.id.ll_fans_contribution);
        energyLayout = findViewById(R.id.ll_energy_bar);
        fansDivider = findViewById(R.id.view_fans_contribution);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        updateLayout = (RelativeLayout) findViewById(R.id.rl_train_update);
        updateText = (TextView) findViewById(R.id.tv_train_update);
        updateColseButton = (ImageView) findViewById(R.id.iv_train_update_close);
        energyText = (TextView) findViewById(R.id.tv_energy_bar);
        dataLayout = findViewById(R.id.rl_data);
        errorLayout = findViewById(R.id.rl_error);
        freezeText = findViewById(R.id.tv_freeze);
        levelListView = findViewById(R.id.rv_level);
        levelText = findViewById(R.id.tv_level);
        difficultButton = findViewById(R.id.iv_difficult_question);
        likeLayout = findViewById(R.id.ll_like);
        likeDivider = findViewById(R.id.view_like);
        fanLayout = findViewById(R.id.ll_fan);
        studentLayout = findViewById(R.id.ll_student_information);
        studentAvatar = findViewById(R.id.sdv_student);
        studentNameText = findViewById(R.id.tv_nickname);
        customizeButton = findViewById(R.id.iv_action_customize);
        distributionLayout = findViewById(R.id.ll_share_distribution);
        distributionText = findViewById(R.id.tv_share_distribution);
        shareContainer = findViewById(R.id.shareContainer);
    }

    /**
     * 初始化顶部滚动逻辑与难度列表。
     */
    private void initHeaderAndLevels() {
        // Fades the title bar in over the first 30dp of scrolling. For example, at 3x density the
        // offset is 90px, so scrolling 45px gives alpha 255 × 45/90 ≈ 127. Past the offset the bar
        // is opaque and the title text appears.
        final int offset = DensityUtils.dp2px(this, 30);
        scrollView.setScrollViewListener(new CustomScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(CustomScrollView scrollView, int l, int t, int oldl, int oldt) {
                if (t <= 0) {
                    titleBarLayout.setBackgroundColor(Color.argb(0, 57, 57, 57));
                    if (titleTextView.getVisibility() == View.VISIBLE) {
                        titleTextView.setVisibility(View.GONE);
                    }
                } else if (t > 0 && t <= offset) {
                    float scale = (float) t / offset;
                    float alpha = 255 * scale;
                    titleBarLayout.setBackgroundColor(Color.argb((int) alpha, 57, 57, 57));
                    if (titleTextView.getVisibility() == View.VISIBLE) {
                        titleTextView.setVisibility(View.GONE);
                    }
                } else {
                    titleBarLayout.setBackgroundColor(Color.argb(255, 57, 57, 57));
                    // The title is set only when it becomes visible. `bindGroupDetail` separately
                    // refreshes it if it is already showing when the data arrives.
                    if (titleTextView.getVisibility() == View.GONE) {
                        titleTextView.setVisibility(View.VISIBLE);
                        titleTextView.setText(trainTitle);
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        levelListView.setLayoutManager(layoutManager);
        levelListView.addItemDecoration(new ItemSpaceDecoration(DensityUtils.dp2px(this, (float) 18)));
        // The adapter keeps the `difficultyItems` list, so `bindGroupDetail` refills that list in
        // place and notifies the adapter.
        levelAdapter = new DifficultyAdapter(this, difficultyItems, 1);
        levelListView.setAdapter(levelAdapter);
    }

    /**
     * 绑定点击监听器。
     */
    private void bindClickListeners() {
        joinTrain.setOnClickListener(this);
        startTrain.setOnClickListener(this);
        backButton.setOnClickListener(this);
        errorBackButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        totalLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        commentsButton.setOnClickListener(this);
        translate.setOnClickListener(this);
        audioTitleLayout.setOnClickListener(this);
        resultLayout.setOnClickListener(this);
        updateColseButton.setOnClickListener(this);
        updateText.setOnClickListener(this);
        energyLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        headIconView.setOnClickListener(this);
        difficultButton.setOnClickListener(this);
        toCustomize.setOnClickListener(this);
        // When the intro video finishes, any audio that is playing is stopped as well, which also
        // resets the voice icon and the play flag.
        videoPlayer.setOnCompletion(new BaseIjkVideoView.CompletionCallback() {
            @Override
            public void onComplete() {
                stopAudioPlayback();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 根据模式加载训练详情，优先走缓存逻辑。
     *
     * @param mode 加载模式
     */
    private void loadTrainData(final int mode) {
        //请求课程详情
        List<Integer> ids = new ArrayList<>();
        // The group-detail request reuses the action-library request body with a single id. If
        // building the JSON fails, `json` stays null and is passed as is.
        ids.add(trainId);
        JSONObject json = null;
        try {
            AddActionLibraryBean bean = new AddActionLibraryBean(ids);
            String s = new Gson().toJson(bean);
            json = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().getTrainingGroups(true, json, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int errorCode, String msg, int i) {
                // On a non-zero error code the callback returns silently and the page keeps
                // whatever it showed before.
                if (errorCode != 0) {
                    return;
                }
                List<ResUserTrainingGroupBean> beans = (List<ResUserTrainingGroupBean>) result.getResult();
                // Only the first group in the response is used; it becomes the shared `trainGroup`
                // that every later step reads.
                trainGroup = beans.get(0);
                if (mode == MODE_DEFAULT) {
                    cachedGroup = TrainCacheUtils.getTrain(TrainDetailActivity.this, trainId);
                    if (cachedGroup != null) {
                        //判断是否需要更新
                        hasUpdate = trainGroup.getVersion() > cachedGroup.getVersion();
                        updateUpdateBanner();
                        // With a cache present, the display fields come from the cache even when
                        // an update exists. The newer data is loaded only when the user taps the
                        // banner, which reloads in `MODE_ALTERNATE`.
                        applyCachedGroup(trainGroup, cachedGroup, mode);
                    } else {
                        showTrainDetail(mode);
                    }
                } else {
                    showTrainDetail(mode);
                }
            }
        });
    }

    /**
     * 使用本地缓存填充主训练信息。
     *
     * @param group      远端拉取的训练组
     * @param cacheTrain 本地缓存数据
     * @param mode       加载模式
     */
    private void applyCachedGroup(ResUserTrainingGroupBean group, TrainCacheBean cacheTrain, int mode) {
        // Copies the cached content fields over the fetched group. Fields not listed here keep
        // their server values, such as collection, bookmark, like, follow, blocked and customize
        // state, student, counts and distribution. As a result, the social and permission state
        // stays current while the content matches what is cached.
        group.setId(cacheTrain.getId());
        group.setListId(cacheTrain.getListId());
        group.setRecommendId(cacheTrain.getRecommendId());
        group.setProfileId(cacheTrain.getProfileId());
        group.setTitle(cacheTrain.getTitle());
        group.setImageUrl(cacheTrain.getImageUrl());
        group.setVideoImageUrl(cacheTrain.getVideoImageUrl());
        group.setVideoUrl(cacheTrain.getVideoUrl());
        group.setAudioUrl(cacheTrain.getAudioUrl());
        group.setAudioTitle(cacheTrain.getAudioTitle());
        group.setDescription(cacheTrain.getDescription());
        group.setPartId(cacheTrain.getPartId());
        group.setProjectId(cacheTrain.getProjectId());
        group.setTargetId(cacheTrain.getTargetId());
        group.setCount(cacheTrain.getCount());
        group.setTrainingTime(cacheTrain.getTrainingTime());
        group.setIsShow(cacheTrain.getIsShow());
        group.setVersion(cacheTrain.getVersion());
        group.setDate(cacheTrain.getDate());
        group.setItems(cacheTrain.getItems());
        group.setEnergyBar(cacheTrain.getEnergyBar());
        group.setLevel(cacheTrain.getLevel());
        showTrainDetail(mode);
    }

    /**
     * 将数据填充到主视图中。
     *
     * @param mode 加载模式
     */
    private void showTrainDetail(int mode) {
        // `collectionId`, `bookmarkId` and `isOwner` must be set before the two button updates
        // below, because both read them.
        collectionId = trainGroup.getCollectionId();
        bookmarkId = trainGroup.getBookMarkId();
        isOwner = (trainGroup.getProfileId() == currentUserId);
        // The start label counts the next session. For example, `getComplete()` returning 2
        // formats the label with 3.
        startTrain.setText(String.format(Locale.CHINA, getResources().getString(R.string.tv_my_train_start), trainGroup.getComplete()+1));
        updateActionButtons();
        updateToolbarButtons();
        bindGroupDetail(trainGroup, mode);
    }

    /**
     * 根据状态更新按钮可见性。
     */
    private void updateActionButtons() {
        // Customized trainings use a separate rule set unless `hiddenCode` is 14. The owner sees
        // none of the action buttons, and users other than the assigned student see the customize
        // entry. The assigned student gets the same join-then-start flow as a normal training. The
        // `else` branch handles normal trainings.
        if (hiddenCode != 14 && trainGroup.getIsCustomize() == 1) {
            if (trainGroup.getProfileId() == currentUserId) {
                toCustomize.setVisibility(View.GONE);
                startTrain.setVisibility(View.GONE);
                ((View) downloadButton.getParent()).setVisibility(View.GONE);
            } else {
                if (trainGroup.getStudent() == null) {
                    toCustomize.setVisibility(View.VISIBLE);
                    startTrain.setVisibility(View.GONE);
                    ((View) downloadButton.getParent()).setVisibility(View.GONE);
                } else {
                    if (trainGroup.getStudent().getId() == currentUserId) {
                        toCustomize.setVisibility(View.GONE);
                        if (collectionId == 0) {
                            joinTrain.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            startTrain.setVisibility(View.GONE);
                            ((View) downloadButton.getParent()).setVisibility(View.GONE);
                        } else {
                            joinTrain.setVisibility(View.GONE);
                            energyLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            startTrain.setVisibility(View.VISIBLE);
                            ((View) downloadButton.getParent()).setVisibility(View.VISIBLE);
                        }
                    } else {
                        toCustomize.setVisibility(View.VISIBLE);
                        startTrain.setVisibility(View.GONE);
                        ((View) downloadButton.getParent()).setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (collectionId == 0) {
                // An unjoined training with a non-zero energy cost shows the energy bar with that
                // cost instead of the plain join button. Both of them lead to the same join flow
                // in `onClick`.
                if (trainGroup.getEnergyBar() != 0) {
                    energyText.setText(String.valueOf(trainGroup.getEnergyBar()));
                    energyLayout.setVisibility(View.VISIBLE);
                } else {
                    joinTrain.setVisibility(View.VISIBLE);
                }
                emptyLayout.setVisibility(View.GONE);
                startTrain.setVisibility(View.GONE);
                ((View) downloadButton.getParent()).setVisibility(View.GONE);
            } else {
                joinTrain.setVisibility(View.GONE);
                energyLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                startTrain.setVisibility(View.VISIBLE);
                ((View) downloadButton.getParent()).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on every return to this page, so counts, join state and the cache comparison are
        // refreshed. This includes a second pass through the update-banner check.
        loadTrainData(MODE_DEFAULT);
    }

    /**
     * 绑定训练组详细信息到界面。
     *
     * @param detail 详情数据
     * @param mode   加载模式
     */
    private void bindGroupDetail(ResUserTrainingGroupBean detail, int mode) {
        // A blocked group stays visible to its owner with a frozen label; every other user sees
        // only the error layout.
        if (detail.getIsBlocked() == 1) {
            if (isOwner) {
                freezeText.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            } else {
                freezeText.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            freezeText.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
        if (detail.getIsCustomize() == 1) {
            customizeButton.setVisibility(View.VISIBLE);
        } else {
            customizeButton.setVisibility(View.GONE);
        }
        ImageLoader2.load(coverView, detail.getImageUrl());
        trainTitle = detail.getTitle();
        int level = detail.getLevel();
        difficultyItems.clear();
        // The level is zero-based and every level up to it is listed. For example, level 2
        // produces items "1", "2" and "3" and shows "3" as the level text.
        for (int i = 0; i <= level; i++) {
            DifficultyBean bean = new DifficultyBean(i + 1 + "", true);
            difficultyItems.add(bean);
        }
        levelAdapter.notifyDataSetChanged();
        levelText.setText(level + 1 + "");
        // The items arrive as a JSON string inside the group. The parsed list is shared with the
        // action loaders, the total-detail screen and the action count below.
        trainItems = new Gson().fromJson(detail.getItems(), new TypeToken<List<TrainItemBean>>() {
        }.getType());
        if (titleTextView.getVisibility() == View.VISIBLE) {
            titleTextView.setText(trainTitle);
        }
        Set<Integer> actionIds = collectActionIds(trainItems);
        trainTitleView.setText(trainTitle);
        trainTimeText.setText(TimeFormatter.formatDuration(detail.getTrainingTime()));
        // Total sets equal the set count times the number of items. For example, a count of 3 with
        // 4 items shows 12.
        trainGroupText.setText(String.valueOf(detail.getCount() * trainItems.size()));
        // Counts distinct actions only, so an action used in several items is counted once.
        trainActionText.setText(String.valueOf(actionIds.size()));
        commentsNumber.setText(String.valueOf(detail.getReplayCount()));
        likeId = detail.getLikeId();
        // Besides setting the icon, this also starts loading the users list shown by
        // `usingAdapter`.
        updateLikeState(likeId);
        int avatarSize = DensityUtils.dp2px(this, 37);
        //加载头像
        String headImageUrl = detail.getPhotoUrl() + HttpConfig.imageSize(avatarSize, avatarSize);
        ImageLoader2.load(headIconView, headImageUrl);
        certificationMark.setBadge(detail.getIsCertified(), detail.getIsTalent(), detail.getIsPersonalTrainer(), detail.getIsSuperStar());
        nickNameView.setText(detail.getNickName());
        if (detail.getProfileId() == currentUserId) {
            followLayout.setVisibility(View.GONE);
            // For the owner, this hides translate for now, but the description check further down
            // sets translate's final visibility.
            translate.setVisibility(View.GONE);
        } else {
            translate.setVisibility(View.VISIBLE);
        }
        ownerProfileId = detail.getProfileId();
        fanCount = detail.getFan();
        followStatus = detail.getFollow();
        // Runs after both `fanCount` and `followStatus` are assigned, because the posted update
        // reads both of them.
        refreshFollowState();
        DateAndTimeBean dateAndTimeBean = DateParser.parse(detail.getDate());
        dateView.setText(dateAndTimeBean.getYear() + "/" + dateAndTimeBean.getMonth() + "/" + dateAndTimeBean.getDay());
        timeView.setText(dateAndTimeBean.getHour() + ":" + dateAndTimeBean.getMinutes());
        //初始化视频播放器
        if (detail.getVideoUrl() == null || detail.getVideoUrl().equals("")) {
            videoPlayer.setVisibility(View.GONE);
        } else {
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setPlayerConfig(new PlayerConfig.Builder().build());
            ImageLoader2.load(videoController.getThumb(), detail.getVideoImageUrl());
            videoPlayer.setScreenScale(IjkVideoView.SCREEN_SCALE_CENTER_CROP);
            videoPlayer.setUrl(detail.getVideoUrl());
            videoPlayer.setVideoController(videoController);
        }
        // Without a description, the video divider follows the player's visibility. With a
        // description, only the description divider is shown.
        if (detail.getDescription() == null || detail.getDescription().equals("")) {
            translate.setVisibility(View.GONE);
            descriptionTitleLayout.setVisibility(View.GONE);
            if (videoPlayer.getVisibility() == View.GONE) {
                videoDivider.setVisibility(View.GONE);
                descriptionDivider.setVisibility(View.GONE);
            } else {
                videoDivider.setVisibility(View.VISIBLE);
                descriptionDivider.setVisibility(View.VISIBLE);
            }
        } else {
            translate.setVisibility(View.VISIBLE);
            descriptionTitleLayout.setVisibility(View.VISIBLE);
            videoDivider.setVisibility(View.GONE);
            descriptionDivider.setVisibility(View.VISIBLE);
            descriptionText.setText(detail.getDescription());
        }
        targetText.setText(targetDictionary.getTargetName(this, detail.getTargetId()));
        label1Text.setText(partDictionary.getPartName(this, detail.getPartId()));
        label2Text.setText(projectDictionary.getProjectName(this, detail.getProjectId()));
        if (detail.getAudioUrl() == null || detail.getAudioUrl().equals("")) {
            audioTitleLayout.setVisibility(View.GONE);
            audioDivider.setVisibility(View.GONE);
        } else {
            audioTitleLayout.setVisibility(View.VISIBLE);
            audioDivider.setVisibility(View.VISIBLE);
            audioTitleText.setText(detail.getAudioTitle());
            // Reads the duration synchronously from the remote URL to show it next to the audio
            // title.
            loadAudioDuration(detail.getAudioUrl());
        }
        if (detail.getIsCustomize() == 1) {
            // For customized trainings, only the owner and the assigned student see the
            // total-detail entry. For normal trainings this layout's visibility is left as it was.
            boolean visible = detail.getProfileId() == currentUserId || (detail.getStudent() != null && currentUserId == detail.getStudent().getId());
            if (visible) {
                totalLayout.setVisibility(View.VISIBLE);
            } else {
                totalLayout.setVisibility(View.GONE);
            }
        }
        // Action loading depends on `mode`, `cachedGroup` and `hasUpdate`, all of which were
        // decided before this point.
        loadActionTimes(trainItems, mode);
        // Customized trainings hide the social sections. Only normal trainings load the comment
        // count, the talent and fan lists, the used count and the training results.
        if (detail.getIsCustomize() == 1) {
            fanLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            likeDivider.setVisibility(View.GONE);
            fansLayout.setVisibility(View.GONE);
        } else {
            loadCommentCount(trainId);
            initTalentList();
            saveCountText.setText(String.valueOf(detail.getUsed()));
            loadComments(detail.getId(), 0);
        }
    }

    /**
     * 打开用户主页。
     *
     * @param id      用户 id
     * @param talents 达人信息
     */
    private void openTalentProfile(int id, TrainingTalentBean talents) {
        // Builds the badge flags from the tapped entry so the profile page opens with the same
        // certification marks.
        IdentityBean identityBean = new IdentityBean(talents.getIsCertified(), talents.getIsTalent(), talents.getIsPersonalTrainer(), talents.getIsSuperStar());
        UserProfileNavigator.open(TrainDetailActivity.this, String.valueOf(currentUserId), String.valueOf(id), identityBean);
    }


    /**
     * 加载训练成果并控制结果区域的可见性。
     *
     * @param id   训练组 id
     */
    private void loadComments(int id, int page) {
        // Loads one page of training results. The result block and its divider are shown only when
        // at least one result comes back; an empty or null page hides them.
        ApiClient.getInstance().getTrainResults(true, id, page, 0, new ApiClient.ApiListener() {
            @Override
            public void onComplete(ResultBean t, int resultCode, String message) {
                if (resultCode != 0) {
                    return;
                }
                List<MessageInfoBean> beans = (List<MessageInfoBean>) t.getResult();
                if (beans != null && beans.size() > 0) {
                    resultLayout.setVisibility(View.VISIBLE);
                    resultDivider.setVisibility(View.VISIBLE);
                } else {
                    resultLayout.setVisibility(View.GONE);
                    resultDivider.setVisibility(View.GONE);
                }
                // The list is cleared before refilling, so a reload replaces the old results
                // rather than appending to them.
                commentList.clear();
                if (beans != null) {
                    commentList.addAll(beans);
                }
                resultAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取音频时长并展示在界面。
     *
     * @param url 音频地址
     */
    private void loadAudioDuration(String url) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        double duration =player.getDuration();
        // The duration is in milliseconds and is truncated to whole seconds. For example, 65432 ms
        // shows 65''.
        audioCountText.setText(((int)(duration/1000)) + "''");
        player.release();
    }

    /**
     * 根据关注状态更新按钮状态。
     */
    private void refreshFollowState() {
        // Posted with a zero delay, so the labels change on a later pass of the main thread's
        // message loop rather than during the current call. A `followStatus` of 1 with a
        // `fanCount` other than 0 or 1 leaves the button unchanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (followStatus == 0) {
                    followText.setText(getResources().getString(R.string.follow));
                    followLayout.setBackgroundResource(R.mipmap.bt_bg_gray_line);
                    followText.setTextColor(Color.parseColor(""));
                } else if (followStatus == 1) {
                    if (fanCount == 0) {
                        followLayout.setBackgroundResource(R.mipmap.bt_bg_gray);
                        followText.setTextColor(Color.parseColor(""));
                        followText.setText(getResources().getString(R.string.following));
                    } else if (fanCount == 1) {
                        followLayout.setBackgroundResource(R.mipmap.bt_bg_gray);
                        followText.setText(getResources().getString(R.string.friends));
                        followText.setTextColor(Color.parseColor(""));
                    }
                }
            }
        }, 0);
    }

    /**
     * 汇总训练项中的全部动作 id。
     *
     * @param items 训练项集合
     * @return 去重后的动作 id
     */
    private Set<Integer> collectActionIds(List<TrainItemBean> items) {
        // Duplicates collapse in the set. For example, items with action ids 5, 5 and 7 yield two
        // ids.
        Set<Integer> actionIds = new HashSet<>();

        for (TrainItemBean itemBean : items) {
            actionIds.add(itemBean.getActionId());
        }
        return actionIds;
    }

    /**
     * Runs on every `bindGroupDetail` for a normal training, creating a fresh adapter over the
     * same `talents` list and then reloading both lists.
     */
    private void initTalentList() {
        LinearLayoutManager talentLayoutManager = new LinearLayoutManager(this);
        talentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        usingListView.setLayoutManager(talentLayoutManager);
        talentAdapter = new TalentAdapter(this, talents);
        usingListView.setAdapter(talentAdapter);
        talentAdapter.setOnTalentClickListener(new TalentAdapter.OnTalentClickListener() {
            @Override
            public void onTalentClick(int position) {
                // Position 4 and beyond can only be the empty bean that `loadRecentTalents`
                // appends, so it opens the full list (code 3) instead of a profile.
                if (position >= 4) {
                    Intent intent = new Intent(TrainDetailActivity.this, TrainingTalentActivity.class);
                    intent.putExtra("code", 3);
                    intent.putExtra("", trainId);
                    startActivity(intent);
                } else {
                    openTalentProfile(talents.get(position).getId(), talents.get(position));
                }
            }
        });
        loadRecentTalents(trainId);
        loadLikeUsers(trainId);
    }

    /**
     * 初始化动作、达人、评论列表的展示组件。
     */
    private void initRecyclerViews() {
        FullyLinearLayoutManager actionTimeManager = new FullyLinearLayoutManager(this);
        actionTimeManager.setOrientation(FullyLinearLayoutManager.HORIZONTAL);
        actionListView.setLayoutManager(actionTimeManager);
        // This adapter shows `usingTalents`; the list is filled by `loadTalents`, which
        // `updateLikeState` triggers.
        usingAdapter = new TalentAdapter(this, usingTalents);
        actionListView.setAdapter(usingAdapter);
        usingAdapter.setOnTalentClickListener(new TalentAdapter.OnTalentClickListener() {
            @Override
            public void onTalentClick(int position) {
                // Position 4 and beyond is the trailing empty bean that `loadTalents` appends, so
                // it opens the full list (code 2).
                if (position >= 4) {
                    Intent intent = new Intent(TrainDetailActivity.this, TrainingTalentActivity.class);
                    intent.putExtra("code", 2);
                    intent.putExtra("", trainId);
                    startActivity(intent);
                } else {
                    openTalentProfile(usingTalents.get(position).getProfileId(), usingTalents.get(position));
                }
            }
        });
        LinearLayoutManager projectLayoutManager = new LinearLayoutManager(this);
        projectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        projectRecyclerView.setLayoutManager(projectLayoutManager);
        actionAdapter = new ActionTimeAdapter(this, actionTimes);
        projectRecyclerView.setAdapter(actionAdapter);
        // Taps on the action list go through `openActionDetail`, which applies the join and
        // customization gates before opening anything.
        actionAdapter.setOnItemClickListener(position -> {
            openActionDetail(position);
        });
        likeAdapter = new LikeAvatarAdapter(this, likeUsers);
        likeListView.setAdapter(likeAdapter);
        likeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only nine real users are kept, so position 9 is the trailing empty bean and
                // opens the full list (code 4).
                if (position >= 9) {
                    Intent intent = new Intent(TrainDetailActivity.this, TrainingTalentActivity.class);
                    intent.putExtra("code", 4);
                    intent.putExtra("", trainId);
                    startActivity(intent);
                } else {
                    openTalentProfile(likeUsers.get(position).getProfileId(), likeUsers.get(position));
                }
            }
        });
        ScrollGridLayoutManager resultLayoutManager = new ScrollGridLayoutManager(TrainDetailActivity.this, 3);
        // Scrolling is turned off on the result grid so that it lays out inside the page's own
        // scroll view instead of scrolling by itself.
        resultLayoutManager.setScrollEnabled(false);
        resultRecyclerView.setLayoutManager(resultLayoutManager);
        resultRecyclerView.addItemDecoration(new GridSpaceDecoration(3, DensityUtils.dp2px(TrainDetailActivity.this, (float) 6.0), false));
        resultAdapter = new ResultAdapter2(this, commentList);
        resultRecyclerView.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(new ResultAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int view, int itemCode) {
                // A result with an empty multi-video URL opens the plain detail page; any other
                // result opens the video detail page.
                if (commentList.get(view).getMultiVideoUrl().equals("")) {
                    ContentNavigator.getInstance().openDetail(TrainDetailActivity.this, commentList.get(view).getId());
                } else {
                    ContentNavigator.getInstance().openVideoDetail(TrainDetailActivity.this, commentList.get(view).getId(), 2, null, commentList.get(view).getId() + 1);
                }
            }
        });
    }

    /**
     * 打开动作详情页面。
     *
     * @param position 动作下标
     */
    private void openActionDetail(int position) {
        // A customized training lets the owner and the assigned student open any action. Everyone
        // else can open only the first two, positions 0 and 1.
        if (trainGroup.getIsCustomize() == 1) {
            boolean isOwner = trainGroup.getProfileId() == currentUserId || (trainGroup.getStudent() != null && currentUserId == trainGroup.getStudent().getId());
            if (!isOwner && position > 1) {
                ToastUtil.show(getResources().getString(R.string.activity_course_customization35));
                return;
            }
        } else {
            // A normal training with an energy cost must be joined first before any action detail
            // opens.
            if (trainGroup.getEnergyBar() != 0 && collectionId == 0) {
                ToastUtil.show(getResources().getString(R.string.tv_join_train_can_look));
                return;
            }
        }
        Intent intent = new Intent(TrainDetailActivity.this, ActionDetailsActivity.class);
        intent.putExtra("actionId", actionTimes.get(position).getId());
        intent.putExtra("hiddenCode", 3);
        startActivity(intent);
    }

    /**
     * 根据点赞状态刷新图标。
     *
     * @param status 点赞状态（0 未点赞）
     */
    private void updateLikeState(int status) {
        // 0 means not liked; any other like id shows the filled icon.
        if (status == 0) {
            likeButton.setImageResource(R.mipmap.bt_plan_mytrain_like_none);
        } else {
            likeButton.setImageResource(R.mipmap.bt_plan_mytrain_like);
        }
        // Reloading the users list here means every like or unlike also refreshes the avatars in
        // `usingAdapter`.
        loadTalents(trainId);
    }

    /**
     * 加载评论数量并刷新 UI。
     *
     * @param id 训练组 id
     */
    private void loadCommentCount(int id) {
        ApiClient.getInstance().getCommentCount(false, id, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int errorCode, String msg, int i) {
                if (errorCode != 0) {
                    return;
                }
                // The result is expected to be an `Integer` and replaces the count that
                // `bindGroupDetail` set from the group.
                commentsNumber.setText(String.valueOf((Integer) result.getResult()));
            }
        });
    }

    /**
     * 加载达人列表。
     *
     * @param id 训练组 id
     */
    private void loadRecentTalents(int id) {
        ApiClient.getInstance().getTrainTalents(false, id, 0, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int errorCode, String msg, int i) {
                if (errorCode != 0) {
                    return;
                }
                talents.clear();
                List<TrainingTalentBean> beans = (List<TrainingTalentBean>) result.getResult();
                if (beans != null) {
                    // More than four talents keeps the first four and appends an empty bean as the
                    // "more" entry. For example, 7 talents yield 5 entries. Exactly 4 are shown as
                    // they are.
                    if (beans.size() > 4) {
                        for (int i1 = 0; i1 < 4; i1++) {
                            talents.add(beans.get(i1));
                        }
                        talents.add(new TrainingTalentBean());
                    } else {
                        talents.addAll(beans);
                    }
                }
                talentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载粉丝贡献用户列表。
     *
     * @param id 训练组 id
     */
    private void loadLikeUsers(int id) {
        ApiClient.getInstance().getTrainFans(false, id, 0, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int errorCode, String msg, int i) {
                if (errorCode != 0) {
                    return;
                }
                likeUsers.clear();
                List<TrainingTalentBean> beans = (List<TrainingTalentBean>) result.getResult();
                // An empty or null result hides the fan section and its divider.
                if (beans != null && beans.size() > 0) {
                    fansLayout.setVisibility(View.VISIBLE);
                    fansDivider.setVisibility(View.VISIBLE);
                    // Ten or more users keeps nine plus an empty "more" bean. Exactly nine are
                    // shown as they are, with no "more" entry.
                    if (beans.size() >= 10) {
                        for (int i1 = 0; i1 < 9; i1++) {
                            likeUsers.add(beans.get(i1));
                        }
                        likeUsers.add(new TrainingTalentBean());
                    } else {
                        likeUsers.addAll(beans);
                    }
                } else {
                    fansLayout.setVisibility(View.GONE);
                    fansDivider.setVisibility(View.GONE);
                }
                likeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载动作时间信息，支持缓存与远端对比。
     *
     * @param items 训练项列表
     * @param mode  加载模式
     */
    private void loadActionTimes(List<TrainItemBean> items, int mode) {
        // Three paths are possible. First, cached with no update: check the server's action
        // versions, then build from the cache. Second, cached with an update pending: build from
        // the cache without checking. Third, no cache, or `MODE_ALTERNATE`: fetch the actions from
        // the server.
        if (mode == MODE_DEFAULT) {
            if (cachedGroup != null) {
                if (hasUpdate == false) {
                    //没有更新可用本地缓存
                    JSONObject actionIds = buildActionVersionJson();
                    // Asks the server for the current version of each action id, in the same order
                    // as the items, so index `i` of the reply is compared with item `i`.
                    ApiClient.getInstance().getActionVersions(true, actionIds, new ApiClient.ApiCallback() {
                        @Override
                        public void onComplete(ResultBean result, int code, String msg, int t) {
                            if (code != 0) {
                                return;
                            }
                            List<ActionVersionBean> versions = (List<ActionVersionBean>) result.getResult();
                            actionTimes.clear();
                            int length = items.size();
                            for (int i = 0; i < length; i++) {
                                ResUserTrainingActionTimeBean actionTime = TrainCacheUtils.getAction(TrainDetailActivity.this, items.get(i), trainId);
                                // Items with no cached action are skipped, so this list can be
                                // shorter than `trainItems`.
                                if (actionTime != null) {
                                    // Any action whose server version is newer than its cached
                                    // copy flags the whole group as updatable.
                                    if (versions.get(i).getVersion() > actionTime.getVersion()) {
                                        hasUpdate = true;
                                    }
                                    String weight = items.get(i).getWeight();
                                    // Strips trailing non-digit characters to split the number
                                    // from its unit. For example, "20kg" gives value "20" and unit
                                    // "kg", "12.5lb" gives "12.5" and "lb", and "30" gives "30"
                                    // with an empty unit.
                                    String weightValue = weight.replaceAll("\\D+$", "");
                                    String weightType = weight.substring(weightValue.length());
                                    int count = items.get(i).getCount();
                                    String actionTime_Time = items.get(i).getActionTime();
                                    String time = items.get(i).getRestTime();
                                    // The cached action supplies the media and text. The set
                                    // count, weight, rest and action time always come from the
                                    // current item, because the same action can appear with
                                    // different settings.
                                    actionTime.setWeightType(weightType);
                                    actionTime.setWeight(weightValue);
                                    actionTime.setCount(count);
                                    actionTime.setRestTime(time);
                                    actionTime.setActionTime(actionTime_Time);
                                    actionTimes.add(actionTime);
                                }
                            }
                            actionAdapter.notifyDataSetChanged();
                            // Re-evaluated here because the version comparison above may have just
                            // turned `hasUpdate` on.
                            updateUpdateBanner();
                        }
                    });
                } else {
                    // When an update is already known, the cached actions are shown immediately
                    // without asking for versions; the banner stays up until the user reloads.
                    actionTimes.clear();
                    int length = items.size();
                    for (int i = 0; i < length; i++) {
                        TrainItemBean item = items.get(i);
                        ResUserTrainingActionTimeBean actionTime = TrainCacheUtils.getAction(this, item, trainId);
                        String weight = item.getWeight();
                        String weightValue = weight.replaceAll("\\D+$", "");
                        String weightType = weight.substring(weightValue.length());
                        int count = item.getCount();
                        String time = item.getRestTime();
                        String actionTime_Time = item.getActionTime();
                        actionTime.setWeightType(weightType);
                        actionTime.setWeight(weightValue);
                        actionTime.setCount(count);
                        actionTime.setRestTime(time);
                        actionTime.setActionTime(actionTime_Time);
                        actionTimes.add(actionTime);
                    }
                    actionAdapter.notifyDataSetChanged();
                }
            } else {
                loadUserActions(mode);
            }
        } else {
            loadUserActions(mode);
        }
    }

    /**
     * 直接请求动作库并构建 UI 数据。
     *
     * @param mode 加载模式
     */
    private void loadUserActions(int mode) {
        JSONObject json = buildActionLibraryJson();
        ApiClient.getInstance().getTrainingActions(true, json, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int i, String msg, int code) {
                if (i != 0) {
                    return;
                }
                // The response list is read by index alongside `trainItems`. Entry `j` takes its
                // media and metadata from the server and its weight, count and timings from item
                // `j`.
                List<ResUserTrainingActionBean> actionBeans = (List<ResUserTrainingActionBean>) result.getResult();
                actionTimes.clear();
                for (int j = 0; j < actionBeans.size(); j++) {
                    // Records that at least one action is blocked; the join flow later asks the
                    // user to confirm because of it.
                    if (actionBeans.get(j).getIsBlocked() == 1) {
                        hasBlockedAction = true;
                    }
                    String actionWeight = trainItems.get(j).getWeight();
                    String weight = actionWeight.replaceAll("\\D+$", "");
                    String weightType = actionWeight.substring(weight.length());
                    actionTimes.add(new ResUserTrainingActionTimeBean(actionBeans.get(j).getId(), actionBeans.get(j).getProfileId(), actionBeans.get(j).getTitle(),
                            actionBeans.get(j).getImageUrl(), actionBeans.get(j).getVideoUrl(), actionBeans.get(j).getAudioUrl(), actionBeans.get(j).getAudioTitle(),
                            actionBeans.get(j).getDescription(), actionBeans.get(j).getPartId(), actionBeans.get(j).getProjectId(), actionBeans.get(j).getMuscleParts(), actionBeans.get(j).getIsShow(),
                            actionBeans.get(j).getVersion(), actionBeans.get(j).getDate(), actionBeans.get(j).getProcessDate(), actionBeans.get(j).getCompleteCount(), actionBeans.get(j).getPhotoUrl(),
                            actionBeans.get(j).getUsed(), actionBeans.get(j).getIsCertified(), actionBeans.get(j).getNickName(), String.valueOf(trainItems.get(j).getActionTime()),
                            trainItems.get(j).getCount(), weight, weightType, String.valueOf(trainItems.get(j).getRestTime()), 0,
                            actionBeans.get(j).getCollectionId(), actionBeans.get(j).getIsBlocked(), actionBeans.get(j).getIsTalent()));
                }
                actionAdapter.notifyDataSetChanged();
                if (mode == MODE_ALTERNATE) {
                    // Only a reload started from the update banner writes the fresh group and
                    // actions to the cache, which also hides the banner.
                    refreshTrainCache();
                }
            }
        });
    }

    /**
     * 根据缓存标记切换更新提示。
     */
    private void updateUpdateBanner() {
        // Shows or hides the banner from the current flag; it is called both after the group
        // version check and after the action version check.
        if (hasUpdate) {
            updateLayout.setVisibility(View.VISIBLE);
        } else {
            updateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 组装查询动作库的 JSON 参数。
     *
     * @return JSONObject
     */
    private JSONObject buildActionLibraryJson() {
        List<Integer> list = new ArrayList<>();
        // Action ids are listed in item order, keeping duplicates, so the server's reply can be
        // matched with `trainItems` by index.
        for (TrainItemBean itemBean : trainItems) {
            list.add(itemBean.getActionId());
        }
        JSONObject actionList = null;
        try {
            AddActionLibraryBean bean = new AddActionLibraryBean(list);
            String s = new Gson().toJson(bean);
            actionList = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return actionList;
    }

    /**
     * 构建查询动作版本的 JSON。
     *
     * @return JSONObject
     */
    private JSONObject buildActionVersionJson() {
        List<Integer> list = new ArrayList<>();
        // Same id list as above, wrapped in the version-query bean; it keeps item order for the
        // index-based comparison in `loadActionTimes`.
        for (TrainItemBean itemBean : trainItems) {
            list.add(itemBean.getActionId());
        }
        JSONObject actionList = null;
        try {
            AddActionVersionBean bean = new AddActionVersionBean(list);
            String s = new Gson().toJson(bean);
            actionList = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return actionList;
    }

    /**
     * 点赞训练。
     *
     * @param id 训练组 id
     */
    private void likeTrain(int id) {
        JSONObject listId = new JSONObject();
        try {
            listId.put("", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().addLike(true, listId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int resultCode, String msg, int i) {
                if (resultCode != 0) {
                    return;
                }
                UserLikeAddBean bean = (UserLikeAddBean) result.getResult();
                // The new like id comes from the server's response, so the icon reflects whatever
                // id the server returns.
                likeId = bean.getLike();
                updateLikeState(likeId);
            }
        });
    }

    /**
     * 取消点赞。
     *
     * @param id 训练组 id
     */
    private void unlikeTrain(int id) {
        JSONObject listId = new JSONObject();
        try {
            listId.put("", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().removeLike(true, listId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int resultCode, String msg, int i) {
                if (resultCode != 0) {
                    return;
                }
                UserLikeAddBean bean = (UserLikeAddBean) result.getResult();
                // After a successful unlike, the id is reset to 0 without reading the response
                // body.
                likeId = 0;
                updateLikeState(likeId);
            }
        });
    }

    /**
     * 加载点赞用户列表。
     *
     * @param id 训练组 id
     */
    private void loadTalents(int id) {
        ApiClient.getInstance().getTrainUsers(false, id, 0, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int resultCode, String msg, int i) {
                if (resultCode != 0) {
                    return;
                }
                usingTalents.clear();
                // A null result leaves the list empty; more than four users keeps four plus an
                // empty "more" bean, as in the other lists.
                if (result.getResult() != null) {
                    List<TrainingTalentBean> beans = (List<TrainingTalentBean>) result.getResult();
                    if (beans.size() > 4) {
                        for (int i1 = 0; i1 < 4; i1++) {
                            usingTalents.add(beans.get(i1));
                        }
                        usingTalents.add(new TrainingTalentBean());
                    } else {
                        usingTalents.addAll(beans);
                    }
                }
                usingAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_error_back:
                onBackPressed();
                break;
            case R.id.iv_comment:
                Intent intent = new Intent(TrainDetailActivity.this, TrainCommentsActivity.class);
                intent.putExtra("trainId", trainId);
                // Request code 300 is matched in `onActivityResult`, where result 301 carries the
                // updated comment count.
                startActivityForResult(intent, 300);
                break;
            case R.id.iv_difficult_question:
                showHelpSheet();
                break;
            case R.id.iv_download:
                if (trainGroup.getIsBlocked() == 1) {
                    ToastUtil.show(getResources().getString(R.string.tv_action_is_bannd_notcan_train));
                } else {
                    // Start type 1 downloads the videos only; `onDownloadFinished` then shows a
                    // message instead of opening the training.
                    downloadTrainVideos(1);
                }
                break;
            case R.id.iv_like:
                // The like id doubles as the state: 0 sends a like and anything else sends an
                // unlike.
                if (likeId == 0) likeTrain(trainId);
                else unlikeTrain(trainId);
                break;
            case R.id.iv_more:
                showMoreMenu();
                break;
            case R.id.iv_share:
                if (trainGroup.getIsBlocked() == 1) {
                    ToastUtil.show(getResources().getString(R.string.tv_action_is_bannd_notcan_train));
                } else {
                    showShareMenu(shareButton);
                }
                break;
            case R.id.iv_train_update_close:
                updateLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_audio_title:
                try {
                    // Starts playback while `audioPlaying` is true and stops it while it is false;
                    // the start and stop methods flip that flag.
                    if (audioPlaying) {
                        toggleAudioPlayback();
                    } else {
                        stopAudioPlayback();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_energy_bar:
            case R.id.tv_join_train:
                // If any action is blocked, the user must confirm in a dialog before the login and
                // energy checks run.
                if (hasBlockedAction) {
                    new DialogBuilder().setMessage(getResources().getString(R.string.train_locked_action))
                            .setNegativeText(getResources().getString(R.string.give_up))
                            .setPositiveText(getResources().getString(R.string.tv_continue))
                            .setOnButtonClickListener(position -> onLockedActionConfirmed(position)).with(TrainDetailActivity.this).show();
                } else {
                    checkEnergyBeforeJoin();
                }

                break;
            case R.id.ll_total:
                // The total-detail screen is gated like the action details: a training with an
                // energy cost must be joined first.
                if (trainGroup.getEnergyBar() != 0 && collectionId == 0) {
                    ToastUtil.show(getResources().getString(R.string.tv_join_train_can_look));
                } else {
                    Intent totalIntent = new Intent(TrainDetailActivity.this, TotalTrainDetailActivity.class);
                    // The parsed items are passed through the intent as a `Serializable` list.
                    totalIntent.putExtra("trainItemBeans", (Serializable) trainItems);
                    startActivity(totalIntent);
                }
                break;
            case R.id.rl_isfollowback:
                JSONObject followUser = new JSONObject();
                try {
                    followUser.put("TargetId", ownerProfileId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sends a follow when the current status is 0 and an unfollow when it is 1. Any
                // other status sends nothing.
                if (followStatus == 0) {
                    changeFollow(followUser, 0);
                } else if (followStatus == 1) {
                    changeFollow(followUser, 1);
                }
                break;
            case R.id.rl_train_result:
                Intent resultIntent = new Intent(TrainDetailActivity.this, TrainResultActivity.class);
                resultIntent.putExtra("groupId", trainGroup.getId());
                startActivity(resultIntent);
                break;
            case R.id.sdv_headIcon:
                openUserProfile();
                break;
            case R.id.tv_start_train:
                if (trainGroup.getIsBlocked() == 1) {
                    ToastUtil.show(getResources().getString(R.string.tv_action_is_bannd_notcan_train));
                } else {
                    // Start is disabled until the download chain ends or fails, so repeated taps
                    // cannot start several chains.
                    startTrain.setClickable(false);
                    downloadTrainVideos(0);
                }
                break;
            case R.id.tv_to_customize:
                IdentityBean identityBean = new IdentityBean(trainGroup.getIsCertified(), trainGroup.getIsTalent(), trainGroup.getIsPersonalTrainer(), trainGroup.getIsSuperStar());
                UserProfileNavigator.open(TrainDetailActivity.this, "", String.valueOf(trainGroup.getProfileId()), identityBean);
                break;
            case R.id.tv_train_update:
                // Reloads from the server while ignoring the cache; the actions are refetched and
                // then saved over the cache.
                loadTrainData(MODE_ALTERNATE);
                break;
            case R.id.tv_translation:
                // The button's current label is passed in because the translation toggle uses that
                // label as its state.
                toggleTranslation(translate.getText().toString());
                break;
            default:
                break;
        }
    }

    private void onLockedActionConfirmed(int index) {
        // Only button index 1 continues into the login and energy checks; any other index closes
        // without joining.
        if (index == 1) {
            checkEnergyBeforeJoin();
        }
    }

    private void showHelpSheet() {
        ActionSheetDialog3 actionSheet = new ActionSheetDialog3(TrainDetailActivity.this, R.style.ActionSheetDialogStyle);
        actionSheet.setListener(new ActionSheetDialog3.ActionSheetListener() {
            @Override
            public void onClose() {
                actionSheet.dismiss();
            }
        });
        actionSheet.show();
    }

    /**
     * 下载训练所需的所有视频。
     *
     * @param startType 触发类型（下载或开始训练）
     */
    private void downloadTrainVideos(final int startType) {
        List<DownLoadVideoBean> videos = new ArrayList<>();
        for (ResUserTrainingActionTimeBean actionBean : actionTimes) {
            // The local file name is the last path segment of the URL. For example,
            // ".../media/clip.mp4" becomes "clip.mp4", and the chain checks for that file in the
            // cache directory.
            String[] videoUrls = actionBean.getVideoUrl().split("/");
            String videoName = videoUrls[videoUrls.length - 1];
            if (actionBean.getIsBlocked() == 0) {
                videos.add(new DownLoadVideoBean(videoName, actionBean.getVideoUrl()));
            }
        }
        // If every action is blocked, nothing is downloaded, start is re-enabled and the blocked
        // message is shown.
        if (videos.size() > 0) {
            downloadVideoAt(0, videos, startType);
        } else {
            startTrain.setClickable(true);
            ToastUtil.show(getResources().getString(R.string.tv_action_is_bannd_notcan_train));
        }
    }

    /**
     * 打开训练创建者的个人主页。
     */
    private void openUserProfile() {
        // Reads the current user id again from storage instead of using `currentUserId`, and opens
        // the group creator's profile.
        int userId = new LocalDataStore(TrainDetailActivity.this, "").getInt("");
        int myUserId = trainGroup.getProfileId();
        IdentityBean identityBean = new IdentityBean(trainGroup.getIsCertified(), trainGroup.getIsTalent(), trainGroup.getIsPersonalTrainer(), trainGroup.getIsSuperStar());
        UserProfileNavigator.open(TrainDetailActivity.this, String.valueOf(userId), String.valueOf(myUserId), identityBean);
    }

    /**
     * 展示分享菜单。
     *
     * @param view 锚点
     */
    private void showShareMenu(View view) {
        LocalDataStore myLocalData = new LocalDataStore(this, "");
        // The stored language code is read at share time; when it is missing, an empty code is put
        // into the share URL.
        if (myLocalData.getString("LanguageCode") == null) {
            languageCode = "";
        } else {
            languageCode = myLocalData.getString("LanguageCode").toString();
        }
        // Also refreshes the distribution badge. The returned flag decides whether sharing goes
        // through a reseller link and poster (true) or a plain web share (false).
        boolean canDis = updateDistributionVisibility();
        SharePopupWindow sharePopup = new SharePopupWindow(this, view, canDis);
        sharePopup.setListener(new SharePopupWindow.SharePopupListener() {
            @Override
            public void onShare(ShareType type) {
                // Quick repeated taps are ignored, so one tap triggers only one share.
                if (FastClickUtils.isNotFastClick() == true) {
                    if (canDis == true) {
                        loadShareUrl(type);
                    } else {
                        shareTrainToPlatform(languageCode, type);
                    }
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 获取分享链接所需的参数。
     *
     * @param shareType 分享类型
     */
    private void loadShareUrl(ShareType shareType) {
        ApiClient.getInstance().getResellerId(false, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int errorCode, String msg, int i) {
                // The reseller code is taken from the result without checking the error code, then
                // placed into the share link.
                resellerCode = (String) result.getResult();
                shareTrainLink(languageCode, shareType);
            }
        });
    }

    /**
     * 组装链接并执行分享。
     *
     * @param language  语言代码
     * @param shareType 分享类型
     */
    private void shareTrainLink(String language, ShareType shareType) {
        // The link carries the group id, the language and the reseller code, and the same URL is
        // encoded into the poster's QR code.
        String url = HttpConfig.BASE_URL + "/Social/Training/Group?Id=" + trainGroup.getId() + "&Language=" + language + "&ResellerId=" + resellerCode;
        Log.i(LOG_TAG, "shareDistributionUrl: " + url);
        if (shareType == ShareType.COPY_LINK) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("text", url));
            ToastUtil.show(getResources().getString(R.string.has_copy));
        } else if (shareType == ShareType.DOWNLOAD_POSTERS) {
            final View view = buildPosterView(url);
            // The poster is added to the container first. The 500 ms delay gives it time to be
            // measured and drawn before it is captured.
            new Handler().postDelayed(() -> {
                sharePosterView(view);
            }, 500);
        } else {
            final View view = buildPosterView(url);
            new Handler().postDelayed(() -> {
                shareViewToPlatform(view, shareType);
            }, 500);
        }
    }

    /**
     * 将海报视图转换为 Bitmap 并保存。
     *
     * @param view 海报视图
     */
    private void sharePosterView(View view) {
        Bitmap bitmap = ViewShotUtil.capture(view);
        // The container is emptied right after capture so that posters do not pile up across
        // shares.
        shareContainer.removeAllViews();
        saveBitmapToGallery(bitmap);
    }

    /**
     * 直接通过第三方平台分享海报。
     *
     * @param view      海报视图
     * @param shareType 分享类型
     */
    private void shareViewToPlatform(View view, ShareType shareType) {
        Bitmap bitmap = ViewShotUtil.capture(view);
        shareContainer.removeAllViews();
        ShareManager.getInstance().shareImage(TrainDetailActivity.this, bitmap, shareType, 0);
    }

    //将图片保存到相册
    public void saveBitmapToGallery(Bitmap bitmap) {
        // A null capture returns before touching storage, so no file and no message are produced.
        if (bitmap == null) {
            return;
        }
        //文件夹
        File appDir = new File(Environment.getExternalStorageDirectory(), "Again");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        //文件名
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // Each save gets a new name from the current time in milliseconds. On any write failure
        // the method returns early without the success message.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            //压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //通知系统图库更新（不执行此操作则不显示保存的图片）
        try {
            // Asks the media scanner to index the new file; any failure here is swallowed and the
            // success message is still shown.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
        } catch (Exception e) {
        }
        Toast.makeText(this, getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * 生成训练分享海报视图。
     *
     * @param url 分享链接
     * @return 海报视图
     */
    private View buildPosterView(String url) {
        // Encodes the share URL as an 800×800 black-on-white QR code.
        Bitmap logoBitmap = QrCodeUtils.createQrCode(url, 800, 800, "UTF-8", "", "1", Color.BLACK, Color.WHITE);
        View posterView = LayoutInflater.from(this).inflate(R.layout.view_poster_distribution_share, null);
        SimpleDraweeView headerImage = posterView.findViewById(R.id.sdv_share_header);
        SimpleDraweeView coverImage = posterView.findViewById(R.id.sdv_share_cover);
        TextView nickNameText = posterView.findViewById(R.id.tv_share_nickname);
        TextView titleText = posterView.findViewById(R.id.tv_share_title);
        CustomFontTextView trainTimeText = posterView.findViewById(R.id.cftv_share_time);
        CustomFontTextView trainGroupText = posterView.findViewById(R.id.cftv_share_group);
        CustomFontTextView trainActionText = posterView.findViewById(R.id.cftv_share_action);
        ImageView qrCodeImage = posterView.findViewById(R.id.iv_qcode);
        ImageLoader2.load(headerImage, avatarUrl);
        ImageLoader2.load(coverImage, trainGroup.getImageUrl());
        //设置昵称显示
        nickNameText.setText(nickName);
        //设置训练标题
        titleText.setText(trainGroup.getTitle());
        //设置训练总时长显示
        trainTimeText.setText(this.trainTimeText.getText().toString());
        //设置训练组数显示
        trainGroupText.setText(this.trainGroupText.getText().toString());
        //设置训练动作数量显示
        trainActionText.setText(this.trainActionText.getText().toString());
        //设置二维码图片
        qrCodeImage.setImageBitmap(logoBitmap);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        posterView.setLayoutParams(params);
        // The poster must be attached to the on-screen container to be laid out and drawn before
        // `ViewShotUtil` captures it.
        shareContainer.addView(posterView);
        return posterView;
    }

    /**
     * 分享训练信息到各大平台。
     *
     * @param language  语言代码
     * @param shareType 分享类型
     */
    private void shareTrainToPlatform(String language, ShareType shareType) {
        // The owner shares with fixed default titles; other users' shares embed the training title
        // in the text. Weibo shares are sent without an image URL in both branches.
        if (trainGroup.getProfileId() == currentUserId) {
            switch (shareType) {
                case WEIXIN_CIRCLE:
                case QQZONE:
                    String title = getResources().getString(R.string.tv_share_train_title_default);
                    ShareManager.getInstance().shareWeb(TrainDetailActivity.this, HttpConfig.BASE_URL + "/Social/Training/Group?Id=" + trainGroup.getId() + "&Language=" + language, title, trainGroup.getImageUrl(), "", shareType);
                    break;
                case WEIBO:
                    String title_weibo = getResources().getString(R.string.tv_share_train_title_weibo);
                    ShareManager.getInstance().shareWeb(TrainDetailActivity.this, HttpConfig.BASE_URL + "/Social/Training/Group?Id=" + trainGroup.getId() + "&Language=" + language, title_weibo, "", "", shareType);
                    break;
                default:
                    String title_default = getResources().getString(R.string.tv_share_train_title_default);
                    String description = getResources().getString(R.string.tv_share_train_description_default);
                    ShareManager.getInstance().shareWeb(TrainDetailActivity.this, HttpConfig.BASE_URL + "/Social/Training/Group?Id=" + trainGroup.getId() + "&Language=" + language, title_default, trainGroup.getImageUrl(), description, shareType);
                    break;
            }
        } else {
            switch (shareType) {
                case WEIXIN_CIRCLE:
                case QQZONE:
                    String tarinTitle = String.format(Locale.CHINA, getResources().getString(R.string.tv_share_train_ta_title_qqzone), trainGroup.getTitle());
                    ShareManager.getInstance().shareWeb(TrainDetailActivity.this, HttpConfig.BASE_URL + "/Social/Training/Group?Id=" + trainGroup.getId() + "&Language=" + language, tarinTitle, trainGroup.getImageUrl(), "", shareType);
                    break;
                case WEIBO:
                    String tarinTitle2 = String.format(Locale.CHINA, getResources().getString(R.string.tv_share_train_ta_title_weibo), trainGroup.getTitle());
                    ShareManager.getInstance().shareWeb(TrainDetailActivity.this, HttpConfig.BASE_URL + "/Social/Training/Group?Id=" + trainGroup.getId() + "&Language=" + language, tarinTitle2, "", "", shareType);
                    break;
                default:
                    String title_default = getResources().getString(R.string.tv_share_train_ta_title_default) + "" + trainGroup.getTitle();
                    String description = getResources().getString(R.string.tv_share_train_description_default);
                    ShareManager.getInstance().shareWeb(TrainDetailActivity.this, HttpConfig.BASE_URL + "/Social/Training/Group?Id=" + trainGroup.getId() + "&Language=" + language, title_default, trainGroup.getImageUrl(), description, shareType);
                    break;
            }
        }
    }



    /**
     * 加入训练前检查能量。
     */
    private void checkEnergyBeforeJoin() {
        LoginChecker.check(TrainDetailActivity.this, 1, new LoginChecker.ConfirmCallback() {
            @Override
            public void onConfirmed() {
                // After the login check passes, a training with an energy cost goes through the
                // energy dialog; a free training is joined directly.
                if (trainGroup.getEnergyBar() != 0) {
                    showEnergyDialog();
                } else {
                    List<Integer> listIds = new ArrayList<>();
                    listIds.add(trainGroup.getId());
                    joinTrainLibrary(listIds);
                }
            }
        });
    }

    /**
     * 展示能量确认弹窗。
     */
    private void showEnergyDialog() {
        // The user's energy is read once when the dialog is created, and that same value is
        // compared with the cost on confirm.
        int userEnergy = new LocalDataStore(TrainDetailActivity.this, "").getInt("EnergyBar");
        energyDialog = new EnergyPopup(TrainDetailActivity.this, joinTrain, userEnergy, trainGroup.getEnergyBar());
        energyDialog.setListener(new EnergyPopup.EnergyPopupListener() {
            @Override
            public void onCloseClick() {
                showLeaveConfirm();
            }

            @Override
            public void onConfirm() {
                energyDialog.close();
                // Too little energy opens the recharge screen with the current balance instead of
                // joining. For example, a balance of 10 against a cost of 20 goes to recharge.
                if (userEnergy < trainGroup.getEnergyBar()) {
                    //能量不足，跳转充值界面
                    Intent intent = new Intent(TrainDetailActivity.this, RechargeActivity.class);
                    intent.putExtra("energyBar", userEnergy);
                    startActivity(intent);
                } else {
                    List<Integer> listIds = new ArrayList<>();
                    listIds.add(trainGroup.getId());
                    joinTrainLibrary(listIds);
                }

            }
        });
    }

    /**
     * 确认离开本页前的处理。
     */
    private void showLeaveConfirm() {
        ActionSheetDialog2 actionSheetDialog2 = new ActionSheetDialog2(TrainDetailActivity.this, R.style.ActionSheetDialogStyle);
        actionSheetDialog2.setTexts(getResources().getString(R.string.tv_really_want_to_leave), getResources().getString(R.string.edit_brithday_cancel),
                getResources().getString(R.string.activity_bodyrecord_delete_cancle));
        actionSheetDialog2.setSubtitle("");
        actionSheetDialog2.setListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onConfirm() {
                // Confirming the leave sheet closes the energy dialog as well, if one was shown.
                if (energyDialog != null)
                    energyDialog.close();
                actionSheetDialog2.dismiss();
            }

            @Override
            public void onCancel() {
                actionSheetDialog2.dismiss();
            }
        });
        actionSheetDialog2.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Audio never outlives the visible page; stopping it also flips `audioPlaying` back.
        if (audioPlayer != null) stopAudioPlayback();
    }

    /**
     * 开始播放音频，并暂停正在播放的视频。
     *
     * @throws IOException 音频播放异常
     */
    private void toggleAudioPlayback() throws IOException {
        // Creates and starts a player only if none exists, and flips the flag once per creation.
        // It never stops playback; stopping happens in `stopAudioPlayback`.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this);
            audioPlayer.setPlayerListener(this);
            audioPlayer.initPlayer();
            audioPlayer.setOptions();
            audioPlayer.setDataSource(trainGroup.getAudioUrl(), null);
            audioPlayer.prepareAsync();
            audioPlayer.start();
            ImageLoader2.loadAnimated(voiceButton, "res:///2131231104");
            audioPlaying = !audioPlaying;
        }
        // Audio and video are not meant to play together, so a playing video is paused when audio
        // starts.
        if (videoPlayer != null && videoPlayer.isPlaying()) videoPlayer.pause();
    }

    /**
     * 停止音频播放。
     */
    private void stopAudioPlayback() {
        // Releases the player, restores the idle icon and flips the flag back. It does nothing
        // when no player exists, so the flag stays paired with the player's lifetime.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
            Uri uri = Uri.parse("res:///2131558538");
            voiceButton.setImageURI(uri);
            audioPlaying = !audioPlaying;
        }
    }

    /**
     * 递归下载视频并在完成后执行后续逻辑。
     *
     * @param index     当前下载下标
     * @param videos    视频列表
     * @param startType 开始类型
     */
    private void downloadVideoAt(final int index, final List<DownLoadVideoBean> videos, final int startType) {
        // The chain ends once the index passes the last video. The start type travels in the
        // message so the handler can choose between download-only and starting the training.
        if (index == videos.size()) {
            Message msg = new Message();
            msg.obj = startType;
            if (uiHandler != null)
                uiHandler.sendMessage(msg);
            return;
        }
        tempFile = new File(CachePaths.getVideoDir(TrainDetailActivity.this), videos.get(index).getName() + "");
        // Videos already in the cache directory are skipped without any network call; each missing
        // one is counted and then downloaded.
        if (!tempFile.exists()) {
            failedDownloads++;
            // Views are updated through `runOnUiThread` from inside the chain and its download
            // callbacks, which are not assumed to run on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadNumberText.setText(String.valueOf(index + 1));
                    progressBar.setProgress(0);
                    downloadLayout.setVisibility(View.VISIBLE);
                }
            });
            DownloadManager.getInstance().download(tempFile, videos.get(index).getPath(), new DownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(final int code, final long size, final long total) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText(formatSize(size) + "/" + formatSize(total));
                            // The percentage is downloaded bytes over total bytes. For example, 5
                            // MB of 20 MB sets the bar to 25.
                            progressBar.setProgress((int) (size / (float) total * 100));
                        }
                    });
                }

                @Override
                public void onSuccess(String msg) {
                    // Moves on to the next video only after this one succeeds, so the videos
                    // download one at a time in list order.
                    downloadVideoAt(index + 1, videos, startType);
                }

                @Override
                public void onFailure(final String msg) {
                    // A failure ends the chain: no completion message is sent, the progress block
                    // is hidden and start is re-enabled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadLayout.setVisibility(View.GONE);
                            startTrain.setClickable(true);
                            ToastUtil.show(msg);
                        }
                    });
                }
            });
        } else {
            downloadVideoAt(index + 1, videos, startType);
        }
    }

    /**
     * 将字节转换为可读的大小字符串。
     *
     * @param size 字节数
     * @return 字符串表示
     */
    private String formatSize(long size) {
        // Sizes of 1048576 bytes or more are converted to megabytes as a float before formatting.
        // Sizes of 1024 or more are shown as whole kilobytes, for example 5000 gives 4. Smaller
        // sizes are shown as raw bytes.
        if (size >= 1024 * 1024) {
            return String.format(Locale.CHINA, "", size / (float) 1048576) + "";
        } else if (size >= 1024) {
            return (int) (size / 1024) + "";
        } else {
            return size + "";
        }
    }

    /**
     * 下载完成回调，处理缓存与跳转等操作。
     *
     * @param action 操作类型
     */
    private void onDownloadFinished(int action) {
        downloadLayout.setVisibility(View.GONE);
        startTrain.setClickable(true);
        // A group that was never cached is saved once its videos are on the device.
        if (cachedGroup == null)
            refreshTrainCache();
        if (action == 1) {
            // For a download-only run the offline message appears only when every video was
            // already cached; otherwise the counter is simply reset.
            if (failedDownloads > 0) {
                failedDownloads = 0;
            } else
                ToastUtil.show(getResources().getString(R.string.activity_download_offline));
        } else {
            failedDownloads = 0;
            unblockedActions.clear();
            // Only unblocked actions go to the training screen, in their displayed order.
            for (ResUserTrainingActionTimeBean actionTime : actionTimes) {
                if (actionTime.getIsBlocked() == 0) {
                    unblockedActions.add(actionTime);
                }
            }
            if (trainGroup.getIsBlocked() == 1) {
                ToastUtil.show(getResources().getString(R.string.tv_action_is_bannd_notcan_train));
            } else {
                Intent StartTraining = new Intent(TrainDetailActivity.this, StartTrainActivity.class);
                StartTraining.putExtra("method", 0);
                StartTraining.putExtra("TrainGroup", trainGroup);
                StartTraining.putExtra("PlanId", planId);
                StartTraining.putExtra("ActionList", (Serializable) unblockedActions);
                startActivity(StartTraining);
            }
        }
    }

    /**
     * 更新训练缓存数据到本地。
     */
    private void refreshTrainCache() {
        // Saves the group and the current action list together, so the next default load compares
        // against both of them.
        TrainCacheUtils.saveTrain(TrainDetailActivity.this, trainGroup);
        TrainCacheUtils.saveActions(TrainDetailActivity.this, actionTimes, trainId);
        //更新缓存时取消更新视图
        if (updateLayout.getVisibility() == View.VISIBLE) {
            ToastUtil.show(getResources().getString(R.string.tv_update_finish));
            updateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据模式更新工具栏按钮可见性。
     */
    private void updateToolbarButtons() {
        // Share starts out visible only for groups with an `isShow` value of 1; the switch below
        // can hide it again.
        boolean isShow = trainGroup.getIsShow() == 1;
        shareButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        menuItems.clear();
        switch (hiddenCode) {
            case 0:
            case 3:
            case 9:
            case 10:
            case 11:
                if (isOwner) {
                    if (trainGroup.getIsCustomize() == 1) {
                        if (trainGroup.getIsBlocked() == 1) {
                            shareButton.setVisibility(View.GONE);
                            moreButton.setVisibility(View.GONE);
                        } else {
                            // For an owner's customized, unblocked group that has been used more
                            // than once, the more button is hidden; otherwise the owner gets menu
                            // code 3.
                            if (trainGroup.getUsed() > 1) {
                                moreButton.setVisibility(View.GONE);
                            } else {
                                menuItems.add(3);
                            }
                        }
                    } else {
                        menuItems.add(3);
                    }
                } else {
                    menuItems.add(2);
                    menuItems.add(4);
                }
                // Every branch except `default` ends by re-evaluating the distribution badge,
                // because that badge depends on the share and more buttons' final visibility.
                updateDistributionVisibility();
                break;
            case 1:
            case 6:
            case 7:
            case 8:
                if (isOwner) {
                    moreButton.setVisibility(View.GONE);
                } else {
                    menuItems.add(2);
                    menuItems.add(4);
                }
                updateDistributionVisibility();
                break;
            case 2:
            case 4:
                updateDistributionVisibility();
                break;
            case 5:
                ((View) downloadButton.getParent()).setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                startTrain.setVisibility(View.GONE);
                updateDistributionVisibility();
                break;
            case 12:
                if (isOwner) {
                    if (isShow) {
                        if (trainGroup.getIsCustomize() == 1 && trainGroup.getIsBlocked() == 1) {
                            ((View) downloadButton.getParent()).setVisibility(View.GONE);
                            startTrain.setVisibility(View.GONE);
                            shareButton.setVisibility(View.GONE);
                            moreButton.setVisibility(View.GONE);
                        } else {
                            if (trainGroup.getIsCustomize() == 1) {
                                ((View) downloadButton.getParent()).setVisibility(View.GONE);
                                startTrain.setVisibility(View.GONE);
                                shareButton.setVisibility(View.VISIBLE);
                                moreButton.setVisibility(View.GONE);
                            } else {
                                ((View) downloadButton.getParent()).setVisibility(View.VISIBLE);
                                startTrain.setVisibility(View.VISIBLE);
                                shareButton.setVisibility(View.VISIBLE);
                                moreButton.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        ((View) downloadButton.getParent()).setVisibility(View.GONE);
                        shareButton.setVisibility(View.GONE);
                        moreButton.setVisibility(View.GONE);
                        startTrain.setVisibility(View.GONE);
                    }
                } else {
                    menuItems.add(2);
                    menuItems.add(4);
                }
                updateDistributionVisibility();
                break;
            case 13:
                if (isOwner) {
                    if (isShow) {
                        shareButton.setVisibility(View.VISIBLE);
                    } else {
                        shareButton.setVisibility(View.GONE);
                    }
                    moreButton.setVisibility(View.GONE);
                } else {
                    menuItems.add(2);
                    menuItems.add(4);
                }
                updateDistributionVisibility();
                break;
            case 14:
                startTrain.setVisibility(View.GONE);
                ((View) downloadButton.getParent()).setVisibility(View.GONE);
                if (trainGroup.getIsBlocked() == 1) {
                    shareButton.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    moreButton.setVisibility(View.VISIBLE);
                    menuItems.add(3);
                } else {
                    if (trainGroup.getUsed() > 1) {
                        shareButton.setVisibility(View.VISIBLE);
                        moreButton.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        studentLayout.setVisibility(View.VISIBLE);
                        int studentAvatarSize = getResources().getDimensionPixelOffset(R.dimen.dp_35);
                        // The student is read here only in the branch where the group has been
                        // used more than once.
                        String studentAvatarUrl = trainGroup.getStudent().getPhotoUrl() + HttpConfig.imageSize(studentAvatarSize, studentAvatarSize);
                        ImageLoader2.load(studentAvatar, studentAvatarUrl);
                        studentNameText.setText(trainGroup.getStudent().getNickName());
                    } else {
                        shareButton.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        moreButton.setVisibility(View.VISIBLE);
                        menuItems.add(3);
                    }
                }
                updateDistributionVisibility();
                break;
            case 15:
                if (isOwner) {
                    menuItems.add(3);
                } else {
                    menuItems.add(2);
                    menuItems.add(4);
                }
                updateDistributionVisibility();
                break;
            default:
                break;
        }
    }


    /**
     * 是否有达人分销权限。
     *
     * @return bool
     */
    private boolean updateDistributionVisibility() {
        // The badge shows only while share is visible and the group's distribution value is
        // positive. With the more button hidden, the badge's end margin is set to 0, which pulls
        // it toward the edge.
        if (shareButton.getVisibility() == View.VISIBLE && trainGroup.getDistribution() > 0) {
            //获取背景对齐参数
            if (moreButton.getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) distributionLayout.getLayoutParams();
                backgroundParams.setMarginEnd(0);
            }
            distributionLayout.setVisibility(View.VISIBLE);
            distributionText.setText(String.valueOf(trainGroup.getDistribution()));
            return true;
        } else {
            distributionLayout.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 展示更多操作菜单。
     */
    private void showMoreMenu() {
        ActionMenuPopup2 popup = new ActionMenuPopup2(this, moreButton, menuItems, collectionId, bookmarkId);
        popup.setListener(new ActionMenuPopup2.ActionMenuListener() {
            @Override
            public void onBookmark() {
                // Bookmarks when `bookmarkId` is 0 and removes the bookmark otherwise.
                if (bookmarkId == 0) {
                    collectTrain();
                } else
                    uncollectTrain();
            }

            @Override
            public void onEdit() {
                Intent intent = new Intent(TrainDetailActivity.this, CreateTrainingActivity.class);
                intent.putExtra("resUserTrainingGroupBean", trainGroup);
                // Request code 200 is matched in `onActivityResult`; result 201 carries the
                // possibly new training id.
                startActivityForResult(intent, 200);
            }

            @Override
            public void onReport() {
                reportTrain();
            }

            @Override
            public void onDelete() {
            }

            @Override
            public void onShare() {

            }
        });
    }

    /**
     * 点击翻译按钮时切换翻译内容。
     *
     * @param translateText 当前按钮文本
     */
    private void toggleTranslation(String translateText) {
        // The button label is the state. "Translate" switches the label to "translating" and sends
        // the request. "Original" restores the stored description. While the label is
        // "translating", taps match neither branch and do nothing.
        if (translateText.equals(getResources().getString(R.string.translate))) {
            translate.setText(getResources().getString(R.string.translating));
            translate.setTextColor(Color.parseColor(""));

            String requestLanguage;
            String desLanguage = Locale.getDefault().getLanguage();
            if (desLanguage.contains("")) {
                requestLanguage = "";
            } else {
                if (Locale.getDefault().getLanguage().contains("")) {
                    requestLanguage = "";
                } else {
                    requestLanguage = "";
                }
            }
            try {
                JSONObject translateObj = new JSONObject();
                // The request names the group as the target together with the chosen language
                // code.
                translateObj.put("TargetId", trainGroup.getId());
                translateObj.put("LanguageCode", requestLanguage);
                requestTranslation(translateObj);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (translateText.equals(getResources().getString(R.string.original))) {
            descriptionText.setText(trainGroup.getDescription());
            translate.setText(getResources().getString(R.string.translate));
            translate.setTextColor(Color.parseColor(""));
        }
    }

    /**
     * 请求后台翻译服务并更新文案。
     *
     * @param translateObj 翻译参数
     */
    private void requestTranslation(JSONObject translateObj) {
        ApiClient.getInstance().translate(true, translateObj, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int i, String msg, int code) {
                if (i != 0) {
                    return;
                }
                TranslateBean translateBean = (TranslateBean) result.getResult();
                // Only a non-null body replaces the description and sets the label to "original";
                // otherwise the label stays at "translating".
                if (translateBean.getBody() != null) {
                    descriptionText.setText(translateBean.getBody());
                    translate.setText(getResources().getString(R.string.original));
                    translate.setTextColor(Color.parseColor(""));
                }
            }
        });
    }

    /**
     * 关注或取消关注用户。
     *
     * @param targetJson 请求参数
     * @param status     当前状态
     */
    private void changeFollow(JSONObject targetJson, int status) {
        switch (status) {
            case 0:
                ApiClient.getInstance().follow(true, targetJson, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg, int t) {
                        if (code == 0) {
                            followStatus = 1;
                            refreshFollowState();
                        }
                    }
                });
                break;
            case 1:
                ApiClient.getInstance().unfollow(true, targetJson, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg, int t) {
                        if (code == 0) {
                            // Unfollowing also drops the local following record before the button
                            // switches back to "follow".
                            FollowHelper.removeFollowing(TrainDetailActivity.this, ownerProfileId);
                            followStatus = 0;
                            refreshFollowState();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 举报训练。
     */
    private void reportTrain() {
        ReportPopup popup = new ReportPopup(this, moreButton);
        popup.setListener(new ReportPopup.ReportPopupListener() {
            @Override
            public void onReport(int reportTypeCode) {
                JSONObject json = new JSONObject();
                try {
                    // `ContentType` 2 marks the reported content as a training group, identified
                    // by its id.
                    json.put("Type", reportTypeCode);
                    json.put("ContentId", trainGroup.getId());
                    json.put("ContentType", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.getInstance().report(true, json, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean result, int errorCode, String msg, int i) {
                        if (errorCode != 0) {
                            return;
                        }
                        Toast.makeText(TrainDetailActivity.this, getResources().getString(R.string.report_success), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 收藏训练。
     */
    private void collectTrain() {
        ApiClient.getInstance().addBookmark(true, trainId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int errorCode, String msg, int i) {
                if (errorCode == 0) {
                    // The bookmark state is set locally on success, on both the field and the
                    // group, so the next menu shows the right action.
                    bookmarkId = 1;
                    trainGroup.setBookMarkId(1);
                    Toast.makeText(TrainDetailActivity.this, getResources().getString(R.string.tv_collection_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TrainDetailActivity.this, getResources().getString(R.string.tv_collection_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 取消收藏训练。
     */
    private void uncollectTrain() {
        ApiClient.getInstance().removeBookmark(true, trainId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int errorCode, String msg, int i) {
                if (errorCode == 0) {
                    bookmarkId = 0;
                    trainGroup.setBookMarkId(0);
                    Toast.makeText(TrainDetailActivity.this, getResources().getString(R.string.tv_cancel_collection_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TrainDetailActivity.this, getResources().getString(R.string.tv_cancel_collection_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 加入训练库。
     *
     * @param listIds 训练组 id 列表
     */
    private void joinTrainLibrary(List<Integer> listIds) {
        JSONObject json = null;
        try {
            AddTrainLibraryBean bean;
            // A reseller id passed in the intent is attached to the join request; without one,
            // only the ids are sent.
            if (resellerId == null) {
                bean = new AddTrainLibraryBean(listIds);
            } else {
                bean = new AddTrainLibraryBean(listIds, resellerId);
            }
            String s = new Gson().toJson(bean);
            json = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().addTrainLibrary(true, json, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int resultCode, String msg, int i) {
                if (resultCode == 0) {
                    if (trainGroup.getEnergyBar() > 0) {
                        LocalDataStore store = new LocalDataStore(TrainDetailActivity.this, "");
                        // Deducts the cost from the locally stored balance. For example, 50 stored
                        // with a cost of 20 leaves 30, which the next energy dialog reads.
                        store.save("EnergyBar", String.valueOf(store.getInt("EnergyBar") - trainGroup.getEnergyBar()), "", "1");
                    }
                    // When opened from the import flow, the joined group goes back to the caller
                    // with result 1001 and the page closes.
                    if (importSource == 1000) {
                        Intent data = new Intent();
                        data.putExtra("resUserTrainingGroupBean", trainGroup);
                        setResult(1001, data);
                        finish();
                    } else {
                        trainGroup.setCollectionId(1);
                        collectionId = 1;
                        // Otherwise the page stays, marks the group as joined and refreshes the
                        // buttons and actions, which unlocks start, download and the action
                        // details.
                        updateActionButtons();
                        actionAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 201) {
            resultChanged = true;
            // After an edit, the page switches to the id returned by the editor and reloads it;
            // `resultChanged` makes the back press report the change.
            trainId = data.getIntExtra("trainId", 0);
            loadTrainData(MODE_DEFAULT);
        }
        if (requestCode == 300 && resultCode == 301) {
            int number = data.getIntExtra("commentsCount", 0);
            commentsNumber.setText(String.valueOf(number));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers that the video was playing so `onResume` can restart it; any audio is stopped
        // outright.
        if (videoPlayer.isPlaying()) {
            resumeVideo = true;
            videoPlayer.pause();
        }
        if (audioPlayer != null) stopAudioPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!videoPlayer.isPlaying() && resumeVideo) {
            resumeVideo = false;
            videoPlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handler under its own lock; the download chain checks for null before
        // sending, so a late completion does nothing.
        synchronized (uiHandler) {
            uiHandler = null;
        }
        // The video player is released when the page is destroyed.
        videoPlayer.release();
    }

    /**
     * Delivers the end of the download chain on the main thread. The weak reference lets a pending
     * message find no page if the activity has been collected.
     */
    public class ActivityHandler extends Handler {
        WeakReference<TrainDetailActivity> activityWeakReference;

        public ActivityHandler(TrainDetailActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TrainDetailActivity activity = activityWeakReference.get();
            if (activity != null) {
                // `obj` holds the boxed start type from `downloadVideoAt`: 0 starts the training
                // and 1 is download only.
                int startType = (int) msg.obj;
                onDownloadFinished(startType);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If the video player reports that it handled the back press, the page stays. Otherwise,
        // an edited group is returned with result 401 before closing.
        if (!videoPlayer.onBackPressed()) {
            if (resultChanged) {
                Intent intent = new Intent();
                intent.putExtra("resUserTrainingGroupBean", trainGroup);
                setResult(401, intent);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompletion() {
        // When the audio track ends, the player is released and the icon and flag are reset, so
        // the next tap starts playback again.
        stopAudioPlayback();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onBufferingUpdate(int speed, int percent) {

    }

    @Override
    public void onVideoSizeChanged(int rotation, int scaleType) {

    }
}
