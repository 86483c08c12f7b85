/*
 * Shows a placeholder screen for an empty list and sends the user onward. onCreate reads the int
 * extra TrainCode into type and binds the views. Only for 1003 does it swap the title and labels
 * and show the import row. onClick branches on the same type: the create row opens
 * CreatePlanActivity for 1001 or CreateActionActivity for 1003. The import row opens
 * FindAllTrainActivity for 1002 or PublicActionLibraryActivity for 1003. Each of these jumps
 * finishes this screen, so back does not return to it.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.find.FindAllTrainActivity;
import com.galvoto.lightning.base.BaseActivity;

public class TrainEmptyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvNotCreate, tvCreate, tvTitle,tvImport;
    private LinearLayout llCreate,llImport;
    private ImageView ivBack;

    /**
     * Value of the TrainCode extra, 0 when absent; only 1001, 1002 and 1003 lead anywhere in
     * onClick, so with any other value only the back arrow does something.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_empty);

        // readIntent must run before initData, which reads type to choose the texts.
        readIntent();
        initView();
        initData();
    }

    /**
     * 获取传值
     * */
    private void readIntent(){
        Intent intent = getIntent();
        type = intent.getIntExtra("TrainCode", 0);
    }

    /**
     * 初始化控件
     * */
    private void initView(){
        tvNotCreate = (TextView) findViewById(R.id.tv_not_create);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCreate = (TextView) findViewById(R.id.tv_create);
        llCreate = (LinearLayout) findViewById(R.id.ll_create);
        tvImport = (TextView) findViewById(R.id.tv_import);
        llImport = (LinearLayout) findViewById(R.id.ll_import);
        ivBack = (ImageView) findViewById(R.id.iv_back);


        llCreate.setOnClickListener(this);
        llImport.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * 初始化数据
     * */
    private void initData(){
        // Only 1003 changes the texts; for 1001 and 1002 the texts and the import row's visibility
        // stay as the inflated layout has them.
        if (type == 1003) {
            tvTitle.setText(getResources().getString(R.string.tv_my_action_library_title));
            tvNotCreate.setText(getResources().getString(R.string.tv_not_create_action));
            tvCreate.setText(getResources().getString(R.string.tv_create_action));
            llImport.setVisibility(View.VISIBLE);
            tvImport.setText(getResources().getString(R.string.tv_find_action));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_create:
                // A tap on the create row with 1002 matches neither branch and does nothing.
                if (type == 1001) {
                    Intent intent = new Intent(TrainEmptyActivity.this, CreatePlanActivity.class);
                    startActivity(intent);
                    finish();
                } else if (type == 1003) {
                    Intent intent = new Intent(TrainEmptyActivity.this, CreateActionActivity.class);
                    // Tells CreateActionActivity that it was opened from this empty screen.
                    intent.putExtra("emptyAction", true);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.ll_import:
                // A tap on the import row with 1001 matches neither branch and does nothing.
                if (type == 1002) {
                    //跳转至公共库
                    Intent intent = new Intent(TrainEmptyActivity.this, FindAllTrainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (type == 1003) {
                    //跳转至公共库
                    Intent intent = new Intent(TrainEmptyActivity.this, PublicActionLibraryActivity.class);
                    intent.putExtra("isCreateLibrary", 1);
                    intent.putExtra("chooseCode", 3);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
