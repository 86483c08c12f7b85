/*
 * Shows a QR invite card for one invite type, taken from the "inviteType" extra, and lets the user
 * share it. The "shareCode" extra is JSON parsed by Gson into ResShareCode, and the field matching
 * the type supplies the share link and the QR image address. The card layout for that type is made
 * visible and filled with the stored photo and nickname. Its share button opens ShareDialog with a
 * bitmap snapshot of the visible card, which is cached after the first share and recycled in
 * onDestroy.
 */
package com.galvoto.lightning.mychange.ui.partner;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ResShareCode;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.mychange.dialog.ShareDialog;
import com.galvoto.lightning.utils.ImageLoader2;

/**
 * 伙伴生成邀请二维码页面
 */
public class PartnerInviteActivity extends BaseActivity {

    private PartnerInviteActivity thisActivity;

    private TextView titleText;
    private TextView inviteText;
    private TextView okButton;

    private RelativeLayout currentInviteLayout;

    /**
     * Local store read for the "PhotoUrl" and "nickName" shown on the card.
     */
    private LocalDataStore userInfo;

    /**
     * One of "coach", "bigCafe", "talent" or "partner", which picks the title, text, layout and
     * ResShareCode field.
     */
    private String inviteType;
    private ResShareCode shareCode;

    private SimpleDraweeView photo;
    private TextView nickNameText;
    private SimpleDraweeView shareCodeImage;

    /**
     * Snapshot of the visible card, built once by createShareBitmap and reused by every later
     * share.
     */
    private Bitmap cachedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        setContentView(R.layout.activity_partner_invite);
        initViews();
        initData();
        initListeners();
    }

    private void initViews(){
        // Read here so it is set before initData calls bindInviteInfo.
        inviteType = getIntent().getStringExtra("inviteType");
        titleText = this.findViewById(R.id.title);
        inviteText = this.findViewById(R.id.inviteText);
        okButton = this.findViewById(R.id.ok);
    }

    private void initData(){
        userInfo = new LocalDataStore(thisActivity,"");
        String jsonString = getIntent().getStringExtra("shareCode");
        // With no JSON nothing is bound, so the card stays hidden and the share button gets no
        // listener.
        if(TextUtils.isEmpty(jsonString)){
            return;
        }
        shareCode = new Gson().fromJson(jsonString,ResShareCode.class);
        if(shareCode == null){
            //防止崩溃
            return;
        }
        bindInviteInfo();
    }

    private void onBackClick(View v){
        finish();
    }

    private void initListeners(){
        this.findViewById(R.id.back).setOnClickListener(this::onBackClick);
    }

    private void bindInviteInfo(){
        //分享链接
        String shareUrl = "";
        //二维码图片地址
        String shareCodeUrl = "";
        // Each case shows only its own card layout and takes the url and code from the matching
        // ResShareCode field.
        switch (inviteType){
            case "coach":
                //邀请私教
                titleText.setText(getResources().getString(R.string.activity_partner_invite_coach));
                inviteText.setText(getResources().getString(R.string.activity_partner_invite_coach_success_text));
                currentInviteLayout = this.findViewById(R.id.inviteCoach);
                currentInviteLayout.setVisibility(View.VISIBLE);
                shareUrl = shareCode.personal_trainer.url;
                shareCodeUrl = shareCode.personal_trainer.code;
                break;
            case "bigCafe":
                //邀请大咖
                titleText.setText(getResources().getString(R.string.activity_partner_invite_cafe));
                inviteText.setText(getResources().getString(R.string.activity_partner_invite_big_cafe_success_text));
                currentInviteLayout = this.findViewById(R.id.inviteBigCafe);
                currentInviteLayout.setVisibility(View.VISIBLE);
                shareUrl = shareCode.super_star.url;
                shareCodeUrl = shareCode.super_star.code;
                break;
            case "talent":
                //邀请达人
                titleText.setText(getResources().getString(R.string.activity_partner_invite_talent));
                inviteText.setText(getResources().getString(R.string.activity_partner_invite_talent_success_text));
                currentInviteLayout = this.findViewById(R.id.inviteTalent);
                currentInviteLayout.setVisibility(View.VISIBLE);
                shareUrl = shareCode.talent.url;
                shareCodeUrl = shareCode.talent.code;
                break;
            case "partner":
                //邀请伙伴
                titleText.setText(getResources().getString(R.string.activity_partner_invite_partner));
                inviteText.setText(getResources().getString(R.string.activity_partner_invite_partner_success_text));
                // The partner invite sets the text but then hides it, unlike the other three
                // types.
                inviteText.setVisibility(View.GONE);
                currentInviteLayout = this.findViewById(R.id.invitePartner);
                currentInviteLayout.setVisibility(View.VISIBLE);
                shareUrl = shareCode.partner.url;
                shareCodeUrl = shareCode.partner.code;
                break;
        }

        // These lookups search inside the chosen card, so every card layout must contain photo,
        // nickName and shareCode views.
        photo = currentInviteLayout.findViewById(R.id.photo);
        nickNameText = currentInviteLayout.findViewById(R.id.nickName);
        shareCodeImage = currentInviteLayout.findViewById(R.id.shareCode);

        ImageLoader2.loadImage(photo,userInfo.getString("PhotoUrl"));
        ImageLoader2.loadImage(shareCodeImage,shareCodeUrl);
        nickNameText.setText(userInfo.getString("nickName"));
        // Copied into a variable the lambda can capture, because shareUrl is reassigned in the
        // switch.
        String finalShareUrl = shareUrl;
        okButton.setOnClickListener(v -> onShareClick(finalShareUrl,v));
    }

    /**
     * The bitmap is requested at click time, after the card has been laid out and its images have
     * had time to load.
     */
    private void onShareClick(String url,View v){
        new ShareDialog.Builder()
                .setBitmap(createShareBitmap())
                .setShareType(inviteType)
                .setUrl(url)
                .setContext(thisActivity).show();
    }

    public Bitmap createShareBitmap(){
        // The first call snapshots the card and later calls return the same bitmap, so changes to
        // the card after the first share are not captured. Without a card the result stays null.
        if(cachedBitmap == null){
            if(currentInviteLayout != null){
                currentInviteLayout.setDrawingCacheEnabled(true);
                currentInviteLayout.buildDrawingCache();
                // The bitmap is created while the drawing cache is enabled, and the cache is
                // turned off right after.
                cachedBitmap = Bitmap.createBitmap(currentInviteLayout.getDrawingCache());
                currentInviteLayout.setDrawingCacheEnabled(false);
            }
        }
        return cachedBitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(cachedBitmap != null){
            // Frees the snapshot's pixel memory and nulls the field, so no later call returns a
            // recycled bitmap.
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }
}
