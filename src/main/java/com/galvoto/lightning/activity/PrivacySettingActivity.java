/*
 * Lets the user switch whether others can find them by phone, by weibo or by location. The three
 * toggles start from values kept in the local "profile" UserDB. Each tap writes 1 or 0 for the
 * toggle's key into a shared JSONObject and sends it with updateProfile. The local store is
 * changed only when the server answers with code 0. Because the JSONObject is a field reused
 * across taps, each request also carries every key set earlier on this screen.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;

//隐私设置
public class PrivacySettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PrivacySettingActivity";
    private ImageView iv_back;
    private ToggleButton tb_phone;
    private ToggleButton tb_weibo;
    private ToggleButton tb_gps;
    /**
     * Reused for every request, so keys accumulate over the life of the screen instead of being
     * sent one at a time.
     */
    private JSONObject jsonObject = new JSONObject();
    /**
     * Action codes passed to the callback, not the stored values: OPEN stores "1" and CLOSE stores
     * "0".
     */
    private final int OPEN = 0;
    private final int CLOSE = 1;
    private UserDB userDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        initView();
        initListener();
        initState();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tb_phone = (ToggleButton) findViewById(R.id.tb_phone);
        tb_weibo = (ToggleButton) findViewById(R.id.tb_weibo);
        tb_gps = (ToggleButton) findViewById(R.id.tb_gps);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tb_phone.setOnClickListener(this);
        tb_weibo.setOnClickListener(this);
        tb_gps.setOnClickListener(this);
    }


    private void initState() {
        userDB = new UserDB(this, "profile");
        // Each stored value must be integer text; anything else, null included, makes parseInt
        // throw NumberFormatException and onCreate fails.
        int phone = Integer.parseInt(userDB.find("SearchPhone"));
        int weibo = Integer.parseInt(userDB.find("SearchWeibo"));
        int gps = Integer.parseInt(userDB.find("SearchGPS"));

        // Only a stored 1 checks a toggle; 0 or any other number leaves it off.
        if (phone == 1) {
            tb_phone.setChecked(true);
        } else {
            tb_phone.setChecked(false);
        }

        if (weibo == 1) {
            tb_weibo.setChecked(true);
        } else {
            tb_weibo.setChecked(false);
        }

        if (gps == 1) {
            tb_gps.setChecked(true);
        } else {
            tb_gps.setChecked(false);
        }
    }

    /**
     * Runs asynchronously, and only a zero code touches the store. On failure the toggle stays in
     * its new position while the stored value keeps the old one, until the screen is reopened.
     */
    private void initRequestData(JSONObject jsonObject, final int action, final String key) {
        RetrofitHelper.getInstance().updateProfile(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String message) {
                if (code == 0) {
                    switch (action) {
                        case OPEN:
                            // Writes "1" for the key, passing the same key with the opposite value
                            // "0" as the second pair.
                            userDB.update(key, "1", key, "0");
                            break;
                        case CLOSE:
                            userDB.update(key, "0", key, "1");
                            break;
                    }
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // A JSONException thrown by put is only logged, and no request is sent for that tap.
        try {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tb_phone:
                    // By the time the click listener runs, the ToggleButton has already flipped,
                    // so isChecked gives the state the user just chose.
                    if (tb_phone.isChecked()) {
                        jsonObject.put("SearchPhone", 1);
                        initRequestData(jsonObject, OPEN, "SearchPhone");
                    } else {
                        jsonObject.put("SearchPhone", 0);
                        initRequestData(jsonObject, CLOSE, "SearchPhone");
                    }
                    break;
                case R.id.tb_weibo:
                    if (tb_weibo.isChecked()) {
                        jsonObject.put("SearchWeibo", 1);
                        initRequestData(jsonObject, OPEN, "SearchWeibo");
                    } else {
                        jsonObject.put("SearchWeibo", 0);
                        initRequestData(jsonObject, CLOSE, "SearchWeibo");
                    }

                    break;
                case R.id.tb_gps:
                    if (tb_gps.isChecked()) {
                        jsonObject.put("SearchGPS",1);
                        initRequestData(jsonObject, OPEN, "SearchGPS");
                    } else {
                        jsonObject.put("SearchGPS", 0);
                        initRequestData(jsonObject, CLOSE, "SearchGPS");
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
