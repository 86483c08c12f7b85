/*
 * Shows a partner's dashboard, filled from one server request made on create and again on each
 * pull-to-refresh. The content layout stays hidden until a response arrives with code 0 and a
 * result. The callback then fills the avatar, balances, invite count, join time, days left and a
 * renewal hint. It also writes a tag of 0, 1 or 2 on the renew button, and onRenewClick reads that
 * tag to choose where to go. The last good result is kept in partnerResult so the invite and renew
 * handlers can read its share code and renewal state.
 */
package com.galvoto.lightning.mychange.ui.partner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ReqPartnerResultBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.mychange.fun.MoneyFormatter;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DensityUtils;

import java.util.Date;

public class PartnerMainActivity extends BaseActivity {
    /**
     * The same object as this, set first in onCreate so the anonymous callbacks and the intents
     * below can use it as their Context.
     */
    private PartnerMainActivity activityContext;
    private LinearLayout contentLayout;
    /**
     * Null until a load succeeds, so every click handler that reads it checks for null first.
     */
    private ReqPartnerResultBean partnerResult;

    private SpringView springView;

    private SimpleDraweeView avatarView;
    private CustomFontTextView currentMoneyView;
    private CustomFontTextView inviteUserView;
    private TextView partnerLeftDayView;
    private TextView bePartnerTimeView;
    private TextView partnerStateHintView;

    private TextView inComeMoneyView;
    private TextView withdrawMoneyView;
    private TextView payMoneyView;

    /**
     * Hidden at start; it shows only when the load callback finds a renewal action and sets its
     * tag.
     */
    private TextView renewButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_partner_main);

        // Views must be bound before the request starts, because its callback writes to them and
        // the listeners use springView.
        bindViews();
        initData();
        bindListeners();
    }



    private void bindViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.photo);
        currentMoneyView = (CustomFontTextView) findViewById(R.id.currentMoney);
        inComeMoneyView = (TextView) findViewById(R.id.inComeMoney);
        withdrawMoneyView = (TextView) findViewById(R.id.withdrawMoney);
        payMoneyView = (TextView) findViewById(R.id.payMoney);
        inviteUserView = (CustomFontTextView) findViewById(R.id.inviteUser);
        partnerLeftDayView = (TextView) findViewById(R.id.partnerLeftDay);
        bePartnerTimeView = (TextView) findViewById(R.id.bePartnerTime);
        partnerStateHintView = (TextView) findViewById(R.id.partnerStateHint);
        partnerStateHintView.setVisibility(View.GONE);
        renewButton = (TextView) findViewById(R.id.renewBtn);
        renewButton.setVisibility(View.GONE);



        springView = (SpringView) findViewById(R.id.springView);
        springView.setHeader(new SpringHeader(activityContext));

        contentLayout = (LinearLayout) findViewById(R.id.content);
        // Stays hidden until a successful response, so a screen of empty placeholders is never
        // shown.
        contentLayout.setVisibility(View.GONE);
    }

    private void initData() {
        loadPartnerMain();
    }

    private void loadPartnerMain() {
        NetRequest.request(true, ApiClient.getInstance().getPartnerMain(), new NetCallback() {
            @Override
            public void onError(Throwable e, int tag) {
                // On failure only the refresh animation stops, and whatever the screen showed
                // before stays in place.
                springView.finishRefreshAndLoad();
            }

            @Override
            public void onComplete(ResultBean results, int code, String msg, int tag) {
                // Ends the pull-to-refresh animation first, whatever the outcome of the check
                // below.
                springView.finishRefreshAndLoad();
                if (code == 0 && results != null) {
                    contentLayout.setVisibility(View.VISIBLE);

                    ReqPartnerResultBean result = (ReqPartnerResultBean) results.getResult();
                    if (result != null) {
                        partnerResult = result;

                        LocalDataStore mLocalData = new LocalDataStore(activityContext, "");
                        // The avatar URL comes from the locally stored photo address, with image
                        // size parameters for a 90dp square converted to pixels.
                        avatarView.setImageURI(mLocalData.getString("PhotoUrl") +
                                HttpConfig.getImageSizeParams(DensityUtils.dp2px(activityContext, 90.0F),
                                        DensityUtils.dp2px(activityContext, 90.0F)));

                        Date expireDate = DateUtils.parseServerDate(result.Expire);

                        // If the expiry date cannot be parsed, the days left, the hint and the
                        // button keep their earlier state.
                        if (expireDate != null) {
                            // The millisecond gap is divided by 86,400,000 and truncated toward
                            // zero, so expiry 36 hours away gives 1. A past expiry goes negative
                            // and is clamped to 0 by the next lines.
                            int leftDay = (int) ((expireDate.getTime() - (new Date()).getTime()) / (1000 * 3600 * 24));
                            if (leftDay < 0) {
                                leftDay = 0;
                            }

                            partnerLeftDayView.setText(leftDay + "");

                            // The hint and any button appear only in the last 60 days; what they
                            // say depends on whether a renewal request exists.
                            if (leftDay <= 60) {
                                partnerStateHintView.setVisibility(View.VISIBLE);

                                if (result.Renew != null) {
                                    // A state outside 1 to 3 matches no case and leaves the hint
                                    // text and button as they were.
                                    switch (result.Renew.State) {
                                        // A pending request shows a waiting hint and no action.
                                        case 1:
                                            // 申请中，无按钮
                                            renewButton.setVisibility(View.GONE);
                                            partnerStateHintView.setText(
                                                    getResources().getString(R.string.activity_partner_main_state_hint_wait));
                                            break;
                                        case 2:
                                            // 申请通过
                                            renewButton.setVisibility(View.VISIBLE);
                                            // An approved request gets tag 1, which opens the web
                                            // partner page.
                                            renewButton.setText(
                                                    getResources().getString(R.string.to_get));
                                            renewButton.setTag(1);

                                            partnerStateHintView.setText(
                                                    getResources().getString(R.string.activity_partner_main_state_hint_ok));
                                            break;
                                        // After a rejection, the view button (tag 2) appears only
                                        // while more than 7 days remain. At 7 days or fewer, only
                                        // the rejection hint is shown.
                                        case 3:
                                            // 申请驳回
                                            if (leftDay > 7) {
                                                renewButton.setVisibility(View.VISIBLE);
                                                renewButton.setText(
                                                        getResources().getString(R.string.activity_auth_to_view));
                                                renewButton.setTag(2);

                                                partnerStateHintView.setText(
                                                        getResources().getString(R.string.activity_partner_main_state_hint_renew_reject));
                                            } else {
                                                renewButton.setVisibility(View.GONE);

                                                partnerStateHintView.setText(
                                                        getResources().getString(R.string.activity_partner_main_state_hint_renew_reject));
                                            }
                                            break;
                                    }
                                } else {
                                    // With no renewal request yet, 8 or more days left allows
                                    // applying (tag 0). At 7 days or fewer, the timeout hint shows
                                    // and there is no button. Both hints are formatted with 7.
                                    if (leftDay > 7) {
                                        partnerStateHintView.setText(
                                                getResources().getString(R.string.activity_partner_main_state_hint_renew_apply, 7));
                                        renewButton.setVisibility(View.VISIBLE);
                                        renewButton.setTag(0);
                                        renewButton.setText(
                                                getResources().getString(R.string.renew));
                                    } else {
                                        partnerStateHintView.setText(
                                                getResources().getString(R.string.activity_partner_main_state_hint_renew_timeout, 7));
                                        renewButton.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // Beyond 60 days both are hidden again, which also clears a hint
                                // shown by an earlier refresh.
                                partnerStateHintView.setVisibility(View.GONE);
                                renewButton.setVisibility(View.GONE);
                            }
                        }

                        Date bePartnerDate = DateUtils.parseServerDate(result.Created);
                        if (bePartnerDate != null) {
                            bePartnerTimeView.setText(DateUtils.format(bePartnerDate,"yyyy/MM/dd HH:mm"));
                        }

                        // Coin and withdrawal amounts go through MoneyFormatter; the pay total and
                        // the invite count are shown as plain numbers.
                        currentMoneyView.setText(MoneyFormatter.formatCoin(result.CurEnergyCoin));
                        inComeMoneyView.setText(MoneyFormatter.formatCoin(result.TotalEnergyCoin));
                        withdrawMoneyView.setText(MoneyFormatter.formatMoney(result.TotalWithdraw));
                        payMoneyView.setText(result.TotalPay + "");
                        inviteUserView.setText(result.TotalInvited + "");
                    }
                }
            }
        }, 0);
    }

    private void bindListeners() {
        // Pull-to-refresh repeats the full dashboard request; more pages come only from refresh
        // here.
        springView.setListener(new SpringView.SpringListener() {
            @Override
            public void onRefresh() {
                loadPartnerMain();
            }

            @Override
            public void onLoadMore() {

            }
        });

        renewButton.setOnClickListener(this::onRenewClick);

        findViewById(R.id.withdraw).setOnClickListener(this::onWithdrawClick);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        findViewById(R.id.inviteRecord).setOnClickListener(this::onInviteRecordClick);
        findViewById(R.id.incomeRecord).setOnClickListener(this::onIncomeRecordClick);
        findViewById(R.id.withdrawRecord).setOnClickListener(this::onWithdrawRecordClick);
        findViewById(R.id.dataAnalysis).setOnClickListener(this::onDataAnalysisClick);

        findViewById(R.id.invitePartner).setOnClickListener(this::onInvitePartnerClick);
        findViewById(R.id.inviteCoach).setOnClickListener(this::onInviteCoachClick);
        findViewById(R.id.inviteTalent).setOnClickListener(this::onInviteTalentClick);
        findViewById(R.id.inviteBigCafe).setOnClickListener(this::onInviteBigCafeClick);
    }

    /**
     * Sends an empty invite type, unlike the other three invite entries.
     */
    private void onInviteBigCafeClick(View v) {
        startInviteActivity("");
    }

    private void onInviteTalentClick(View v) {
        startInviteActivity("talent");
    }

    private void onInviteCoachClick(View v) {
        startInviteActivity("coach");
    }

    private void onInvitePartnerClick(View v) {
        startInviteActivity("partner");
    }

    private void onDataAnalysisClick(View v) {
        startActivity(new Intent(activityContext, PartnerDataAnalysisActivity.class));
    }

    private void onWithdrawRecordClick(View v) {
        startActivity(new Intent(activityContext, PartnerWithdrawRecordActivity.class));
    }

    private void onIncomeRecordClick(View v) {
        startActivity(new Intent(activityContext, PartnerInComeRecordActivity.class));
    }

    private void onInviteRecordClick(View v) {
        startActivity(new Intent(activityContext, PartnerInviteRecordActivity.class));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onWithdrawClick(View v) {
        // Withdrawal is handed to the web: an ACTION_VIEW intent opens the site's login page,
        // whose redirect_uri points at the partner withdraw page.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri contentUrl = Uri.parse(HttpConfig.BASE_URL +
                "/login/zh-CN?redirect_uri=" + HttpConfig.BASE_URL + "/partnerWithdraw/zh-CN");
        intent.setData(contentUrl);
        startActivity(intent);
    }

    private void onRenewClick(View v) {
        // The tag is null until a load sets one; until then a tap does nothing.
        if (renewButton.getTag() != null) {
            switch ((int) renewButton.getTag()) {
                case 0:
                    // Tag 0 opens the application form in renewal mode (type 1) and closes this
                    // screen.
                    startActivity(new Intent(activityContext, PartnerApplyActivity.class).putExtra("type", 1));
                    finish();
                    break;
                case 1:
                    // Tag 1 opens the partner login page in a browser, redirecting to the partner
                    // page afterwards.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri contentUrl = Uri.parse(HttpConfig.BASE_URL +
                            "/partner/login?redirect_uri=" + HttpConfig.BASE_URL + "/partner/zh-CN");
                    intent.setData(contentUrl);
                    startActivity(intent);
                    break;
                case 2:
                    // Tag 2 passes the renewal state and the rejection reason to the state screen.
                    // The reason is null when no failure detail exists. This screen closes only if
                    // that one is started.
                    if (partnerResult != null && partnerResult.Renew != null) {
                        startActivity(new Intent(activityContext, PartnerApplyStateActivity.class)
                                .putExtra("type", 1)
                                .putExtra("State", partnerResult.Renew.State)
                                .putExtra("reason", partnerResult.Renew.PartnerFail != null ?
                                        partnerResult.Renew.PartnerFail.Reason : null)
                        );
                        finish();
                    }
                    break;
            }
        }
    }

    private void startInviteActivity(String inviteType) {
        // Taps before the first successful load are ignored, since no share code is known yet.
        if (partnerResult != null) {
            startActivity(new Intent(activityContext, PartnerInviteActivity.class)
                    .putExtra("inviteType", inviteType)
                    .putExtra("shareCode", partnerResult.ShareCode));
        }
    }


}
