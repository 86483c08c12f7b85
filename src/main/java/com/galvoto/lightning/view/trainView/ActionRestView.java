/*
 * Shows the rest period between actions, with a preview of the next action and fields for
 * recording count and weight. It has two modes held in restCode: in mode 0 each tick counts
 * restTime down and ends the rest at zero, and in mode 1 each tick counts up while waiting for the
 * user to start the next action. bind starts either from a fresh rest-time string or from a saved
 * RestBean, and getRestBean captures time, mode, count and weight so the same rest can be rebuilt
 * later. Ending the rest, by timer, rest icon or jump, reports actionCount and actionWeight to
 * OnRestListener and hides the view.
 */
package com.galvoto.lightning.view.trainView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.RestBean;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.model.train.ResUserTrainingActionTimeBean;
import com.galvoto.lightning.popupwindow.NumberInputPopup;
import com.galvoto.lightning.popupwindow.WeightPickerPopup;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.TimeFormatter;

public class ActionRestView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View rootView;
    private ImageView restIcon;
    private TextView jumpView;
    private TextView nextActionView;
    private CustomFontTextView restTimeView;
    private TextView extendView;
    private SimpleDraweeView coverView;
    private TextView titleView;
    private TextView nextTitleView;
    private int coverWidth;
    private int coverHeight;
    /**
     * The value shown by restTimeView: tick lowers it by one in mode 0 and raises it by one in
     * mode 1.
     */
    private int restTime;
    private int restCode; //0 休息倒计时，1 休息结束后正计时等待下一个动作

    /**
     * When it is 1, showNextState hides the next-action label.
     */
    private int lastFlag;
    private String label;
    private TextView countView;
    private TextView weightView;
    /**
     * Set to -1 when the count popup text is not a whole number.
     */
    private int actionCount;
    private String actionWeight;

    private NumberInputPopup countPopup;
    private WeightPickerPopup weightPopup;
    private ResUserTrainingActionTimeBean actionBean;
    private OnRestListener listener;

    public ActionRestView(Context context) {
        this(context, null);
    }

    public ActionRestView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initViews();
    }

    private void initViews() {
        restTime = 0;
        coverWidth = DensityUtils.dip2px(context, 160);
        coverHeight = DensityUtils.dip2px(context, 90);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_action_rest, this);
        restIcon = (ImageView) rootView.findViewById(R.id.iv_rest);
        jumpView = (TextView) rootView.findViewById(R.id.tv_jump);
        nextActionView = (TextView) rootView.findViewById(R.id.tv_next_action);
        restTimeView = (CustomFontTextView) rootView.findViewById(R.id.cftv_rest_time);
        extendView = (TextView) rootView.findViewById(R.id.tv_extend_rest);
        coverView = (SimpleDraweeView) rootView.findViewById(R.id.sdv_cover);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        nextTitleView = (TextView) rootView.findViewById(R.id.tv_next_title);
        countView = (TextView) rootView.findViewById(R.id.tv_count);
        weightView = (TextView) rootView.findViewById(R.id.tv_weight);

        restIcon.setOnClickListener(this);
        jumpView.setOnClickListener(this);
        countView.setOnClickListener(this);
        weightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rest:
                // In countdown mode a tap switches to count-up mode without resetting restTime, so
                // counting goes on upward from what was left. Example: tapped with 12 remaining,
                // the next ticks show 13, 14 and so on. In mode 1 a tap ends the rest, but only if
                // a listener is set.
                if (restCode == 0) {
                    restCode = 1;
                    showNextState();
                } else if (restCode == 1) {
                    if (listener != null) {
                        listener.onRestEnd(actionCount, actionWeight);
                        setVisibility(GONE);
                    }
                }
                break;
            case R.id.tv_jump:
                listener.onRestEnd(actionCount, actionWeight);
                setVisibility(GONE);
                break;
            case R.id.tv_count:
                // A new popup is made on each tap; the latest one is kept so tick can dismiss it
                // when the countdown runs out.
                countPopup = new NumberInputPopup(context, countView);
                countPopup.setNumberInputListener(new NumberInputPopup.NumberInputListener() {
                    @Override
                    public void onNumberInput(String number) {
                        try {
                            actionCount = Integer.parseInt(number);
                        } catch (Exception e) {
                            actionCount = -1;
                        }
                        countView.setText(number);
                    }
                });
                break;
            case R.id.tv_weight:
                weightPopup = new WeightPickerPopup(context, weightView);
                weightPopup.setOnWeightSelectListener(new WeightPickerPopup.OnWeightSelectListener() {
                    @Override
                    public void onWeightSelect(String type, String weightInt) {
                        // Stored as the weight text followed by its type text, and reported when
                        // the rest ends.
                        actionWeight = weightInt + type;
                        weightView.setText(actionWeight);
                    }
                });
                break;
        }
    }

    /**
     * Visuals for the count-up waiting mode: the next-action icon and label text, and jump hidden.
     */
    private void showNextState() {
        restIcon.setImageResource(R.mipmap.btn_start_rest_next);
        restTimeView.setTextColor(Color.parseColor(""));
        if (lastFlag == 1) {
            nextActionView.setVisibility(INVISIBLE);
        } else {
            nextActionView.setVisibility(VISIBLE);
        }
        jumpView.setVisibility(INVISIBLE);
        extendView.setText(context.getResources().getString(R.string.tv_next_action));
    }

    /**
     * Visuals for the countdown mode: the extend icon, white time text, and the next-action label
     * and jump button visible.
     */
    private void showExtendState() {
        restIcon.setImageResource(R.mipmap.btn_start_time_extend);
        restTimeView.setTextColor(context.getResources().getColor(R.color.white));
        nextActionView.setVisibility(VISIBLE);
        jumpView.setVisibility(VISIBLE);
        extendView.setText(context.getResources().getString(R.string.tv_extend_rest));
    }

    /**
     * The owner calls this from outside on each timer step. Nothing happens until restTimeView
     * exists.
     */
    public void tick() {
        if (restTimeView != null) {
            if (restCode == 0) {
                // restTime stops at 0, and the rest ends on the tick after that. Example: starting
                // at 2, ticks show 1 and then 0, and the third tick calls onRestEnd. If no
                // listener is set, each later tick just checks 0 again.
                if (restTime != 0) {
                    restTime--;
                    restTimeView.setText(TimeFormatter.formatTime(restTime));
                } else {
                    if (listener != null) {
                        listener.onRestEnd(actionCount, actionWeight);
                        setVisibility(GONE);
                        if (weightPopup != null) {
                            weightPopup.dismiss();
                        }
                        if (countPopup != null) {
                            countPopup.dismiss();
                        }
                    }
                }
            } else {
                restTime++;
                restTimeView.setText(TimeFormatter.formatTime(restTime));
            }
        }
    }

    /**
     * flag is kept as lastFlag, and count and weight are the fallbacks reported when the user
     * fills nothing. restStartLabel is the title, and actionBean describes the next action. A null
     * restBean starts a fresh countdown from restTime, while a non-null one restores a saved rest.
     */
    public void bind(int flag, RestBean restBean, String restStartLabel, int count, String weight, String restTime, ResUserTrainingActionTimeBean actionBean, OnRestListener listener) {
        this.lastFlag = flag;
        this.listener = listener;
        this.actionBean = actionBean;
        if (null == restBean) {
            // restTime has to be a whole-number string; otherwise parseInt throws
            // NumberFormatException.
            this.restTime = Integer.parseInt(restTime);
            restTimeView.setText(TimeFormatter.formatTime(this.restTime));

            actionCount = count;
            actionWeight = weight;
            countView.setText(context.getResources().getString(R.string.tv_please_fill));
            weightView.setText(context.getResources().getString(R.string.tv_please_fill));
            // A fresh rest always starts in countdown mode with countdown visuals.
            restCode = 0;
            showExtendState();
        } else {
            this.restTime = restBean.restTime;
            restTimeView.setText(TimeFormatter.formatTime(this.restTime));
            // A saved count of 0, or a saved weight that is null or equal to the placeholder,
            // counts as not filled, and the passed-in count or weight is used instead.
            if (restBean.actionCount != 0) {
                actionCount = restBean.actionCount;
                countView.setText(String.valueOf(actionCount));
            } else {
                actionCount = count;
            }
            if (restBean.actionWeight != null && !restBean.actionWeight.equals(context.getResources().getString(R.string.tv_please_fill))) {
                actionWeight = restBean.actionWeight;
                weightView.setText(actionWeight);
            } else {
                actionWeight = weight;
            }

            restCode = restBean.restCode;
            if (restCode == 1) {
                showNextState();
            }
        }

        titleView.setText(restStartLabel);
        nextTitleView.setText(actionBean.getTitle());
        // Loads the next action's cover, asking for a 160 by 90 dp image converted to pixels.
        ImageLoader2.loadImage(coverView, actionBean.getImageUrl() + HttpConfig.getImageSizeSuffix(coverWidth, coverHeight));
    }


    public RestBean getRestBean() {
        // The count is 0 when its label still shows the placeholder. The weight is the label text,
        // which may be the placeholder itself.
        if (countView.getText().toString().equals(context.getResources().getString(R.string.tv_please_fill))) {
            return new RestBean(restTime, restCode, 0, weightView.getText().toString());
        }
        return new RestBean(restTime, restCode, actionCount, weightView.getText().toString());
    }

    /**
     * Gets the count and weight to record when the rest finishes.
     */
    public interface OnRestListener {
        public void onRestEnd(int count, String weight);
    }
}
