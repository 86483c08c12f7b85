/*
 * Builder collects string resource ids in the order they are added. build resolves them on the
 * activity into the texts of a ChoiceDialog and returns that dialog to the caller. The outer class
 * only groups Builder and OnItemClickListener.
 */
package com.galvoto.lightning.mychange.dialog;

import android.app.Activity;

import com.galvoto.lightning.dialog.ChoiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom menu of the video screen (delete or report). Items are string resources; the tapped
 * index goes to the listener.
 */
public class BottomMenuBuilder {

    /**
     * Private, so the class is never instantiated; only its nested types are used.
     */
    private BottomMenuBuilder() {
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public static class Builder {
        private final List<Integer> items = new ArrayList<>();
        private OnItemClickListener listener;

        public Builder addItem(int textRes) {
            items.add(textRes);
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ChoiceDialog build(Activity activity) {
            String[] texts = new String[items.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = activity.getResources().getString(items.get(i));
            }
            return new ChoiceDialog.ActionSheetBuilder()
                    .setItems(texts)
                    .setOnItemClickListener(new ChoiceDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The index follows the order of the addItem calls: the first item
                            // added is 0.
                            if (listener != null) listener.onItemClick(position);
                        }
                    })
                    .build(activity);
        }
    }
}
