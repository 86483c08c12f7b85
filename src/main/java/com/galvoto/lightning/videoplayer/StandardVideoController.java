/*
 * Shows a cover picture over the video until it plays, and a play button whenever it is neither
 * playing nor loading; a tap anywhere on the controller switches the player given through
 * setMediaPlayer between pause and start.
 */
package com.galvoto.lightning.videoplayer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.videoplayer.controller.BaseVideoController;
import com.galvoto.lightning.videoplayer.player.BaseIjkVideoView;

/**
 * Controller of the detail screens: the cover picture (getThumb) until the video plays, and a play
 * button while it does not. A tap plays or pauses the video.
 */
public class StandardVideoController extends BaseVideoController implements View.OnClickListener {

    private SimpleDraweeView thumb;
    private ImageView playButton;

    public StandardVideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_standard_video_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        thumb = (SimpleDraweeView) controllerView.findViewById(R.id.sdv_thumb);
        playButton = (ImageView) controllerView.findViewById(R.id.iv_play);
        // The whole inflated layout takes the tap, not only the play button.
        controllerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // The cover is hidden only while playing or paused, so after completion or an error the
        // cover comes back.
        boolean videoShown = playState == BaseIjkVideoView.STATE_PLAYING || playState == BaseIjkVideoView.STATE_PAUSED;
        thumb.setVisibility(videoShown ? View.GONE : View.VISIBLE);
        // The button also hides while preparing; paused, for example, gives no cover but a visible
        // button.
        boolean busy = playState == BaseIjkVideoView.STATE_PLAYING || playState == BaseIjkVideoView.STATE_PREPARING;
        playButton.setVisibility(busy ? View.GONE : View.VISIBLE);
    }

    public SimpleDraweeView getThumb() {
        return thumb;
    }
}
