/*
 * Binds a phone number to the current account: the user enters a phone number, a password and an
 * SMS code, asks SMSSDK to send the code, and then submits all three through RetrofitHelper.
 * onCreate wires the views, then the click listeners, then an SMSSDK event handler whose callbacks
 * are forwarded as messages to the handler; the same handler also runs a 60-second countdown fed
 * by a background thread. EditTextUtils reports per-field validity through listener, which enables
 * or greys out the next button. A successful bind writes the phone to the local Profile and binds
 * tables and to the "account" preferences, then closes the screen.
 */
package com.galvoto.lightning.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.DisplayPasswordUtil;
import com.galvoto.lightning.utils.EditTextUtils;
import com.galvoto.lightning.utils.ErrorUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号界面
 */
public class AddPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "AddPhoneActivity";
    private TextView tv_code, tv_code_button;
    /**
     * Seconds shown on the code button. The handler decrements it before each display and resets
     * it to 60 on CODE_REPEAT, so it is shared by every countdown this screen starts.
     */
    private int TIME = 60;
    private ImageView iv_back, iv_regsiter_next_mobile;
    private EventHandler eventHandler;
    /**
     * The main thread writes this flag in onDestroy and the countdown thread reads it, hence
     * volatile. Once it is true, the loop stops at its next check and still posts CODE_REPEAT.
     */
    private volatile boolean countdownStopped = false;
    private EditText et_phonenumber;
    /**
     * Replaced by the value from CountryCodeActivity in onActivityResult. The same value is sent
     * to SMSSDK as the zone and to the server as ZoneCode, so both use the same country.
     */
    private String countryCode = "86"; // 国家号码，中国为86
    private String phonenumber; // 手机号码
    private String verificationCode; // 验证码
    private EditText et_code;
    private EditText et_password;
    private ImageView iv_passwordvisible;
    private String pwd, userPhone;
    /**
     * 声明输入框和图片对象
     */
    private EditText[] editTexts;
    /**
     * Parallel to editTexts by index: 0 is the phone field, 1 the password field and 2 the code
     * field. onClick hides imageViews[i] for the field that was clicked, so the two arrays must
     * stay in the same order.
     */
    private ImageView[] imageViews;
    private ImageView iv_addphone_phone_state, iv_addphone_code_state, iv_addphone_password_state;
    // 各输入框是否通过校验
    public static boolean[] booleans = new boolean[]{false, false, false};
    /**
     * 输入状态变化时更新下一步按钮
     */
    private EditTextUtils.OnRegisterListener listener = new EditTextUtils.OnRegisterListener() {
        @Override
        public void onRegisterOkListener(boolean[] bb) {
            // The array is stored in a static field, so the last result reported by EditTextUtils
            // is shared by all instances of this activity.
            booleans = bb;
            //判断输入的内容是否符合要求
            boolean okRegister = false;
            // The result is true only when every entry is true. For example, {true, false, true}
            // sets it true at index 0, false at index 1, then breaks. An empty array leaves it
            // false.
            for (int i = 0; i < booleans.length; i++) {
                if (booleans[i] == false) {
                    okRegister = false;
                    break;
                } else {
                    okRegister = true;
                }
            }

            // The button both looks and behaves disabled until all fields pass: it is dark and
            // clickable, or grey and not clickable.
            if (okRegister) {
                iv_regsiter_next_mobile.setClickable(true);
                iv_regsiter_next_mobile.setBackgroundColor(Color.parseColor("#242424"));
            } else {
                iv_regsiter_next_mobile.setClickable(false);
                iv_regsiter_next_mobile.setBackgroundColor(Color.parseColor("#b3b3b3"));
            }
        }
    };
    
    /**
     * Message codes for the handler: one countdown tick, the end of the countdown, and a forwarded
     * SMSSDK callback.
     */
    private static final int CODE_ING = 1;
    private static final int CODE_REPEAT = 2;
    private static final int SMSDDK_HANDLER = 3; 
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so the
     * countdown thread and the SDK callbacks can both update views through it.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SMSDDK_HANDLER:
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // On success, the submit and get-code events need no action here. For any
                    // other completed event, data is cast to Throwable and printed.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            // 短信验证成功
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            // 短信验证码发送成功
                        } else {
                            ((Throwable) data).printStackTrace();
                        }
                    }
                    // The error message is parsed as JSON. A positive status with a non-empty
                    // detail is shown as a toast. Any parse or cast failure is swallowed, so such
                    // errors show nothing.
                    if (result == SMSSDK.RESULT_ERROR) {
                        try {
                            Throwable throwable = (Throwable) data;
                            throwable.printStackTrace();
                            JSONObject object = new JSONObject(throwable.getMessage());
                            String des = object.optString("detail");
                            int status = object.optInt("status");
                            if (status > 0 && !TextUtils.isEmpty(des)) {
                                Toast.makeText(getApplicationContext(), des, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                case CODE_ING:
                	// Pre-decrement: the first tick after TIME=60 shows 59, and 60 ticks bring it
                	// to 0.
                	tv_code_button.setText(--TIME + getResources().getString(R.string.activity_addphone_seconds));
                    break;
                // Restores the button and phone field that onClick disabled, and resets TIME so
                // the next request counts down from 60 again.
                case CODE_REPEAT:
                	tv_code_button.setText(getResources().getString(R.string.activity_addphone_send_code));
                	tv_code_button.setClickable(true);
                	et_phonenumber.setEnabled(true);
                    TIME = 60;
                    break;
            }

        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener, because initListener uses view fields that
        // initView assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addphone);

        // 先调用findViewById
        initView();

        // 其次注册按钮的监听器
        initListener();

        // 在注册短信验证器
        initSDK();
    }

    // SDK监听
    private void initSDK() {
        // afterEvent only copies event, result and data into a message, so all handling, including
        // toasts, runs on the handler's thread.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                msg.what = SMSDDK_HANDLER;
                handler.sendMessage(msg);
            }
        };
        // Paired with the unregister call in onDestroy; without it, the SDK would keep a reference
        // to this activity's handler.
        SMSSDK.registerEventHandler(eventHandler); // 注册短信事件监听器
    }

    private void initView() {
        // This layout is only passed to EditTextUtils and is not kept in a field.
        RelativeLayout rl_register_gender_next = (RelativeLayout) findViewById(R.id.rl_register_gender_next);
        
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_code_button = (TextView) findViewById(R.id.tv_code_button);
        iv_regsiter_next_mobile = (ImageView) findViewById(R.id.iv_regsiter_next_mobile);
        iv_passwordvisible = (ImageView) findViewById(R.id.iv_passwordvisible);
        tv_code = (TextView) findViewById(R.id.tv_code);
        iv_addphone_phone_state = (ImageView) findViewById(R.id.iv_addphone_phone_state);
        iv_addphone_code_state = (ImageView) findViewById(R.id.iv_addphone_code_state);
        iv_addphone_password_state = (ImageView) findViewById(R.id.iv_addphone_password_state);

        /**
         * 封装成数组
         */
        editTexts = new EditText[]{et_phonenumber, et_password, et_code};
        imageViews = new ImageView[]{iv_addphone_phone_state, iv_addphone_password_state, iv_addphone_code_state};
        /**
         * 注册界面输入框监听 ，监听内容和图标
         */
        EditTextUtils.setLengthListenerAddPhone(editTexts, rl_register_gender_next, tv_code_button, listener);
        /**
         * 是否显示密码
         */
        DisplayPasswordUtil.getInstant().passwordVisible(iv_passwordvisible, et_password, 0);
        /**
         * 监听输入框的触摸，设置焦点监听
         */
        et_phonenumber.setOnTouchListener(this);
        et_password.setOnTouchListener(this);
        et_code.setOnTouchListener(this);

        /**
         * 点击输入框时显示删除键
         */
        et_phonenumber.setOnClickListener(this);
        et_password.setOnClickListener(this);
        et_code.setOnClickListener(this);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_code_button.setOnClickListener(this);
        iv_regsiter_next_mobile.setOnClickListener(this);
        tv_code.setOnClickListener(this);
    }

    /**
     * 在onDestroy中进行解绑定操作
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag lets the countdown thread leave within about one second of sleep
        // instead of ticking for up to 60 seconds.
        SMSSDK.unregisterEventHandler(eventHandler);
        countdownStopped = true;
    }
    
    /**
     * 点击下一步，注册帐号
     */
    private void registeredAccount() {
        // The values are trimmed and kept in fields because the network callback later reads
        // phonenumber to store it locally.
        phonenumber = et_phonenumber.getText().toString().trim();
        verificationCode = et_code.getText().toString().trim();
        pwd = et_password.getText().toString().trim();
        clickRegister();
    }
    
    private void clickRegister() {
    	JSONObject object = new JSONObject();
    	// A JSONException is only logged, and the request is still sent with whatever keys were
    	// put before the failure.
    	try {
			object.put("AccountId", phonenumber);
			object.put("Password", pwd);
			object.put("Type", "Phone");
			object.put("ZoneCode", countryCode);
			object.put("VerifyCode", verificationCode);
			object.put("DeviceType", "android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	RetrofitHelper.getInstance().getSignupBind(true, object, new RetrofitHelper.OnCompletedListener() {
			@Override
			public void onComplete(ResultBean bean, int state, String errorMessage) {
				// State 0 is treated as success; every other state is passed to
				// ErrorUtils.getResponseErr and the screen stays open.
				if(state == 0) {
				    // Updates the Phone column of the Profile row whose _id is 1.
				    UserDB db = new UserDB(AddPhoneActivity.this, "Profile");
			    	ContentValues values = new ContentValues();
			    	values.put("Phone", phonenumber);
			    	db.update(values, "_id", "1");
			    	
			    	SharedPreferences sp = getSharedPreferences("account", MODE_PRIVATE);
			    	SharedPreferences.Editor edit = sp.edit();
			    	edit.putString("Type", "Phone");
			    	edit.putString("AccountId", phonenumber);
			    	// commit writes synchronously; its boolean result is not checked.
			    	edit.commit();
			    	
			    	// Records that a Phone binding now exists for this account, then finishes the
			    	// screen.
			    	UserDB binds = new UserDB(AddPhoneActivity.this, "binds");
			    	ContentValues values2 = new ContentValues();
			    	values2.put("Type", "Phone");
			    	binds.add(values2);
			    	
				    AddPhoneActivity.this.finish();
				}else {
					ErrorUtils.getResponseErr(state);
				}
			}
    	});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is compared; the request code 200 used in onClick is not checked here.
        if(resultCode == 200){
            countryCode = data.getStringExtra("countryCode");
            tv_code.setText("+"+countryCode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_regsiter_next_mobile:
                registeredAccount();
                break;
            case R.id.tv_code:
                // Opens the country list with request code 200. Its reply arrives in
                // onActivityResult.
                startActivityForResult(new Intent(this, CountryCodeActivity.class),200);
                break;
            // userPhone is read without trimming, unlike phonenumber in registeredAccount.
            case R.id.tv_code_button:
                // 1.获取手机号码
                userPhone = et_phonenumber.getText().toString();

                // 提示
                Toast toast = Toast.makeText(this, getResources().getString(R.string.activity_addphone_send_phone)
                		+ "：+" + countryCode + " " + userPhone, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // 2.请求验证码，并且开始倒计时60秒
                SMSSDK.getVerificationCode(countryCode, userPhone);
                // Locks the phone field and the button while the code is pending, so the number
                // cannot change after the request. CODE_REPEAT unlocks both.
                tv_code_button.setClickable(false);
                et_phonenumber.setEnabled(false);
                // Counts i from 60 down to 1. It posts one tick, then sleeps one second, giving
                // about 60 ticks at one per second. An interrupt is only logged and the loop goes
                // on. CODE_REPEAT is posted whether the loop finished or was stopped.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 60; i > 0 && !countdownStopped; i--) {
                            handler.sendEmptyMessage(CODE_ING);
                            if (i <= 0) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            	e.printStackTrace();
                            }
                        }
                        handler.sendEmptyMessage(CODE_REPEAT);
                    }
                }).start();
                break;
            case R.id.et_phonenumber:
                // Hides the field's status icon and, if the field has text, shows the delete icon
                // on the right. Bounds (-50,0,-10,40) give a 40×40 drawable shifted 50 px left of
                // its slot.
                if (et_phonenumber.isFocusable()) {
                    imageViews[0].setVisibility(View.GONE);
                    if (et_phonenumber.getText().toString().length() > 0) {
                        Drawable img = getResources().getDrawable(
                                R.drawable.del);
                        img.setBounds(-50, 0, -10, 40); // 这里调整删除键x轴y轴的位置
                        et_phonenumber.setCompoundDrawables(null, null, img, null);
                    }
                }
              break;
            case R.id.et_password:
                if (et_password.isFocusable()) {
                    imageViews[1].setVisibility(View.GONE);
                    if (et_password.getText().toString().length() > 0) {
                        Drawable img = getResources().getDrawable(
                                R.drawable.del);
                        img.setBounds(-50, 0, -10, 40); // 这里调整删除键x轴y轴的位置
                        et_password.setCompoundDrawables(null, null, img, null);
                    }
                }
              break;
            case R.id.et_code:
                if (et_code.isFocusable()) {
                    imageViews[2].setVisibility(View.GONE);
                    if (et_code.getText().toString().length() > 0) {
                        Drawable img = getResources().getDrawable(
                                R.drawable.del);
                        img.setBounds(-50, 0, -10, 40); // 这里调整删除键x轴y轴的位置
                        et_code.setCompoundDrawables(null, null, img, null);
                    }
                }
              break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the fields calls each field's focus listener as if focus had been lost,
        // clears its delete icon, then hides the keyboard. It returns the result of hiding the
        // keyboard, or true when nothing has focus.
        if(et_phonenumber.getOnFocusChangeListener() != null) {
            et_phonenumber.getOnFocusChangeListener().onFocusChange(
                    et_phonenumber, false);
            et_phonenumber.setCompoundDrawables(null, null, null, null); // 隐藏删除键
        }
        if(et_password.getOnFocusChangeListener() != null) {
            et_password.getOnFocusChangeListener().onFocusChange(
                    et_password, false);
            et_password.setCompoundDrawables(null, null, null, null); // 隐藏删除键
        }
        if(et_code.getOnFocusChangeListener() != null) {
            et_code.getOnFocusChangeListener().onFocusChange(
                    et_code, false);
            et_code.setCompoundDrawables(null, null, null, null); // 隐藏删除键
        }
        return getCurrentFocus() != null ? ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
                (getCurrentFocus().getWindowToken(), 0) : true;
    }

    @Override
    public void onResume() {
        // Paired with MobclickAgent.onPause for Umeng session statistics.
        super.onResume();
        //友盟相关
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟相关
        MobclickAgent.onPause(this);
    }

    /**
     * 是否获得焦点的监听器
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Installs the focus listener for the touched field, which is what onTouchEvent checks
        // before simulating loss of focus. Returning false lets the EditText still handle the
        // touch and take focus.
        switch (v.getId()) {
            case R.id.et_phonenumber:
                EditTextUtils.setOnFocusChangeListenerAddPhone(AddPhoneActivity.this, editTexts, et_phonenumber,
                		iv_addphone_phone_state, imageViews, listener);
                break;
            case R.id.et_password:
                EditTextUtils.setOnFocusChangeListenerAddPhone(AddPhoneActivity.this, editTexts, et_password, iv_addphone_password_state, imageViews, listener);
                break;
            case R.id.et_code:
                EditTextUtils.setOnFocusChangeListenerAddPhone(AddPhoneActivity.this, editTexts, et_code, iv_addphone_code_state, imageViews, listener);
                break;
            default:
                break;
        }
        return false;
    }
}
