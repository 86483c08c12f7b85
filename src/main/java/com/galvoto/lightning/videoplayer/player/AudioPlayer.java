package com.galvoto.lightning.videoplayer.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import com.galvoto.lightning.videoplayer.listener.VideoPlayerListener;

import java.io.IOException;
import java.util.Map;

/**
 * Player of a sound (the voice or music of a training) through Android's MediaPlayer, reporting to
 * a VideoPlayerListener. start() before the sound is prepared starts it once it is. The screens
 * were written against several versions, so some calls have two or three names.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private final Context context;
    private MediaPlayer mediaPlayer;
    private VideoPlayerListener listener;
    private boolean prepared;
    private boolean startWhenPrepared;

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setPlayerEventListener(VideoPlayerListener listener) {
        setListener(listener);
    }

    public void setPlayerListener(VideoPlayerListener listener) {
        setListener(listener);
    }

    /**
     * Makes the MediaPlayer; the first call before any other.
     */
    public void init() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void initPlayer() {
        init();
    }

    /**
     * Plays as music.
     */
    public void setOptions() {
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
    }

    public void configure() {
        setOptions();
    }

    public void reset() {
        prepared = false;
        startWhenPrepared = false;
        mediaPlayer.reset();
    }

    /**
     * path is a web address, a file:// address or a file path; headers go with a web request and
     * may be null.
     */
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        mediaPlayer.setDataSource(context, Uri.parse(path), headers);
    }

    /**
     * Prepares at once (waits for a web source).
     */
    public void prepare() throws IOException {
        mediaPlayer.prepare();
        onPrepared(mediaPlayer);
    }

    public void prepareAsync() {
        mediaPlayer.prepareAsync();
        reportState(BaseIjkVideoView.STATE_PREPARING);
    }

    public void start() {
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        mediaPlayer.start();
        reportState(BaseIjkVideoView.STATE_PLAYING);
        if (listener != null) listener.onVideoStart();
    }

    public void pause() {
        startWhenPrepared = false;
        if (isPlaying()) {
            mediaPlayer.pause();
            reportState(BaseIjkVideoView.STATE_PAUSED);
        }
    }

    public void stop() {
        startWhenPrepared = false;
        if (prepared) {
            prepared = false;
            mediaPlayer.stop();
            reportState(BaseIjkVideoView.STATE_IDLE);
            if (listener != null) listener.onVideoStop();
        }
    }

    public void release() {
        prepared = false;
        startWhenPrepared = false;
        mediaPlayer.release();
        mediaPlayer = null;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Moves to the position in milliseconds; nothing before the sound is prepared.
     */
    public void seekTo(long position) {
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // prepare() reports here itself, and the MediaPlayer may report the same preparing again.
        if (prepared) return;
        prepared = true;
        reportState(BaseIjkVideoView.STATE_PREPARED);
        if (listener != null) listener.onPrepared();
        if (startWhenPrepared) {
            startWhenPrepared = false;
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        reportState(BaseIjkVideoView.STATE_PLAYBACK_COMPLETED);
        if (listener != null) listener.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        startWhenPrepared = false;
        reportState(BaseIjkVideoView.STATE_ERROR);
        if (listener != null) listener.onPlayError(what, extra);
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) listener.onBufferingUpdate(percent);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) listener.onInfo(what, extra);
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) listener.onVideoSizeChanged(width, height);
    }

    private void reportState(int state) {
        if (listener != null) listener.onPlayerStateChanged(state);
    }
}
