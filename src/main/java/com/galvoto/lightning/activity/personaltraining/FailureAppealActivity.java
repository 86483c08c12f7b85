/*
 * Shows a failed course-customization request and its amounts, built from the ResCustomize,
 * "state" and "fail_state" extras that onCreate reads first. bindData fills the requester header,
 * type, request body and description. The two translate links toggle each text between original
 * and translation, fetching a translation once through TranslateHelper and caching it on the
 * ResCustomize. bindFailureState picks labels, a reason text or a deposit button from the state
 * and fail_state pair; for state 1001 with fail_state 1004, the button calls retrieveStudent,
 * whose success sets FailType to 2 and reruns bindFailureState.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.fun.TranslateHelper;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.mychange.net.NetServiceFactory;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义课程失败申诉界面
 */

public class FailureAppealActivity extends BaseActivity {

    /* 页面控件 */
    private ImageView backView;
    private TextView translateAppealView;
    private TextView translateDescribeView;
    private TextView failureWhyView;
    private TextView takeBackDepositView;
    private TextView stateView;
    private CertificationMarkView markView;

    // 用户相关信息：头像，昵称，日期，类型，申诉，描述
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private TextView dateView;
    private TextView typeView;
    private TextView appealView;
    private TextView describeView;

    private TextView prepaidTextView;
    private TextView balancePaymentTextView;
    private TextView prepaidView;
    private TextView balancePaymentView;

    /* 定制申请信息 */
    private ResCustomize customize;

    /**
     * From the "state" extra, default 1000. The values 1000 and 1001 select different header text
     * and failure layouts.
     */
    private int applyRole;
    /**
     * From the "fail_state" extra, default 1004; only 1003 and 1004 are matched in
     * bindFailureState.
     */
    private int failState;
    /**
     * Whether each text currently shows its translation; refreshTexts reads both flags.
     */
    private boolean appealTranslated;
    private boolean describeTranslated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failure_appeal);
        loadIntentExtras();
        // Views must be found before bindData, bindListeners and bindFailureState use them, and
        // all three need the extras loaded first.
        initViews();
        bindData();
        bindListeners();
        bindFailureState();

    }

    /**
     * 从上一页面获取数据
     */
    private void loadIntentExtras() {
        customize = (ResCustomize) getIntent().getSerializableExtra("ResCustomize");
        applyRole = getIntent().getIntExtra("state", 1000);
        failState = getIntent().getIntExtra("fail_state", 1004);
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        stateView = (TextView) findViewById(R.id.tv_state);
        avatarView = (SimpleDraweeView) findViewById(R.id.sdv_headIcon);
        markView = (CertificationMarkView) findViewById(R.id.cmv_mark);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        dateView = (TextView) findViewById(R.id.tv_date);
        typeView = (TextView) findViewById(R.id.tv_type);
        appealView = (TextView) findViewById(R.id.tv_appeal);
        describeView = (TextView) findViewById(R.id.tv_describe);
        translateAppealView = (TextView) findViewById(R.id.translate_appeal);
        translateDescribeView = (TextView) findViewById(R.id.translate_describe);
        prepaidTextView = (TextView) findViewById(R.id.tv_prepaid_text);
        balancePaymentTextView = (TextView) findViewById(R.id.tv_balance_payment_text);
        prepaidView = (TextView) findViewById(R.id.tv_prepaid);
        balancePaymentView = (TextView) findViewById(R.id.tv_balance_payment);
        failureWhyView = (TextView) findViewById(R.id.tv_failure_why);
        takeBackDepositView = (TextView) findViewById(R.id.tv_take_back_deposit);
    }

    private void bindData() {
        // Pixel size of 38dp, used with HttpConfig.resizeSuffix to request a square avatar of that
        // size.
        final int size = getResources().getDimensionPixelOffset(R.dimen.dp_38);
        // Any state other than 1000 or 1001 leaves the header text from the layout.
        if (applyRole == 1000) {
            stateView.setText(getResources().getString(R.string.activity_coach_apply_record_student));
        } else if (applyRole == 1001) {
            stateView.setText(getResources().getString(R.string.activity_student_apply_record_coach));
        }

        // 头像，认证标志，昵称，更新日期，训练或方案，申诉，描述
        ImageLoader2.load(avatarView, customize.PhotoUrl + HttpConfig.resizeSuffix(size, size));
        markView.setBadge(customize.IsCertified, customize.IsTalent, customize.IsPersonalTrainer, customize.IsSuperStar);
        nicknameView.setText(customize.NickName);
        dateView.setText(TimeFormatter.format(this, customize.Updated));
        // Type 0 shows the training label; any other value shows the plan label.
        if (customize.Type == 0) {
            typeView.setText(getResources().getString(R.string.tv_train));
        } else {
            typeView.setText(getResources().getString(R.string.tv_plan));
        }
        appealView.setText(customize.Body);
        describeView.setText(customize.Description);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void bindListeners() {
        backView.setOnClickListener(view -> onBackClick(view));
        translateAppealView.setOnClickListener(view -> onAppealTranslateClick(view));
        translateDescribeView.setOnClickListener(view -> onDescribeTranslateClick(view));
    }


    private void onAppealTranslateClick(View view) {
        // There are three cases. If the translation is showing, switch back. If none is cached,
        // request one and switch in the callback. If one is cached, switch at once without a new
        // request.
        if (appealTranslated) {
            appealTranslated = false;
            refreshTexts();
        } else if (TextUtils.isEmpty(customize.translateBody)) {
            // appealTranslated stays false until onAppealTranslated runs, so the text changes only
            // after the result arrives.
            TranslateHelper.translate(this, customize.Body, translated -> onAppealTranslated(translated));
        } else {
            appealTranslated = true;
            refreshTexts();
        }
    }

    private void onAppealTranslated(String translated) {
        appealTranslated = true;
        // Cached on the shared ResCustomize so later toggles skip the request.
        customize.translateBody = translated;
        refreshTexts();
    }

    private void onDescribeTranslateClick(View view) {
        // Same three-way toggle as the appeal text, using describeTranslated and
        // translateDescription.
        if (describeTranslated) {
            describeTranslated = false;
            refreshTexts();
        } else if (TextUtils.isEmpty(customize.translateDescription)) {
            TranslateHelper.translate(this, customize.Description, translated -> onDescribeTranslated(translated));
        } else {
            describeTranslated = true;
            refreshTexts();
        }
    }

    private void onDescribeTranslated(String translated) {
        describeTranslated = true;
        customize.translateDescription = translated;
        refreshTexts();
    }

    private void refreshTexts() {
        // Redraws both texts from the flags, so either toggle refreshes both. The link reads
        // "original" while the translation is shown.
        if (appealTranslated) {
            translateAppealView.setText(getResources().getString(R.string.original));
            appealView.setText(customize.translateBody);
        } else {
            translateAppealView.setText(getResources().getString(R.string.translate));
            appealView.setText(customize.Body);
        }
        if (describeTranslated) {
            translateDescribeView.setText(getResources().getString(R.string.original));
            describeView.setText(customize.translateDescription);
        } else {
            translateDescribeView.setText(getResources().getString(R.string.translate));
            describeView.setText(customize.Description);
        }
    }

    private void bindFailureState() {
        // Each state/fail_state pair sets its own labels and amounts; pairs other than these four
        // leave the layout defaults.
        if (applyRole == 1000 && failState == 1004) {
            failureWhyView.setVisibility(View.VISIBLE);
            takeBackDepositView.setVisibility(View.GONE);
            failureWhyView.setText(getResources().getString(R.string.activity_course_customization31));
            prepaidTextView.setText(getResources().getString(R.string.total_price));
            balancePaymentTextView.setText(getResources().getString(R.string.pay_ready));
            prepaidView.setText(String.valueOf(customize.Cost));
            balancePaymentView.setText(String.valueOf(customize.Deposit));
        } else if (applyRole == 1000 && failState == 1003) {
            prepaidTextView.setText(getResources().getString(R.string.total_price));
            balancePaymentTextView.setText(getResources().getString(R.string.first_pay));
            prepaidView.setText(String.valueOf(customize.Cost));
            balancePaymentView.setText(String.valueOf(customize.Deposit));
            failureWhyView.setVisibility(View.VISIBLE);
            takeBackDepositView.setVisibility(View.GONE);
            failureWhyView.setText(getResources().getString(R.string.activity_course_customization30));
        } else if (applyRole == 1001 && failState == 1004) {
            failureWhyView.setVisibility(View.GONE);
            takeBackDepositView.setVisibility(View.VISIBLE);
            // FailType 2 gives the button grey text and a light background with has_take_back; any
            // other value shows white text on the dark background.
            if (customize.FailType == 2) {
                takeBackDepositView.setText(getResources().getString(R.string.has_take_back));
                takeBackDepositView.setTextColor(getResources().getColor(R.color.color_b3b3b3));
                takeBackDepositView.setBackgroundResource(R.drawable.radius_3_dcdcdc);
            } else {
                takeBackDepositView.setText(getResources().getString(R.string.activity_student_apply_record_receive_handsel));
                takeBackDepositView.setTextColor(getResources().getColor(R.color.white));
                takeBackDepositView.setBackgroundResource(R.drawable.radius_3_242424);
            }
            prepaidTextView.setText(getResources().getString(R.string.total_price));
            balancePaymentTextView.setText(getResources().getString(R.string.pay_ready));
            prepaidView.setText(String.valueOf(customize.Cost));
            balancePaymentView.setText(String.valueOf(customize.Deposit));

            // The listener is set again each time this branch runs; the FailType check stops a
            // second request once FailType is 2.
            takeBackDepositView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customize.FailType == 2) return;
                    retrieveStudent();
                }
            });
        } else if (applyRole == 1001 && failState == 1003) {
            prepaidTextView.setText(getResources().getString(R.string.total_price));
            balancePaymentTextView.setText(getResources().getString(R.string.first_pay));
            prepaidView.setText(String.valueOf(customize.Cost));
            balancePaymentView.setText(String.valueOf(customize.Deposit));
            failureWhyView.setVisibility(View.VISIBLE);
            takeBackDepositView.setVisibility(View.GONE);
            failureWhyView.setText(getResources().getString(R.string.activity_course_customization30));
        }
    }


    /**
     * Posts {"Id": customize.Id} as a JSON request body.
     */
    public void retrieveStudent() {
        Map<String, Object> map = new HashMap<>();
        map.put("Id", customize.Id);
        NetRequest.request(true, NetServiceFactory.getService().studentRetrieve(
                NetRequest.toRequestBody(new Gson().toJson(map))),
                new NetCallback() {
                    @Override
                    public void onComplete(ResultBean result, int errorType, String successCode, int index) {
                        if (errorType == 0) {
                            // On success, FailType is set locally to 2 and the state is rebound,
                            // which switches the button to its taken-back look without reloading.
                            customize.FailType = 2;
                            bindFailureState();
                        }
                    }

                    @Override
                    public void onError(Throwable e, int index) {
                    }
                }, 0);
    }

}
