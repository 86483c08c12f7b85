/*
 * ActionSheetBuilder collects items, listener, cancel flag and text colour, and the private
 * constructor reads them once to build the rows, so later builder changes leave existing rows as
 * they are, except the listener, which is read at tap time. show() needs setContext first, while
 * build and create take the activity directly. Each row dismisses the dialog before reporting its
 * index.
 */
package com.galvoto.lightning.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;

/**
 * Bottom choice sheet: one row per item and a cancel row. A tap closes it and hands the row's
 * position to the listener. Built through {@link ActionSheetBuilder}.
 */
public class ChoiceDialog extends Dialog {

    /**
     * The builder is kept because row clicks read its listener when tapped, so a listener set on
     * it later still takes effect.
     */
    private final ActionSheetBuilder builder;

    private ChoiceDialog(Activity activity, final ActionSheetBuilder builder) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.builder = builder;
        setContentView(R.layout.dialog_choice);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        LinearLayout ll_items = (LinearLayout) findViewById(R.id.ll_items);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A builder with no items gives an empty array, so the sheet shows only the cancel row.
        String[] items = builder.items == null ? new String[0] : builder.items;
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            View row = inflater.inflate(R.layout.item_action_sheet, ll_items, false);
            TextView tv_item = (TextView) row.findViewById(R.id.tv_item);
            tv_item.setText(items[i]);
            // 0 means no colour was set and the layout's own text colour stays; any other value is
            // read as a colour resource id.
            if (builder.itemTextColor != 0) {
                tv_item.setTextColor(activity.getResources().getColor(builder.itemTextColor));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (builder.listener != null) {
                        builder.listener.onItemClick(position);
                    }
                }
            });
            ll_items.addView(row);
        }
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ActionSheetBuilder {
        private String[] items;
        private OnItemClickListener listener;
        /**
         * Defaults to true, so Back and an outside tap close the sheet unless setCancelable(false)
         * was called.
         */
        private boolean cancelable = true;
        private int itemTextColor;
        private Activity activity;

        public ActionSheetBuilder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public ActionSheetBuilder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This and setOnItemSelected only forward to setOnItemClickListener, so whichever is
         * called last wins.
         */
        public ActionSheetBuilder setOnItemSelectedListener(OnItemClickListener listener) {
            return setOnItemClickListener(listener);
        }

        public ActionSheetBuilder setOnItemSelected(OnItemClickListener listener) {
            return setOnItemClickListener(listener);
        }

        public ActionSheetBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * @param itemTextColor colour resource of the item texts
         */
        public ActionSheetBuilder setItemTextColor(int itemTextColor) {
            this.itemTextColor = itemTextColor;
            return this;
        }

        public ActionSheetBuilder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public ChoiceDialog build(Activity activity) {
            return new ChoiceDialog(activity, this);
        }

        /**
         * create is another name for build; neither shows the dialog.
         */
        public ChoiceDialog create(Activity activity) {
            return build(activity);
        }

        /**
         * Shows the sheet on the activity given with setContext.
         */
        public ChoiceDialog show() {
            // Uses the activity stored by setContext, so setContext must come before show.
            ChoiceDialog dialog = build(activity);
            dialog.show();
            return dialog;
        }
    }
}
