/*
 * Shows a coach one booking request still waiting for a reply, and lets the coach send back a
 * price and a description. The request data comes from the inherited customize record. initViews
 * binds the widgets, initData fills them from customize, and initListeners wires the translate
 * toggle, the description counter and the submit button. Submitting runs a check, then a TipDialog
 * confirmation, then the setPrice request. When that request succeeds, the screen posts EventBus
 * messages and closes. The isTranslated flag and customize.translateBody are shared by the
 * translate handlers and refreshTranslateState.
 */
package com.galvoto.lightning.mychange.ui.coach.apply;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.bean.PersonalTrainerCustomize;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.dialog.TipDialog;
import com.galvoto.lightning.mychange.fun.SimpleTextWatcher;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.mychange.fun.TranslateHelper;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.HttpHelper;
import com.galvoto.lightning.mychange.net.RequestCallback;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.widget.CertificationMarkView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 教练预约记录 之 待回复
 */
public class CoachApplyRecordDetailActivity_ReplyWait extends CoachApplyRecordDetailActivity {

    private SimpleDraweeView avatarView;
    private TextView nickNameView;
    private TextView bodyView;
    private TextView tagView;
    private TextView timeView;
    private TextView submitView;
    private EditText priceInput;
    private EditText desInput;
    private TextView desLengthView;
    private TextView translateView;
    private CertificationMarkView certificationMark;

    @Override
    public void initViews() {
        timeView = (TextView) findViewById(R.id.time);
        tagView = (TextView) findViewById(R.id.tag);
        avatarView = (SimpleDraweeView) findViewById(R.id.photo);
        nickNameView = (TextView) findViewById(R.id.nickName);
        bodyView = (TextView) findViewById(R.id.askBody);
        submitView = (TextView) findViewById(R.id.submit);
        priceInput = (EditText) findViewById(R.id.priceInput);
        desInput = (EditText) findViewById(R.id.desInput);
        desLengthView = (TextView) findViewById(R.id.desLength);
        translateView = (TextView) findViewById(R.id.translate);
        certificationMark = (CertificationMarkView) findViewById(R.id.headMarker);
        // Starts the counter at the full 1000-character allowance before anything is typed; the
        // watcher in initListeners lowers it from there.
        showDesLength(1000);
    }

    @Override
    public void initData() {
        timeView.setText(TimeFormatter.format(this, customize.Updated));
        nickNameView.setText(customize.NickName);
        // Type 0 shows the training label, and any other value shows the plan label.
        tagView.setText(getResources().getString(customize.Type == 0 ? R.string.tv_train : R.string.tv_plan));
        refreshTranslateState();
        ImageLoader2.load(avatarView, customize.PhotoUrl);
        certificationMark.setBadge(customize.IsCertified, customize.IsTalent, customize.IsPersonalTrainer,customize.IsSuperStar);
    }

    @Override
    public void initListeners() {
        super.setBackListener();
        translateView.setOnClickListener(this::onTranslateClick);
        desInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChange(String s) {
                // Shows how much of the allowance is left, as 1000 minus the current length; for
                // example, 250 characters typed shows 750.
                showDesLength(1000 - s.length());
            }
        });
        // The submit button goes to onBackClick, which checks the inputs and asks for
        // confirmation; it does not navigate back.
        submitView.setOnClickListener(this::onBackClick);
    }

    /**
     * Tracks whether bodyView shows the translated text (true) or the original Body (false); only
     * the translate handlers change it.
     */
    private boolean isTranslated;

    /**
     * Handles three cases: already translated, so switch back to the original; never translated,
     * so request a translation and cache it through setTranslateBody; translation cached, so show
     * it again without a new request.
     */
    private void onTranslateClick(View view) {
        if (isTranslated) {
            isTranslated = false;
            refreshTranslateState();
        } else if (TextUtils.isEmpty(customize.translateBody)) {
            TranslateHelper.translate(this, customize.Body, this::setTranslateBody);
        } else {
            isTranslated = true;
            refreshTranslateState();
        }
    }

    /**
     * Callback for TranslateHelper. It stores the result on customize so later toggles reuse it
     * instead of translating again.
     */
    private void setTranslateBody(String s) {
        isTranslated = true;
        customize.translateBody = s;
        refreshTranslateState();
    }

    private void onBackClick(View view) {
        // Both fields must be filled in before the price check, so that parseInt below never
        // receives an empty string.
        if (TextUtils.isEmpty(priceInput.getText().toString()) || TextUtils.isEmpty(desInput.getText().toString())) {
            ToastUtil.show(R.string.no_write_complete);
            return;
        }
        // The lowest accepted price is 10: an input of 9 is rejected with a toast, and 10 goes on
        // to confirmation.
        if(Integer.parseInt(priceInput.getText().toString())<10){
            ToastUtil.show(R.string.price_no_less_than_10_energy_bar);
            return;
        }
        // The request is only sent from onPriceConfirm after the coach confirms, not here.
        new TipDialog.Builder().setTitle(getResources().getString(R.string.ok_set))
                .setOnButtonClickListener(this::onPriceConfirm)
                .setActivity(activity)
                .show();

    }

    private void onPriceConfirm(int which) {
        // Only button index 1 counts as confirmation; any other index closes without submitting.
        if (which == 1) {
            submitPrice();
        }
    }

    private void showDesLength(int length) {
        desLengthView.setText(length + getResources().getString(R.string.tv_word));
    }

    /**
     * The one place that keeps the button label and the body text in step with isTranslated, so
     * every path that changes the flag calls it.
     */
    private void refreshTranslateState() {
        if (isTranslated) {
            translateView.setText(getResources().getString(R.string.original));
            bodyView.setText(customize.translateBody);
        } else {
            translateView.setText(getResources().getString(R.string.translate));
            bodyView.setText(customize.Body);
        }
    }

    private void submitPrice() {
        // Builds the request body from the price, the description and the record Id, and
        // serializes it to JSON with Gson.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Cost", Integer.parseInt(priceInput.getText().toString()));
        hashMap.put("Description", desInput.getText().toString());
        hashMap.put("", customize.Id);

        HttpHelper.request(true, ApiClient.getApi().setPrice(HttpHelper.toBody(new Gson().toJson(hashMap))), new RequestCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int id) {
                // Shows the success dialog only when code is 0, a result is present, and its
                // FailType is 0; any other outcome leaves the screen unchanged.
                if (code == 0) {
                    if (result.getResult() != null) {
                        PersonalTrainerCustomize temporaryCustomize = (PersonalTrainerCustomize) result.getResult();
                        if (temporaryCustomize.FailType == 0) {
                            // Broadcasts on the default EventBus that the price was set, so
                            // subscribed screens can react.
                            EventBus.getDefault().post(new BusEvent().message("CoachApplyRecordFragment_ReplyWait.Setting"));
                            // A single-button dialog that cannot be cancelled, so the coach has to
                            // acknowledge it before the screen closes.
                            new TipDialog.Builder()
                                    .setTitle(getResources().getString(R.string.set_success))
                                    .setMessage(getResources().getString(R.string.please_wait_student_pay_first_money))
                                    .setPositiveText(getResources().getString(R.string.error_know))
                                    .setButtonCount(1)
                                    .setCancelable(false)
                                    .setOnButtonClickListener(this::onSuccessDialogClick)
                                    .setActivity(activity)
                                    .show();
                        }
                    }
                }
            }

            // Runs when the success dialog's button is pressed; it posts the tab-switch message
            // first and then closes this screen.
            private void onSuccessDialogClick(int whichView) {
                if (whichView == 1) {
                    EventBus.getDefault().post(new BusEvent().message("CoachApplyRecordFragment_FirstPayWait.SettingCurrent"));//先让PositiveBtn跳转到FirstWait界面。
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable, int i) {

            }
        }, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coach_apply_record_detail_reply_wait;
    }
}
