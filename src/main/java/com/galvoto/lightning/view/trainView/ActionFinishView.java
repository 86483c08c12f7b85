/*
 * Shows the end-of-action panel where the user confirms a repetition count and weight and, when
 * watching another user's training, can pick a gift and send it, paid from a locally stored energy
 * bar balance. The constructor inflates the layout, reads the stored balance, sets up a horizontal
 * gift list and then fetches gifts from ApiClient in the background. bind has to run before the
 * finish buttons are used: it stores the listener and training group, chooses whether the finish
 * button or the gift area shows, and seeds count and weight from a saved FinishBean or the
 * action's defaults. Picker popups change count and weight; a finish button passes them to
 * OnFinishListener and hides the view, while getFinishBean captures what the labels currently
 * show.
 */
package com.galvoto.lightning.view.trainView;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.GiftAdapter;
import com.galvoto.lightning.bean.FinishBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.EnergyBarResultBean;
import com.galvoto.lightning.model.train.GiftListBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionTimeBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.mychange.ui.account.recharge.RechargeActivity;
import com.galvoto.lightning.popupwindow.NumberInputPopup;
import com.galvoto.lightning.popupwindow.WeightPickerPopup;
import com.galvoto.lightning.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionFinishView extends RelativeLayout implements View.OnClickListener {
    private static final String logTag = "ActionFinishView";
    private Context context;
    private TextView trainFinishView;
    private TextView titleView;
    private TextView countView;
    private TextView weightView;
    private LinearLayout giftLayout;
    private RecyclerView giftList;
    private GiftAdapter giftAdapter;
    /**
     * The same list instance is given to GiftAdapter, and this class only changes it in place
     * (clear, addAll, set) and then calls notifyDataSetChanged, so the adapter draws the current
     * contents.
     */
    private List<GiftListBean> gifts = new ArrayList<>();
    /**
     * Index in gifts of the entry whose isChoose is 1; it starts at 0 and goes back to 0 each time
     * a non-empty gift list arrives.
     */
    private int selectedGiftIndex;
    private ResUserTrainingGroupBean group;
    private TextView energyBarView;
    /**
     * Balance read once from the "EnergyBar" key in the constructor; it is the value sent to
     * RechargeActivity.
     */
    private int energyBar;
    private LocalDataStore energyBarStore;
    private NumberInputPopup countPopup;
    private WeightPickerPopup weightPopup;
    private OnFinishListener listener;
    /**
     * Reported to OnFinishListener; set to -1 when the popup text is not a whole number.
     */
    private int count;
    /**
     * Built as the weight text followed by its type text, both from the action defaults or from
     * the weight picker.
     */
    private String weight;

    public ActionFinishView(Context context) {
        this(context, null);
    }

    public ActionFinishView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initViews();
        initEnergyBar();
        initGiftList();
        // Called after initGiftList so that giftAdapter already exists when the response callback
        // calls notifyDataSetChanged.
        getGiftList();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_action_finish, this);
        trainFinishView = (TextView) rootView.findViewById(R.id.tv_train_finish);
        TextView giftFinishView = (TextView) rootView.findViewById(R.id.tv_gift_finish);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        countView = (TextView) rootView.findViewById(R.id.tv_count);
        weightView = (TextView) rootView.findViewById(R.id.tv_weight);
        giftLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift);
        giftList = (RecyclerView) rootView.findViewById(R.id.rv_gift);
        energyBarView = (TextView) rootView.findViewById(R.id.tv_energy_bar);
        TextView sendGiftView = (TextView) rootView.findViewById(R.id.tv_send_gift);
        TextView chargeView = (TextView) rootView.findViewById(R.id.tv_charge);

        giftFinishView.setOnClickListener(this);
        trainFinishView.setOnClickListener(this);
        countView.setOnClickListener(this);
        weightView.setOnClickListener(this);
        sendGiftView.setOnClickListener(this);
        chargeView.setOnClickListener(this);
    }

    private void initEnergyBar() {
        energyBarStore = new LocalDataStore(context, "");
        // The same key is written again by sendGift after a gift is sent successfully.
        energyBar = energyBarStore.getInt("EnergyBar");
        energyBarView.setText(String.valueOf(energyBar));
    }

    private void initGiftList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        giftList.setLayoutManager(layoutManager);
        giftAdapter = new GiftAdapter(context, gifts);
        giftList.setAdapter(giftAdapter);
        giftAdapter.setGiftSelectListener(new GiftAdapter.GiftSelectListener() {
            @Override
            public void onGiftSelect(int position) {
                // Runs only when the selection really changes: the old entry is cleared, the new
                // one is marked, and the whole list is redrawn. Example: index 0 selected and
                // entry 2 tapped gives gifts[0].isChoose 0, gifts[2].isChoose 1 and
                // selectedGiftIndex 2.
                if (selectedGiftIndex != position) {
                    GiftListBean oldGift = gifts.get(selectedGiftIndex);
                    oldGift.setIsChoose(0);
                    gifts.set(selectedGiftIndex, oldGift);
                    GiftListBean newGift = gifts.get(position);
                    newGift.setIsChoose(1);
                    gifts.set(position, newGift);
                    giftAdapter.notifyDataSetChanged();
                    selectedGiftIndex = position;
                }
            }
        });
    }

    /**
     * 获取礼物列表
     */
    private void getGiftList() {
        ApiClient.getInstance().getGiftList(true, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int what, String errorMsg, int method) {
                // A what of 0 is treated as success; any other code is ignored, and the current
                // list and selection stay as they were.
                switch (what) {
                    case 0:
                        List<GiftListBean> giftList = (List<GiftListBean>) result.getResult();
                        // A null or empty result leaves the previous gifts in place. Otherwise the
                        // first entry is marked chosen before it is copied in, so the adapter
                        // shows it selected and it matches selectedGiftIndex 0.
                        if (giftList != null && giftList.size() > 0) {
                            selectedGiftIndex = 0;
                            giftList.get(0).setIsChoose(1);
                            gifts.clear();
                            gifts.addAll(giftList);
                            giftAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sets up the panel for one finished action. The listener and group are kept for the finish
     * buttons and for sendGift, and actionBean supplies the title and the default count and
     * weight.
     */
    public void bind(FinishBean finishTrainBean, ResUserTrainingGroupBean groupBean, ResUserTrainingActionTimeBean actionBean, String giftStr, int userId, int loginUserId, OnFinishListener listener) {
        this.listener = listener;
        this.group = groupBean;
        Log.i(logTag, "userId: " + userId + "  " + loginUserId);
        // When the trained user is not the logged-in user, the gift area replaces the finish
        // button, and the title gets a smaller top margin. Orientations other than landscape or
        // portrait leave the margins as they were.
        if (userId != loginUserId) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.setMargins(0, DensityUtils.dip2px(context, 35), 0, 0);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.setMargins(DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 35), 0, 0);
            }
            trainFinishView.setVisibility(GONE);
            giftLayout.setVisibility(VISIBLE);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.setMargins(0, DensityUtils.dip2px(context, 66), 0, 0);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.setMargins(DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 75), 0, 0);
            }
            trainFinishView.setVisibility(VISIBLE);
            giftLayout.setVisibility(GONE);
        }

        titleView.setText(actionBean.getTitle());
        // With no saved state, count and weight take the action defaults, but both labels show the
        // please-fill placeholder, so getFinishBean reports a count of 0 until the user enters
        // one.
        if (null == finishTrainBean) {
            count = actionBean.getCount();
            weight = actionBean.getWeight() + actionBean.getWeightType();
            countView.setText(context.getResources().getString(R.string.tv_please_fill));
            weightView.setText(context.getResources().getString(R.string.tv_please_fill));
        } else {
            // A saved count of 0 counts as not filled: the action default is used and the count
            // label is left unchanged.
            if (finishTrainBean.actionCount != 0) {
                count = finishTrainBean.actionCount;
                countView.setText(String.valueOf(count));
            } else {
                count = actionBean.getCount();
            }

            // A saved weight that is null or equal to the placeholder text counts as not filled,
            // and the action default is used instead.
            if (finishTrainBean.actionWeight != null && !finishTrainBean.actionWeight.equals(context.getResources().getString(R.string.tv_please_fill))) {
                weight = finishTrainBean.actionWeight;
                weightView.setText(weight);
            } else {
                weight = actionBean.getWeight() + actionBean.getWeightType();
            }
        }
    }

    /**
     * 获取结束动作参数
     */
    public FinishBean getFinishBean() {
        // The count is 0 whenever the count label still shows the placeholder, whatever the count
        // field holds. The weight is always taken from the label text, so it can be the
        // placeholder string itself.
        if (countView.getText().toString().equals(context.getResources().getString(R.string.tv_please_fill))) {
            return new FinishBean(0, weightView.getText().toString());
        }
        return new FinishBean(count, weightView.getText().toString());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_charge:
                intent = new Intent(context, RechargeActivity.class);
                intent.putExtra("energyBar", energyBar);
                context.startActivity(intent);
                break;
            case R.id.tv_count:
                // A new popup is made on each tap; only the latest one is kept, so the finish
                // buttons can dismiss it.
                countPopup = new NumberInputPopup(context, countView);
                countPopup.setNumberInputListener(new NumberInputPopup.NumberInputListener() {
                    @Override
                    public void onNumberInput(String number) {
                        try {
                            // Input that is not a number stores -1 in count, but the label still
                            // shows the raw text.
                            count = Integer.parseInt(number);
                        } catch (Exception e) {
                            count = -1;
                        }
                        countView.setText(number);
                    }
                });
                break;
            case R.id.tv_gift_finish:
            // Both finish buttons report the count and weight fields, not the label text, so the
            // defaults set in bind are reported even while the labels show the placeholder. The
            // view then hides itself and closes any open picker popup.
            case R.id.tv_train_finish:
                if (listener != null) {
                    listener.onFinish(count, weight);
                }
                setVisibility(GONE);
                if (weightPopup != null) {
                    weightPopup.dismiss();
                }
                if (countPopup != null) {
                    countPopup.dismiss();
                }
                break;
            case R.id.tv_send_gift:
                sendGift();
                break;
            case R.id.tv_weight:
                weightPopup = new WeightPickerPopup(context, weightView);
                weightPopup.setOnWeightSelectListener(new WeightPickerPopup.OnWeightSelectListener() {
                    @Override
                    public void onWeightSelect(String type, String weightInt) {
                        weight = weightInt + type;
                        weightView.setText(weight);
                    }
                });
                break;
        }
    }

    /**
     * 赠送礼物
     */
    public void sendGift() {
        // Sends the gift that is selected now to the group stored by bind.
        ApiClient.getInstance().sendGift(true, group, gifts.get(selectedGiftIndex).getId(), new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int what, String errorMsg, int method) {
                switch (what) {
                    case 0:
                        Toast.makeText(context, getResources().getString(R.string.tv_send_success), Toast.LENGTH_SHORT).show();
                        // The new balance from the server is saved under "EnergyBar" and shown in
                        // the label.
                        EnergyBarResultBean energyBarBean = (EnergyBarResultBean) result.getResult();
                        energyBarStore.save("EnergyBar", String.valueOf(energyBarBean.getEnergyBar()), "", "1");
                        energyBarView.setText(String.valueOf(energyBarBean.getEnergyBar()));
                        break;
                    default:
                        // Every non-zero what code shows the failure toast, and the balance is
                        // left unchanged.
                        Toast.makeText(context, getResources().getString(R.string.tv_send_fail), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Gets the final count and weight when the user closes the panel with either finish button.
     */
    public interface OnFinishListener {
        public void onFinish(int count, String weight);
    }
}
