/*
 * Runs the course customization hub: it shows counts of customized actions, trainings and plans,
 * plus a horizontal strip of the user's students, and opens the matching screen when one of those
 * areas is tapped. onCreate finds the views, attaches the horizontal list to studentsBeanList,
 * wires the clicks and then calls loadData. onRestart calls loadData again, so the counts and
 * students are fetched anew each time the user comes back from a screen opened here. loadData
 * writes the three count labels and either refills the student list or swaps it for the empty
 * hint.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.UserAgreementActivity;
import com.galvoto.lightning.adapter.customize.StudentAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.CourseCustomizationBean;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.ui.coach.apply.CoachApplyRecordActivity;
import com.galvoto.lightning.utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制课程页面
 */
public class CourseCustomizationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack; // 返回 按钮
    private RecyclerView rvMyStudent; // 我的学生列表
    private LinearLayout llTotalStudent; // 全部 同学 按钮 布局
    private TextView tvCustomAction; // 定制动作 文本 控件
    private TextView tvCustomTrain; // 定制训练 文本 控件
    private TextView tvCustomPlan; // 定制计划 文本 控件
    private TextView tvNoStudent; // 暂无 我的学生 提示
    /**
     * Tapping this layout opens CoachApplyRecordActivity through the onClick switch.
     */
    private RelativeLayout rlMyStudentApply;


    private RelativeLayout rlAction; // 动作 跳转 布局
    private RelativeLayout rlTrain; // 训练 跳转 布局
    private RelativeLayout rlPlan; // 计划 跳转 布局

    private StudentAdapter mStudentAdapter;
    /**
     * The same instance is handed to StudentAdapter, and loadData clears and refills it in place
     * before calling notifyDataSetChanged.
     */
    private List<CourseCustomizationBean.StudentsBean> studentsBeanList = new ArrayList<>(); // 课程定制 实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_customization);

        // Order matters: initRecycler and bindClicks use the views found by initViews, and
        // loadData comes last so mStudentAdapter exists when its callback notifies it.
        initViews();
        initExtra();
        initRecycler();
        bindClicks();
        loadData();
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvMyStudent = (RecyclerView) findViewById(R.id.rv_my_student);
        llTotalStudent = (LinearLayout) findViewById(R.id.ll_total_student);
        tvCustomAction = (TextView) findViewById(R.id.tv_custom_action);
        tvCustomTrain = (TextView) findViewById(R.id.tv_custom_train);
        tvCustomPlan = (TextView) findViewById(R.id.tv_custom_plan);
        tvNoStudent = (TextView) findViewById(R.id.tv_no_student);

        rlMyStudentApply = (RelativeLayout) findViewById(R.id.rl_my_student_apply);
        rlAction = (RelativeLayout) findViewById(R.id.rl_action);
        rlTrain = (RelativeLayout) findViewById(R.id.rl_train);
        rlPlan = (RelativeLayout) findViewById(R.id.rl_plan);
    }


    private void initExtra() {

    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecycler() {

        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMyStudent.setLayoutManager(ms);
        // The space between student items is the dp_13 dimension, converted to pixels.
        rvMyStudent.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_13)));

        mStudentAdapter = new StudentAdapter(this, studentsBeanList);
        rvMyStudent.setAdapter(mStudentAdapter);

        rvMyStudent.setFocusable(false);

    }

    private void onBackClick(View view) {
        finish();
    }

    private void bindClicks() {
        // Back and help use method references, so onClick only handles the layouts registered with
        // this.
        ivBack.setOnClickListener(this::onBackClick);
        llTotalStudent.setOnClickListener(this);

        rlAction.setOnClickListener(this);
        rlTrain.setOnClickListener(this);
        rlPlan.setOnClickListener(this);

        rlMyStudentApply.setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this::onHelpClick);
    }

    private void onHelpClick(View view) {
        startActivity(new Intent(this, UserAgreementActivity.class)
                .putExtra("code", 7)
        );
    }

    /**
     * 加载 课程定制信息
     */
    private void loadData() {
        // The callback does nothing when statusCode is non-zero, so the labels and the list keep
        // whatever they showed before.
        ApiClient.getInstance().getCourseCustomization(true, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean body, int statusCode, String statusReason, int total) {
                if (statusCode != 0) return;
                // The result is cast to CourseCustomizationBean with no type check.
                CourseCustomizationBean result = (CourseCustomizationBean) body.getResult();

                // Each label is its string resource followed by the count in brackets; for
                // example, a CustomizeActionCount of 3 appends "(3)".
                tvCustomAction.setText(getResources().getString(R.string.activity_course_customization5) + "(" + result.CustomizeActionCount + ")");
                tvCustomTrain.setText(getResources().getString(R.string.activity_course_customization1) + "(" + result.CustomizeGroupCount + ")");
                tvCustomPlan.setText(getResources().getString(R.string.activity_course_customization2) + "(" + result.CustomizePlanCount + ")");

                // A null Students and an empty Students are handled the same way: the "all
                // students" entry and the list are hidden and tvNoStudent is shown.
                // studentsBeanList keeps its old contents on this branch; they are only hidden.
                if (result.Students != null && result.Students.size() > 0) {
                    llTotalStudent.setVisibility(View.VISIBLE);
                    rvMyStudent.setVisibility(View.VISIBLE);
                    tvNoStudent.setVisibility(View.GONE);
                    // Clearing and then adding keeps the list instance the adapter was built with.
                    studentsBeanList.clear();
                    studentsBeanList.addAll(result.Students);
                    mStudentAdapter.notifyDataSetChanged();
                } else {
                    llTotalStudent.setVisibility(View.GONE);
                    rvMyStudent.setVisibility(View.GONE);
                    tvNoStudent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids with no case here, such as back and help, have their own listeners, so the switch
        // has no default.
        switch (v.getId()) {
            case R.id.rl_action: // 进入 定制动作
                startActivity(new Intent(this, CustomizedActionActivity.class));
                break;
            case R.id.rl_train: // 进入 定制训练
                startActivity(new Intent(this, CustomizedTrainingActivity.class));
                break;
            case R.id.rl_plan: // 进入 定制计划
                startActivity(new Intent(this, CustomizedPlanActivity.class));
                break;
            case R.id.ll_total_student: // 进入 我的学生列表
                startActivity(new Intent(this, MyStudentActivity.class));
                break;
            case R.id.rl_my_student_apply: // 进入 学生,教练 申请 界面
                startActivity(new Intent(this, CoachApplyRecordActivity.class));
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Reloads the data because this screen stays alive while the screens opened from onClick
        // are on top of it.
        super.onRestart();
        loadData();
    }
}
