/*
 * Shows the screen that appears after a post is released, with seven share buttons and a finish
 * button. initView reads the post id, text, image path and levelCode from the launching intent,
 * and reads the language and nickname from the "Profile" UserDB. Each share row sends its
 * ShareType through shareUrl. shareUrl builds a preview link from the server address, the post id
 * and the language, and attaches either the post image decoded at reduced size or the app logo.
 * Finishing, whether from the button or the back key, goes through getFinish, which picks its path
 * from levelCode.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.MyApp;

import java.io.ByteArrayOutputStream;

public class ReleasedFinishActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_finish;
    private Bitmap bitmapPicture;
    private String detail;
    private String filePath;
    private String id;
    /**
     * Chooses the finish path in getFinish: 1 closes the post editor and this screen, and any
     * other value, including the default 0 when the extra is absent, takes the broadcast path.
     */
    private int levelCode;
    /**
     * Sent as the Language query parameter of the shared link, and falls back to "zh" when the
     * profile has no stored value.
     */
    private String LanguageCode;
    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releasedfinish);
        initView();
        initListener();
        // Sets up mFinishReceiver through the base class; onDestroy unregisters it, so the two
        // calls must stay paired.
        initFinishReceiver(3);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the receiver registered in onCreate is released
        // with the activity; Android throws IllegalArgumentException when asked to unregister a
        // receiver that is not registered.
        unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }

    private void initView() {
        detail = getIntent().getStringExtra("detail");
        filePath = getIntent().getStringExtra("filePath");
        id = getIntent().getStringExtra("id");
        levelCode = getIntent().getIntExtra("levelCode", 0);

        UserDB userDB = new UserDB(this, "Profile");
        if (userDB.find("LanguageCode") == null) {
            LanguageCode = "zh";
        } else {
            LanguageCode = userDB.find("LanguageCode").toString();
        }
        nickName = userDB.find("NickName");

        tv_finish = (TextView) findViewById(R.id.tv_finish);
        LinearLayout ll_share_view = (LinearLayout) findViewById(R.id.ll_share_view);
        LinearLayout ll_forward_weixin = (LinearLayout) ll_share_view.findViewById(R.id.ll_forward_weixin);
        LinearLayout ll_forward_weixin_friend = (LinearLayout) ll_share_view.findViewById(R.id.ll_forward_weixin_friend);
        LinearLayout ll_forward_weibo = (LinearLayout) ll_share_view.findViewById(R.id.ll_forward_weibo);
        LinearLayout ll_forward_qqzone = (LinearLayout) ll_share_view.findViewById(R.id.ll_forward_qqzone);
        LinearLayout ll_forward_qq = (LinearLayout) ll_share_view.findViewById(R.id.ll_forward_qq);
        LinearLayout ll_forward_facebook = (LinearLayout) ll_share_view.findViewById(R.id.ll_forward_facebook);
        LinearLayout ll_forward_twitter = (LinearLayout) ll_share_view.findViewById(R.id.ll_forward_twitter);
        // Every share row gets its own MyClickListener, and all of them dispatch on the clicked
        // view's id.
        ll_forward_weixin.setOnClickListener(new MyClickListener());
        ll_forward_weixin_friend.setOnClickListener(new MyClickListener());
        ll_forward_weibo.setOnClickListener(new MyClickListener());
        ll_forward_qqzone.setOnClickListener(new MyClickListener());
        ll_forward_qq.setOnClickListener(new MyClickListener());
        ll_forward_facebook.setOnClickListener(new MyClickListener());
        ll_forward_twitter.setOnClickListener(new MyClickListener());
    }

    /**
     * 运动圈分享
     */
    private void shareUrl(String s, ShareType shareType) {
        // Cleared on each share so a bitmap from an earlier share is never reused.
        bitmapPicture = null;
        if (filePath != null && !filePath.equals("")) {
            // A sample size of 2 halves both dimensions, so a 4000x3000 photo decodes as
            // 2000x1500, a quarter of the pixels.
            bitmapPicture = BitmapFactory.decodeFile(filePath, getBitmapOption(2));
            if (bitmapPicture != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmapPicture.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            }
        }
        // Covers a missing or empty path and a file that fails to decode, so the share always
        // carries an image.
        if (bitmapPicture == null) {
            bitmapPicture = BitmapFactory.decodeResource(this.getResources(),
                    R.mipmap.ic_share_logo);
        }
        // For id 42 and language "zh" the link ends in "/Social/Preview?Id=42&Language=zh"; the
        // title is the nickname followed by the exercise_posts string.
        ThirdApi.getInstant().shareWeb(this, JsonObjectRequestWithSession.serverAddress + "/Social/Preview?Id=" + id + "&Language=" + s,
                nickName + getResources().getString(R.string.exercise_posts), bitmapPicture, detail, shareType);
    }

    /**
     * Requests a garbage collection before the decode, then returns options that carry the
     * requested sample size.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    private void initListener() {
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only tv_finish is registered with this listener, so it is the only id handled here.
        switch (view.getId()) {
            case R.id.tv_finish:
                getFinish();
                break;
        }
    }

    /**
     * Does not call super, so the back key never closes the screen by default; only getFinish
     * decides what closes.
     */
    @Override
    public void onBackPressed() {
        getFinish();
    }


    private void getFinish() {
        // NewDynamicActivity.instant may be null when that screen is already gone, hence the check
        // before finishing it.
        if (levelCode == 1) {
            if (NewDynamicActivity.instant != null) {
                NewDynamicActivity.instant.finish();
            }
            finish();
        } else {
            // Sets the app-wide page indexes to 1 before the broadcast, so whatever reacts to the
            // broadcast already sees the new selection.
            MyApp.instant.setmTwoPageSelection(1);
            MyApp.instant.setmNewDynamicIndex(1);
            MyApp.instant.setmCommunityFragmentIndex(1);
            // An intent that carries only this action string reaches every registered receiver
            // whose filter matches it.
            Intent send = new Intent(".activity.StartActivity");
            getApplicationContext().sendBroadcast(send);
            // The static instances are null when those screens are not alive, so each one is
            // finished only when present.
            if (DetailRecordActivity.instant != null) {
                DetailRecordActivity.instant.finish();
            }
            if (PlayDetailActivity.instant != null) {
                PlayDetailActivity.instant.finish();
            }
        }
    }


    // 设置监听事件
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Maps each share row id to its ShareType; every case passes the LanguageCode that was
            // read once in initView.
            switch (v.getId()) {
                case R.id.ll_forward_weixin:
                    shareUrl(LanguageCode, ShareType.WEIXIN);
                    break;
                case R.id.ll_forward_weixin_friend:
                    shareUrl(LanguageCode, ShareType.WEIXIN_CIRCLE);
                    break;
                case R.id.ll_forward_weibo:
                    shareUrl(LanguageCode, ShareType.WEIBO);
                    break;
                case R.id.ll_forward_qqzone:
                    shareUrl(LanguageCode, ShareType.QQZONE);
                    break;
                case R.id.ll_forward_qq:
                    shareUrl(LanguageCode, ShareType.QQ);
                    break;
                case R.id.ll_forward_facebook:
                    shareUrl(LanguageCode, ShareType.FACEBOOK);
                    break;
                case R.id.ll_forward_twitter:
                    shareUrl(LanguageCode, ShareType.TWITTER);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking needs onPause and onResume paired for each activity.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
