/*
 * Lets the owner edit how a training group is sold: free, or paid with an energy-bar price and an
 * optional share amount. onCreate hides the content, save button and mask, then loadDetail fetches
 * the group named by the "id" extra. Only on success are the views filled by bindDetail and shown,
 * so onSaveClick, which needs trainingGroup, is reached only after a load. The free and paid
 * layouts switch isPayMode through selectMode, and onSaveClick checks the inputs and writes them
 * into trainingGroup. saveTrainGroup then sends the whole bean and posts
 * CheckResellActivity.UPDATE_RESELL_ACTION so the list updates before this screen closes.
 */
package com.galvoto.lightning.mychange.ui.distribution;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.model.train.TrainItemBean;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.mychange.fun.TrainItemSetHelper;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.TimeFormatter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CheckResellDetailActivity extends BaseActivity {

    private CheckResellDetailActivity activity;

    private TextView banLabel;
    private TextView titleView;
    private TextView maskView;

    private TextView timeView;
    private TextView groupView;
    private TextView actionView;

    private SimpleDraweeView pictureView;

    private LinearLayout freeClassLayout;
    private LinearLayout payClassLayout;
    private LinearLayout payContentLayout;

    private EditText barInput;
    private ToggleButton shareToggle;
    private EditText shareBarInput;

    private LinearLayout contentLayout;
    private TextView saveButton;

    /**
     * True when the paid option is selected; only selectMode sets it, and onSaveClick reads it to
     * choose which fields to write.
     */
    private boolean isPayMode;

    /***训练*/
    private ResUserTrainingGroupBean trainingGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_distribution_check_resell_detail);
        activity = this;

        initViews();
        initData();
        initListeners();
    }

    private void initViews() {

        saveButton = findViewById(R.id.saveBtn);
        banLabel = findViewById(R.id.isBan);
        titleView = findViewById(R.id.title);
        maskView = findViewById(R.id.mask);

        timeView = findViewById(R.id.cftv_train_time);
        groupView = findViewById(R.id.cftv_train_group);
        actionView = findViewById(R.id.cftv_train_action);

        pictureView = findViewById(R.id.picture);

        freeClassLayout = findViewById(R.id.freeClass);
        payClassLayout = findViewById(R.id.payClass);
        payContentLayout = findViewById(R.id.payContent);

        barInput = findViewById(R.id.barInput);
        shareToggle = findViewById(R.id.shareToggle);
        shareBarInput = findViewById(R.id.shareBarInput);

        contentLayout = findViewById(R.id.content);
        contentLayout.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
    }

    private void initData() {

        loadDetail();
    }

    private void initListeners() {

        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        // The mask gets a click listener that does nothing. This makes the mask clickable, so it
        // takes the taps itself while it is shown for a blocked group.
        maskView.setOnClickListener(CheckResellDetailActivity::onMaskClick);
        freeClassLayout.setOnClickListener(this::onFreeClassClick);
        payClassLayout.setOnClickListener(this::onPayClassClick);
        saveButton.setOnClickListener(this::onSaveClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onFreeClassClick(View view) {

        selectMode(false);
    }

    private void onPayClassClick(View view) {

        selectMode(true);
    }

    private static void onMaskClick(View view) {
    }

    /**
     * Free mode zeroes both the energy bar and the distribution. Paid mode needs a price from 10
     * to 20000. When sharing is on, it also needs a share of at least 10 and no more than 30% of
     * the price; for example, a price of 100 allows a share of 10 to 30, so 31 is rejected. An
     * empty field counts as 0 and so fails the minimum. Any failed check shows a toast and returns
     * before the bean is changed further or sent.
     */
    private void onSaveClick(View view) {

        if (!isPayMode) {
            trainingGroup.setEnergyBar(0);
            trainingGroup.setDistribution(0);
        } else {

            int sourceBar = TextUtils.isEmpty(barInput.getText().toString().trim()) ? 0 : Integer.parseInt(barInput.getText().toString().trim());

            if (sourceBar < 10) {
                ToastUtil.showToast(R.string.activity_create_distribution_course_limit_min);
                return;
            }

            if (sourceBar > 20000) {
                ToastUtil.showToast(R.string.activity_create_distribution_course_limit_max);
                return;
            }

            trainingGroup.setEnergyBar(sourceBar);

            if (!shareToggle.isChecked()) {
                // With sharing off, the price is still saved but the share is cleared.
                trainingGroup.setDistribution(0);
            } else {
                int shareBar = TextUtils.isEmpty(shareBarInput.getText().toString().trim()) ? 0 : Integer.parseInt(shareBarInput.getText().toString().trim());

                if (shareBar < 10) {
                    ToastUtil.showToast(R.string.activity_create_distribution_train4);
                    return;
                }

                if (shareBar > sourceBar * 0.3) {
                    ToastUtil.showToast(R.string.activity_create_distribution_train5);
                    return;
                }

                trainingGroup.setDistribution(shareBar);
            }
        }

        saveTrainGroup();
    }

    /***加载详情*/
    private void loadDetail() {
        // With no extra, the id defaults to 0. The request body is JSON of the form {"Ids":[id]},
        // a one-element list.
        int groupId = getIntent().getIntExtra("id", 0);

        List<Integer> trainIds = new ArrayList<>();
        trainIds.add(groupId);

        HashMap<String, List<Integer>> params = new HashMap<>();
        params.put("Ids", trainIds);

        NetRequest.request(true, ApiClient.getInstance().requestGroupDetail(NetRequest.wrapBody(new Gson().toJson(params))), new NetCallback() {
            @Override
            public void onComplete(ResultBean bean, int SuccessCode, String Message, int id) {
                if (SuccessCode == 0 && bean.getResult() != null) {
                    List<ResUserTrainingGroupBean> list = (List<ResUserTrainingGroupBean>) bean.getResult();
                    // Only the first group of the result is used. An empty list, a non-zero code
                    // or an error leaves the content and save button hidden.
                    if (list.size() > 0) {
                        trainingGroup = list.get(0);
                        bindDetail();
                        saveButton.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable e, int id) {

            }
        }, 0);
    }

    /***修改训练*/
    private void saveTrainGroup() {

        NetRequest.request(true, ApiClient.getInstance().changeTrain(NetRequest.wrapBody(new Gson().toJson(trainingGroup))), new NetCallback() {
            @Override
            public void onError(Throwable e, int id) {

                ToastUtil.showToast(R.string.save_failure);
            }

            @Override
            public void onComplete(ResultBean bean, int SuccessCode, String Message, int id) {

                // On success, the edited bean is posted on the EventBus for CheckResellActivity,
                // which updates or removes the matching row, and then this screen finishes. A
                // failure shows a toast and keeps the screen open for another try.
                if (SuccessCode == 0) {

                    if (trainingGroup != null) {
                        EventBus.getDefault().post(new BusEvent().message(CheckResellActivity.UPDATE_RESELL_ACTION).data(trainingGroup));
                    }

                    ToastUtil.showToast(R.string.save_success);
                    finish();
                } else {
                    ToastUtil.showToast(R.string.save_failure);
                }
            }
        }, 0);
    }

    private void bindDetail() {

        // IsBlocked equal to 1 shows the ban label and the mask and disables the save button with
        // the grey colour; 0 enables it with color_12bcb5.
        banLabel.setVisibility(trainingGroup.getIsBlocked() == 1 ? View.VISIBLE : View.GONE);
        maskView.setVisibility(trainingGroup.getIsBlocked() == 1 ? View.VISIBLE : View.GONE);

        saveButton.setEnabled(trainingGroup.getIsBlocked() == 0);
        if (saveButton.isEnabled()) {
            saveButton.setBackgroundColor(getResources().getColor(R.color.color_12bcb5));
        } else {
            saveButton.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
        }

        titleView.setText(trainingGroup.getTitle());
        ImageLoader2.load(pictureView, trainingGroup.getImageUrl());

        // Items is stored as a JSON string and is parsed here into TrainItemBean objects.
        List<TrainItemBean> items = (new Gson()).fromJson(trainingGroup.getItems(), new TypeToken<List<TrainItemBean>>() {
        }.getType());

        // The action count shown is the size of the set that collectSet builds from these items.
        Set<?> actionSet = TrainItemSetHelper.collectSet(items);
        timeView.setText(TimeFormatter.format(trainingGroup.getTrainingTime()));

        // The group count is the group's Count times the number of items; for example, Count 3
        // with 4 items shows 12.
        int groupCount = trainingGroup.getCount() * items.size();
        groupView.setText(String.valueOf(groupCount));
        actionView.setText(String.valueOf(actionSet.size()));

        // Paid mode is chosen when a price is already set. The inputs are filled with the stored
        // values even in free mode, where the price shows 0, and the share toggle is checked only
        // when a share is set.
        selectMode(trainingGroup.getEnergyBar() > 0);

        barInput.setText(trainingGroup.getEnergyBar() + "");
        shareBarInput.setText(trainingGroup.getDistribution() + "");
        shareToggle.setChecked(trainingGroup.getDistribution() > 0);
    }

    /**
     * Relies on the first child of each option layout being an ImageView. The chosen option gets
     * the select image and the other gets the noselect one, and the price inputs show only in paid
     * mode.
     */
    private void selectMode(boolean isPay) {

        isPayMode = isPay;

        if (isPay) {
            ((ImageView) freeClassLayout.getChildAt(0)).setImageResource(R.mipmap.btn_schedule_noselect);
            ((ImageView) payClassLayout.getChildAt(0)).setImageResource(R.mipmap.btn_schedule_select);
            payContentLayout.setVisibility(View.VISIBLE);
        } else {
            ((ImageView) freeClassLayout.getChildAt(0)).setImageResource(R.mipmap.btn_schedule_select);
            ((ImageView) payClassLayout.getChildAt(0)).setImageResource(R.mipmap.btn_schedule_noselect);
            payContentLayout.setVisibility(View.GONE);
        }
    }
}
