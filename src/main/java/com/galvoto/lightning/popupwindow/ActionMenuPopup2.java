/*
 * Builds a bottom sheet whose rows follow the order of the codes the screen passes. Each row's
 * text depends on its code and, for codes 1 and 2, on whether the given id is zero. Every row's
 * Runnable reads the listener at tap time, so setListener can be called after the constructor has
 * already shown the sheet. ActionMenuListener's methods all default to doing nothing, so a screen
 * overrides only the rows it offers.
 */
package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.view.View;

import com.galvoto.lightning.R;

import java.util.List;

/**
 * "More" sheet of an action or a training. The screen passes the rows by code: 1 import (or
 * cancel the import once collectionId is set), 2 collect (or cancel the collection once
 * bookmarkId is set), 3 edit, 4 report, 5 appeal.
 */
public class ActionMenuPopup2 extends BottomMenuPopup {

    private ActionMenuListener listener;

    /**
     * Codes outside 1 to 5 add no row, and a repeated code adds a repeated row. For example, items
     * [3, 1] with collectionId 7 give an edit row, then a cancel-import row.
     */
    public ActionMenuPopup2(Context context, View parent, List<Integer> items, int collectionId, int bookmarkId) {
        super(context, parent);
        for (int code : items) {
            switch (code) {
                case 1:
                    // Import and cancel-import both call onImport, so the screen decides which one
                    // from its own state.
                    addItem(collectionId == 0 ? R.string.tv_import : R.string.tv_cancel_import, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onImport();
                            }
                        }
                    });
                    break;
                case 2:
                    // As with import, a non-zero bookmarkId only changes the text. Both variants
                    // call onCollect.
                    addItem(bookmarkId == 0 ? R.string.tv_collect : R.string.tv_cancel_collect, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onCollect();
                            }
                        }
                    });
                    break;
                case 3:
                    addItem(R.string.tv_edit, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onEdit();
                            }
                        }
                    });
                    break;
                case 4:
                    addItem(R.string.report, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onReport();
                            }
                        }
                    });
                    break;
                case 5:
                    addItem(R.string.tv_appeal, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAppeal();
                            }
                        }
                    });
                    break;
            }
        }
        // The sheet is shown before setListener can run, so a tap arriving before the listener is
        // set does nothing.
        show();
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ActionMenuPopup2 setListener(ActionMenuListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Passes the base sheet's cancel hook on to the listener, if one is set.
     */
    @Override
    void onCancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * The screens name the collect row onCollect or onBookmark; each overrides the one it uses.
     */
    public interface ActionMenuListener {
        default void onImport() {
        }

        /**
         * Forwards to onBookmark, so a screen that overrides only onBookmark still receives
         * collect taps.
         */
        default void onCollect() {
            onBookmark();
        }

        default void onBookmark() {
        }

        default void onEdit() {
        }

        default void onReport() {
        }

        default void onAppeal() {
        }

        default void onDelete() {
        }

        default void onShare() {
        }

        default void onCancel() {
        }
    }
}
