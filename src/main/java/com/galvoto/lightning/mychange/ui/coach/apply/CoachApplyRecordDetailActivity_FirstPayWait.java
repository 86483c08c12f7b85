/*
 * Shows a record waiting for its first payment and lets the user remind the coach. Like the
 * customize-wait screen, it fills its views from the shared customize record and offers the same
 * cached translation toggles. It adds a remind button whose visibility depends on the record's
 * Reminded time. A successful remind stores the returned time, rechecks the button, shows a toast
 * and posts "CoachApplyRecordFragment_FirstPayWait.Remind" on the EventBus.
 */
package com.galvoto.lightning.mychange.ui.coach.apply;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.bean.ResNoti;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.mychange.fun.TranslateHelper;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.widget.CertificationMarkView;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

// 首付待付款
public class CoachApplyRecordDetailActivity_FirstPayWait extends CoachApplyRecordDetailActivity {
    /**
     * Both flags start false, so the original texts are shown first.
     */
    private boolean bodyTranslated, descriptionTranslated;

    private SimpleDraweeView photo;
    private TextView nickName, askBody, remind, tag, time, coachDes, totalPrice, firstPay, translateBody, translateDes;
    private CertificationMarkView headMarker;

    @Override
    public void initViews() {
        photo = findViewById(R.id.photo);
        nickName = findViewById(R.id.nickName);
        askBody = findViewById(R.id.askBody);
        remind = findViewById(R.id.remindCoach);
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
        time.setText(TimeFormatter.format(activity, customize.Updated));
        nickName.setText(customize.NickName);
        tag.setText(getResources().getString(customize.Type == 0 ? R.string.tv_train : R.string.tv_plan));
        refreshTranslation();
        totalPrice.setText(customize.Cost + "");
        firstPay.setText(customize.Deposit + "");
        ImageLoader2.load(photo, customize.PhotoUrl);

        headMarker.setBadge(customize.IsCertified, customize.IsTalent,
                customize.IsPersonalTrainer, customize.IsSuperStar);

        // Runs after the fields are filled, so the remind button matches the stored Reminded time
        // when the screen opens.
        refreshRemindVisibility();
    }

    @Override
    public void initListeners() {
        super.setBackListener();
        remind.setOnClickListener(this::onRemindClick);
        translateBody.setOnClickListener(this::onBodyTranslateClick);
        translateDes.setOnClickListener(this::onDescriptionTranslateClick);
    }

    /**
     * 催一下
     */
    private void onRemindClick(View v) {
        remindCoach(customize.Id, new NetCallback() {
            @Override
            public void onComplete(ResultBean bean, int code, String msg, int taskId) {
                // Only a zero code with a non-null result updates the record. Other codes and
                // onError leave the record and the button unchanged.
                if (code == 0 && bean.getResult() != null) {
                    // The result is cast to ResNoti. Its RemainTime becomes the new Reminded
                    // value, which refreshRemindVisibility parses right away; a time still in the
                    // future hides the button.
                    ResNoti resNoti = (ResNoti) bean.getResult();
                    customize.Reminded = resNoti.RemainTime;
                    refreshRemindVisibility();

                    ToastUtil.show(getResources().getString(R.string.tv_have_to_remind));
                    // Broadcast to any registered subscriber; this screen has no handler for it.
                    EventBus.getDefault().post(
                            new BusEvent().message("CoachApplyRecordFragment_FirstPayWait.Remind"));
                }
            }

            @Override
            public void onError(Throwable e, int taskId) {
            }
        });
    }

    /**
     * Same toggle-and-cache flow as the customize-wait screen: a missing translation is fetched
     * first, and the flag flips only in onBodyTranslated.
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
        customize.translateBody = text;
        refreshTranslation();
    }

    /**
     * Same as onBodyTranslateClick, for the description.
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
     * 刷新翻译
     */
    private void refreshTranslation() {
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

    /**
     * 刷新催一下按钮
     */
    private void refreshRemindVisibility() {
        // The button stays visible unless Reminded parses to a time after now. A null parse result
        // or a past time shows it; a Reminded one hour ahead hides it. Visibility is rechecked
        // only in initData and after a remind, so the button does not come back by itself when
        // that hour passes.
        Date date = DateUtils.parseDate(customize.Reminded);
        boolean reminded = date != null && date.after(new Date());
        if (!reminded) {
            remind.setVisibility(View.VISIBLE);
        } else {
            remind.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coach_apply_record_detail_first_pay_wait;
    }
}
