/*
 * Shows one training action fetched by id and lets the viewer play its video and voice clip,
 * follow the author, translate the description, share, comment, bookmark, import, edit or report
 * it. onCreate reads the intent extras, builds the views and the body map, then requests the
 * details; the success callback stores actionBean and its flags, then calls bindAction,
 * loadTalents and updateMoreButton in that order. Every handler that reads actionBean depends on
 * that callback having succeeded first. The video and the voice clip never play together: starting
 * the video stops the audio, and starting the audio pauses the video. The edit screen (request
 * 200, result 201) triggers a reload, the comments screen (300, 301) returns a new count, and
 * leaving after an edit can return result 401 with the updated bean.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.TalentAdapter;
import com.galvoto.lightning.api.ShareManager;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BodyPartsBean;
import com.galvoto.lightning.bean.BodyPartsIdBean;
import com.galvoto.lightning.bean.DateAndTimeBean;
import com.galvoto.lightning.bean.IdentityBean;
import com.galvoto.lightning.bean.TrainingTalentBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TranslateBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.popupwindow.ActionMenuPopup2;
import com.galvoto.lightning.popupwindow.ReportPopup;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.BodyPartsHelper;
import com.galvoto.lightning.utils.DateParser;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.FollowHelper;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.UserProfileNavigator;
import com.galvoto.lightning.videoplayer.StandardVideoController;
import com.galvoto.lightning.videoplayer.listener.VideoPlayerListener;
import com.galvoto.lightning.videoplayer.player.AudioPlayer;
import com.galvoto.lightning.videoplayer.player.BaseIjkVideoView;
import com.galvoto.lightning.videoplayer.player.IjkVideoView;
import com.galvoto.lightning.videoplayer.player.PlayerConfig;
import com.galvoto.lightning.view.ExpandableTextView;
import com.galvoto.lightning.view.FullyLinearLayoutManager;
import com.galvoto.lightning.view.ImageScaleView;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动作详情
 */
public class ActionDetailsActivity extends BaseActivity implements View.OnClickListener, VideoPlayerListener {
    private final static int MODE_DEFAULT = 0;
    private final static int MODE_ALTERNATE = 1;

    /**
     * hiddenCode comes from the intent and selects both the more-menu entries and the back
     * behaviour. profileId is the action author's id. followState is 0 when not following and 1
     * when following. ownProfileId is the signed-in user's id read from the local store. fanCount
     * only matters when followState is 1: 0 shows the following label and 1 shows the friends
     * label.
     */
    private int hiddenCode,profileId,followState,ownProfileId,fanCount;
    private TextView translateButton;
    private TextView freezeText;

    /**
     * actionChanged is set once an edit returns result 201, so that handleBack passes the updated
     * bean back. resumeVideo records that onPause interrupted a playing video, so that onResume
     * resumes only in that case.
     */
    private boolean actionChanged,resumeVideo;
    private ImageView backButton;
    private ImageView errorBackButton;
    private ImageView moreButton;
    private ImageView shareButton;
    private ImageView commentButton;
    private SimpleDraweeView headIcon;
    private CertificationMarkView certificationMark;
    private TextView nickNameText;
    private TextView timeText;
    private TextView dateText;
    private TextView followText;
    private TextView commentsNumberText;

    private List<BodyPartsBean> bodyParts;
    /**
     * localStore supplies ownProfileId. The two dictionaries are created in bindAction and turn
     * the bean's part and project ids into display names.
     */
    private LocalDataStore localStore,bodyPartDictionary, projectDictionary;
    /**
     * collectionId and bookMarkId start from the server bean and are flipped to 1 or 0 after an
     * import or a bookmark toggle, so the next menu reflects the change. actionId is the intent
     * value and is replaced by the id returned from the edit screen.
     */
    private int collectionId,bookMarkId,actionId;
    private RelativeLayout followBackLayout;
    private TextView actionNameText;

    private View userView;
    private View commentsView;
    private LinearLayout userLayout;
    private LinearLayout commentsLayout;
    private SimpleDraweeView voiceIcon;
    private RelativeLayout errorLayout;

    private TextView titleText;
    private TextView toCustomizeText;
    private IjkVideoView videoPlayer;

    private StandardVideoController videoController;

    private ImageView customizeIcon;

    private TextView partLabelText;
    private TextView projectLabelText;

    private TextView saveCountText;

    private TextView audioTitleText;
    private TextView audioDurationText;

    private RecyclerView useActionList;

    //正面身体部位按钮图片
    private Bitmap frontFrameBitmap;
    //背面身体部位按钮图片
    private Bitmap backFrameBitmap;
    private RelativeLayout bodyActionLayout;
    private ImageScaleView bodyView;

    private TalentAdapter talentAdapter;
    /**
     * Shared with the adapter created in bindAction. loadTalents refills it in place with at most
     * four talents plus one blank placeholder.
     */
    private List<TrainingTalentBean> talents = new ArrayList<>();

    private ExpandableTextView descriptionText;
    private LinearLayout describeLayout;

    private LinearLayout audioLayout;
    private View audioDivider;
    private LinearLayout dataLayout;

    /**
     * isShow is copied from the bean before bindAction runs, and 1 reveals the share button and
     * the user strip. isCustomize is set in bindAction and read by updateMoreButton to decide
     * whether the import entry (code 1) is offered.
     */
    private int isShow,isCustomize;
    //是否是属于自己的动作
    private boolean isOwner;
    /**
     * Null whenever no voice clip is playing. playAudio creates it and stopAudio releases it and
     * sets it back to null.
     */
    private AudioPlayer audioPlayer;
    //语音
    private boolean audioStopped = true;
    private String languageCode;

    /**
     * Null until the first successful detail response. Share, translate, menu and customize
     * handlers all read it.
     */
    private ResUserTrainingActionBean actionBean;

    /**
     * Codes passed to the more-menu popup: 1 import, 2 collect, 3 and 4 the remaining entries.
     * updateMoreButton rebuilds it from scratch.
     */
    private List<Integer> menuItems = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_details);
        // Extras must be read first, because loadActionDetail and loadCommentCount both use
        // actionId.
        readIntentExtras();
        initViews();
        initBodyViews();
        // The detail and comment-count requests run independently; each one only writes its own
        // views when it returns.
        loadActionDetail();
        loadCommentCount(actionId);
    }

    private void readIntentExtras() {
        // A missing extra gives id 0, and for hiddenCode it gives case 0 in updateMoreButton and
        // handleBack.
        actionId = getIntent().getIntExtra("actionId", 0);//动作id
        hiddenCode = getIntent().getIntExtra("hiddenCode", 0);
    }

    private void initViews() {
        // user,comments bar
        userView = findViewById(R.id.view_user);
        commentsView = findViewById(R.id.view_comments);
        voiceIcon = findViewById(R.id.sdv_voice);
        userLayout = findViewById(R.id.ll_user);
        commentsLayout = findViewById(R.id.ll_comments);

        bodyActionLayout = findViewById(R.id.rl_publish_video_body_action);
        errorLayout = findViewById(R.id.rl_error);
        describeLayout = findViewById(R.id.ll_describe);
        bodyView = findViewById(R.id.isv_body);
        descriptionText = findViewById(R.id.tv_train_main_text);
        translateButton = findViewById(R.id.tv_translation);
        actionNameText = findViewById(R.id.tv_action_name);
        titleText = findViewById(R.id.tv_title);
        videoPlayer = findViewById(R.id.video_player);
        // The controller is created here but only attached to the player in bindAction, once the
        // video URL is known.
        videoController = new StandardVideoController(this);
        partLabelText = findViewById(R.id.tv_train_label1);
        projectLabelText = findViewById(R.id.tv_train_label2);
        saveCountText = findViewById(R.id.tv_save_count_detail);
        audioTitleText = findViewById(R.id.tv_train_audio_title);
        audioDurationText = findViewById(R.id.tv_train_audio_count);

        moreButton = findViewById(R.id.iv_more);
        shareButton = findViewById(R.id.iv_share);
        backButton = findViewById(R.id.iv_back);
        errorBackButton = findViewById(R.id.iv_error_back);
        customizeIcon = findViewById(R.id.iv_action_customize);

        headIcon = findViewById(R.id.sdv_headIcon);
        certificationMark = findViewById(R.id.cmv_mark);
        nickNameText = findViewById(R.id.tv_nickName);
        followText = findViewById(R.id.tv_isfollow);
        followBackLayout = findViewById(R.id.rl_isfollowback);
        timeText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date);
        audioLayout = findViewById(R.id.ll_audio);
        audioDivider = findViewById(R.id.view_audio);
        useActionList = findViewById(R.id.rv_use_action);
        commentsNumberText = findViewById(R.id.tv_comments_number);
        commentButton = findViewById(R.id.iv_comment);
        dataLayout = findViewById(R.id.ll_data);
        freezeText = findViewById(R.id.tv_freeze);
        toCustomizeText = findViewById(R.id.tv_to_customize);

        translateButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        errorBackButton.setOnClickListener(this);
        followBackLayout.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        toCustomizeText.setOnClickListener(this);

        //监听VideoPlayer
        videoPlayer.setOnCompletion(new BaseIjkVideoView.CompletionCallback() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onPlay() {
                // Starting the video stops any voice clip. playAudio does the reverse by pausing
                // the video.
                stopAudio();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initBodyViews() {
        localStore = new LocalDataStore(this, "");
        // ownProfileId is compared against the author id in bindAction, updateMoreButton and
        // shareAction, and is passed as the viewer id when a profile is opened.
        ownProfileId = Integer.parseInt(localStore.getString(""));

        // Both frame bitmaps are decoded once here and recycled in onDestroy.
        frontFrameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.kuang_qian);
        backFrameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.kuang_hou);

        //按钮区域设置高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bodyActionLayout.getLayoutParams();
        // The button area is sized to the back frame's pixel height, so the body map fits without
        // clipping.
        layoutParams.height = backFrameBitmap.getHeight() ;

        // The body map can zoom between 1x and 4x.
        bodyView.setMinScale(1f);
        bodyView.setMaxScale(4f);
        bodyView.setNotClick(true);
        bodyView.setScaleOnNextDraw(true, 0.9f);
        bodyView.setBitmaps(frontFrameBitmap, backFrameBitmap);
        bodyView.setType(0);
        List<BodyPartsIdBean> bodyPartsIdBeans = BodyPartsHelper.getInstance().getBodyPartIds();
        // The part list is built from the same id list handed to the view with it, so the two stay
        // index-aligned. applyMuscleTypes in bindAction then marks the action's muscles on this
        // map.
        bodyParts = BodyPartsHelper.getInstance().getBodyParts(this, bodyPartsIdBeans);
        bodyView.setBodyParts(bodyParts, bodyPartsIdBeans);
    }

    private void bindAction(final ResUserTrainingActionBean bean) {
        // A blocked action stays visible only to its owner, who sees the data with a freeze
        // notice. Everyone else sees only the error layout, whose back button still works.
        if(bean.getIsBlocked() == 1){
            if(isOwner) {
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
        bodyPartDictionary = new LocalDataStore(this, "");
        projectDictionary = new LocalDataStore(this, "");
        // The avatar is requested at 37dp square by appending size parameters to the photo URL.
        int headSize = DensityUtils.dp2px(this, 37f);

        ImageLoader2.load(headIcon, bean.getPhotoUrl()  + HttpConfig.getImageSizeParams(headSize, headSize));
        certificationMark.setBadge(bean.getIsCertified(), bean.getIsTalent(),bean.getIsPersonalTrainer(),bean.getIsSuperStar());
        //用户名称
        nickNameText.setText(bean.getNickName());

        profileId = bean.getProfileId();
        fanCount = bean.getFan();
        // Author, fan and follow values are stored before refreshFollowState reads them, and
        // before any follow tap can use profileId.
        followState = bean.getFollow();
        refreshFollowState();
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(bean.getProfileId(), bean);
            }
        });
        // Following yourself is not offered.
        if (bean.getProfileId() == ownProfileId) {
            followBackLayout.setVisibility(View.GONE);
        } else {
            followBackLayout.setVisibility(View.VISIBLE);
        }
        // Example: with isShow 1, hiddenCode 0 and used 0, the share button shows and the user
        // strip hides, while commentsLayout keeps whatever visibility it had.
        if(isShow == 1) {
            ((View) shareButton.getParent()).setVisibility(View.VISIBLE);
            if (hiddenCode == 2) {
                userLayout.setVisibility(View.GONE);
                commentsLayout.setVisibility(View.GONE);
                userView.setVisibility(View.GONE);
            } else {
                if (bean.getUsed() == 0) {
                    userLayout.setVisibility(View.GONE);
                    userView.setVisibility(View.GONE);
                } else {
                    userLayout.setVisibility(View.VISIBLE);
                    commentsLayout.setVisibility(View.VISIBLE);
                    userView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ((View) shareButton.getParent()).setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
            commentsLayout.setVisibility(View.GONE);
            userView.setVisibility(View.GONE);
        }

        isCustomize = bean.getIsCustomize();
        // This block runs after the isShow block and overrides it, so a customized action always
        // hides the user strip and comments even when isShow is 1. The customize link appears only
        // when hiddenCode is not 2 and the viewer is not the author.
        if(isCustomize == 1) {
            titleText.setText(getResources().getString(R.string.activity_course_customization37));
            userLayout.setVisibility(View.GONE);
            userView.setVisibility(View.GONE);
            commentsLayout.setVisibility(View.GONE);
            commentsView.setVisibility(View.GONE);
            customizeIcon.setVisibility(View.VISIBLE);
            if(hiddenCode != 2 && actionBean.getProfileId()!= ownProfileId) {
                toCustomizeText.setVisibility(View.VISIBLE);
            }
        } else {
            toCustomizeText.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.tv_action_details));
            commentsView.setVisibility(View.VISIBLE);
            customizeIcon.setVisibility(View.GONE);
        }
        // 动作名称
        actionNameText.setText(bean.getTitle());

        DateAndTimeBean date = DateParser.parse(bean.getDate());
        // Date parts are joined without zero padding. For example, hour 9 and minute 5 show as
        // "9:5".
        dateText.setText(date.getYear() + "/" + date.getMonth() + "/" + date.getDay());
        timeText.setText(date.getHour() + ":" + date.getMinutes());

        // The adapter is recreated on every bind, including the rebind after an edit, and wraps
        // the same talents list that loadTalents refills.
        FullyLinearLayoutManager talentLayoutManager = new FullyLinearLayoutManager(this);
        talentLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        useActionList.setLayoutManager(talentLayoutManager);
        talentAdapter = new TalentAdapter(this, talents);
        useActionList.setAdapter(talentAdapter);
        talentAdapter.setOnTalentClickListener(new TalentAdapter.OnTalentClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions 0 to 3 are real talents. Position 4 can only be the blank placeholder
                // loadTalents adds when there are more than four, and it opens the full talent
                // list for this action with code 1.
                if (position >= 4) {
                    // 跳转达人列表
                    Intent intent = new Intent(ActionDetailsActivity.this, TrainingTalentActivity.class);
                    intent.putExtra("code", 1);
                    intent.putExtra("", actionBean.getId());
                    startActivity(intent);
                } else {
                    openProfile(talents.get(position).getId(), bean);
                }
            }
        });

        String desccription = bean.getDescription();
        // A null or empty description hides the whole description section, including the translate
        // button.
        if (desccription != null && !desccription.equals("")) {
            describeLayout.setVisibility(View.VISIBLE);
            descriptionText.setText(bean.getDescription());
        } else {
            describeLayout.setVisibility(View.GONE);
        }
        videoPlayer.setPlayerConfig(new PlayerConfig.PlayerConfigBuilder().build());
        videoPlayer.getDuration();

        ImageLoader2.load(videoController.getThumb(),bean.getImageUrl());
        // Center crop fills the player frame. The bean's image URL supplies the thumbnail shown
        // before playback starts.
        videoPlayer.setScreenScale(IjkVideoView.SCREEN_SCALE_CENTER_CROP);
        videoPlayer.setUrl(bean.getVideoUrl());
        videoPlayer.setVideoController(videoController);

        // 部位和项目
        partLabelText.setText(bodyPartDictionary.getPartName(this, bean.getPartId()));
        projectLabelText.setText(projectDictionary.getProjectName(this, bean.getProjectId()));

        // 音频
        if (bean.getAudioUrl() == null || bean.getAudioUrl().equals("")) {
            audioLayout.setVisibility(View.GONE);
            audioDivider.setVisibility(View.GONE);
        } else {
            audioLayout.setVisibility(View.VISIBLE);
            audioDivider.setVisibility(View.VISIBLE);
            audioTitleText.setText(bean.getAudioTitle());
            // 获取音频时长
            loadAudioDuration(actionBean.getAudioUrl());
        }
        bodyView.applyMuscleTypes(bean.getMuscleParts());
    }

    /**
     * 获取音频时长
     * @param url
     */
    private void loadAudioDuration(String url) {
        int duration = 0 ;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        duration = mediaPlayer.getDuration();//总时间
        audioDurationText.setText((int)(duration/1000.0) + "''");
        mediaPlayer.release();
    }

    /**
     * Opens the profile for the given id with the signed-in user as viewer. The badge flags always
     * come from the bean that is passed in.
     */
    private void openProfile(int id, ResUserTrainingActionBean bean) {
        IdentityBean identityBean = new IdentityBean(bean.getIsCertified(), bean.getIsTalent(), bean.getIsPersonalTrainer(), bean.getIsSuperStar());
        UserProfileNavigator.open(this, String.valueOf(ownProfileId), String.valueOf(id),identityBean);
    }
    //判断关注状态
    private void refreshFollowState() {
        // Posted to the UI thread because follow and unfollow callbacks also call it. Example:
        // followState 1 with fanCount 1 shows the friends label. followState 0 always shows the
        // follow label. Any other combination leaves the button unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (followState == 0) {
                    // 关注
                    followText.setText(getResources().getString(R.string.follow));
                    followBackLayout.setBackgroundResource(R.mipmap.bt_bg_gray_line);
                    followText.setTextColor(Color.parseColor(""));
                } else if (followState == 1) {
                    if (fanCount == 0) {
                        // 已关注
                        followBackLayout.setBackgroundResource(R.mipmap.bt_bg_gray);
                        followText.setTextColor(Color.parseColor(""));
                        followText.setText(getResources().getString(R.string.following));
                    } else if (fanCount == 1) {
                        //相互关注
                        followBackLayout.setBackgroundResource(R.mipmap.bt_bg_gray);
                        followText.setText(getResources().getString(R.string.friends));
                        followText.setTextColor(Color.parseColor(""));
                    }
                }
            }
        });
    }

    /**
     * 获取评论数
     */
    private void loadCommentCount(int mActionId) {
        ApiClient.getInstance().getCommentCount(false, mActionId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorCode, String msg, int id) {
                if (errorCode == 0) {
                    int count = (int)resultBean.getResult();
                    commentsNumberText.setText(String.valueOf(count));
                }
            }
        });
    }

    /**
     * 获取动作详情
     */
    private void loadActionDetail() {
        JSONObject jsonObject = null;
        List<Integer> actionIds = new ArrayList<>();
        actionIds.add(actionId);

        try {
            AddActionLibraryBean addActionLibraryBean = new AddActionLibraryBean(actionIds);
            Gson gson = new Gson();
            String json = gson.toJson(addActionLibraryBean);
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().getActionDetails(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorCode, String msg, int id) {
                if (errorCode == 0) {
                    List<ResUserTrainingActionBean> actions = (List<ResUserTrainingActionBean>)resultBean.getResult();
                    // Only the first action in the response is used.
                    actionBean = actions.get(0);
                    // isShow and isOwner must be set before bindAction, and isCustomize is set
                    // inside it, so updateMoreButton has to run after bindAction.
                    ActionDetailsActivity.this.isShow = actionBean.getIsShow();
                    isOwner = actionBean.getProfileId() == ownProfileId;
                    collectionId = actionBean.getCollectionId();
                    bookMarkId = actionBean.getBookMarkId();
                    bindAction(actionBean);
                    loadTalents(actionBean.getId());
                    updateMoreButton();
                }
            }
        });
    }


    /**
     * Example: 7 talents gives the first 4 plus one blank placeholder (5 items), and the count
     * label shows 7. Exactly 4 talents gives 4 items and no placeholder. The count label always
     * shows the full server size.
     */
    private void loadTalents(int id) {
        ApiClient.getInstance().getTrainingTalents(true, 0, id, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorCode, String msg, int id) {
                if (errorCode == 0) {
                    talents.clear();
                    List<TrainingTalentBean> talentList = (List<TrainingTalentBean>)resultBean.getResult();
                    int size = talentList.size();
                    if(size>4) {
                        for(int i = 0; i<4;i++){
                            talents.add(talentList.get(i));
                        }
                        talents.add(new TrainingTalentBean());
                    } else {
                        talents.addAll(talentList);
                    }
                    saveCountText.setText(String.valueOf(size));
                    talentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 菜单项: 1 导入, 2 收藏, 3 和 4 其余菜单项
    private void updateMoreButton() {
        // Cleared first so a reload after an edit does not append the codes twice. Branches that
        // do not touch the more button leave its container in whatever visibility it already had.
        menuItems.clear();
        switch (hiddenCode) {
            case 0:
                // For owners, a customized and blocked action still gets entry 3. A customized,
                // unblocked action with used 2 hides the button, while used 0 or 1 shows it with
                // entry 3.
                if(isOwner) {
                    if(actionBean.getIsCustomize()==1) {
                        // 已被屏蔽，显示更多按钮
                        if(actionBean.getIsBlocked()==1) {
                            ((View) moreButton.getParent()).setVisibility(View.VISIBLE);
                            menuItems.add(3);
                        } else {
                            if(actionBean.getUsed() > 1) {
                                // 被使用了, 隐藏三个点
                                ((View) moreButton.getParent()).setVisibility(View.GONE);
                            }else {
                                ((View) moreButton.getParent()).setVisibility(View.VISIBLE);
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
                break;
            case 1:
            // In cases 1 and 3 the owner gets no more button at all. Other viewers get import only
            // for non-customized actions, then 2 and 4.
            case 3:
                if(isOwner) {
                    // 自己的不显示右上角
                    ((View) moreButton.getParent()).setVisibility(View.GONE);
                } else {
                    if(isCustomize==0) {
                        menuItems.add(1);
                    }

                    menuItems.add(2);
                    menuItems.add(4);
                }

                break;
            case 2:
            // Cases 2 and 6 hide both share and more, leaving menuItems empty.
            case 6:
                ((View) shareButton.getParent()).setVisibility(View.GONE);
                ((View) moreButton.getParent()).setVisibility(View.GONE);

                break;
            case 4:
            // Same owner rules as case 0, but non-owners are also offered import when the action
            // is not customized.
            case 7:
                if(isOwner) {
                    if(actionBean.getIsCustomize()==1) {
                        // 已被屏蔽，显示更多按钮
                        if(actionBean.getIsBlocked()==1) {
                            ((View) moreButton.getParent()).setVisibility(View.VISIBLE);
                            menuItems.add(3);
                        } else {
                            if(actionBean.getUsed() > 1) {
                                // 被使用了, 隐藏三个点
                                ((View) moreButton.getParent()).setVisibility(View.GONE);
                            }else {
                                ((View) moreButton.getParent()).setVisibility(View.VISIBLE);
                                menuItems.add(3);
                            }

                        }
                    } else {
                        menuItems.add(3);
                    }


                }else {
                    if(isCustomize==0) {
                        menuItems.add(1);
                    }
                    menuItems.add(2);
                    menuItems.add(4);
                }

                break;
            case 5:
                    // Case 5 ignores ownership and always builds the non-owner menu.
                    if(isCustomize==0) {
                        menuItems.add(1);
                    }
                    menuItems.add(2);
                    menuItems.add(4);
                break;
            case 8:
                // Case 8 ignores both ownership and customization and applies only the blocked and
                // used rules.
                if(actionBean.getIsBlocked()==1) {
                    // 已被屏蔽，显示更多按钮
                    ((View) moreButton.getParent()).setVisibility(View.VISIBLE);
                    menuItems.add(3);
                } else {
                    if(actionBean.getUsed() > 1) {
                        // 被使用了, 隐藏三个点
                        ((View) moreButton.getParent()).setVisibility(View.GONE);
                    }else {
                        ((View) moreButton.getParent()).setVisibility(View.VISIBLE);
                        menuItems.add(3);
                    }

                }
                break;
            // Unknown codes leave the list empty and do not change any visibility.
            default:
                break;
        }
    }


    private void showMoreMenu() {
        // The popup receives the current list and status ids, so it reflects any import or
        // bookmark done earlier on this screen.
        new ActionMenuPopup2(this, moreButton, menuItems, collectionId, bookMarkId)
                .setListener(new ActionMenuPopup2.ActionMenuListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onImport() {
                        List<Integer> actionIds = new ArrayList<>();
                        actionIds.add(actionBean.getId());
                        addToLibrary(actionIds);
                    }

                    @Override
                    public void onCollect() {
                        // 收藏
                        if (bookMarkId == 0) {
                            addCollection();
                        } else {
                            removeCollection();
                        }
                    }

                    @Override
                    public void onEdit() {
                        Intent intent = new Intent(ActionDetailsActivity.this, CreateActionActivity.class);
                        intent.putExtra("resUserTrainingActionBean", actionBean);
                        // Request 200 pairs with result 201 in onActivityResult, which reloads the
                        // edited action.
                        startActivityForResult(intent,200);
                    }

                    @Override
                    public void onReport() {
                        showReportMenu();
                    }
                });
    }

    private void showReportMenu() {
        new ReportPopup(this, moreButton).setListener(new ReportPopup.ReportPopupListener() {
            @Override
            public void onReport(int code) {
                // ContentType 1 marks the reported content as an action. Type is the reason code
                // chosen in the popup. A toast appears only on success.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Type", code);//举报类型
                    jsonObject.put("ContentId", actionBean.getId());//动作id
                    jsonObject.put("ContentType", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ApiClient.getInstance().report(true, jsonObject, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean resultBean, int errorCode, String msg, int id) {
                        if (errorCode == 0) {
                            Toast.makeText(ActionDetailsActivity.this, getResources().getString(R.string.report_success), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * 翻译
     *
     * @param inputString
     */
    private void toggleTranslation(String inputString) {

        // The button's current label drives the state. The translate label starts a request, and
        // the original label restores the server text. While the translating label is shown, taps
        // match neither branch, so a second request cannot start.
        if (inputString.equals(getResources().getString(R.string.translate))) {
            translateButton.setText(getResources().getString(R.string.translating));
            translateButton.setTextColor(Color.parseColor(""));

            String code = "";
            String language = Locale.getDefault().getLanguage();

            if (language.contains("")) {
                code = "";
            } else if (Locale.getDefault().getLanguage().contains("")) {
                code = "";
            }

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("TargetId", actionBean.getId());// 动作Id
                jsonObject.put("LanguageCode", code);
                requestTranslation(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (inputString.equals(getResources().getString(R.string.original))) {
            descriptionText.setText(actionBean.getDescription());
            translateButton.setText(getResources().getString(R.string.translate));
            translateButton.setTextColor(Color.parseColor(""));
        }

    }

    /**
     * On success with a non-null body, the description switches to the translation and the button
     * flips to the original label, which the next tap reverses.
     */
    private void requestTranslation(JSONObject jsonObject) {
        ApiClient.getInstance().translate(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorCode, String msg, int id) {
                if (errorCode == 0) {
                    TranslateBean translateBean = (TranslateBean)resultBean.getResult();
                    if (null != translateBean.getBody()) {
                        descriptionText.setText(translateBean.getBody());
                        translateButton.setText(getResources().getString(R.string.original));//对调之间的翻译
                        translateButton.setTextColor(Color.parseColor(""));
                    }
                }

            }
        });
    }

    /**
     * 收藏
     */
    private void addCollection() {
        // Sends actionId, the intent or post-edit id, rather than the bean's id. Success sets both
        // the field and the bean to 1, so the next menu and any back result agree.
        ApiClient.getInstance().addBookmark(true, actionId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorCode, String msg, int id) {
                if (errorCode == 0) {
                    // 1为收藏 0为未收藏
                    bookMarkId = 1;
                    actionBean.setBookMarkId(1);
                    Toast.makeText(ActionDetailsActivity.this, getResources().getString(R.string.tv_collection_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ActionDetailsActivity.this, getResources().getString(R.string.tv_collection_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void removeCollection() {
        // Mirrors addCollection, setting both copies back to 0 so the next collect tap adds the
        // bookmark again.
        ApiClient.getInstance().removeBookmark(true, actionId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorCode, String msg, int id) {
                if (errorCode == 0) {
                    // 1为收藏 0为未收藏
                    bookMarkId = 0;
                    actionBean.setBookMarkId(0);
                    Toast.makeText(ActionDetailsActivity.this, getResources().getString(R.string.tv_cancel_collection_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ActionDetailsActivity.this, getResources().getString(R.string.tv_cancel_collection_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 导入
     */
    private void addToLibrary(List<Integer> actionIds) {
        // Serialized the same way as the detail request. Success marks both collectionId and the
        // bean as imported with 1.
        JSONObject jsonObject = null;

        try {
            AddActionLibraryBean addActionLibraryBean = new AddActionLibraryBean(actionIds);
            Gson gson = new Gson();
            String json = gson.toJson(addActionLibraryBean);
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().importActions(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorCode, String msg, int id) {
                if (errorCode == 0) {
                    // 1为导入 0为未导入
                    actionBean.setCollectionId(1);
                    collectionId = 1;
                    Toast.makeText(ActionDetailsActivity.this,
                            getResources().getString(R.string.tv_sure_import_action_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ActionDetailsActivity.this,
                            getResources().getString(R.string.tv_sure_import_action_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit switches to the returned id and reloads everything: the bean, the
        // bound views, the talents and the menu. Both branches read extras from data without a
        // null check.
        if (requestCode == 200 && resultCode == 201) {
            actionChanged = true;
            actionId = data.getIntExtra("ActionId", 0);
            loadActionDetail();
        }
        if(requestCode == 300 && resultCode == 301) {
            int count = data.getIntExtra("commentsCount",0);
            commentsNumberText.setText(String.valueOf(count));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The empty layout goes in before the bitmaps are recycled, so the body view that received
        // them is detached first.
        videoPlayer.release();
        //a、设置给activity一个空白的布局替换
        setContentView(R.layout.view_null);
        //b、回收两张模拟身体图片
        if (frontFrameBitmap != null) {
            frontFrameBitmap.recycle();
            frontFrameBitmap = null;
        }
        if (backFrameBitmap != null) {
            backFrameBitmap.recycle();
            backFrameBitmap = null;
        }
        System.gc();
    }

    @Override
    public void onClick(View v) {
        // Back goes through handleBack so that hiddenCode decides whether a result is returned.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_error_back:
                handleBack();
                break;
            case R.id.iv_comment:
                Intent commentsIntent = new Intent(this, ActionCommentsActivity.class);
                commentsIntent.putExtra("ActionId", actionId);
                startActivityForResult(commentsIntent, 300);
                break;
            case R.id.iv_more:
                showMoreMenu();
                break;
            case R.id.iv_share:
                // A blocked action shows a notice instead of the share menu.
                if(actionBean.getIsBlocked() == 1) {
                    ToastUtil.show(getResources().getString(R.string.tv_action_is_bannd_notcan_train));
                } else {
                    showShareMenu(shareButton);
                }
                break;
            case R.id.ll_audio:
                try {
                    // audioStopped picks play or stop. playAudio can throw IOException from
                    // setting the data source, which is only printed.
                    if (audioStopped) {
                        playAudio();
                    } else {
                        stopAudio();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_isfollowback:
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("TargetId", profileId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The JSON always carries the author's profileId. A state other than 0 or 1 sends
                // nothing.
                if (followState == 0) {
                    // 关注
                    updateFollow(jsonObject, 0);
                } else if (followState == 1) {
                    // 取消关注
                    updateFollow(jsonObject, 1);
                }

                break;
            case R.id.tv_to_customize:
                IdentityBean identityBean = new IdentityBean(actionBean.getIsCertified(), actionBean.getIsTalent(), actionBean.getIsPersonalTrainer(), actionBean.getIsSuperStar());
                // Opens the author's profile with an empty viewer id, unlike openProfile, which
                // passes ownProfileId.
                UserProfileNavigator.open(this, "", String.valueOf(actionBean.getProfileId()), identityBean);
                break;
            case R.id.tv_translation:
                toggleTranslation(translateButton.getText().toString());
                break;
        }
    }

    /**
     * 分享动作
     *
     * @param view
     */
    private void showShareMenu(View view) {
        // The stored language code is read on each open, with a fallback when it is missing. It is
        // kept in a field for the popup listener.
        LocalDataStore localDataStore = new LocalDataStore(this, "");
        if (null == localDataStore.getString("LanguageCode"))
            languageCode = "";
        else {
            languageCode = localDataStore.getString("LanguageCode").toString();
        }
        new SharePopupWindow(this, view, false).setListener(new SharePopupWindow.SharePopupListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onShare(ShareType whichPlat) {
                shareAction(languageCode, whichPlat);
            }
        });
    }

    /**
     * Every branch shares BASE_URL + "/Social/Training/Action?Id=" + id + "&Language=" + code. For
     * id 42 the URL path reads /Social/Training/Action?Id=42&Language= followed by the code. The
     * author sees fixed titles, while others get titles that embed the action name. The first two
     * share types send the image with no description, the third sends neither image nor
     * description, and all other types send both.
     */
    private void shareAction(String strLanguageCode, ShareType type) {
        if (actionBean.getProfileId() == ownProfileId) {
            switch (type) {
                case WEIXIN_CIRCLE:
                case QQZONE:
                    String title = getResources().getString(R.string.tv_share_action_title_default);
                    String url = HttpConfig.BASE_URL + "/Social/Training/Action?Id=" + actionBean.getId() + "&Language=" + strLanguageCode;
                    ShareManager.getInstance().share(this, url, title, actionBean.getImageUrl(), "", type);
                    break;
                case WEIBO:
                    title = getResources().getString(R.string.tv_share_action_title_weibo);
                    url = HttpConfig.BASE_URL + "/Social/Training/Action?Id=" + actionBean.getId() + "&Language=" + strLanguageCode;
                    ShareManager.getInstance().share(this, url, title, "", "", type);
                    break;
                default:
                    title = getResources().getString(R.string.tv_share_action_title_default);
                    String description = getResources().getString(R.string.tv_share_action_description_default);
                    url = HttpConfig.BASE_URL + "/Social/Training/Action?Id=" + actionBean.getId() + "&Language=" + strLanguageCode;
                    ShareManager.getInstance().share(this, url, title, actionBean.getImageUrl(), description, type);
                    break;
            }
        } else {
            switch (type) {
                case WEIXIN_CIRCLE:
                case QQZONE:
                    // The title is formatted with a fixed Chinese locale, so number formatting in
                    // the string does not follow the device locale.
                    String title = String.format(Locale.CHINA, getResources().getString(R.string.tv_share_train_ta_title_qqzone), actionBean.getTitle());
                    String url = HttpConfig.BASE_URL + "/Social/Training/Action?Id=" + actionBean.getId() + "&Language=" + strLanguageCode;
                    ShareManager.getInstance().share(this, url, title, actionBean.getImageUrl(), "", type);
                    break;
                case WEIBO:
                    title = String.format(Locale.CHINA, getResources().getString(R.string.tv_share_action_ta_title_weibo), actionBean.getTitle());
                    url = HttpConfig.BASE_URL + "/Social/Training/Action?Id=" + actionBean.getId() + "&Language=" + strLanguageCode;
                    ShareManager.getInstance().share(this, url, title, "", "", type);
                    break;
                default:
                    title = getResources().getString(R.string.tv_share_action_ta_title_default) + "" + actionBean.getTitle();
                    String description = getResources().getString(R.string.tv_share_action_description_default);
                    url = HttpConfig.BASE_URL + "/Social/Training/Action?Id=" + actionBean.getId() + "&Language=" + strLanguageCode;
                    ShareManager.getInstance().share(this, url, title, actionBean.getImageUrl(), description, type);
                    break;
            }
        }
    }

    /**
     * 语音
     *
     * @throws IOException
     */
    private void playAudio() throws IOException {
        // A player is created only when none exists. prepareAsync is followed immediately by
        // start, and the icon switches to an animation.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this);
            audioPlayer.setPlayerEventListener(ActionDetailsActivity.this);
            audioPlayer.initPlayer();
            audioPlayer.setOptions();
            audioPlayer.setDataSource(actionBean.getAudioUrl(), null);
            audioPlayer.prepareAsync();
            audioPlayer.start();
            ImageLoader2.loadAnimation(voiceIcon, "res:///2131231104");
            audioStopped = !audioStopped;
        }
        // Pausing the video keeps the voice clip and the video from playing together.
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
        }
    }

    /**
     * Does nothing when no player exists, so onPause, onStop, onCompletion and the video's onPlay
     * callback can all call it without checking. The icon resets to a still image.
     */
    private void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
            Uri uri = Uri.parse("res:///2131558538");
            voiceIcon.setImageURI(uri);
            audioStopped = !audioStopped;
        }
    }

    /**
     * Audio player events. Only completion acts on them.
     */
    @Override
    public void onBufferingUpdate(int percent) {


    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onCompletion() {
        // When a clip ends, this releases the player and resets the icon and audioStopped, so the
        // next tap plays again.
        stopAudio();
    }

    @Override
    public void onError() {

    }

    /**
     * 根据当前对应的hiddenCode 进行回退：
     */
    private void handleBack() {
        // Cases 0, 4 and 8 return result 401 with the updated bean when an edit happened. Other
        // listed codes just finish. Any unlisted value leaves the screen open.
        switch (hiddenCode) {
            case 8:
            case 4:
            case 0:
                //如果动作被修改了，也告诉跳回的界面刷新
                if(actionChanged) {
                    Intent intent = new Intent();
                    intent.putExtra("resUserTrainingActionBean", actionBean);
                    ActionDetailsActivity.this.setResult(401, intent);
                }
                finish();
                break;
            case 1:
            case 7:
            case 3:
            case 2:
            case 5:
            case 6:
                finish();
                break;
            default:
                break;
        }
    }

    private void updateFollow(JSONObject jsonObject, int followTap) {

        // Follow sets state 1 and unfollow sets state 0 only on success. fanCount is not changed,
        // so after following, the label depends on the fan value loaded with the action.
        if (followTap == 0) {
            //关注
            ApiClient.getInstance().follow(true, jsonObject, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean resultBean, int errorCode, String msg, int id) {
                    if (errorCode == 0) {
                        followState = 1;
                        refreshFollowState();

                    }
                }
            });
        } else if (followTap == 1) {
            //取消关注
            ApiClient.getInstance().unfollow(true, jsonObject, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean resultBean, int errorCode, String msg, int id) {
                    if (errorCode == 0) {
                        FollowHelper.onUnfollow(ActionDetailsActivity.this, profileId);
                        followState = 0;
                        refreshFollowState();
                    }

                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers that the video was playing so onResume resumes only in that case. Any voice
        // clip is stopped outright rather than paused.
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
        // The flag is cleared before resuming, so a later pause that finds the video already
        // stopped will not cause a resume.
        if (!videoPlayer.isPlaying() && resumeVideo) {
            resumeVideo = false;
            videoPlayer.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops audio again on stop. stopAudio does nothing if onPause already released the
        // player.
        stopAudio();
    }

    @Override
    public void onBackPressed() {
        // The player handles back first. Only when it does not consume the press does the screen
        // leave through handleBack.
        if(!videoPlayer.onBackPressed()) {
            handleBack();
        }
    }

}
