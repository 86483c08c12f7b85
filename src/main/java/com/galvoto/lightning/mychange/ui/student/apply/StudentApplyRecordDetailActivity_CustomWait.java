/*
 * Detail screen for a record in the customising state. It fills the photo, name, badges, tag,
 * time, prices and two texts from the shared customize record, and lets the student remind the
 * coach. The request body and the coach description each toggle on their own between original and
 * translation. A translation is fetched once through TranslateHelper, stored on the shared record
 * and reused on later toggles. refreshTexts is the only method here that writes those texts and
 * their toggle labels, so every toggle change ends by calling it. A successful remind stores the
 * returned time, re-evaluates the button and posts a Remind event.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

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

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**<br/>
 * 学员端申请记录详情-定制中
 * **/
public class StudentApplyRecordDetailActivity_CustomWait extends StudentApplyRecordDetailActivity {

    // 显示照片
    private SimpleDraweeView photo;
    // 昵称
    private TextView nickNameView;

    // 认证标识
    private CertificationMarkView certificationMark;

    // 申请内容
    private TextView askBodyView;
    // 时间
    private TextView timeView;
    // 标签
    private TextView tagView;
    // 教练说明
    private TextView coachDesView;

    // 总价
    private TextView totalPriceView;
    // 首付金额
    private TextView firstPayView;

    // 提醒教练
    private TextView remindView;

    /******************翻译***************/

    // 申请内容的翻译
    private TextView translateBodyView;
    // 教练说明的翻译
    private TextView translateDesView;

    /**
     * Each flag picks which text refreshTexts shows for its view. Both start false, so the
     * originals show first.
     */
    private boolean bodyTranslated;
    private boolean descriptionTranslated;


    @Override
    public int getLayoutId() {
        return R.layout.activity_student_apply_record_detail_custom_wait;
    }

    @Override
    public void initViews() {
        photo = findViewById(R.id.photo);
        nickNameView = findViewById(R.id.nickName);
        askBodyView = findViewById(R.id.askBody);
        remindView = findViewById(R.id.remindCoach);
        tagView = findViewById(R.id.tag);
        timeView = findViewById(R.id.time);
        coachDesView = findViewById(R.id.coachDes);
        totalPriceView = findViewById(R.id.totalPrice);
        firstPayView = findViewById(R.id.firstPay);
        translateBodyView = findViewById(R.id.translateBody);
        translateDesView = findViewById(R.id.translateDes);

        // 认证标识
        certificationMark = findViewById(R.id.headMarker);
    }

    @Override
    public void initData() {
        timeView.setText(TimeFormatter.format(this, customize.Updated));
        nickNameView.setText(customize.NickName);
        tagView.setText(getResources().getString(
                customize.Type == 0 ? R.string.tv_train : R.string.tv_plan));
        refreshTexts();

        // Concatenation with an empty string shows the numbers as plain text without any currency
        // formatting.
        totalPriceView.setText(customize.Cost + "");
        firstPayView.setText(customize.Deposit + "");

        ImageLoader2.load(photo, customize.PhotoUrl);
        certificationMark.setBadge(customize.IsCertified, customize.IsTalent, customize.IsPersonalTrainer, customize.IsSuperStar);
        // 判断显示提醒教练或者已提醒
        updateRemindVisibility();
    }

    @Override
    public void initListeners() {
        super.initBackButton();
        remindView.setOnClickListener(this::onRemindClicked);
        translateBodyView.setOnClickListener(this::onBodyTranslateClicked);
        translateDesView.setOnClickListener(this::onDescriptionTranslateClicked);
    }

    /**
     * There are three paths. If the translation is showing, go back to the original. If no cached
     * translation exists, start a fetch and wait for onBodyTranslated. If a cached one exists,
     * show it at once.
     */
    private void onBodyTranslateClicked(View view){
        if (bodyTranslated){
            bodyTranslated = false;
            refreshTexts();
        } else {
            // The cache lives on the shared static record, so a translation fetched here is also
            // found by the first-payment screen when it shows the same record.
            if (TextUtils.isEmpty(customize.translateBody)){
                // 没有翻译过
                TranslateHelper.translate(
                        this, customize.Body,
                        this::onBodyTranslated);
            } else {
                // 翻译过
                bodyTranslated = true;
                refreshTexts();
            }
        }
    }

    /**
     * The flag is set only when the result arrives, so the view keeps the original text while the
     * fetch runs.
     */
    private void onBodyTranslated(String translated){
        bodyTranslated = true;
        customize.translateBody = translated;
        refreshTexts();
    }

    /**
     * Same three-way toggle as the body, applied to the coach description and its own cache field.
     */
    private void onDescriptionTranslateClicked(View view){
        if (descriptionTranslated){
            descriptionTranslated = false;
            refreshTexts();
        } else {
            if (TextUtils.isEmpty(customize.translateDescription)){
                // 没有翻译过
                TranslateHelper.translate(
                        this, customize.Description,
                        this::onDescriptionTranslated);
            } else {
                // 翻译过
                descriptionTranslated = true;
                refreshTexts();
            }
        }
    }

    private void onDescriptionTranslated(String translated){
        descriptionTranslated = true;
        customize.translateDescription = translated;
        refreshTexts();
    }

    private void refreshTexts(){
        // The label names what the next tap does: original while the translation shows, translate
        // otherwise.
        if (bodyTranslated){
            translateBodyView.setText(
                    getResources().getString(
                            R.string.original));
            askBodyView.setText(customize.translateBody);
        } else {
            translateBodyView.setText(
                    getResources().getString(
                            R.string.translate));
            askBodyView.setText(customize.Body);
        }

        if (descriptionTranslated){
            translateDesView.setText(getResources().getString(
                    R.string.original));
            coachDesView.setText(customize.translateDescription);
        } else {
            translateDesView.setText(getResources().getString(
                    R.string.translate));
            coachDesView.setText(customize.Description);
        }
    }

    // 提醒时间未过时隐藏提醒按钮
    private void updateRemindVisibility(){
        // Shows the button when parseDate returns null or a time not after now. Example: a
        // Reminded time one hour ahead hides it, and a time one hour ago shows it.
        Date date = DateUtils.parseDate(customize.Reminded);
        if (date == null || !date.after(new Date())){
            remindView.setVisibility(View.VISIBLE);
        } else {
            remindView.setVisibility(View.GONE);
        }
    }

    private void onRemindClicked(View view){
        remindCoach(customize.Id, new NetCallback() {
            @Override
            public void onComplete(ResultBean bean, int i, String s, int i1) {
                // Only a zero code with a non-null result counts as success. The result is cast to
                // ResNoti, and its RemainTime becomes the new Reminded value, which hides the
                // button while it lies in the future.
                if (i == 0 && bean.getResult() != null){
                    ResNoti result = (ResNoti) bean.getResult();
                    customize.Reminded = result.RemainTime;
                    updateRemindVisibility();
                    ToastUtil.showText(getResources().getString(R.string.tv_have_to_remind));
                    // Tells listeners for this message that the record was reminded. Nothing is
                    // done on a failure code or in onError.
                    EventBus.getDefault().post(new BusEvent().message("StudentApplyRecordFragment_CustomWait.Remind"));
                }
            }

            @Override
            public void onError(Throwable e, int i) {

            }
        });
    }
}
