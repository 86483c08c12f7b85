/*
 * Shows the walking screen: running totals for one training type read from the Training table,
 * today's step count, weather and GPS-signal state, and buttons to start a session or open the
 * history and step screens. onCreateView opens the step store and reads today's entry, then builds
 * the views and fills them from the guide flags, the database and the profile. onResume recomputes
 * the totals and the marker each time the fragment returns. A broadcast receiver keeps the step
 * count live between onCreateView and onDestroy. refreshUi is public so code outside the fragment
 * can push weather and accuracy values in.
 */
package com.galvoto.lightning.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.mobapi.MobAPI;
import com.mob.mobapi.apis.Weather;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.DetailRecordActivity;
import com.galvoto.lightning.activity.RunningReadyActivity;
import com.galvoto.lightning.activity.step.presenter.DateItem;
import com.galvoto.lightning.activity.step.presenter.DbPresenter;
import com.galvoto.lightning.activity.step.presenter.IDbPresenter;
import com.galvoto.lightning.activity.step.ui.StepActivity;
import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.dialog.RuleWeightAndHeightDialog;
import com.galvoto.lightning.utils.BitmapUtilss;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.Utils;

import java.math.BigDecimal;
import java.util.Date;

public class MotionThreeFragment extends Fragment implements View.OnClickListener {


    private TextView tv_start;
    private TextView weather;
    private TextView tv_temperature;
    private TextView tv_quality;
    private ImageView iv_color;
    private ImageView iv_gps;
    private RelativeLayout rl_data_background;
    private LinearLayout ll_play_data;
    private ImageView iv_twobackground;
    private CustomFontTextView cftv_runtime;
    private CustomFontTextView cftv_kmnumber;
    private CustomFontTextView cftv_calory;
    private CustomFontTextView cftv_count;
    private ImageView iv_information;
    private static final String TAG = "MotionTwoFragment";
    private Weather api;

    private UserDB userDB;
    private int runitme;
    private int distance;
    private int calory;
    private String height;
    private String weight;
    /**
     * Holds the instance that most recently ran onCreateView, so other code can call refreshUi or
     * initDatabase on it; nothing here clears it.
     */
    public static MotionThreeFragment motionTwoFragment;
    /**
     * Replaces the step text with the broadcast's "step" extra, or 0 when the extra is absent; it
     * only fires while registered, from initView until onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stepTv.setText("" + intent.getIntExtra("step", 0));
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View motionthree = inflater.inflate(R.layout.fragment_motionthree,container,false);
        // Today's DateItem must be read before initView, because initView writes its step value
        // into stepTv.
        iDbPresenter = new DbPresenter(getActivity());
        iDbPresenter.OpenDb();
        saveDateItem = iDbPresenter.getDateItem(iDbPresenter.dateFormatYyMmDd(new Date()));
        motionTwoFragment = this;
        api = (Weather) MobAPI.getAPI("Weather");
        // initView has to run before initGuide and initDatabase, since both write into the views
        // it looks up.
        initView(motionthree);
        initGuide();
        initDatabase();
        initInformation();
        initHeightAndWeight();
        return motionthree;
    }

    /**
     * Reads the profile values with a local UserDB, which shadows the Training field; onClick
     * compares the results with "0" to decide whether to ask for them first.
     */
    private void initHeightAndWeight() {
        UserDB  userDB = new UserDB(getActivity(), "Profile");
        height = userDB.find("Height");
        weight = userDB.find("Weight");
    }

    /**
     * Each guide hint is shown only while its GuideBean flag is set; onClick hides it and clears
     * the flag on the first tap.
     */
    private void initGuide() {
        isLookSportHistory = GuideBean.getInstant().isLookSportHistory();
        isStep = GuideBean.getInstant().isStep();
        if (isLookSportHistory) tv_sport_history.setVisibility(View.VISIBLE);
        if (isStep)
            tv_step.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the totals and the marker on every return to the screen, so records added
        // elsewhere appear without rebuilding the view.
        initDatabase();
        initInformation();
        MobclickAgent.onPageStart("Training_Cycle");
    }

    /**
     * Sums run time, distance and calories and counts records, all selected by the value "2"; the
     * same value goes to the detail screen as "type" and to the start screen as "movementType". It
     * also assigns userDB, which initInformation needs.
     */
    public void initDatabase(){
        userDB = new UserDB(getActivity(), "Training");
        runitme = userDB.getFieldSum("RunTime", "2");
        distance = userDB.getFieldSum("Distance", "2");
        calory = userDB.getFieldSum("Calory", "2");
        int count = userDB.getWhereCount("Type", "2");
        cftv_runtime.setText("" + runitme);
        cftv_calory.setText("" + calory);
        cftv_count.setText("" + count);

        // Distance is stored in metres and shown in kilometres, cut rather than rounded: 12345
        // gives 12.345 and shows "12.34", and 250000 gives 250.0 and shows "250".
        float f = (float) distance / 1000;
        if (f < 100) {
            BigDecimal bigDecimal = new BigDecimal(f).setScale(2, BigDecimal.ROUND_DOWN);
            cftv_kmnumber.setText("" + bigDecimal);
        } else if (f >= 100 && f < 1000) {
            BigDecimal bigDecimal = new BigDecimal(f).setScale(0, BigDecimal.ROUND_DOWN);
            cftv_kmnumber.setText("" + bigDecimal);
        } else if (f >= 1000) {
            BigDecimal bigDecimal = new BigDecimal(f).setScale(0, BigDecimal.ROUND_DOWN);
            cftv_kmnumber.setText("" + bigDecimal);
        }

        // Run time is stored in seconds and shown in hours: 5400 gives 1.5 and shows "1.50", and
        // 400000 gives about 111.1 and shows "111"; values under 100 keep two decimals.
        float time = (float) runitme / 3600;
        if (time < 10) {
            BigDecimal bd = new BigDecimal(time).setScale(2, BigDecimal.ROUND_DOWN);
            cftv_runtime.setText("" + bd);
        } else if (time >= 10 && time < 100) {
            BigDecimal bd = new BigDecimal(time).setScale(2, BigDecimal.ROUND_DOWN);
            cftv_runtime.setText("" + bd);
        } else if (time >= 100) {
            BigDecimal bd = new BigDecimal(time).setScale(0, BigDecimal.ROUND_DOWN);
            cftv_runtime.setText("" + bd);
        }
    }
    /**
     * Uses the userDB assigned by initDatabase, so it must always run after it; any matching
     * record shows the iv_information marker, and none hides it.
     */
    public void initInformation(){
        int count = userDB.getFindCount("Training", "Id", "0", "2");
        if (count>0){
            iv_information.setVisibility(View.VISIBLE);
        } else {
            iv_information.setVisibility(View.GONE);
        }
    }

    private TextView tv_sport_history;
    private TextView tv_step;
    private boolean isLookSportHistory;
    private boolean isStep;
    private LinearLayout step;
    private CustomFontTextView stepTv;
    private DateItem saveDateItem;
    private IDbPresenter iDbPresenter;

    /**
     * The receiver is registered before stepTv is looked up, so a broadcast arriving in between
     * would find stepTv unset.
     */
    private void initView(View view) {
        IntentFilter filter = new IntentFilter(" com.galvoto.lightning.activity.step.presenter.onStep");
        getActivity().registerReceiver(receiver, filter);
        tv_sport_history = (TextView) view.findViewById(R.id.tv_sport_history);
        tv_step = (TextView) view.findViewById(R.id.tv_step);
        rl_data_background = (RelativeLayout) view.findViewById(R.id.rl_data_background);
        ll_play_data = (LinearLayout) view.findViewById(R.id.ll_play_data);
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        weather = (TextView) view.findViewById(R.id.weather);
        tv_temperature = (TextView) view.findViewById(R.id.tv_temperature);
        tv_quality = (TextView) view.findViewById(R.id.tv_quality);
        iv_gps = (ImageView) view.findViewById(R.id.iv_gps);
        iv_twobackground = (ImageView) view.findViewById(R.id.iv_twobackground);
        // The background bitmap is loaded through BitmapUtilss and stretched with FIT_XY to fill
        // the view.
        iv_twobackground.setImageBitmap(BitmapUtilss.readBitMap(getActivity(),R.mipmap.bg_black_walk_home));
        iv_twobackground.setScaleType(ImageView.ScaleType.FIT_XY);
        cftv_runtime = (CustomFontTextView) view.findViewById(R.id.cftv_runtime);
        cftv_kmnumber = (CustomFontTextView) view.findViewById(R.id.cftv_kmnumber);
        cftv_calory = (CustomFontTextView) view.findViewById(R.id.cftv_calory);
        cftv_count = (CustomFontTextView) view.findViewById(R.id.cftv_count);
        iv_color = (ImageView) view.findViewById(R.id.iv_color);
        iv_information = (ImageView) view.findViewById(R.id.iv_information);
        tv_start.setOnClickListener(this);
        rl_data_background.setOnClickListener(this);
        ll_play_data.setOnClickListener(this);
        step = (LinearLayout) view.findViewById(R.id.step);
        step.setOnClickListener(this);
        stepTv = (CustomFontTextView) view.findViewById(R.id.stepTv);
        stepTv.setText("" + saveDateItem.step);
    }

    /**
     * Both data areas open the history screen; tv_start starts a session; step opens the step
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_play_data:
            case R.id.rl_data_background:
                Intent intent = new Intent(getContext(), DetailRecordActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                // The hint is cleared only on the first tap while it is visible, and the new guide
                // state is handed to setGuideState with the activity.
                if (tv_sport_history.getVisibility() == View.VISIBLE) {
                    tv_sport_history.setVisibility(View.GONE);
                    GuideBean.getInstant().setLookSportHistory(false);
                    GuideBean.getInstant().setGuideState(getActivity());
                }
                break;
            case R.id.tv_start:
                // A profile height or weight of "0" means it has not been set, so a full-screen
                // dialog collects both before the session starts.
                if (height.equals("0") || weight.equals("0")){
                    final RuleWeightAndHeightDialog dialog = new RuleWeightAndHeightDialog(getActivity(),R.style.ActionSheetDialogStyle);
                    Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    // The dialog window is sized to the full display width and height.
                    layoutParams.width = defaultDisplay.getWidth();
                    layoutParams.height = defaultDisplay.getHeight();
                    dialog.getWindow().setAttributes(layoutParams);
                    dialog.setOnClickSetListener(new RuleWeightAndHeightDialog.OnClickSetListener() {
                        @Override
                        public void onClickComplete(int code, String strHeight, String strWeight) {
                            height = strHeight;
                            weight = strWeight;
                            jumpRun();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    jumpRun();
                }
                break;
            case R.id.step:
                startActivity(new Intent(getActivity(), StepActivity.class));
                if (tv_step.getVisibility() == View.VISIBLE) {
                    tv_step.setVisibility(View.GONE);
                    GuideBean.getInstant().setStep(false);
                    GuideBean.getInstant().setGuideState(getActivity());
                }
                break;
        }
    }

    /**
     * Always sends movementType 2 and action 6; unlike the cycling screen, there is no mode
     * choice.
     */
    private void jumpRun() {
        Intent intent = new Intent(getActivity(), RunningReadyActivity.class);
        intent.putExtra("movementType",2);
        intent.putExtra("action",6);
        startActivity(intent);
    }

    /**
     * The tv_quality check skips the update until initView has run, for example when refreshUi is
     * called before the view exists.
     */
    public void refreshUi(String quality, String weatherName, String temperature, float accurcy){
        if (tv_quality!=null) {
            tv_quality.setText(quality);
            Utils.setBackground(iv_color, quality);
            weather.setText(weatherName);
            tv_temperature.setText(temperature);

            // 比较信号情况
            if (accurcy < 0) {
                // Accuracy picks one of four icons; the ranges do not overlap, and a NaN value
                // matches none of them and leaves the current icon unchanged.
                iv_gps.setBackgroundResource(R.mipmap.signal_dis_runhome_01);
            } else if (accurcy >= 163.0F) {// 信号强
                iv_gps.setBackgroundResource(R.mipmap.signal_sel_runhome_01);
            } else if (accurcy < 163.0F & accurcy >= 48.0F) {// 信号中
                iv_gps.setBackgroundResource(R.mipmap.signal_sel_runhome_02);
            } else if (accurcy < 48.0F & accurcy >= 0) {// 信号弱
                iv_gps.setBackgroundResource(R.mipmap.signal_sel_runhome_03);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timer that onResume started, so every start is paired with an end.
        MobclickAgent.onPageEnd("Training_Cycle");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView, so it stops updating a fragment that is
        // gone.
        getActivity().unregisterReceiver(receiver);
    }
}
