/*
 * Builds a plain dialog in code: a row of cancel and OK buttons over a wheel of the countries and
 * regions read from an asset file when the dialog is made. Cancel only closes. OK passes the entry
 * at the wheel's selected index to the listener, then closes. A file that cannot be read or parsed
 * leaves the list empty or partial, and for an empty list OK passes nothing.
 */
package com.galvoto.lightning.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.bean.AddressNameBean;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.view.WheelView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picker of a country or region (a nationality): a wheel of the countries and regions of the
 * assets' place list in the profile's language (loclist_zh.xml or loclist_en.xml). OK hands the
 * one selected, with its code, to the listener and closes. Made with AreaPickerDialogBuilder.
 */
public class AddressPickerDialog extends Dialog {

    public interface OnAddressSelectedListener {
        void onSelected(AddressNameBean address);
    }

    private final List<AddressNameBean> areas = new ArrayList<>();

    private AddressPickerDialog(Context context, final OnAddressSelectedListener listener) {
        super(context);
        // Loaded before the wheel is made, since the wheel's names are copied from areas just
        // below.
        loadAreas(context);
        // Density converts the 12 dp button padding to pixels; at density 2 the top and bottom
        // each get 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, android.R.string.cancel, density);
        TextView ok = button(context, android.R.string.ok, density);
        // Zero width with weight 1 makes the two buttons share the row's width equally.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        final WheelView areaWheel = new WheelView(context);
        List<String> names = new ArrayList<>();
        for (AddressNameBean area : areas) {
            names.add(area.name);
        }
        areaWheel.setItems(names);
        root.addView(areaWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check avoids indexing an empty list when the file could not be read;
                // the dialog closes either way.
                if (listener != null && !areas.isEmpty()) {
                    // The wheel index is used on areas directly, which holds because names were
                    // built from areas in the same order.
                    listener.onSelected(areas.get(areaWheel.getSelectedItem()));
                }
                dismiss();
            }
        });
    }

    private static TextView button(Context context, int textId, float density) {
        TextView button = new TextView(context);
        button.setText(textId);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        return button;
    }

    /**
     * Reads the CountryRegion entries (Name, Code) of the place list.
     */
    private void loadAreas(Context context) {
        // Any stored LanguageCode containing "zh" selects the Chinese list; every other value,
        // such as "en-US", selects the English one.
        String file = new UserDB(context, "Profile").find("LanguageCode").contains("zh") ? "loclist_zh.xml" : "loclist_en.xml";
        try {
            InputStream in = context.getAssets().open(file);
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                // Walks every event to the end of the document, taking CountryRegion tags at any
                // depth and skipping all other tags.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "CountryRegion".equals(parser.getName())) {
                        // An absent Name or Code attribute comes back as null and is stored as it
                        // is.
                        areas.add(new AddressNameBean(parser.getAttributeValue(null, "Name"),
                                parser.getAttributeValue(null, "Code")));
                    }
                }
            } finally {
                // Closed in finally so the asset stream is released even when parsing throws.
                in.close();
            }
        } catch (IOException | XmlPullParserException e) {
            // Only printed; the dialog is still built with whatever entries were read before the
            // failure.
            e.printStackTrace();
        }
    }

    public void showPicker() {
        show();
    }

    /**
     * Builder of the picker; the two names of each call come from different screens.
     */
    public static class AreaPickerDialogBuilder {
        /**
         * Null by default; a dialog built without a listener still closes on OK.
         */
        private OnAddressSelectedListener listener;

        public AreaPickerDialogBuilder setListener(OnAddressSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public AreaPickerDialogBuilder setOnSelectedListener(OnAddressSelectedListener listener) {
            return setListener(listener);
        }

        /**
         * Each call makes a new dialog and reads the place list again.
         */
        public AddressPickerDialog build(Context context) {
            return new AddressPickerDialog(context, listener);
        }

        public AddressPickerDialog create(Context context) {
            return build(context);
        }
    }
}
