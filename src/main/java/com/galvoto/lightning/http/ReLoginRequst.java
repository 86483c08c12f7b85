package com.galvoto.lightning.http;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.galvoto.lightning.model.LoginBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.AESUtil;
import com.galvoto.lightning.utils.SharedPreferencesUtils;
import com.galvoto.lightning.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The re-login that RetrofitHelper runs when the server answers Err 1 (session expired): it signs
 * in again with the account, password and access token saved (AES-encoded) in the "password"
 * preferences at the last login, sending the same body as StartActivity's auto-login. On success
 * the new access token is saved and the listener hears err 0, after which RetrofitHelper sends the
 * failed request again. Without a saved account the listener hears err 1 and nothing is sent.
 */
public class ReLoginRequst {

    private static ReLoginRequst instant;

    public static ReLoginRequst getInstant() {
        if (instant == null) {
            instant = new ReLoginRequst();
        }
        return instant;
    }

    public void login(RetrofitHelper.OnCompletedListener listener) {
        login(false, listener);
    }

    public void login(boolean isLoading, final RetrofitHelper.OnCompletedListener listener) {
        final Context context = MyApp.getAppContext();
        final SharedPreferences sp = context.getSharedPreferences("password", Context.MODE_PRIVATE);
        String account = sp.getString("account", "null");
        String password = sp.getString("password", "null");
        String accessToken = sp.getString("accessToken", "null");
        if (account.equals("null") || password.equals("null")) {
            listener.onComplete(null, 1, "");
            return;
        }
        String deviceName = "Again";
        try {
            deviceName = BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception e) {
        }
        JSONObject param = new JSONObject();
        try {
            param.put("account", AESUtil.decode(account));
            param.put("password", AESUtil.decode(password));
            param.put("DeviceName", deviceName);
            param.put("DeviceToken", SharedPreferencesUtils.getParam(context, "deviceToken", ""));
            param.put("DeviceType", "android");
            param.put("OSVersion", Build.VERSION.RELEASE + "");
            param.put("ModelType", Build.MODEL + "");
            param.put("AccessToken", accessToken.equals("null") ? "" : AESUtil.decode(accessToken));
            param.put("AppInfo", Utils.getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().getLogion(isLoading, param, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean response, int err, String msg) {
                if (err == 0) {
                    LoginBean loginBean = (LoginBean) response.getResult();
                    sp.edit().putString("accessToken", AESUtil.encode(loginBean.getAccessToken())).commit();
                }
                listener.onComplete(response, err, msg);
            }
        });
    }
}
