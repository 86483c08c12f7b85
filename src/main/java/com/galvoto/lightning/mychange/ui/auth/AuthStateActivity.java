/*
 * Shows the review status of an identity or qualification application. It reads an integer
 * "authState" (0 when the extra is absent) and an "authType" string from the launching intent,
 * then hands both, with the container layout, to AuthStateView.show to draw the status. The same
 * authType picks the title text. The back button only finishes the activity.
 */
package com.galvoto.lightning.mychange.ui.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.mychange.widget.AuthStateView;

/**
 * 身份验证---资质审核状态
 */
public class AuthStateActivity extends BaseActivity {

    private LinearLayout backView;
    private TextView titleView;
    private LinearLayout containerView;
    private String authType;
    private AuthStateView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_name_state);
        initViews();
        setListeners();
    }

    private void initViews() {
        int authState  = getIntent().getIntExtra("authState",0);
        authType = getIntent().getStringExtra("authType");
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        // setTitle reads the authType field, so authType must be assigned first or the title is
        // always empty.
        titleView.setText(setTitle());
        containerView = findViewById(R.id.container);
        stateView = new AuthStateView();
        stateView.show(authState,authType,containerView);
    }

    private void setListeners(){
        backView.setOnClickListener(this::onBackClick);
    }

    /**
     * Maps the four known type keys to their title strings; a null, empty or unrecognised authType
     * gives an empty title rather than failing.
     */
    private String setTitle(){
        if (TextUtils.isEmpty(authType)){
            return "";
        }
        switch (authType){
            case "nameAuth" :
                return getResources().getString(R.string.activity_apply_auth);
            case "talentAuth" :
                return getResources().getString(R.string.activity_auth_name_tip1);
            case "coachAuth" :
                return getResources().getString(R.string.activity_auth_name_tip2);
            case "bigCafeAuth" :
                return getResources().getString(R.string.activity_auth_name_tip3);
            default:
                return "";
        }
    }

    private void onBackClick(View v){
        finish();
    }
}
