/*
 * Pause screen shown while training is stopped, with the paused action's title and cover and a
 * paused-time counter. bind sets the listener, the starting stop time and the content; the owner
 * then calls incrementStopTime on each timer step and can read the total with getStopTime. Each of
 * the two buttons tells the listener to end or resume and then hides the view.
 */
package com.galvoto.lightning.view.trainView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.model.train.ResUserTrainingActionTimeBean;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.TimeFormatter;

public class ActionStopView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View rootView;
    private CustomFontTextView timeView;
    private TextView titleView;
    private SimpleDraweeView coverView;
    private int stopTime;

    private OnStopListener listener;

    public ActionStopView(Context context) {
        this(context, null);
    }

    public ActionStopView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initViews();
    }

    private void initViews() {
        stopTime = 0;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_action_stop, this);
        LinearLayout endTrainLayout = (LinearLayout) rootView.findViewById(R.id.ll_end_train);
        LinearLayout resumeTrainLayout = (LinearLayout) rootView.findViewById(R.id.ll_resume_train);
        timeView = (CustomFontTextView) rootView.findViewById(R.id.cftv_rest_time);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        coverView = (SimpleDraweeView) rootView.findViewById(R.id.sdv_cover);

        endTrainLayout.setOnClickListener(this);
        resumeTrainLayout.setOnClickListener(this);
    }

    /**
     * The passed stopTime lets the counter continue from time already collected, for example after
     * the view was rebuilt.
     */
    public void bind(ResUserTrainingActionTimeBean actionTimeBean, int stopTime, OnStopListener listener) {
        this.listener = listener;
        this.stopTime = stopTime;
        titleView.setText(actionTimeBean.getTitle());
        timeView.setText(TimeFormatter.formatTime(stopTime));
        // The cover request uses 160 by 90 dp converted to pixels, added as a size suffix to the
        // image URL.
        int coverWidth = DensityUtils.dip2px(context, 160);
        int coverHeight = DensityUtils.dip2px(context, 90);
        ImageLoader2.loadImage(coverView, actionTimeBean.getImageUrl() + HttpConfig.getImageSizeSuffix(coverWidth, coverHeight));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_end_train:
                if (listener != null) {
                    listener.onEndTrain();
                }
                // The view hides itself even when no listener is set.
                setVisibility(GONE);
                break;
            case R.id.ll_resume_train:
                if (listener != null) {
                    listener.onResumeTrain();
                }
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Adds one per call and refreshes the label; it does nothing until timeView exists.
     */
    public void incrementStopTime() {
        if (timeView != null) {
            stopTime++;
            timeView.setText(TimeFormatter.formatTime(stopTime));
        }
    }

    public int getStopTime() {
        return stopTime;
    }

    public interface OnStopListener {
        public void onEndTrain();

        public void onResumeTrain();
    }
}
