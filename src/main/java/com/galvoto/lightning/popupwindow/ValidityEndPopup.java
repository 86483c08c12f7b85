package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.view.View;

import com.galvoto.lightning.R;

import java.util.Calendar;

/**
 * Date picker for the last day of a document's validity, from this year to 50 years on, with a
 * "long term" button that hands back the open-ended marker "changQi" instead of a date.
 */
public class ValidityEndPopup extends ValidityStartPopup {

    public ValidityEndPopup(Context context, View parent) {
        super(context, parent, Calendar.getInstance().get(Calendar.YEAR), 51, 0);
        View longTime = getContentView().findViewById(R.id.tv_picker_long_time);
        longTime.setVisibility(View.VISIBLE);
        longTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                select("changQi");
            }
        });
    }
}
