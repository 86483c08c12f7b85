/*
 * Lets the user switch five kinds of notification on or off: comments, likes, fans, system
 * messages and night. The toggles are restored from the local "profile" UserDB when the screen
 * opens. Each tap puts 1 or 0 for that key into a shared JSONObject and sends it with
 * updateProfile. A reply with code 0 makes the callback copy the new value into the store row
 * whose _id is 1. The JSONObject is a field kept for the whole screen, so each request repeats
 * every key changed earlier in the same visit.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PushSettingActivity";
    private ImageView iv_back;
    private ToggleButton tb_comment;
    private ToggleButton tb_like;
    private ToggleButton tb_fan;
    private ToggleButton tb_system;
    private ToggleButton tb_night;
    /**
     * Action codes read by the request callback to choose what to write; OPEN writes "1" and CLOSE
     * writes "0".
     */
    private final int OPEN = 0;
    private final int CLOSE = 1;
    private final int SET_TIME = 2;
    private int trainingHour;
    private int trainingMinute;
    /**
     * Shared across taps, so a request made after toggling likes and then fans carries both
     * NotiLike and NotiFan.
     */
    private JSONObject jsonObject = new JSONObject();
    private UserDB userDB;
    private TextView tv_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushsetting);
        initView();
        initListener();
        initState();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tb_comment = (ToggleButton) findViewById(R.id.tb_comment);
        tb_like = (ToggleButton) findViewById(R.id.tb_like);
        tb_fan = (ToggleButton) findViewById(R.id.tb_fan);
        tb_system = (ToggleButton) findViewById(R.id.tb_system);
        tb_night = (ToggleButton) findViewById(R.id.tb_night);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tb_comment.setOnClickListener(this);
        tb_like.setOnClickListener(this);
        tb_fan.setOnClickListener(this);
        tb_system.setOnClickListener(this);
        tb_night.setOnClickListener(this);


    }


    private void initState() {
        userDB = new UserDB(this, "profile");
        // These four keys are parsed with no fallback, so each must hold integer text or onCreate
        // throws NumberFormatException.
        int comment = Integer.parseInt(userDB.find("NotiComment"));
        int like = Integer.parseInt(userDB.find("NotiLike"));
        int fan = Integer.parseInt(userDB.find("NotiFan"));
        int system = Integer.parseInt(userDB.find("NotiSystem"));
        // The store may hold the literal text "null" for this key, which is read as off (0)
        // instead of being parsed.
        int night = !userDB.find("NotiNight").toString().equals("null") ? Integer.parseInt(userDB.find("NotiNight")) : 0;
        int submit = !userDB.find("NotiTraining").equals("null") ? Integer.parseInt(userDB.find("NotiTraining")) : 0;
        String hour = !userDB.find("TrainingHour").equals("null") ? userDB.find("TrainingHour") : "00";
        String minute = !userDB.find("TrainingMinute").equals("null") ? userDB.find("TrainingMinute") : "00";


        // Only the value 1 turns a toggle on; every other number leaves it off.
        if (comment == 1) {
            tb_comment.setChecked(true);
        } else {
            tb_comment.setChecked(false);
        }
        if (like == 1) {
            tb_like.setChecked(true);
        } else {
            tb_like.setChecked(false);
        }
        if (fan == 1) {
            tb_fan.setChecked(true);
        } else {
            tb_fan.setChecked(false);
        }
        if (system == 1) {
            tb_system.setChecked(true);
        } else {
            tb_system.setChecked(false);
        }

        if (night == 1) {
            tb_night.setChecked(true);
        } else {
            tb_night.setChecked(false);
        }


    }

    @Override
    public void onClick(View v) {
        // A JSONException from put is only logged, and the matching request is never sent.
        try {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tb_comment:
                    // The ToggleButton has already flipped when onClick runs, so isChecked is the
                    // newly chosen state.
                    if (tb_comment.isChecked()) {
                        jsonObject.put("NotiComment", 1);
                        initRequestData(jsonObject, OPEN, "NotiComment");
                    } else {
                        jsonObject.put("NotiComment", 0);
                        initRequestData(jsonObject, CLOSE, "NotiComment");
                    }
                    break;
                case R.id.tb_like:
                    if (tb_like.isChecked()) {
                        jsonObject.put("NotiLike", 1);
                        initRequestData(jsonObject, OPEN, "NotiLike");
                    } else {
                        jsonObject.put("NotiLike", 0);
                        initRequestData(jsonObject, CLOSE, "NotiLike");
                    }
                    break;
                case R.id.tb_fan:
                    if (tb_fan.isChecked()) {
                        jsonObject.put("NotiFan", 1);
                        initRequestData(jsonObject, OPEN, "NotiFan");
                    } else {
                        jsonObject.put("NotiFan", 0);
                        initRequestData(jsonObject, CLOSE, "NotiFan");
                    }
                    break;
                case R.id.tb_system:
                    if (tb_system.isChecked()) {
                        jsonObject.put("NotiSystem", 1);
                        initRequestData(jsonObject, OPEN, "NotiSystem");
                    } else {
                        jsonObject.put("NotiSystem", 0);
                        initRequestData(jsonObject, CLOSE, "NotiSystem");
                    }
                    break;
                case R.id.tb_night:
                    if (tb_night.isChecked()) {
                        jsonObject.put("NotiNight", 1);
                        initRequestData(jsonObject, OPEN, "NotiNight");
                    } else {
                        jsonObject.put("NotiNight", 0);
                        initRequestData(jsonObject, CLOSE, "NotiNight");
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The store is written only on code 0. On failure the toggle shows the new state while the
     * store keeps the old one, and the next visit restores the old one.
     */
    private void initRequestData(JSONObject jsonObject, final int action, final String key) {
        RetrofitHelper.getInstance().updateProfile(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String message) {
                if (code == 0) {
                    switch (action) {
                        case OPEN:
                            // Updates the key in the row matched by "_id" = "1".
                            userDB.update(key, "1", "_id", "1");
                            break;
                        case CLOSE:
                            userDB.update(key, "0", "_id", "1");
                            break;
                        case SET_TIME:
                            // The hour and minute are written zero-padded to two digits, so 7
                            // becomes "07".
                            userDB.update("TrainingHour", String.format("%02d", trainingHour), "_id", "1");
                            userDB.update("TrainingMinute", String.format("%02d", trainingMinute), "_id", "1");
                            break;

                    }


                }
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking, paired with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
