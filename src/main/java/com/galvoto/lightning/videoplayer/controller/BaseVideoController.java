package com.galvoto.lightning.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galvoto.lightning.videoplayer.player.BaseIjkVideoView;

/**
 * Controller shown over a video player: inflates its layout (getLayoutId) into controllerView,
 * finds its views in initView and shows each state of the player that setPlayState hands it
 * (BaseIjkVideoView.STATE_*: 0 idle, 2 prepared, 3 playing, 4 paused, ...).
 */
public abstract class BaseVideoController extends FrameLayout {

    protected View controllerView;
    protected BaseIjkVideoView mediaPlayer;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        controllerView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(controllerView);
        initView();
    }

    protected abstract int getLayoutId();

    /**
     * Finds the controller's views in controllerView.
     */
    protected void initView() {
    }

    /**
     * The player that this controller drives; set by the player when it takes the controller.
     */
    public void setMediaPlayer(BaseIjkVideoView mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Shows a state of the player; subclasses show what each state needs.
     */
    public void setPlayState(int playState) {
    }
}
