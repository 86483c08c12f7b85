/*
 * Builds an action sheet from a list of option texts and reports the index of the tapped row. The
 * builder only stores its four settings, and show() does all the work. The options and the
 * activity must be set before show(), since both are read there.
 */
package com.galvoto.lightning.mychange.dialog;

import android.app.Activity;

import com.galvoto.lightning.dialog.ChoiceDialog;

import java.util.List;

/**
 * Single choice from a list of texts; the option equal to the current text is marked. The
 * chosen index goes to the listener.
 */
public class OptionDialog {

    /**
     * Private, so this type is never instantiated; the nested builder does the work.
     */
    private OptionDialog() {
    }

    public interface OptionPickListener {
        void onOptionPicked(int index);
    }

    public static class OptionDialogBuilder {
        private List<String> options;
        private String selected;
        private OptionPickListener listener;
        private Activity activity;

        public OptionDialogBuilder setOptions(List<String> options) {
            this.options = options;
            return this;
        }

        public OptionDialogBuilder setSelected(String selected) {
            this.selected = selected;
            return this;
        }

        public OptionDialogBuilder setOnOptionPickListener(OptionPickListener listener) {
            this.listener = listener;
            return this;
        }

        public OptionDialogBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Rows are built in list order, so a tapped position is also the index into options.
         * Matching uses equals, so a null selected marks no row, and every option equal to
         * selected gets marked. For example, selected "B" on [A, B] gives the rows "A" and "✓ B".
         */
        public void show() {
            String[] texts = new String[options.size()];
            for (int i = 0; i < texts.length; i++) {
                // 当前选中项前加标记
                texts[i] = options.get(i).equals(selected) ? "✓ " + options.get(i) : options.get(i);
            }
            new ChoiceDialog.ActionSheetBuilder()
                    .setItems(texts)
                    .setOnItemClickListener(new ChoiceDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The listener is optional; without one, a tap is ignored here.
                            if (listener != null) listener.onOptionPicked(position);
                        }
                    })
                    .build(activity).show();
        }
    }
}
