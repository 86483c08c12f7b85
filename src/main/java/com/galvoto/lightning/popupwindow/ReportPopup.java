/*
 * Gives each of five rows the same click handler, which differs only by a captured index, and
 * opens at the bottom of the parent's window once built. Every row dismisses the sheet first.
 */
package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galvoto.lightning.R;

/**
 * Report sheet (the rows of the post report sheet): the first four rows send their index, 0 to
 * 3, as the report type; the last one cancels.
 */
public class ReportPopup extends PopupWindow {

    private ReportPopupListener listener;

    public ReportPopup(Context context, View parent) {
        super(LayoutInflater.from(context).inflate(R.layout.builder, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The array order fixes the report types: the row at index i sends type i, so reordering
        // the ids changes what each row reports.
        final int[] ids = new int[]{
                R.id.tv_index_one,
                R.id.tv_index_two,
                R.id.tv_index_three,
                R.id.tv_index_four,
                R.id.tv_index_five};
        for (int i = 0; i < ids.length; i++) {
            // Copied to a final local because the anonymous listener cannot capture the changing
            // loop variable.
            final int type = i;
            getContentView().findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // ids.length - 1 is 4, so rows 0 to 3 report and row 4 only dismisses. A
                    // missing listener also leaves just the dismissal.
                    if (type < ids.length - 1 && listener != null) {
                        listener.onReport(type);
                    }
                }
            });
        }
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public ReportPopup setListener(ReportPopupListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The screens name the event onReport or onReportType; each overrides one.
     */
    public interface ReportPopupListener {
        default void onReport(int type) {
            // A listener that overrides onReport never reaches onReportType. One that overrides
            // only onReportType still gets every event through this default.
            onReportType(type);
        }

        default void onReportType(int type) {
        }
    }
}
