/*
 * Lets the user choose a single tag from a two-column grid and return it under the action_target
 * extra. An incoming action_target marks the entry with the same id and records its position in
 * selectedIndex, which is passed to TagAdapter. The adapter's select callback then updates
 * selectedTag and enables or greys out confirm and clear, with -1 meaning nothing is selected.
 * Confirm returns result code 402 with the tag, clear returns 402 without it, and back returns no
 * result.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.recycler.TagAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.ExampleGridDecoration;

import java.util.ArrayList;
import java.util.List;

public class TrainTagActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;//标签rv
    private TagAdapter tagAdapter;//标签适配器
    private GridLayoutManager gridLayoutManager;

    private ImageView ivBack;//返回按钮
    private ImageView ivClear;//清空
    private Button btnSure;//确认按钮
    private StickyExampleBean selectedTag;//已选中的标签
    /**
     * Stays 0 when no tag comes in or none matches; otherwise the position of the last entry whose
     * id equals the incoming tag.
     */
    private int selectedIndex;//选中项index
    private List<StickyExampleBean> tags;//标签列表数组

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_tag);

        readIntent();
        initView();
        // initTag needs the buttons bound in initView and must fill tags before initAdapter hands
        // them to TagAdapter.
        initTag();
        initAdapter();
    }

    /**
     * 获取传值
     * */
    private void readIntent() {
        Intent intent = getIntent();
        selectedTag = (StickyExampleBean) intent.getSerializableExtra("action_target");
    }

    /**
     * 初始化控件
     * */
    private void initView(){
        recyclerView = (RecyclerView) findViewById(R.id.rv_tag);
        btnSure = (Button) findViewById(R.id.btn_sure);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivBack = (ImageView) findViewById(R.id.iv_publish_video_back);

        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        // Turned off after the listener is attached, since attaching one makes the view clickable;
        // both buttons start disabled.
        btnSure.setClickable(false);
        ivClear.setOnClickListener(this);
        ivClear.setClickable(false);
    }

    /**
     * 初始化标签列表
     * */
    private void initTag() {

        tags = new ArrayList<StickyExampleBean>();

        LocalDataStore localDataStore = new LocalDataStore(TrainTagActivity.this, "");
        List<StickyExampleBean> list = localDataStore.getStickyExamples(TrainTagActivity.this);
        tags.addAll(list);

        // Without an incoming tag both buttons stay disabled as initView left them.
        if (selectedTag != null) {
            int index = 0;
            //标记选中的目标
            for (StickyExampleBean t : tags) {
                if (t.getId() == selectedTag.getId()) {
                    tags.get(index).setChoose(true);
                    //索引
                    selectedIndex = index;
                }
                index++;
            }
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

        gridLayoutManager = new GridLayoutManager(TrainTagActivity.this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Spacings of 10 dp and 11 dp are converted to pixels for the 2-column grid; selectedIndex
        // is read by the adapter only at construction.
        recyclerView.addItemDecoration(new ExampleGridDecoration(tags, 2, DensityUtils.dp2px(TrainTagActivity.this, 10.0F), DensityUtils.dp2px(TrainTagActivity.this, 11.0F), false));
        tagAdapter = new TagAdapter(TrainTagActivity.this, tags, selectedIndex);
        recyclerView.setAdapter(tagAdapter);

        tagAdapter.setOnTagSelectListener(new TagAdapter.OnTagSelectListener() {
            @Override
            public void onTagSelect(int index) {
                // -1 disables confirm and clear but leaves selectedTag at its last value; any
                // other index stores the tapped entry.
                if (index != -1) {
                    selectedTag = tags.get(index);
                    btnSure.setBackgroundResource(R.mipmap.bt_bg_new_action);
                    btnSure.setClickable(true);
                } else {
                    btnSure.setBackgroundResource(R.mipmap.bt_body_choose_new_action_0);
                    btnSure.setClickable(false);
                }
                if (index == -1) {
                    ivClear.setImageResource(R.mipmap.bt_refresh_gray);
                    ivClear.setClickable(false);
                } else {
                    ivClear.setImageResource(R.mipmap.bt_refresh_green);
                    ivClear.setClickable(true);
                }
            }
        });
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                Intent intent = new Intent(TrainTagActivity.this, CreateActionActivity.class);
                // setResult does not start CreateActionActivity; the caller receives the tag
                // through the action_target extra with code 402.
                intent.putExtra("action_target", selectedTag);
                setResult(402, intent);
                finish();
                break;
            case R.id.iv_publish_video_back:
                finish();
                break;
            case R.id.iv_clear:
                // intent is the variable declared in the btn_sure case, because all cases of a
                // switch share one scope; this result carries no action_target extra.
                intent = new Intent(TrainTagActivity.this, CreateActionActivity.class);
                setResult(402, intent);
                finish();
                break;
        }
    }
}
