/*
 * A dialog for picking height and weight on two ScaleMarkView rulers. Each ruler's change callback
 * writes the rounded selection into a TextView, and confirming sends those texts to the profile
 * endpoint through RetrofitHelper.updateProfile. Only a response with errCode 0 writes the pair
 * into the local "Profile" row whose _id is "1" and then notifies the OnClickSetListener. Closing
 * or pressing back submits the defaults 170 and 60 instead of the selection. The layout must be
 * set before initView, and initView must run before initData, because initData configures the
 * views that initView looked up.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.rule.ScaleMarkView;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改体重身高dialog
 */
public class RuleWeightAndHeightDialog extends Dialog implements View.OnClickListener {
    private ScaleMarkView smv_height, smv_weight;
    private TextView tv_choose_height;
    private TextView tv_choose_weight;
    private TextView tv_sure;
    private RelativeLayout rl_close;
    private Context mContext;
    private OnClickSetListener listener;

    /**
     * This constructor neither sets mContext nor inflates the layout, so the views stay unassigned
     * and the database update in setBodyInfo has no context.
     */
    public RuleWeightAndHeightDialog(@NonNull Context context) {
        super(context);
    }

    public RuleWeightAndHeightDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        setContentView(R.layout.dialog_rule_weight_and_height);
        initView();
        initData();
    }

    private void initView() {
        smv_height = findViewById(R.id.smv_height);
        smv_weight = findViewById(R.id.smv_weight);
        tv_choose_height = findViewById(R.id.tv_choose_height);
        tv_choose_weight = findViewById(R.id.tv_choose_weight);
        tv_sure = findViewById(R.id.tv_sure);
        rl_close = findViewById(R.id.rl_close);
        tv_sure.setOnClickListener(this);
        rl_close.setOnClickListener(this);

    }

    private void initData() {
        // Height ruler runs from 100 to 250 and starts at 170, which is the same value the close
        // and back paths submit.
        smv_height.setPreMarkValue(5);//设置大小刻度间隔

//                设置初始值
        smv_height.setDefaultValue(170f);
        smv_height.setMinValue(100);//设置最小可选值
        smv_height.setMaxValue(250);//设置最大可选值
        smv_height.setPerScaleMark(5);//设置每个大刻度的分割刻度数
        //添加监听
        smv_height.setOnValueChangedListener(new ScaleMarkView.OnValueChangedListener() {
            @Override
            public void onValueChanged(ScaleMarkView weightScaleMarkView, BigDecimal value, BigDecimal scaleOffset) {
                // Shows the scaleOffset argument rather than value, rounded half-up to a whole
                // number, so 172.5 becomes "173" and 172.4 becomes "172".
                tv_choose_height.setText(scaleOffset.setScale(0, BigDecimal.ROUND_HALF_UP) + "");
            }
        });


        // Weight ruler runs from 10 to 200 and starts at 60, which matches the weight default sent
        // on close or back.
        smv_weight.setPreMarkValue(5);//设置大小刻度间隔

//                设置初始值
        smv_weight.setDefaultValue(60f);
        smv_weight.setMinValue(10);//设置最小可选值
        smv_weight.setMaxValue(200);//设置最大可选值
        smv_weight.setPerScaleMark(5);//设置每个大刻度的分割刻度数
        //添加监听
        smv_weight.setOnValueChangedListener(new ScaleMarkView.OnValueChangedListener() {
            @Override
            public void onValueChanged(ScaleMarkView weightScaleMarkView, BigDecimal value, BigDecimal scaleOffset) {
                tv_choose_weight.setText(scaleOffset.setScale(0, BigDecimal.ROUND_HALF_UP) + "");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // Reads the numbers back from the TextViews, so whatever the last change callback
                // wrote there is what gets submitted.
                String height1 = tv_choose_height.getText().toString().trim();
                String weight1 = tv_choose_weight.getText().toString().trim();
                setBodyInfo(height1, weight1);
                break;
            case R.id.rl_close:
                // Closing does not discard the choice; it posts the defaults 170/60 through the
                // same request as confirm.
                setBodyInfo("170", "60");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it does not dismiss the dialog itself; it only submits the
        // defaults.
        setBodyInfo("170", "60");
    }

    /**
     * Both values are sent as strings under the keys "Height" and "Weight". If building the JSON
     * fails, the error is only logged and the request still goes out.
     */
    private void setBodyInfo(final String height, final String weight) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Height", height);
            jsonObject.put("Weight", weight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().updateProfile(true, jsonObject,
                new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int errCode, String errMsg) {
                        // Any nonzero errCode leaves the database and the listener untouched. The
                        // listener is called without a null check, so setOnClickSetListener must
                        // be called before a successful reply arrives.
                        if (errCode == 0) {
                            UserDB userDB = new UserDB(mContext, "Profile");
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("Height", height);
                            contentValues.put("Weight", weight);
                            userDB.update(contentValues, "_id", "1");
                            listener.onClickComplete(1, height, weight);
                        }
                    }
                });
    }

    public void setOnClickSetListener(OnClickSetListener listener) {
        this.listener = listener;
    }

    public interface OnClickSetListener {
        void onClickComplete(int code, String height, String weight);
    }
}
