/*
 * Shows a record waiting to be customized and lets the user start the customization. initData
 * fills the views from the shared customize record and registers on the EventBus, so a
 * "CoachApplyRecordFragment_CustomWait.Setting" message closes the screen; onDestroy unregisters.
 * The customize button opens an action sheet, and the chosen item together with the record's Type
 * picks which creation screen to start. Two toggle buttons switch the request body and the
 * description between original and translated text. Each translation is fetched only once and then
 * cached on the record.
 */
package com.galvoto.lightning.mychange.ui.coach.apply;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.personaltraining.CustomizedTrainingActivity;
import com.galvoto.lightning.activity.train.CreatePlanActivity;
import com.galvoto.lightning.activity.train.CreateTrainingActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.dialog.ChoiceDialog.ActionSheetBuilder;
import com.galvoto.lightning.mychange.fun.TranslateHelper;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.widget.CertificationMarkView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 待定制
public class CoachApplyRecordDetailActivity_CustomWait extends CoachApplyRecordDetailActivity {
    private SimpleDraweeView photo;
    private TextView nickName, askBody, custom, tag, time, coachDes, totalPrice, firstPay, translateBody, translateDes;
    private CertificationMarkView headMarker;
    /**
     * Tracks whether each text currently shows its translation. Both start false, so the screen
     * opens on the original text.
     */
    private boolean bodyTranslated, descriptionTranslated;

    /**
     * Handled only while registered, from initData until onDestroy; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BusEvent busEvent) {
        switch (busEvent.message) {
            case "CoachApplyRecordFragment_CustomWait.Setting":
                activity.finish();
                break;
        }
    }

    @Override
    public void initViews() {
        photo = findViewById(R.id.photo);
        nickName = findViewById(R.id.nickName);
        askBody = findViewById(R.id.askBody);
        custom = findViewById(R.id.custom);
        tag = findViewById(R.id.tag);
        time = findViewById(R.id.time);
        coachDes = findViewById(R.id.coachDes);
        totalPrice = findViewById(R.id.totalPrice);
        firstPay = findViewById(R.id.firstPay);
        translateBody = findViewById(R.id.translateBody);
        translateDes = findViewById(R.id.translateDes);
        headMarker = findViewById(R.id.headMarker);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);

        time.setText(TimeFormatter.format(activity, customize.Updated));
        nickName.setText(customize.NickName);
        // Type 0 is labelled and handled as a training, and any other value as a plan, here and in
        // openCustomize.
        tag.setText(getResources().getString(customize.Type == 0 ? R.string.tv_train : R.string.tv_plan));
        // No translation has been requested yet, so both flags are false and this shows the
        // original body and description.
        refreshTranslation();
        totalPrice.setText(customize.Cost + "");
        firstPay.setText(customize.Deposit + "");
        ImageLoader2.load(photo, customize.PhotoUrl);

        headMarker.setBadge(customize.IsCertified, customize.IsTalent,
                customize.IsPersonalTrainer, customize.IsSuperStar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListeners() {
        super.setBackListener();
        custom.setOnClickListener(this::onCustomClick);
        translateBody.setOnClickListener(this::onBodyTranslateClick);
        translateDes.setOnClickListener(this::onDescriptionTranslateClick);
    }

    /**
     * Type 0 offers two items, so choice 0 is the import item and choice 1 the second one. Other
     * types offer a single item, and openCustomize's plan branch ignores its choice of 0.
     */
    private void onCustomClick(View v) {
        String[] selects = null;
        if (customize.Type == 0) {
            selects = new String[]{
                    getResources().getString(R.string.tv_my_train_import),
                    getResources().getString(R.string.activity_course_customization14)
            };
        } else {
            selects = new String[]{getResources().getString(R.string.activity_course_customization14)};
        }
        new ActionSheetBuilder()
                .setItems(selects)
                .setOnItemClickListener(this::onCustomChoice)
                .create(activity)
                .show();
    }

    private void onCustomChoice(int choice) {
        openCustomize(customize, choice);
    }

    /**
     * When no translation is cached, the first tap only requests one. The flag flips in
     * onBodyTranslated once the text arrives, so the label changes only after the result. Later
     * taps reuse customize.translateBody instead of translating again.
     */
    private void onBodyTranslateClick(View v) {
        if (bodyTranslated) {
            bodyTranslated = false;
            refreshTranslation();
        } else {
            if (TextUtils.isEmpty(customize.translateBody)) {
                TranslateHelper.translate(activity, customize.Body, this::onBodyTranslated);
            } else {
                bodyTranslated = true;
                refreshTranslation();
            }
        }
    }

    private void onBodyTranslated(String text) {
        bodyTranslated = true;
        // Cached on the shared static record, so another detail screen that reads the same record
        // finds the translation already filled.
        customize.translateBody = text;
        refreshTranslation();
    }

    /**
     * Same flow as onBodyTranslateClick, applied to the description and
     * customize.translateDescription.
     */
    private void onDescriptionTranslateClick(View v) {
        if (descriptionTranslated) {
            descriptionTranslated = false;
            refreshTranslation();
        } else {
            if (TextUtils.isEmpty(customize.translateDescription)) {
                TranslateHelper.translate(activity, customize.Description, this::onDescriptionTranslated);
            } else {
                descriptionTranslated = true;
                refreshTranslation();
            }
        }
    }

    private void onDescriptionTranslated(String text) {
        descriptionTranslated = true;
        customize.translateDescription = text;
        refreshTranslation();
    }

    /**
     * 根据选项打开定制页面
     */
    private void openCustomize(ResCustomize customize, int choice) {
        // 训练
        if (customize.Type == 0) {
            // Choice 0 opens CustomizedTrainingActivity with libraryCode 2. Choice 1 opens
            // training creation, flagged as a customization import. Both pass the record id as
            // CustomId.
            switch (choice) {
                case 0:
                    Intent intentSelectDownload = new Intent(activity, CustomizedTrainingActivity.class);
                    intentSelectDownload.putExtra("libraryCode", 2);
                    intentSelectDownload.putExtra("CustomId", customize.Id);
                    startActivity(intentSelectDownload);
                    break;
                case 1:
                    Intent intentCreateTraining = new Intent(activity, CreateTrainingActivity.class);
                    intentCreateTraining.putExtra("IsCustomize", 1);
                    intentCreateTraining.putExtra("IsCustomize_Import", 1);
                    intentCreateTraining.putExtra("CustomId", customize.Id);
                    startActivity(intentCreateTraining);
                    break;
                default:
                    break;
            }
        } else {
            // The choice is not checked here, which fits the single item the sheet offers for
            // plans.
            Intent intent = new Intent(activity, CreatePlanActivity.class);
            // 计划定制
            intent.putExtra("IsCustomize", 1);
            intent.putExtra("IsCustomize_Import", 1);
            intent.putExtra("CustomId", customize.Id);
            startActivity(intent);
        }
    }

    /**
     * 刷新翻译
     */
    private void refreshTranslation() {
        // Each label shows what the next tap will do: "original" while translated text is shown,
        // "translate" otherwise.
        if (bodyTranslated) {
            translateBody.setText(getResources().getString(R.string.original));
            askBody.setText(customize.translateBody);
        } else {
            translateBody.setText(getResources().getString(R.string.translate));
            askBody.setText(customize.Body);
        }
        if (descriptionTranslated) {
            translateDes.setText(getResources().getString(R.string.original));
            coachDes.setText(customize.translateDescription);
        } else {
            translateDes.setText(getResources().getString(R.string.translate));
            coachDes.setText(customize.Description);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coach_apply_record_detail_custom_wait;
    }
}
