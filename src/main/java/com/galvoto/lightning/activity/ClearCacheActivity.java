/*
 * Shows how much space two cache folders under Again/Social and Again/System on external storage
 * take, and lets the user empty either one after a confirm dialog. setCacheSize measures both
 * folders on screen start and again after each deletion, so the labels match what is left. The two
 * dialogs are built the same way and differ only in title and folder path.
 */
package com.galvoto.lightning.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.utils.DensityUtil;
import com.galvoto.lightning.utils.FileUtil;

import java.io.File;

/**
 * 清除缓存
 */
public class ClearCacheActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ClearCacheActivity";
    private ImageView iv_back;//返回
    private RelativeLayout rl_comment;//社交缓存
    private RelativeLayout rl_windows;//系统缓存
    private TextView tv_comment_size;//社交
    private TextView tv_system_size;//系统

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clearcache);
        initView();
        initListener();
        setCacheSize();
    }
    /**
     * 设置文件缓存大小
     */
    private void setCacheSize() {
        Log.i(TAG, "setCacheSize: ");
        // Sizes come from FileUtil.getFolderSize and are turned into display text by
        // FileUtil.getFormatSize; both folders are re-measured on every call.
        final File fileSocial = new File(getSDPath() + "/Again/Social");//缓存
        long sizeSocial = FileUtil.getFolderSize(fileSocial);
        String sizeSocialStr = FileUtil.getFormatSize(sizeSocial);
        tv_comment_size.setText(sizeSocialStr);

        final File fileSystem = new File(getSDPath() + "/Again/System");//缓存
        long sizeSystem = FileUtil.getFolderSize(fileSystem);
        String sizeSystemStr = FileUtil.getFormatSize(sizeSystem);
        tv_system_size.setText(sizeSystemStr);
    }

    //获取sd卡路径
    public String getSDPath() {
        // Returns the external storage root when it is mounted and null otherwise; every cache
        // path is built by appending to this result.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();   //获取根目录
        }
        if (sdDir != null) {
            return sdDir.toString();
        } else {
            return null;
        }
    }


    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        rl_windows = (RelativeLayout) findViewById(R.id.rl_windows);
        tv_comment_size = (TextView) findViewById(R.id.tv_comment_size);
        tv_system_size = (TextView) findViewById(R.id.tv_system_size);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        rl_windows.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each cache row opens its own confirm dialog; files are deleted only from that dialog's
        // positive button.
        switch (v.getId()) {
            case R.id.rl_comment:
                alert();
                break;
            case R.id.rl_windows:
                alert2();
                break;
            case R.id.iv_back://返回

                finish();
                break;
        }
    }

    /**
     * 清理社交缓存 文件
     */
    private void alert() {
        // A plain TextView serves as the dialog title so its size, black color and 20dp left and
        // top padding can be set; dip2px turns those dp into pixels.
        TextView view = new TextView(getApplicationContext());
        view.setText(getResources().getString(R.string.activity_chear_cache_community_title));
        view.setTextSize(15);
        view.setPadding(DensityUtil.dip2px(getApplicationContext(), 20), DensityUtil.dip2px(getApplicationContext(), 20), 0, 0);
        view.setTextColor(Color.argb(255, 0, 0, 0));
        AlertDialog build = new AlertDialog.Builder(ClearCacheActivity.this).setCustomTitle(view)
                .setPositiveButton(getResources().getString(R.string.setting_sign_out_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletes the Social folder contents through FileUtil, then re-measures so
                        // the shown sizes reflect the result.
                        FileUtil.deleteFolderFile(getSDPath() + "/Again/Social", false);
                        setCacheSize();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.setting_sign_out_cancel), new DialogInterface.OnClickListener() {
                    // Cancel does nothing extra; the dialog dismisses itself on either button.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
        // Buttons are fetched after show(), since they exist only once the dialog has been
        // created; both are recolored with R.color.cursor.
        Button button_positive = build.getButton(AlertDialog.BUTTON_POSITIVE);
        Button button_negative = build.getButton(AlertDialog.BUTTON_NEGATIVE);
        button_positive.setTextColor(getResources().getColor(R.color.cursor));
        button_negative.setTextColor(getResources().getColor(R.color.cursor));
    }

    /**
     * 清理系统缓存 文件
     */
    private void alert2() {
        // Same title setup as alert, with the system cache title text.
        TextView view = new TextView(getApplicationContext());
        view.setText(getResources().getString(R.string.activity_chear_cache_system_title));
        view.setTextSize(15);
        view.setPadding(DensityUtil.dip2px(getApplicationContext(), 20), DensityUtil.dip2px(getApplicationContext(), 20), 0, 0);
        view.setTextColor(Color.argb(255, 0, 0, 0));
        AlertDialog build = new AlertDialog.Builder(ClearCacheActivity.this)
                .setCustomTitle(view)
                .setPositiveButton(getResources().getString(R.string.setting_sign_out_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.i(TAG, "确定");
                        // Clears the System folder instead of Social, then refreshes both labels.
                        FileUtil.deleteFolderFile(getSDPath() + "/Again/System", false);
                        setCacheSize();
                    }
                }).setNegativeButton(getResources().getString(R.string.setting_sign_out_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.i(TAG, "取消");

                    }
                }).show();
        // Recolored after show() for the same reason as in alert.
        Button button_positive = build.getButton(AlertDialog.BUTTON_POSITIVE);
        Button button_negative = build.getButton(AlertDialog.BUTTON_NEGATIVE);
        button_positive.setTextColor(getResources().getColor(R.color.cursor));
        button_negative.setTextColor(getResources().getColor(R.color.cursor));


    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause for analytics session tracking on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
