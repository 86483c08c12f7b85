/*
 * Lets the user pick one of four training goals and reports the choice through
 * OnClickObjectiveListener as a localized label plus an index from 0 to 3. The labels come from
 * string resources, not from the tapped views. The context must be an Activity, because initView
 * casts it to check for a navigation bar and, when one is present, lifts the goal list with a
 * bottom margin.
 */
package com.galvoto.lightning.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.utils.UIUtil;

public class PlayAppealDialog extends Dialog implements View.OnClickListener {

    private TextView tv_reduced_fat, tv_shape, tv_add_muscle, tv_enhance_heart_and_lung;
    private OnClickObjectiveListener listener;
    private LinearLayout ll_objective;
    /**
     * Index of the last chosen goal; each tap overwrites it just before it is passed to the
     * listener.
     */
    private int tag;
    private Context mContext;

    public PlayAppealDialog(@NonNull Context context) {
        super(context);
    }

    public PlayAppealDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(R.layout.dialog_play_appeal);
        initView();
    }

    private void initView() {
        ll_objective = (LinearLayout) findViewById(R.id.ll_objective);
        tv_reduced_fat = (TextView) findViewById(R.id.tv_reduced_fat);
        tv_shape = (TextView) findViewById(R.id.tv_shape);
        tv_add_muscle = (TextView) findViewById(R.id.tv_add_muscle);
        tv_enhance_heart_and_lung = (TextView) findViewById(R.id.tv_enhance_heart_and_lung);
        tv_reduced_fat.setOnClickListener(this);
        tv_shape.setOnClickListener(this);
        tv_add_muscle.setOnClickListener(this);
        tv_enhance_heart_and_lung.setOnClickListener(this);
        // The cast throws ClassCastException if the dialog was built with a non-Activity context.
        boolean hasNavigationBar = UIUtil.isNavigationBar((Activity) mContext);
        if (hasNavigationBar) {


            // New WRAP_CONTENT params replace whatever the layout set for ll_objective. The margin
            // of 70 is in raw pixels, not dp, so the lift varies with screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int bottomMargin = 70;
            params.bottomMargin = bottomMargin;
            ll_objective.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Tags follow the order tv_reduced_fat, tv_shape, tv_add_muscle, tv_enhance_heart_and_lung
        // as 0 to 3. The listener is not null-checked, so it must be set before any goal is
        // tapped.
        switch (v.getId()) {
            case R.id.tv_reduced_fat:
                tag = 0;
                listener.onChooseObjective(mContext.getResources().getString(R.string.txt_register_info2_itemone), tag);
                break;
            case R.id.tv_shape:
                tag = 1;
                listener.onChooseObjective(mContext.getResources().getString(R.string.txt_register_info2_itemtwo), tag);
                break;
            case R.id.tv_add_muscle:
                tag = 2;
                listener.onChooseObjective(mContext.getResources().getString(R.string.txt_register_info2_itemthree), tag);
                break;
            case R.id.tv_enhance_heart_and_lung:
                tag = 3;
                listener.onChooseObjective(mContext.getResources().getString(R.string.txt_register_info2_itemfour), tag);
                break;
        }
    }

    public void setOnClickObjectiveListener(OnClickObjectiveListener listener) {
        this.listener = listener;
    }

    public interface OnClickObjectiveListener {
        void onChooseObjective(String objective, int tag);
    }

}
