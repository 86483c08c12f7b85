package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galvoto.lightning.R;
import com.galvoto.lightning.loopview.LoopView;

import java.util.List;

/**
 * Bottom picker with up to three wheels, a cancel and a confirm button (and room for one extra
 * control that a picker may show), opened at the bottom of
 * the window of the given view. Wheels that a picker does not fill stay hidden; confirm reads the
 * wheels and closes the picker.
 */
abstract class LoopPickerPopup extends PopupWindow {

    private final View parent;
    private final LoopView[] wheels = new LoopView[3];

    LoopPickerPopup(Context context, View parent) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_loop_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.parent = parent;
        View view = getContentView();
        wheels[0] = (LoopView) view.findViewById(R.id.lv_first);
        wheels[1] = (LoopView) view.findViewById(R.id.lv_second);
        wheels[2] = (LoopView) view.findViewById(R.id.lv_third);
        for (LoopView wheel : wheels) {
            wheel.setVisibility(View.GONE);
        }
        view.findViewById(R.id.cb_picker_apply_all).setVisibility(View.GONE);
        view.findViewById(R.id.tv_picker_long_time).setVisibility(View.GONE);
        view.findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirm();
            }
        });
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Fills wheel index (0 to 2) with the items, showing the one at position, without looping.
     */
    LoopView setWheel(int index, List<String> items, int position) {
        LoopView wheel = wheels[index];
        wheel.setVisibility(View.VISIBLE);
        wheel.setNotLoop();
        wheel.setItems(items);
        wheel.setInitPosition(position);
        return wheel;
    }

    int selected(int index) {
        return wheels[index].getSelectedItem();
    }

    void show() {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    abstract void onConfirm();
}
