/*
 * Shows the cycling screen: running totals for the cycling records, weather and GPS-signal state,
 * a choice between indoor and outdoor riding, and a start button. onCreateView builds the views,
 * loads the totals and the marker, then reads the profile height and weight that the start button
 * checks. onResume refreshes the totals and the marker. The indoor and outdoor buttons set the
 * action value that jumpRun sends to the start screen. refreshUi is public so code outside the
 * fragment can push weather and accuracy values in; it also reloads the totals.
 */
package com.galvoto.lightning.fragment;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.mob.mobapi.MobAPI;
import com.mob.mobapi.apis.Weather;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.DetailRecordActivity;
import com.galvoto.lightning.activity.RunningReadyActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.dialog.RuleWeightAndHeightDialog;
import com.galvoto.lightning.utils.BitmapUtilss;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.Utils;

import java.math.BigDecimal;

public class MotionTwoFragment extends Fragment implements View.OnClickListener {

    /**
     * Several fields are only declared here and are never assigned: the popup, animations,
     * location and weather-search objects, cityname, the app key and TAG.
     */
    private PopupWindow mPopupWindow;
    private TextView tv_popup;
    private TextView tv_start;
    private TextView weather;
    private TextView tv_temperature;
    private TextView tv_quality;
    private ImageView iv_color;
    private ImageView iv_gps;
    private RelativeLayout rl_data_background;
    private LinearLayout ll_play_data;
    private Animation alphaAnimation;
    private Animation scaleSmallToBigAnimation;
    private ImageView iv_twobackground;
    private CustomFontTextView cftv_runtime;
    private CustomFontTextView cftv_kmnumber;
    private CustomFontTextView cftv_calory;
    private CustomFontTextView cftv_count;
    private ImageView iv_indoor_ride;
    private ImageView iv_outdoor_ride;
    private ImageView iv_information;
    private LocationManager lm;
    private LocalWeatherLive weatherlive;
    private static final String TAG = "MotionTwoFragment";
    private Weather api;
    private WeatherSearch mweathersearch;
    private String cityname = "北京市";
    private WeatherSearchQuery mquery;
    private static final String APPKEY = "YOUR_MOB_APPKEY";
    private UserDB userDB;
    private int runitme;
    private int distance;
    private int calory;
    /**
     * Chosen ride mode sent to the start screen: 3 for outdoor, which is the starting value, and 4
     * for indoor. It resets to 3 whenever a new instance is created.
     */
    private int action = 3;
    private String height;
    private String weight;
    /**
     * Holds the instance that most recently ran onCreateView, so other code can reach refreshUi;
     * nothing here clears it.
     */
    public static MotionTwoFragment motionTwoFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View motiontwo = inflater.inflate(R.layout.fragment_motiontwo,container,false);
        motionTwoFragment = this;
        api = (Weather) MobAPI.getAPI("Weather");
        // initView must come first, because initDatabase and initInformation write into the views
        // it looks up.
        initView(motiontwo);
        initDatabase();
        initInformation();
        initHeightAndWeight();
        return motiontwo;
    }

    /**
     * A local UserDB reads the profile and shadows the Training field; onClick treats the value
     * "0" as not set.
     */
    private void initHeightAndWeight() {
        UserDB  userDB = new UserDB(getActivity(), "Profile");
        height = userDB.find("Height");
        weight = userDB.find("Weight");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, so records saved while away from this screen appear.
        initDatabase();
        initInformation();
        MobclickAgent.onPageStart("Training_Cycle");
    }

    /**
     * Same totals as the walking screen, but selected by "1", the value this screen also sends as
     * "type" and "movementType". It assigns userDB, which initInformation depends on.
     */
    public void initDatabase(){
        userDB = new UserDB(getActivity(), "Training");
        runitme = userDB.getFieldSum("RunTime", "1");
        distance = userDB.getFieldSum("Distance", "1");
        calory = userDB.getFieldSum("Calory", "1");
        int count = userDB.getWhereCount("Type", "1");
        cftv_runtime.setText("" + runitme);
        cftv_calory.setText("" + calory);
        cftv_count.setText("" + count);

        // Metres are shown as kilometres cut toward zero: 8765 gives 8.765 and shows "8.76", and
        // 150000 gives 150.0 and shows "150".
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

        // Seconds are shown as hours: 7200 gives 2.0 and shows "2.00", and 360000 gives 100.0 and
        // shows "100".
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
     * Must run after initDatabase, because it uses the userDB assigned there; a count above zero
     * shows the marker.
     */
    public void initInformation(){
        int count = userDB.getFindCount("Training", "Id", "0", "1");
        if (count>0){
            iv_information.setVisibility(View.VISIBLE);
        }else {
            iv_information.setVisibility(View.GONE);
        }
    }
    private void initView(View view) {
        rl_data_background = (RelativeLayout) view.findViewById(R.id.rl_data_background);
        ll_play_data = (LinearLayout) view.findViewById(R.id.ll_play_data);
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        weather = (TextView) view.findViewById(R.id.weather);
        tv_temperature = (TextView) view.findViewById(R.id.tv_temperature);
        tv_quality = (TextView) view.findViewById(R.id.tv_quality);
        iv_color = (ImageView) view.findViewById(R.id.iv_color);
        iv_gps = (ImageView) view.findViewById(R.id.iv_gps);
        iv_twobackground = (ImageView) view.findViewById(R.id.iv_twobackground);
        // The cycling background bitmap is stretched with FIT_XY to fill the view.
        iv_twobackground.setImageBitmap(BitmapUtilss.readBitMap(getActivity(),R.mipmap.bg_cycling));
        iv_twobackground.setScaleType(ImageView.ScaleType.FIT_XY);
        cftv_runtime = (CustomFontTextView) view.findViewById(R.id.cftv_runtime);
        cftv_kmnumber = (CustomFontTextView) view.findViewById(R.id.cftv_kmnumber);
        cftv_calory = (CustomFontTextView) view.findViewById(R.id.cftv_calory);
        cftv_count = (CustomFontTextView) view.findViewById(R.id.cftv_count);
        iv_information = (ImageView) view.findViewById(R.id.iv_information);
        iv_indoor_ride = (ImageView) view.findViewById(R.id.iv_indoor_ride);
        iv_outdoor_ride = (ImageView) view.findViewById(R.id.iv_outdoor_ride);
        iv_indoor_ride.setOnClickListener(this);
        iv_outdoor_ride.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        rl_data_background.setOnClickListener(this);
        ll_play_data.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both data areas open the history screen; tv_start starts a ride; the two mode buttons
        // switch action.
        switch (v.getId()) {
            case R.id.rl_data_background:
            case R.id.ll_play_data:
                Intent intent = new Intent(getContext(), DetailRecordActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_start:
                // A height or weight of "0" opens a full-screen dialog; once both are entered, the
                // values go into the fields, the ride starts, and the dialog closes.
                if (height.equals("0") || weight.equals("0")){
                    final RuleWeightAndHeightDialog dialog = new RuleWeightAndHeightDialog(getActivity(),R.style.ActionSheetDialogStyle);
                    Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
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
            case R.id.iv_indoor_ride:
                // Sets the indoor mode and swaps the icons so only the chosen mode is filled;
                // pressing it again leaves the state unchanged.
                action = 4;
                iv_outdoor_ride.setImageResource(R.mipmap.bt_outdoor_ride_line);
                iv_indoor_ride.setImageResource(R.mipmap.bt_indoor_ride_fill);
                break;
            case R.id.iv_outdoor_ride:
                action = 3;
                iv_outdoor_ride.setImageResource(R.mipmap.bt_outdoor_ride_fill);
                iv_indoor_ride.setImageResource(R.mipmap.bt_indoor_ride_line);
                break;
        }
    }

    /**
     * Sends movementType 1 together with the currently selected action, 3 or 4.
     */
    private void jumpRun() {
        Intent intent = new Intent(getActivity(), RunningReadyActivity.class);
        intent.putExtra("movementType",1);
        intent.putExtra("action",action);
        startActivity(intent);
    }

    /**
     * The tv_quality check skips the update before initView has run; after the labels and GPS icon
     * are set, it also reloads the totals.
     */
    public void refreshUi(String quality,String weatherName,String temperature, float accurcy){
        if (tv_quality!=null) {
            tv_quality.setText(quality);
            Utils.setBackground(iv_color, quality);
            weather.setText(weatherName);
            tv_temperature.setText(temperature);
            // 比较信号情况
            if (accurcy < 0) {
                iv_gps.setBackgroundResource(R.mipmap.signal_dis_runhome_01);
            } else if (accurcy >= 163.0F) {// 信号强
                iv_gps.setBackgroundResource(R.mipmap.signal_sel_runhome_01);
            } else if (accurcy < 163.0F & accurcy >= 48.0F) {// 信号中
                iv_gps.setBackgroundResource(R.mipmap.signal_sel_runhome_02);
            } else if (accurcy < 48.0F & accurcy >= 0) {// 信号弱
                iv_gps.setBackgroundResource(R.mipmap.signal_sel_runhome_03);
            }
            // Reloading here keeps the totals current each time new weather or accuracy data
            // arrives.
            initDatabase();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the page start recorded in onResume.
        MobclickAgent.onPageEnd("Training_Cycle");
    }
}
