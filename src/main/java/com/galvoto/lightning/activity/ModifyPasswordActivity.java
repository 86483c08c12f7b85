/*
 * Screen for changing the account password. Two password fields share one text watcher, which
 * switches the finish button's background whenever both fields pass the length and format checks.
 * Focus listeners show a tick or cross icon beside a field when it loses focus. The eye icons
 * toggle whether each field is masked. Tapping finish re-checks the input, sends both passwords to
 * the server through RetrofitHelper, and closes the screen when the reply state is 0.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.PasswordUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ModifyPasswordActivity";
    private ImageView iv_back;
    private ImageView iv_changeold;
    private ImageView iv_changenew;
    /**
     * One watcher is attached to both fields. It rereads both fields on every edit, so the button
     * state does not depend on which field was typed in last. It reads the view fields only from
     * its callbacks, which come after initView has assigned them.
     */
    TextWatcher mEditText = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            et_oldpassword.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str_oldPassword = et_oldpassword.getText().toString();
            String str_newPassword = et_newpassword.getText().toString();
            // The button counts as ready only when each field has at least 6 characters and
            // PasswordUtils.getStringFormat accepts it. For example, old "abc123" (6) with new
            // "abc12" (5) keeps the normal background. Lengths here include spaces, but the click
            // handler trims first, so padded input can be judged differently in the two places.
            if (str_oldPassword.length() >= 6 && str_newPassword.length() >= 6 && PasswordUtils.getStringFormat(MyApp.getAppContext(),str_oldPassword)
                    && PasswordUtils.getStringFormat(MyApp.getAppContext(),str_newPassword)) {
                // This background is only a visual hint. onClick runs its own checks and does not
                // look at it.
                rl_finish.setBackgroundResource(R.mipmap.txt_modifypassword_sel_finish2x);
            } else {
                rl_finish.setBackgroundResource(R.mipmap.txt_modifypassword_nor_finish2x);
            }
        }
    };
    private EditText et_oldpassword;
    private EditText et_newpassword;
    private RelativeLayout rl_finish;
    private ImageView iv_old;
    private ImageView iv_new;
    private boolean oldState;
    private boolean newState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        initView();
    }

    /**
     * Must run after setContentView, since every lookup below searches that layout. It also
     * registers the views handled by onClick and the focus listeners.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_oldpassword = (EditText) findViewById(R.id.et_oldpassword);
        et_newpassword = (EditText) findViewById(R.id.et_newpassword);
        et_newpassword.addTextChangedListener(mEditText);
        et_oldpassword.addTextChangedListener(mEditText);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        iv_old = (ImageView) findViewById(R.id.iv_old);
        iv_new = (ImageView) findViewById(R.id.iv_new);
        iv_changenew = (ImageView) findViewById(R.id.iv_changenew);
        iv_changeold = (ImageView) findViewById(R.id.iv_changeold);
        rl_finish.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_old.setOnClickListener(this);
        iv_new.setOnClickListener(this);

        // Losing focus shows a tick or cross from the format check alone, with no length rule,
        // unlike the watcher. Regaining focus hides the icon again while the user edits.
        et_oldpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //hasFocus为true，有焦点  为false，失去焦点
                if (!hasFocus) {
                    Log.i(TAG, "et_oldpassword  失去焦点 " + hasFocus);
                    if (PasswordUtils.getStringFormat(MyApp.getAppContext(),et_oldpassword.getText().toString())) {
                        iv_changeold.setImageResource(R.mipmap.img_bingo_login);
                        iv_changeold.setVisibility(View.VISIBLE);
                    } else {
                        iv_changeold.setImageResource(R.mipmap.img_wrong_login);
                        iv_changeold.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_changeold.setVisibility(View.GONE);
                }
            }
        });

        // Same behaviour as the old-password field, but applied to the new-password field and its
        // own icon.
        et_newpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Log.i(TAG, "et_newpassword  失去焦点 " + hasFocus);
                    if (PasswordUtils.getStringFormat(MyApp.getAppContext(),et_newpassword.getText().toString())) {
                        iv_changenew.setImageResource(R.mipmap.img_bingo_login);
                        iv_changenew.setVisibility(View.VISIBLE);
                    } else {
                        iv_changenew.setImageResource(R.mipmap.img_wrong_login);
                        iv_changenew.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_changenew.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Dispatches on view id. Only the four views given this listener in initView reach this
     * method.
     */
    @Override
    public void onClick(View v) {
        int len_new;
        int len_old;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_old:
                Log.i(TAG, "iv_old");
                // oldState false means the text is masked, so the first tap reveals it and flips
                // the flag. Each branch calls setSelection with the text length so the cursor
                // stays after the last character once the transformation changes.
                if (!oldState) {
                    iv_old.setImageDrawable(getResources().getDrawable(R.mipmap.seepassword));
                    et_oldpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editable older_password = et_oldpassword.getText();     //获取Editable对象
                    int old_password_length = older_password.toString().length();
                    et_oldpassword.setSelection(old_password_length);
                    oldState = !oldState;
                } else {
                    // Restores masking and the closed-eye icon. The cursor is again placed at the
                    // end.
                    iv_old.setImageDrawable(getResources().getDrawable(R.mipmap.black_noseepassword));
                    et_oldpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Editable older_password = et_oldpassword.getText();     //获取Editable对象
                    int old_password_length = older_password.toString().length();
                    et_oldpassword.setSelection(old_password_length);
                    oldState = !oldState;
                }
                break;
            case R.id.iv_new:
                Log.i(TAG, "iv_new");
                // newState tracks masking of the new-password field in the same way oldState does
                // for the old one.
                if (!newState) {
                    iv_new.setImageDrawable(getResources().getDrawable(R.mipmap.seepassword));
                    et_newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editable new_password = et_newpassword.getText();     //获取Editable对象
                    int new_password_length = new_password.toString().length();
                    et_newpassword.setSelection(new_password_length);
                    newState = !newState;
                } else {
                    iv_new.setImageDrawable(getResources().getDrawable(R.mipmap.black_noseepassword));
                    et_newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Editable new_password = et_newpassword.getText();     //获取Editable对象
                    int new_password_length = new_password.toString().length();
                    et_newpassword.setSelection(new_password_length);
                    newState = !newState;
                }
                break;
            case R.id.rl_finish:
                // Lengths are measured after trimming. Both need at least 6, but only the new
                // password is format-checked here. For example, old "123456" with new "abc" gives
                // len_new 3, so nothing is sent and the screen stays as it is.
                len_old = et_oldpassword.getText().toString().trim().length();
                len_new = et_newpassword.getText().toString().trim().length();
                if (len_old >= 6 && len_new >= 6) {
                    if (PasswordUtils.getStringFormat(getApplication(),et_newpassword.getText().toString())){
                        modifyPassword();
                    }
                }


                break;
        }
    }

    /**
     * Both values are sent trimmed under the keys CurPassword and NewPassword. If a put fails, the
     * exception is only printed and the request is still made with whatever the object holds.
     */
    private void modifyPassword() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CurPassword", et_oldpassword.getText().toString().trim());
            jsonObject.put("NewPassword", et_newpassword.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On reply state 0 the screen closes. Any other state leaves it open with both fields
        // unchanged, so the user can retry.
        RetrofitHelper.getInstance().getSignupPassword(true, jsonObject, new RetrofitHelper.OnCompletedListener<ResultBean>() {
            @Override
            public void onComplete(final ResultBean resultBean, int responeState, String message) {
                if (responeState == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the analytics library can measure how
        // long this screen is shown.
        MobclickAgent.onPause(this); //统计时长
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must mirror the onPause call. Without it, the pause above would have no matching start
        // for this screen.
        MobclickAgent.onResume(this);       //统计时长
    }

}
