/*
 * Builds the dialog in code, with a button row above two equal-width wheels. The constructor wires
 * the listeners and then calls loadPlaces, which hands the handler to PullProvince. The parsed map
 * comes back to the handler as a PARSESUCCWSS message, and the handler fills the first wheel and
 * calls selectProvince(0), which fills the second. The wheel listeners keep provinceIndex and
 * cityIndex current, and OK reads both with the two name lists. selectProvince needs provinces to
 * be set, and the handler sets it first.
 */
package com.galvoto.lightning.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.loopview.OnItemSelectedListener;
import com.galvoto.lightning.view.WheelView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picker of a place: a wheel of countries or regions and, beside it, a wheel of the cities of the
 * one selected, read from the assets' place list in the profile's language (loclist_zh.xml or
 * loclist_en.xml). OK hands the two names to the listener and closes.
 */
public class ChangeAddressDialog extends Dialog {

    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    /**
     * Maps each region name to its city list; it stays null until the parse message is handled.
     */
    private Map<String, List<String>> provinces;
    /**
     * Holds the map's keys in its iteration order, which is the order the first wheel shows.
     */
    private final List<String> provinceNames = new ArrayList<>();
    private List<String> cityNames = new ArrayList<>();
    /**
     * provinceIndex and cityIndex are written by the wheel listeners and by selectProvince, and
     * read by OK.
     */
    private int provinceIndex;
    private int cityIndex;
    private OnAddressCListener onAddressCListener;

    /**
     * Runs on the main looper, so the wheel updates happen on the UI thread whichever thread sends
     * the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == PullProvince.PARSESUCCWSS) {
                provinces = (Map<String, List<String>>) msg.obj;
                // Clearing before addAll makes a second parse replace the names instead of
                // appending to them.
                provinceNames.clear();
                provinceNames.addAll(provinces.keySet());
                provinceWheel.setItems(provinceNames);
                provinceWheel.setSeletion(0);
                // Called directly, without waiting for a wheel callback, so the city wheel and
                // both indexes match the first region at once.
                selectProvince(0);
            }
        }
    };

    public ChangeAddressDialog(Context context) {
        super(context);
        // density turns dp into pixels for the button padding.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, android.R.string.cancel, density);
        TextView ok = button(context, android.R.string.ok, density);
        // A width of 0 with weight 1 makes the two buttons share the row equally; the wheels below
        // use the same split.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = new WheelView(context);
        cityWheel = new WheelView(context);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        setContentView(root);

        provinceWheel.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectProvince(index);
            }
        });
        cityWheel.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cityIndex = index;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until places arrive, OK only dismisses. If the chosen region has no cities, the
                // city is reported as "".
                if (onAddressCListener != null && !provinceNames.isEmpty()) {
                    onAddressCListener.onClick(provinceNames.get(provinceIndex), cityNames.isEmpty() ? "" : cityNames.get(cityIndex));
                }
                dismiss();
            }
        });
        // Loading comes last because the handler uses both wheels, which must already exist.
        loadPlaces(context);
    }

    /**
     * Makes a centred text button with 12 dp of padding above and below; at density 2 that is 24
     * px.
     */
    private static TextView button(Context context, int textId, float density) {
        TextView button = new TextView(context);
        button.setText(textId);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        return button;
    }

    private void loadPlaces(Context context) {
        PullProvince pullProvince = new PullProvince(handler);
        try {
            // A LanguageCode from the "Profile" store that contains "zh" selects the Chinese list.
            // A null or any other code selects English.
            String languageCode = new UserDB(context, "Profile").find("LanguageCode");
            if (languageCode != null && languageCode.contains("zh")) {
                pullProvince.getProvincesZh(context.getAssets().open("loclist_zh.xml"));
            } else {
                pullProvince.getProvincesEn(context.getAssets().open("loclist_en.xml"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void selectProvince(int index) {
        provinceIndex = index;
        // A region with no entry gives null, which is replaced by an empty list so that setItems
        // and OK's isEmpty check still work.
        cityNames = provinces.get(provinceNames.get(index));
        if (cityNames == null) {
            cityNames = new ArrayList<>();
        }
        // Resets to the first city because the old index may not exist in the new list: for
        // example, city 5 of one region against a region with 3 cities.
        cityIndex = 0;
        cityWheel.setItems(cityNames);
        cityWheel.setSeletion(0);
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    /**
     * Receives the region and city names; city is "" when the region has no cities.
     */
    public interface OnAddressCListener {
        void onClick(String province, String city);
    }
}
