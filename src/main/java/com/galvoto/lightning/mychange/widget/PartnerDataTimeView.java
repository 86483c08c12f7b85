/*
 * A drop-down date-range filter: a panel that slides in from above with a start field and an end
 * field, each filled from a MonthPickerDialog, plus Reset and OK buttons. The picked values live
 * only as the text of the two TextViews and are parsed back with the yyyy/MM/dd pattern whenever
 * needed. OK rejects an end date earlier than the start. Both OK and Reset pass the current texts
 * to the OnTimeSelectListener and hide the panel.
 */
package com.galvoto.lightning.mychange.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.mychange.dialog.MonthPickerDialog;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.utils.DensityUtils;

import java.util.Date;

public class PartnerDataTimeView extends LinearLayout {


    private LinearLayout contentLayout;
    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView resetText;
    private TextView okText;

    /**
     * The constructor casts its context to Activity, so the view must be inflated with an Activity
     * context or construction throws ClassCastException. The activity is used to show the picker
     * dialogs and for dp conversion.
     */
    private Activity activity;

    private String currentDate = "";

    private OnTimeSelectListener listener;

    public PartnerDataTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.activity = (Activity) context;

        setVisibility(GONE);


        inflate(context, R.layout.view_partner_data_time, this);

        bindViews();

        setListeners();

    }

    private void bindViews() {

        contentLayout = findViewById(R.id.content);
        startTimeLayout = findViewById(R.id.startTime);
        endTimeLayout = findViewById(R.id.endTime);
        startTimeText = findViewById(R.id.startTimeText);
        endTimeText = findViewById(R.id.endTimeText);
        resetText = findViewById(R.id.reset);
        okText = findViewById(R.id.ok);
    }

    private void setListeners() {

        resetText.setOnClickListener(this::onResetClick);
        okText.setOnClickListener(this::onOkClick);
        startTimeLayout.setOnClickListener(this::onStartTimeClick);
        endTimeLayout.setOnClickListener(this::onEndTimeClick);

    }

    /**
     * Clears both fields and reports two empty strings before hiding; the OK button's enabled
     * state is not refreshed here.
     */
    private void onResetClick(View view) {

        startTimeText.setText("");
        endTimeText.setText("");

        confirmSelection();

    }

    /**
     * If either parse gives null, the order check is skipped and the texts are reported as they
     * stand. For example, an end one day before the start shows the toast and keeps the panel
     * open.
     */
    private void onOkClick(View view) {

        Date startDate = DateUtils.parseDate(startTimeText.getText().toString(), "yyyy/MM/dd");
        Date endDate = DateUtils.parseDate(endTimeText.getText().toString(), "yyyy/MM/dd");

        if (startDate != null && endDate != null && endDate.before(startDate)) {
            ToastUtil.show(R.string.end_time_is_no_before_start);
            return;
        }

        confirmSelection();

    }

    /**
     * The picker's upper bound is now. It opens on the parsed start date, or on now when the field
     * holds no parsable date. Only a result of 1 writes the picked text back and refreshes the OK
     * button.
     */
    private void onStartTimeClick(View view) {

        Date startDate = DateUtils.parseDate(startTimeText.getText().toString(), "yyyy/MM/dd");

        Date current = new Date();

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder()
                .setMaxDate(current)
                .setMinDate(DateUtils.parseDate(currentDate, "yyyy/MM/dd"))
                .setSelectedDate(startDate == null ? current : startDate)
                .setOnDateSelectListener((result, time) -> {
                    if (result == 1) {
                        startTimeText.setText(time);
                        updateOkButton();
                    }
                })
                .setActivity(activity);

        builder.show();

    }

    /**
     * Works the same way as onStartTimeClick, but for the end field. Nothing here bounds the end
     * by the start; the order is checked only when OK is pressed.
     */
    private void onEndTimeClick(View view) {

        Date endDate = DateUtils.parseDate(endTimeText.getText().toString(), "yyyy/MM/dd");

        Date current = new Date();

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder()
                .setMaxDate(current)
                .setMinDate(DateUtils.parseDate(currentDate, "yyyy/MM/dd"))
                .setSelectedDate(endDate == null ? current : endDate)
                .setOnDateSelectListener((result, time) -> {
                    if (result == 1) {
                        endTimeText.setText(time);
                        updateOkButton();
                    }
                })
                .setActivity(activity);

        builder.show();

    }

    /**
     * OK is enabled only when both fields hold text: a dark background when enabled, a grey one
     * otherwise.
     */
    private void updateOkButton() {

        if (!TextUtils.isEmpty(startTimeText.getText().toString()) && !TextUtils.isEmpty(endTimeText.getText().toString())) {
            okText.setEnabled(true);
            okText.setBackgroundResource(R.drawable.radius_3_242424);
        } else {
            okText.setEnabled(false);
            okText.setBackgroundResource(R.drawable.radius_3_dcdcdc);
        }

    }

    /**
     * The listener is optional, but the panel hides either way.
     */
    private void confirmSelection() {

        if (listener != null) {
            listener.onTimeSelect(startTimeText.getText().toString(), endTimeText.getText().toString());
        }

        hide();

    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectListener {

        void onTimeSelect(String startTime, String endTime);

    }

    /**
     * Acts as a toggle. When gone, content slides from 249dp above into place over 300 ms;
     * otherwise the panel hides.
     */
    public void show() {

        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", -DensityUtils.dp2px(activity, 249), 0);
            objectAnimator.setDuration(300);
            objectAnimator.start();
        } else {
            hide();
        }

    }

    /**
     * Slides content back up by 249dp over 300 ms and sets the view GONE 50 ms later through a
     * Handler on the calling thread's looper.
     */
    public void hide() {

        if (getVisibility() == VISIBLE) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0, -DensityUtils.dp2px(activity, 249));
            objectAnimator.setDuration(300);
            objectAnimator.start();
            new Handler().postDelayed(() -> setGone(), 50);
        }

    }

    private void setGone() {
        setVisibility(GONE);
    }

}
