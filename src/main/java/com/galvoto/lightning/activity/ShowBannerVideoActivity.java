/*
 * Plays a looping video described by a VideoEditBean extra, together with a separate AudioPlayer
 * for its music track, each at its own volume from the bean. The video's volume is set once it is
 * prepared. Each time the video completes, the music is rewound if its player is prepared, or torn
 * down and rebuilt if not. onPause, onResume and onDestroy act on both players together. The
 * delete and edit buttons finish with result codes 6 and 7, and back finishes with no result set.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.VideoEditBean;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.videoplayer.StandardVideoController;
import com.galvoto.lightning.videoplayer.listener.VideoPlayerListener;
import com.galvoto.lightning.videoplayer.player.AudioPlayer;
import com.galvoto.lightning.videoplayer.player.BaseIjkVideoView;
import com.galvoto.lightning.videoplayer.player.IjkVideoView;
import com.galvoto.lightning.videoplayer.player.PlayerConfig;

import java.io.IOException;

public class ShowBannerVideoActivity extends BaseActivity implements View.OnClickListener, VideoPlayerListener {

    private static final String TAG = "ShowBannerVideoActivity";

    private IjkVideoView videoPlayer;
    private StandardVideoController videoController;

    private ImageView backButton;//返回
    private TextView editButton;//编辑
    private ImageView deleteButton;//删除

    private VideoEditBean videoBean;
    private com.galvoto.lightning.videoplayer.player.AudioPlayer mediaPlayer;
    /**
     * Both volumes are copied from the bean once, in readVideoBean, and are not changed
     * afterwards.
     */
    private float musicVolume;
    private float videoVolume;
    private String musicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_banner_video);

        readVideoBean();
        findViews();
        bindClickListeners();

        setupPlayer();

    }

    private void readVideoBean() {
        Intent intent = getIntent();
        // The "videoEditBean" extra is required: the next lines read from it without a null check.
        videoBean = (VideoEditBean) intent.getSerializableExtra("videoEditBean");

// 音乐路径
        musicPath = videoBean.getMusicPath();
        videoVolume = videoBean.getVideoVolume();
        musicVolume = videoBean.getMusicVolume();

    }

    private void findViews() {
        videoPlayer = (IjkVideoView) findViewById(R.id.mIjkVideoView);
        backButton = (ImageView) findViewById(R.id.iv_back);
        editButton = (TextView) findViewById(R.id.tv_edit);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
    }

    private void setupPlayer() {
        // 设置控制器
        videoController = new StandardVideoController(this);
        videoPlayer.setPlayerConfig(new PlayerConfig.PlayerConfigBuilder().setLooping().build());
        videoPlayer.setIsNet(true);
        // The controller's thumbnail image is filled from the bean's image before the controller
        // is attached.
        ImageLoader2.loadImage(videoController.getThumb(), videoBean.getVideoImage());
        videoPlayer.setVideoController(videoController);


        videoPlayer.setUrl(videoBean.getVideoPath());
        videoPlayer.setOnCompletion(new BaseIjkVideoView.CompletionCallback() {
            @Override
            public void onCompletion() {
                try {
                    if (musicPath != null) {
                        // A prepared player is rewound and restarted in place. Otherwise it is
                        // released and created again, which also starts it, and the volume is set
                        // again on the new instance.
                        if (mediaPlayer != null && true == mediaPlayer.isPrepared()) {
                            mediaPlayer.seekTo(0L);
                            mediaPlayer.start();
                        } else {
                            releaseMediaPlayer();
                            prepareMediaPlayer();

                            if (mediaPlayer != null) {
                                mediaPlayer.seekTo(0L);
                            }
                            applyMusicVolume();

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onPrepared() {
                // The video volume is applied only once playback is prepared, on every prepare.
                videoPlayer.setVolume(videoVolume, videoVolume);

            }

        });

        // The music player is released before being prepared, so a new AudioPlayer is always built
        // here. The volume is set afterwards because applyMusicVolume does nothing while
        // mediaPlayer is null.
        videoPlayer.start();
        try {
            releaseMediaPlayer();
            prepareMediaPlayer();
            applyMusicVolume();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // Delete and edit both just finish; the caller tells them apart only by result
                // codes 6 and 7.
                setResult(6);
                finish();
                break;
            case R.id.tv_edit:
                setResult(7);
                finish();
                break;
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.pause();
        // mediaPlayer stays null when the bean has no music path, so each lifecycle call checks
        // for null.
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.resume();
        if (mediaPlayer != null) mediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        // Both players are released before super.onDestroy.
        videoPlayer.release();
        releaseMediaPlayer();
        super.onDestroy();
    }

    private void prepareMediaPlayer() throws IOException {
        // A player is built only when none exists and there is a music path. Its calls run in this
        // order: listener, init, options, data source, then asynchronous prepare.
        if (mediaPlayer == null && musicPath != null)
        {
            mediaPlayer = new com.galvoto.lightning.videoplayer.player.AudioPlayer(this);

            mediaPlayer.setListener(this);
            mediaPlayer.initPlayer();
            mediaPlayer.setOptions();
            mediaPlayer.setDataSource(musicPath, null);
            mediaPlayer.prepareAsync();
        }

        // start is called whenever a player exists, including right after prepareAsync on a new
        // one.
        if (mediaPlayer != null)
            mediaPlayer.start();

    }

    public void applyMusicVolume() {
        if (mediaPlayer != null)
            mediaPlayer.setVolume(musicVolume, musicVolume);
    }

    private void releaseMediaPlayer() {
        // Nulling the field lets the next prepareMediaPlayer build a fresh instance.
        if (mediaPlayer != null && musicPath != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * The activity is the AudioPlayer's listener through setListener, and all its callbacks are
     * left empty, so music completion and errors have no effect here.
     */
    @Override
    public void onPrepared() {
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError() {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }
}
