/*
 * Lets the user pick several body-part entries from a two-column grid and return them to the
 * caller. readIntent takes actionCode and any earlier choice from the action_parts extra.
 * initParts loads every entry from LocalDataStore and marks those whose id matches an earlier
 * choice, and initAdapter shows the grid and keeps selectedParts in step with taps. refreshButton
 * enables the confirm and clear buttons only while at least one entry is selected. Confirming
 * returns the list with result code 402 for actionCode 1 or 2, clearing returns 402 without it,
 * and back returns no result.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.recycler.StickyExampleAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.ExampleGridDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainPartsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 1 or 2 choose which class goes into the result intent; any other value makes the confirm
     * button do nothing.
     */
    private int actionCode;
    private RecyclerView recyclerView;//标签rv
    private StickyExampleAdapter partsAdapter;//标签适配器
    private GridLayoutManager gridLayoutManager;

    private TextView titleText;//标题
    private ImageView ivBack;//返回
    private ImageView ivClear;//清空
    private Button btnSure;//确认按钮

    private List<StickyExampleBean> partsList;//所有身体部位
    /**
     * May be null from the intent until initParts replaces it with an empty list; afterwards it
     * holds the chosen entries, matched to partsList by id.
     */
    private List<StickyExampleBean> selectedParts;//所有选中身体部位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_tag);

        // Order matters: initParts writes to the buttons bound in initView, and initAdapter hands
        // partsList, filled by initParts, to the adapter and the grid decoration.
        readIntent();
        initView();
        initParts();
        initAdapter();
    }

    /**
     * 获取传值
     * */
    private void readIntent() {
        Intent intent = getIntent();
        actionCode = intent.getIntExtra("actionCode", 0);
        selectedParts = (List<StickyExampleBean>) intent.getSerializableExtra("action_parts");
    }

    /**
     * 初始化视图
     * */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_tag);
        btnSure = (Button) findViewById(R.id.btn_sure);
        titleText = (TextView) findViewById(R.id.tv_title);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivBack = (ImageView) findViewById(R.id.iv_publish_video_back);

        titleText.setText(getResources().getString(R.string.tv_publish_video_parts_library));
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickability is turned off after it; both
        // buttons start disabled until something is selected.
        btnSure.setClickable(false);
        ivClear.setOnClickListener(this);
        ivClear.setClickable(false);
    }

    /**
     * 初始化所有身体部位
     * */
    private void initParts(){
        LocalDataStore localDataStore = new LocalDataStore(TrainPartsActivity.this, "");
        partsList = localDataStore.getStickyExamples(TrainPartsActivity.this);

        // A non-null but empty list takes neither branch, so the buttons stay disabled as initView
        // left them.
        if (selectedParts == null) {
            selectedParts = new ArrayList<StickyExampleBean>();
        } else if (selectedParts.size() > 0) {
            // index runs in step with the enhanced for loop so the entry can be reached by
            // position; an entry is marked when any selected entry shares its id, e.g. ids 1, 2, 3
            // with a selection of id 3 mark only position 2.
            int index = 0;
            for (StickyExampleBean p : partsList) {
                for (StickyExampleBean s : selectedParts) {
                    if (p.getId() == s.getId()) {
                        partsList.get(index).setChoose(true);
                    }
                }
                index++;
            }
            // Same enabled state that refreshButton sets for a non-empty selection, so a restored
            // choice can be confirmed or cleared at once.
            btnSure.setBackgroundResource(R.mipmap.bt_bg_new_action);
            btnSure.setClickable(true);
            ivClear.setImageResource(R.mipmap.bt_refresh_green);
            ivClear.setClickable(true);
        }
    }

    /**
     * 初始化Adapter
     * */
    private void initAdapter() {

        gridLayoutManager = new GridLayoutManager(TrainPartsActivity.this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The decoration gets partsList, the column count 2 and spacings of 10 dp and 11 dp
        // converted to pixels.
        recyclerView.addItemDecoration(new ExampleGridDecoration(partsList, 2, DensityUtils.dp2px(TrainPartsActivity.this, 10.0F), DensityUtils.dp2px(TrainPartsActivity.this, 11.0F), false));
        partsAdapter = new StickyExampleAdapter(TrainPartsActivity.this, partsList);
        recyclerView.setAdapter(partsAdapter);

        partsAdapter.setOnChooseListener(new StickyExampleAdapter.OnChooseListener() {
            @Override
            public void onChoose(int index, int type) {
                // Type 0 appends the tapped entry; any other type removes the first selected entry
                // with the same id and returns, and if no id matches nothing changes and the
                // buttons are not refreshed.
                if (type == 0) {
                    selectedParts.add(partsList.get(index));
                    //初始化确定按钮
                    refreshButton();
                } else {
                    for (int i = 0; i < selectedParts.size(); i++) {
                        if (selectedParts.get(i).getId() == partsList.get(index).getId()) {
                            selectedParts.remove(i);
                            //初始化确定按钮
                            refreshButton();
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化确定按钮
     * */
    private void refreshButton(){
        if (selectedParts.size() > 0) {
            btnSure.setBackgroundResource(R.mipmap.bt_bg_new_action);
            btnSure.setClickable(true);
            ivClear.setImageResource(R.mipmap.bt_refresh_green);
            ivClear.setClickable(true);

        } else {
            btnSure.setBackgroundResource(R.mipmap.bt_body_choose_new_action_0);
            btnSure.setClickable(false);
            ivClear.setImageResource(R.mipmap.bt_refresh_gray);
            ivClear.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                getSelectedResult();
                break;
            case R.id.iv_publish_video_back:
                finish();
                break;
            case R.id.iv_clear:
                //清空返回结果
                clearResult();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 用于释放内存
         * */
        setContentView(R.layout.view_null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 清空返回结果
     * */
    private void clearResult(){
        Intent intent = new Intent();
        // Same code 402 as a confirm but with no action_parts extra, so the caller gets an intent
        // without a selection.
        setResult(402, intent);
    }

    /**
     * 获取选中结果
     * */
    private void getSelectedResult(){
        Intent intent;
        // setResult does not start the class named in the Intent; only the extras reach the
        // caller's onActivityResult.
        switch (actionCode) {
            case 1://我的动作库修改动作碎片
                intent = new Intent(TrainPartsActivity.this, MyActionLibraryActivity.class);
                // Cast because putExtra has no List overload; the list travels as a Serializable
                // extra.
                intent.putExtra("action_parts", (Serializable) selectedParts);
                setResult(402, intent);
                finish();
                break;
            case 2://公共动作库修改动作碎片
                intent = new Intent(TrainPartsActivity.this, PublicActionLibraryActivity.class);
                intent.putExtra("action_parts", (Serializable) selectedParts);
                setResult(402, intent);
                finish();
                break;
        }
    }
}
