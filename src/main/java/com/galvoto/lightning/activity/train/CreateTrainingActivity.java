/*
 * Lets a user build a training group: an ordered list of actions, each with its own time, count,
 * weight and rest, plus a cover image, an optional video and voice note, part, project and target
 * tags, a difficulty, a repeat count and pricing. The group is then created on the server, or an
 * existing group passed in the intent is updated. onCreate wires the views and lists, and
 * fillFromTrainBean pre-fills the form in edit mode. Actions, tags, cover, video and audio are
 * picked in child activities whose results arrive in onActivityResult and update shared fields.
 * Saving runs validateInput and a confirm dialog, then a chain of uploads for whichever local
 * files are pending, ending in submitNewTrain or submitEditedTrain; the outcome goes back to the
 * caller through setResult and finish.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.CustomCameraActivity;
import com.galvoto.lightning.activity.LevelDescriptionActivity;
import com.galvoto.lightning.activity.SelectPictureActivity;
import com.galvoto.lightning.activity.personaltraining.CustomizedActionActivity;
import com.galvoto.lightning.adapter.train.DifficultyAdapter;
import com.galvoto.lightning.adapter.train.TrainingProjectAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.bean.VideoEditBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.dialog.ActionSheetDialog3;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.http.AudioUploader;
import com.galvoto.lightning.http.FileUploader;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.http.VideoSynthesisTask;
import com.galvoto.lightning.model.DifficultyBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.CreateGroupBean;
import com.galvoto.lightning.model.train.CreateTrainBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.model.train.TrainItemBean;
import com.galvoto.lightning.model.train.TrainingProjectBean;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.permission.PermissionChecker;
import com.galvoto.lightning.permission.PermissionConstants;
import com.galvoto.lightning.permission.PermissionManager;
import com.galvoto.lightning.popupwindow.CycleSelectPopup;
import com.galvoto.lightning.popupwindow.NumberInputPopup;
import com.galvoto.lightning.popupwindow.RestTimePopup;
import com.galvoto.lightning.popupwindow.TrainTimePopup;
import com.galvoto.lightning.popupwindow.WeightPickerPopup;
import com.galvoto.lightning.utils.AudioDownloader;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.GridSpaceDecoration2;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.LibraryConfig;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.videoplayer.StandardVideoController;
import com.galvoto.lightning.videoplayer.listener.VideoPlayerListener;
import com.galvoto.lightning.videoplayer.player.AudioPlayer;
import com.galvoto.lightning.videoplayer.player.BaseIjkVideoView;
import com.galvoto.lightning.videoplayer.player.IjkVideoView;
import com.galvoto.lightning.videoplayer.player.PlayerConfig;
import com.galvoto.lightning.view.FullyLinearLayoutManager;
import com.galvoto.lightning.view.SwipeItemLayout;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the clicks of every control registered in bindListeners, routed by view id in onClick.
 * It is also set as the listener on the audio player in playAudio; of the player callbacks, only
 * onVideoCompletion does anything, and it calls stopAudio.
 */
public class CreateTrainingActivity extends BaseActivity implements View.OnClickListener, VideoPlayerListener {
    private static final String TAG = "CreateTrainingActivity";
    private TextView tvEmptyAction;
    private ImageView ivBack;

    private EditText etTitle;
    private RecyclerView rvAction;
    private ImageView ivCamera;
    private SimpleDraweeView sdvVoice;

    private SimpleDraweeView sdvCover;
    private Button btnTarget;
    private Button btnTag;
    private TextView tvActionParts;
    private TextView tvProjectParts;
    private LinearLayout llTag;
    private EditText etMainPoints;
    private TextView tvReleased, tvSaveAndAudit;
    /**
     * Screen size, read once in initViews; screenWidth sizes the cover image request and the
     * spacing between the five difficulty icons.
     */
    private int screenWidth;
    private int coverHeight;
    private int screenHeight;
    private String title;
    /**
     * Remote cover address. It stays null until an edited group supplies one or uploadCover
     * succeeds. Together with coverLocalPath it decides whether a cover exists, for both
     * validateInput and refreshSaveButton.
     */
    private String coverUrl;
    /**
     * Local file of a newly picked cover, built from the picker result as path plus file name.
     * When it is set, saving uploads it before anything else.
     */
    private String coverLocalPath;
    private int partId, projectId, targetId;
    private String description;
    private StickyExampleBean actionPartsBean, projectPartsBean, targetBean;
    private LocalDataStore partDataHelper, projectDataHelper;
    private List<TrainItemBean> unusedItems = new ArrayList<>();
    /**
     * Total number of passes through the action list. 1 means no repeat, and picking N repeats in
     * the cycle popup stores N + 1. refreshTotalTime multiplies the summed action time by this
     * value.
     */
    private int cycleCount = 1;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Backing list shared with TrainingProjectAdapter. The adapter, the drag and swipe callbacks
     * and the popups all change it in place, so each change here is followed by a notify call on
     * the adapter.
     */
    private List<TrainingProjectBean> trainingProjects = new ArrayList<>();
    private TrainingProjectAdapter trainingAdapter;
    private TextView tvTotalTime;
    /**
     * JSON array of TrainItemBean that validateInput builds from trainingProjects. It is current
     * only after a successful validation and is sent as the group's items.
     */
    private String actionItemsJson;
    /**
     * Summed action time multiplied by cycleCount. refreshTotalTime recomputes it, and it is sent
     * with the create and update requests.
     */
    private int totalCount;
    private TextView tvCycle;
    private RelativeLayout rlCycle;
    /**
     * 1 while the publish-video toggle is on, 0 when it is off. onClick sets the flag and the
     * checked state together so the two stay in step.
     */
    private int publishVideoOpen = 1;
    private TextView tvAddVideo;
    private IjkVideoView videoPlayer;
    private LinearLayout llVideoPlayer;
    private String videoUrl;
    private String videoImageUrl;
    private String audioUrl;
    private String audioTitle;
    /**
     * Local video and its thumbnail, waiting to be uploaded. A non-null localVideoPath makes the
     * save chain call uploadVideo, and a successful upload replaces videoUrl and videoImageUrl.
     */
    private String localVideoPath;
    private String localVideoImage;
    private ImageView ivEdit;
    private ImageView ivDelete;
    /**
     * Path of a freshly recorded voice note. A non-null value means it must be uploaded before
     * saving, and it lets editAudio reopen the recorder without downloading the remote file.
     */
    private String localAudioPath;
    private int audioDuration;
    private StandardVideoController videoController;
    private NestedScrollView svCreateTraining;
    /**
     * Index 0 to 4 of the selected difficulty, or -1 while nothing is chosen. validateInput
     * rejects any negative value.
     */
    private int difficultyLevel = -1;
    private TextView tvProjectTitle, tvTargetTitle;
    private int isCustomize, isCustomizeImport;
    private int customId;
    /**
     * True when the next tap on the audio row should start playback. playAudio and stopAudio each
     * invert it only when they actually create or release the player, which keeps it in step with
     * whether audioPlayer is null.
     */
    private boolean audioPlaying = true;

    private LinearLayout llPayTrain;
    private LinearLayout llFreeClass;
    private LinearLayout llPayClass;
    private LinearLayout llOpenDistributionTrain;
    private RelativeLayout rlCover;
    private int isTalentFlag;
    private int isTalent, isPersonalTrainer, isSuperStar;
    private LinearLayout llUnused, llSaveAndAudit;
    private ToggleButton tbSaveAndAudit;
    /**
     * Price of a paid group. fillFromTrainBean loads it, validateInput reparses it from the text
     * field, and it is forced to 0 for free groups.
     */
    private long energyBarValue;
    private ImageView ivFreeClass, ivPayClass;
    /**
     * 0 for a free group, 1 for a paid one. updateChargeTypeView draws the radio icons from it and
     * shows or hides the price and distribution sections.
     */
    private long chargeType;
    private LinearLayout llDistribution;
    /**
     * distributionValue is the distribution amount, and distributionOpen is 1 while the
     * distribution toggle is on. validateInput resets the amount to 0 when the group is free or
     * the toggle is off.
     */
    private int distributionValue, distributionOpen;
    private TextView tvTextCount, tvTextChangeCount;

    private ToggleButton tbPublishVideo, tbDistribution;
    private TextView tvDistributionText;
    private RelativeLayout rlGuide;
    private TextView tvHowToCreate;
    private EditText edtEnergyBar, edtDistribution;
    private ImageView ivVideoDelete, ivVideoEdit, ivDifficultQuestion;
    private VideoEditBean videoEditBean;
    /**
     * Records that onPause interrupted playback, so that onResume resumes only a video the user
     * had running.
     */
    private boolean isVideoPlayerPlay;
    private DifficultyAdapter difficultyAdapter;
    private List<DifficultyBean> difficultyList = new ArrayList<>();
    private AudioPlayer audioPlayer;
    /**
     * 1 while the save-and-audit toggle is on. It is sent only in the request variants used for
     * blocked groups.
     */
    private int saveAndAuditOpen;

    /**
     * Existing group passed in by the caller; null means a brand-new group. When it is set, the
     * screen is in edit mode, and it also decides whether the upload chain ends in saveByMode or
     * submitNewTrain.
     */
    private ResUserTrainingGroupBean trainGroupBean;
    private LinearLayout llAudio;
    private RelativeLayout rlAudioEmpty;
    private TextView tvAudioTitle;
    private TextView tvAudioCount;
    private TextView tvTrainTitle;
    private LinearLayout llIsCustomize;
    private ImageView ivMask;
    private LinearLayout llTrainCover;

    /**
     * Request code for the camera screen. Its result carries a VideoEditBean with resultCode 5.
     */
    private static final int REQUEST_CUSTOM_CAMERA = 500;

    /**
     * The call order matters. readIntentExtras must run before fillFromTrainBean reads
     * trainGroupBean. bindListeners creates the videoController that fillFromTrainBean hands to
     * the player. setupRecyclerViews fills the five difficulty entries and creates the name
     * lookups that fillFromTrainBean uses. refreshVideoVisibility runs after bindListeners, so its
     * clickable state overrides the blanket disable set there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_training);
        readIntentExtras();
        initViews();
        bindListeners();
        // The how-to hint shows only while the shared guide flag is still set. Tapping the guide
        // row in onClick clears the flag and saves it.
        if (GuideBean.getInstant().isHowToCreateTrain()) {
            tvHowToCreate.setVisibility(View.VISIBLE);
        }
        setupRecyclerViews();
        refreshVideoVisibility();
        setupItemCallbacks();
        setupScrollTouch();
        fillFromTrainBean();
    }

    /**
     * Enables the add-video button only when the configured training video time is above zero. At
     * zero or below, the button stays unclickable and shows the disabled background.
     */
    private void refreshVideoVisibility() {
        if (LibraryConfig.getInstance(this).getTrainsVideoTime() > 0) {
            tvAddVideo.setClickable(true);
            tvAddVideo.setBackgroundResource(R.mipmap.bt_bg_new_action);
        } else {
            tvAddVideo.setClickable(false);
            tvAddVideo.setBackgroundResource(R.mipmap.bt_body_choose_new_action_0);
        }
    }

    private void fillFromTrainBean() {
        // In edit mode, copies each field of the existing group into the form and into the shared
        // state that saving reads. It runs last in onCreate because it depends on the adapters,
        // lookups and controller prepared earlier.
        if (trainGroupBean != null) {

            tvTrainTitle.setText(getResources().getString(R.string.tv_train_change_edit));

            // A blocked group shows the save-and-audit button instead of release. That button
            // stays clickable only while getConfirm() is 0; any other value greys it out and
            // disables it.
            if (trainGroupBean.getIsBlocked() == 1){
                tvSaveAndAudit.setVisibility(View.VISIBLE);
                tvReleased.setVisibility(View.GONE);
                if (trainGroupBean.getConfirm() == 0) {
                    tvSaveAndAudit.setClickable(true);
                    tvSaveAndAudit.setText(getResources().getString(R.string.activity_editdata_save));
                    tvSaveAndAudit.setBackgroundResource(R.drawable.bg_change_audit);
                } else {
                    tvSaveAndAudit.setClickable(false);
                    tvSaveAndAudit.setText(getResources().getString(R.string.tv_banned_save_and_audit2));
                    tvSaveAndAudit.setBackgroundResource(R.drawable.radius_3_dcdcdc);
                }
                llSaveAndAudit.setVisibility(View.VISIBLE);
            } else {
                tvSaveAndAudit.setVisibility(View.GONE);
                llSaveAndAudit.setVisibility(View.GONE);
                tvReleased.setVisibility(View.VISIBLE);
            }

            isCustomize = trainGroupBean.getIsCustomize();

            etTitle.setText(trainGroupBean.getTitle());
            coverUrl = trainGroupBean.getImageUrl();
            videoImageUrl = trainGroupBean.getVideoImageUrl();
            videoUrl = trainGroupBean.getVideoUrl();
            audioUrl = trainGroupBean.getAudioUrl();
            audioTitle = trainGroupBean.getAudioTitle();
            etMainPoints.setText(trainGroupBean.getDescription());
            partId = trainGroupBean.getPartId();
            projectId = trainGroupBean.getProjectId();
            targetId = trainGroupBean.getTargetId();
            cycleCount = trainGroupBean.getCount();
            publishVideoOpen = trainGroupBean.getIsShow();
            // The cover request adds size parameters for a screen-wide image 203 dp tall, and the
            // placeholder layout is hidden.
            if (coverUrl != null) {
                llTrainCover.setVisibility(View.GONE);
                ImageLoader2.load(sdvCover, coverUrl + HttpConfig.getImageSizeParams(screenWidth, DensityUtils.dp2px(this, 203.0F)));
            }

            if (publishVideoOpen == 1) {
                tbPublishVideo.setChecked(true);
            } else {
                tbPublishVideo.setChecked(false);
            }

            // The audio row is shown only for a non-empty URL, and its length is read
            // synchronously by showAudioDuration.
            if (audioUrl != null && !audioUrl.equals("")) {
                llAudio.setVisibility(View.VISIBLE);
                tvAudioTitle.setText(trainGroupBean.getAudioTitle());

                showAudioDuration(trainGroupBean.getAudioUrl());
                rlAudioEmpty.setVisibility(View.GONE);
            }
            // Loads the action list asynchronously; trainingProjects fills in later, when the
            // server responds.
            loadItemsFromGroup();

            // The tag chips replace the tag button only when both part and project ids are
            // non-zero. Their names come from the local lookup stores.
            if (partId != 0 && projectId != 0) {
                btnTag.setVisibility(View.GONE);
                llTag.setVisibility(View.VISIBLE);

                String name1 = partDataHelper.getPartName(CreateTrainingActivity.this, partId); //从id取出阶段name
                actionPartsBean = new StickyExampleBean(partId, "", name1, "", true);
                tvActionParts.setText(name1);

                String name2 = projectDataHelper.getProjectName(CreateTrainingActivity.this, projectId);
                projectPartsBean = new StickyExampleBean(projectId, "", name2, "", true);
                tvProjectParts.setText(name2);
            }

            // In edit mode the target is wrapped in a bean even when targetId is 0, so the target
            // picker is handed the current selection.
            String name3 = projectDataHelper.getTargetName(CreateTrainingActivity.this, targetId);
            targetBean = new StickyExampleBean(targetId, "", name3, "", true);
            btnTarget.setText(name3);

            // A non-zero stored price means a paid group, so chargeType becomes 1 and the paid
            // sections are shown. A zero price leaves the form in free mode.
            energyBarValue = trainGroupBean.getEnergyBar();
            if (energyBarValue != 0) {
                chargeType = 1;
                edtEnergyBar.setText(String.valueOf(energyBarValue));
                updateChargeTypeView();
            }

            // In the same way, a non-zero distribution amount turns the distribution toggle on and
            // redraws the charge section.
            distributionValue = trainGroupBean.getDistribution();
            if (distributionValue != 0) {
                distributionOpen = 1;
                edtDistribution.setText(String.valueOf(distributionValue));
                tbDistribution.setChecked(true);
                updateChargeTypeView();
            }


            videoImageUrl = trainGroupBean.getVideoImageUrl();
            videoUrl = trainGroupBean.getVideoUrl();
            // For an existing video the player is configured with the remote URL, and its
            // thumbnail comes from videoImageUrl.
            if (!TextUtils.isEmpty(videoUrl)) {
                tvAddVideo.setVisibility(View.GONE);
                llVideoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.setPlayerConfig(new PlayerConfig.PlayerConfigBuilder().build());
                videoPlayer.getDuration();
                ImageLoader2.load(videoController.getThumb(), videoImageUrl);
                videoPlayer.setScreenScale(IjkVideoView.SCREEN_SCALE_CENTER_CROP);
                videoPlayer.setUrl(videoUrl);
                videoPlayer.setVideoController(videoController);
            }

            // A stored count of 1 means no repeat. Any other count is shown as count − 1 repeats;
            // for example, a stored 3 reads as 2 cycles, which matches the +1 applied in the cycle
            // popup.
            if (trainGroupBean.getCount() == 1) { //无循环，起始值是1
                cycleCount = 1;
                tvCycle.setText(getResources().getString(R.string.tv_wheel_no_cycle));
            } else {
                cycleCount = trainGroupBean.getCount();
                tvCycle.setText(cycleCount - 1 + getResources().getString(R.string.tv_wheel_cycle));
            }

            // Checks the icons from index 0 up to the stored level, so level 2 fills three of the
            // five. A level of -1 leaves all five unchecked.
            difficultyLevel = trainGroupBean.getLevel();
            for (int i = 0; i < 5; i++) {
                if (i <= difficultyLevel) {
                    difficultyList.get(i).setCheck(true);
                } else {
                    difficultyList.get(i).setCheck(false);
                }
            }
            refreshSaveButton();
        } else {
            refreshSaveButton();
        }

        // For a customized import, the release button reads as send.
        if (isCustomizeImport == 1) {
            tvReleased.setText(getResources().getString(R.string.activity_detail_send));
        }

        // Customized groups hide both the customization and the price sections. Otherwise the
        // price section appears only for users whose stored IsTalent, IsPersonalTrainer or
        // IsSuperStar value is above zero.
        if (isCustomize == 1) {
            if (trainGroupBean != null) {
                if (isCustomizeImport == 1){
                    tvTrainTitle.setText(getResources().getString(R.string.activity_course_customization12));
                } else {
                    tvTrainTitle.setText(getResources().getString(R.string.activity_course_customization20));
                }
            } else {
                tvTrainTitle.setText(getResources().getString(R.string.activity_course_customization12));
            }
            llIsCustomize.setVisibility(View.GONE);
            llUnused.setVisibility(View.GONE);
        } else {
            if (isTalent > 0 || isPersonalTrainer > 0 || isSuperStar > 0) {
                llUnused.setVisibility(View.VISIBLE);
            } else {
                llUnused.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prepares a throwaway MediaPlayer on the URL only to read its length in milliseconds. It
     * shows whole seconds with a double-tick suffix, so 65400 ms shows as 65'', then releases the
     * player. Exceptions from setting the source or preparing are printed, and the duration is
     * read anyway.
     */
    private void showAudioDuration(String url) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(url);
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        double d = mp.getDuration();
        tvAudioCount.setText((int)(d / 1000) + "''");
        mp.release();
    }

    /**
     * Parses the stored items JSON into TrainItemBean entries, which hold only ids and per-action
     * settings, and passes them on to fetch the full action details.
     */
    private void loadItemsFromGroup() {
        List<TrainItemBean> items = new Gson().fromJson(trainGroupBean.getItems(),
                new TypeToken<List<TrainItemBean>>() {
                }.getType());

        loadTrainingProjects(items);
    }

    /**
     * Requests the actions for the given ids and rebuilds trainingProjects. Each returned action
     * is paired with the item at the same index for its count, weight, time and rest, so this
     * relies on the server returning actions in request order.
     */
    private void loadTrainingProjects(List<TrainItemBean> items) {
        List<Integer> ids = new ArrayList<>();
        for (TrainItemBean bean : items) {
            ids.add(bean.getActionId());
        }

        JSONObject jsonObject = null;

        try {
            AddActionLibraryBean requestBean = new AddActionLibraryBean(ids);
            String json = new Gson().toJson(requestBean);
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().getActionsByIds(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int requestId, String message, int token) {
                // As in each ApiClient callback in this class, a non-zero requestId counts as
                // failure and nothing is changed.
                if (requestId != 0) {
                    return;
                }

                List<ResUserTrainingActionBean> actions = (List<ResUserTrainingActionBean>) result.getResult();
                trainingProjects.clear();
                for (int i = 0; i < actions.size(); i++) {
                    // Splits a stored weight into its value and its trailing unit. The regex
                    // strips the last run of non-digits, so "12.5kg" gives "12.5" and "kg", and
                    // "20" gives "20" with an empty unit. validateInput joins them back in the
                    // same order.
                    String str = items.get(i).getWeight();
                    String w = str.replaceAll("\\D+$", "");
                    String wt = str.substring(w.length());
                    trainingProjects.add(new TrainingProjectBean(actions.get(i).getId(), actions.get(i).getPhotoUrl(),
                            actions.get(i).getImageUrl(), actions.get(i).getTitle(), partDataHelper.getPartName(CreateTrainingActivity.this, actions.get(i).getPartId()),
                            projectDataHelper.getProjectName(CreateTrainingActivity.this, actions.get(i).getProjectId()),
                            items.get(i).getCount(), w, wt, String.valueOf(items.get(i).getActionTime()),
                            String.valueOf(items.get(i).getRestTime()), false, actions.get(i).getIsBlocked()));
                }
                trainingAdapter.notifyDataSetChanged();
                refreshTotalTime();
            }
        });
    }

    /**
     * Reads the mode flags from the launching intent. Missing int extras default to 0, and a
     * missing group leaves edit mode off.
     */
    private void readIntentExtras() {
        isCustomize = getIntent().getIntExtra("IsCustomize", 0);
        isCustomizeImport = getIntent().getIntExtra("IsCustomize_Import", 0);
        customId = getIntent().getIntExtra("CustomId", 0);
        trainGroupBean = (ResUserTrainingGroupBean) getIntent().getSerializableExtra("resUserTrainingGroupBean");
    }

    /**
     * Reads the role flags from local storage, captures the screen size and binds the view
     * references. No listeners are attached yet.
     */
    private void initViews() {

        LocalDataStore dataStore = new LocalDataStore(this, "");
        isTalentFlag = dataStore.getInt("");
        isTalent = dataStore.getInt("IsTalent");
        isPersonalTrainer = dataStore.getInt("IsPersonalTrainer");
        isSuperStar = dataStore.getInt("IsSuperStar");

        coverHeight = DensityUtils.dp2px(this, 180.0F);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        tvTrainTitle = findViewById(R.id.tv_train_title);

        tvAudioTitle = findViewById(R.id.tv_train_audio_title);
        tvAudioCount = findViewById(R.id.tv_train_audio_count);
        rlAudioEmpty = findViewById(R.id.rl_audio_empty);
        llAudio = findViewById(R.id.ll_audio);
        tvHowToCreate = findViewById(R.id.tv_how_to_create);
        ivBack = findViewById(R.id.iv_create_training_back);

        etTitle = findViewById(R.id.et_action_name);
        etMainPoints = findViewById(R.id.et_publish_video_action_main_points);
        tvReleased = findViewById(R.id.tv_create_training_released);
        tvSaveAndAudit = findViewById(R.id.tv_save_and_audit);
        tvTextCount = findViewById(R.id.tv_text_count);
        tvTextChangeCount = findViewById(R.id.tv_text_change_count);
        tvTargetTitle = findViewById(R.id.tv_target_title);
        tvProjectTitle = findViewById(R.id.tv_project_title);
        rlCover = findViewById(R.id.rl_cover);
        sdvCover = findViewById(R.id.sdv_cover);
        ivCamera = findViewById(R.id.iv_camera);
        llTrainCover = findViewById(R.id.ll_train_cover);
        rvAction = findViewById(R.id.rv_action);
        btnTag = findViewById(R.id.btn_tag);
        llTag = findViewById(R.id.ll_tag);
        btnTarget = findViewById(R.id.btn_target);
        tvProjectParts = findViewById(R.id.tv_project_parts);
        tvActionParts = findViewById(R.id.tv_action_parts);
        tvEmptyAction = findViewById(R.id.tv_empty_action);
        ivMask = findViewById(R.id.iv_mask);
        svCreateTraining = findViewById(R.id.sv_create_training);
        tvTotalTime = findViewById(R.id.tv_total_time);
        tvCycle = findViewById(R.id.tv_cycle);
        rlCycle = findViewById(R.id.rl_cycle);

        tvAddVideo = findViewById(R.id.tv_add_video);
        llVideoPlayer = findViewById(R.id.ll_video_player);
        ivEdit = findViewById(R.id.iv_edit);
        ivDelete = findViewById(R.id.iv_delete);

        sdvVoice = findViewById(R.id.sdv_voice);
        videoPlayer = findViewById(R.id.video_player);
        tbPublishVideo = findViewById(R.id.tb_publish_video_open);
        tbDistribution = findViewById(R.id.tb_distribution_open);


        ivVideoDelete = findViewById(R.id.iv_video_delete);
        ivVideoEdit = findViewById(R.id.iv_video_edit);
        ivDifficultQuestion = findViewById(R.id.iv_difficult_question);
        rlGuide = findViewById(R.id.rl_guide);
        rvDifficulty = findViewById(R.id.rv_difficulty);
        llIsCustomize = findViewById(R.id.ll_isCustomize);
        llUnused = findViewById(R.id.ll_energy_bar_number);

        llFreeClass = findViewById(R.id.ll_free_class);
        ivFreeClass = findViewById(R.id.iv_free_class);
        llPayClass = findViewById(R.id.ll_pay_class);
        ivPayClass = findViewById(R.id.iv_pay_class);
        llPayTrain = findViewById(R.id.ll_pay_train);
        llOpenDistributionTrain = findViewById(R.id.ll_open_distribution_train);
        llDistribution = findViewById(R.id.ll_distribution);

        tvDistributionText = findViewById(R.id.tv_distribution_text);


        edtEnergyBar = findViewById(R.id.edt_energy_bar_number);
        edtDistribution = findViewById(R.id.edt_energy_bar_number_distribution);
        llSaveAndAudit = findViewById(R.id.ll_save_and_audit);
        tbSaveAndAudit = findViewById(R.id.tb_save_and_audit_open);
        tbSaveAndAudit.setChecked(false);
    }

    private RecyclerView rvDifficulty;

    /**
     * Turns publish-video on by default, creates the shared video controller and registers this
     * activity as the click listener. Release and add-video start disabled; refreshSaveButton and
     * refreshVideoVisibility re-enable them later.
     */
    private void bindListeners() {
        tbPublishVideo.setChecked(true);
        videoController = new StandardVideoController(this);

        llFreeClass.setOnClickListener(this);
        llPayClass.setOnClickListener(this);
        tvReleased.setOnClickListener(this);
        tvSaveAndAudit.setOnClickListener(this);
        rlCover.setOnClickListener(this);
        rlCycle.setOnClickListener(this);
        tvEmptyAction.setOnClickListener(this);
        btnTarget.setOnClickListener(this);
        btnTag.setOnClickListener(this);
        tvActionParts.setOnClickListener(this);
        tvProjectParts.setOnClickListener(this);
        tvAddVideo.setOnClickListener(this);
        tbPublishVideo.setOnClickListener(this);
        tbDistribution.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlAudioEmpty.setOnClickListener(this);
        llAudio.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivVideoDelete.setOnClickListener(this);
        ivVideoEdit.setOnClickListener(this);
        rlGuide.setOnClickListener(this);
        ivDifficultQuestion.setOnClickListener(this);
        tbSaveAndAudit.setOnClickListener(this);
        tvReleased.setClickable(false);
        tvAddVideo.setClickable(false);

        // When video playback finishes, any voice note is stopped as well.
        videoPlayer.setOnCompletion(new BaseIjkVideoView.CompletionCallback() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onPlay() {

            }

            @Override
            public void onComplete() {
                stopAudio();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Also attaches the text watchers. The title watcher re-evaluates the release button on every
     * keystroke, and that same call is what keeps the title field current.
     */
    private void setupRecyclerViews() {
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etMainPoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many of 200 characters remain; for example, 15 typed characters
                // display 185 followed by the unit text. This code enforces no limit itself.
                if (s.length() == 0) {
                    tvTextCount.setText("(200" + getResources().getString(R.string.tv_word) + ")");
                    tvTextCount.setVisibility(View.VISIBLE);
                    tvTextChangeCount.setVisibility(View.GONE);
                } else {
                    tvTextCount.setVisibility(View.GONE);
                    tvTextChangeCount.setText("(" + (200 - s.length()) + getResources().getString(R.string.tv_word) + ")");
                    tvTextChangeCount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvTextCount.setText("(200" + getResources().getString(R.string.tv_word) + ")");

        // Lookup stores that turn part, project and target ids into display names.
        partDataHelper = new LocalDataStore(this, "");
        projectDataHelper = new LocalDataStore(this, "");

        // Nested scrolling is turned off, so the outer scroll view handles scrolling over the
        // action list.
        rvAction.setNestedScrollingEnabled(false);

        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL); //设置垂直布局
        rvAction.setLayoutManager(layoutManager);
        rvAction.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(this));
        trainingAdapter = new TrainingProjectAdapter(CreateTrainingActivity.this, trainingProjects);
        rvAction.setAdapter(trainingAdapter);

        // Five difficulty entries labelled 1 to 5. fillFromTrainBean and the select listener
        // address them by index 0 to 4.
        for (int i = 0; i < 5; i++) {
            difficultyList.add(new DifficultyBean("" + (i + 1), false));
        }
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL); //设置水平布局
        rvDifficulty.setLayoutManager(layoutManager2);
        // Gap between the difficulty icons: the screen width minus five 19 dp icons, divided over
        // six gaps. At 1080 px wide and 3× density this gives (1080 − 285) / 6 = 132 px, using
        // integer division.
        rvDifficulty.addItemDecoration(new GridSpaceDecoration2((screenWidth - DensityUtils.dp2px(this, 19.0F) * 5) / 6));
        difficultyAdapter = new DifficultyAdapter(this, difficultyList, 0);
        rvDifficulty.setAdapter(difficultyAdapter);
        difficultyAdapter.setOnDifficultySelectListener(new DifficultyAdapter.OnDifficultySelectListener() {
            @Override
            public void onDifficultySelected(int difficulty) {
                // Selecting an icon checks it and every icon before it; for example, difficulty 3
                // checks indices 0 to 3.
                difficultyLevel = difficulty;
                for (int i = 0; i < 5; i++) {
                    if (i <= difficulty) {
                        difficultyList.get(i).setCheck(true);
                    } else {
                        difficultyList.get(i).setCheck(false);
                    }
                }
                difficultyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Logs each touch on the scroll view and returns false, so scrolling and child clicks still
     * receive the event.
     */
    private void setupScrollTouch() {
        svCreateTraining.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i(TAG, "OnLongClickListener: " + event.getX() + "--" + event.getY());
                return false;
            }
        });
    }

    /**
     * Connects the adapter's row callbacks to popups that edit trainingProjects, then attaches the
     * drag and swipe helper to the action list.
     */
    private void setupItemCallbacks() {
        trainingAdapter.setOnItemActionListener(new TrainingProjectAdapter.OnItemActionListener() {
            @Override
            public void onDragStart(MotionEvent event, int position) {
                // Drag starts only through this callback, because long-press drag is turned off
                // below. The row view is looked up among the current children by the given
                // position.
                View view = rvAction.getChildAt(position);
                if (view != null) {
                    RecyclerView.ViewHolder viewH = rvAction.getChildViewHolder(view);
                    itemTouchHelper.startDrag(viewH);
                }
            }

            @Override
            public void onTimeClick(int position, TextView tvDuration) {
                new TrainTimePopup(CreateTrainingActivity.this, tvDuration).setOnTrainTimeSelectListener(new TrainTimePopup.OnTrainTimeSelectListener() {
                    @Override
                    public void onTrainTimeSelected(int trainTime) {
                        // Each popup writes its value as text into the shared bean and redraws the
                        // list. Time changes also recompute the total.
                        trainingProjects.get(position).setTrainingTime(trainTime + "");
                        trainingAdapter.notifyDataSetChanged();
                        refreshTotalTime();
                    }
                });
            }

            @Override
            public void onWeightClick(int position, TextView tvWeight) {
                new WeightPickerPopup(CreateTrainingActivity.this, tvWeight).setOnWeightSelectListener(new WeightPickerPopup.OnWeightSelectListener() {
                    @Override
                    public void onWeightSelected(String leftStr, String rightStr) {
                        trainingProjects.get(position).setTrainingWeightType(leftStr);
                        trainingProjects.get(position).setTrainingWeight(rightStr);
                        trainingAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onCountClick(int position, TextView tvTimes) {
                new NumberInputPopup(CreateTrainingActivity.this, tvTimes).setNumberInputListener(new NumberInputPopup.NumberInputListener() {
                    @Override
                    public void onNumberInput(String inputValue) {
                        // A non-numeric entry is stored as -1 instead of throwing.
                        int temp;
                        try {
                            temp = Integer.parseInt(inputValue);
                        } catch (Exception e) {
                            temp = -1;
                        }
                        trainingProjects.get(position).setTrainingCount(temp);
                        trainingAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onRestTimeClick(int position, LinearLayout tvRestTime) {
                new RestTimePopup(CreateTrainingActivity.this, tvRestTime).setOnRestTimeSelectListener(new RestTimePopup.OnRestTimeSelectListener() {
                    @Override
                    public void onRestTimeSelected(int restTime, boolean isAll) {
                        // When isAll is set, the chosen rest time is applied to every action, not
                        // only the tapped one.
                        if (isAll) {
                            for (int i = 0; i < trainingProjects.size(); i++) {
                                trainingProjects.get(i).setRestTime(restTime + "");
                            }
                        } else {
                            trainingProjects.get(position).setRestTime(restTime + "");
                        }
                        trainingAdapter.notifyDataSetChanged();
                        refreshTotalTime();
                    }
                });
            }

            @Override
            public void onTimeChanged() {
                refreshTotalTime();
            }

            @Override
            public void onItemRemoved(int position) {
                // Removing a row may leave the form empty, so the release button is re-evaluated.
                refreshSaveButton();
            }
        });

        // In a vertical list, rows can be dragged up and down and swiped either way to delete
        // them. In a grid, rows could be dragged in four directions and not swiped at all.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int dragFlags;
                int swipeFlags;
                if (layoutManager instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = 0;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Swiping removes the item from the shared list and notifies the adapter of the
                // removal.
                trainingProjects.remove(viewHolder.getAdapterPosition());
                trainingAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPos = source.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                // Each move swaps two neighbours as the dragged row passes them, and returning
                // true tells ItemTouchHelper the move was applied. Order does not change the
                // summed time, so no total refresh is needed.
                Collections.swap(trainingProjects, fromPos, toPos);
                trainingAdapter.notifyItemMoved(fromPos, toPos);
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }
        });
        itemTouchHelper.attachToRecyclerView(rvAction);
    }

    /**
     * Single dispatcher for all registered clicks, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tb_publish_video_open:
                // The toggle cases set both the int flag and the checked state explicitly, rather
                // than relying on the button's own toggle, so the two always agree.
                if (publishVideoOpen == 0) {
                    tbPublishVideo.setChecked(true);
                    publishVideoOpen = 1;
                } else {
                    tbPublishVideo.setChecked(false);
                    publishVideoOpen = 0;
                }
                break;
            case R.id.tb_distribution_open:
                if (distributionOpen == 0) {
                    tbDistribution.setChecked(true);
                    distributionOpen = 1;
                    updateChargeTypeView();
                } else {
                    tbDistribution.setChecked(false);
                    distributionOpen = 0;
                    updateChargeTypeView();
                }
                break;
            case R.id.tb_save_and_audit_open:
                if (saveAndAuditOpen == 0) {
                    tbSaveAndAudit.setChecked(true);
                    saveAndAuditOpen = 1;
                } else {
                    tbSaveAndAudit.setChecked(false);
                    saveAndAuditOpen = 0;
                }
                break;
            // The pay and free rows act as a radio pair through chargeType.
            case R.id.ll_pay_class:
                chargeType = 1;
                updateChargeTypeView();
                break;
            case R.id.ll_free_class:
                chargeType = 0;
                updateChargeTypeView();
                break;

            case R.id.iv_difficult_question:
                showDifficultyHelp();
                break;

            case R.id.iv_create_training_back:
                confirmExit();
                break;
            case R.id.iv_edit:
                editAudio();
                break;

            // The delete icon opens confirmDeleteVideo, and confirming that dialog clears the
            // voice note.
            case R.id.iv_delete:
                confirmDeleteVideo();
                break;
            // Adding or editing a video needs camera permissions. openCamera runs only once they
            // are granted; otherwise the denial handler takes over.
            case R.id.tv_add_video:
            case R.id.iv_video_edit:
                String[] cameraPermissions = PermissionConstants.PermissionGroups.CAMERA;
                PermissionManager.getInstance()
                        .request(new PermissionManager.PermissionRequest().setPermissions(cameraPermissions)
                                .setOnGrantedListener(() -> openCamera())
                                .setOnDeniedHandler(new PermissionChecker(CreateTrainingActivity.this, cameraPermissions)));
                break;

            // Removes the video without a dialog by clearing both the local and the remote fields,
            // so the saved group carries no video.
            case R.id.iv_video_delete:
                localVideoPath = null;
                localVideoImage = null;
                videoUrl = null;
                videoImageUrl = null;
                tvAddVideo.setVisibility(View.VISIBLE);
                llVideoPlayer.setVisibility(View.GONE);
                break;

            // The audio row starts or stops playback depending on audioPlaying.
            case R.id.ll_audio:
                try {
                    if (audioPlaying) {
                        playAudio();
                    } else {
                        stopAudio();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            // Recording needs microphone permission before the recorder screen opens.
            case R.id.rl_audio_empty:
                String[] audioPermissions = PermissionConstants.PermissionGroups.MICROPHONE;
                PermissionManager.getInstance()
                        .request(new PermissionManager.PermissionRequest().setPermissions(audioPermissions)
                                .setOnGrantedListener(() -> openAudioRecorder())
                                .setOnDeniedHandler(new PermissionChecker(CreateTrainingActivity.this, audioPermissions)));
                break;

            // The release button and the save-and-audit button go through the same
            // validate-then-confirm path.
            case R.id.tv_create_training_released:
            case R.id.tv_save_and_audit:
                onSaveClicked();
                break;
            case R.id.rl_cover:
                String[] picturePermissions = PermissionConstants.PermissionGroups.PICTURE;
                PermissionManager.getInstance()
                        .request(new PermissionManager.PermissionRequest().setPermissions(picturePermissions)
                                .setOnGrantedListener(() -> openPictureSelector())
                                .setOnDeniedHandler(new PermissionChecker(CreateTrainingActivity.this, picturePermissions)));
                break;
            // Customized groups pick actions from the customized action screen, and all others
            // from the user's action library. Both return their results under request code 200.
            case R.id.tv_empty_action:
                if (isCustomize == 1) {
                    intent = new Intent(CreateTrainingActivity.this, CustomizedActionActivity.class);
                    intent.putExtra("libraryCode", 1);
                    startActivityForResult(intent, 200);
                } else {
                    intent = new Intent(CreateTrainingActivity.this, MyActionLibraryActivity.class);
                    intent.putExtra("libraryCode", 0);
                    startActivityForResult(intent, 200);
                }
                break;

            // Each tag control opens the tag list with the current part and project selections,
            // and the result comes back under code 400.
            case R.id.tv_action_parts:
            case R.id.btn_tag:
            case R.id.tv_project_parts:
                intent = new Intent(CreateTrainingActivity.this, TagListActivity.class);
                if (actionPartsBean != null) {
                    intent.putExtra("action_parts", actionPartsBean);
                }
                if (projectPartsBean != null) {
                    intent.putExtra("project_parts", projectPartsBean);
                }
                startActivityForResult(intent, 400);
                break;


            case R.id.btn_target:
                intent = new Intent(CreateTrainingActivity.this, TrainTagActivity.class);
                if (targetBean != null) {
                    intent.putExtra("action_target", targetBean);
                }
                startActivityForResult(intent, 401);
                break;

            // The popup returns either the no-cycle label or a number of repeats N, which is
            // stored as N + 1 passes. For example, "2" gives cycleCount 3 and triples the total
            // time.
            case R.id.rl_cycle:
                new CycleSelectPopup(this, rlCycle).setOnCycleSelectListener(new CycleSelectPopup.OnCycleSelectListener() {
                    @Override
                    public void onCycleSelected(String cycle) {
                        if (cycle.equals(getResources().getString(R.string.tv_wheel_no_cycle))) {
                            cycleCount = 1;
                            tvCycle.setText(getResources().getString(R.string.tv_wheel_no_cycle));
                        } else {
                            cycleCount = Integer.parseInt(cycle) + 1;
                            tvCycle.setText(Integer.parseInt(cycle) + getResources().getString(R.string.tv_wheel_cycle));
                        }

                        refreshTotalTime();
                    }
                });
                break;
            // On the first visit this hides the hint and saves the guide state, then opens the
            // level description.
            case R.id.rl_guide:
                if (tvHowToCreate.getVisibility() == View.VISIBLE) {
                    tvHowToCreate.setVisibility(View.GONE);
                    GuideBean.getInstant().setHowToCreateTrain(false);
                    GuideBean.getInstant().setGuideState(this);
                }
                Intent i = new Intent(CreateTrainingActivity.this, LevelDescriptionActivity.class);
                i.putExtra("type", 2);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the cover picker without a watermark and in rectangular mode 2. The result arrives
     * under code 300 with resultCode 4.
     */
    private void openPictureSelector() {
        Intent cover = new Intent(CreateTrainingActivity.this, SelectPictureActivity.class);
        cover.putExtra("NoWatermark", true);
        cover.putExtra("isRectangular", 2);
        startActivityForResult(cover, 300);
    }

    /**
     * Opens the camera in type 3. It returns resultCode 5 with a VideoEditBean.
     */
    private void openCamera() {
        Intent intent = new Intent(CreateTrainingActivity.this, CustomCameraActivity.class);
        intent.putExtra("type", 3);
        startActivityForResult(intent, REQUEST_CUSTOM_CAMERA);
    }

    /**
     * The recorder returns resultCode 5 under code 600.
     */
    private void openAudioRecorder() {
        Intent intent = new Intent(this, RecordAudioActivity.class);
        startActivityForResult(intent, 600);
    }

    /**
     * Redraws the charge section. Free hides the price and distribution sections. Paid shows the
     * price and the distribution switch, and shows the distribution fields only while
     * distributionOpen is 1.
     */
    private void updateChargeTypeView() {
        ivFreeClass.setImageResource(chargeType == 0 ? R.mipmap.btn_schedule_select : R.mipmap.btn_schedule_noselect);
        ivPayClass.setImageResource(chargeType == 1 ? R.mipmap.btn_schedule_select : R.mipmap.btn_schedule_noselect);

        llPayTrain.setVisibility(chargeType == 1 ? View.VISIBLE : View.GONE);
        llOpenDistributionTrain.setVisibility(chargeType == 1 ? View.VISIBLE : View.GONE);

        if (chargeType == 0) {
            llDistribution.setVisibility(View.GONE);
            tvDistributionText.setVisibility(View.GONE);
        } else {
            if (distributionOpen == 1) {
                llDistribution.setVisibility(View.VISIBLE);
                tvDistributionText.setVisibility(View.VISIBLE);
            } else {
                llDistribution.setVisibility(View.GONE);
                tvDistributionText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the difficulty explanation sheet, which its own close callback dismisses.
     */
    private void showDifficultyHelp() {
        final ActionSheetDialog3 dialog = new ActionSheetDialog3(this, R.style.ActionSheetDialogStyle);
        dialog.setActionSheetListener(new ActionSheetDialog3.ActionSheetListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the recorder on the current voice note. A local recording is passed straight in. A
     * remote one is first downloaded behind a loading indicator, and the downloaded local path is
     * passed instead.
     */
    private void editAudio() {
        if (localAudioPath != null) {
            Intent intent = new Intent(this, RecordAudioActivity.class);
            intent.putExtra("AudioSource", localAudioPath);
            intent.putExtra("AudioTitle", audioTitle);
            startActivityForResult(intent, 600);
        } else {
            loading(true);
            AudioDownloader.download(audioUrl, audioTitle, new AudioDownloader.DownloadCallback() {
                @Override
                public void onSuccess(String localPath) {
                    endLoading(true);
                    Intent intent = new Intent(CreateTrainingActivity.this, RecordAudioActivity.class);
                    intent.putExtra("AudioSource", localPath);
                    intent.putExtra("AudioTitle", audioTitle);
                    startActivityForResult(intent, 600);
                }

                @Override
                public void onProgress(int progress, long total, long current) {

                }
            });
        }
    }

    /**
     * Confirm dialog bound to the delete icon. Confirming clears the local path, the remote URL
     * and the title of the audio, and shows the empty audio slot again.
     */
    private void confirmDeleteVideo() {
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        dialog.setContent(getResources().getString(R.string.tv_sure_delete_viceo),
                getResources().getString(R.string.setting_sign_out_cancel),
                getResources().getString(R.string.newdynamic_not_post_ok));
        dialog.setTip("");
        dialog.setActionSheetListener(new ActionSheetDialog2.ActionSheetListener() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                localAudioPath = null;
                audioUrl = null;
                audioTitle = null;
                llAudio.setVisibility(View.GONE);
                rlAudioEmpty.setVisibility(View.VISIBLE);
            }
        });
        dialog.show();
    }

    /**
     * The confirm dialog appears only after validateInput passes. validateInput also prepares
     * actionItemsJson, the description and the prices that the request uses.
     */
    private void onSaveClicked() {
        if (validateInput()) {
            showSaveConfirm();
        }
    }

    private void showSaveConfirm() {
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);

        // The dialog text depends on the mode: customized import, edit, or new.
        if (isCustomizeImport == 1) {
            dialog.setContent(getResources().getString(R.string.activity_course_customization22),
                    getResources().getString(R.string.setting_sign_out_cancel),
                    getResources().getString(R.string.newdynamic_not_post_ok));
        } else {
            if (trainGroupBean != null) {
                dialog.setContent(getResources().getString(R.string.activity_course_customization33),
                        getResources().getString(R.string.setting_sign_out_cancel),
                        getResources().getString(R.string.newdynamic_not_post_ok));
            } else {
                dialog.setContent(getResources().getString(R.string.activity_course_customization21),
                        getResources().getString(R.string.setting_sign_out_cancel),
                        getResources().getString(R.string.newdynamic_not_post_ok));
            }
        }

        dialog.setTip("");

        dialog.setActionSheetListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();

                // New groups always start the chain with the cover upload. validateInput
                // guarantees a local cover here, because a new group gets a remote cover only
                // through uploadCover. Edits start at the first pending local file (cover, then
                // video, then audio) and save directly when none is pending. Each upload's success
                // callback continues the chain.
                if (trainGroupBean == null) {
                    UUID coverUuid = UUID.randomUUID();
                    showLoading("");
                    uploadCover(coverUuid, coverLocalPath);
                } else {
                    if (coverLocalPath != null) {
                        showLoading("");
                        UUID coverUuid = UUID.randomUUID();
                        uploadCover(coverUuid, coverLocalPath);
                    } else if (localVideoPath != null) {
                        // Each stage sets its own loader text, and the upload progress callbacks
                        // later rewrite it.
                        showLoading(getResources().getString(R.string.tv_video_uploading));
                        uploadVideo();
                    } else if (localAudioPath != null) {
                        showLoading(getResources().getString(R.string.tv_audio_uploading));
                        UUID audioUuid = UUID.randomUUID();
                        uploadAudioFile(audioUuid, localAudioPath);
                    } else {
                        saveByMode();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * A customized import is created as a new group even from edit mode; all other edits update
     * the existing group.
     */
    private void saveByMode() {
        if (isCustomizeImport == 1) {
            submitNewTrain();
        } else { //保存训练
            submitEditedTrain();
        }
    }

    /**
     * The toolbar back icon asks for confirmation before leaving. The system back key does not
     * show this dialog (see onBackPressed).
     */
    private void confirmExit() {
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        dialog.setContent(getResources().getString(R.string.tv_sure_exit),
                getResources().getString(R.string.setting_sign_out_cancel),
                getResources().getString(R.string.newdynamic_not_post_ok));
        dialog.setTip("");
        dialog.setActionSheetListener(new ActionSheetDialog2.ActionSheetListener() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Starts the voice note only when no player exists, preferring the local recording over the
     * group's remote URL. It swaps the icon to the animated resource and flips audioPlaying. A
     * playing video is paused in either case, so the two do not play at once.
     */
    private void playAudio() throws IOException {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this);
            audioPlayer.setPlayerListener(this);

            audioPlayer.initPlayer();
            audioPlayer.configure();

            if (localAudioPath != null) {
                audioPlayer.setDataSource(localAudioPath, null);
            } else if (trainGroupBean != null){
                if (trainGroupBean.getAudioUrl() != null && !trainGroupBean.getAudioUrl().equals(""))
                    audioPlayer.setDataSource(trainGroupBean.getAudioUrl(), null);
            }
            audioPlayer.prepare();
            audioPlayer.start();
            ImageLoader2.loadGif(sdvVoice, "res:///2131231104");
            audioPlaying = !audioPlaying;
        }

        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
        }
    }

    /**
     * Stops and releases the player, then drops the reference so the next tap creates a fresh one.
     * It restores the still icon and flips audioPlaying back. With no player it does nothing, so
     * repeated calls from onPause, onStop and completion have no effect.
     */
    private void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
            Uri uri = Uri.parse("res:///2131558538");
            sdvVoice.setImageURI(uri);
            audioPlaying = !audioPlaying;
        }
    }

    /**
     * Stopping the activity also ends any voice note.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopAudio();
    }

    /**
     * Builds the update request for an existing group, choosing the CreateTrainBean overload from
     * three flags. Customized groups carry isCustomize. Non-customized groups with distribution on
     * carry distributionValue. Blocked groups, where getIsBlocked() is 1, also carry
     * saveAndAuditOpen. The bean is serialised with Gson and re-parsed into a JSONObject for the
     * client.
     */
    private void submitEditedTrain() {
        JSONObject jsonObject = null;
        try {
            CreateTrainBean createTrainBean = null;
            if (isCustomize == 1) { //客户定制
                if (trainGroupBean.getIsBlocked() == 1){
                    createTrainBean = new CreateTrainBean(trainGroupBean.getId(), title, coverUrl, saveAndAuditOpen,
                            videoImageUrl, videoUrl, audioUrl, audioTitle, description, partId,
                            projectId, targetId, cycleCount, totalCount, publishVideoOpen, actionItemsJson, energyBarValue, difficultyLevel, isCustomize);
                } else {
                    createTrainBean = new CreateTrainBean(trainGroupBean.getId(), title, coverUrl,
                            videoImageUrl, videoUrl, audioUrl, audioTitle, description, partId,
                            projectId, targetId, cycleCount, totalCount, publishVideoOpen, actionItemsJson, energyBarValue, difficultyLevel, isCustomize);
                }
            } else {
                if (distributionOpen == 1) {
                    if (trainGroupBean.getIsBlocked() == 1){
                        createTrainBean = new CreateTrainBean(trainGroupBean.getId(), title, distributionValue, coverUrl,saveAndAuditOpen,
                                videoImageUrl, videoUrl, audioUrl, audioTitle, description, partId,
                                projectId, targetId, cycleCount, totalCount, publishVideoOpen, actionItemsJson, energyBarValue, difficultyLevel);
                    } else {
                        createTrainBean = new CreateTrainBean(trainGroupBean.getId(), title, distributionValue, coverUrl,
                                videoImageUrl, videoUrl, audioUrl, audioTitle, description, partId,
                                projectId, targetId, cycleCount, totalCount, publishVideoOpen, actionItemsJson, energyBarValue, difficultyLevel);
                    }

                } else {
                    if (trainGroupBean.getIsBlocked() == 1){
                        createTrainBean = new CreateTrainBean(trainGroupBean.getId(), title, coverUrl,saveAndAuditOpen,
                                videoImageUrl, videoUrl, audioUrl, audioTitle, description, partId,
                                projectId, targetId, cycleCount, totalCount, publishVideoOpen, actionItemsJson, energyBarValue, difficultyLevel);
                    } else {
                        createTrainBean = new CreateTrainBean(trainGroupBean.getId(), title, coverUrl,
                                videoImageUrl, videoUrl, audioUrl, audioTitle, description, partId,
                                projectId, targetId, cycleCount, totalCount, publishVideoOpen, actionItemsJson, energyBarValue, difficultyLevel);
                    }
                }
            }

            String createTrainRequest = new Gson().toJson(createTrainBean);
            jsonObject = new JSONObject(createTrainRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "createTrainRequest: " + jsonObject.toString());
        // On success, the activity returns to its caller with the group id. A non-zero requestId
        // only hides the loader and leaves the screen open.
        ApiClient.getInstance().updateTrainingGroup(false, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int requestId, String message, int token) {
                hideLoading();
                if (requestId != 0) {
                    return;
                }
                onTrainSaved();
            }
        });
    }

    private void onTrainSaved() {
        openTrainDetail();
    }

    /**
     * The intent serves only as result data: it carries trainId with result code 201 and is never
     * started.
     */
    private void openTrainDetail() {
        Intent intent = new Intent(CreateTrainingActivity.this, TrainDetailActivity.class);
        intent.putExtra("trainId", trainGroupBean.getId());
        setResult(201, intent);
        finish();
    }

    /**
     * Creates a new group. Customized groups include isCustomize; others include distributionValue
     * only while distribution is on. The CreateGroupBean returned by the server is then added to
     * the library.
     */
    private void submitNewTrain() {
        JSONObject jsonObject = null;
        try {
            CreateTrainBean createTrainBean = null;
            if (isCustomize == 1) { //客户的定制
                createTrainBean = new CreateTrainBean(title, coverUrl,
                        videoImageUrl, videoUrl, audioUrl, audioTitle, description, partId,
                        projectId, targetId, cycleCount, totalCount, publishVideoOpen, actionItemsJson, energyBarValue, difficultyLevel, isCustomize);

            } else {
                if (distributionOpen == 1) {
                    createTrainBean = new CreateTrainBean(title, distributionValue, coverUrl,
                            videoImageUrl, videoUrl, audioUrl, audioTitle, description, partId,
                            projectId, targetId, cycleCount, totalCount, publishVideoOpen, actionItemsJson, energyBarValue, difficultyLevel);
                } else {
                    createTrainBean = new CreateTrainBean(title, coverUrl,
                            videoImageUrl, videoUrl, audioUrl, audioTitle, description, partId,
                            projectId, targetId, cycleCount, totalCount, publishVideoOpen, actionItemsJson, energyBarValue, difficultyLevel);
                }
            }

            String createTrainRequest = new Gson().toJson(createTrainBean);
            jsonObject = new JSONObject(createTrainRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().createTrainingGroup(false, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int requestId, String message, int token) {
                hideLoading();
                if (requestId != 0) { //创建失败
                    return;
                }

                final CreateGroupBean createGroupBean = (CreateGroupBean) result.getResult();
                addGroupToLibrary(createGroupBean);
            }
        });
    }

    /**
     * Adds the newly created group id to the library in a one-element request. A customized import
     * continues to finishWithGroup. Any other group returns the CreateGroupBean under result code
     * 201 and closes the screen.
     */
    private void addGroupToLibrary(final CreateGroupBean createGroupBean) {
        List<Integer> ids = new ArrayList<>();
        ids.add(createGroupBean.getGroup().getId()); //    添加训练组

        JSONObject jsonObject = null;
        try {
            AddActionLibraryBean requestBean = new AddActionLibraryBean(ids);
            String json = new Gson().toJson(requestBean);
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().addGroupsToLibrary(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int requestId, String message, int token) {
                if (requestId != 0) {
                    return;
                }
                if (isCustomizeImport == 1) {
                    finishWithGroup(createGroupBean);
                } else {
                    Intent data = new Intent();
                    data.putExtra("TrainingBean", createGroupBean);
                    setResult(201, data);
                    finish();
                }
            }
        });
    }

    /**
     * Links the created group to the customization request identified by customId. On success it
     * shows a toast, posts two bus messages (the second carrying the created group) and closes
     * with result code 301.
     */
    private void finishWithGroup(final CreateGroupBean createGroupBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("ContentId", createGroupBean.getGroup().getId());
        params.put("", customId);

        String json = new Gson().toJson(params);
        ApiClient.getInstance().submitCustomizedContent(true, json, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int requestId, String message, int token) {
                if (requestId != 0) {
                    return;
                }
                if (isCustomizeImport == 1) {
                    ToastUtil.show(getResources().getString(R.string.tv_send_success));
                    EventBus.getDefault().post(new BusEvent().message("CoachApplyRecordFragment_CustomWait.Setting"));
                    EventBus.getDefault().post(new BusEvent().message("CoachApplyRecordFragment_LeftPayWait.SettingCurrent").data(createGroupBean));
                    Intent intent = new Intent();
                    setResult(301, intent);
                    finish();
                } else {
                    Intent data = new Intent();
                    data.putExtra("TrainingBean", createGroupBean);
                    setResult(201, data);
                    finish();
                }
            }
        });
    }

    /**
     * This is also the only place that copies the title field into title, which validateInput and
     * the requests read. The release button becomes active once any one of actions, cover, part,
     * project, target or title is present; typing a title alone enables it, while validateInput
     * still requires all of them.
     */
    private void refreshSaveButton() {
        title = etTitle.getText().toString();
        if (trainingProjects.size() > 0 || coverUrl != null || coverLocalPath != null
                || partId != 0 || projectId != 0 || targetId != 0 || !title.equals("")) {
            tvReleased.setClickable(true);
            tvReleased.setBackgroundColor(getResources().getColor(R.color.color_12bcb5));
        } else {
            tvReleased.setClickable(false);
            tvReleased.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
        }
    }

    /**
     * Checks the required fields in a fixed order and shows a toast for the first one missing:
     * cover, title, target, part and project, difficulty, then at least one action. On success it
     * also builds actionItemsJson, reads the description and normalises the prices.
     */
    private boolean validateInput() {
        if (coverUrl == null && coverLocalPath == null) {
            Toast.makeText(this, getResources().getString(R.string.tv_not_upload_cover), Toast.LENGTH_SHORT).show();
            return false;
        } else if (title == null || title.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.tv_not_fill_in_title), Toast.LENGTH_SHORT).show();
            return false;
        } else if (targetId == 0) {
            Toast.makeText(this, getResources().getString(R.string.tv_not_fill_in_target), Toast.LENGTH_SHORT).show();
            return false;
        } else if (partId == 0 || projectId == 0) {
            Toast.makeText(this, getResources().getString(R.string.tv_not_fill_in_subordinate_part_or_project_label), Toast.LENGTH_SHORT).show();
            return false;
        } else if (difficultyLevel < 0) {
            Toast.makeText(this, getResources().getString(R.string.tv_not_input_difficulty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (trainingProjects.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.tv_not_fill_in_action), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            List<TrainItemBean> items = new ArrayList<>();
            for (TrainingProjectBean bean : trainingProjects) {
                // The weight and its unit are concatenated, so "20" and "kg" become "20kg", which
                // loadTrainingProjects splits apart again.
                items.add(new TrainItemBean(bean.getActionId(), bean.getTrainingTime(), bean.getTrainingCount(), bean.getTrainingWeight() + bean.getTrainingWeightType(), bean.getRestTime()));
            }
            actionItemsJson = new Gson().toJson(items);

            description = etMainPoints.getText().toString();


            // For a paid group, a non-numeric or empty price becomes 0. A non-zero price must lie
            // between 10 and 20000 inclusive, so 5 and 20001 are rejected, while 0 skips the range
            // check.
            if (chargeType == 1) { //付费训练
                try {
                    energyBarValue = Integer.parseInt(edtEnergyBar.getText().toString());
                } catch (Exception e) {
                    energyBarValue = 0;
                }

                if (energyBarValue != 0) {
                    if (energyBarValue < 10) {
                        Toast.makeText(this, getResources().getString(R.string.tv_below_energy_bar), Toast.LENGTH_SHORT).show();
                        return false;
                    } else if (energyBarValue > 20000) {
                        Toast.makeText(this, getResources().getString(R.string.tv_more_than_energy_bar), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

                // With distribution on, a non-zero amount must be at least 10 and at most 30% of
                // the price. For a price of 100, 30 passes (0.30) and 31 fails (0.31).
                if (distributionOpen == 1){ //付费训练 开启分销
                    try {
                        distributionValue = Integer.parseInt(edtDistribution.getText().toString());
                    } catch (Exception e) {
                        distributionValue = 0;
                    }

                    if (distributionValue != 0) {
                        if (distributionValue < 10) {
                            Toast.makeText(this, getResources().getString(R.string.activity_create_distribution_train4), Toast.LENGTH_SHORT).show();
                            return false;
                        } else if (((float)distributionValue / (float)energyBarValue) > 0.3) { //分销比例不能超过 30%
                            Toast.makeText(this, getResources().getString(R.string.activity_create_distribution_train5), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }

                } else {
                    distributionValue = 0;
                }

            } else { //免费
                // Free groups send zero for both price and distribution, whatever the fields
                // contain.
                energyBarValue = 0;
                distributionValue = 0;
            }


            return true;
        }
    }

    /**
     * Sums each action's training time, parsed from its string, and multiplies the sum by
     * cycleCount. For example, times of 30 and 45 with cycleCount 3 give 225, which TimeFormatter
     * formats. With no actions, the label shows the plain minute text.
     */
    private void refreshTotalTime() {
        if (trainingProjects.size() > 0) {
            totalCount = 0;
            for (TrainingProjectBean bean : trainingProjects) {
                int time = Integer.parseInt(bean.getTrainingTime());
                totalCount += time;
            }
            totalCount *= cycleCount;
            tvTotalTime.setText(TimeFormatter.formatDuration(totalCount));
        } else {
            tvTotalTime.setText(getResources().getString(R.string.activity_minute));
        }
    }

    /**
     * Dispatches child results by their pair of request code and result code; any other pair is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 200 && resultCode == 201) {
            List<ResUserTrainingActionBean> actionBeen = (List<ResUserTrainingActionBean>)
                    data.getSerializableExtra("chooseAction");

            // A batch that would take the list past 50 actions is rejected whole. For example, 45
            // existing plus 6 chosen makes 51, so nothing is added.
            if (trainingProjects.size() + actionBeen.size() > 50) { //最多50个动作
                ToastUtil.show(getResources().getString(R.string.tv_action_reach_the_limit));
                return;
            }

            for (ResUserTrainingActionBean bean : actionBeen) {

                String chName = partDataHelper.getPartName(CreateTrainingActivity.this, bean.getPartId()); //从id取出阶段name
                String weChName = projectDataHelper.getProjectName(CreateTrainingActivity.this, bean.getProjectId());

                // New actions default to a count of 10, a weight of "0" with no unit and a rest of
                // "20". Their training time is the action's video time when that is positive, and
                // "30" otherwise.
                String time = "30";
                if (bean.getVideoTime() > 0) { //时间初始化
                    time = String.valueOf(bean.getVideoTime());
                }
                trainingProjects.add(new TrainingProjectBean(bean.getId(), bean.getPhotoUrl(),
                        bean.getImageUrl(), bean.getTitle(), chName, weChName, 10, "0", "", time, "20", bean.isChoose(), bean.getIsBlocked()));
            }

            trainingAdapter.notifyDataSetChanged();
            refreshSaveButton();
            Log.i(TAG, "initView: " + rvAction + rvAction.getTop());
            refreshTotalTime();
        }

        if (requestCode == 300 && resultCode == 4) {
            String path = data.getStringExtra("path");
            String fileName = data.getStringExtra("name");
            String uuid = data.getStringExtra("uuid");

            // Here the cover is only shown from the local file; the upload waits until saving.
            coverLocalPath = path + fileName;

            ImageLoader2.load(sdvCover, "file://" + coverLocalPath);
            llTrainCover.setVisibility(View.GONE);
            ivCamera.setVisibility(View.VISIBLE);
            ivMask.setVisibility(View.VISIBLE);
            refreshSaveButton();
        }

        // If both tags come back cleared, part and project reset to 0 and the tag button shows
        // again. Otherwise both beans are read for their ids and names.
        if (requestCode == 400 && resultCode == 301) { // 阶段标签
            actionPartsBean = (StickyExampleBean) data.getSerializableExtra("action_parts");
            projectPartsBean = (StickyExampleBean) data.getSerializableExtra("project_parts");
            if (projectPartsBean == null && actionPartsBean == null) {
                btnTag.setVisibility(View.VISIBLE);
                llTag.setVisibility(View.GONE);
                partId = 0;
                projectId = 0;
            } else {
                btnTag.setVisibility(View.GONE);
                llTag.setVisibility(View.VISIBLE);
                partId = actionPartsBean.getId();
                projectId = projectPartsBean.getId();
                tvActionParts.setText(actionPartsBean.getName());
                tvProjectParts.setText(projectPartsBean.getName());
            }
            refreshSaveButton();
        }
        // If no target comes back, targetId resets to 0 and the choose label is restored.
        if (requestCode == 401 && resultCode == 402) {
            targetBean = (StickyExampleBean) data.getSerializableExtra("action_target");
            if (targetBean == null) {
                targetId = 0;
                btnTarget.setText(getResources().getString(R.string.activity_register_choose));
            } else {
                targetId = targetBean.getId();
                btnTarget.setText(targetBean.getName());
            }
            refreshSaveButton();
        }
        if (requestCode == REQUEST_CUSTOM_CAMERA && resultCode == 5) {
            videoEditBean = (VideoEditBean) data.getSerializableExtra("videoEditBean");
            localVideoImage = videoEditBean.getVideoImage();

            // A clip with no music and a volume of exactly 0.8 is used as recorded. Any other edit
            // is merged by VideoSynthesisTask first, and its listener switches to the UI thread
            // before updating the player.
            if (videoEditBean.getMusicPath() == null && videoEditBean.getVideoVolume() == 0.8) {
                localVideoPath = videoEditBean.getVideoPath();
                showLocalVideo();
            } else {
                showLoading(getResources().getString(R.string.tv_syntheticing));
                VideoSynthesisTask videoSynthesisTask = new VideoSynthesisTask(videoEditBean);
                videoSynthesisTask.start();
                videoSynthesisTask.setOnSynthesisListener(new VideoSynthesisTask.OnSynthesisListener() {
                    @Override
                    public void onSynthesized(String path) {
                        hideLoading();
                        localVideoPath = path;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLocalVideo();
                            }
                        });
                    }
                });
            }
        }
        // The recorder reports the duration in milliseconds, shown as whole seconds; for example,
        // 12500 shows as 12''. A null path hides the audio row.
        if (requestCode == 600 && resultCode == 5) {
            localAudioPath = data.getStringExtra("audioLocal");
            audioTitle = data.getStringExtra("audioName");
            audioDuration = data.getIntExtra("audioDuration", 0);

            if (localAudioPath != null) {
                llAudio.setVisibility(View.VISIBLE);
                tvAudioTitle.setText(audioTitle);
                tvAudioCount.setText(audioDuration / 1000 + "''");
                rlAudioEmpty.setVisibility(View.GONE);
            } else {
                llAudio.setVisibility(View.GONE);
                rlAudioEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLocalVideo() {
        if (localVideoPath != null) {
            tvAddVideo.setVisibility(View.GONE);
            llVideoPlayer.setVisibility(View.VISIBLE);
            if (videoPlayer != null) {
                videoPlayer.release();
            }
            videoPlayer.setPlayerConfig(new PlayerConfig.PlayerConfigBuilder().build());
            videoPlayer.getDuration();
            ImageLoader2.load(videoController.getThumb(), "file://" + localVideoImage);
            videoPlayer.setScreenScale(IjkVideoView.SCREEN_SCALE_CENTER_CROP);
            videoPlayer.setUrl("file://" + localVideoPath);
            videoPlayer.setVideoController(videoController);
        }
    }

    /**
     * Uploads the cover file keyed by the given UUID; on success, coverUrl becomes FILE_URL_PREFIX
     * followed by the UUID text. It then moves on to the video upload if one is pending, else the
     * audio upload, else the save, so each file is sent at most once per chain. On failure it only
     * hides the loader, and the chain stops.
     */
    private void uploadCover(final UUID uuid, String coverLocalPath) {
        final AudioUploader audioUploader = new AudioUploader(this);
        audioUploader.upload(coverLocalPath, uuid, new AudioUploader.OnAudioUploadListener() {
            @Override
            public void onSuccess() {
                coverUrl = HttpConfig.FILE_URL_PREFIX + uuid.toString();
                if (localVideoPath == null && localAudioPath == null) {
                    if (trainGroupBean != null)
                        saveByMode();
                    else
                        submitNewTrain();
                } else {
                    if (localVideoPath != null) {
                        uploadVideo();
                    } else if (localAudioPath != null) {
                        UUID audioUuid = UUID.randomUUID();
                        uploadAudioFile(audioUuid, localAudioPath);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
            }
        });
    }

    /**
     * Entry point of the video stage of the upload chain.
     */
    private void uploadVideo() {
        doUploadVideo();
    }

    /**
     * Uploads the thumbnail and the video under a fresh UUID, used as both name and key. On
     * success it stores the returned thumbnail id and file URL, then uploads any pending audio or
     * saves.
     */
    private void doUploadVideo() {
        final UUID uuid = UUID.randomUUID();
        final FileUploader uploader = new FileUploader(this, uuid.toString() + "", uuid.toString(),
                localVideoImage, localVideoPath);
        uploader.upload(new FileUploader.OnFileUploadListener() {
            @Override
            public void onSuccess(String identify, String existFileUrl, int fileSize) {
                videoImageUrl = identify;
                videoUrl = existFileUrl;
                if (localAudioPath == null) {
                    if (trainGroupBean != null)
                        saveByMode();
                    else
                        submitNewTrain();
                } else {
                    UUID audioUuid = UUID.randomUUID();
                    uploadAudioFile(audioUuid, localAudioPath);
                }
            }

            @Override
            public void onFailure(String object) {
                hideLoading();
            }

            @Override
            public void onProgress(int progress) {
                // Each progress step rewrites the loader text; for example, 42 appends "42%" to
                // the uploading label.
                setLoadingText(getResources().getString(R.string.tv_video_uploading) + progress + "%");
            }
        });
    }

    /**
     * Uploads the voice note without a thumbnail. The returned URL replaces audioUrl, and this
     * stage always ends in saving.
     */
    private void uploadAudioFile(final UUID uuid, String localPath) {
        final FileUploader uploader = new FileUploader(this, uuid.toString() + "", uuid.toString(),
                null, localPath);
        uploader.upload(new FileUploader.OnFileUploadListener() {
            @Override
            public void onSuccess(String identify, String existFileUrl, int fileSize) {
                audioUrl = existFileUrl;
                if (trainGroupBean != null)
                    saveByMode();
                else
                    submitNewTrain();
            }

            @Override
            public void onFailure(String object) {
                hideLoading();
            }

            @Override
            public void onProgress(int progress) {
                setLoadingText(getResources().getString(R.string.tv_audio_uploading) + progress + "%");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a video that is actually playing is paused and recorded, so onResume resumes only
        // in that case. Any voice note is stopped rather than paused.
        if (videoPlayer.isPlaying()) {
            isVideoPlayerPlay = true;
            videoPlayer.pause();
        }

        if (audioPlayer != null) {
            stopAudio();
        }
    }

    /**
     * Resumes the video only if onPause interrupted it, and clears the flag so the resume happens
     * once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!videoPlayer.isPlaying() && isVideoPlayerPlay) {
            isVideoPlayerPlay = false;
            videoPlayer.resume();
        }
    }

    /**
     * Releases the video player when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放播放器
        videoPlayer.release();
    }

    /**
     * Gives the video player the first chance to handle back. The activity's default back runs
     * only when the player does not handle it.
     */
    @Override
    public void onBackPressed() {
        if (!videoPlayer.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoProgress(int progress, int bufferProgress) {

    }

    @Override
    public void onVideoBuffer(int time, int progress) {

    }

    /**
     * Completion reported through the player listener stops the voice note and resets the audio
     * toggle.
     */
    @Override
    public void onVideoCompletion() {
        stopAudio();
    }

    @Override
    public void onVideoStateChange(int playState) {

    }
}
