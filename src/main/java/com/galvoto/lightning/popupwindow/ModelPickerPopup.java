package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * Picker of the phone maker whose permission tutorial the screen shows; it hands back the maker's
 * key as the screen's tutorial switch knows it.
 */
public class ModelPickerPopup extends LoopPickerPopup {

    private static final List<String> BRANDS = Arrays.asList("huawei", "xiaomi", "oppo", "vivo", "meizu", "samsung");
    private static final List<String> NAMES = Arrays.asList("Huawei", "Xiaomi", "OPPO", "vivo", "Meizu", "Samsung");

    private OnModelSelectedListener listener;

    public ModelPickerPopup(Context context, View parent) {
        super(context, parent);
        setWheel(0, NAMES, 0);
        show();
    }

    public ModelPickerPopup setOnModelSelectedListener(OnModelSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            listener.onModelSelected(BRANDS.get(selected(0)));
        }
    }

    public interface OnModelSelectedListener {
        void onModelSelected(String brand);
    }
}
