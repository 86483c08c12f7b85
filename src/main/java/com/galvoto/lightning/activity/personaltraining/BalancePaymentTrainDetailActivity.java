/*
 * Shows a coach-made custom training group for one order, with that order's payment state, and
 * lets the user pay the balance, send a reminder, claim back the deposit, appeal, follow the
 * author, play the group's audio and video, and translate its description. onCreate reads the
 * order and its three state codes from the intent, binds views, draws the payment panel with
 * updateStateView and then requests the group. The group response drives fillData, which requests
 * the audio length and the per-action list in turn. Remind, claim-back and follow replies change
 * shared fields and then redraw their own section. A 201 result from a child screen reloads the
 * group, and the back press then returns 401 with it.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.ActionDetailsActivity;
import com.galvoto.lightning.activity.train.CreateTrainingActivity;
import com.galvoto.lightning.activity.train.TotalTrainDetailActivity;
import com.galvoto.lightning.adapter.train.ActionTimeAdapter;
import com.galvoto.lightning.adapter.train.DifficultyAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.bean.DateAndTimeBean;
import com.galvoto.lightning.bean.IdentityBean;
import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.bean.ResNoti;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog3;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.mychange.net.NetApi;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.mychange.pay.PaymentFlow;
import com.galvoto.lightning.model.DifficultyBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TranslateBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionTimeBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.model.train.TrainItemBean;
import com.galvoto.lightning.popupwindow.ActionMenuPopup2;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DateParser;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.FollowHelper;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.ItemSpaceDecoration;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.utils.UserProfileNavigator;
import com.galvoto.lightning.videoplayer.StandardVideoController;
import com.galvoto.lightning.videoplayer.listener.VideoPlayerListener;
import com.galvoto.lightning.videoplayer.player.AudioPlayer;
import com.galvoto.lightning.videoplayer.player.BaseIjkVideoView;
import com.galvoto.lightning.videoplayer.player.IjkVideoView;
import com.galvoto.lightning.videoplayer.player.PlayerConfig;
import com.galvoto.lightning.view.ExpandableTextView;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待付尾款的训练组计划
 */
public class BalancePaymentTrainDetailActivity extends BaseActivity implements View.OnClickListener, VideoPlayerListener {


    /**
     * 返回
     */
    private ImageView backButton;
    /**
     * 计划名称
     */
    private TextView trainTitleText;
    /**
     * 训练数据
     */
    private LinearLayout trainDataLayout;
    /**
     * 封面图
     */
    private SimpleDraweeView coverImage;
    /**
     * 做动作-时间
     */
    private CustomFontTextView trainTimeText;
    /**
     * 做动作-组数
     */
    private CustomFontTextView trainGroupText;
    /**
     * 做动作-动作
     */
    private CustomFontTextView trainActionText;
    /**
     * 用户头像
     */
    private SimpleDraweeView headIcon;
    /**
     * 认证标识
     */
    private CertificationMarkView certificationMark;
    /**
     * 用户昵称
     */
    private TextView nickNameText;
    /**
     * 时间
     */
    private TextView timeText;
    /**
     * 日期
     */
    private TextView dateText;
    /**
     * 关注背景
     */
    private RelativeLayout followBackLayout;
    /**
     * 关注
     */
    private TextView followText;
    /**
     * 视频
     */
    private IjkVideoView videoPlayer;
    /**
     * 控制器
     */
    private StandardVideoController videoController;
    /**
     * 练习的难度
     */
    private TextView difficultyText;
    /**
     * 难度说明
     */
    private ImageView difficultyImage;
    /**
     * 难度
     */
    private RecyclerView levelRecycler;
    /**
     * 难度等级
     */
    private TextView levelText;
    /**
     * 翻译
     */
    private TextView translationText;
    /**
     * 描述
     */
    private ExpandableTextView descriptionText;
    /**
     * 描述标题栏
     */
    private RelativeLayout descriptionTitleLayout;

    /**
     * 视频线条
     */
    private View videoLine;
    /**
     * 描述线条
     */
    private View descriptionLine;

    /**
     * 目的
     */
    private TextView targetButton;
    /**
     * 部位
     */
    private TextView label1Text;
    /**
     * 项目
     */
    private TextView label2Text;

    /**
     * 音频标题
     */
    private TextView audioTitleText;
    /**
     * 音频时间
     */
    private TextView audioCountText;
    /**
     * 音频线条
     */
    private View audioLine;

    /**
     * 音频标题栏
     */
    private LinearLayout audioTitleLayout;
    /**
     * 训练
     */
    private RecyclerView projectRecycler;
    /**
     * 总训练
     */
    private LinearLayout totalLayout;
    /**
     * 音频图标
     */
    private SimpleDraweeView voiceImage;
    /**
     * 适配器
     */
    private ActionTimeAdapter actionAdapter;
    /**
     * 动作时间集合
     */
    private List<ResUserTrainingActionTimeBean> actionTimes = new ArrayList<>();
    /**
     * 难度适配器
     */
    private DifficultyAdapter levelAdapter;
    /**
     * 难度集合
     */
    private List<DifficultyBean> difficultyList = new ArrayList<>();
    /**
     * 音频播放
     */
    private AudioPlayer audioPlayer;



    /**
     * 动作头部 训练组
     * */
    private ResUserTrainingGroupBean trainGroup;
    /**
     * 训练id
     */
    private int trainId;

    /**
     * 标题
     * */
    private TextView titleText;
    /**
     * 更多
     * */
    private ImageView moreButton;
    /**
     * 定制对象辅助
     * */
    private ResCustomize resCustomize;
    /**
     * 定制状态
     * */
    private int stateCode;
    /**
     * 支付状态
     * */
    private int payStateCode;
    /**
     * 失败标识
     * */
    private int failStateCode;

    /**
     * 预付款
     * */
    private TextView prepaidText;
    /**
     * 支付尾款
     * */
    private TextView balancePaymentText;
    /**
     * 预付款文字
     * */
    private TextView prepaidLabel;
    /**
     * 尾款余款文字
     * */
    private TextView balanceLabel;
    /**
     * 当前状态按钮
     * */
    private TextView stateButton;
    /**
     * 失败原因
     * */
    private TextView failureWhyText;
    /**
     * 申诉
     * */
    private TextView appealText;

    /**
     * 音频是否在播放 true=stop
     */
    private boolean audioPlaying = true;

    private int collectionId; //收藏
    private int bookMarkId; //书签

    /**
     * The viewer's own profile id, read from local storage in bindViews and compared with the
     * group's profileId to decide whether the viewer is the author.
     */
    private int selfProfileId;
    /**
     * Profile id of the group's author; becomes the TargetId of follow and unfollow requests.
     */
    private int targetProfileId;
    /**
     * Whether the author follows the viewer, copied from the group's fan value; refreshFollowState
     * only acts on 0 or 1.
     */
    private int fanCount;
    /**
     * Whether the viewer follows the author (0 or 1); it picks follow or unfollow on click and is
     * rewritten after either request succeeds.
     */
    private int followCount;
    private static final int FOLLOW_ACTION = 0;   //关注
    private static final int UNFOLLOW_ACTION = 1; //取消关注

    /**
     * Each of these three stores turns one id of the group (target, part or project) into a
     * display name in fillData.
     */
    private LocalDataStore targetHelper;
    private LocalDataStore partHelper;
    private LocalDataStore projectHelper;


    /**
     * Menu codes handed to ActionMenuPopup2; buildMenuItems clears and rebuilds the list after
     * every group load.
     */
    private List<Integer> menuItems = new ArrayList<>();
    /**
     * Items parsed from the group's items JSON; loadActionTimes pairs item i with the i-th action
     * the server returns, so their order matters.
     */
    private List<TrainItemBean> trainItems;

    /**
     * The call order matters: the intent extras must be read before updateStateView uses stateCode
     * and resCustomize, views must be bound before listeners and adapters touch them, and the
     * adapters must exist before the group response reaches fillData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_payment_train_detail);

        readIntentExtras();
        bindViews();
        updateStateView();
        bindListeners();
        setupRecyclers();
        loadTrainDetail();
    }


    private void readIntentExtras() {
        // A missing trainId falls back to 0.
        trainId = getIntent().getIntExtra("trainId", 0);
        resCustomize = (ResCustomize) getIntent().getSerializableExtra("ResCustomize");
        // These defaults (1000, 1002, 1005) make an intent without state extras take the first
        // branch of updateStateView.
        stateCode = getIntent().getIntExtra("state", 1000);
        payStateCode = getIntent().getIntExtra("payState", 1002);
        failStateCode = getIntent().getIntExtra("fail_state", 1005);
    }

    private void bindViews() {

        // Only this store's integer is read, to get the viewer's own profile id.
        LocalDataStore selfIdStore = new LocalDataStore(this, "");
        selfProfileId = selfIdStore.getInt("");
        targetHelper = new LocalDataStore(this, "");
        partHelper = new LocalDataStore(this, "");
        projectHelper = new LocalDataStore(this, "");

        backButton = (ImageView) findViewById(R.id.iv_back);
        trainTitleText = (TextView) findViewById(R.id.tv_train_title);

        trainDataLayout = (LinearLayout) findViewById(R.id.ll_train_data);

        coverImage = (SimpleDraweeView) findViewById(R.id.sdv_cover);

        // These three counters are looked up inside trainDataLayout, so that layout has to be
        // found first.
        trainTimeText = trainDataLayout.findViewById(R.id.cftv_train_time);
        trainGroupText = trainDataLayout.findViewById(R.id.cftv_train_group);
        trainActionText = trainDataLayout.findViewById(R.id.cftv_train_action);

        headIcon = (SimpleDraweeView) findViewById(R.id.sdv_headIcon);
        certificationMark = (CertificationMarkView) findViewById(R.id.cmv_mark);
        nickNameText = (TextView) findViewById(R.id.tv_nickName);
        timeText = (TextView) findViewById(R.id.tv_time);
        dateText = (TextView) findViewById(R.id.tv_date);
        followBackLayout = (RelativeLayout) findViewById(R.id.rl_isfollowback);
        followText = (TextView) findViewById(R.id.tv_isfollow);

        videoPlayer = (IjkVideoView) findViewById(R.id.video_player);


        // The controller is built in code rather than taken from the layout; fillData attaches it
        // to the player only when the group has a video.
        videoController = new StandardVideoController(this);
        difficultyText = (TextView) findViewById(R.id.tv_difficulty);
        difficultyImage = (ImageView) findViewById(R.id.iv_difficult_question);
        levelRecycler = (RecyclerView) findViewById(R.id.rv_level);
        levelText = (TextView) findViewById(R.id.tv_level);
        translationText = (TextView) findViewById(R.id.tv_translation);
        descriptionText = (ExpandableTextView) findViewById(R.id.tv_train_main_text);
        descriptionTitleLayout = (RelativeLayout) findViewById(R.id.rl_description_title);


        videoLine = findViewById(R.id.view_line_video);
        descriptionLine = findViewById(R.id.view_train_main_text_line);

        targetButton = (TextView) findViewById(R.id.btn_train_target);
        label1Text = (TextView) findViewById(R.id.btn_train_label1);
        label2Text = (TextView) findViewById(R.id.btn_train_label2);

        audioTitleText = (TextView) findViewById(R.id.tv_train_audio_title);
        audioCountText = (TextView) findViewById(R.id.tv_train_audio_count);
        audioLine = findViewById(R.id.view_audio_line);

        audioTitleLayout = (LinearLayout) findViewById(R.id.ll_audio_title);
        projectRecycler = (RecyclerView) findViewById(R.id.rv_train_project);
        totalLayout = (LinearLayout) findViewById(R.id.ll_total);
        voiceImage = (SimpleDraweeView) findViewById(R.id.sdv_voice);



        titleText = (TextView) findViewById(R.id.tv_title);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        prepaidText = (TextView) findViewById(R.id.tv_prepaid);
        balancePaymentText = (TextView) findViewById(R.id.tv_balance_payment);
        prepaidLabel = (TextView) findViewById(R.id.tv_prepaid_text);
        balanceLabel = (TextView) findViewById(R.id.tv_balance_payment_text);
        stateButton = (TextView) findViewById(R.id.tv_state);
        failureWhyText = (TextView) findViewById(R.id.tv_failure_why);
        appealText = (TextView) findViewById(R.id.tv_appeal);
    }

    /**
     * Both adapters wrap the same list objects that later code clears and refills in place, so
     * notifyDataSetChanged is enough to show new data; assigning new lists to those fields would
     * leave the adapters holding the old ones.
     */
    private void setupRecyclers() {
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        projectRecycler.setLayoutManager(llManager);
        actionAdapter = new ActionTimeAdapter(this, actionTimes);
        projectRecycler.setAdapter(actionAdapter);
        actionAdapter.setOnItemClickListener(
                pos -> BalancePaymentTrainDetailActivity.this.openActionDetail(pos));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        levelRecycler.setLayoutManager(manager);
        // Leaves an 18dp gap between the difficulty markers.
        levelRecycler.addItemDecoration(new ItemSpaceDecoration(DensityUtils.dp2px(this, 18.0F)));
        levelAdapter = new DifficultyAdapter(this, difficultyList, 1);
        levelRecycler.setAdapter(levelAdapter);

    }


    /**
     * Opens one action's detail screen, but first applies the viewing rules. In a customized
     * group, anyone other than the author may open only positions 0 and 1: tapping position 2
     * shows a toast and returns. In any other group, a free group (energy bar 0) opens directly,
     * while a paid one needs a non-zero collectionId, meaning the user has joined it.
     */
    private void openActionDetail(int pos) {
        if (trainGroup.getIsCustomize() == 1) {
            boolean isSelf = trainGroup.getProfileId() == selfProfileId;

            if (!isSelf && pos > 1) {
                ToastUtil.show(getResources().getString(R.string.activity_course_customization34));
                //是学员，前两个动作之后的动作不可见
                return;
            }
        } else {
            if (trainGroup.getEnergyBar() == 0) {
                //免费做
            } else {
                if (collectionId == 0) {
                    //未加入，不可查看
                    ToastUtil.show(getResources().getString(R.string.tv_join_train_can_look));
                    return;
                } else {
                    //可以做
                }
            }
        }

        Intent intent = new Intent(this, ActionDetailsActivity.class);
        // Passes the id of the tapped action; actionTimes is filled by loadActionTimes in the same
        // order the adapter shows.
        intent.putExtra("actionId", actionTimes.get(pos).getId());
        intent.putExtra("hiddenCode", 3);
        startActivity(intent);

    }

    /**
     * Fetches this group alone: trainId is wrapped in a one-element list, serialized by Gson
     * through AddActionLibraryBean and parsed back into the JSONObject the client takes. If
     * parsing fails, object stays null and is passed on as it is.
     */
    private void loadTrainDetail() {
        List<Integer> groupIDs = new ArrayList<>();
        groupIDs.add(trainId);
        JSONObject object = null;
        try {
            AddActionLibraryBean libraryBean = new AddActionLibraryBean(groupIDs);
            String json = new Gson().toJson(libraryBean);
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().requestTrainingGroups(true, object, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int retCode, String msg, int flowNum) {
                // Only return code 0 is handled. The first group in the result is taken, then
                // fillData runs before buildMenuItems.
                if (retCode == 0) {
                    List<ResUserTrainingGroupBean> data = (List<ResUserTrainingGroupBean>) resultBean.getResult();
                    BalancePaymentTrainDetailActivity.this.trainGroup = data.get(0);
                    fillData();
                    buildMenuItems();
                }
            }
        });


    }

    /**
     * Copies the loaded group into every section of the page and records its collection and
     * bookmark ids, which control access checks and the popup menu. trainItems is parsed here
     * before the counters and loadActionTimes use it.
     */
    private void fillData() {
        //收藏ID
        collectionId = trainGroup.getCollectionId();
        //书签ID
        bookMarkId = trainGroup.getBookMarkId();

        ImageLoader2.load(coverImage, trainGroup.getImageUrl());

        // The level is zero-based: level 2 adds markers "1", "2" and "3" and shows "3" as the
        // level text.
        int level = trainGroup.getLevel();
        difficultyList.clear();
        //显示难度等级
        for (int i = 0; i <= level; i++) {
            difficultyList.add(new DifficultyBean((i + 1) + "", true));
        }
        levelAdapter.notifyDataSetChanged();
        levelText.setText((level + 1) + "");

        trainTitleText.setText(trainGroup.getTitle());
        //所有训练 items
        trainItems = new Gson().fromJson(trainGroup.getItems(), new TypeToken<List<TrainItemBean>>() {
        }.getType());

        //所有动作
        Set actionIdSet = collectActionIds(trainItems);


        trainTimeText.setText(TimeFormatter.formatDuration(trainGroup.getTrainingTime()));
        // Total sets are the group's count times the item count: a count of 3 with 4 items shows
        // 12.
        trainGroupText.setText(String.valueOf(trainGroup.getCount() * trainItems.size()));
        trainActionText.setText(String.valueOf(actionIdSet.size()));

        //用户头像
        int dp37 = DensityUtils.dp2px(this, 37.0F);
        // The avatar is requested at a square 37dp size through the image size suffix.
        ImageLoader2.load(headIcon, trainGroup.getPhotoUrl() + HttpConfig.imageSizeSuffix(dp37, dp37));
        //身份信息
        certificationMark.setBadge(trainGroup.getIsCertified(), trainGroup.getIsTalent(),
                trainGroup.getIsPersonalTrainer(), trainGroup.getIsSuperStar());
        nickNameText.setText(trainGroup.getNickName());
        // Only the author sees the follow button hidden here; translationText is set again by the
        // description block below.
        if (trainGroup.getProfileId() == selfProfileId) {
            //自己 不可翻译
            followBackLayout.setVisibility(View.GONE);
            translationText.setVisibility(View.GONE);
        } else {
            //不是自己 可翻译
            translationText.setVisibility(View.VISIBLE);
        }

        //关注粉丝状态
        targetProfileId = trainGroup.getProfileId();
        fanCount = trainGroup.getFan();
        followCount = trainGroup.getFollow();
        refreshFollowState();

        //时间日期
        DateAndTimeBean dateAndTimeBean = DateParser.parse(trainGroup.getDate());
        dateText.setText(dateAndTimeBean.getYear() + "/"
                + dateAndTimeBean.getMonth() + "/"
                + dateAndTimeBean.getDay());

        timeText.setText(dateAndTimeBean.getHour() + ":"
                + dateAndTimeBean.getMinutes());

        //视频
        if (trainGroup.getVideoUrl() != null && !trainGroup.getVideoUrl().equals("")) {
            videoPlayer.setVisibility(View.VISIBLE);
            PlayerConfig playerConfig =
                    new PlayerConfig.PlayerConfigBuilder()
                            .build();
            videoPlayer.setPlayerConfig(playerConfig);
            ImageLoader2.load(videoController.getThumb(), trainGroup.getVideoImageUrl());
            videoPlayer.setScreenScale(IjkVideoView.SCREEN_SCALE_CENTER_CROP);
            videoPlayer.setUrl(trainGroup.getVideoUrl());
            videoPlayer.setVideoController(videoController);
        } else {
            videoPlayer.setVisibility(View.GONE);
        }


        //描述
        if (trainGroup.getDescription() == null || trainGroup.getDescription().equals("")) {
            translationText.setVisibility(View.GONE);

            descriptionTitleLayout.setVisibility(View.GONE);
            if (videoPlayer.getVisibility() == View.GONE) {
                videoLine.setVisibility(View.GONE);
                descriptionLine.setVisibility(View.GONE);
            } else {
                videoLine.setVisibility(View.VISIBLE);
                descriptionLine.setVisibility(View.VISIBLE);
            }

        } else {
            translationText.setVisibility(View.VISIBLE);

            descriptionTitleLayout.setVisibility(View.VISIBLE);
            videoLine.setVisibility(View.GONE);
            descriptionLine.setVisibility(View.VISIBLE);

            descriptionText.setText(trainGroup.getDescription());

        }


        //目的/部位/项目
        targetButton.setText(targetHelper.getTargetName(this, trainGroup.getTargetId()));
        label1Text.setText(partHelper.getPartName(this, trainGroup.getPartId()));
        label2Text.setText(projectHelper.getProjectName(this, trainGroup.getProjectId()));


        //总训练
        if (trainGroup.getIsCustomize() == 1) {
            boolean isSelf = trainGroup.getProfileId() == selfProfileId;
            if (isSelf) {
                //自己
                totalLayout.setVisibility(View.VISIBLE);
            } else {
                //别人
                totalLayout.setVisibility(View.GONE);
            }

        }


        //音频显示
        if (trainGroup.getAudioUrl() == null || trainGroup.getAudioUrl().equals("")) {
            //没有音频
            audioTitleLayout.setVisibility(View.GONE);
            audioLine.setVisibility(View.GONE);

        } else {
            //有音频
            audioTitleLayout.setVisibility(View.VISIBLE);
            audioLine.setVisibility(View.VISIBLE);

            audioTitleText.setText(trainGroup.getAudioTitle());
            loadAudioDuration(trainGroup.getAudioUrl());
        }


        // Runs last because its request is built from trainItems, parsed above.
        loadActionTimes(trainItems);

    }

    /**
     * Gathers the action ids of all items into a raw Set, so repeated ids count once.
     */
    private Set collectActionIds(List<TrainItemBean> trainItems) {
        Set actionIdSet = new HashSet();
        for (TrainItemBean trainItemBean : trainItems) {
            int actionId = trainItemBean.getActionId();
            actionIdSet.add(actionId);
        }
        return actionIdSet;
    }

    /**
     * Redraws the follow button from followCount and fanCount through a Handler with zero delay,
     * so the change runs on a later pass of the calling thread's looper. followCount 0 shows the
     * follow label. followCount 1 shows the following label when fanCount is 0 and the friends
     * label when it is 1. Any other pair leaves the button as it was.
     */
    private void refreshFollowState() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (followCount == 0) {
                    //没有关注，显示‘关注’
                    followText.setText(getResources().getString(R.string.follow));
                    followBackLayout.setBackgroundResource(R.mipmap.bt_bg_gray_line);
                    followText.setTextColor(Color.parseColor(""));
                } else if (followCount == 1) {
                    //已关注 互相关注视为“朋友”
                    if (fanCount == 0) {
                        followBackLayout.setBackgroundResource(R.mipmap.bt_bg_gray);
                        followText.setTextColor(Color.parseColor(""));
                        followText.setText(getResources().getString(R.string.following));
                    } else if (fanCount == 1) {
                        followBackLayout.setBackgroundResource(R.mipmap.bt_bg_gray);
                        followText.setText(getResources().getString(R.string.friends));
                        followText.setTextColor(Color.parseColor(""));
                    }
                }
            }
        }, 0);


    }

    /**
     * Uses a separate, throwaway MediaPlayer only to learn the audio length. The player is
     * released in onPrepared, in onError, or at once if setting the source or preparing throws, so
     * each path frees it once.
     */
    private void loadAudioDuration(String url) {
        final MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                double duration = player.getDuration();
                // Milliseconds become whole seconds with a double-quote mark: 95300 ms shows as
                // 95''.
                audioCountText.setText((int) (duration / 1000) + "''");
                player.release();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                player.release();
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
    }

    /**
     * Rebuilds actionTimes from the server's actions, pairing action i with train item i to add
     * that item's time, count, weight and rest. The weight string is split into number and unit:
     * the regex strips only a trailing run of non-digits, so "20kg" gives "20" and "kg", "12.5lb"
     * gives "12.5" and "lb", and "20" gives "20" and an empty unit.
     */
    private void loadActionTimes(List<TrainItemBean> trainItemBeans) {

        JSONObject object = buildActionParams();
        ApiClient.getInstance().requestTrainingActions(true, object, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int retCode, String msg, int flowNum) {
                if (retCode == 0) {
                    List<ResUserTrainingActionBean> data = (List<ResUserTrainingActionBean>) resultBean.getResult();

                    // Cleared before the refill so that a reload after a 201 result does not add
                    // the actions twice.
                    BalancePaymentTrainDetailActivity.this.actionTimes.clear();

                    for (int i = 0; i < data.size(); i++) {
                        String weightJ = trainItemBeans.get(i).getWeight();
                        String weightString = weightJ.replaceAll("\\D+$", "");
                        String weightUnit = weightJ.substring(weightString.length());

                        BalancePaymentTrainDetailActivity.this.actionTimes.add(new ResUserTrainingActionTimeBean(
                                data.get(i).getId(),
                                data.get(i).getProfileId(),
                                data.get(i).getTitle(),
                                data.get(i).getImageUrl(),
                                data.get(i).getVideoUrl(),
                                data.get(i).getAudioUrl(),
                                data.get(i).getAudioTitle(),
                                data.get(i).getDescription(),
                                data.get(i).getPartId(),
                                data.get(i).getProjectId(),
                                data.get(i).getMuscleParts(),
                                data.get(i).getIsShow(),
                                data.get(i).getVersion(),
                                data.get(i).getDate(),
                                data.get(i).getProcessDate(),
                                data.get(i).getCompleteCount(),
                                data.get(i).getPhotoUrl(),
                                data.get(i).getUsed(),
                                data.get(i).getIsCertified(),
                                data.get(i).getNickName(),
                                String.valueOf(trainItemBeans.get(i).getActionTime()),
                                trainItemBeans.get(i).getCount(),
                                weightString,
                                weightUnit,
                                String.valueOf(trainItemBeans.get(i).getRestTime()),
                                0,
                                data.get(i).getCollectionId(),
                                data.get(i).getIsBlocked(),
                                data.get(i).getIsTalent()));
                    }
                    // Tells the horizontal action list that its shared list changed.
                    actionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds the action request from the action ids of trainItems, in item order and keeping
     * repeats, serialized the same way as the group request. It reads the trainItems field, so
     * fillData must have set it first.
     */
    private JSONObject buildActionParams() {
        List<Integer> groupIDs = new ArrayList<>();
        for (TrainItemBean trainItemBean : trainItems) {
            groupIDs.add(trainItemBean.getActionId());
        }

        JSONObject object = null;

        try {
            AddActionLibraryBean libraryBean = new AddActionLibraryBean(groupIDs);
            String json = new Gson().toJson(libraryBean);

            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * 更新状态展示
     */
    private void updateStateView() {

        // State 1000 with pay state 1002 shows the deposit and the balance still due: a cost of
        // 300 with a deposit of 100 shows 100 and 200.
        if (stateCode == 1000 && payStateCode == 1002) {
            appealText.setVisibility(View.GONE);
            ((View) moreButton.getParent()).setVisibility(View.VISIBLE);

            failureWhyText.setVisibility(View.GONE);

            titleText.setText(getResources().getString(
                    R.string.activity_student_apply_record_type_pay_left_wait));
            prepaidLabel.setText(getResources().getString(R.string.pay_ready));
            balanceLabel.setText(getResources().getString(R.string.left_money));
            prepaidText.setText(String.valueOf(resCustomize.Deposit));
            balancePaymentText.setText(
                    String.valueOf(resCustomize.Cost - resCustomize.Deposit));

            // A parsed Reminded time still in the future means a reminder is active, so the button
            // is hidden and a toast is shown. This also happens on the redraw after a successful
            // reminder, because that reply stores the new time in Reminded.
            Date date = DateUtils.toDate(resCustomize.Reminded);

            if (date != null && date.after(new Date())) {
                //已提醒过，禁用
                ToastUtil.show(getResources().getString(R.string.tv_have_to_remind));
                stateButton.setVisibility(View.GONE);
            } else {
                stateButton.setVisibility(View.VISIBLE);
                stateButton.setBackgroundResource(R.drawable.radius_3_12bcb0);
                stateButton.setText(getResources().getString(R.string.activity_remind_student1));
            }

            // The listener is set even when the button is hidden, so it is ready if a later redraw
            // shows the button again.
            stateButton.setOnClickListener((view) -> remindCoach(view));

        } else if (stateCode == 1001 && payStateCode == 1002) {
            // State 1001 with pay state 1002 shows the total price and the balance, with a pay
            // button that is greyed out while the order is being edited.
            appealText.setVisibility(View.VISIBLE);
            ((View) moreButton.getParent()).setVisibility(View.GONE);

            failureWhyText.setVisibility(View.GONE);

            stateButton.setVisibility(View.VISIBLE);

            titleText.setText(getResources().getString(
                    R.string.activity_student_apply_record_type_pay_left_wait));
            prepaidLabel.setText(getResources().getString(R.string.total_price));
            balanceLabel.setText(getResources().getString(R.string.left_money));
            prepaidText.setText(String.valueOf(resCustomize.Cost));
            balancePaymentText.setText(
                    String.valueOf(resCustomize.Cost - resCustomize.Deposit));


            if (resCustomize.IsEditing == 0) {
                stateButton.setBackgroundResource(R.drawable.radius_3_242424);
            } else {
                stateButton.setBackgroundResource(R.drawable.radius_3_dcdcdc);
            }

            // White text when IsEditing is 0 and grey otherwise, matching the background chosen
            // above.
            stateButton.setTextColor(getResources()
                    .getColor(resCustomize.IsEditing == 0
                            ? R.color.white : R.color.color_b3b3b3));
            stateButton.setText(getResources().getString(R.string.pay));

            stateButton.setOnClickListener((view) -> {
                // Clicks are ignored while IsEditing is 1; otherwise this single order is paid as
                // a one-item list.
                if (resCustomize.IsEditing == 1) {
                    //正在编辑中
                    return;
                }


                List<ResCustomize> selectedList = new ArrayList<>();

                selectedList.add(resCustomize);

                payCustomize(selectedList);
            });

        } else if (stateCode == 1000
                && payStateCode == 1003
                && failStateCode == 1005) {
            // State 1000 with pay state 1003 and failure state 1005 is the expired case, with a
            // claim-back button.
            appealText.setVisibility(View.VISIBLE);
            ((View) moreButton.getParent()).setVisibility(View.GONE);

            failureWhyText.setVisibility(View.GONE);
            stateButton.setVisibility(View.VISIBLE);


            titleText.setText(getResources().getString(
                    R.string.activity_student_apply_record_type_pay_expire));
            prepaidLabel.setText(getResources().getString(R.string.pay_ready));
            balanceLabel.setText(getResources().getString(R.string.left_money));
            prepaidText.setText(String.valueOf(resCustomize.Deposit));
            balancePaymentText.setText(
                    String.valueOf(resCustomize.Cost - resCustomize.Deposit));

            // FailType 2 shows the greyed finished label. retrieveCoach ignores clicks in that
            // case, and a successful claim-back sets FailType to 2, so the next redraw lands here.
            if (resCustomize.FailType == 2) {
                stateButton.setText(getResources()
                        .getString(R.string.activity_coach_apply_record_over_get_handsel));
                stateButton.setTextColor(getResources().getColor(R.color.color_b3b3b3));
                stateButton.setBackgroundResource(R.drawable.radius_3_dcdcdc);
            } else {
                stateButton.setText(getResources()
                        .getString(R.string.activity_coach_apply_record_get_handsel));
                stateButton.setTextColor(getResources().getColor(R.color.white));
                stateButton.setBackgroundResource(R.drawable.radius_3_242424);
            }

            stateButton.setOnClickListener(v -> retrieveCoach(v));

        } else if (stateCode == 1001
                && payStateCode == 1003
                && failStateCode == 1005) {
            // The same expired combination under state 1001 has no action button and shows a fixed
            // failure reason instead.
            appealText.setVisibility(View.VISIBLE);
            ((View) moreButton.getParent()).setVisibility(View.GONE);

            failureWhyText.setVisibility(View.VISIBLE);

            stateButton.setVisibility(View.GONE);

            titleText.setText(getResources().getString(
                    R.string.activity_student_apply_record_type_pay_expire));

            prepaidLabel.setText(getResources().getString(R.string.pay_ready));
            balanceLabel.setText(getResources().getString(R.string.left_money));
            prepaidText.setText(String.valueOf(resCustomize.Deposit));
            balancePaymentText.setText(
                    String.valueOf(resCustomize.Cost - resCustomize.Deposit));

            failureWhyText.setText(getResources().getString(
                    R.string.activity_course_customization31));
        }
    }

    /**
     * 提醒 教练
     * */
    private void remindCoach(View view) {
        // The reminder request takes a list of orders, so this single order is wrapped in one.
        List<ResCustomize> selecList = new ArrayList<>();
        selecList.add(resCustomize);
        remindCoachRequest(selecList);
    }

    /**
     * 召回 教练
     * */
    private void retrieveCoach(View view) {
        // Claiming back is refused once FailType is 2, which the successful reply sets.
        if (resCustomize.FailType == 2) {
            //禁用
            return;
        }

        retrieveCoachRequest();

    }

    /**
     * 提醒 教练 请求
     * */
    private void remindCoachRequest(List<ResCustomize> selecList) {
        // Sends the ids as {"ids": [...]}. A success with a result clears the order's checked
        // flag, stores the returned remaining time as Reminded so the redraw hides the button, and
        // posts a bus message for the coach's pending-balance list. A null result or an error
        // changes nothing.
        List<Integer> ids = new ArrayList<>();
        for (ResCustomize itemData : selecList) {
            ids.add(itemData.Id);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("ids", ids);

        NetRequest.execute(true, NetApi.getService()
                .ReqRemindCoach(NetRequest.createBody(new Gson().toJson(params))), new NetCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int retCode, String msg, int flowNum) {
                if (retCode == 0) {
                    if (resultBean.getResult() != null) {
                        ResNoti notiData = (ResNoti) resultBean.getResult();
                        BalancePaymentTrainDetailActivity.this.resCustomize.isChecked = false;
                        BalancePaymentTrainDetailActivity.this.resCustomize.Reminded = notiData.RemainTime;
                        EventBus.getDefault().post(new BusEvent().message("CoachApplyRecordFragment_LeftPayWait.Finish"));
                        BalancePaymentTrainDetailActivity.this.updateStateView();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, int status) {
            }
        }, 0);
    }

    /**
     * 召回 教练 请求
     * */
    private void retrieveCoachRequest() {

        // The body holds one key mapped to this order's Id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("", resCustomize.Id);

        NetRequest.execute(true, NetApi.getService()
                .coachRetrieve(NetRequest.createBody(new Gson().toJson(params))), new NetCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int retCode, String msg, int flowNum) {
                if (retCode == 0) {
                    // Marks the claim-back as done locally so the redraw greys the button and
                    // retrieveCoach ignores later clicks.
                    BalancePaymentTrainDetailActivity.this.resCustomize.FailType = 2;
                    BalancePaymentTrainDetailActivity.this.updateStateView();
                }
            }

            @Override
            public void onError(Throwable throwable, int status) {
            }
        }, 0);
    }

    /**
     * 处理支付
     * */
    private void payCustomize(List<ResCustomize> selectedList) {

        // Hands the selected orders to PaymentFlow. Loading starts in onPayStart. On success
        // loading ends, a bus message goes to the student's pending-balance list, a toast
        // confirms, and the screen finishes; finish() does not stop this method, so
        // handleCustomizeList still runs with the paid orders.
        new PaymentFlow.PayRequestBuilder()
                .setShowLoading(true)
                .setCustomizes(selectedList)
                .setCallback(new PaymentFlow.PayCallback() {
                    @Override
                    public void onPayStart() {
                        BalancePaymentTrainDetailActivity
                                .this.loading(true);
                    }

                    @Override
                    public void onPaySuccess(List<ResCustomize> list) {

                        BalancePaymentTrainDetailActivity.this.endLoading(true);
                        EventBus.getDefault().post(new BusEvent().message("StudentApplyRecordFragment_LeftPayWait.Finish"));

                        ToastUtil.show(R.string.pay_finish);

                        BalancePaymentTrainDetailActivity.this.finish();

                        BalancePaymentTrainDetailActivity.this.handleCustomizeList(list);
                    }
                })
                .setExtraList(new ArrayList<>())
                .setActivity(this)
                .pay();
    }

    /**
     * 处理下单成功 他人定制  将定制作为训练计划插入动作库
     */
    public void handleCustomizeList(List<ResCustomize> customizes) {
        // Sorts paid orders by Type: 0 adds its GroupId for submitGroups and 1 adds its PlanId for
        // submitPlans, while other types are skipped. An empty list, or a side with no ids, sends
        // nothing.
        if (customizes.size() > 0) {
            List<Integer> groupIds = new ArrayList<>();
            List<Integer> planIds = new ArrayList<>();
            for (ResCustomize c : customizes) {
                if (c.Type == 0) {
                    groupIds.add(c.GroupId);
                } else if (c.Type == 1) {
                    planIds.add(c.PlanId);
                }
            }
            if (!groupIds.isEmpty()) {
                submitGroups(groupIds);
            }

            if (!planIds.isEmpty()) {
                submitPlans(planIds);
            }
        }
    }

    /**
     * 处理下单成功 他人定制 提交训练组
     */
    protected void submitGroups(List<Integer> ids) {
        JSONObject object = null;
        try {

            // The empty check sits inside the try, so an empty list returns before any request is
            // made.
            if (ids.isEmpty()) {
                return;
            }
            AddActionLibraryBean actionLibraryBean = new AddActionLibraryBean(ids);
            String json = new Gson().toJson(actionLibraryBean);
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is not inspected.
        ApiClient.getInstance().addGroupsToLibrary(true, object, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int retCode, String msg, int flowNum) {


            }
        });


    }


    /**
     * 处理下单成功 他人定制 提交训练计划
     */
    protected void submitPlans(List<Integer> ids) {
        JSONObject object = null;
        try {
            // As in submitGroups, an empty list returns before the request.
            if (ids.isEmpty()) {
                return;
            }
            AddActionLibraryBean actionLibraryBean = new AddActionLibraryBean(ids);
            String json = new Gson().toJson(actionLibraryBean);
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ApiClient.getInstance().addPlansToLibrary(true, object, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int retCode, String msg, int flowNum) {


            }
        });
    }


    /**
     * Routes every clickable view to onClick, which tells them apart by view id. The video
     * player's completion callback stops any audio, so the two never keep playing together.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        followBackLayout.setOnClickListener(this);
        translationText.setOnClickListener(this);
        audioTitleLayout.setOnClickListener(this);

        headIcon.setOnClickListener(this);

        difficultyImage.setOnClickListener(this);

        totalLayout.setOnClickListener(this);


        appealText.setOnClickListener(this);


        videoPlayer.setOnCompletion(new BaseIjkVideoView.CompletionCallback() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onCompleted() {
                stopAudio();
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_more:
                showMorePopup();
                break;

            case R.id.rl_isfollowback:
                // The follow and unfollow bodies are both {"TargetId": author id}.
                JSONObject object = new JSONObject();
                try {
                    object.put("TargetId", targetProfileId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // followCount 0 follows and 1 unfollows; any other value sends nothing.
                if (followCount == 0) {
                    //关注
                    followUser(object, FOLLOW_ACTION);
                } else if (followCount == 1) {
                    //取消关注
                    followUser(object, UNFOLLOW_ACTION);
                }
                break;

            case R.id.ll_audio_title:
                try {
                    // audioPlaying holds true while audio is stopped, so a tap starts playback
                    // when it is true and stops it otherwise.
                    if (audioPlaying) {
                        startAudio();
                    } else {
                        stopAudio();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_translation:
                // The link's current label decides whether to translate or to restore the original
                // text.
                String tvText = translationText.getText().toString();
                toggleTranslate(tvText);
                break;

            case R.id.sdv_headIcon:
                openIdentity();
                break;

            case R.id.iv_difficult_question:
                showHelpDialog();
                break;
            case R.id.ll_total:

                // The same gate as for non-customized groups in openActionDetail: free groups open
                // directly, and paid ones need a non-zero collectionId.
                if (trainGroup.getEnergyBar() == 0) {
                    //免费做
                } else {
                    if (collectionId == 0) {
                        //未加入，不可查看
                        ToastUtil.show(getResources().getString(R.string.tv_join_train_can_look));
                        return;
                    } else {
                        //可以做
                    }
                }

                Intent intent1 = new Intent(this, TotalTrainDetailActivity.class);

                // The cast works because Gson builds an ArrayList for a List type, and ArrayList
                // is Serializable.
                intent1.putExtra("trainItemBeans", (Serializable) trainItems);
                startActivity(intent1);
                break;

            case R.id.tv_appeal:
                Intent intent = new Intent(this, CustomizeAppealActivity.class);
                intent.putExtra("ResCustomize", resCustomize);
                intent.putExtra("state", stateCode);
                // Request code 200; a 201 result reloads the group in onActivityResult.
                startActivityForResult(intent, 200);
                break;
        }
    }

    private void showHelpDialog() {
        // The help dialog closes itself through its own close callback.
        final ActionSheetDialog3 dialog = new ActionSheetDialog3(this, R.style.ActionSheetDialogStyle);
        dialog.setListener(new ActionSheetDialog3.ActionSheetListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the author's profile, passing both ids as strings together with the badge flags
     * already shown in certificationMark.
     */
    private void openIdentity() {
        int self_id = new LocalDataStore(this, "").getInt("");
        int targetId = trainGroup.getProfileId();

        IdentityBean bean = new IdentityBean(trainGroup.getIsCertified(),
                trainGroup.getIsTalent(),
                trainGroup.getIsPersonalTrainer(),
                trainGroup.getIsSuperStar());


        UserProfileNavigator.open(this, String.valueOf(self_id), String.valueOf(targetId), bean);
    }

    /**
     * A tap on the translate label switches it to the translating label and sends a request with
     * the group id. A tap on the original label restores the stored description. While the label
     * reads translating, it matches neither branch, so repeated taps during a request do nothing.
     */
    private void toggleTranslate(String textStr) {
        if (textStr.equals(getResources().getString(R.string.translate))) {
            translationText.setText(getResources().getString(R.string.translating));
            translationText.setTextColor(Color.parseColor(""));
            String languageCode = Locale.getDefault().getLanguage();
            String countryName = "";
            if (!languageCode.contains("")) {
                Locale.getDefault().getLanguage().contains("");
                countryName = "";
            }

            JSONObject object = new JSONObject();
            try {
                object.put("TargetId", trainGroup.getId());
                object.put("LanguageCode", countryName);
                translateDescription(object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (textStr.equals(getResources().getString(R.string.original))) {
            descriptionText.setText(trainGroup.getDescription());
            translationText.setText(getResources().getString(R.string.translate));
            translationText.setTextColor(Color.parseColor(""));
        }
    }

    /**
     * Only a successful reply with a non-null body replaces the description and changes the label
     * to original. Otherwise the label keeps showing the translating text.
     */
    private void translateDescription(JSONObject object) {
        ApiClient.getInstance().translate(true, object, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int retCode, String msg, int flowNum) {
                if (retCode != 0) {
                    return;
                }

                TranslateBean child = (TranslateBean) resultBean.getResult();
                if (child.getBody() != null) {
                    descriptionText.setText(child.getBody());
                    translationText.setText(getResources().getString(R.string.original));
                    translationText.setTextColor(Color.parseColor(""));
                }
            }
        });
    }

    /**
     * Code 3 is added when the order's group is blocked, or when it is not blocked but IsEditing
     * is 1, and code 5 is always added last. A blocked group gives [3, 5], and an unblocked one
     * with IsEditing 0 gives [5]. resCustomize.Group must be non-null here.
     */
    private void buildMenuItems() {
        menuItems.clear();
        if (resCustomize.Group.IsBlocked == 1) {

            menuItems.add(3);
        } else {
            if (resCustomize.IsEditing == 1) {
                menuItems.add(3);
            }
        }

        menuItems.add(5);
    }

    /**
     * Builds the popup from menuItems and the current collection and bookmark ids. The appeal and
     * edit entries use request code 200, so a 201 result from either reloads the group.
     */
    private void showMorePopup() {
        new ActionMenuPopup2(this, moreButton, menuItems,
                collectionId, bookMarkId).setListener(new ActionMenuPopup2.ActionMenuListener() {
            @Override
            public void onAppeal() {
                Intent intent = new Intent(BalancePaymentTrainDetailActivity.this, CustomizeAppealActivity.class);
                intent.putExtra("ResCustomize", resCustomize);
                intent.putExtra("state", stateCode);
                startActivityForResult(intent, 200);
            }

            @Override
            public void onCollect() {

            }

            @Override
            public void onBookmark() {

            }

            @Override
            public void onEdit() {
                Intent intent = new Intent(BalancePaymentTrainDetailActivity.this, CreateTrainingActivity.class);
                // The editor gets the loaded group object; onBackPressed later returns the
                // reloaded group in the same extra name.
                intent.putExtra("resUserTrainingGroupBean", trainGroup);
                startActivityForResult(intent, 200);
            }

            @Override
            public void onDelete() {

            }
        });
    }

    /**
     * Creates and starts a player only when none exists, flipping audioPlaying to mark it playing,
     * so repeated calls do not stack players. Any playing video is paused each time.
     */
    private void startAudio() throws IOException {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this);
            audioPlayer.setListener(this);
            audioPlayer.init();
            audioPlayer.reset();
            audioPlayer.setDataSource(trainGroup.getAudioUrl(), null);
            audioPlayer.prepareAsync();
            audioPlayer.start();
            ImageLoader2.loadRes(voiceImage, "res:///2131231104");//暂停图标
            audioPlaying = !audioPlaying;
        }

        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    /**
     * Stops, releases and clears the player so the next start builds a new one. audioPlaying flips
     * only when a player existed, which keeps the flag in step with the player.
     */
    private void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;

            Uri uri = Uri.parse("res:///2131558538");//播放图标
            voiceImage.setImageURI(uri);
            audioPlaying = !audioPlaying;
        }
    }

    /**
     * On success only followCount changes and the button is redrawn; fanCount stays as it was
     * loaded, so a mutual follow shows friends without a reload. An unfollow also notifies
     * FollowHelper with the author's id.
     */
    private void followUser(JSONObject object, final int actionId) {
        switch (actionId) {
            case FOLLOW_ACTION:
                ApiClient.getInstance().follow(true, object, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean resultBean, int retCode, String msg, int flowNum) {
                        if (retCode == 0) {
                            //当前已关注
                            followCount = 1;
                            refreshFollowState();
                        }
                    }
                });
                break;

            case UNFOLLOW_ACTION:
                ApiClient.getInstance().unfollow(true, object, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean resultBean, int retCode, String msg, int flowNum) {
                        if (retCode == 0) {
                            FollowHelper.onUnfollow(BalancePaymentTrainDetailActivity.this, targetProfileId);
                            //取消关注
                            followCount = 0;
                            refreshFollowState();
                        }

                    }
                });
                break;
        }

    }

    @Override
    public void onVideoStateChange(int state) {

    }

    @Override
    public void onVideoCompletion() {
        // Stops the group's audio when the audio player reports that its playback has ended.
        stopAudio();
    }

    @Override
    public void onVideoProgress(int time, int progress) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoBuffer(int startCaching, int percent) {

    }

    @Override
    public void onVideoStop() {

    }


    /**
     * Set only when onPause itself paused a playing video, so onResume resumes just that video.
     */
    private boolean resumeVideo;

    @Override
    protected void onPause() {
        super.onPause();
        // The video is paused, and any audio stopped and released, while the screen is in the
        // background.
        if (videoPlayer.isPlaying()) {
            resumeVideo = true;
            videoPlayer.pause();
        }
        if (audioPlayer != null) {
            stopAudio();
        }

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
        // Releases the video player when the screen is destroyed.
        videoPlayer.release();
        System.gc();

    }

    /**
     * Set when an appeal or edit screen returns 201; onBackPressed then sends result 401 with the
     * reloaded group.
     */
    private boolean resultChanged;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 200 with result 201 triggers a reload; other results are ignored.
        if (requestCode == 200 && resultCode == 201) {
            resultChanged = true;
            loadTrainDetail();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the screen stays open and no result is
        // set.
        if (!videoPlayer.onBackPressed()) {

            if (resultChanged) {
                Intent intent = new Intent();
                intent.putExtra("resUserTrainingGroupBean", trainGroup);
                setResult(401, intent);
            }

            super.onBackPressed();
        }
    }

}
