/*
 * Video controller for the start-training screen that inflates its own layout, finds a thumbnail
 * view in it, and reacts to player state changes on top of the base class handling. The thumbnail
 * is shown while idle and hidden once playing or paused, and reaching the prepared state notifies
 * an optional listener. Only the constructor that takes a listener sets one. The thumbnail is only
 * assigned in initView, so setPlayState and getThumb rely on that having run first.
 */
package com.galvoto.lightning.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.videoplayer.controller.BaseVideoController;
import com.galvoto.lightning.videoplayer.player.BaseIjkVideoView;

/**
 * 开始锻炼页面播放控制器
 */
public class StartTrainController extends BaseVideoController {

    private static final String TAG = "StartTrainController";
    private SimpleDraweeView thumb;
    /**
     * Stays null with the two XML-style constructors, which is why the prepared case checks it
     * before calling.
     */
    private PreparedListener listener;

    public interface PreparedListener {
        void onPrepared();
    }

    public StartTrainController(Context context, PreparedListener listener) {
        super(context);
        this.listener = listener;
    }

    public StartTrainController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StartTrainController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_start_train_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        // Looks up the view in the layout named by getLayoutId, which the base class inflates into
        // controllerView.
        thumb = (SimpleDraweeView) controllerView.findViewById(R.id.sdv_thumb);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // States not listed here get only the base class handling and leave the thumbnail as it
        // was.
        switch (playState) {
            case BaseIjkVideoView.STATE_IDLE:
                Log.i(TAG, "STATE_IDLE");
                thumb.setVisibility(View.VISIBLE);
                break;
            case BaseIjkVideoView.STATE_PREPARED:
                Log.i(TAG, "STATE_PREPARED");
                if (listener != null) {
                    listener.onPrepared();
                }
                break;
            case BaseIjkVideoView.STATE_PLAYING:
                Log.i(TAG, "STATE_PLAYING");
                thumb.setVisibility(View.GONE);
                break;
            // Paused hides the thumbnail as well, so it comes back only when the state returns to
            // idle.
            case BaseIjkVideoView.STATE_PAUSED:
                thumb.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns null if initView has not run yet.
     */
    public SimpleDraweeView getThumb() {
        return thumb;
    }
}
