/*
 * Detail screen for an expired record. It inflates its own layout and only wires the back button,
 * without reading the shared record.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

import com.galvoto.lightning.R;

/**<br/>
 * 学员端申请记录-已过期
 * **/
public class StudentApplyRecordDetailActivity_Expire extends StudentApplyRecordDetailActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_apply_record_detail_expire;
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
