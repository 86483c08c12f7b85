/*
 * Shows the outcome of a partner application or renewal. It reads the "type", "State" and "reason"
 * extras that the form passes on. The state decides which of the wait, success or fail layouts is
 * made visible, and the fail layout shows the reason when there is one. The renew button reopens
 * the form in the same mode, and the receive button opens the partner web login.
 */
package com.galvoto.lightning.mychange.ui.partner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.HttpConfig;

public class PartnerApplyStateActivity extends BaseActivity {
    private PartnerApplyStateActivity activity;
    private LinearLayout   authWaitLayout;
    private LinearLayout   authFailLayout;
    private LinearLayout   authSuccessLayout;
    private TextView receiveButton;
    private TextView renewButton;
    private TextView failReasonText;
    private TextView titleText;
    /**
     * 1 waits for review, 2 is approved and 3 is rejected; a missing extra gives 0, which makes
     * none of the three layouts visible here.
     */
    private int stateCode=0;
    private String reason;
    private int applyType=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        setContentView(R.layout.activity_partner_apply_state);
        bindViews();
        initData();
        bindListeners();
    }

    private void bindViews(){
        // The extras are read here, before the title and the layouts that depend on them are set.
        applyType=getIntent().getIntExtra("type",0);
        stateCode=getIntent().getIntExtra("State",0);
        reason=getIntent().getStringExtra("reason");
        authWaitLayout=findViewById(R.id.authWait);
        authFailLayout=findViewById(R.id.authFail);
        authSuccessLayout=findViewById(R.id.authSuccess);
        receiveButton=findViewById(R.id.receiveBtn);
        renewButton=findViewById(R.id.renewBtn);
        failReasonText=findViewById(R.id.failReason);
        titleText=findViewById(R.id.title);
        titleText.setText(activity.getResources().getString(applyType==0?(R.string.activity_partner_apply_title):(R.string.partner_renew)));
        // 1: waiting for review, 2: approved, 3: rejected
        switch (stateCode){
            case 1:
                authWaitLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                authSuccessLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                authFailLayout.setVisibility(View.VISIBLE);
                // An empty or missing reason hides the reason text instead of leaving it blank.
                if (!TextUtils.isEmpty(reason)){
                    failReasonText.setText(reason);
                }else {
                    failReasonText.setVisibility(View.GONE);
                }
                break;
        }
    }
    private void initData(){}

    private void bindListeners(){
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        renewButton.setOnClickListener(this::onRenewClick);
        receiveButton.setOnClickListener(this::onReceiveClick);
    }
    private void onBackClick(View view){
        finish();
    }
    private void onRenewClick(View view){
        // The same type is passed so the form reopens as an application or a renewal, and finish
        // drops this screen from the back stack.
        startActivity(new Intent(this,PartnerApplyActivity.class).putExtra("type",applyType));
        finish();
    }
    private void onReceiveClick(View view){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Builds the partner login URL from BASE_URL with a redirect back to the partner page. The
        // VIEW action lets the system choose which app opens it.
        intent.setData(Uri.parse(HttpConfig.BASE_URL + "/partner/login?redirect_uri="+HttpConfig.BASE_URL +"/partner/zh-CN"));
        startActivity(intent);
    }
}
