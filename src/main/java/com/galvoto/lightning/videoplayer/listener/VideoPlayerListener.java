package com.galvoto.lightning.videoplayer.listener;

/**
 * Events of a player (AudioPlayer). The screens were written against different names for the same
 * event, so each event is reported under its first name here, and that method's default hands it
 * on to the other names in turn; a screen overrides the one it knows.
 */
public interface VideoPlayerListener {

    /**
     * Prepared and ready to play.
     */
    default void onPrepared() {
        onPlayPrepared();
    }

    default void onPlayPrepared() {
    }

    /**
     * Started or resumed.
     */
    default void onVideoStart() {
        onPlayStart();
    }

    default void onPlayStart() {
    }

    /**
     * Stopped.
     */
    default void onVideoStop() {
    }

    /**
     * Played to the end.
     */
    default void onCompletion() {
        onVideoCompletion();
    }

    default void onVideoCompletion() {
        onPlayComplete();
    }

    default void onPlayComplete() {
    }

    /**
     * Failed, with the player's codes.
     */
    default void onPlayError(int what, int extra) {
        onError();
    }

    default void onError() {
    }

    /**
     * Percent of the source loaded.
     */
    default void onBufferingUpdate(int percent) {
    }

    /**
     * Buffering with a speed: Android's MediaPlayer reports no speed, so this player does not call it.
     */
    default void onBufferingUpdate(int speed, int percent) {
    }

    /**
     * Buffering as used by other screens: not called by this player, which reports onBufferingUpdate(int).
     */
    default void onVideoBuffer(int startCaching, int percent) {
    }

    /**
     * Playing position: this player does not report it.
     */
    default void onVideoProgress(int time, int progress) {
    }

    /**
     * Playing position: this player does not report it.
     */
    default void onPlayProgress(int percent, int currentPosition) {
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    /**
     * Information from the player (MediaPlayer.MEDIA_INFO_*).
     */
    default void onInfo(int what, int extra) {
    }

    /**
     * The player's state changed (BaseIjkVideoView.STATE_*).
     */
    default void onPlayerStateChanged(int playerState) {
        onVideoStateChange(playerState);
    }

    default void onVideoStateChange(int state) {
    }
}
