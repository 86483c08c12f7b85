/*
 * Holds the nine identity document types, numbered 1 to 9 in NAMES order with their strings, and
 * sends the real-name certification form. submitNew and submitRenew build the same JSON body from
 * the form map and differ only in the endpoint. A zero code tells the listener state 1, and
 * release() drops the listener.
 */
package com.galvoto.lightning.mychange.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.CardTypeBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.contract.AuthSubmitContract;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The identity document types of the real-name certification (types 5, 7, 8 and 9 have one
 * picture, the others a front and a back), and the sending of the form: a new certification
 * (/v2/Profile/Auth) or a renewal (/v2/Profile/Auth/Renew). Once the server accepts, the
 * listener hears state 1 (under review). The open-ended validity marker "changQi" goes as an
 * empty end date.
 */
public class CardTypeProvider {

    /**
     * Position i gives type i + 1, so the order here fixes the type numbers sent to the server.
     */
    private static final int[] NAMES = {R.string.card_type_1, R.string.card_type_2, R.string.card_type_3,
            R.string.card_type_4, R.string.card_type_5, R.string.card_type_6, R.string.card_type_7,
            R.string.card_type_8, R.string.card_type_9};
    private final List<CardTypeBean> types = new ArrayList<>();
    private AuthSubmitContract.AuthStateListener listener;

    public CardTypeProvider(Activity activity, AuthSubmitContract.AuthStateListener listener) {
        this.listener = listener;
        for (int i = 0; i < NAMES.length; i++) {
            types.add(new CardTypeBean(i + 1, activity.getString(NAMES[i])));
        }
    }

    public List<CardTypeBean> getAll() {
        return types;
    }

    /**
     * A linear scan; an unknown type gives null.
     */
    public CardTypeBean findByType(int type) {
        for (CardTypeBean bean : types) {
            if (bean.type == type) {
                return bean;
            }
        }
        return null;
    }

    public void submitNew(Map formData) {
        submit(false, formData);
    }

    public void submitRenew(Map formData) {
        submit(true, formData);
    }

    private void submit(boolean renew, Map formData) {
        // The map must hold type as an Integer. A missing key makes the unboxing throw
        // NullPointerException, and a value of another class throws ClassCastException.
        int type = (Integer) formData.get("type");
        // Single-picture types send the passport picture as the front and an empty back; the other
        // types send idCardUp and idCardDown.
        boolean single = type == 5 || type == 7 || type == 8 || type == 9;
        String end = (String) formData.get("ValidityEnd");
        JsonObject body = new JsonObject();
        body.addProperty("Name", (String) formData.get("name"));
        body.addProperty("IdentificationType", type);
        body.addProperty("Identification", (String) formData.get("cardNumber"));
        body.addProperty("IdentificationFront", (String) formData.get(single ? "passport" : "idCardUp"));
        body.addProperty("IdentificationBack", single ? "" : (String) formData.get("idCardDown"));
        body.addProperty("ValidityStart", (String) formData.get("ValidityStart"));
        // Only the exact marker is replaced; any other value, including a missing one, passes
        // through unchanged.
        body.addProperty("ValidityEnd", TextUtils.equals(end, "changQi") ? "" : end);
        NetRequest.request(true, renew ? ApiClient.getInstance().ProfileAuthRenew(NetRequest.createBody(body.toString()))
                : ApiClient.getInstance().ProfileAuth(NetRequest.createBody(body.toString())), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // Only success is reported. Any other code, or a failure with no answer, leaves
                // the listener silent.
                if (code == 0 && listener != null) {
                    listener.onAuthState(1);
                }
            }
        }, 0);
    }

    /**
     * A request already sent still completes, but its answer is then dropped.
     */
    public void release() {
        listener = null;
    }
}
