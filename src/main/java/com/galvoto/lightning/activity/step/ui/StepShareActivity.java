/*
 * Renders a shareable card of one day's step count and calories next to the user's profile, and
 * shares a screenshot of it to a chosen social platform. onCreate first takes the day's data from
 * the launching intent or, failing that, from the local step database for today, then fills the
 * card from the profile store. Each share button asks for storage permissions. Once they are
 * granted, it captures the card view, stamps a download QR code near its lower-right corner and
 * hands the bitmap to the third-party share API.
 */
package com.galvoto.lightning.activity.step.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.step.presenter.DateItem;
import com.galvoto.lightning.activity.step.presenter.DbPresenter;
import com.galvoto.lightning.activity.step.presenter.IDbPresenter;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.UIUtil;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * 计步分享详情
 */
public class StepShareActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;

    /**
     * Share buttons; onClick maps each one to a single ShareType.
     */
    private ImageView weChat, weChatCircle, weBo, qz, qq, facebook, twitter;

    private RelativeLayout shareView;
    private SimpleDraweeView photo;
    private TextView name, ID, date, level;
    private ImageView gender;
    private CustomFontTextView step, calorie;
    private IDbPresenter iDbPresenter;
    /**
     * The day being shown; it stays null after initIntent if neither the intent nor the database
     * lookup supplies one.
     */
    private DateItem saveDateItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_share);
        // initIntent runs first so that initView sees the resolved day and the presenter it uses
        // for date formatting.
        initIntent();
        initTitle();
        findId();
        initView();
        initListener();
    }

    private void initIntent() {
        saveDateItem = (DateItem) getIntent().getSerializableExtra("dateItem");
        iDbPresenter = new DbPresenter(this);
        // The database is opened only on this path, and today's record is looked up by its
        // formatted date key.
        if (saveDateItem == null) {
            iDbPresenter.OpenDb();
            saveDateItem = iDbPresenter.getDateItem(iDbPresenter.dateFormatYyMmDd(new Date()));
        }

    }

    private void initTitle() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        weChat = (ImageView) findViewById(R.id.weChat);
        weChatCircle = (ImageView) findViewById(R.id.weChatCircle);
        weBo = (ImageView) findViewById(R.id.weBo);
        qz = (ImageView) findViewById(R.id.qz);
        qq = (ImageView) findViewById(R.id.qq);
        facebook = (ImageView) findViewById(R.id.facebook);
        twitter = (ImageView) findViewById(R.id.twitter);


        ll_back.setOnClickListener(this);
        weChat.setOnClickListener(this);
        weChatCircle.setOnClickListener(this);
        weBo.setOnClickListener(this);
        qz.setOnClickListener(this);
        qq.setOnClickListener(this);
        facebook.setOnClickListener(this);
        twitter.setOnClickListener(this);
    }

    private void findId() {
        shareView = (RelativeLayout) findViewById(R.id.shareView);
        photo = (SimpleDraweeView) findViewById(R.id.photo);
        name = (TextView) findViewById(R.id.name);
        ID = (TextView) findViewById(R.id.ID);
        date = (TextView) findViewById(R.id.date);
        level = (TextView) findViewById(R.id.level);
        gender = (ImageView) findViewById(R.id.gender);
        step = (CustomFontTextView) findViewById(R.id.step);
        calorie = (CustomFontTextView) findViewById(R.id.calorie);
    }

    private void initView() {
        UserDB userDB = new UserDB(StepShareActivity.this, "Profile");
        String photoUrl = userDB.find("PhotoUrl");
        // Level and DisplayId must hold integer text, because parseInt throws
        // NumberFormatException otherwise.
        int level = Integer.parseInt(userDB.find("Level"));
        String nickname = userDB.find("NickName");
        // Pads the display id to six digits: 42 becomes 000042, and longer ids print in full.
        String displayID = new DecimalFormat("000000").format(Integer.parseInt
                (userDB.find("DisplayId")));
        String sexType = userDB.find("SexType");
        // With no day data, the card shows zero steps and zero calories under today's date.
        if (saveDateItem == null) {
            step.setText("0");
            calorie.setText("0");
            name.setText(nickname);
            this.level.setText("Lv." + level);
            String dateFormat = iDbPresenter.dateFormatYyMmDd(new Date());
            date.setText(dateFormat);
        } else {
            step.setText(saveDateItem.step + "");
            calorie.setText(saveDateItem.calorie + "");
            name.setText(nickname);
            this.level.setText("Lv." + level);
            if (saveDateItem.date != null) {
                // Stored dates are shown with each hyphen replaced by a slash.
                date.setText(saveDateItem.date.replace("-", "/"));
            } else {
                String dateFormat = iDbPresenter.dateFormatYyMmDd(new Date());
                date.setText(dateFormat);
            }
        }
        ID.setText("AgainID:" + displayID);
        photo.setImageURI(photoUrl);
        // SexType must not be null here, since a switch on a null String throws
        // NullPointerException; values other than 0, 1 and 2 keep the layout's image.
        switch (sexType) {
            case "0":
                gender.setImageResource(R.mipmap.ic_man_sports_ranking);
                break;
            case "1":
                gender.setImageResource(R.mipmap.ic_woman_sports_ranking);
                break;
            case "2":
                gender.setImageResource(R.mipmap.no_gender);
                break;
        }
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.weChat:
                share(ShareType.WEIXIN);
                break;
            case R.id.weChatCircle:
                share(ShareType.WEIXIN_CIRCLE);
                break;
            case R.id.weBo:
                share(ShareType.WEIBO);
                break;
            case R.id.qz:
                share(ShareType.QQZONE);
                break;
            case R.id.qq:
                share(ShareType.QQ);
                break;
            case R.id.facebook:
                share(ShareType.FACEBOOK);
                break;
            case R.id.twitter:
                share(ShareType.TWITTER);
                break;
        }
    }

    //分享截图
    private void share(final ShareType shareType) {
        // Both storage permissions are requested together, and the capture runs only in the
        // granted callback.
        PermissionUtils.getInstant().requestPermission(StepShareActivity.this, new PermissionUtils
                .OnPermissionListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void successful() {
                Bitmap bitmap = loadBitmapFromView(shareView);
                ThirdApi.getInstant().shareImage(StepShareActivity.this, bitmap, shareType, 1);
            }
        }, android.Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE");
    }


    /**
     * 截取View并在右下角加上二维码
     */
    private Bitmap loadBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        // The drawing cache is copied with createBitmap before the cache is disabled, because
        // disabling it can release the cached bitmap.
        Bitmap bitmap1 = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        Bitmap bitmapQr = BitmapFactory.decodeResource(getResources(), R.mipmap.img_download_qr_code);
        bitmapQr = getSmallBitMap(bitmapQr);
        int w1 = bitmap1.getWidth();
        int h1 = bitmap1.getHeight();
        int w2 = bitmapQr.getWidth();
        int h2 = bitmapQr.getHeight();
        // Compositing happens on a new ARGB_8888 bitmap of the capture's size, so the copied
        // capture itself is not drawn on.
        Bitmap mBitmap = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        // The QR code sits 40 px from the right edge and 20 px from the bottom: on a 1080 by 1920
        // capture with a 180 px code, it is drawn at 860, 1720.
        canvas.drawBitmap(bitmapQr, w1 - w2 - 40, h1 - h2 - 20, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存all
        canvas.restore();
        return mBitmap;
    }

    private Bitmap getSmallBitMap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int Width = UIUtil.dip2px(this, 60);
        int Height = UIUtil.dip2px(this, 60);
        Matrix m = new Matrix();
        // Each axis is scaled on its own, so any source is stretched to exactly 60 dp square: a
        // 300 px source with a 120 px target scales by 0.4 on both axes.
        m.postScale(((float) Width / w), ((float) Height / h));
        // 产生缩放到60dp见方的Bitmap对象
        Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        return b;
    }


}
