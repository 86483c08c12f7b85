package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.galvoto.lightning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the rest after an action, in seconds (0 to 300 in steps of 5), with a box that
 * applies it to every action of the training.
 */
public class RestTimePopup extends LoopPickerPopup {

    private final CheckBox applyAll;
    private OnRestTimeSelectListener listener;

    public RestTimePopup(Context context, View parent) {
        super(context, parent);
        List<String> values = new ArrayList<>();
        for (int i = 0; i <= 300; i += 5) {
            values.add(String.valueOf(i));
        }
        setWheel(0, values, 6);
        applyAll = (CheckBox) getContentView().findViewById(R.id.cb_picker_apply_all);
        applyAll.setVisibility(View.VISIBLE);
        show();
    }

    public RestTimePopup setOnRestTimeSelectListener(OnRestTimeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            listener.onRestTimeSelected(selected(0) * 5, applyAll.isChecked());
        }
    }

    public interface OnRestTimeSelectListener {
        void onRestTimeSelected(int restTime, boolean isAll);
    }
}
