/*
 * Lets the user write a request to a trainer and, after confirming, send it as a custom
 * application of Type 1. onCreate reads the trainer id first because the profile fetch and the
 * submission both use it, then sets up the views and listeners, then starts the fetch. The fetch
 * fills in the trainer's avatar, badge and nickname asynchronously. A text watcher keeps a counter
 * that counts down from 1000 as the user types. Submitting requires non-empty text and a
 * confirmation dialog; it then posts Body, TrainerId and Type as a JSON string, and on success
 * shows a toast and closes.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SimpleProfileBean;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请定制计划必填说明
 */
public class ApplyCustomPlanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private SimpleDraweeView avatar;
    private CertificationMarkView certMark;
    private TextView nicknameView;
    private EditText appealEdit;
    private TextView numberView;
    private TextView nextView;

    /**
     * Pixel size of the dp_38 dimension, used as both width and height in the image URL suffix.
     */
    private int avatarSize;
    /**
     * Kept as the String read from the intent; passed as is to the profile lookup and parsed to an
     * int for the application.
     */
    private String trainerId;
    private String wordUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_custom_plan);
        readTrainerId();
        initViews();
        bindListeners();
        loadProfile();
    }

    private void readTrainerId() {
        this.trainerId = getIntent().getStringExtra("");
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        avatar = (SimpleDraweeView) findViewById(R.id.sdv_headIcon);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        certMark = (CertificationMarkView) findViewById(R.id.cmv_mark);
        appealEdit = (EditText) findViewById(R.id.edt_appeal);
        numberView = (TextView) findViewById(R.id.tv_number);
        nextView = (TextView) findViewById(R.id.tv_next);
        wordUnit = getResources().getString(R.string.tv_word);
        // Before any typing the counter shows the full 1000 followed by the unit text.
        numberView.setText(1000 + wordUnit);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        nextView.setOnClickListener(this);
        appealEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining count is 1000 minus the current length; 12 characters typed gives
                // "988" plus the unit.
                numberView.setText((1000 - s.length()) + wordUnit);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void loadProfile() {
        avatarSize = getResources().getDimensionPixelSize(R.dimen.dp_38);
        ApiClient.getInstance().getSimpleProfile(true, trainerId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorCode, String msg, int key) {
                // Any nonzero errorCode returns at once, leaving avatar, badge and nickname as the
                // layout defines them.
                if (errorCode != 0) return;
                // The cast expects getSimpleProfile to deliver a SimpleProfileBean as its result.
                SimpleProfileBean bean = (SimpleProfileBean) resultBean.getResult();
                applyCertification(bean.getIsCertified(), bean.getIsTalent(), bean.getIsPersonalTrainer(), bean.getIsSuperStar(), bean.getIsMyStudent(), bean.getIsMyTrainer());
                // The size suffix appended to the photo URL asks for an avatarSize by avatarSize
                // image.
                ImageLoader2.load(avatar, bean.getPhotoUrl() + HttpConfig.getImageSizeSuffix(avatarSize, avatarSize));
                nicknameView.setText(bean.getNickName());
            }
        });
    }

    /**
     * Only the certified, talent, personal-trainer and super-star flags reach the badge view.
     */
    private void applyCertification(int isCertified, int isTalent, int isPersonalTrainer, int isSuperStar, int isMyStudent, int isMyTrainer) {
        certMark.setBadge(isCertified, isTalent, isPersonalTrainer, isSuperStar);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                submitAppeal();
                break;
        }
    }

    private void submitAppeal() {
        String content = appealEdit.getText().toString();
        // Empty text shows a toast and stops before any dialog. Whitespace alone has a length
        // above 0, so it passes this check.
        if (content.length() <= 0) {
            ToastUtil.show(getResources().getString(R.string.activity_information_my_apply_item11));
            return;
        }

        // The listeners capture this local dialog, so each callback can dismiss it.
        ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        dialog.setTexts(getResources().getString(R.string.activity_apply_custom_send),
                getResources().getString(R.string.setting_sign_out_cancel),
                getResources().getString(R.string.newdynamic_not_post_ok));
        dialog.setContent("");
        dialog.setListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                Map<String, Object> params = new HashMap<>();
                params.put("Body", content);
                // Integer.parseInt needs trainerId to be a decimal integer string; otherwise it
                // throws NumberFormatException inside this confirm callback.
                params.put("TrainerId", Integer.parseInt(trainerId));
                // Type 1 marks this as a plan request; ApplyCustomTrainActivity sends the same
                // fields with Type 0.
                params.put("Type", 1);
                Gson gson = new Gson();
                // Gson turns the map into a JSON object; HashMap does not fix the order of the
                // keys.
                String jsonString = gson.toJson(params);
                ApiClient.getInstance().applyCustom(true, jsonString, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean resultBean, int errorCode, String msg, int key) {
                        // On failure the screen stays open with the typed text kept, so the user
                        // can send again.
                        if (errorCode != 0) return;
                        ToastUtil.show(getResources().getString(R.string.tv_new_add_text2));
                        finish();
                    }
                });
            }
        });
        dialog.show();
    }

}
