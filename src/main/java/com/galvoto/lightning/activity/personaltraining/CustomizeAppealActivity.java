/*
 * Shows a single customization request, passed in as a serialized ResCustomize. It shows the
 * sender's photo, badges, nickname, date, type, request body and description, and lets the user
 * switch the body and the description between original and translated text on their own.
 * readIntent must run before bindData, because bindData dereferences customize and reads state.
 * For each text, one boolean flag records which version is shown and the translated string is
 * cached on the customize object. The first switch to translated calls TranslateHelper, later
 * switches reuse the cache, and refreshTranslation redraws both texts from the flags.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.mychange.fun.TranslateHelper;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.widget.CertificationMarkView;

public class CustomizeAppealActivity extends BaseActivity {
    private ImageView back;

    private TextView stateView;
    private SimpleDraweeView headIcon;
    private CertificationMarkView authenMarkView;
    private TextView nicknameView;
    private TextView dateView;
    private TextView typeView;
    private TextView appealView;
    private TextView describeView;
    private TextView translateAppeal;
    private TextView translateDescribe;

    private ResCustomize customize;
    /**
     * The header mode comes from the "state" extra and defaults to 1000 when the extra is missing.
     */
    private int state;
    /**
     * True while appealView shows translateBody instead of Body.
     */
    private boolean bodyTranslated;
    /**
     * True while describeView shows translateDescription instead of Description.
     */
    private boolean describeTranslated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_appeal);

        readIntent();
        initViews();
        bindData();
        bindListeners();
    }

    private void readIntent() {
        customize = (ResCustomize) getIntent().getSerializableExtra("ResCustomize");
        state = getIntent().getIntExtra("state", 1000);
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.iv_back);
        stateView = (TextView) findViewById(R.id.tv_state);
        headIcon = (SimpleDraweeView) findViewById(R.id.sdv_headIcon);
        authenMarkView = (CertificationMarkView) findViewById(R.id.cmv_mark);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        dateView = (TextView) findViewById(R.id.tv_date);
        typeView = (TextView) findViewById(R.id.tv_type);
        appealView = (TextView) findViewById(R.id.tv_appeal);
        describeView = (TextView) findViewById(R.id.tv_describe);
        translateAppeal = (TextView) findViewById(R.id.translate_appeal);
        translateDescribe = (TextView) findViewById(R.id.translate_describe);
    }

    private void bindData() {

        // The dp_38 dimension in pixels is used as both the width and the height in the resize
        // parameters for the photo.
        int picSize = getResources().getDimensionPixelOffset(R.dimen.dp_38);

        // A state of 1000 selects the student-record string and 1001 the coach-record string. Any
        // other value leaves stateView with its layout text.
        if (state == 1000)
            stateView.setText(getResources().getString(R.string.activity_coach_apply_record_student));
        else if (state == 1001)
            stateView.setText(getResources().getString(R.string.activity_student_apply_record_coach));

        // The resize parameters are appended directly to PhotoUrl.
        ImageLoader2.load(headIcon, customize.PhotoUrl + HttpConfig.getResizeParams(picSize, picSize));
        authenMarkView.setBadge(customize.IsCertified, customize.IsTalent, customize.IsPersonalTrainer, customize.IsSuperStar);
        nicknameView.setText(customize.NickName);
        dateView.setText(TimeFormatter.format(this, customize.Updated));
        // A Type of 0 shows the training label, and every other value shows the plan label.
        if (customize.Type == 0) {
            typeView.setText(getResources().getString(R.string.tv_train));
        } else {
            typeView.setText(getResources().getString(R.string.tv_plan));
        }
        // Both texts start in their original form, which matches both flags starting false.
        appealView.setText(customize.Body);
        describeView.setText(customize.Description);
    }


    private void onBackClick(View view) {
        finish();
    }

    private void bindListeners() {
        back.setOnClickListener(this::onBackClick);
        translateAppeal.setOnClickListener(this::onTranslateBodyClick);
        translateDescribe.setOnClickListener(this::onTranslateDescClick);
    }


    private void onTranslateBodyClick(View view) {
        // There are three cases. If the body is shown translated, it switches back to the
        // original. If no translation is cached, it requests one. If a translation is cached, it
        // shows it without a new request.
        if (bodyTranslated) {
            bodyTranslated = false;
            refreshTranslation();
        } else if (TextUtils.isEmpty(customize.translateBody)) {
            // bodyTranslated stays false until applyBodyTranslation runs with the result.
            TranslateHelper.translate(this, customize.Body, this::applyBodyTranslation);
        } else {
            bodyTranslated = true;
            refreshTranslation();
        }
    }

    private void applyBodyTranslation(String translated) {
        bodyTranslated = true;
        // Caching the translation on customize lets later toggles skip TranslateHelper.
        customize.translateBody = translated;
        refreshTranslation();
    }

    private void onTranslateDescClick(View view) {
        // Uses the same three cases as the body, driven by describeTranslated and
        // translateDescription.
        if (describeTranslated) {
            describeTranslated = false;
            refreshTranslation();
        } else if (TextUtils.isEmpty(customize.translateDescription)) {
            TranslateHelper.translate(this, customize.Description, this::applyDescTranslation);
        } else {
            describeTranslated = true;
            refreshTranslation();
        }
    }

    private void applyDescTranslation(String translated) {
        describeTranslated = true;
        customize.translateDescription = translated;
        refreshTranslation();
    }

    /**
     * Both fields are rewritten on each call, so changing one flag also re-applies the other field
     * from its own flag. While a field is translated, its button reads "original", and otherwise
     * it reads "translate".
     */
    private void refreshTranslation() {
        if (bodyTranslated) {
            translateAppeal.setText(getResources().getString(R.string.original));
            appealView.setText(customize.translateBody);
        } else {
            translateAppeal.setText(getResources().getString(R.string.translate));
            appealView.setText(customize.Body);
        }
        if (describeTranslated) {
            translateDescribe.setText(getResources().getString(R.string.original));
            describeView.setText(customize.translateDescription);
        } else {
            translateDescribe.setText(getResources().getString(R.string.translate));
            describeView.setText(customize.Description);
        }
    }
}
