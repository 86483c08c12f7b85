/*
 * Detail screen for a record waiting for its first payment. It shows the same fields and
 * translation toggles as the customising screen and starts a payment for this one record. The pay
 * button wraps the shared record in a one-item list and runs CustomizePay with this activity. On
 * success it posts two EventBus messages, closes, and sends the paid records' group and plan ids
 * to the library. On cancel it only ends loading.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.mychange.fun.TranslateHelper;
import com.galvoto.lightning.mychange.pay.CustomizePay;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**<br/>
 * 学员端申请记录详情-待首款
 * **/
public class StudentApplyRecordDetailActivity_FirstPayWait extends StudentApplyRecordDetailActivity {

    // 显示照片
    private SimpleDraweeView photo;
    // 昵称
    private TextView nickNameView;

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

    // 同意回复->支付首款
    private TextView payView;

    /**********翻译******************/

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

    // 认证标识
    private CertificationMarkView certificationMark;

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_apply_record_detail_first_pay_wait;
    }

    @Override
    public void initViews() {
        photo = findViewById(R.id.photo);
        nickNameView = findViewById(R.id.nickName);
        askBodyView = findViewById(R.id.askBody);
        payView = findViewById(R.id.pay);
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
        // Type 0 shows the training label, and any other type shows the plan label.
        tagView.setText(getResources().getString(
                customize.Type == 0 ? R.string.tv_train : R.string.tv_plan));
        refreshTexts();

        // Concatenation with an empty string shows the numbers as plain text without any currency
        // formatting.
        totalPriceView.setText(customize.Cost + "");
        firstPayView.setText(customize.Deposit + "");

        ImageLoader2.load(photo, customize.PhotoUrl);
        certificationMark.setBadge(customize.IsCertified, customize.IsTalent, customize.IsPersonalTrainer, customize.IsSuperStar);
    }

    @Override
    public void initListeners() {
        super.initBackButton();
        payView.setOnClickListener(this::onPayClicked);
        translateBodyView.setOnClickListener(this::onBodyTranslateClicked);
        translateDesView.setOnClickListener(this::onDescriptionTranslateClicked);
    }

    /**
     * A list is built because CustomizePay takes a list, and here it always holds just the one
     * record shown.
     */
    private void onPayClicked(View view){
        List<ResCustomize> customizes = new ArrayList<>();
        customizes.add(customize);
        startPaymentFlow(customizes);
    }

    /**
     * If the translation is showing, go back to the original. Otherwise fetch a translation when
     * none is cached, or show the cached one at once.
     */
    private void onBodyTranslateClicked(View view){
        if (bodyTranslated){
            bodyTranslated = false;
            refreshTexts();
        } else {
            // The cache lives on the shared static record, so a translation fetched on the
            // customising screen for this record is reused here.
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

    /************************支付逻辑**************************/

    private void startPaymentFlow(List<ResCustomize> customizes){
        // 同意此回复->支付首款
        new CustomizePay.Builder()
                // 支付定制
                .setCustomizes(customizes)
                .setListener(new CustomizePay.PayListener() {
                    // Cancel only ends loading; the screen stays open and no event is posted.
                    @Override
                    public void onCancel() {
                        // 取消支付
                        endLoading(true);
                    }

                    @Override
                    public void onPaid(List<ResCustomize> customizes) {
                        // The first message refreshes the first-payment list. The second is the
                        // one StudentApplyRecordActivity maps to page 2, so that list jumps to the
                        // customising tab.
                        endLoading(true);
                        // 刷新待首付的定制
                        EventBus.getDefault().post(new BusEvent().message("StudentApplyRecordFragment_FirstPayWait.Finish"));
                        // 定制中
                        EventBus.getDefault().post(new BusEvent().message("CoachApplyRecordFragment_CustomWait.SettingCurrent"));
                        ToastUtil.showRes(R.string.pay_finish);
                        // finish only marks the activity to close, so the next line still runs,
                        // submitting the list CustomizePay hands back rather than the one built in
                        // onPayClicked.
                        finish();
                        submitCustomizes(customizes);
                    }
                }).setExtras(new ArrayList<>())
                .setActivity(activityRef).start();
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
}
