/*
 * Runs the screen for creating a new training action or editing an existing one, with a title, a
 * description, a video, optional voice audio, part and project tags, and a muscle diagram. When a
 * ResUserTrainingActionBean arrives in the intent, the screen is in edit mode: initInfo fills
 * every widget from it, and the save path ends in submitEdit instead of submitNew. Child screens
 * return their data through onActivityResult under request codes 200 (muscles), 300 (tags), 400
 * (video) and 500 (audio). Each handler stores local file paths or ids in fields and then calls
 * updateSaveButton. Saving runs as a chain of callbacks: the video upload, then the audio upload
 * if there is a local recording, then a JSON create or update request. A new action is then also
 * added to the library before the result goes back to the caller.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.CustomCameraActivity;
import com.galvoto.lightning.activity.LevelDescriptionActivity;
import com.galvoto.lightning.activity.personaltraining.CustomizedActionActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BodyPartsBean;
import com.galvoto.lightning.bean.BodyPartsBitmapIdBean;
import com.galvoto.lightning.bean.BodyPartsIdBean;
import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.bean.VideoEditBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.http.AudioUploader;
import com.galvoto.lightning.http.FileUploader;
import com.galvoto.lightning.http.VideoSynthesisTask;
import com.galvoto.lightning.permission.PermissionChecker;
import com.galvoto.lightning.permission.PermissionManager;
import com.galvoto.lightning.permission.PermissionConstants;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.CreateActionBean;
import com.galvoto.lightning.model.train.CreateBodyBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;
import com.galvoto.lightning.utils.AudioDownloader;
import com.galvoto.lightning.utils.BodyPartsHelper;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.videoplayer.StandardVideoController;
import com.galvoto.lightning.videoplayer.listener.VideoPlayerListener;
import com.galvoto.lightning.videoplayer.player.AudioPlayer;
import com.galvoto.lightning.videoplayer.player.BaseIjkVideoView;
import com.galvoto.lightning.videoplayer.player.IjkVideoView;
import com.galvoto.lightning.videoplayer.player.PlayerConfig;
import com.galvoto.lightning.view.ImageScaleView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener for every tappable widget. It also implements VideoPlayerListener
 * because playAudio registers this activity on the AudioPlayer, so onCompletion at the end of the
 * file stops the audio when the clip finishes.
 */
public class CreateActionActivity extends BaseActivity implements View.OnClickListener,VideoPlayerListener {
    private static final String TAG = "CreateActionActivity";

    //标题、字数、修改字数
    private TextView titleView, textCountView, textChangeCountView;

    private LinearLayout audioLayout, saveAndAuditLayout;
    private ImageView editButton, deleteButton, backButton, videoCover;
    private TextView mainBodyView, projectTitleView, secondaryBodyView;
    private RelativeLayout audioEmptyLayout, guideLayout;
    private TextView releaseView, audioTitleView, audioCountView, howToCreateView, saveAndAuditView;
    private EditText titleEdit;
    private TextView bodyDataView, clickHint;
    private IjkVideoView videoView;
    private StandardVideoController videoController;
    private EditText mainPointsEdit;
    private RelativeLayout bodyActionLayout, videoPlayerLayout;
    private LinearLayout recordVideoLayout, tagLayout;
    /**
     * Front and back body outlines decoded in initInfo and drawn by bodyView. The back outline's
     * pixel height also sets the diagram container height, and both bitmaps are recycled in
     * onDestroy.
     */
    private Bitmap frameBitmap, frameBitmapBack;
    private ImageScaleView bodyView;
    private ToggleButton publishOpenToggle, saveAndAuditToggle;
    private Button tagButton;
    private TextView actionPartsView, projectPartsView;
    //自定义传入的标识
    private int isCustomize;
    private LinearLayout customizeLayout;

    /**
     * Created from the ids in edit mode or read from the TagListActivity result, and sent back to
     * that screen so it can preselect the current tags.
     */
    private StickyExampleBean actionParts, projectParts;   //传递的部位id
    /**
     * Used only in edit mode, to turn the stored partId and projectId into display names.
     */
    private LocalDataStore partsLibrary, projectLibrary;
    /**
     * A non-null value means edit mode. It decides the screen title, which confirm dialog opens,
     * whether submitEdit or submitNew runs, and which id finishWithDetails returns.
     */
    private ResUserTrainingActionBean resUserTrainingAction;
    private List<BodyPartsBean> bodyPartsList;
    /**
     * The latest muscle selection from ChooseBodyPartsActivity. It is passed back on each reopen
     * so earlier choices persist, and it is cleared in onDestroy.
     */
    private List<BodyPartsBitmapIdBean> selectedBodyParts;
    private VideoEditBean videoEditBean;
    /**
     * localVideoPath and localAudioPath hold files on the device that are not yet uploaded.
     * imageUrl, videoUrl and audioUrl hold remote values, and the upload callbacks overwrite them.
     * muscleParts is the JSON map built from the muscle selection and stays null until something
     * is chosen.
     */
    private String localVideoPath, imageUrl, localVideoThumb, videoUrl, muscleParts, audioUrl, audioTitle;
    private AudioUploader requestHelper;
    /**
     * videoTime is in seconds. A partId or projectId of 0 means no tag. isShow starts at 1 to
     * match the checked open toggle, and saveAndAuditOn starts at 0 to match the unchecked audit
     * toggle. Both are kept as 0 or 1 by onClick.
     */
    private int videoTime, thumbSize, partId, projectId, isShow = 1, saveAndAuditOn;
    /**
     * resumeVideoOnStart records that onPause interrupted playback, so onResume restarts only a
     * video that was actually playing. emptyAction chooses how returnToLibrary hands the new
     * action back.
     */
    private boolean resumeVideoOnStart, emptyAction;
    private SimpleDraweeView voiceImage;
    private AudioPlayer audioPlayer;
    /**
     * True means the next tap on the audio row starts playback. playAudio and stopAudio each flip
     * it only when they create or release a player, so it stays paired with whether audioPlayer
     * exists.
     */
    private boolean audioPlaying = true;
    /**
     * Length in milliseconds of the latest recording, as reported by RecordAudioActivity.
     */
    private int audioDuration;
    private String localAudioPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);

        // The extras are read before initWidget and initInfo run, because initInfo branches on
        // resUserTrainingAction and isCustomize.
        isCustomize = getIntent().getIntExtra("IsCustomize", 0);
        emptyAction = getIntent().getBooleanExtra("emptyAction", false);
        resUserTrainingAction = (ResUserTrainingActionBean) getIntent().getSerializableExtra("resUserTrainingActionBean");
        initWidget();
        initInfo();
    }

    private void initWidget() {

        titleView = (TextView) findViewById(R.id.tv_title);   //上方标题
        textCountView = (TextView) findViewById(R.id.tv_text_count); //主要要点字数
        textChangeCountView = (TextView) findViewById(R.id.tv_text_change_count); //变化后的字数


        audioLayout = (LinearLayout) findViewById(R.id.ll_audio);    //语音部分(无语音为8，有语音为0）//有语音时显示
        saveAndAuditLayout = (LinearLayout) findViewById(R.id.ll_save_and_audit);  //"保存并审核"的布局
        editButton = (ImageView) findViewById(R.id.iv_edit);         //编辑按钮
        deleteButton = (ImageView) findViewById(R.id.iv_delete);      //删除按钮
        mainBodyView = (TextView) findViewById(R.id.tv_main_body);
        secondaryBodyView = (TextView) findViewById(R.id.tv_secondary_body);
        audioEmptyLayout = (RelativeLayout) findViewById(R.id.rl_audio_empty); //无语音显示
        releaseView = (TextView) findViewById(R.id.tv_publish_video_released);
        audioTitleView = (TextView) findViewById(R.id.tv_train_audio_title);
        audioCountView = (TextView) findViewById(R.id.tv_train_audio_count);
        titleEdit = (EditText) findViewById(R.id.et_action_name);    //标题
        bodyDataView = (TextView) findViewById(R.id.tv_body_data);
        projectTitleView = (TextView) findViewById(R.id.tv_project_title);
        mainPointsEdit = (EditText) findViewById(R.id.et_publish_video_action_main_points); //主要要点
        bodyActionLayout = (RelativeLayout) findViewById(R.id.rl_publish_video_body_action);
        videoPlayerLayout = (RelativeLayout) findViewById(R.id.rl_video_player);
        backButton = (ImageView) findViewById(R.id.iv_publish_video_back);   //返回按钮
        recordVideoLayout = (LinearLayout) findViewById(R.id.ll_record_video);
        videoCover = (ImageView) findViewById(R.id.iv_video);
        videoView = (IjkVideoView) findViewById(R.id.video_player);
        videoController = new StandardVideoController(this);
        tagButton = (Button) findViewById(R.id.btn_tag);
        tagLayout = (LinearLayout) findViewById(R.id.ll_tag);
        actionPartsView = (TextView) findViewById(R.id.tv_action_parts);
        projectPartsView = (TextView) findViewById(R.id.tv_project_parts);
        bodyView = (ImageScaleView) findViewById(R.id.isv_body);
        clickHint = (TextView) findViewById(R.id.tv_click);
        voiceImage = (SimpleDraweeView) findViewById(R.id.sdv_voice); //语音
        guideLayout = (RelativeLayout) findViewById(R.id.rl_guide);
        howToCreateView = (TextView) findViewById(R.id.tv_how_to_create);
        saveAndAuditView = (TextView) findViewById(R.id.tv_save_and_audit);
        publishOpenToggle = (ToggleButton) findViewById(R.id.tb_publish_video_open);
        customizeLayout = (LinearLayout) findViewById(R.id.ll_isCustomize);
        saveAndAuditToggle = (ToggleButton) findViewById(R.id.tb_save_and_audit_open);
        // The initial checked states mirror the field defaults isShow = 1 and saveAndAuditOn = 0,
        // which onClick then toggles in step.
        publishOpenToggle.setChecked(true);
        saveAndAuditToggle.setChecked(false);
        publishOpenToggle.setOnClickListener(this);
        saveAndAuditToggle.setOnClickListener(this);
        mainBodyView.setOnClickListener(this);
        secondaryBodyView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        recordVideoLayout.setOnClickListener(this);
        videoCover.setOnClickListener(this);
        clickHint.setOnClickListener(this);

        tagButton.setOnClickListener(this);
        actionPartsView.setOnClickListener(this);
        projectPartsView.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        audioEmptyLayout.setOnClickListener(this);
        releaseView.setOnClickListener(this);
        // Must come after setOnClickListener, because setting a click listener makes a view
        // clickable again. updateSaveButton enables the button once any field has content.
        releaseView.setClickable(false);
        deleteButton.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        saveAndAuditView.setOnClickListener(this);

        // The creation-guide hint is shown only while the GuideBean flag is set. Tapping rl_guide
        // clears and stores the flag, so the hint disappears for good.
        if (GuideBean.getInstant().isHowToCreateAction()) {
            howToCreateView.setVisibility(View.VISIBLE);
        }

        // Hides the cover's parent container while the video plays and shows it again on
        // completion. onStarted also stops voice playback so the two never play together.
        videoView.setOnCompletion(new BaseIjkVideoView.CompletionCallback() {
            @Override
            public void onPreparing() {

            }

            @Override
            public void onCompleted() {
                ((View) videoCover.getParent()).setVisibility(View.VISIBLE);
            }

            @Override
            public void onStarted() {
                ((View) videoCover.getParent()).setVisibility(View.GONE);
                stopAudio();
            }

            @Override
            public void onPaused() {

            }
        });
    }

    private void initInfo() {
        // 203 dp converted to pixels for the current screen density.
        thumbSize = DensityUtils.dp2px(this, 203.0F);

        partsLibrary = new LocalDataStore(this, "");
        projectLibrary = new LocalDataStore(this, "");

        frameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.kuang_qian);
        frameBitmapBack = BitmapFactory.decodeResource(getResources(), R.mipmap.kuang_hou);
        // The diagram container takes the back outline's height in raw bitmap pixels, so the body
        // image fits without cropping.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bodyActionLayout.getLayoutParams();
        params.height = frameBitmapBack.getHeight();

        // The body diagram can zoom between 1x and 4x. It is drawn at 0.9 scale on the next draw
        // and gets both outlines and the body-part bitmaps before any muscle types are applied.
        bodyView.setMinScale(1.0f);
        bodyView.setMaxScale(4.0f);

        bodyView.setNotClick(true);
        bodyView.setScaleOnNextDraw(true, 0.9f);

        bodyView.setBitmaps(frameBitmap, frameBitmapBack);
        bodyView.setType(0);
        // The part ids and their bitmaps come from BodyPartsHelper. The bitmaps are recycled one
        // by one in onDestroy.
        List<BodyPartsIdBean> bodyPartsHashMap = BodyPartsHelper.getInstance().getBodyPartIds();
        bodyPartsList = BodyPartsHelper.getInstance().getBodyParts(CreateActionActivity.this, bodyPartsHashMap);
        bodyView.setBodyParts(bodyPartsList, bodyPartsHashMap);

        // Every edit to the title re-runs updateSaveButton, so the release button turns on or off
        // as the title is typed or cleared.
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows the remaining character count. For example, 150 typed characters give "(50" plus
        // the word unit, and an empty field brings back the "(200" label. This watcher only
        // displays the count and does not limit the input.
        mainPointsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    textCountView.setText("(200" + getResources().getString(R.string.tv_word) + ")");
                    textCountView.setVisibility(View.VISIBLE);
                    textChangeCountView.setVisibility(View.GONE);
                } else {
                    textCountView.setVisibility(View.GONE);
                    textChangeCountView.setText("(" + (200 - s.length()) + getResources().getString(R.string.tv_word) + ")");
                    textChangeCountView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sets the starting label before edit mode fills mainPointsEdit. That setText fires the
        // watcher above, which then switches the display to the remaining count.
        textCountView.setText("(200" + getResources().getString(R.string.tv_word) + ")");

        if (resUserTrainingAction != null) {
            titleView.setText(getResources().getString(R.string.tv_publish_video_edit_title));
            isCustomize = resUserTrainingAction.getIsCustomize();
            // A blocked action shows the save-and-audit row in place of the release button. When
            // getConfirm is 0 the button is clickable and labelled save. Any other value disables
            // it, changes its text and turns it grey.
            if (resUserTrainingAction.getIsBlocked() == 1) {
                saveAndAuditView.setVisibility(View.VISIBLE);
                if (resUserTrainingAction.getConfirm() == 0) {
                    saveAndAuditView.setClickable(true);
                    saveAndAuditView.setText(getResources().getString(R.string.activity_editdata_save));
                    saveAndAuditView.setBackgroundResource(R.drawable.bg_change_audit);
                } else {
                    saveAndAuditView.setClickable(false);
                    saveAndAuditView.setText(getResources().getString(R.string.tv_banned_save_and_audit2));
                    saveAndAuditView.setBackgroundResource(R.drawable.radius_3_dcdcdc);
                }
                saveAndAuditLayout.setVisibility(View.VISIBLE);
                releaseView.setVisibility(View.GONE);
            } else {
                saveAndAuditView.setVisibility(View.GONE);
                saveAndAuditLayout.setVisibility(View.GONE);
                releaseView.setVisibility(View.VISIBLE);
            }

            // setText fires the title watcher, so updateSaveButton runs here before the other
            // fields are assigned. The call at the end of initInfo recomputes it with every field
            // set.
            titleEdit.setText(resUserTrainingAction.getTitle());   //标题
            imageUrl = resUserTrainingAction.getImageUrl();
            videoUrl = resUserTrainingAction.getVideoUrl();
            audioUrl = resUserTrainingAction.getAudioUrl();
            audioTitle = resUserTrainingAction.getAudioTitle();
            mainPointsEdit.setText(resUserTrainingAction.getDescription()); //描述/注意事项
            partId = resUserTrainingAction.getPartId();
            projectId = resUserTrainingAction.getProjectId();
            muscleParts = resUserTrainingAction.getMuscleParts();
            // Colours the diagram from the stored muscle JSON so the saved selection shows without
            // reopening the chooser.
            bodyView.applyMuscleTypes(muscleParts);
            isShow = resUserTrainingAction.getIsShow();      //开放
            if (isShow == 1) {  //是否开放状态
                publishOpenToggle.setChecked(true);
            } else {
                publishOpenToggle.setChecked(false);
            }

            // An audio URL that is null or empty counts as no audio, and the add-audio placeholder
            // is shown instead. Otherwise loadAudioDuration fills the length label.
            if (audioUrl != null && !audioUrl.equals("")) {
                audioLayout.setVisibility(View.VISIBLE);
                audioTitleView.setText(resUserTrainingAction.getAudioTitle());
                loadAudioDuration(resUserTrainingAction.getAudioUrl());
                audioEmptyLayout.setVisibility(View.GONE);
            } else {
                audioLayout.setVisibility(View.GONE);
                audioEmptyLayout.setVisibility(View.VISIBLE);
            }

            // Wraps the stored ids in beans with fixed library labels so TagListActivity can
            // preselect them. The visible names are looked up separately through LocalDataStore.
            actionParts = new StickyExampleBean(partId, getResources().getString(R.string.tv_publish_video_parts_library), "", "", false);
            projectParts = new StickyExampleBean(projectId, getResources().getString(R.string.tv_publish_video_project_library), "", "", false);
            actionPartsView.setText(partsLibrary.getPartName(this, partId));
            projectPartsView.setText(projectLibrary.getProjectName(this, projectId));
            tagButton.setVisibility(View.GONE);
            tagLayout.setVisibility(View.VISIBLE);
            videoTime = resUserTrainingAction.getVideoTime();   //视频
            // The player is configured only when the saved action has a video URL. Its thumbnail
            // comes from the saved image URL, and the record placeholder is hidden.
            if (resUserTrainingAction.getVideoUrl() != null) {
                recordVideoLayout.setVisibility(View.GONE);
                videoPlayerLayout.setVisibility(View.VISIBLE);
                videoView.setPlayerConfig(new PlayerConfig.PlayerConfigBuilder().build());
                ImageLoader2.loadImage(videoController.getThumb(), resUserTrainingAction.getImageUrl());
                videoView.setScreenScale(IjkVideoView.SCREEN_SCALE_CENTER_CROP);
                videoView.setUrl(resUserTrainingAction.getVideoUrl());
                videoView.setVideoController(videoController);
            }
        }

        // Customize mode uses its own title, with one text for editing and another for creating,
        // and hides the customizeLayout section.
        if (isCustomize == 1) {
            if (resUserTrainingAction != null) {
                titleView.setText(getResources().getString(R.string.activity_course_customization36));
            } else {
                titleView.setText(getResources().getString(R.string.activity_course_customization11));
            }
            customizeLayout.setVisibility(View.GONE);
        }

        // Recomputes the release button once every edit-mode field has been filled.
        updateSaveButton();
    }

    /**
     * Prepares a throwaway MediaPlayer synchronously on the given path only to read its length,
     * then releases it. Exceptions from setDataSource or prepare are only logged.
     */
    private void loadAudioDuration(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The duration in milliseconds is divided into seconds and truncated for display. For
        // example, 65400 ms becomes 65.4 and is shown as 65''.
        double duration = mediaPlayer.getDuration();
        duration = duration / 1000;

        audioCountView.setText((int) duration + "''");

        mediaPlayer.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the placeholder and the cover request the video permissions. The camera opens
            // only from the granted callback, so it is never started without them.
            case R.id.ll_record_video:
            case R.id.iv_video:  //录制
                String[] videoPermissionGroups = PermissionConstants.RECORD_VIDEO_PERMISSIONS;
                PermissionManager.getInstance().request(new PermissionManager.PermissionRequest()
                        .setPermissions(videoPermissionGroups)
                        .setOnGrantedListener(() -> openCamera())
                        .setChecker(new PermissionChecker(CreateActionActivity.this, videoPermissionGroups)));
                break;
            case R.id.iv_publish_video_back:   //返回按钮
                showExitDialog();
                break;
            // All three tag entries open the same tag list with the current selection. The result
            // comes back under request code 300 with result code 301.
            case R.id.btn_tag:
            case R.id.tv_action_parts:
            case R.id.tv_project_parts: {
                Intent intent = new Intent(CreateActionActivity.this, TagListActivity.class);
                if (actionParts != null) {
                    intent.putExtra("action_parts", actionParts);
                }
                if (projectParts != null) {
                    intent.putExtra("project_parts", projectParts);
                }
                startActivityForResult(intent, 300);
                break;
            }
            // Sends mainCode 1 for the main-body entry and 2 for the secondary entry below. Both
            // use request code 200, so onActivityResult handles their results the same way.
            case R.id.tv_main_body: {
                Intent intent = new Intent(CreateActionActivity.this, ChooseBodyPartsActivity.class);
                intent.putExtra("mainCode", 1);
                if (selectedBodyParts != null) {
                    intent.putExtra("list", (Serializable) selectedBodyParts);
                }
                startActivityForResult(intent, 200);
                break;
            }
            case R.id.tv_secondary_body: {
                Intent intent = new Intent(CreateActionActivity.this, ChooseBodyPartsActivity.class);
                intent.putExtra("mainCode", 2);
                if (selectedBodyParts != null) {
                    intent.putExtra("list", (Serializable) selectedBodyParts);
                }
                startActivityForResult(intent, 200);
                break;
            }
            // Opens the same chooser without any mainCode extra.
            case R.id.tv_click: {    //添加肌类
                Intent intent = new Intent(CreateActionActivity.this, ChooseBodyPartsActivity.class);
                if (selectedBodyParts != null) {
                    intent.putExtra("list", (Serializable) selectedBodyParts);
                }
                startActivityForResult(intent, 200);
                break;
            }
            // Release and save-and-audit share one path. validateInput must pass first, and then
            // the dialog matches the mode, edit or new.
            case R.id.tv_publish_video_released:  //发布
            case R.id.tv_save_and_audit:    //保存并申请审核
                if (validateInput()) {
                    if (resUserTrainingAction != null) {
                        showSaveChangeDialog();
                    } else {
                        showSaveDialog();
                    }
                }
                break;
            // Flips isShow and sets the toggle to match, so the widget's checked state and the
            // value sent to the server stay equal.
            case R.id.tb_publish_video_open:
                if (isShow == 0) {
                    publishOpenToggle.setChecked(true);
                    isShow = 1;
                } else {
                    publishOpenToggle.setChecked(false);
                    isShow = 0;
                }
                break;
            // Flips saveAndAuditOn the same way. The value is sent only when editing a blocked
            // action.
            case R.id.tb_save_and_audit_open:
                if (saveAndAuditOn == 0){
                    saveAndAuditToggle.setChecked(true);
                    saveAndAuditOn = 1;
                }else {
                    saveAndAuditToggle.setChecked(false);
                    saveAndAuditOn = 0;
                }
                break;
            // audioPlaying decides whether this tap starts or stops the voice.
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
            // Reopens the recorder with the current audio. A remote file is downloaded first.
            case R.id.iv_edit:  //编辑
                editAudio();
                break;
            case R.id.iv_delete:  //删除
                showDeleteDialog();
                break;
            // The recorder opens only after the audio permissions are granted, and its result
            // returns under request code 500.
            case R.id.rl_audio_empty:   //添加语音
                String[] audioPermissionGroups = PermissionConstants.RECORD_AUDIO_PERMISSIONS;
                PermissionManager.getInstance().request(new PermissionManager.PermissionRequest()
                        .setPermissions(audioPermissionGroups)
                        .setOnGrantedListener(() -> openRecordAudio())
                        .setChecker(new PermissionChecker(CreateActionActivity.this, audioPermissionGroups)));

                break;
            // The first tap hides the hint and saves the cleared guide flag. Every tap opens the
            // description screen with type 1.
            case R.id.rl_guide:   //如何建立一个自定义动作
                if (howToCreateView.getVisibility() == View.VISIBLE) {
                    howToCreateView.setVisibility(View.GONE);
                    GuideBean.getInstant().setHowToCreateAction(false);
                    GuideBean.getInstant().setGuideState(this);
                }
                Intent i = new Intent(this, LevelDescriptionActivity.class);
                i.putExtra("type", 1);
                startActivity(i);
                break;
        }
    }

    /**
     * Type 2 is passed to the camera screen, and onActivityResult expects result code 5 with a
     * VideoEditBean under request code 400.
     */
    private void openCamera() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 400);
    }

    private void openRecordAudio() {
        Intent intent = new Intent(this, RecordAudioActivity.class);
        startActivityForResult(intent, 500);
    }

    /**
     * Confirming closes the screen without saving anything, so nothing that was entered is kept.
     */
    private void showExitDialog() {
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        dialog.setTexts(getResources().getString(R.string.tv_sure_exit), getResources().getString(R.string.setting_sign_out_cancel), getResources().getString(R.string.newdynamic_not_post_ok));
        dialog.setMessage("");
        dialog.setListener(new ActionSheetDialog2.ActionSheetListener() {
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
     * Confirming clears the local path, remote URL and title together. The next submit then sends
     * no audio, and the empty placeholder comes back.
     */
    private void showDeleteDialog() {
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        dialog.setTexts(getResources().getString(R.string.tv_sure_delete_viceo), getResources().getString(R.string.setting_sign_out_cancel), getResources().getString(R.string.newdynamic_not_post_ok));
        dialog.setMessage("");
        dialog.setListener(new ActionSheetDialog2.ActionSheetListener() {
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
                audioLayout.setVisibility(View.GONE);
                audioEmptyLayout.setVisibility(View.VISIBLE);
            }
        });
        dialog.show();
    }

    /**
     * A local recording goes to the recorder directly. Otherwise the remote audioUrl is downloaded
     * first, with the loading indicator shown until onSuccess. Either way the edited result comes
     * back under request code 500.
     */
    private void editAudio(){
        if (localAudioPath != null){
            Intent intent = new Intent(this, RecordAudioActivity.class);
            intent.putExtra("AudioSource", localAudioPath);
            intent.putExtra("AudioTitle", audioTitle);
            startActivityForResult(intent, 500);
        }else {
            loading(true);
            AudioDownloader.download(audioUrl, audioTitle, new AudioDownloader.DownloadCallback() {
                @Override
                public void onSuccess(String localPath) {
                    endLoading(true);
                    Intent intent = new Intent(CreateActionActivity.this, RecordAudioActivity.class);
                    intent.putExtra("AudioSource", localPath);
                    intent.putExtra("AudioTitle", audioTitle);
                    startActivityForResult(intent, 500);
                }

                @Override
                public void onProgress(int progress, long transferS, long totalS) {

                }
            });

        }
    }

    /**
     * Creates a player only when none exists, so a second call while playing only pauses the
     * video. A local recording is preferred over the edit bean's audio URL. The animated icon is
     * shown and audioPlaying flips so the next tap stops playback.
     */
    private void playAudio() throws IOException {
        if (audioPlayer == null){
            audioPlayer = new AudioPlayer(this);
            audioPlayer.setListener(this);
            audioPlayer.init();
            audioPlayer.setOptions();
            if (localAudioPath != null){
                audioPlayer.setDataSource(localAudioPath, null);
            }else {
                if (resUserTrainingAction != null && resUserTrainingAction.getAudioUrl() != null && !resUserTrainingAction.getAudioUrl().equals("")) {
                    audioPlayer.setDataSource(resUserTrainingAction.getAudioUrl(), null);
                }
            }
            audioPlayer.prepareAsync();
            audioPlayer.start();

            ImageLoader2.loadAnimatedImage(voiceImage, "res:///2131231104");
            audioPlaying = !audioPlaying;
        }
        // Runs whether or not a new player was created, so voice and video never play at once.
        if (videoView != null && videoView.isPlaying()){
            videoView.pause();
        }
    }

    /**
     * Stops, releases and nulls the player, puts back the static icon and flips audioPlaying back.
     * It does nothing when no player exists, which keeps the flag paired with the player.
     */
    private void stopAudio(){
        if (audioPlayer != null){
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
            Uri uri = Uri.parse("res:///2131558538");
            voiceImage.setImageURI(uri);
            audioPlaying = !audioPlaying;
        }
    }

    /**
     * Leaving the screen always ends voice playback and releases the player.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopAudio();
    }

    /**
     * Confirm dialog for a new action. Confirming shows the upload progress and starts the full
     * upload chain.
     */
    private void showSaveDialog() {
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        dialog.setTexts(getResources().getString(R.string.tv_sure_save_action), getResources().getString(R.string.setting_sign_out_cancel), getResources().getString(R.string.activity_editdata_save));
        dialog.setMessage("");
        dialog.setListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                showLoading(getResources().getString(R.string.tv_video_uploading));
                startUpload();
            }
        });
        dialog.show();
    }

    private void startUpload() {
        uploadVideo();
    }

    /**
     * One random UUID fills both name arguments. The thumbnail and the video are uploaded
     * together.
     */
    private void uploadVideo() {
        UUID uuid = UUID.randomUUID();
        FileUploader fileUploader = new FileUploader(this, uuid.toString() + "", uuid.toString(), localVideoThumb, localVideoPath);
        fileUploader.start(new FileUploader.OnFileUploadListener() {
            // The remote thumbnail and video addresses replace imageUrl and videoUrl before the
            // next step, so the request body carries the uploaded values. The chain goes on to the
            // audio upload when a local recording exists, and otherwise straight to the submit for
            // the current mode.
            @Override
            public void onSuccess(String thumbPath, String localFilePath, int code) {
                imageUrl = thumbPath;
                videoUrl = localFilePath;
                if (localAudioPath != null){
                    uploadAudio();
                } else {
                    if (resUserTrainingAction != null) {
                        submitEdit();
                    } else {
                        submitNew();
                    }
                }
            }

            // A failed upload only hides the loading indicator. The screen stays open and nothing
            // is submitted.
            @Override
            public void onFailure(String message) {
                hideLoading();
            }

            @Override
            public void onProgress(int progress) {
                // The progress label is the uploading text followed by the percent, for example
                // "...45%".
                setLoadingText(getResources().getString(R.string.tv_video_uploading) + progress + "%");
            }
        });
    }

    /**
     * Uploads only the local recording, passing null in place of a thumbnail. The remote path
     * becomes audioUrl and then the submit for the current mode runs.
     */
    private void uploadAudio(){
        UUID uuid = UUID.randomUUID();
        FileUploader fileUploader = new FileUploader(this, uuid.toString() + "", uuid.toString(), null, localAudioPath);
        fileUploader.start(new FileUploader.OnFileUploadListener() {
            @Override
            public void onSuccess(String thumbPath, String localFilePath, int code) {
                audioUrl = localFilePath;
                if (resUserTrainingAction != null) {
                    submitEdit();
                } else {
                    submitNew();
                }
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
            }

            @Override
            public void onProgress(int progress) {
                setLoadingText(getResources().getString(R.string.tv_audio_uploading) + progress + "%");
            }
        });
    }

    /**
     * In edit mode only the new parts are uploaded. A new local video runs the whole chain, which
     * also uploads new audio. New audio alone skips the video upload. With neither, submitEdit
     * runs at once without any loading text.
     */
    private void showSaveChangeDialog() {
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        dialog.setTexts(getResources().getString(R.string.tv_sure_save_change), getResources().getString(R.string.setting_sign_out_cancel), getResources().getString(R.string.activity_editdata_save));
        dialog.setMessage("");
        dialog.setListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (localVideoPath != null && !localVideoPath.equals("")) {
                    showLoading(getResources().getString(R.string.tv_video_uploading));
                    startUpload();
                } else if (localAudioPath != null && !localAudioPath.equals("")) {
                    showLoading(getResources().getString(R.string.tv_audio_uploading));
                    uploadAudio();
                } else {
                    submitEdit();
                }
            }
        });
        dialog.show();
    }

    /**
     * The button stays grey and disabled only when every listed field is empty or unset. Any
     * single one, for example a typed title, enables it, while validateInput still checks the full
     * requirements on tap.
     */
    private void updateSaveButton() {
        if (titleEdit.getText().toString().trim().length() <= 0
                && imageUrl == null
                && videoUrl == null
                && mainPointsEdit.getText().toString().trim().length() <= 0
                && partId == 0
                && projectId == 0
                && muscleParts == null) {
            releaseView.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
            releaseView.setClickable(false);
        } else {
            releaseView.setClickable(true);
            releaseView.setBackgroundColor(getResources().getColor(R.color.color_12bcb5));
        }
    }

    // 提交前判断不能为空
    private boolean validateInput() {
        if (titleEdit.getText().toString().trim().length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.tv_not_fill_in_title), Toast.LENGTH_SHORT).show();
            return false;
        } else if (videoUrl == null && localVideoPath == null) {
            Toast.makeText(this, getResources().getString(R.string.tv_not_upload_video), Toast.LENGTH_SHORT).show();
            return false;
        } else if (partId == 0 && projectId == 0) {
            Toast.makeText(this, getResources().getString(R.string.tv_not_fill_in_subordinate_part_or_project_label), Toast.LENGTH_SHORT).show();
            return false;
        } else if (muscleParts == null) {
            Toast.makeText(this, getResources().getString(R.string.tv_not_fill_in_action_schematic_diagram), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds the update body through one of four CreateBodyBean constructors. saveAndAuditOn is
     * included only for blocked actions and isCustomize only in customize mode, and their position
     * in the argument list differs by branch. The bean is turned into JSON by Gson and parsed into
     * a JSONObject for the request.
     */
    private void submitEdit() {
        JSONObject jsonObject = null;
        try {
            CreateBodyBean createBodyBean;
            if (isCustomize == 1) {
                if (resUserTrainingAction.getIsBlocked() == 1){
                    createBodyBean = new CreateBodyBean(resUserTrainingAction.getId(),
                            titleEdit.getText().toString().trim(),
                            imageUrl,
                            videoUrl,
                            audioUrl,
                            audioTitle,
                            mainPointsEdit.getText().toString().trim(),
                            partId,
                            projectId,
                            muscleParts,
                            isShow,
                            videoTime,
                            isCustomize,
                            saveAndAuditOn);
                }else {
                    createBodyBean = new CreateBodyBean(resUserTrainingAction.getId(),
                            titleEdit.getText().toString().trim(),
                            imageUrl,
                            videoUrl,
                            audioUrl,
                            audioTitle,
                            mainPointsEdit.getText().toString().trim(),
                            partId,
                            projectId,
                            muscleParts,
                            isShow,
                            videoTime,
                            isCustomize);
                }
            } else {
                if (resUserTrainingAction.getIsBlocked() == 1){
                    createBodyBean = new CreateBodyBean(resUserTrainingAction.getId(),
                            saveAndAuditOn,
                            titleEdit.getText().toString().trim(),
                            imageUrl,
                            videoUrl,
                            audioUrl,
                            audioTitle,
                            mainPointsEdit.getText().toString().trim(),
                            partId,
                            projectId,
                            muscleParts,
                            isShow,
                            videoTime);
                }else {
                    createBodyBean = new CreateBodyBean(resUserTrainingAction.getId(),
                            titleEdit.getText().toString().trim(),
                            imageUrl,
                            videoUrl,
                            audioUrl,
                            audioTitle,
                            mainPointsEdit.getText().toString().trim(),
                            partId,
                            projectId,
                            muscleParts,
                            isShow,
                            videoTime);
                }
            }
            Gson gson = new Gson();
            String str = gson.toJson(createBodyBean);
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Code 0 means success and closes the screen through onEditSaved. Any other code only
        // hides the loading indicator and leaves the form as it is.
        ApiClient.getInstance().updateAction(false, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String msg, int total) {
                hideLoading();
                if (code != 0) {
                    return;
                }
                onEditSaved();
            }
        });
    }

    private void onEditSaved() {
        finishWithDetails();
    }

    /**
     * Returns result 201 with the edited action's id. The intent only carries extras through
     * setResult and does not start ActionDetailsActivity.
     */
    private void finishWithDetails() {
        Intent intent = new Intent(this, ActionDetailsActivity.class);
        intent.putExtra("ActionId", resUserTrainingAction.getId());
        setResult(201, intent);
        finish();
    }


    /**
     * Same body as submitNew but without an id, and with isCustomize only in customize mode. A
     * success result is cast to CreateActionBean and passed on to be added to the library.
     */
    private void submitNew() {
        JSONObject jsonObject = null;
        try {
            CreateBodyBean createBodyBean;
            if (isCustomize == 1) {
                createBodyBean = new CreateBodyBean(titleEdit.getText().toString().trim(),
                        imageUrl,
                        videoUrl,
                        audioUrl,
                        audioTitle,
                        mainPointsEdit.getText().toString().trim(),
                        partId,
                        projectId,
                        muscleParts,
                        isShow,
                        videoTime,
                        isCustomize);
            } else {
                createBodyBean = new CreateBodyBean(titleEdit.getText().toString().trim(),
                        imageUrl,
                        videoUrl,
                        audioUrl,
                        audioTitle,
                        mainPointsEdit.getText().toString().trim(),
                        partId,
                        projectId,
                        muscleParts,
                        isShow,
                        videoTime);
            }
            Gson gson = new Gson();
            String str = gson.toJson(createBodyBean);
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().createAction(false, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String msg, int total) {
                hideLoading();
                if (code != 0) {
                    return;
                }
                CreateActionBean data = (CreateActionBean) result.getResult();
                addToLibrary(data);
            }
        });
    }

    /**
     * Sends a one-element list with the new action's id. A toast reports failure or success, and
     * only success closes the screen through the route that matches isCustomize.
     */
    private void addToLibrary(final CreateActionBean createActionBean) {
        List<Integer> list = new ArrayList<>();
        list.add(createActionBean.getAction().getId());
        JSONObject jsonObject = null;
        try {
            AddActionLibraryBean addActionLibraryBean = new AddActionLibraryBean(list);
            Gson gson = new Gson();
            String str = gson.toJson(addActionLibraryBean);
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().addActionsToLibrary(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String msg, int total) {
                if (code != 0) {
                    Toast.makeText(CreateActionActivity.this, getResources().getString(R.string.tv_sure_save_action_fail), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CreateActionActivity.this, getResources().getString(R.string.tv_sure_save_action_success), Toast.LENGTH_SHORT).show();
                    if (isCustomize == 1){
                        returnToCustomized(createActionBean);
                    }else {
                        returnToLibrary(createActionBean);
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Muscle chooser result. bitmapTypes is cleared and rebuilt on each result, keeping only
        // entries whose type is not 0, keyed by muscle id. For example, muscle 5 with type 1,
        // muscle 8 with type 0 and muscle 9 with type 2 become {"5":1,"9":2}, since Gson writes
        // map keys as strings.
        if (requestCode == 200 && resultCode == 201) {  //选择肌类返回部分
            selectedBodyParts = (List<BodyPartsBitmapIdBean>) data.getSerializableExtra("list");
            bodyView.applyBitmapTypes(selectedBodyParts);
            bitmapTypes.clear();
            // A null list resets muscleParts to null, which disables validation for the diagram
            // again.
            if (selectedBodyParts == null) {
                muscleParts = null;
            } else {
                for (BodyPartsBitmapIdBean bodyPartsBitmapIdBean : selectedBodyParts) {
                    int type = bodyPartsBitmapIdBean.getBitmapType();
                    if (type != 0) {
                        bitmapTypes.put(bodyPartsBitmapIdBean.getMuscleId(), type);
                    }
                }
                muscleParts = new Gson().toJson(bitmapTypes);
            }

            updateSaveButton();
        }

        // Tag result. When both beans come back null, the ids are reset to 0 and the add-tag
        // button returns. Otherwise both ids and names are taken from the returned beans.
        if (requestCode == 300 && resultCode == 301) {
            actionParts = (StickyExampleBean) data.getSerializableExtra("action_parts");
            projectParts = (StickyExampleBean) data.getSerializableExtra("project_parts");
            if (actionParts == null && projectParts == null) {
                tagButton.setVisibility(View.VISIBLE);
                tagLayout.setVisibility(View.GONE);
                partId = 0;
                projectId = 0;
            } else {
                tagButton.setVisibility(View.GONE);
                tagLayout.setVisibility(View.VISIBLE);
                partId = actionParts.getId();
                projectId = projectParts.getId();
                actionPartsView.setText(actionParts.getName());
                projectPartsView.setText(projectParts.getName());
            }

            updateSaveButton();
        }

        // Camera result. A clip with no music and a volume of exactly 0.8 is used as recorded. Any
        // other settings go through VideoSynthesisTask, with the loading indicator shown until it
        // finishes.
        if (requestCode == 400 && resultCode == 5) {
            videoEditBean = (VideoEditBean) data.getSerializableExtra("videoEditBean");  //自定义部分返回的实体信息
            localVideoThumb = videoEditBean.getVideoImage();   //视频缩略图
            // no added music and the default volume: the recorded file is used as it is
            if (videoEditBean.getMusicPath() == null && videoEditBean.getVideoVolume() == 0.8){
                localVideoPath = videoEditBean.getVideoPath();   //视频地址
                showVideoPreview();
            }else {
                showLoading(getResources().getString(R.string.tv_syntheticing));
                VideoSynthesisTask task = new VideoSynthesisTask(videoEditBean);
                task.synthesize();
                task.setOnSynthesisListener(new VideoSynthesisTask.OnSynthesisListener() {
                    @Override
                    public void onFinished(String videoPath) {
                        hideLoading();
                        localVideoPath = videoPath;
                        // The synthesis callback can arrive off the main thread, so the player
                        // setup is posted to the UI thread.
                        CreateActionActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showVideoPreview();
                            }
                        });
                    }
                });
            }
        }

        // Recorder result. The duration comes in milliseconds and is shown in whole seconds, for
        // example 12800 as 12''. A missing path puts back the add-audio placeholder.
        if (requestCode == 500 && resultCode == 5){
            localAudioPath = data.getStringExtra("audioLocal");
            audioTitle = data.getStringExtra("audioName");
            audioDuration = data.getIntExtra("audioDuration", 0);
            if (localAudioPath != null){
                audioLayout.setVisibility(View.VISIBLE);
                audioTitleView.setText(audioTitle);
                audioCountView.setText((audioDuration/1000) + "''");
                audioEmptyLayout.setVisibility(View.GONE);
            }else {
                audioLayout.setVisibility(View.GONE);
                audioEmptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showVideoPreview() {
        if (localVideoPath != null) {  //视频显示部分
            recordVideoLayout.setVisibility(View.GONE);
            videoPlayerLayout.setVisibility(View.VISIBLE);
            if (videoView != null) {
                videoView.release();
            }
            videoView.setPlayerConfig(new PlayerConfig.PlayerConfigBuilder().build());
            videoTime = Integer.valueOf(videoEditBean.getVideoTime()) / 1000;
            ImageLoader2.loadImage(videoController.getThumb(), "file://" + localVideoThumb);
            videoView.setScreenScale(IjkVideoView.SCREEN_SCALE_CENTER_CROP);
            videoView.setUrl("file://" + localVideoPath);
            videoView.setVideoController(videoController);
        }
    }

    /**
     * Playback that was running is remembered so onResume restarts only a video this pause
     * stopped. The audio is always stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            resumeVideoOnStart = true;
            videoView.pause();
        }
        if (audioPlayer != null){
            stopAudio();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before resuming so a later resume without a pause does not restart
        // the video.
        if (!videoView.isPlaying() && resumeVideoOnStart) {
            resumeVideoOnStart = false;
            videoView.resume();
        }
    }

    /**
     * Releases the player and swaps in an empty layout before recycling, so no view still draws
     * the outline or body-part bitmaps afterwards. Once recycled, the bitmaps must not be used
     * again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
        setContentView(R.layout.view_null);
        if (selectedBodyParts != null) {
            selectedBodyParts.clear();
            selectedBodyParts = null;
        }
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        if (frameBitmapBack != null) {
            frameBitmapBack.recycle();
            frameBitmapBack = null;
        }
        if (bodyPartsList != null) {
            for (BodyPartsBean bodyPartsBean : bodyPartsList) {
                bodyPartsBean.getBitmap().recycle();
            }
            bodyPartsList.clear();
            bodyPartsList = null;
        }
        System.gc();
    }

    @Override
    public void onBufferingUpdate(int i) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onPrepared() {

    }

    /**
     * Returns result 201 with the new action under levelBean. The intent's target class is not
     * started, and setResult only delivers the extras to the caller.
     */
    public void returnToCustomized(CreateActionBean createActionBean){
        Intent intent = new Intent(this, CustomizedActionActivity.class);
        intent.putExtra("levelBean", createActionBean);
        setResult(201, intent);
        finish();
    }

    /**
     * When the screen was opened with emptyAction, it starts the library screen with libraryCode
     * 1. Otherwise it hands the action back as result 201. The screen finishes in both cases.
     */
    public void returnToLibrary(CreateActionBean createActionBean){
        if (emptyAction) {
            Intent intent = new Intent(this, MyActionLibraryActivity.class);
            intent.putExtra("levelBean", createActionBean);
            intent.putExtra("libraryCode", 1);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, MyActionLibraryActivity.class);
            intent.putExtra("levelBean", createActionBean);
            setResult(201, intent);
        }
        finish();
    }

    @Override
    public void onInfo(int i, int i1) {

    }

    @Override
    public void onVideoSizeChanged(int i, int i1) {

    }

    /**
     * Called when the voice clip ends. stopAudio releases the player and resets the icon and flag,
     * so the next tap plays from the start.
     */
    @Override
    public void onCompletion() {
        stopAudio();
    }

    /**
     * Reused muscle id to type map. It is cleared on each chooser result before being turned into
     * JSON for muscleParts.
     */
    private HashMap<Integer, Integer> bitmapTypes = new HashMap<>();
}
