package com.galvoto.lightning.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galvoto.lightning.loopview.LoopView;
import com.galvoto.lightning.loopview.OnItemSelectedListener;

import java.util.List;

/**
 * Picker wheel that stops at its first and last item. The listener gets the selected item and its
 * index counted with OFFSET, the blank row above the first item.
 */
public class WheelView extends LoopView {

    public static final int OFFSET = 1;

    private List<String> items;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNotLoop();
    }

    @Override
    public void setItems(List<String> items) {
        this.items = items;
        super.setItems(items);
    }

    public void setSeletion(int position) {
        setInitPosition(position);
    }

    public void setOnWheelViewListener(final OnWheelViewListener onWheelViewListener) {
        setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                onWheelViewListener.onSelected(index + OFFSET, items.get(index));
            }
        });
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
