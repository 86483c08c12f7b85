/*
 * Lets the user pick one of four fitness goals, stored as an index from 0 to 3, and saves the
 * choice both locally and to the server. initTarget reads the current index from the Profile
 * UserDB and highlights the matching option. Each option click clears all highlights with
 * initDefault, highlights itself and updates tag. The finish button writes tag back to the local
 * record, sends it through updateProfile and closes the screen without waiting for the reply.
 */
package com.galvoto.lightning.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class FitnessTargetActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_fitness_back;
    private RelativeLayout rl_one;
    private RelativeLayout rl_two;
    private RelativeLayout rl_three;
    private RelativeLayout rl_four;
    private RelativeLayout rl_finish;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_four;
    private String target;//健身目标
    /**
     * Selected goal index from 0 to 3; it is seeded from the database, overwritten by each option
     * click, and is the value saved on finish.
     */
    private int tag;
    private UserDB userDB;
    private static final String TAG = "RegisterSecondActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitnessgoal);
        initView();
        initListener();
        initTarget();


    }

    //从UserDB里查找用户目标
    private void initTarget() {
        userDB = new UserDB(this, "Profile");
        // Integer.parseInt throws NumberFormatException if the stored Objective is not a decimal
        // integer, so the record must hold a numeric string before this screen opens.
        int database_target = Integer.parseInt(userDB.find("Objective"));
        tag = database_target;
        // Values outside 0 to 3 highlight nothing but are still kept in tag, so finishing without
        // a click writes them back unchanged. E.g. a stored "2" highlights the third option.
        switch (database_target) {
            case 0:
                tv_one.setTextColor(Color.parseColor("#ffffff"));
                rl_one.setBackgroundResource(R.drawable.shape_btn);
                break;
            case 1:
                tv_two.setTextColor(Color.parseColor("#ffffff"));
                rl_two.setBackgroundResource(R.drawable.shape_btn);
                break;
            case 2:
                tv_three.setTextColor(Color.parseColor("#ffffff"));
                rl_three.setBackgroundResource(R.drawable.shape_btn);
                break;
            case 3:
                tv_four.setTextColor(Color.parseColor("#ffffff"));
                rl_four.setBackgroundResource(R.drawable.shape_btn);
                break;
        }


    }

    private void initView() {
        iv_fitness_back = (ImageView) findViewById(R.id.iv_fitness_back);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) findViewById(R.id.rl_three);
        rl_four = (RelativeLayout) findViewById(R.id.rl_four);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);

        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_four = (TextView) findViewById(R.id.tv_four);
    }

    private void initListener() {
        iv_fitness_back.setOnClickListener(this);
        rl_one.setOnClickListener(this);
        rl_two.setOnClickListener(this);
        rl_three.setOnClickListener(this);
        rl_four.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fitness_back:
                finish();
                break;
            case R.id.rl_one:
                // initDefault first resets all four options, so only the clicked one ends up
                // highlighted.
                initDefault();
                tv_one.setTextColor(Color.parseColor("#ffffff"));
                rl_one.setBackgroundResource(R.drawable.shape_btn);
                tag = 0;
                init(getResources().getString(R.string.activity_fitnessgoal_fat));
                break;
            case R.id.rl_two:
                initDefault();
                tv_two.setTextColor(Color.parseColor("#ffffff"));
                rl_two.setBackgroundResource(R.drawable.shape_btn);
                tag = 1;
                init(getResources().getString(R.string.activity_fitnessgoal_shaping));
                break;
            case R.id.rl_three:
                initDefault();
                tv_three.setTextColor(Color.parseColor("#ffffff"));
                rl_three.setBackgroundResource(R.drawable.shape_btn);
                tag = 2;
                init(getResources().getString(R.string.activity_fitnessgoal_muscle));
                break;
            case R.id.rl_four:
                initDefault();
                tv_four.setTextColor(Color.parseColor("#ffffff"));
                rl_four.setBackgroundResource(R.drawable.shape_btn);
                tag = 3;
                init(getResources().getString(R.string.activity_fitnessgoal_enhance_heart_lung));
                break;
            case R.id.rl_finish:
                // The local row with _id 1 is updated first, and then the same index is sent to
                // the server; if put throws, the body is sent empty.
                userDB.update("Objective", String.valueOf(tag), "_id", "1");
                JSONObject json = new JSONObject();
                try {
                    json.put("Objective", tag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                initRequestData(json);
                // finish runs right after the request is started, so this screen never waits for
                // the server reply.
                finish();
                break;
        }
    }

    //请求数据
    private void initRequestData(JSONObject json) {
        // The completion callback does nothing, so the outcome of the request has no effect on
        // this screen or on the local record.
        RetrofitHelper.getInstance().updateProfile(true, json, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean result, int errID, String msg) {
            }
        });

    }

    private void init(String target) {
        this.target = target;

    }

    /**
     * 初始化默认
     */
    public void initDefault() {
        // Restores the unselected look, a shape_button background and #242424 text, on all four
        // options; the selected look is shape_btn with white text.
        rl_one.setBackgroundResource(R.drawable.shape_button);
        rl_two.setBackgroundResource(R.drawable.shape_button);
        rl_three.setBackgroundResource(R.drawable.shape_button);
        rl_four.setBackgroundResource(R.drawable.shape_button);
        tv_one.setTextColor(Color.parseColor("#242424"));
        tv_two.setTextColor(Color.parseColor("#242424"));
        tv_three.setTextColor(Color.parseColor("#242424"));
        tv_four.setTextColor(Color.parseColor("#242424"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page-session call, paired with the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
