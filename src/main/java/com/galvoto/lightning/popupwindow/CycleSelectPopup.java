/*
 * Builds eleven rows (the no-cycle text, then 1 to 10) on the first wheel and opens straight away.
 * Confirm passes the selected row's text to the listener.
 */
package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.view.View;

import com.galvoto.lightning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of how many times a training repeats: "no cycle", or a number from 1 to 10, handed back
 * as the wheel's text.
 */
public class CycleSelectPopup extends LoopPickerPopup {

    private final List<String> items = new ArrayList<>();
    private OnCycleSelectListener listener;

    public CycleSelectPopup(Context context, View parent) {
        super(context, parent);
        // Position 0 is the no-cycle row, so position n (1 to 10) holds the text of n. The wheel
        // opens on no cycle.
        items.add(context.getResources().getString(R.string.tv_wheel_no_cycle));
        for (int i = 1; i <= 10; i++) {
            items.add(String.valueOf(i));
        }
        setWheel(0, items, 0);
        show();
    }

    public CycleSelectPopup setOnCycleSelectListener(OnCycleSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    void onConfirm() {
        // The listener gets text, not a count. The no-cycle row yields the resource string rather
        // than a digit, so the receiver must tell it apart before parsing.
        if (listener != null) {
            listener.onCycleSelected(items.get(selected(0)));
        }
    }

    public interface OnCycleSelectListener {
        void onCycleSelected(String cycle);
    }
}
