/*
 * Builder holds an array of string resource ids and a listener. create resolves the ids on the
 * given activity and returns a ChoiceDialog with those texts, passing each tap on as the type. The
 * type is simply the tapped position, so the order of the array decides which number each document
 * type gets.
 */
package com.galvoto.lightning.mychange.dialog;

import android.app.Activity;

import com.galvoto.lightning.dialog.ChoiceDialog;

/**
 * Choice of the identity document type on the big-shot certification form. Items are string
 * resources; the chosen type (its position) goes to the listener.
 */
public class IdentityTypeDialog {

    private IdentityTypeDialog() {
    }

    public interface OnItemClickListener {
        void onItemClick(int type);
    }

    public static class Builder {
        /**
         * Empty by default, so create without setItems gives a dialog with no entries.
         */
        private int[] items = new int[0];
        private OnItemClickListener listener;

        /**
         * Keeps the caller's array itself, so changing that array before create changes the
         * entries.
         */
        public Builder setItems(int[] items) {
            this.items = items;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ChoiceDialog create(Activity activity) {
            String[] texts = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                texts[i] = activity.getResources().getString(items[i]);
            }
            return new ChoiceDialog.ActionSheetBuilder()
                    .setItems(texts)
                    .setOnItemClickListener(new ChoiceDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (listener != null) listener.onItemClick(position);
                        }
                    })
                    .build(activity);
        }
    }
}
