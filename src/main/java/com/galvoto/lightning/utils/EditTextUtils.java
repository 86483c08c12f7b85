/*
 * Attaches listeners to Android EditText fields on the one-tap login, register, forget-password,
 * change-phone and add-phone screens. The listeners show a clear icon that a tap removes along
 * with the text. They also apply length and PasswordUtils checks that recolor text, status icons
 * and a background, and pass field validity as a boolean array to an OnRegisterListener. Four
 * groups of public static flags are the shared state: focus-loss handlers and setStates write
 * them, and the per-screen text watchers read them to fill the array slots of fields they are not
 * checking. Index 0 is phone, 1 password and 2 code in every array.
 */
package com.galvoto.lightning.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.ChangePhoneActivity;
import com.galvoto.lightning.activity.ForgetPasswordActivity;
import com.galvoto.lightning.activity.MobileRegisterActivity;
import com.galvoto.lightning.http.MyApp;

/**
 * Holds only static members: every method works on views passed in by the caller, and the flags
 * below keep their values for as long as the class stays loaded, across screens.
 */
public class EditTextUtils {

    private static final String TAG = "EditTextUtils";
    /**
     * Starts as three false values; each three-field focus-setup method replaces it with a
     * reference to an activity's booleans array, so it points at whichever screen was set up most
     * recently.
     */
    static boolean[] boo =new boolean[]{false, false, false};




    //TODO phon、password
    public static boolean phoneBoo = false;
    /**
     * Together with phoneBoo above, this is the register-screen group: the six-argument
     * setOnFocusChangeListener writes it on focus loss, setStates writes it directly, and the
     * register text helpers read it for the slots they do not compute.
     */
    public static boolean passwordBoo = false;
    /**
     * Becomes true only when the trimmed code is exactly four characters at a focus loss; the
     * register code watcher reports its own result but never writes this flag.
     */
    public static boolean codeBoo = false;
    //TODO 添加手机号一个页面
    public static boolean phoneBooAdd=false;
    /**
     * Add-phone group with phoneBooAdd: only the focus-loss handler of
     * setOnFocusChangeListenerAddPhone writes these, and setLengthListenerAddPhone reads them when
     * building its three-slot arrays.
     */
    public static boolean passwordBooAdd=false;
    public static boolean codeBooAdd = false;

    //TODO 忘记密码页面boolean
    public static boolean phoneBooForget = false;
    /**
     * Forget-password group with phoneBooForget: written on focus loss by
     * setOnFocusChangeListenerForgetPassword and read by setLengthListenerForgetPassword.
     */
    public static boolean passwordBooForget = false;
    public static boolean codeBooForget = false;
    //TODO 更换手机号码boolean
    public static boolean phoneBooChange = false;
    /**
     * Change-phone group with phoneBooChange: written on focus loss by
     * setOnFocusChangeListenerChangePhone and read by setLengthListenerChangePhone.
     */
    public static boolean passwordBooChange = false;
    public static boolean codeBooChange = false;


    //TODO 一键登录获取焦点后面加x去掉x
    public static void setOnFocusChangeListener(Activity activity, EditText et) {
        // One Drawable instance serves both the focus listener and the text watcher, so every show
        // of the icon reuses the same object and bounds.
        Drawable drawable = activity.getResources().getDrawable(R.drawable.del);
        // setCompoundDrawables draws with these bounds instead of intrinsic ones: a 40 by 40 box
        // shifted 10 to 50 pixels left of the right-hand slot, which is why the touch test widens
        // its target by an extra 50.
        drawable.setBounds(-50, 0, -10, 40);
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the icon only for text that is non-blank after trimming;
                // losing focus always hides it, so the icon appears on the focused field and
                // disappears when focus moves away.
                if (hasFocus) {
                    if (et.getText().toString().trim().length() == 0) {
                        et.setCompoundDrawables(null, null, null, null);
                    } else {
                        et.setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    et.setCompoundDrawables(null, null, null, null);
                }
            }
        });
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 of getCompoundDrawables is the right-hand drawable; when it is null no
                // icon is shown, and the touch is left entirely to the EditText.
                Drawable mclearDrawable = et.getCompoundDrawables()[2];
                if (null == mclearDrawable) {
                    return false;
                }
                //每次点击将进行该操作，当获取动作为点击确认时且手指所在位置处于删除图标坐标位置时，将editor清空
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The hit zone starts at width minus right padding minus the icon's intrinsic
                    // width minus 50, matching the left shift from setBounds. Example: width 600,
                    // padding 20 and intrinsic width 40 give a zone for any x above 490.
                    if (motionEvent.getX() > et.getWidth()
                            - et.getPaddingRight()
                            - mclearDrawable.getIntrinsicWidth() - 50) {
                        // setText("") also fires afterTextChanged, which removes the icon again
                        // because the length becomes 0.
                        et.setText("");
                        et.setCompoundDrawables(null, null, null, null);
                    }
                }
                // Returning false even after clearing lets the EditText keep its normal touch
                // handling, such as cursor placement and taking focus.
                return false;
            }
        });
        //监听
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the raw length rather than the trimmed length that the focus-gain check
                // uses. Text of only spaces therefore shows the icon while typing but hides it
                // when focus returns. The watcher runs even when text is set while the field is
                // unfocused.
                if (editable.length() == 0) {
                    et.setCompoundDrawables(null, null, null, null);
                } else {
                    et.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
    }

    //TODO 注册获取焦点后面出现小对号代替“X”图片，点击图片后面和登录注册同样的显示
    public static void setOnFocusChangeListener(Activity activity, EditText[] ets, EditText et, ImageView iv6, ImageView[] ivs, OnRegisterListener register) {
        // ets must have at least three entries in the order phone, password and code, and all
        // three must be non-null, because each is dereferenced on every focus loss. et receives
        // the listeners, but the focus-loss handler judges all three fields.
        EditText etPhone = ets[0];
        EditText etPassword = ets[1];
        EditText etCode = ets[2];
        // Points the shared boo field at MobileRegisterActivity.booleans.
        boo = MobileRegisterActivity.booleans;
        Drawable drawable = activity.getResources().getDrawable(R.drawable.del);
        drawable.setBounds(-50, 0, -10, 40);
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et.getText().toString().trim().length() == 0) {
                        et.setCompoundDrawables(null, null, null, null);
                    } else {
                        et.setCompoundDrawables(null, null, drawable, null);
                    }
                    // iv6 is hidden while et is focused and shown again once et loses focus.
                    iv6.setVisibility(View.INVISIBLE);
                } else {
                    et.setCompoundDrawables(null, null, null, null);
                    iv6.setVisibility(View.VISIBLE);

                    // Phone status is evaluated only if the phone field has a focus listener, such
                    // as the one these setup methods install; otherwise its icon is hidden and
                    // phoneBoo keeps its previous value.
                    if (etPhone.getOnFocusChangeListener() != null) {
                        // Phone rule: untrimmed length of at least 5. Only this branch sets ivs[0]
                        // visible; the other branch swaps in the wrong image and leaves visibility
                        // as it was.
                        if (etPhone.getText().toString().length() >= 5) {
                            ivs[0].setVisibility(View.VISIBLE);
                            ivs[0].setImageResource(R.mipmap.img_bingo_login);
                            phoneBoo = true;
                            etPhone.setTextColor(Color.parseColor("#242424"));
                            if (etPhone.getOnFocusChangeListener() != null) {
                            }
                        } else {
                            phoneBoo = false;
                            ivs[0].setImageResource(R.mipmap.img_wrong_login);
                            etPhone.setTextColor(Color.parseColor("#b3b3b3"));
                        }
                    } else {
                        ivs[0].setVisibility(View.INVISIBLE);
                    }

                    // This block runs when the password field has a focus listener or when its
                    // trimmed text has 5 or more characters. Validity then comes from
                    // PasswordUtils.getStringFormat alone, with no separate length check, unlike
                    // the other three screens.
                    if (etPassword.getOnFocusChangeListener() != null || etPassword.getText().toString().trim().length() >= 5) {
                        if (PasswordUtils.getStringFormat(MyApp.getAppContext(), etPassword.getText().toString().trim())) {
                            Log.i(TAG, "变黑");
                            etPassword.setTextColor(Color.parseColor("#242424"));
                            ivs[1].setImageResource(R.mipmap.img_bingo_login);
                            passwordBoo = true;
                        } else {
                            passwordBoo = false;
                            etPassword.setTextColor(Color.parseColor("#b3b3b3"));
                            ivs[1].setImageResource(R.mipmap.img_wrong_login);
                        }
                    } else {
                        ivs[1].setVisibility(View.INVISIBLE);
                    }

                    // Code rule: trimmed length exactly 4, with ivs[2] shown using either image.
                    // Without a focus listener on the code field, the icon is hidden and codeBoo
                    // is forced false, so this flag can only become true after the code field is
                    // set up.
                    if (etCode.getOnFocusChangeListener() != null) {
                        if (etCode.getText().toString().trim().length() == 4) {
                            ivs[2].setImageResource(R.mipmap.img_bingo_login);
                            codeBoo = true;
                            etCode.setTextColor(Color.parseColor("#242424"));
                        } else {
                            etCode.setTextColor(Color.parseColor("#b3b3b3"));
                            ivs[2].setImageResource(R.mipmap.img_wrong_login);
                            codeBoo = false;
                        }
                        ivs[2].setVisibility(View.VISIBLE);
                    } else {
                        ivs[2].setVisibility(View.INVISIBLE);
                        ivs[2].setImageResource(R.mipmap.img_wrong_login);
                        codeBoo = false;
                    }
                }
            }
        });
        // The hit test is the same as in the one-tap variant, so changes to the icon bounds must
        // be mirrored here.
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Drawable mclearDrawable = et.getCompoundDrawables()[2];
                if (null == mclearDrawable) {
                    return false;
                }
                //每次点击将进行该操作，当获取动作为点击确认时且手指所在位置处于删除图标坐标位置时，将editor清空
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getX() > et.getWidth()
                            - et.getPaddingRight()
                            - mclearDrawable.getIntrinsicWidth() - 50) {
                        et.setText("");
                        et.setCompoundDrawables(null, null, null, null);
                    }
                }
                return false;
            }
        });
        //监听
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    et.setCompoundDrawables(null, null, null, null);
                } else {
                    et.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
    }


    //TODO 忘记密码获取焦点后面出现小对号代替“X”图片，点击图片后面和登录注册同样的显示
    public static void setOnFocusChangeListenerForgetPassword(Activity activity, EditText[] ets, EditText et, ImageView iv6, ImageView[] ivs, OnRegisterListener register) {
        // This has the same structure as the register variant. It differs in pointing boo at
        // ForgetPasswordActivity.booleans, in writing the *Forget flags, and in using a stricter
        // password block.
        EditText etPhone = ets[0];
        EditText etPassword = ets[1];
        EditText etCode = ets[2];
        boo = ForgetPasswordActivity.booleans;
        Drawable drawable = activity.getResources().getDrawable(R.drawable.del);
        drawable.setBounds(-50, 0, -10, 40);
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et.getText().toString().trim().length() == 0) {
                        et.setCompoundDrawables(null, null, null, null);
                    } else {
                        et.setCompoundDrawables(null, null, drawable, null);
                    }
                    iv6.setVisibility(View.INVISIBLE);
                } else {
                    et.setCompoundDrawables(null, null, null, null);
                    iv6.setVisibility(View.VISIBLE);

                    // Same phone rule as on the register screen; the result lands in
                    // phoneBooForget, which the forget-password watchers later copy into slot 0 of
                    // their arrays.
                    if (etPhone.getOnFocusChangeListener() != null) {
                        if (etPhone.getText().toString().length() >= 5) {
                            ivs[0].setVisibility(View.VISIBLE);
                            ivs[0].setImageResource(R.mipmap.img_bingo_login);
                            phoneBooForget = true;
                            etPhone.setTextColor(Color.parseColor("#242424"));
                            if (etPhone.getOnFocusChangeListener() != null) {
                            }
                        } else {
                            phoneBooForget = false;
                            ivs[0].setImageResource(R.mipmap.img_wrong_login);
                            etPhone.setTextColor(Color.parseColor("#b3b3b3"));
                        }
                    } else {
                        ivs[0].setVisibility(View.INVISIBLE);
                    }

                    // The password test here has three steps: the field needs a focus listener,
                    // then a trimmed length of at least 5, then a passing
                    // PasswordUtils.getStringFormat. Example: "abc" fails on length and the format
                    // check is never called, and any failure sets passwordBooForget false.
                    if (etPassword.getOnFocusChangeListener() != null) {
                        if (etPassword.getText().toString().trim().length() >= 5) {
                            if (PasswordUtils.getStringFormat(MyApp.getAppContext(), etPassword.getText().toString().trim())) {
                                Log.i(TAG, "变黑");
                                etPassword.setTextColor(Color.parseColor("#242424"));
                                ivs[1].setImageResource(R.mipmap.img_bingo_login);
                                passwordBooForget = true;
                            } else {
                                passwordBooForget = false;
                                etPassword.setTextColor(Color.parseColor("#b3b3b3"));
                                ivs[1].setImageResource(R.mipmap.img_wrong_login);
                            }
                        } else {
                            passwordBooForget = false;
                            ivs[1].setImageResource(R.mipmap.img_wrong_login);
                            etPassword.setTextColor(Color.parseColor("#b3b3b3"));

                        }
                    } else {
                        ivs[1].setVisibility(View.INVISIBLE);
                    }

                    // Code rule of exactly four trimmed characters, stored in codeBooForget;
                    // without a listener on the code field the flag is forced false.
                    if (etCode.getOnFocusChangeListener() != null) {
                        if (etCode.getText().toString().trim().length() == 4) {
                            ivs[2].setImageResource(R.mipmap.img_bingo_login);
                            codeBooForget = true;
                            etCode.setTextColor(Color.parseColor("#242424"));
                        } else {
                            etCode.setTextColor(Color.parseColor("#b3b3b3"));
                            ivs[2].setImageResource(R.mipmap.img_wrong_login);
                            codeBooForget = false;
                        }
                        ivs[2].setVisibility(View.VISIBLE);
                    } else {
                        ivs[2].setVisibility(View.INVISIBLE);
                        ivs[2].setImageResource(R.mipmap.img_wrong_login);
                        codeBooForget  = false;
                    }
                }
            }
        });
        // This touch listener is the same as the others: it clears the text only on ACTION_UP
        // inside the widened icon zone.
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Drawable mclearDrawable = et.getCompoundDrawables()[2];
                if (null == mclearDrawable) {
                    return false;
                }
                //每次点击将进行该操作，当获取动作为点击确认时且手指所在位置处于删除图标坐标位置时，将editor清空
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getX() > et.getWidth()
                            - et.getPaddingRight()
                            - mclearDrawable.getIntrinsicWidth() - 50) {
                        et.setText("");
                        et.setCompoundDrawables(null, null, null, null);
                    }
                }
                return false;
            }
        });
        //监听
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    et.setCompoundDrawables(null, null, null, null);
                } else {
                    et.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
    }


    //TODO 更换手机号码获取焦点后面出现小对号代替“X”图片，点击图片后面和登录注册同样的显示
    public static void setOnFocusChangeListenerChangePhone(Activity activity, EditText[] ets, EditText et, ImageView iv6, ImageView[] ivs, OnRegisterListener register) {
        // Change-phone variant: same flow and same three-step password test as the forget-password
        // screen, writing the *Change flags.
        EditText etPhone = ets[0];
        EditText etPassword = ets[1];
        EditText etCode = ets[2];
        // ChangePhoneActivity.booleans also becomes the target when
        // setOnFocusChangeListenerAddPhone runs, so boo ends up pointing at the same array after
        // either method.
        boo = ChangePhoneActivity.booleans;
        Drawable drawable = activity.getResources().getDrawable(R.drawable.del);
        drawable.setBounds(-50, 0, -10, 40);
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et.getText().toString().trim().length() == 0) {
                        et.setCompoundDrawables(null, null, null, null);
                    } else {
                        et.setCompoundDrawables(null, null, drawable, null);
                    }
                    iv6.setVisibility(View.INVISIBLE);
                } else {
                    et.setCompoundDrawables(null, null, null, null);
                    iv6.setVisibility(View.VISIBLE);

                    // phoneBooChange changes only here; setLengthListenerChangePhone reads it but
                    // never writes it.
                    if (etPhone.getOnFocusChangeListener() != null) {
                        if (etPhone.getText().toString().length() >= 5) {
                            ivs[0].setVisibility(View.VISIBLE);
                            ivs[0].setImageResource(R.mipmap.img_bingo_login);
                            phoneBooChange = true;
                            etPhone.setTextColor(Color.parseColor("#242424"));
                            if (etPhone.getOnFocusChangeListener() != null) {
                            }
                        } else {
                            phoneBooChange = false;
                            ivs[0].setImageResource(R.mipmap.img_wrong_login);
                            etPhone.setTextColor(Color.parseColor("#b3b3b3"));
                        }
                    } else {
                        ivs[0].setVisibility(View.INVISIBLE);
                    }

                    // Length and format must both pass before passwordBooChange becomes true; a
                    // trimmed length under 5 marks it false without calling PasswordUtils.
                    if (etPassword.getOnFocusChangeListener() != null) {
                        if (etPassword.getText().toString().trim().length() >= 5) {
                            if (PasswordUtils.getStringFormat(MyApp.getAppContext(), etPassword.getText().toString().trim())) {
                                Log.i(TAG, "变黑");
                                etPassword.setTextColor(Color.parseColor("#242424"));
                                ivs[1].setImageResource(R.mipmap.img_bingo_login);
                                passwordBooChange = true;
                            } else {
                                passwordBooChange = false;
                                etPassword.setTextColor(Color.parseColor("#b3b3b3"));
                                ivs[1].setImageResource(R.mipmap.img_wrong_login);
                            }
                        } else {
                            passwordBooChange = false;
                            ivs[1].setImageResource(R.mipmap.img_wrong_login);
                            etPassword.setTextColor(Color.parseColor("#b3b3b3"));
                        }
                    } else {
                        ivs[1].setVisibility(View.INVISIBLE);
                    }

                    // A code field without a focus listener pins codeBooChange to false, whatever
                    // its text.
                    if (etCode.getOnFocusChangeListener() != null) {
                        if (etCode.getText().toString().trim().length() == 4) {
                            ivs[2].setImageResource(R.mipmap.img_bingo_login);
                            codeBooChange = true;
                            etCode.setTextColor(Color.parseColor("#242424"));
                        } else {
                            etCode.setTextColor(Color.parseColor("#b3b3b3"));
                            ivs[2].setImageResource(R.mipmap.img_wrong_login);
                            codeBooChange = false;
                        }
                        ivs[2].setVisibility(View.VISIBLE);
                    } else {
                        ivs[2].setVisibility(View.INVISIBLE);
                        ivs[2].setImageResource(R.mipmap.img_wrong_login);
                        codeBooChange= false;
                    }
                }
            }
        });
        // The touch test depends on the same -50 bounds shift set a few lines above for this
        // method's drawable.
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Drawable mclearDrawable = et.getCompoundDrawables()[2];
                if (null == mclearDrawable) {
                    return false;
                }
                //每次点击将进行该操作，当获取动作为点击确认时且手指所在位置处于删除图标坐标位置时，将editor清空
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getX() > et.getWidth()
                            - et.getPaddingRight()
                            - mclearDrawable.getIntrinsicWidth() - 50) {
                        et.setText("");
                        et.setCompoundDrawables(null, null, null, null);
                    }
                }
                return false;
            }
        });
        //监听
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    et.setCompoundDrawables(null, null, null, null);
                } else {
                    et.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
    }

    /**
     * Applies checks immediately instead of waiting for focus loss. Each satisfied block writes
     * its flag and notifies register, so the listener may be called zero, one or two times. The
     * phone block only ever sets phoneBoo to true; a short phone leaves phoneBoo, ivs[0] and the
     * text color as they were.
     */
    public static void setStates(EditText et, EditText etCode, ImageView[] ivs, OnRegisterListener register) {
        if (et.getText().toString().length() >= 5) {
            ivs[0].setVisibility(View.VISIBLE);
            ivs[0].setImageResource(R.mipmap.img_bingo_login);
            phoneBoo = true;
            et.setTextColor(Color.parseColor("#242424"));
            // Slot 3 is MobileRegisterActivity.isRead, read at call time, so the array matches the
            // four-slot layout of the register watchers.
            boolean[] zs = {true, passwordBoo, codeBoo, MobileRegisterActivity.isRead};
            register.onRegisterOkListener(zs);
        }
        // The second field, passed as etCode, is judged by the password rules: trimmed length of
        // at least 5, then PasswordUtils.getStringFormat. The outcome goes into passwordBoo and
        // slot 1, and text shorter than 5 changes nothing.
        if (etCode.getText().toString().trim().length() >= 5) {
            if (PasswordUtils.getStringFormat(MyApp.getAppContext(), etCode.getText().toString().trim())) {
                Log.i(TAG, "变黑");
                ivs[1].setVisibility(View.VISIBLE);
                etCode.setTextColor(Color.parseColor("#242424"));
                ivs[1].setImageResource(R.mipmap.img_bingo_login);
                passwordBoo = true;
                // If the phone block ran first, phoneBoo is already true here, so a second call
                // repeats that value in slot 0.
                boolean[] zs = {phoneBoo, true, codeBoo, MobileRegisterActivity.isRead};
                register.onRegisterOkListener(zs);
            } else {
                passwordBoo = false;
                etCode.setTextColor(Color.parseColor("#b3b3b3"));
                ivs[1].setImageResource(R.mipmap.img_wrong_login);
                boolean[] zs = {phoneBoo, false, codeBoo, MobileRegisterActivity.isRead};
                register.onRegisterOkListener(zs);
            }
        }
    }

    //TODO 添加手机号获取焦点后面出现小对号代替“X”图片，点击图片后面和登录注册同样的显示
    public static void setOnFocusChangeListenerAddPhone(Activity activity, EditText[] ets, EditText et, ImageView iv6, ImageView[] ivs, OnRegisterListener register) {
        // The same three-entry, all-non-null requirement on ets applies as in the other
        // three-field setup methods.
        EditText etPhone = ets[0];
        EditText etPassword = ets[1];
        EditText etCode = ets[2];
        // boo points at ChangePhoneActivity.booleans, the same array the change-phone variant
        // uses, while the separate *Add flags below hold this screen's results.
        boo = ChangePhoneActivity.booleans;
        Drawable drawable = activity.getResources().getDrawable(R.drawable.del);
        drawable.setBounds(-50, 0, -10, 40);
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et.getText().toString().trim().length() == 0) {
                        et.setCompoundDrawables(null, null, null, null);
                    } else {
                        et.setCompoundDrawables(null, null, drawable, null);
                    }
                    iv6.setVisibility(View.INVISIBLE);
                } else {
                    et.setCompoundDrawables(null, null, null, null);
                    iv6.setVisibility(View.VISIBLE);

                    // Phone status sets phoneBooAdd, which setLengthListenerAddPhone reads for
                    // slot 0 whenever the password or code field changes.
                    if (etPhone.getOnFocusChangeListener() != null) {
                        if (etPhone.getText().toString().length() >= 5) {
                            ivs[0].setVisibility(View.VISIBLE);
                            ivs[0].setImageResource(R.mipmap.img_bingo_login);
                            phoneBooAdd = true;
                            etPhone.setTextColor(Color.parseColor("#242424"));
                            if (etPhone.getOnFocusChangeListener() != null) {
                            }
                        } else {
                            phoneBooAdd = false;
                            ivs[0].setImageResource(R.mipmap.img_wrong_login);
                            etPhone.setTextColor(Color.parseColor("#b3b3b3"));
                        }
                    } else {
                        ivs[0].setVisibility(View.INVISIBLE);
                    }

                    // Same three-step password test as the forget-password and change-phone
                    // screens, stored in passwordBooAdd.
                    if (etPassword.getOnFocusChangeListener() != null) {
                        if (etPassword.getText().toString().trim().length() >= 5) {
                            if (PasswordUtils.getStringFormat(MyApp.getAppContext(), etPassword.getText().toString().trim())) {
                                Log.i(TAG, "变黑");
                                etPassword.setTextColor(Color.parseColor("#242424"));
                                ivs[1].setImageResource(R.mipmap.img_bingo_login);
                                passwordBooAdd = true;
                            } else {
                                passwordBooAdd = false;
                                etPassword.setTextColor(Color.parseColor("#b3b3b3"));
                                ivs[1].setImageResource(R.mipmap.img_wrong_login);
                            }
                        } else {
                            passwordBooAdd = false;
                            ivs[1].setImageResource(R.mipmap.img_wrong_login);
                            etPassword.setTextColor(Color.parseColor("#b3b3b3"));
                        }
                    } else {
                        ivs[1].setVisibility(View.INVISIBLE);
                    }

                    // Exactly four trimmed characters make codeBooAdd true; a code field with no
                    // focus listener forces it false.
                    if (etCode.getOnFocusChangeListener() != null) {
                        if (etCode.getText().toString().trim().length() == 4) {
                            ivs[2].setImageResource(R.mipmap.img_bingo_login);
                            codeBooAdd = true;
                            etCode.setTextColor(Color.parseColor("#242424"));
                        } else {
                            etCode.setTextColor(Color.parseColor("#b3b3b3"));
                            ivs[2].setImageResource(R.mipmap.img_wrong_login);
                            codeBooAdd = false;
                        }
                        ivs[2].setVisibility(View.VISIBLE);
                    } else {
                        ivs[2].setVisibility(View.INVISIBLE);
                        ivs[2].setImageResource(R.mipmap.img_wrong_login);
                        codeBooAdd = false;
                    }
                }
            }
        });
        // Clearing through the icon also runs the afterTextChanged watcher installed below, which
        // hides the icon for the now-empty text.
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Drawable mclearDrawable = et.getCompoundDrawables()[2];
                if (null == mclearDrawable) {
                    return false;
                }
                //每次点击将进行该操作，当获取动作为点击确认时且手指所在位置处于删除图标坐标位置时，将editor清空
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getX() > et.getWidth()
                            - et.getPaddingRight()
                            - mclearDrawable.getIntrinsicWidth() - 50) {
                        et.setText("");
                        et.setCompoundDrawables(null, null, null, null);
                    }
                }
                return false;
            }
        });
        //监听
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    et.setCompoundDrawables(null, null, null, null);
                } else {
                    et.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
    }

    //TODO 一键登录页面的输入框监听
    public static void setLengthListener(EditText et, EditText etn, EditText ety, RelativeLayout rl) {
        // Each of the three watchers recomputes all fields through getAllLength, so an edit to any
        // field refreshes rl. No static flags or callbacks are involved on this screen.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // bt_black_register is used when the phone has at least 5 trimmed characters, the
                // password at least 6 and, if ety exists, the code exactly 4; any other case uses
                // bt_login_nor.
                if (getAllLength(et, etn, ety)) {
                    Log.i(TAG, "变黑");
                    rl.setBackgroundResource(R.mipmap.bt_black_register);
                } else {
                    rl.setBackgroundResource(R.mipmap.bt_login_nor);
                }
            }
        });
        etn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (getAllLength(et, etn, ety)) {
                    Log.i(TAG, "变黑");
                    rl.setBackgroundResource(R.mipmap.bt_black_register);
                } else {
                    rl.setBackgroundResource(R.mipmap.bt_login_nor);
                }
            }
        });
        // ety is optional: when it is null only et and etn are watched, and getAllLength drops the
        // code rule.
        if (ety != null) {
            ety.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (getAllLength(et, etn, ety)) {
                        Log.i(TAG, "变黑");
                        rl.setBackgroundResource(R.mipmap.bt_black_register);
                    } else {
                        rl.setBackgroundResource(R.mipmap.bt_login_nor);
                    }
                }
            });
        }
    }

    //TODO 注册页面监听
    public static void setLengthListener(EditText[] ets, RelativeLayout rl, TextView tv, OnRegisterListener register) {
        // ets must have at least three entries, but ets[2] may be null: then no code watcher is
        // added and getAllLength skips the code rule. The phone and password fields must be
        // non-null.
        EditText etPhone = ets[0];
        EditText etPassword = ets[1];
        EditText etCode = ets[2];

        // Each watcher delegates to a helper whose arrays carry a fourth slot,
        // MobileRegisterActivity.isRead, read at the moment of the edit.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setTextPhoneChnage(editable, tv, etPhone, register, etPassword, etCode, rl);
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setTextPasswordChnage(editable, tv, etPassword, register, etPhone, etCode, rl);
            }
        });
        if (etCode != null) {
            etCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    setTextCodeChnage(editable, tv, etCode, register, etPhone, etPassword, rl);
                }
            });
        }
    }


    /**
     * The code is valid at exactly 4 characters of untrimmed text. The result goes only into slot
     * 2 of the array and is never stored in codeBoo, so the other register watchers keep sending
     * the value left by the last focus loss.
     */
    private static void setTextCodeChnage(Editable editable, TextView tv, EditText etCode, OnRegisterListener register, EditText etPhone, EditText etPassword, RelativeLayout rl) {
        if (editable.length() == 4) {
            etCode.setTextColor(Color.parseColor("#242424"));
            boolean[] zs = {phoneBoo, passwordBoo, true, MobileRegisterActivity.isRead};
            register.onRegisterOkListener(zs);
        } else {
            etCode.setTextColor(Color.parseColor("#b3b3b3"));
            boolean[] zs = {phoneBoo, passwordBoo, false, MobileRegisterActivity.isRead};
            register.onRegisterOkListener(zs);
        }
    }

    /**
     * The password is valid only with more than 5 untrimmed characters, that is at least 6, plus a
     * passing PasswordUtils.getStringFormat. Example: "abcde" reports false without calling the
     * format check, while "abcdef" goes on to it. Only slot 1 is fresh; passwordBoo is not written
     * here.
     */
    private static void setTextPasswordChnage(Editable editable, TextView tv, EditText etPassword, OnRegisterListener register, EditText etPhone, EditText etCode, RelativeLayout rl) {
        if (editable.length() > 5) {
            if (PasswordUtils.getStringFormat(MyApp.getAppContext(), editable.toString())) {
                Log.i(TAG, "变黑");
                etPassword.setTextColor(Color.parseColor("#242424"));
                boolean[] zs = {phoneBoo, true, codeBoo, MobileRegisterActivity.isRead};
                register.onRegisterOkListener(zs);
            } else {
                etPassword.setTextColor(Color.parseColor("#b3b3b3"));
                boolean[] zs = {phoneBoo, false, codeBoo, MobileRegisterActivity.isRead};
                register.onRegisterOkListener(zs);
            }
        } else {
            etPassword.setTextColor(Color.parseColor("#b3b3b3"));
            boolean[] zs = {phoneBoo, false, codeBoo, MobileRegisterActivity.isRead};
            register.onRegisterOkListener(zs);
        }

    }

    /**
     * The phone is valid at 5 or more untrimmed characters; tv is enabled and recolored only while
     * that holds. Slot 0 of the array is computed fresh, but phoneBoo is not written.
     */
    private static void setTextPhoneChnage(Editable editable, TextView tv, EditText etPhone, OnRegisterListener register, EditText etPassword, EditText etCode, RelativeLayout rl) {
        if (editable.toString().length() >= 5) {
            tv.setTextColor(Color.parseColor("#12bcb5"));
            etPhone.setTextColor(Color.parseColor("#242424"));
            tv.setEnabled(true);
            boolean[] zs = {true, passwordBoo, codeBoo, MobileRegisterActivity.isRead};
            register.onRegisterOkListener(zs);
        } else {
            boolean[] zs = {false, passwordBoo, codeBoo, MobileRegisterActivity.isRead};
            register.onRegisterOkListener(zs);
            tv.setTextColor(Color.parseColor("#000000"));
            etPhone.setTextColor(Color.parseColor("#b3b3b3"));
            tv.setEnabled(false);
        }
        // In this screen only the phone watcher recolors rl, so password or code edits leave rl's
        // color as the last phone edit set it. getAllLength trims first: " 1234" passes the
        // untrimmed check above but fails here with 4 characters.
        if (getAllLength(etPhone, etPassword, etCode)) {
            Log.i(TAG, "变黑");
            rl.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            rl.setBackgroundColor(Color.parseColor("#b3b3b3"));
        }
    }

    //TODO 忘记密码页面监听
    public static void setLengthListenerForgetPassword(EditText[] ets, RelativeLayout rl, TextView tv, OnRegisterListener register) {
        // Forget-password screen: these are the register helpers' rules written inline, with
        // three-slot arrays built from the *Forget flags and no isRead slot.
        EditText etPhone = ets[0];
        EditText etPassword = ets[1];
        EditText etCode = ets[2];

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Untrimmed length of at least 5 enables tv and sends true in slot 0, leaving
                // phoneBooForget unchanged for the other watchers.
                if (editable.toString().length() >= 5) {
                    tv.setTextColor(Color.parseColor("#12bcb5"));
                    etPhone.setTextColor(Color.parseColor("#242424"));
                    tv.setEnabled(true);
                    boolean[] zs = {true, passwordBooForget, codeBooForget};
                    register.onRegisterOkListener(zs);
                } else {
                    boolean[] zs = {false, passwordBooForget, codeBooForget};
                    register.onRegisterOkListener(zs);
                    tv.setTextColor(Color.parseColor("#000000"));
                    etPhone.setTextColor(Color.parseColor("#b3b3b3"));
                    tv.setEnabled(false);
                }
                // rl follows only phone edits here, so its color reflects all three fields as they
                // stood at the last phone change.
                if (getAllLength(etPhone, etPassword, etCode)) {
                    Log.i(TAG, "变黑");
                    rl.setBackgroundColor(Color.parseColor("#000000"));
                } else {
                    rl.setBackgroundColor(Color.parseColor("#b3b3b3"));
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Passwords need 6 or more characters before the format check, one more than the 5
                // the focus-loss handler of this screen requires.
                if (editable.length() > 5) {
                    if (PasswordUtils.getStringFormat(MyApp.getAppContext(), editable.toString())) {
                        Log.i(TAG, "变黑");
                        etPassword.setTextColor(Color.parseColor("#242424"));
                        boolean[] zs = {phoneBooForget, true, codeBooForget};
                        register.onRegisterOkListener(zs);
                    } else {
                        etPassword.setTextColor(Color.parseColor("#b3b3b3"));
                        boolean[] zs = {phoneBooForget, false, codeBooForget};
                        register.onRegisterOkListener(zs);
                    }
                } else {
                    etPassword.setTextColor(Color.parseColor("#b3b3b3"));
                    boolean[] zs = {phoneBooForget, false, codeBooForget};
                    register.onRegisterOkListener(zs);
                }

            }
        });

        // A null code field simply gets no watcher; getAllLength then ignores the code rule for
        // rl.
        if (etCode != null) {
            etCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The code is checked on untrimmed text, so a code with a trailing space fails
                    // here even though the trimmed focus-loss check would pass it.
                    if (editable.length() == 4) {
                        etCode.setTextColor(Color.parseColor("#242424"));
                        boolean[] zs = {phoneBooForget, passwordBooForget, true};
                        register.onRegisterOkListener(zs);
                    } else {
                        etCode.setTextColor(Color.parseColor("#b3b3b3"));
                        boolean[] zs = {phoneBooForget, passwordBooForget, false};
                        register.onRegisterOkListener(zs);
                    }
                }
            });
        }
    }

    //TODO 更换手机号码页面监听
    public static void setLengthListenerChangePhone(EditText[] ets, RelativeLayout rl, TextView tv, OnRegisterListener register) {
        // Change-phone screen: logic is identical to the forget-password listener, but it reads
        // phoneBooChange, passwordBooChange and codeBooChange for the slots not being edited.
        EditText etPhone = ets[0];
        EditText etPassword = ets[1];
        EditText etCode = ets[2];

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // tv is enabled only while the phone has at least 5 characters; a shorter phone
                // disables it and sets its text color back to #000000.
                if (editable.toString().length() >= 5) {
                    tv.setTextColor(Color.parseColor("#12bcb5"));
                    etPhone.setTextColor(Color.parseColor("#242424"));
                    tv.setEnabled(true);
                    boolean[] zs = {true, passwordBooChange, codeBooChange};
                    register.onRegisterOkListener(zs);
                } else {
                    boolean[] zs = {false, passwordBooChange, codeBooChange};
                    register.onRegisterOkListener(zs);
                    tv.setTextColor(Color.parseColor("#000000"));
                    etPhone.setTextColor(Color.parseColor("#b3b3b3"));
                    tv.setEnabled(false);
                }
                // Only phone edits recolor rl on this screen as well, using the trimmed rules of
                // getAllLength.
                if (getAllLength(etPhone, etPassword, etCode)) {
                    Log.i(TAG, "变黑");
                    rl.setBackgroundColor(Color.parseColor("#000000"));
                } else {
                    rl.setBackgroundColor(Color.parseColor("#b3b3b3"));
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A password of 5 characters or fewer sends false in slot 1 and greys the text
                // without calling PasswordUtils.
                if (editable.length() > 5) {
                    if (PasswordUtils.getStringFormat(MyApp.getAppContext(), editable.toString())) {
                        Log.i(TAG, "变黑");
                        etPassword.setTextColor(Color.parseColor("#242424"));
                        boolean[] zs = {phoneBooChange, true, codeBooChange};
                        register.onRegisterOkListener(zs);
                    } else {
                        etPassword.setTextColor(Color.parseColor("#b3b3b3"));
                        boolean[] zs = {phoneBooChange, false, codeBooChange};
                        register.onRegisterOkListener(zs);
                    }
                } else {
                    etPassword.setTextColor(Color.parseColor("#b3b3b3"));
                    boolean[] zs = {phoneBooChange, false, codeBooChange};
                    register.onRegisterOkListener(zs);
                }

            }
        });

        // This is the same optional code watcher, reporting exactly four untrimmed characters as
        // valid in slot 2.
        if (etCode != null) {
            etCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() == 4) {
                        etCode.setTextColor(Color.parseColor("#242424"));
                        boolean[] zs = {phoneBooChange, passwordBooChange, true};
                        register.onRegisterOkListener(zs);

                    } else {
                        etCode.setTextColor(Color.parseColor("#b3b3b3"));
                        boolean[] zs = {phoneBooChange, passwordBooChange, false};
                        register.onRegisterOkListener(zs);
                    }
                }
            });
        }
    }

    //TODO 添加手机号页面监听
    public static void setLengthListenerAddPhone(EditText[] ets, RelativeLayout rl, TextView tv, OnRegisterListener register) {
        EditText etPhone = ets[0];
        EditText etPassword = ets[1];
        EditText etCode = ets[2];

        // Same rules as the change-phone screen. The array is built from phoneBooAdd,
        // passwordBooAdd and codeBooAdd.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() >= 5) {
                    tv.setTextColor(Color.parseColor("#12bcb5"));
                    etPhone.setTextColor(Color.parseColor("#242424"));
                    tv.setEnabled(true);
                    // phoneBooAdd is not written here; only the add-phone focus-loss handler sets
                    // it.
                    boolean[] zs = {true, passwordBooAdd, codeBooAdd};
                    register.onRegisterOkListener(zs);
                } else {
                    boolean[] zs = {false, passwordBooAdd, codeBooAdd};
                    register.onRegisterOkListener(zs);
                    tv.setTextColor(Color.parseColor("#000000"));
                    etPhone.setTextColor(Color.parseColor("#b3b3b3"));
                    tv.setEnabled(false);
                }
                // rl background tracks the trimmed rules of getAllLength and is refreshed only
                // from this phone watcher.
                if (getAllLength(etPhone, etPassword, etCode)) {
                    Log.i(TAG, "变黑");
                    rl.setBackgroundColor(Color.parseColor("#000000"));
                } else {
                    rl.setBackgroundColor(Color.parseColor("#b3b3b3"));
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // At least 6 characters plus a passing format check are needed for slot 1 to be
                // true.
                if (editable.length() > 5) {
                    if (PasswordUtils.getStringFormat(MyApp.getAppContext(), editable.toString())) {
                        Log.i(TAG, "变黑");
                        etPassword.setTextColor(Color.parseColor("#242424"));
                        boolean[] zs = {phoneBooAdd, true, codeBooAdd};
                        register.onRegisterOkListener(zs);
                    } else {
                        etPassword.setTextColor(Color.parseColor("#b3b3b3"));
                        boolean[] zs = {phoneBooAdd, false, codeBooAdd};
                        register.onRegisterOkListener(zs);
                    }
                } else {
                    etPassword.setTextColor(Color.parseColor("#b3b3b3"));
                    boolean[] zs = {phoneBooAdd, false, codeBooAdd};
                    register.onRegisterOkListener(zs);
                }

            }
        });

        // With no code field, this screen's arrays still take slot 2 from codeBooAdd, whose value
        // comes only from the focus-loss handler.
        if (etCode != null) {
            etCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() == 4) {
                        etCode.setTextColor(Color.parseColor("#242424"));
                        boolean[] zs = {phoneBooAdd, passwordBooAdd, true};
                        register.onRegisterOkListener(zs);

                    } else {
                        etCode.setTextColor(Color.parseColor("#b3b3b3"));
                        boolean[] zs = {phoneBooAdd, passwordBooAdd, false};
                        register.onRegisterOkListener(zs);
                    }
                }
            });
        }
    }

    /**
     * Receives a fresh array on every handled edit: index 0 phone, 1 password, 2 code, and on the
     * register screen index 3 holds MobileRegisterActivity.isRead. Implementations shared across
     * screens must check the array length before reading index 3.
     */
    public interface OnRegisterListener {
        void onRegisterOkListener(boolean[] boos);
    }


    /**
     * Returns true only when the trimmed phone has at least 5 characters, the trimmed password at
     * least 6 and, if ety is not null, the trimmed code exactly 4. Example: phone " 12345 " (5
     * after trim), password "abc12" (5) and code "1234" give false because the password is one
     * character short.
     */
    private static boolean getAllLength(EditText et, EditText etn, EditText ety) {
        // Only lengths are logged, not field contents.
        Log.i(TAG, "账号长度 = " + et.getText().toString().trim().length());
        Log.i(TAG, "密码长度 = " + etn.getText().toString().trim().length());
        if (ety != null) {
            Log.i(TAG, "验证码长度 = " + ety.getText().toString().trim().length());
        }

        boolean b = true;
        boolean b1 = (et.getText().toString().trim().length() >= 5);
        boolean b2 = (etn.getText().toString().trim().length() >= 6);
        // b3 stays false when ety is null, but that case takes the two-field branch below, so b3
        // never affects the result then.
        boolean b3 = false;
        if (ety != null) {
            b3 = (ety.getText().toString().trim().length() == 4);
        }
        boolean b4 = true;
        if (ety == null) {
            if (!b1 || !b2) {
                b4 = false;
            }
        } else {
            if (!b1 || !b2 || !b3) {
                b4 = false;
            }
        }
        // b starts true and becomes false only through b4, so the method returns the value of b4.
        if (!b4)
            b = false;
        return b;
    }
}
