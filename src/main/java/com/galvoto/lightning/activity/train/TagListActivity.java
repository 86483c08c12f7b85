/*
 * Lets the user pick one body part and one local project from a two-column grid of tags. It hands
 * the pair back to the caller under result code 301. The list joins the parts list and the project
 * list from LocalDataStore, in that order. Any part or project passed in by the caller is
 * pre-marked by matching both its id and its section title, and the matching positions go into
 * chosenPositions, which the adapter receives. The adapter reports the current part and project
 * positions, with -1 meaning none, and that drives whether the confirm and reset buttons are
 * enabled. Confirm returns both selections, while reset returns the same code without any extras.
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
import com.galvoto.lightning.adapter.train.StickyExampleAdapter2;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TagListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton, clearButton;
    private Button confirmButton;
    /**
     * Flat list for the grid, holding parts first and then projects, with section title rows
     * counted in the positions.
     */
    private List<StickyExampleBean> items;
    //用于记录选中的组位，及item位置
    private List<Integer> chosenPositions = new ArrayList<>();
    // 部位
    private StickyExampleBean actionParts;
    // 本地项目库
    private StickyExampleBean projectParts;
    private StickyExampleAdapter2 adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_list);
        // The initial selections must be read before loadData, which marks them in the list.
        readIntent();
        initViews();
        // Must follow initViews, because it may enable the buttons, and precede initRecycler,
        // which needs items filled.
        loadData();
        initRecycler();
    }

    private void readIntent() {
        actionParts = (StickyExampleBean) this.getIntent().getSerializableExtra("action_parts");
        projectParts = (StickyExampleBean) this.getIntent().getSerializableExtra("project_parts");
    }


    private void initViews() {
        clearButton = (ImageView) this.findViewById(R.id.iv_clear);
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_tag);
        backButton = (ImageView) this.findViewById(R.id.iv_publish_video_back);
        confirmButton = (Button) this.findViewById(R.id.btn_sure);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Both buttons start disabled and are enabled later by loadData or the adapter callback.
        confirmButton.setClickable(false);
        clearButton.setOnClickListener(this);
        clearButton.setClickable(false);
    }

    private void loadData() {
        items = new ArrayList<>();
        //部位
        List<StickyExampleBean> itemsPart = new LocalDataStore(this, "").getPartsList(this);
        items.addAll(itemsPart);
        //项目
        List<StickyExampleBean> itemsProject = new LocalDataStore(this, "").getProjectList(this);
        items.addAll(itemsProject);
        // Manual index kept in step with the for-each, so chosenPositions records list positions.
        int i = 0;
        for (StickyExampleBean e : items) {
            if (actionParts != null) {
                //部位传递
                if (e.getId() == actionParts.getId() && e.getSticky().equals(getResources().getString(R.string.tv_publish_video_parts_library))) {
                    items.get(i).setChoose(true);//选中
                    chosenPositions.add(i);
                }
            }

            if (projectParts != null) {
                //本地项目库
                if (e.getId() == projectParts.getId() && e.getSticky().equals(getResources().getString(R.string.tv_publish_video_project_library))) {
                    items.get(i).setChoose(true);//选中
                    chosenPositions.add(i);
                }
            }
            i++;
        }

        //两个都选中
        if (actionParts != null && projectParts != null) {
            confirmButton.setBackgroundResource(R.mipmap.bt_bg_new_action);
            confirmButton.setClickable(true);
            clearButton.setImageResource(R.mipmap.bt_refresh_green);
            clearButton.setClickable(true);
        }

    }

    private void initRecycler() {
        //初始化recycler，一行显示两个
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Title rows span both columns and tag rows take one, giving two tags per line
                // below each header.
                return items.get(position).isTitle() ? 2 : 1;//isHeader，是则占两个，否则一个，
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // Spacing is set for 2 columns, converting 10 dp and 11 dp to pixels for the current
        // screen.
        recyclerView.addItemDecoration(new SpacingItemDecoration(items, 2, DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11), false));
        adapter = new StickyExampleAdapter2(this, items, chosenPositions, actionParts, projectParts);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new StickyExampleAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int partPosition, int projectPosition) {
                // Confirm becomes usable only when both a part and a project are selected. In that
                // case the chosen beans are stored for the result.
                if (partPosition != -1 && projectPosition != -1) {
                    actionParts = items.get(partPosition);
                    projectParts = items.get(projectPosition);
                    confirmButton.setBackgroundResource(R.mipmap.bt_bg_new_action);
                    confirmButton.setClickable(true);
                } else {
                    confirmButton.setBackgroundResource(R.mipmap.bt_body_choose_new_action_0);
                    confirmButton.setClickable(false);
                }

                // Reset stays enabled as long as at least one of the two positions is set.
                if (partPosition == -1 && projectPosition == -1) {//都没选中，重置按钮不可点击
                    clearButton.setImageResource(R.mipmap.bt_refresh_gray);
                    clearButton.setClickable(false);
                } else {
                    clearButton.setImageResource(R.mipmap.bt_refresh_green);
                    clearButton.setClickable(true);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_publish_video_back:
                this.finish();
                break;
            case R.id.btn_sure:
                Intent intent = new Intent(this, CreateActionActivity.class);
                // Both values may still be the beans that came in with the intent if the user
                // never changed the selection.
                intent.putExtra("action_parts", actionParts);
                intent.putExtra("project_parts", projectParts);
                // Result code 301 is what the caller receives for this screen. The intent's target
                // class does not matter for setResult.
                setResult(301, intent);//标签栏的结果码
                this.finish();
                break;
            case R.id.iv_clear:
                //重置
                Intent intent1 = new Intent(this, CreateActionActivity.class);
                setResult(301, intent1);//标签栏的结果码
                this.finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.view_null);
    }
}
