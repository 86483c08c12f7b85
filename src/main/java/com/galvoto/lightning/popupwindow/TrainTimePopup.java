/*
 * Builds two wheels of the same sixty two-digit labels, minutes then seconds, and shows the popup
 * at once. On confirm it turns the two wheel positions into one total in seconds for the listener.
 */
package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picker of how long an action is trained: minutes (0 to 59) and seconds (0 to 59), handed back
 * as seconds.
 */
public class TrainTimePopup extends LoopPickerPopup {

    private OnTrainTimeSelectListener listener;

    public TrainTimePopup(Context context, View parent) {
        super(context, parent);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            values.add(String.format(Locale.ENGLISH, "%02d", i));
        }
        setWheel(0, values, 0);
        // Index 30 on the seconds wheel, so the picker opens at 0 minutes 30 seconds.
        setWheel(1, values, 30);
        show();
    }

    public TrainTimePopup setOnTrainTimeSelectListener(OnTrainTimeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            // Wheel positions equal the values because the labels start at 00; for example,
            // positions 2 and 15 give 2 * 60 + 15 = 135 seconds. With no listener set, confirming
            // does nothing.
            listener.onTrainTimeSelected(selected(0) * 60 + selected(1));
        }
    }

    public interface OnTrainTimeSelectListener {
        void onTrainTimeSelected(int trainTime);
    }
}
