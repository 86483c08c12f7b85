/*
 * Shows the about screen and fills in the installed version from the package manager. Every tap
 * goes through one onClick switch, which can close the page, open the official website or dial the
 * service number after a call-permission prompt. It can also compose an email, copy a social
 * account handle to the clipboard, or open the agreement and regulation pages. The website
 * language comes from the code saved in the profile. Analytics session tracking is paired with
 * onResume and onPause.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.utils.PermissionUtils;

/**
 * 关于我们的页面
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AboutUsActivity";
    private ImageView iv_back;
    private RelativeLayout rl_website, rl_email, rl_weixin, rl_twitter, rl_facebook, rl_weibo;
    private TextView tv_website, tv_phonenumber, tv_twitter, tv_weixin,
            tv_weibo, tv_facebook, tv_version,tv_user_agreement,tv_community_management_regulations;
    /**
     * Clipboard manager, fetched again on each copy tap rather than once at creation.
     */
    private ClipboardManager cm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        initView();
    }

    /**
     * Returns this package's versionName, or null if the package lookup throws; initView shows the
     * result in tv_version.
     */
    public String getVersion(){
        String version = null;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 初始化View
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_website = (RelativeLayout) findViewById(R.id.rl_website);
        tv_website = (TextView) findViewById(R.id.tv_website);
        tv_twitter = (TextView) findViewById(R.id.tv_twitter);
        tv_facebook = (TextView) findViewById(R.id.tv_facebook);
        tv_weibo = (TextView) findViewById(R.id.tv_weibo);
        rl_email = (RelativeLayout) findViewById(R.id.rl_email);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_twitter = (RelativeLayout) findViewById(R.id.rl_twitter);
        rl_facebook = (RelativeLayout) findViewById(R.id.rl_facebook);
        rl_weibo = (RelativeLayout) findViewById(R.id.rl_weibo);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_user_agreement = (TextView)findViewById(R.id.tv_user_agreement);
        tv_community_management_regulations = (TextView)findViewById(R.id.tv_community_management_regulations);

        tv_version.setText(getVersion());

        // Every clickable view shares this activity as its listener, so each id needs a matching
        // case in onClick; an id without one falls to default and does nothing.
        iv_back.setOnClickListener(this);
        rl_website.setOnClickListener(this);
        tv_phonenumber.setOnClickListener(this);
        rl_email.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_twitter.setOnClickListener(this);
        rl_weibo.setOnClickListener(this);
        rl_facebook.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_community_management_regulations.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_website:
                intoWebsite();
                break;
            case R.id.tv_phonenumber:
                // The title is a hand-built TextView so its size, padding and black color can be
                // set directly; setCustomTitle puts it in place of the standard title.
                TextView title = new TextView(getApplicationContext());
                title.setText(getResources().getString(R.string.service_time));// 标题
                title.setTextSize(15);//标题字体大小
                title.setPadding(60, 60, 60, 20);//标题与周边外框的间距
                title.setTextColor(Color.argb(0xFF, 0x00, 0x00, 0x00));
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setCustomTitle(title);
                AlertDialog dialog = builder.setPositiveButton(getResources().getString(R.string.service_call), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Dialing needs CALL_PHONE at runtime, so the call intent is built
                                // only inside the successful callback of the permission request.
                                PermissionUtils.getInstant().requestPermission(AboutUsActivity.this, new PermissionUtils.OnPermissionListener() {
                                    @Override
                                    @SuppressLint("MissingPermission")
                                    public void successful() {
                                        // The number dialed is whatever tv_phonenumber currently
                                        // shows, prefixed with tel:.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_phonenumber.getText().toString()));
                                        startActivity(intent);
                                    }
                                }, Manifest.permission.CALL_PHONE);
                            }
                        }).setNegativeButton(getResources().getString(R.string.setting_sign_out_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();
                // color must run after show(), because AlertDialog creates its buttons only when
                // shown and getButton returns null before that.
                color(dialog);
                break;
            // The application context passed below is not an Activity, so sendEmail takes its
            // launching branch.
            case R.id.rl_email:
                // 跳转到邮箱
                sendEmail(getApplicationContext());
                break;
            case R.id.rl_weixin:
                // Each copy case stores the displayed text of its row, so the copied value is
                // whatever the layout shows at that moment.
                cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //获取剪贴板管理器,讲内容放入剪贴板管理器
                cm.setText(tv_weixin.getText());
                Toast.makeText(this, getResources().getString(R.string.copy), Toast.LENGTH_LONG).show();
                break;
            case R.id.rl_twitter:
                cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //获取剪贴板管理器,讲内容放入剪贴板管理器
                cm.setText(tv_twitter.getText());
                Toast.makeText(this, getResources().getString(R.string.copy), Toast.LENGTH_LONG).show();
                break;
            case R.id.rl_weibo:
                cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //获取剪贴板管理器,讲内容放入剪贴板管理器
                cm.setText(tv_weibo.getText());
                Toast.makeText(this, getResources().getString(R.string.copy), Toast.LENGTH_LONG).show();
                break;
            case R.id.rl_facebook:
                cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //获取剪贴板管理器,讲内容放入剪贴板管理器
                cm.setText(tv_facebook.getText());
                Toast.makeText(this, getResources().getString(R.string.copy), Toast.LENGTH_LONG).show();
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(AboutUsActivity.this,UserAgreementActivity.class));
                break;
            case R.id.tv_community_management_regulations:
                startActivity(new Intent(AboutUsActivity.this,CommunityManagementRegulationsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到官网
     */
    private void intoWebsite() {
        String lang = "www.company.example/";
        // The language code is read from the Profile store.
        UserDB userDB = new UserDB(this,"Profile");
        if (userDB.find("LanguageCode").contains("zh")) {
            lang += "zh-CN";
        } else {
            lang += "en";
        }

        // If no activity accepts the plain view intent, startActivity throws, and the catch
        // retries with an explicit text/html type and the browsable category; a failure in that
        // retry is not caught.
        try {
            Uri uri = Uri.parse("https://" + lang);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://" + lang);
            intent.setDataAndType(content_url, "text/html");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        }
    }

    /***
     * 跳转到邮箱
     *
     **/
    public void sendEmail(Context context) {
        // SENDTO with a mailto URI limits the choice to mail apps and fills in the business
        // address as the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + "Business@company.example"));
        try {
            // Only a non-Activity context reaches startActivity here; when an Activity is passed,
            // nothing is launched. An ActivityNotFoundException, raised when no mail app is
            // installed, shows a toast instead.
            if (!(context instanceof Activity)) {
                startActivity(intent);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return;
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装邮箱应用！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Gives both dialog buttons the cursor color; it expects a dialog that is already shown, so
     * that getButton returns real buttons.
     */
    private void color(AlertDialog dialog){
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.cursor));
        negativeButton.setTextColor(getResources().getColor(R.color.cursor));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page session is resumed here and paused in onPause, alongside the activity
        // lifecycle, so the two calls must stay paired.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
