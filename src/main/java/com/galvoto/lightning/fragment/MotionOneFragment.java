/*
 * Shows the running page, which has three parts. The first is lifetime totals read from the
 * Training table. The second is AQI, weather and GPS signal, which the parent pager pushes in
 * through refreshUi. The third is an indoor or outdoor choice that is passed on when a run starts.
 * Totals are loaded on creation and again on every resume, so they reflect newly saved runs.
 * Starting a run first checks the stored height and weight; when either is "0", a full-screen
 * dialog asks for them before the run activity opens.
 */
package com.galvoto.lightning.fragment;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.DetailRecordActivity;
import com.galvoto.lightning.activity.RunningReadyActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.dialog.RuleWeightAndHeightDialog;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.Utils;

import java.math.BigDecimal;

public class MotionOneFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "MotionOneFragment";
    private ImageView iv_indoor_run;
    /**
     * Set to the most recently created instance in onCreateView, giving static access to it.
     */
    public static MotionOneFragment motionOneFragment;
    private ImageView iv_outdoor_run;
    private ImageView iv_color;
    private ImageView iv_onebackground;
    private RelativeLayout rl_data_background;
    private LinearLayout ll_play_data;
    private LocationManager lm;
    private long runitme;
    private int calory;
    private int distance;
    private long count;
    private float time;
    private CustomFontTextView cftv_runtime, cftv_count, cftv_kmnumber, cftv_calory;
    private UserDB userDB;
    private ImageView iv_gps;
    private TextView weather,temperature;
    private TextView tv_quality;
    private TextView tv_start;
    private ImageView iv_information;
    private boolean isFirst = true;

    private static final String APPKEY = "YOUR_MOB_APP_KEY";

    public static double latitude;
    public static double longitude;
    /**
     * Run mode passed to RunningReadyActivity: 0 for outdoor, which is the default, and 1 for
     * indoor.
     */
    private int action;

    private String strtime;
    /**
     * Height and weight read as strings from the Profile table; "0" in either one means they still
     * have to be entered.
     */
    private String height;
    private String weight;

    @Override
    @NonNull
    public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container, @NonNull Bundle savedInstanceState) {
        
        View inflate = inflater.inflate(R.layout.fragment_motionone, container, false);

        motionOneFragment = this;
        initView(inflate);
        // initDatabase must run before initInformation, which reads from the userDB that
        // initDatabase creates.
        initDatabase();
        initInformation();
        initHeightAndWeight();
        return inflate;
    }

    /**
     * 获取身高体重
     * */
    private void initHeightAndWeight() {
        UserDB db = new UserDB(getActivity(), "Profile");
        height = db.find("Height");
        weight = db.find("Weight");
    }

    /**
     * 初始化View
     * */
    private void initView(View inflate) {
        iv_gps = (ImageView) inflate.findViewById(R.id.iv_gps);
        tv_quality = (TextView) inflate.findViewById(R.id.tv_quality);
        weather = (TextView) inflate.findViewById(R.id.weather);
        temperature = (TextView)inflate.findViewById(R.id.temp);
        tv_start = (TextView) inflate.findViewById(R.id.tv_start);

        iv_indoor_run = (ImageView) inflate.findViewById(R.id.iv_indoor_run);
        iv_outdoor_run= (ImageView) inflate.findViewById(R.id.iv_outdoor_run);
        iv_color = (ImageView) inflate.findViewById(R.id.iv_color);
        rl_data_background = (RelativeLayout) inflate.findViewById(R.id.rl_data_background);
        ll_play_data = (LinearLayout) inflate.findViewById(R.id.ll_play_data);
        cftv_runtime = (CustomFontTextView) inflate.findViewById(R.id.cftv_runtime);
        cftv_count = (CustomFontTextView) inflate.findViewById(R.id.cftv_count);
        cftv_kmnumber = (CustomFontTextView) inflate.findViewById(R.id.cftv_kmnumber);
        cftv_calory = (CustomFontTextView) inflate.findViewById(R.id.cftv_calory);
        iv_information = (ImageView) inflate.findViewById(R.id.iv_information);

        // 设置点击事件
        rl_data_background.setOnClickListener(this);
        ll_play_data.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        iv_indoor_run.setOnClickListener( this );
        iv_outdoor_run.setOnClickListener( this );

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_play_data:
            case R.id.rl_data_background:
                Intent intent1 = new Intent(getContext(), DetailRecordActivity.class);
                // Type 0 is the same value this page uses as movementType when it starts a run.
                intent1.putExtra("type", 0);
                startActivity(intent1);
                break;
            case R.id.tv_start:
                // 开始跑步
                if(height.equals("0") || weight.equals("0"))
                {
                    // When either value is "0" the dialog comes first, and the run starts only
                    // from its completion callback, which copies the entered values into this
                    // fragment's fields.
                    final RuleWeightAndHeightDialog dialog = new RuleWeightAndHeightDialog(getActivity(), R.style.ActionSheetDialogStyle);
                    Display display = getActivity(). getWindowManager().getDefaultDisplay();
                    android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    // Stretches the dialog to the full display width and height.
                    lp.width = display.getWidth();
                    lp.height = display.getHeight();
                    dialog.getWindow().setAttributes( lp );
                    dialog.setOnClickSetListener( new RuleWeightAndHeightDialog.OnClickSetListener() {
                        @Override
                        public void onClickComplete(int type, String height, String weight) {
                            MotionOneFragment.this.height = height;
                            MotionOneFragment.this.weight = weight;
                            jumpRun();
                            dialog.dismiss();
                        }
                    } );
                    dialog.show();
                }else {
                    jumpRun();
                }
                break;
            case R.id.iv_outdoor_run:
                // The two buttons act as a pair: choosing one swaps both images and sets action to
                // match.
                iv_indoor_run.setImageResource( R.mipmap.bt_choose_indoor_run_1 );
                iv_outdoor_run.setImageResource( R.mipmap.bt_choose_outdoor_run_0 );
                action = 0;
                break;
            case R.id.iv_indoor_run:
                iv_indoor_run.setImageResource( R.mipmap.bt_choose_indoor_run_0 );
                iv_outdoor_run.setImageResource( R.mipmap.bt_choose_outdoor_run_1 );
                action = 1;
                break;
        }
    }

    /**
     * 跳转跑步页面
     * */
    private void jumpRun() {
        Intent intent2 = new Intent(getActivity(), RunningReadyActivity.class);
        // movementType 0 identifies this page's activity, and action carries the indoor or outdoor
        // choice.
        intent2.putExtra("movementType",0);
        intent2.putExtra("action",action);

        startActivity(intent2);
    }

    /**
     * 加载ui
     * */
    public void refreshUi(String aqi, String weather, String temperature, float accuracy) {
        // tv_quality is null until onCreateView has run, so updates that arrive earlier are
        // dropped.
        if(tv_quality!=null){
            tv_quality.setText(aqi);
            Utils.setBackground(iv_color,aqi);
            this.weather.setText(weather);
            this.temperature.setText(temperature);

            // Icon by accuracy: below 0 means no signal, 0 up to 48 shows three bars, 48 up to 163
            // shows one bar, and 163 or more shows the empty-bar icon. For example, 50 shows one
            // bar.
            if(accuracy<0){
                //无信号
                iv_gps.setBackgroundResource(R.mipmap.signal_dis_runhome_01);
            }else if(accuracy<163&&accuracy>=48){
                //一格
                iv_gps.setBackgroundResource(R.mipmap.signal_sel_runhome_02);
            }else if(accuracy<48&&accuracy>=0){
                //三格
                iv_gps.setBackgroundResource(R.mipmap.signal_sel_runhome_03);
            }else if(accuracy>=163){
                //无格(有信号)
                iv_gps.setBackgroundResource(R.mipmap.signal_sel_runhome_01);
            }

        }

    }
    public void refreshGps() {
    }


    public void initDatabase(){
        Log.i(TAG, "initDatabase");
        // Recreated on every call; initInformation reads from this instance.
        userDB = new UserDB( getActivity(),"Training");
        // 获取运动时间
        runitme = userDB.getFieldSum("RunTime", "0");
        // 获取距离
        distance = userDB.getFieldSum("Distance", "0");
        // 获取大卡
        calory = userDB.getFieldSum("Calory", "0");
        // 数据表名
        count = userDB.getCount("Training");
        // The number shown in the count field is the number of Training rows whose Type is "0".
        int totalJumpRope = userDB.getWhereCount("Type", "0");
        // Distance is divided by 1000 and truncated, not rounded. 12345 gives 12.34, while 150700
        // gives 150, because values from 99.995 up show whole numbers only.
        float kmnumber = distance / 1000f;
        if(kmnumber<99.995){
            BigDecimal bigDecimal = new BigDecimal(kmnumber);
            BigDecimal bigDecimal1 = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
            cftv_kmnumber.setText(bigDecimal1 + "");
        }else if(kmnumber>=99.995&&kmnumber<1000){
            BigDecimal bigDecimal = new BigDecimal(kmnumber);
            BigDecimal bigDecimal1 = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN);
            cftv_kmnumber.setText(bigDecimal1 + "");
        }else if(kmnumber>=1000){
            BigDecimal bigDecimal = new BigDecimal(kmnumber);
            BigDecimal bigDecimal1 = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN);
            cftv_kmnumber.setText(bigDecimal1 + "");
        }

        cftv_calory.setText( calory + "" );
        // The RunTime sum is divided by 3600 and truncated: two decimals below 100, whole numbers
        // from 100 up. For example, 5400 gives 1.50 and 400000 gives 111.
        time = runitme / 3600.0f;
        Log.e("text_debug",time+"");
        if(time<10){
            BigDecimal bigDecimal = new BigDecimal(time);
            BigDecimal bigDecimal1 = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
            cftv_runtime.setText(bigDecimal1 + "");
        }else if(time>=10&&time<100){
            BigDecimal bigDecimal = new BigDecimal(time);
            BigDecimal bigDecimal1 = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
            cftv_runtime.setText(bigDecimal1 + "");
        }else if(time>=100){
            BigDecimal bigDecimal = new BigDecimal(time);
            BigDecimal bigDecimal1 = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN);
            cftv_runtime.setText(bigDecimal1 + "");
        }

        cftv_count.setText( totalJumpRope + "" );
    }

    public void initInformation() {
        // The information icon is shown only when this lookup returns a positive count.
        int findCount = userDB.getFindCount("Training", "Id", "0", "0");
        if(findCount > 0) {
            iv_information.setVisibility(View.VISIBLE);
        } else {
            iv_information.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume so the totals include runs saved while another screen was open.
        initDatabase();
        initInformation();
        // This page-tracking start call is paired with the end call in onPause.
        MobclickAgent.onPageStart( "Training_Run" );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "Training_Run" );
    }
}
