/*
 * ActionSheetBuilder collects string resource ids and a listener. build resolves the ids to texts
 * on the given activity and wraps a ChoiceDialog made from them, and the returned ActionSheet only
 * forwards show to that dialog. The listener field is read when an item is tapped, not at build
 * time, so a listener set on the builder afterwards still receives taps. show, showSheet and open
 * are the same call; so are build and create, and so are the three listener setters.
 */
package com.galvoto.lightning.mychange.dialog;

import android.app.Activity;

import com.galvoto.lightning.dialog.ChoiceDialog;

/**
 * Bottom choice sheet of the certification and partner forms (camera or album). Items are string
 * resources; the chosen position goes to the listener. It is the app's ChoiceDialog.
 */
public class ActionSheet {

    private final ChoiceDialog dialog;

    private ActionSheet(ChoiceDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void showSheet() {
        show();
    }

    public void open() {
        show();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ActionSheetBuilder {
        /**
         * Starts empty, so a builder with no items builds a sheet with no texts instead of failing
         * on null.
         */
        private int[] items = new int[0];
        private OnItemClickListener listener;
        private Activity activity;

        /**
         * Replaces any earlier items; addItems appends instead.
         */
        public ActionSheetBuilder setItems(int... items) {
            this.items = items;
            return this;
        }

        public ActionSheetBuilder addItems(int... items) {
            // Copies the old items and then the new ones into a fresh array. Items {a, b} plus {c}
            // become {a, b, c}, and tap positions follow that order.
            int[] all = new int[this.items.length + items.length];
            System.arraycopy(this.items, 0, all, 0, this.items.length);
            System.arraycopy(items, 0, all, this.items.length, items.length);
            this.items = all;
            return this;
        }

        public ActionSheetBuilder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheetBuilder setListener(OnItemClickListener listener) {
            return setOnItemClickListener(listener);
        }

        public ActionSheetBuilder setOnSelect(OnItemClickListener listener) {
            return setOnItemClickListener(listener);
        }

        public ActionSheetBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Uses its argument, not the activity from setActivity, both for the strings and for the
         * dialog.
         */
        public ActionSheet build(Activity activity) {
            String[] texts = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                texts[i] = activity.getResources().getString(items[i]);
            }
            return new ActionSheet(new ChoiceDialog.ActionSheetBuilder()
                    .setItems(texts)
                    .setOnItemClickListener(new ChoiceDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position is the index into items, so it matches the order in
                            // which the ids were given.
                            if (listener != null) listener.onItemClick(position);
                        }
                    })
                    .build(activity));
        }

        public ActionSheet create(Activity activity) {
            return build(activity);
        }

        /**
         * Shows the sheet on the activity given with setActivity.
         */
        public ActionSheet show() {
            // build reads the activity stored by setActivity, so setActivity has to be called
            // before this.
            ActionSheet sheet = build(activity);
            sheet.show();
            return sheet;
        }
    }
}
