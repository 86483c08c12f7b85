/*
 * Lets the user switch a daily training reminder on or off and pick its time. At startup, the
 * saved hour, minute and on/off flag are read from the local "profile" store into the fields and
 * views. Toggling or picking a time schedules or cancels a repeating AlarmManager broadcast to
 * AlarmReceiver, then sends the change to the server through updateProfile. The local store is
 * written only when the server answers with code 0, so until then it lags the alarm. The toggle,
 * the time picker and the network callback all share the same jsonObject and hour/minute fields.
 */
package com.galvoto.lightning.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.service.AlarmReceiver;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainingReminderActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG="训练提醒";
    private ToggleButton tb_training;
    private TextView tv_date;
    private RelativeLayout rl_date;
    private ImageView iv_back;
    private int selectedHour,selectedMinute;
    /**
     * Two-digit strings as stored, or empty when no time has been saved. Both must be non-empty
     * before they are parsed or used to schedule an alarm.
     */
    private String trainingHour,trainingMinute;
    private UserDB userDB;
    /**
     * Every request from this screen uses this one object, so each put adds to it and later
     * requests still carry earlier keys. For example, a time change made after a toggle also
     * resends NotiTraining.
     */
    private JSONObject jsonObject=new JSONObject();
    /**
     * Action codes for initRequestData that choose which local fields are written after the server
     * confirms.
     */
    private final int OPEN=0,CLOSE=1,SET_TIME=2;
    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainingreminder);
        // The views must be found before initState sets the toggle state and the time label.
        initView();
        initState();
        initListener();
    }

    private void initState() {
        trainingHour="";
        trainingMinute="";
        userDB=new UserDB(this,"profile");
        if(userDB.find("TrainingHour")!=null){
            trainingHour=userDB.find("TrainingHour");
        }
        if(userDB.find("TrainingMinute")!=null){
            trainingMinute=userDB.find("TrainingMinute");
        }
        // A missing flag counts as off (0). A stored value that is not a number makes parseInt
        // throw NumberFormatException here.
        int notiTraining=userDB.find("NotiTraining")==null ? 0: Integer.parseInt(userDB.find("NotiTraining"));
        if(notiTraining==1){
            tb_training.setChecked(true);
        }else{
            tb_training.setChecked(false);
        }

        // Example: stored "7" and "5" are shown as "07:05". If either part is missing, the label
        // is left blank.
        if(!(trainingHour.equals(""))&&!(trainingMinute.equals(""))){
            String time=String.format("%02d:%02d",Integer.parseInt(trainingHour),Integer.parseInt(trainingMinute));
            tv_date.setText(time);
        }else{
            tv_date.setText("");
        }
    }

    private void initView() {
        tv_date=(TextView) findViewById(R.id.tv_date);
        rl_date=(RelativeLayout) findViewById(R.id.rl_date);
        tb_training=(ToggleButton) findViewById(R.id.tb_training);
        iv_back=(ImageView) findViewById(R.id.iv_back);
    }

    private void initListener() {
        rl_date.setOnClickListener(this);
        tb_training.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tb_training:
                try{
                    if(tb_training.isChecked()){
                        // Turning the reminder on with no saved time only records the flag. No
                        // alarm is set until a time is picked.
                        if(!(trainingHour.equals(""))&&!(trainingMinute.equals(""))){
                            startRemind(Integer.parseInt(trainingHour),Integer.parseInt(trainingMinute));
                        }
                        MyApp.notiTraining=1;
                        Log.i(TAG,"MyApp.notiTraining = "+MyApp.notiTraining);
                        jsonObject.put("NotiTraining",1);
                        initRequestData(jsonObject,OPEN,"NotiTraining");
                    }else{
                        stopRemind();
                        MyApp.notiTraining=0;
                        jsonObject.put("NotiTraining",0);
                        initRequestData(jsonObject,CLOSE,"NotiTraining");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_date:
                // Opens a 24-hour picker that starts at the saved time, or at the current hour and
                // minute when nothing is saved.
                TimePickerDialog dialog = new TimePickerDialog(TrainingReminderActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        Log.i(TAG,"hour = "+hour);
                        Log.i(TAG,"minute = "+minute);
                        // Kept as ints because the SET_TIME branch of initRequestData writes
                        // these, not the strings, to the store.
                        selectedHour = hour;
                        selectedMinute = minute;
                        trainingHour = String.format("%02d",hour);
                        trainingMinute = String.format("%02d",minute);
                        // The alarm is rescheduled as soon as a time is picked, before the server
                        // replies and whatever the toggle shows.
                        startRemind(selectedHour,selectedMinute);
                        try {
                            // Hours 0 to 23 and minutes 0 to 59 both fit in a byte, so the cast
                            // keeps the value.
                            jsonObject.put("TrainingHour",(byte) hour);
                            jsonObject.put("TrainingMinute",(byte) minute);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        initRequestData(jsonObject,SET_TIME,"SET_TIME");
                        String time=String.format("%02d:%02d",hour,minute);
                        tv_date.setText(time);
                    }
                }, trainingHour.equals("") ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : Integer.parseInt(trainingHour),
                        trainingMinute.equals("") ? Calendar.getInstance().get(Calendar.MINUTE) : Integer.parseInt(trainingMinute), true);
                dialog.show();
                // The dialog's buttons exist only after show(), so they are recolored afterwards.
                Button positive=dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button negative=dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                positive.setTextColor(getResources().getColor(R.color.cursor));
                negative.setTextColor(getResources().getColor(R.color.cursor));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Sends the whole shared object to updateProfile. On code 0, OPEN and CLOSE write obj with "1"
     * or "0" and the opposite value as the last argument. SET_TIME writes the picked hour and
     * minute as two-digit strings with the "_id","1" pair. Any other code leaves the store
     * unchanged.
     */
    private void initRequestData(JSONObject object, final int action ,final String obj) {
        RetrofitHelper.getInstance().updateProfile(true, object, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg) {
                if(code==0){
                    switch(action){
                        case OPEN:
                            userDB.update(obj,"1",obj,"0");
                            break;
                        case CLOSE:
                            userDB.update(obj,"0",obj,"1");
                            break;
                        case SET_TIME:
                            userDB.update("TrainingHour", String.format("%02d",selectedHour),"_id","1");
                            userDB.update("TrainingMinute",String.format("%02d",selectedMinute),"_id","1");
                            break;
                    }
                }
            }
        });
    }

    /**
     * Schedules the next occurrence of hour:minute and repeats it every 86,400,000 ms (24 hours).
     * Example: at 21:30 with 07:00 chosen, today's 07:00 has already passed, so the first alarm
     * fires tomorrow at 07:00.
     */
    private void startRemind(int hour,int minute) {
        Log.i(TAG,"开启了训练提醒");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long systemTime = System.currentTimeMillis();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The zone is set before the hour and minute, so those fields are read as GMT+8 clock
        // time.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // 选择的时间
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectTime = calendar.getTimeInMillis();
        // 如果当前时间大于设置的时间，那么就从第二天的设置时间开始
        if(systemTime > selectTime) {
            Log.i(TAG, "systemTime - selectTime = " + (systemTime - selectTime));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(TrainingReminderActivity.this, AlarmReceiver.class);
        // Request code 0 with an intent to the same receiver gives the same PendingIntent that
        // stopRemind rebuilds. setRepeating replaces any earlier alarm set with it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(TrainingReminderActivity.this, 0,intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 设置闹钟从选择的时间开始，每隔24小时执行一次
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 24 * 60 * 60 * 1000, pendingIntent);
    }

    private void stopRemind(){
        Log.i(TAG,"关闭了训练提醒");
        Intent intent2 = new Intent(TrainingReminderActivity.this, AlarmReceiver.class);
        // Rebuilt with the same receiver and request code so that it matches the scheduled alarm
        // and cancel removes it.
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(TrainingReminderActivity.this, 0, intent2, 0);
        AlarmManager am2 = (AlarmManager) getSystemService(ALARM_SERVICE);
        am2.cancel(pendingIntent2);
    }
}
