/*
 * Edits a recorded video before it is handed back to the calling screen: the user picks a cover
 * frame, adds background music and balances volumes, or trims a time range. Three modes, set by
 * onClick and applied by switchMode, decide which panels show and whether the IjkVideoView preview
 * and the AudioPlayer music run. Cover thumbnails arrive asynchronously through the
 * package-visible fields frameList, frames, coverBitmap and retriever, which
 * FrameStripLayoutListener and FrameExtractTask fill. The trim handles map pixel positions onto
 * cutStartMs and cutEndMs, which a 100 ms ticker uses to loop playback. On next, the range is
 * checked against a per-page limit, clipped if needed, and returned with the cover in a
 * VideoEditBean.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.CustomCameraActivity;
import com.galvoto.lightning.activity.NewDynamicActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ClipBean;
import com.galvoto.lightning.bean.MySaveLibraryBean;
import com.galvoto.lightning.bean.VideoEditBean;
import com.galvoto.lightning.dialog.LoadingDialog;
import com.galvoto.lightning.http.AudioUploader;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.utils.ClipCallback;
import com.galvoto.lightning.utils.ClipProcessor;
import com.galvoto.lightning.utils.BitmapUtils;
import com.galvoto.lightning.utils.LibraryConfig;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.utils.cache.CachePaths;
import com.galvoto.lightning.videoplayer.listener.VideoPlayerListener;
import com.galvoto.lightning.videoplayer.player.BaseIjkVideoView;
import com.galvoto.lightning.videoplayer.player.IjkVideoView;
import com.galvoto.lightning.videoplayer.player.AudioPlayer;
import com.galvoto.lightning.videoplayer.player.PlayerConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoEditActivity extends BaseActivity implements View.OnClickListener, SeekBar
        .OnSeekBarChangeListener, VideoPlayerListener {
    private static final String TAG = "VideoEditActivity";

    //视频预览
    private IjkVideoView videoView;
    //封面预览
    ImageView coverImage;
    //选封面列表
    LinearLayout frameList;
    private RelativeLayout videoLayout;

    //选封面的容器
    private LinearLayout chooseImageLayout;
    //选封面滑块容器
    private RelativeLayout chooseImageContainer;
    ImageView chooseImageView;

    private LinearLayout musicLayout, coverLayout, cutLayout;
    private ImageView ivCut, ivAddMusic, ivAddVoice;
    private TextView durationView, editTitle;

    //选封面图标
    private ImageView coverIcon;
    //选音乐图标
    private ImageView musicIcon;
    //裁剪左侧滑块
    private ImageView ivLeft;
    //裁剪右侧滑块
    private ImageView ivRight;
    //裁剪容器
    private LinearLayout cutVideoLayout;
    //左侧滑块宽度
    private int leftHandleWidth;
    //右侧滑块宽度
    private int rightHandleWidth;
    /**
     * Subtracted from the cut overlay's right margin when the right handle is pushed against the
     * left one.
     */
    private int handleMargin;
    private RelativeLayout photoLayout;

    private RelativeLayout backLayout;
    private ImageView nextButton;

    /**
     * Width of the frame strip and handle track: the screen width minus a 20 dp margin on each
     * side.
     */
    int trackWidth;
    private int screenWidth;
    private int screenHeight;
    /**
     * Width actually covered by thumbnails, FRAME_COUNT times the integer frame size.
     * FrameStripLayoutListener sets it, and it is the denominator when handle positions are turned
     * into times.
     */
    float frameTotalWidth;

    //原时长，    裁剪区间的开始和结束时间
    private long durationMs, cutStartMs, cutEndMs;
    //时长字符串
    String durationText;

    /**
     * Created by FrameStripLayoutListener and read by FrameExtractTask on its worker thread.
     */
    MediaMetadataRetriever retriever = null;
    /**
     * Touch state of the cover selector. touchStartX is the finger's offset inside the selector at
     * ACTION_DOWN and is subtracted on every move, so the selector keeps the same spot under the
     * finger.
     */
    float downX;
    float touchStartX;
    float touchX;
    float moveX;
    /**
     * Index into frames of the cell under the cover selector; updated while dragging and read on
     * release.
     */
    private int frameIndex;
    /**
     * Saved as the cover image on next. It starts as the first extracted frame and changes when
     * the selector is released over another frame.
     */
    Bitmap coverBitmap;

    private String pendingPath;

    String videoPath;
    private String musicPath;
    /**
     * -1 means no music is chosen; the music list result uses the same value to clear music.
     */
    private int musicId = -1;

    private LoadingDialog loadingDialog;

    /**
     * 0 is cover, 1 is music, 2 is cut. The value survives pause and stop, so onStart restores the
     * same panel.
     */
    private int mode;
    /**
     * Main-thread handler used only by the playback ticker; stopProgressTicker clears all of its
     * callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Appended in extraction order on the UI thread. It can hold fewer than FRAME_COUNT bitmaps
     * while extraction runs or when frames come back null, so every read checks its size.
     */
    List<Bitmap> frames = new ArrayList<>();


    //音量
    private RelativeLayout volumeLayout, originalVolumeLayout, musicVolumeLayout;
    private ImageView volumeCancel, volumeSure;
    private SeekBar videoSeekBar, musicSeekBar;
    private TextView noMusicText;
    /**
     * Live volumes in 0..1, set by the seek bars as progress / 100. The init pair holds the last
     * confirmed values, which cancel restores and next returns.
     */
    private float videoVolume, musicVolume;
    //定义用于返回的时候复原
    private float initVideoVolume, initMusicVolume;

    //原声音
    private LinearLayout originalMusicLayout;

    //页面类型，默认是0
    private int pageType;

    /**
     * Null whenever no music player is active; created lazily by startMusicPlayer and set back to
     * null by releaseMusicPlayer.
     */
    private AudioPlayer musicPlayer;

    /**
     * Longest allowed result in seconds. On next it is replaced from the saved library for page
     * types 0, 5, 2 and 3; for other types it stays 60.
     */
    private int maxDuration = 60;
    /**
     * 1 means the caller passed a VideoEditBean to continue an earlier edit; the value also picks
     * which result intent is built.
     */
    private int jumpCode;

    private int margin;
    private AudioUploader httpService;
    /**
     * Music path the screen opened with, returned unchanged in the result bean.
     */
    private String initMusicPath;
    /**
     * Number of thumbnails in the strip. It also divides the track into equal cells for the cover
     * selector.
     */
    static final int FRAME_COUNT = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        Display display = this.getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        // The order matters: the screen size must be known before initViews sizes the track, and
        // the intent data must be read before initViews and loadVideoInfo use musicPath, the
        // volumes and videoPath.
        initIntentData();
        initViews();
        loadVideoInfo();
        setupCoverTouch();
        initCutHandles();
    }

    /**
     * Reads the launch extras. With jumpCode 1, all state, including the confirmed volumes, comes
     * from a serialized VideoEditBean. Otherwise a fresh video arrives by path, and the volumes
     * default to 0 for the original sound and 0.8 for music when music is present, or the reverse
     * when it is not.
     */
    private void initIntentData() {
        pageType = getIntent().getIntExtra("type", 0);
        jumpCode = getIntent().getIntExtra("jumpCode", 0);
        if (jumpCode == 1) {
            VideoEditBean videoEditBean = (VideoEditBean) getIntent().getSerializableExtra("videoEditBean");
            videoPath = videoEditBean.getVideoPath();
            musicId = videoEditBean.getMusicId();
            musicPath = videoEditBean.getMusicPath();
            videoVolume = videoEditBean.getVideoVolume();
            musicVolume = videoEditBean.getMusicVolume();
            initVideoVolume = videoVolume;
            initMusicVolume = musicVolume;
            initMusicPath = videoEditBean.getInitMusicPath();
        } else {
            videoPath = getIntent().getStringExtra("filePath");
            musicId = getIntent().getIntExtra("musicId", -1);
            musicPath = getIntent().getStringExtra("musicPath");
            initMusicPath = musicPath;
            if (musicPath != null) {
                videoVolume = initVideoVolume = 0.0f;
                musicVolume = initMusicVolume = 0.8f;

            } else {
                videoVolume = initVideoVolume = 0.8f;
                musicVolume = initMusicVolume = 0.0f;

            }
        }
    }

    /**
     * Finds the views, sizes the video area to a screen-width square and the cover strip to
     * trackWidth by one cell, and registers this activity as the click and seek-bar listener.
     */
    private void initViews() {
        margin = DensityUtils.dp2px(this, 20.0F);
        // Example: a 1080 px screen at density 3 has a 60 px margin, giving trackWidth 960 and
        // cells of 120 px.
        trackWidth = screenWidth - (margin * 2);
        videoLayout = findViewById(R.id.rl_video);
        videoView = findViewById(R.id.video_player);
        coverImage = findViewById(R.id.siv_photo);
        musicLayout = findViewById(R.id.ll_music);
        coverLayout = findViewById(R.id.ll_cover);
        cutLayout = findViewById(R.id.ll_cut);
        coverIcon = findViewById(R.id.iv_cover);
        musicIcon = findViewById(R.id.iv_music);
        ivCut = findViewById(R.id.iv_cut);
        ivAddMusic = findViewById(R.id.iv_add_music);
        ivAddVoice = findViewById(R.id.iv_add_voice);
        durationView = findViewById(R.id.tw_video_duration);
        frameList = findViewById(R.id.video_frame_list);

        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
        cutVideoLayout = findViewById(R.id.ll_cut_video);
        backLayout = findViewById(R.id.rl_back);
        chooseImageLayout = findViewById(R.id.ll_choose_image);
        chooseImageContainer = findViewById(R.id.rl_choose_image);
        chooseImageView = findViewById(R.id.iv_choose_image);

        editTitle = findViewById(R.id.tv_video_edit);
        nextButton = findViewById(R.id.iv_next);
        photoLayout = findViewById(R.id.rl_photo);

        volumeLayout = findViewById(R.id.view_volume);
        //音量调节布局
        volumeCancel = volumeLayout.findViewById(R.id.iv_volume_cancel);
        volumeSure = volumeLayout.findViewById(R.id.iv_volume_sure);
        //是否添加音乐
        noMusicText = volumeLayout.findViewById(R.id.tv_no_add_music);
        musicVolumeLayout = volumeLayout.findViewById(R.id.rl_volume_music);
        //原声音布局
        originalMusicLayout = volumeLayout.findViewById(R.id.ll_original_music);
        originalVolumeLayout = volumeLayout.findViewById(R.id.rl_volume_original);
        videoSeekBar = volumeLayout.findViewById(R.id.video_seek_bar);
        musicSeekBar = volumeLayout.findViewById(R.id.music_seek_bar);

        // The trim overlay and handles start hidden; switchMode shows them only in mode 2.
        cutVideoLayout.setVisibility(View.GONE);
        ivLeft.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);

        // The layout params are edited in place without setLayoutParams. They take effect on the
        // first layout pass, which has not yet happened during onCreate.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;

        LinearLayout.LayoutParams chooseImageContainerParams = (LinearLayout.LayoutParams)
                chooseImageContainer.getLayoutParams();
        // The selector is one frame cell wide and tall, matching the thumbnails that
        // FrameExtractTask adds later.
        chooseImageContainerParams.width = trackWidth / FRAME_COUNT;
        chooseImageContainerParams.height = trackWidth / FRAME_COUNT;


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chooseImageLayout.getLayoutParams();
        params.width = trackWidth;
        params.height = trackWidth / FRAME_COUNT;

        coverLayout.setOnClickListener(this);
        cutLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        ivAddMusic.setOnClickListener(this);
        ivAddVoice.setOnClickListener(this);
        musicLayout.setOnClickListener(this);

        volumeSure.setOnClickListener(this);
        volumeCancel.setOnClickListener(this);
        videoSeekBar.setOnSeekBarChangeListener(this);
        musicSeekBar.setOnSeekBarChangeListener(this);


        PlayerConfig playerConfig = new PlayerConfig.PlayerConfigBuilder()
                .build();
        videoView.setPlayerConfig(playerConfig);
        videoView.setIsNet(true);

        // The original-sound row shows only when music is set and the original track starts muted.
        if (videoVolume == 0 && musicPath != null) {
            originalMusicLayout.setVisibility(View.VISIBLE);
        } else {
            originalMusicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the duration and dimensions with a throwaway MediaPlayer, released right after, then
     * fits the preview inside a screen-width square and schedules frame extraction.
     */
    private void loadVideoInfo() {
        MediaPlayer mediaPlayer = createPlayer(new File(videoPath));
        // MediaPlayer.create returns null when it cannot open the file, and createPlayer also
        // turns exceptions into null; the duration then falls back to 0.
        durationMs = mediaPlayer == null ? 0L : mediaPlayer.getDuration();
        cutEndMs = durationMs;
        // The cast binds before the division, so (int) durationMs is divided by 1000: 65432 ms
        // shows as 65 seconds.
        durationView.setText(TimeFormatter.formatSeconds((int) durationMs / 1000));

        int videoHeight = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
        int videoWidth = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams)
                videoView.getLayoutParams();
        //宽高
        if (videoHeight == videoWidth) {//正方形
            viewLayoutParams.width = screenWidth;
            viewLayoutParams.height = screenWidth;
        } else if (videoHeight > videoWidth) {//竖屏  高度  铺满
            float imgRatio = (float) videoWidth / videoHeight;
            viewLayoutParams.width = (int) (screenWidth * imgRatio);
            viewLayoutParams.height = screenWidth;
        } else if (videoHeight < videoWidth) {//横屏 宽度  铺满
            float imgRatio = (float) videoHeight / videoWidth;
            viewLayoutParams.width = screenWidth;
            viewLayoutParams.height = (int) (screenWidth * imgRatio);
        }

        setupFrameExtraction();
    }


    /**
     * Points the preview at videoUrl and registers callbacks. On completion, playback restarts
     * through resetPlayback, and music is rewound if it is still playing or rebuilt otherwise. On
     * prepared, the current video volume is applied.
     */
    public void setVideoUrl(String videoUrl) {
        videoView.setUrl(videoUrl);
        videoView.setOnCompletion(new BaseIjkVideoView.CompletionCallback() {
            @Override
            public void onCompletion() {
                resetPlayback();
                try {
                    if (musicPath != null) {
                        if (musicPlayer != null && musicPlayer.isPlaying()) {
                            musicPlayer.seekTo(0L);
                            musicPlayer.start();
                        } else {
                            releaseMusicPlayer();
                            startMusicPlayer();
                            syncMusicVolume();
                        }


                    }
                } catch (IOException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onBufferingStart() {

            }

            @Override
            public void onBufferingEnd() {

            }

            @Override
            public void onPrepared() {
                // Reapplies the current video volume once the player reports it is ready.
                videoView.setVolume(videoVolume, videoVolume);

            }
        });

    }

    /**
     * Returns null instead of throwing, so callers only need a null check.
     */
    private MediaPlayer createPlayer(File file) {
        try {
            return MediaPlayer.create(this, Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Defers frame extraction until frameList gets a layout pass; the listener unregisters itself
     * on its first call.
     */
    private void setupFrameExtraction() {
        frameList.getViewTreeObserver().addOnGlobalLayoutListener(new FrameStripLayoutListener(this));
    }

    /**
     * Drag handler for the cover selector. The selector follows the finger, the frame under it
     * previews in chooseImageView while moving, and on release that frame becomes coverBitmap and
     * the large cover image.
     */
    private void setupCoverTouch() {
        chooseImageContainer.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = v.getX();
                    touchStartX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = v.getX();
                    moveX = event.getX();
                    // New left edge = current left + (finger x − finger x at down), with both
                    // finger values in the selector's own coordinates. Example: a selector at 240
                    // grabbed at 30, with the finger now at 80, gives 290.
                    moveFrameSelector(touchX + moveX - touchStartX, trackWidth / FRAME_COUNT);
                    break;
                case MotionEvent.ACTION_UP:
                    // Frames may not be extracted yet, so the cover stays unchanged if the index
                    // is out of range.
                    if (frames.size() > frameIndex) {
                        coverBitmap = frames.get(frameIndex);
                        coverImage.setImageBitmap(frames.get(frameIndex));
                    }
                    break;
            }
            return true;
        });
    }

    /**
     * Clamps the selector's left margin to [0, trackWidth − frameWidth] and maps it to a cell
     * index by integer division. Example: trackWidth 960, frameWidth 120 and desiredX 290 give
     * margin 290 and frameIndex 2; desiredX 900 clamps to 840, index 7.
     */
    private void moveFrameSelector(float desiredX, int frameWidth) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                chooseImageContainer.getLayoutParams();
        int marginLeft;
        if (desiredX <= 0) {
            marginLeft = 0;
            params.leftMargin = marginLeft;
        } else {
            if (desiredX >= trackWidth - frameWidth) {
                marginLeft = trackWidth - frameWidth;
                params.leftMargin = marginLeft;
            } else {
                marginLeft = (int) desiredX;
                params.leftMargin = marginLeft;
            }
        }

        chooseImageContainer.setLayoutParams(params);
        frameIndex = marginLeft / frameWidth;
        // frames are extracted asynchronously and may be incomplete
        if (frames.size() > frameIndex) {
            chooseImageView.setImageBitmap(frames.get(frameIndex));
        }
    }

    /**
     * Reads the handle sizes from resources and wires the drag listeners. Every touch event
     * repositions a handle and the overlay, and lifting the finger recomputes the time range and
     * restarts playback.
     */
    private void initCutHandles() {
        handleMargin = (int) getResources().getDimension(R.dimen.dp_13);
        leftHandleWidth = (int) getResources().getDimension(R.dimen.dp_23);
        rightHandleWidth = (int) getResources().getDimension(R.dimen.dp_23);

        ivLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Converts the touch inside the handle to the parent's coordinates: the handle's x
                // plus the finger offset.
                float lastX = v.getX() + event.getX();
                moveLeftHandle(lastX);
                if (action == MotionEvent.ACTION_UP) {
                    updateCutRange();
                }
                return true;

            }
        });
        ivRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Finger position in parent coordinates minus the handle width, so when used as
                // the left margin, the handle's right edge sits under the finger.
                float lastX = v.getX() - rightHandleWidth + event.getX();
                moveRightHandle(lastX);
                if (action == MotionEvent.ACTION_UP) {
                    updateCutRange();
                }
                return true;
            }
        });

    }

    /**
     * Moves the left handle and the left edge of the cut overlay together, keeping the handle
     * between 0 and the right handle's x minus the handle width. Positions below 10 px snap to 0.
     */
    private void moveLeftHandle(float lastX) {

        RelativeLayout.LayoutParams leftHandleParams = (RelativeLayout.LayoutParams) ivLeft
                .getLayoutParams();
        RelativeLayout.LayoutParams cutVideoLayoutParams = (RelativeLayout.LayoutParams) cutVideoLayout
                .getLayoutParams();

        // The handle would overlap the right one, so it is stopped flush against the right
        // handle's left edge.
        if (leftHandleWidth + lastX > ivRight.getX()) {
            leftHandleParams.leftMargin = (int) (ivRight.getX() - leftHandleWidth);
            cutVideoLayoutParams.leftMargin = (int) (ivRight.getX() - leftHandleWidth);

        } else {
            if (lastX < 0) {
                leftHandleParams.leftMargin = 0;
                cutVideoLayoutParams.leftMargin = 0;
            } else if (lastX < 10) {
                leftHandleParams.leftMargin = 0;
                cutVideoLayoutParams.leftMargin = 0;
            } else {
                leftHandleParams.leftMargin = (int) lastX;
                cutVideoLayoutParams.leftMargin = (int) lastX;
            }
        }

        ivLeft.setLayoutParams(leftHandleParams);
        cutVideoLayout.setLayoutParams(cutVideoLayoutParams);
    }


    /**
     * Moves the right handle and sets the overlay's right margin to match. The handle is clamped
     * between the left handle's right edge and whichever lies further left: the end of the
     * thumbnails (less half a handle) or the end of the track.
     */
    private void moveRightHandle(float lastX) {

        RelativeLayout.LayoutParams rightHandleParams = (RelativeLayout.LayoutParams) ivRight
                .getLayoutParams();
        RelativeLayout.LayoutParams cutVideoLayoutParams = (RelativeLayout.LayoutParams) cutVideoLayout
                .getLayoutParams();

        // Clears ALIGN_PARENT_RIGHT and aligns the handle to the left, so leftMargin alone fixes
        // its position.
        rightHandleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        rightHandleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        if (lastX < ivLeft.getX() + leftHandleWidth) {
            rightHandleParams.leftMargin = (int) (ivLeft.getX() + leftHandleWidth);
            cutVideoLayoutParams.rightMargin = (int) (trackWidth - (ivLeft.getX() + leftHandleWidth)) -
                    handleMargin;
        } else {
            // The handle's centre would pass the end of the thumbnails. rightHandleWidth / 2 is
            // integer division, so a 69 px handle uses 34.
            if (lastX + rightHandleWidth / 2 > frameList.getX() + frameTotalWidth) {
                if (frameList.getX() + frameTotalWidth - rightHandleWidth / 2 >= trackWidth - rightHandleWidth) {
                    rightHandleParams.leftMargin = trackWidth - rightHandleWidth;
                    // rightHandleWidth - rightHandleWidth is 0, so the overlay reaches the track's
                    // right end.
                    cutVideoLayoutParams.rightMargin = rightHandleWidth - rightHandleWidth;
                } else {
                    rightHandleParams.leftMargin = (int) (frameList.getX() + frameTotalWidth - rightHandleWidth / 2);
                    cutVideoLayoutParams.rightMargin = (int) (trackWidth - (frameList.getX() + frameTotalWidth) -
                            rightHandleWidth / 2) - rightHandleWidth;
                }
            } else {
                if (lastX >= trackWidth - rightHandleWidth) {
                    rightHandleParams.leftMargin = trackWidth - rightHandleWidth;
                    cutVideoLayoutParams.rightMargin = rightHandleWidth - rightHandleWidth;
                } else {
                    rightHandleParams.leftMargin = (int) lastX;
                    cutVideoLayoutParams.rightMargin = (int) (trackWidth - lastX) - rightHandleWidth;
                }
            }

        }

        ivRight.setLayoutParams(rightHandleParams);
        cutVideoLayout.setLayoutParams(cutVideoLayoutParams);
    }

    @Override
    protected void onStart() {
        // Runs after onCreate and on every return to the foreground, reapplying the saved mode;
        // modes 1 and 2 restart the preview here.
        super.onStart();
        switchMode(mode);
    }

    @Override
    public void onClick(View v) {
        Intent jumpIntent;
        switch (v.getId()) {
            case R.id.ll_cover:
                mode = 0;
                switchMode(0);
                break;
            case R.id.ll_music:
                mode = 1;
                switchMode(1);
                break;
            case R.id.ll_cut:
                mode = 2;
                switchMode(2);
                break;
            case R.id.iv_add_music:
                // Request code 300; onActivityResult acts only on result code 6, which carries the
                // chosen musicId.
                jumpIntent = new Intent(this, MusicListActivity.class);
                jumpIntent.putExtra("musicId", musicId);
                jumpIntent.putExtra("musicPath", musicPath);
                jumpIntent.putExtra("musicCode", 1);
                startActivityForResult(jumpIntent, 300);
                overridePendingTransition(R.anim.bottom_in, 0);
                break;
            case R.id.iv_add_voice:
                showVolumeDialog();
                break;
            case R.id.rl_back:
                releaseAll();
                finish();

                break;

            case R.id.iv_next:
                MySaveLibraryBean myLibraryBean = null;
                myLibraryBean = LibraryConfig.getSaveLibrary(this);
                switch (pageType) {
                    case 0:
                    case 5:
                        maxDuration = myLibraryBean.getDynamicVideoTime();
                        break;
                    case 2:
                        maxDuration = myLibraryBean.getActionVideoTime();
                        break;
                    case 3:
                        maxDuration = myLibraryBean.getTrainsVideoTime();
                        break;
                }
                // An untouched range (start 0, end at the full duration) needs no clipping. Its
                // length is checked from the retriever's duration string, and if that string is
                // null the limits are skipped.
                if (cutStartMs == 0 && cutEndMs == durationMs) {
                    if (durationText != null) {
                        // Example: durationText 75300 gives 75 s, which is over a 60 s limit, so a
                        // toast shows and nothing is returned. The minimum is 10 s.
                        long longtSize = Long.valueOf(durationText) / 1000;
                        if (longtSize > maxDuration) {
                            ToastUtil.show(getResources().getString(R.string.tv_video_more_than_limit));
                            return;
                        }
                        if (longtSize < 10) {
                            ToastUtil.show(getResources().getString(R.string.tv_video_length_minimum));
                            return;
                        }
                    }
                    returnVideoResult();
                } else {
                    // Whole seconds of the trimmed range: 9999 ms truncates to 9 and is rejected
                    // as too short.
                    long longtSize = (cutEndMs - cutStartMs) / 1000;
                    if (longtSize > maxDuration) {
                        ToastUtil.show(getResources().getString(R.string.tv_video_more_than_limit));
                        return;
                    }
                    if (longtSize < 10) {
                        ToastUtil.show(getResources().getString(R.string.tv_video_length_minimum));
                        return;
                    }
                    showLoading();
                    // Output goes to a fresh cache file; the clip is given as a start and a length
                    // in milliseconds, truncated to int.
                    File newFile = new File(CachePaths.getCacheDir(), CachePaths.newFileName() + ".mp4");
                    ClipBean clipBean = new ClipBean(videoPath, newFile.getAbsolutePath(), (int) cutStartMs, ((int)
                            cutEndMs - (int) cutStartMs));
                    ClipProcessor.clip(this, clipBean, new ClipCallback() {
                        @Override
                        public void onSuccess(String output) {
                            hideLoading();
                            // On success the trimmed file replaces videoPath, so the returned bean
                            // refers to the clip.
                            videoPath = newFile.getAbsolutePath();
                            returnVideoResult();
                        }

                        @Override
                        public void onFailure(String error) {
                            hideLoading();
                            ToastUtil.show(error);
                        }
                    });
                }
                break;

            case R.id.iv_volume_sure:
                volumeLayout.setVisibility(View.GONE);
                // Confirm makes the live volumes the new restore point; cancel below reverts to it
                // and resyncs the players and seek bars.
                initVideoVolume = videoVolume;
                initMusicVolume = musicVolume;
                break;

            case R.id.iv_volume_cancel:
                volumeLayout.setVisibility(View.GONE);
                videoVolume = initVideoVolume;
                musicVolume = initMusicVolume;
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.setVolume(videoVolume, videoVolume);
                    }
                    // If the progress value changes, onProgressChanged runs and applies the
                    // restored volume to the player even when it is not playing.
                    videoSeekBar.setProgress((int) (videoVolume * 100f));
                }
                if (musicPlayer != null) {
                    if (musicPlayer.isPlaying()) {
                        musicPlayer.setVolume(musicVolume, musicVolume);
                    }
                    musicSeekBar.setProgress((int) (musicVolume * 100f));

                }
                break;

        }
    }

    /**
     * Saves the cover to a random cache JPEG and returns result code 5 with a VideoEditBean
     * carrying the confirmed volumes, not the live ones. The intent is delivered as result data
     * and is not started, so the target class only varies with jumpCode.
     */
    private void returnVideoResult() {
        UUID randomUUID = UUID.randomUUID();
        String imagePath = CachePaths.getCacheDir().getPath() + "/" + randomUUID + ".jpg";
        BitmapUtils.saveBitmap(coverBitmap, imagePath);
        VideoEditBean videoEditBean = new VideoEditBean(videoPath, musicId, musicPath, initVideoVolume,
                initMusicVolume, durationText, imagePath, initMusicPath);
        if (jumpCode == 0) {
            Intent intent = new Intent(this, CustomCameraActivity.class);
            intent.putExtra("videoEditBean", videoEditBean);
            setResult(5, intent);
            finish();
        } else {
            Intent intent = new Intent(this, NewDynamicActivity.class);
            intent.putExtra("videoEditBean", videoEditBean);
            setResult(5, intent);
            finish();
        }
    }

    /**
     * Opens the volume panel, showing the no-music hint in place of the music slider when no music
     * is set.
     */
    private void showVolumeDialog() {
        if (musicPath == null) {
            noMusicText.setVisibility(View.VISIBLE);
            musicVolumeLayout.setVisibility(View.GONE);
        } else {
            noMusicText.setVisibility(View.GONE);
            musicVolumeLayout.setVisibility(View.VISIBLE);
        }
        volumeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Mode 0 stops the video, the ticker and the music and shows the cover picker; modes 1 and 2
     * rebuild the preview. The icons and panels are then toggled. The handles become INVISIBLE
     * rather than GONE outside mode 2, so they keep their layout space and positions. Mode 1 hides
     * the title without changing its text.
     */
    public void switchMode(int selectMode) {
        if (selectMode == 0) {
            releaseVideo();
            stopProgressTicker();
            editTitle.setText(getResources().getString(R.string.tv_publish_video_choose_cover));
            releaseMusicPlayer();
        } else if (selectMode == 1) {
            startPreview();
        } else if (selectMode == 2) {
            startPreview();
            editTitle.setText(getResources().getString(R.string.tv_publish_video_tailor_video));
        }
        coverIcon.setImageResource(selectMode == 0 ? R.mipmap.bt_cover_video_1 : R.mipmap
                .bt_cover_video_0);
        musicIcon.setImageResource(selectMode == 1 ? R.mipmap.add_music_1 : R.mipmap.add_music_0);
        ivCut.setImageResource(selectMode == 2 ? R.mipmap.bt_cut_video_1 : R.mipmap.bt_cut_video_0);

        coverImage.setVisibility(selectMode == 0 ? View.VISIBLE : View.GONE);
        chooseImageLayout.setVisibility(selectMode == 0 ? View.VISIBLE : View.GONE);
        ((View) ivAddMusic.getParent()).setVisibility(selectMode == 1 ? View.VISIBLE : View.GONE);
        ((View) ivAddVoice.getParent()).setVisibility(selectMode == 1 ? View.VISIBLE : View.GONE);
        videoView.setVisibility(selectMode == 0 ? View.GONE : View.VISIBLE);
        photoLayout.setVisibility(selectMode == 1 ? View.GONE : View.VISIBLE);
        cutVideoLayout.setVisibility(selectMode == 2 ? View.VISIBLE : View.GONE);
        ivLeft.setVisibility(selectMode == 2 ? View.VISIBLE : View.INVISIBLE);
        ivRight.setVisibility(selectMode == 2 ? View.VISIBLE : View.INVISIBLE);

        editTitle.setVisibility(selectMode == 1 ? View.GONE : View.VISIBLE);

    }

    /**
     * Releases and re-sets the video source, seeks and starts it, then recreates the music player
     * so the music also starts from its beginning.
     */
    private void startPreview() {
        try {
            releaseVideo();
            setVideoUrl(videoPath);

            resetPlayback();
            releaseMusicPlayer();
            startMusicPlayer();
            syncMusicVolume();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts handle pixels to times. The start uses the left handle's left edge and the end uses
     * the right handle's right edge, both measured from the strip start, divided by
     * frameTotalWidth and clamped to 0..1. Example: a strip at 0 with width 960, handles at 240
     * and right edge 720, on a 40 s video, give 10000 to 30000 ms.
     */
    private void updateCutRange() {
        float leftPct = (ivLeft.getX() - frameList.getX()) * 1f / frameTotalWidth;
        float rightPct = (ivRight.getX() + rightHandleWidth - frameList.getX()) * 1f / frameTotalWidth;
        leftPct = clampPercent(leftPct);
        rightPct = clampPercent(rightPct);
        Log.i(TAG, "begin percent: " + leftPct + " end percent: " + rightPct);
        cutStartMs = (long) (leftPct * durationMs);
        cutEndMs = (long) (rightPct * durationMs);
        if (cutEndMs > durationMs) {
            cutEndMs = durationMs;
        }
        if (cutStartMs < 0) {
            cutStartMs = 0;
        }
        Log.i(TAG, "new range: " + cutStartMs + "-" + cutEndMs);
        resetPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        stopProgressTicker();
        releaseMusicPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cover mode has no running preview, so nothing is resumed there.
        if (mode != 0) {
            videoView.resume();
            try {
                startMusicPlayer();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seeks to 0 in music mode and to cutStartMs otherwise, then starts playback, syncs the video
     * slider and restarts the loop ticker. The ticker still jumps back to cutStartMs whenever the
     * position reaches cutEndMs.
     */
    private void resetPlayback() {
        if (videoView != null) {
            if (mode == 1) {
                videoView.seekTo(0L);
            } else {
                videoView.seekTo((int) cutStartMs);
            }
            videoView.start();
            videoSeekBar.setProgress((int) (videoVolume * 100f));
            startProgressTicker();
            videoView.setVolume(videoVolume, videoVolume);
        }
    }

    /**
     * Every 100 ms, checks the preview position and jumps back to cutStartMs once cutEndMs is
     * reached, which makes the trimmed preview loop. The runnable reposts itself, and
     * stopProgressTicker is called first so only one chain runs.
     */
    private void startProgressTicker() {
        stopProgressTicker();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView.getCurrentPosition() >= cutEndMs) {
                    videoView.seekTo((int) cutStartMs);
                }
                handler.postDelayed(this, 100);
            }
        }, 100);
    }

    /**
     * The null token removes every callback and message on handler, which ends the ticker chain.
     */
    private void stopProgressTicker() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        releaseAll();
        super.onDestroy();
    }

    private void releaseVideo() {
        videoView.release();
    }


    /**
     * Creates a new dialog on each call; hideLoading dismisses only the latest one.
     */
    public void showLoading() {
        loadingDialog = new LoadingDialog(this, R.style.MyFullscreenDialog_transparent);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300 && resultCode == 6) {
            musicId = data.getIntExtra("musicId", -1);
            if (musicId != -1) {
                musicPath = data.getStringExtra("musicPath");
                try {
                    musicVolume = initMusicVolume = 0.8f;
                    startMusicPlayer();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                releaseMusicPlayer();
                // Cleared only after releaseMusicPlayer, which does nothing while musicPath is
                // null.
                musicPath = null;
                originalMusicLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds and prepares a player only when none exists and music is set; start is then called on
     * whatever player exists.
     */
    private void startMusicPlayer() throws IOException {
        if (musicPlayer == null && musicPath != null) {
            musicPlayer = new AudioPlayer(this);
            musicPlayer.setListener(this);
            musicPlayer.initPlayer();
            musicPlayer.setOptions();
            musicPlayer.setDataSource(musicPath, null);
            musicPlayer.prepareAsync();
        }
        if (musicPlayer != null) {
            musicPlayer.start();
        }
    }

    /**
     * Pushes musicVolume to both the slider (as a 0..100 value) and the player; does nothing
     * without a player.
     */
    public void syncMusicVolume() {
        if (musicPlayer != null) {
            musicSeekBar.setProgress((int) (musicVolume * 100f));
            musicPlayer.setVolume(musicVolume, musicVolume);
        }
    }

    /**
     * Requires both a player and a path, so callers must release before clearing musicPath.
     */
    private void releaseMusicPlayer() {
        if (musicPlayer != null && musicPath != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    private void pauseMusic() {
        if (musicPlayer != null && musicPath != null) {
            musicPlayer.pause();
        }
    }

    @Override
    public void onPlayPrepared() {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayComplete() {
        try {
            releaseMusicPlayer();
            startMusicPlayer();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (videoSeekBar == seekBar) {
            videoVolume = progress / 100f;
            videoView.setVolume(videoVolume, videoVolume);
            Log.i(TAG, "onProgressChanged: " + videoVolume + "  是否播放： " + videoView.isPlaying());

        } else {
            if (musicSeekBar != null) {
                musicVolume = progress / 100f;
                musicPlayer.setVolume(musicVolume, musicVolume);
            }
        }
    }

    @Override
    public void onBufferingUpdate(int progress) {

    }

    @Override
    public void onPlayProgress(int percent, int currentPosition) {

    }

    @Override
    public void onPlayError(int what, int extra) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onBackPressed() {
        releaseAll();
        finish();
    }

    /**
     * Shared by back, the back button and onDestroy.
     */
    private void releaseAll() {
        releaseMusicPlayer();
        releaseVideo();
    }


    /**
     * Limits the value to [0, 1], so handles beyond the strip map to its start or end time.
     */
    private float clampPercent(float value) {
        if (value < 0) {
            return 0;
        }
        if (value > 1) {
            return 1;
        }
        return value;
    }


}
