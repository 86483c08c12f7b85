/*
 * Shows body history as a list of five entries, each backed by two parallel lists: the raw records
 * loaded from the BodyHistory table and the data BodyDataUtils derives from them for
 * BodyRecordDataAdapter. loadData fills both in place, and the adapter reports edits back through
 * setChangeDate and delChangeData.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.BodyRecordDataAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.model.BodyBean;
import com.galvoto.lightning.utils.BodyDataUtils;

import java.util.ArrayList;
import java.util.List;

public class BodyRecordDataActivity extends BaseActivity implements BodyRecordDataAdapter.OnClickListener {
    private static final String TAG = "BodyRecordDataActivity";
    private ImageView iv_back;
    private ListView lv_body_data;
    private BodyRecordDataAdapter adapter;
    private int screenWidth;
    private List<List<BodyBean>> listBody = new ArrayList<>();
    private List<List<BodyBean>> listBodyData = new ArrayList<>();
    private UserDB userDB;
    private BodyDataUtils mBodyDataUtils;
    private String height;
    /**
     * Kind of the last deleted record as reported by the adapter; it stays -1 until a delete
     * happens.
     */
    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_record_data);
        initView();
        initData();
        loadData();
    }

    private void initView() {
        mBodyDataUtils = new BodyDataUtils();
        userDB = new UserDB(this, "Profile");
        // The profile Height is read once here, as text, because deriving the entry at index 1
        // needs it later.
        height = userDB.find("Height").toString();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        lv_body_data = (ListView) findViewById(R.id.lv_body_data);
        iv_back = (ImageView) findViewById(R.id.iv_back_bodyrecord);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        // The adapter keeps references to these two list objects, which is why loadData clears and
        // refills them instead of creating new ones.
        adapter = new BodyRecordDataAdapter(this, listBodyData, listBody, screenWidth);

        lv_body_data.setAdapter(adapter);
    }

    private void loadData() {

        listBody.clear();
        listBodyData.clear();

        UserDB userDB = new UserDB(this, "BodyHistory");
        // findAll is called with 0, 2, 3 and 4 and "Id"; the list for 0 is added twice below, so
        // listBody holds five lists in the order 0, 0, 2, 3, 4, and listBodyData gets one derived
        // entry for each index.
        List<BodyBean> listBodyWeight = userDB.findAll(0, "Id");
        List<BodyBean> listBodyBmi = userDB.findAll(2, "Id");
        List<BodyBean> listBodyFat = userDB.findAll(3, "Id");
        List<BodyBean> listBodyWaist = userDB.findAll(4, "Id");

        listBody.add(listBodyWeight);
        listBody.add(listBodyWeight);
        listBody.add(listBodyBmi);
        listBody.add(listBodyFat);
        listBody.add(listBodyWaist);

        // the second entry is derived from the first list together with the height
        for (int x = 0; x < listBody.size(); x++) {
            if (x == 1) {
                listBodyData.add(mBodyDataUtils.setBodyBmiData(listBody.get(x), height));
            } else {
                listBodyData.add(mBodyDataUtils.setBodyData(listBody.get(x)));
            }
        }

        adapter.notifyDataSetChanged();

    }

    @Override
    public void setChangeDate(List<List<BodyBean>> listBodyData, List<List<BodyBean>> listData, int position) {

        // Takes the lists the adapter edited as the activity's own, then redraws.
        this.listBodyData = listBodyData;
        this.listBody = listData;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void delChangeData(String id, int type) {
        this.type = type;
        loadData();
    }
}
