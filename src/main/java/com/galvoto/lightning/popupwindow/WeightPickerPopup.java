package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picker of the weight an action is trained with: the unit (kg or lb) and the amount (0 to 200),
 * handed back as two texts, unit first.
 */
public class WeightPickerPopup extends LoopPickerPopup {

    private static final List<String> UNITS = Arrays.asList("kg", "lb");

    private final List<String> amounts = new ArrayList<>();
    private OnWeightSelectListener listener;

    public WeightPickerPopup(Context context, View parent) {
        super(context, parent);
        for (int i = 0; i <= 200; i++) {
            amounts.add(String.valueOf(i));
        }
        setWheel(0, UNITS, 0);
        setWheel(1, amounts, 10);
        show();
    }

    public WeightPickerPopup setOnWeightSelectListener(OnWeightSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            listener.onWeightSelected(UNITS.get(selected(0)), amounts.get(selected(1)));
        }
    }

    /**
     * The screens name the event onWeightSelected or onWeightSelect; each overrides one.
     */
    public interface OnWeightSelectListener {
        default void onWeightSelected(String type, String weight) {
            onWeightSelect(type, weight);
        }

        default void onWeightSelect(String type, String weight) {
        }
    }
}
