package com.galvoto.lightning.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvoto.lightning.videoplayer.controller.BaseVideoController;

import java.io.IOException;

/**
 * Video player: plays the video at a url through Android's MediaPlayer, shows a controller over it
 * and tells the controller and a CompletionCallback each change of state. start() before the video
 * is prepared starts it once it is. Subclasses show the picture (setDisplay) and lay it out.
 */
public abstract class BaseIjkVideoView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Events of the player. The screens were written against different names for the same event:
     * the player calls the first name, whose default hands the event on to the others in turn.
     */
    public interface CompletionCallback {
        /**
         * Preparing has begun.
         */
        default void onPreparing() {
        }

        default void onPrepared() {
        }

        /**
         * Started or resumed.
         */
        default void onStarted() {
            onStart();
        }

        default void onStart() {
            onPlay();
        }

        default void onPlay() {
        }

        default void onPaused() {
            onPause();
        }

        default void onPause() {
        }

        /**
         * Played to the end.
         */
        default void onCompletion() {
            onComplete();
        }

        default void onComplete() {
            onCompleted();
        }

        default void onCompleted() {
        }

        default void onError() {
        }

        default void onBufferingStart() {
        }

        default void onBufferingEnd() {
        }
    }

    protected MediaPlayer mediaPlayer;
    private Surface surface;
    private BaseVideoController videoController;
    private CompletionCallback completionCallback;
    private PlayerConfig playerConfig = new PlayerConfig.Builder().build();
    private String url;
    private int currentState = STATE_IDLE;
    private boolean startWhenPrepared;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private boolean mute;

    public BaseIjkVideoView(Context context) {
        super(context);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    /**
     * Marks the url as a web address. MediaPlayer opens web and local addresses alike, so nothing
     * depends on it.
     */
    public void setIsNet(boolean isNet) {
    }

    /**
     * The video to play: a web address, a file:// address or a file path. A video already open is
     * released.
     */
    public void setUrl(String url) {
        if (mediaPlayer != null) {
            release();
        }
        this.url = url;
    }

    /**
     * Shows the controller over the video and hands it this player.
     */
    public void setVideoController(BaseVideoController controller) {
        removeView(videoController);
        videoController = controller;
        controller.setMediaPlayer(this);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.setPlayState(currentState);
    }

    public void setOnCompletion(CompletionCallback completionCallback) {
        this.completionCallback = completionCallback;
    }

    /**
     * Plays from the start, after a pause or again after the end; opens the video first if needed.
     */
    public void start() {
        startWhenPrepared = true;
        if (mediaPlayer == null) {
            openPlayer();
        } else if (currentState == STATE_PREPARED || currentState == STATE_PAUSED
                || currentState == STATE_PLAYBACK_COMPLETED) {
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
            if (completionCallback != null) completionCallback.onStarted();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            if (completionCallback != null) completionCallback.onPaused();
        }
    }

    /**
     * Plays on after pause(); does nothing in any other state.
     */
    public void resume() {
        if (currentState == STATE_PAUSED) {
            start();
        }
    }

    /**
     * Closes the video; start() opens it again.
     */
    public void release() {
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setPlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    /**
     * Moves to the position in milliseconds; nothing before the video is prepared.
     */
    public void seekTo(long position) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo((int) position);
        }
    }

    /**
     * Length in milliseconds, 0 before the video is prepared.
     */
    public long getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        applyVolume();
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    /**
     * The player has no full-screen mode of its own, so it takes no back press: false, and the
     * screen handles it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean handleBackPressed() {
        return onBackPressed();
    }

    /**
     * The surface that shows the picture, or null when there is none.
     */
    protected void setDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void openPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        applyVolume();
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url));
        } catch (IOException | IllegalArgumentException e) {
            // A source that cannot be opened is an error of the player, as one found later is.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        mediaPlayer.prepareAsync();
        setPlayState(STATE_PREPARING);
        if (completionCallback != null) completionCallback.onPreparing();
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            if (mute) {
                mediaPlayer.setVolume(0f, 0f);
            } else {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        }
    }

    private void setPlayState(int state) {
        currentState = state;
        if (videoController != null) {
            videoController.setPlayState(state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlayState(STATE_PREPARED);
        if (completionCallback != null) completionCallback.onPrepared();
        if (startWhenPrepared) {
            start();
        }
    }

    /**
     * With looping set, the video starts again after the callback has heard of the end.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        setPlayState(STATE_PLAYBACK_COMPLETED);
        if (completionCallback != null) completionCallback.onCompletion();
        if (playerConfig.isLooping) {
            start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        startWhenPrepared = false;
        mediaPlayer.release();
        mediaPlayer = null;
        setPlayState(STATE_ERROR);
        if (completionCallback != null) completionCallback.onError();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (completionCallback != null) completionCallback.onBufferingStart();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (completionCallback != null) completionCallback.onBufferingEnd();
        }
        return true;
    }
}
