/*
 * Base activity that, on creation, stores itself in the static instant field, reports app start to
 * the Umeng PushAgent and applies the language stored under LanguageCode in the Profile UserDB. If
 * reading that value throws, it falls back to LanguageUtils.setLanguage(this). It offers two
 * independent indicators: a GlobalLoadingDialog through loading and endLoading, and a
 * ProgressDialog through showLoading, setLoadingText and hideLoading. A subclass chooses to be
 * closed by a broadcast by calling initFinishReceiver with a status code, after which
 * mFinishReceiver finishes the activity when the matching action arrives.
 */
package com.galvoto.lightning.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.umeng.message.PushAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.dialog.GlobalLoadingDialog;
import com.galvoto.lightning.utils.LanguageUtils;

public class BaseActivity extends FragmentActivity {
    /**
     * 关闭登陆池客户端标志
     */
    public static final String INIENT_FINISH = ".activity.startsportactivity";
    /**
     * 关闭设置客户端标志
     */
    public static final String INIENT_SET_FINISH = ".activity.LoginActivity";
    /**
     * 关闭意见敢反馈客户端标志
     */
    public static final String INIENT_BACK = ".activity.helpandfeedbackactivity";

    /**
     * 关闭权衡启动页客户端标志
     */
    public static final String LOGIN = ".activity.MainActivity";
    /**
     * Broadcast action that status 3 of initFinishReceiver listens for.
     */
    public static final String FINISH = ".activity.StartActivity";
    public static final int FINISH_RESULTCODE = 1;
    public static final int FINISH_REQUESTCODE = 1;
    /**
     * 关闭注册客户端标志
     */
    public static final String INTENT_METHOD_SECOND_SINGUP = "com.allfinish.method.second.signupactivity";
    public static final String INTENT_METHOD_THIRD_SINGUP = "com.allfinish.method.third.signupactivity";
    public static final String INTENT_METHOD_FOURTH_SINGUP = "com.allfinish.method.fourth.signupactivity";
    public static final String INTENT_METHOD_FIFTH_SINGUP = "com.allfinish.method.fifth.signupactivity";


    /**
     * Overwritten in every onCreate, so it refers to the most recently created BaseActivity
     * subclass.
     */
    public static BaseActivity instant;//静态对象
    /**
     * Replaced on each initFinishReceiver call that matches a status.
     */
    private IntentFilter filter;
    private GlobalLoadingDialog loadingDialog;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instant = this;
        //统计应用启动数据
        PushAgent.getInstance(this).onAppStart();
        // Any exception while reading the stored code, not only a missing one, switches to the
        // default language setup.
        try {
            String language = new UserDB(this, "Profile").find("LanguageCode");
            LanguageUtils.setLanguage(this, language);
        } catch (Exception e) {
            LanguageUtils.setLanguage(this);
        }
    }

    /**
     * 加载弹框
     *
     * @param isV4
     */
    public void loading(boolean isV4) {
        try {
            // Nothing is shown unless isV4 is true and the activity is not finishing. A new dialog
            // is made only when none exists or the old one is hidden, so repeated calls while it
            // shows do not stack dialogs.
            if (isV4 && !this.isFinishing()) {
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    loadingDialog = new GlobalLoadingDialog(this, R.style.MyFullscreenDialog_transparent);
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 结束弹框
     *
     * @param isV4
     */
    public void endLoading(boolean isV4) {
        try {
            // Dismisses only a showing dialog. The object is kept, but the next loading call
            // builds a fresh one because isShowing is then false.
            if (isV4 && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Loading dialog with a message, e.g. upload or download progress.
     */
    public void showLoading(String message) {
        // The dialog is created once and reused. Being non-cancelable, it stays until hideLoading,
        // and each call replaces its message before showing it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Changes the message of the showing dialog; callable from any thread.
     */
    public void setLoadingText(final String message) {
        // Posts the change to the UI thread so worker threads can update the text. It does nothing
        // if showLoading has never run.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setMessage(message);
                }
            }
        });
    }

    public void hideLoading() {
        // Only dismisses; the instance stays for the next showLoading.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 按状态注册对应 action 的关闭页面广播
     * 1：INIENT_SET_FINISH
     * 2：INIENT_FINISH
     * 3：FINISH
     * 4：LOGIN
     *
     * @param status
     */
    public void initFinishReceiver(int status) {
        // Each status registers the same mFinishReceiver with a one-action filter; a status
        // outside 1 to 4 registers nothing.
        switch (status) {

            case 1:
                filter = new IntentFilter();
                filter.addAction(INIENT_SET_FINISH);//每一个广播都对应的有个action
                registerReceiver(mFinishReceiver, filter); //注册一个广播
                break;
            case 2:
                filter = new IntentFilter();
                filter.addAction(INIENT_FINISH);//每一个广播都对应的有个action
                registerReceiver(mFinishReceiver, filter); //注册一个广播
                break;
            case 3:
                filter = new IntentFilter();
                filter.addAction(FINISH);
                registerReceiver(mFinishReceiver, filter); //注册一个广播
                break;
            case 4:
                filter = new IntentFilter();
                filter.addAction(LOGIN);
                registerReceiver(mFinishReceiver, filter); //注册一个广播
                break;
        }

    }

    /**
     * Finishes this activity when it receives INIENT_SET_FINISH, INIENT_FINISH, FINISH or LOGIN.
     */
    public BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the four close actions finishes the activity, but only the actions added to a
            // registered filter are delivered here.
            String action = intent.getAction();
            if (INIENT_SET_FINISH.equals(action)) {//如果接受到的广播是咱们发送的
                finish();//就关闭本页面
            }

            if (INIENT_FINISH.equals(action)) {
                finish();
            }
            if (FINISH.equals(action)) {
                finish();
            }
            if (LOGIN.equals(action)) {
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
