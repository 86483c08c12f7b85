/*
 * Detail screen for a record waiting for its final payment. It inflates its own layout and only
 * wires the back button, leaving the views and data untouched.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

import com.galvoto.lightning.R;

/**<br/>
 * 学员端申请记录详情-待支付尾款
 * **/
public class StudentApplyRecordDetailActivity_LeftPayWait extends StudentApplyRecordDetailActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_student_apply_record_detail_left_pay_wait;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        super.initBackButton();
    }
}
