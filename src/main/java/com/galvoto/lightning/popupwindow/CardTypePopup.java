/*
 * Lists each passed type's name on the first wheel in list order and opens at once. On confirm,
 * the wheel's index is mapped back to the type at the same position.
 */
package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.view.View;

import com.galvoto.lightning.bean.CardTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the identity document type, from the types the screen passes.
 */
public class CardTypePopup extends LoopPickerPopup {

    private final List<CardTypeBean> types;
    private OnSelectListener onSelect;

    public CardTypePopup(Context context, View parent, List<CardTypeBean> types) {
        super(context, parent);
        this.types = types;
        List<String> names = new ArrayList<>();
        for (CardTypeBean type : types) {
            names.add(type.name);
        }
        // Wheel position i shows types.get(i), so the selected index can be used directly as a
        // list index. The wheel starts on the first type.
        setWheel(0, names, 0);
        show();
    }

    public void setOnSelect(OnSelectListener onSelect) {
        this.onSelect = onSelect;
    }

    @Override
    void onConfirm() {
        // An empty list gives an empty wheel, so without the isEmpty check types.get(selected(0))
        // would throw on confirm.
        if (onSelect != null && !types.isEmpty()) {
            onSelect.onSelect(types.get(selected(0)));
        }
    }

    public interface OnSelectListener {
        void onSelect(CardTypeBean type);
    }
}
