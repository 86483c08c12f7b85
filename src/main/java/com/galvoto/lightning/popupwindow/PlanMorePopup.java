/*
 * Builds one sheet row for each code in items, in the order given. Each row's text is chosen from
 * the passed ids, and each tap goes to the matching listener method. The sheet opens as soon as
 * the rows are added. The cancel row reaches onCancel. Every listener method has an empty default,
 * so a screen overrides only the rows it offers.
 */
package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.view.View;

import com.galvoto.lightning.R;

import java.util.List;

/**
 * "More" sheet of a plan. The screen passes the rows by code: 1 start or stop using the plan (it
 * is in use when the plan in use locally is this plan), 2 import (or cancel the import once
 * collectionId is set), 3 collect (or cancel the collection once bookMarkId is set), 4 edit,
 * 5 report, 6 share, 7 appeal.
 */
public class PlanMorePopup extends BottomMenuPopup {

    private PlanMoreListener listener;

    public PlanMorePopup(Context context, View parent, List<Integer> items, int collectionId, final int bookMarkId, int localPlanId, int planId) {
        super(context, parent);
        // Compared once, at build time. If the plan in use changes while the sheet is open, the
        // row text and the flag sent to onToggleUsage stay as built. For example, localPlanId 12
        // and planId 12 give the stop text and onToggleUsage(true).
        final boolean planActive = localPlanId == planId;
        // Codes outside 1 to 7 match no case and add nothing. A repeated code adds its row twice.
        for (int code : items) {
            switch (code) {
                case 1:
                    addItem(planActive ? R.string.tv_my_plan_stop : R.string.tv_my_plan_start, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // The flag is the state before the tap, so true asks the listener
                                // to stop using the plan.
                                listener.onToggleUsage(planActive);
                            }
                        }
                    });
                    break;
                case 2:
                    // Only the text depends on collectionId. Either way the row calls onImport, so
                    // the listener decides between importing and cancelling the import.
                    addItem(collectionId == 0 ? R.string.tv_import : R.string.tv_cancel_import, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onImport();
                            }
                        }
                    });
                    break;
                case 3:
                    addItem(bookMarkId == 0 ? R.string.tv_collect : R.string.tv_cancel_collect, new Runnable() {
                        @Override
                        public void run() {
                            if (listener == null) {
                                return;
                            }
                            // Unlike import, the choice is made here. A non-zero bookMarkId sends
                            // onCancelCollect instead of onCollect.
                            if (bookMarkId == 0) {
                                listener.onCollect();
                            } else {
                                listener.onCancelCollect();
                            }
                        }
                    });
                    break;
                case 4:
                    addItem(R.string.tv_edit, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onEdit();
                            }
                        }
                    });
                    break;
                case 5:
                    addItem(R.string.report, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onReport();
                            }
                        }
                    });
                    break;
                case 6:
                    addItem(R.string.share, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onShare();
                            }
                        }
                    });
                    break;
                case 7:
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
        // Shown right after the rows are built. setListener is chained on the returned popup, so
        // rows tapped before it runs do nothing.
        show();
    }

    public PlanMorePopup setListener(PlanMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    void onCancelled() {
        // Only the cancel row leads here. A tap outside the sheet also dismisses it, since the
        // base sets it outside-touchable, but calls no listener method.
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * A screen that handles collect and cancel-collect in one place overrides onCollect only.
     */
    public interface PlanMoreListener {
        /**
         * Each method has an empty default, so an anonymous listener needs no body for rows its
         * screen leaves out.
         */
        default void onToggleUsage(boolean planActive) {
        }

        default void onImport() {
        }

        default void onCollect() {
        }

        default void onCancelCollect() {
            onCollect();
        }

        default void onEdit() {
        }

        default void onReport() {
        }

        default void onShare() {
        }

        default void onAppeal() {
        }

        default void onDelete() {
        }

        default void onCopy() {
        }

        default void onPrivate(boolean isPrivate) {
        }

        default void onCancel() {
        }
    }
}
