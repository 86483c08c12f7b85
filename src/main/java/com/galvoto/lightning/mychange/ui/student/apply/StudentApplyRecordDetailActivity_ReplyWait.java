/*
 * Shows one apply record that is still waiting for a reply, filled from the inherited customize
 * record: time, nickname, type tag, body, photo and badges. The body can flip between the original
 * and a translation; the translation is fetched once through TranslateHelper and cached in
 * customize.translateBody, and the translated flag decides which text refreshBodyText shows.
 * Tapping the remind area calls remindCoach, stores the returned next remind time in
 * customize.Reminded, re-checks whether the area stays visible and posts an EventBus message.
 * initData and initListeners write into the views that initViews looks up, so initViews has to run
 * first.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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

/**
 * 等待回复
 */
public class StudentApplyRecordDetailActivity_ReplyWait extends StudentApplyRecordDetailActivity{

    private TextView timeView;
    private TextView tagView;
    private SimpleDraweeView photoView;
    private TextView nickNameView;
    private TextView bodyView;
    private LinearLayout remindLayout;
    private TextView translateView;
    /**
     * True while bodyView shows the translated text; it starts false, so the original body shows
     * first.
     */
    private boolean translated;

    private CertificationMarkView headMarker;



    @Override
    public void initViews(){
        timeView = (TextView) findViewById(R.id.time);
        tagView = (TextView) findViewById(R.id.tag);
        photoView = (SimpleDraweeView) findViewById(R.id.photo);
        nickNameView = (TextView) findViewById(R.id.nickName);
        bodyView = (TextView) findViewById(R.id.askBody);
        remindLayout = (LinearLayout) findViewById(R.id.remindCoach);
        translateView = (TextView) findViewById(R.id.translate);

        headMarker= (CertificationMarkView) findViewById(R.id.headMarker);
    }

    @Override
    public void initData(){
        timeView.setText(TimeFormatter.format(this,customize.Updated));
        nickNameView.setText(customize.NickName);
        // Type 0 shows the training label; every other value shows the plan label.
        tagView.setText(getResources().getString(customize.Type==0?R.string.tv_train:R.string.tv_plan));

        refreshBodyText();

        ImageLoader2.load(photoView,customize.PhotoUrl);
        headMarker.setBadge(customize.IsCertified,
                customize.IsTalent,customize.IsPersonalTrainer,customize.IsSuperStar);

        updateRemindVisibility();
    }

    @Override
    public void initListeners(){
        super.initBackButton();
        translateView.setOnClickListener(this::onTranslateClick);
        remindLayout.setOnClickListener(this::onBackClicked);
    }

    /**
     * There are three cases. If the translation is showing, the view flips back to the original.
     * If no translation is cached, a request goes out, and the flag turns true only when
     * applyTranslation gets the result. Otherwise the cached text is shown without a new request.
     */
    private void onTranslateClick(View v){
        if (translated){
            translated=false;
            refreshBodyText();
        } else if (TextUtils.isEmpty(customize.translateBody)){
            TranslateHelper.translate(this,customize.Body,this::applyTranslation);
        } else {
            translated=true;
            refreshBodyText();
        }
    }

    /**
     * Callback from TranslateHelper; caching the text here lets later taps reuse it instead of
     * translating again.
     */
    private void applyTranslation(String translation){
        translated=true;
        customize.translateBody=translation;
        refreshBodyText();
    }

    private void onBackClicked(View v) {
        remindCoach(customize.Id, new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String msg, int tag) {
                // Only a zero code with a non-null result updates the screen; other codes and
                // onError leave it as it was.
                if (code==0&&result.getResult()!=null){
                    ResNoti resNoti= (ResNoti) result.getResult();
                    // RemainTime becomes the new Reminded value, which updateRemindVisibility
                    // reads to decide whether the remind area stays.
                    customize.Reminded=resNoti.RemainTime;
                    updateRemindVisibility();
                    ToastUtil.show(getResources().getString(R.string.tv_have_to_remind));
                    //发送刷新
                    EventBus.getDefault().post(new BusEvent().message("StudentApplyRecordFragment_ReplyWait.Remind"));
                }
            }
            @Override
            public void onError(Throwable error, int tag) { }
        });
    }

    private void refreshBodyText(){
        if (translated){
            translateView.setText(getResources().getString(R.string.original));
            bodyView.setText(customize.translateBody);
        } else {
            translateView.setText(getResources().getString(R.string.translate));
            bodyView.setText(customize.Body);
        }
    }

    /**
     * The remind area shows when Reminded doesn't parse to a date or that date is not after now;
     * e.g. a Reminded time one hour ahead hides it, one hour past shows it.
     */
    private void updateRemindVisibility(){
        Date remindTime=DateUtils.parse(customize.Reminded);
        boolean canRemind=remindTime==null||!remindTime.after(new Date());
        if (canRemind){
            remindLayout.setVisibility(View.VISIBLE);
        } else {
            remindLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_apply_record_detail_reply_wait;
    }

}
