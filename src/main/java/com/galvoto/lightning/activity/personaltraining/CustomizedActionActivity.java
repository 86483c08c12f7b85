/*
 * Lists the user's customized training actions in pages, with pull-to-refresh and pull-up loading,
 * from the source chosen by the libraryCode extra. When libraryCode is 0 the screen offers to
 * create an action; a 201 result from CreateActionActivity reloads the first page and stores and
 * shows any achievements returned. When libraryCode is greater than 0 it shows an import button
 * instead, and with libraryCode 1 the chosen actions are sent back to the caller. Tapping a row
 * opens ActionDetailsActivity, and a 401 result replaces that row. pageCursor is shared by every
 * load: 0 means start over, otherwise it holds the id of the last loaded item.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.ActionDetailsActivity;
import com.galvoto.lightning.activity.train.CreateActionActivity;
import com.galvoto.lightning.activity.train.CreateTrainingActivity;
import com.galvoto.lightning.adapter.customize.ActionAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.CreateActionBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;
import com.galvoto.lightning.springview.header.SpringFooter;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.AchievementManager;
import com.galvoto.lightning.utils.LoginChecker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 定制动作界面
 */
public class CustomizedActionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack; // 返回 按钮
    private SpringView refreshView; // 上拉 下拉
    private RecyclerView actionList; // 动作 列表
    private ImageView ivCreate; // 创建 按钮
    private LinearLayout llCreate; // 创建 按钮 布局
    private LinearLayout llEmpty; // 空界面 提示 布局
    private TextView tvImport; // 导入 按钮

    private ActionAdapter adapter;
    /**
     * Set from the "levelBean" extra of the create-action result, and read by saveAchievements.
     */
    private CreateActionBean levelBean;
    private List<ResUserTrainingActionBean> items = new ArrayList<>();
    private List<AchievementBean> achievements;

    private int profileId; // 用户 id
    /**
     * This is not a page count. A value of 0 asks for the first page, and load-more sets it to the
     * last item's id. For example, if the last row has id 57, the next request passes 57.
     */
    private int pageCursor; // 页码
    /**
     * Read from the "libraryCode" extra, with 0 as the default. It is passed to both the adapter
     * and the list request.
     */
    private int libraryCode; // 获取 服务器 或 其他位置 训练动作 标识   0 服务器  1 其他位置
    /**
     * Stored on item click so onActivityResult knows which row to replace when the details screen
     * returns.
     */
    private int clickedPosition; // 点击 条目 位置
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_action);

        readIntent();
        initViews();
        initRefresh();
        initRecycler();
        bindClicks();

        // The first load uses the field's initial pageCursor of 0, so the callback treats it as a
        // fresh list.
        loadActions();
    }

    private void readIntent() {
        libraryCode = getIntent().getIntExtra("libraryCode", 0);
    }

    private void initViews() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshView = (SpringView) findViewById(R.id.sv_customized_action);
        actionList = (RecyclerView) findViewById(R.id.rv_customized_action);
        ivCreate = (ImageView) findViewById(R.id.iv_create);
        llCreate = (LinearLayout) findViewById(R.id.ll_create);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        tvImport = (TextView) findViewById(R.id.tv_import);
    }

    private void initRefresh() {
        // The stored profile id is sent with every list request.
        profileId = new LocalDataStore(getApplicationContext(), "").getInt("");

        refreshView.setHeader(new SpringHeader(this));
        refreshView.setFooter(new SpringFooter(this));
        refreshView.setListener(new SpringView.SpringListener() {
            // 下拉 刷新 数据
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the callback clear the items and the chosen selection
                // before adding the new page.
                pageCursor = 0;
                loadActions();
                // The refresh header closes after 300 ms, whether or not the response has arrived.
                refreshView.finishRefreshDelayed(300);
            }

            // 上拉 加载 更多
            @Override
            public void onLoadMore() {
                // When the list is empty there is no id to page from, so no request is made and
                // only the footer is closed.
                if (items.size() > 0) {
                    pageCursor = items.get(items.size() - 1).getId();
                    loadActions();
                }
                refreshView.finishRefreshDelayed(300);
            }
        });
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecycler() {

        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        actionList.setLayoutManager(ms);

        adapter = new ActionAdapter(this, items, libraryCode);
        actionList.setAdapter(adapter);
        adapter.setOnActionClickListener(new ActionAdapter.ActionClickListener() {
            @Override
            public void onChooseChanged(int position, boolean isChecked) {
                // Each item records its checked state, and the payload passed to notifyItemChanged
                // lets the adapter rebind only part of the row.
                ResUserTrainingActionBean trainingActionBean = items.get(position);
                trainingActionBean.setChoose(isChecked);
                items.set(position, trainingActionBean);
                adapter.notifyItemChanged(position, 100);

                // Whether the import button is enabled depends on the adapter's chosen ids, not on
                // the items' choose flags.
                updateImportButton();
            }

            @Override
            public void onItemClick(int position) {
                clickedPosition = position;
                Intent intent = new Intent(CustomizedActionActivity.this, ActionDetailsActivity.class);
                intent.putExtra("actionId", items.get(position).getId());
                intent.putExtra("hiddenCode", 8);
                // Request code 500 is matched in onActivityResult.
                startActivityForResult(intent, 500);
            }
        });
    }

    // 更新 导入 按钮 状态
    private void updateImportButton() {
        // With at least one chosen id, the button is clickable and colored color_12bcb5. With
        // none, it is not clickable and shows color_999999.
        if (adapter.getChosenIds().size() > 0) {
            tvImport.setClickable(true);
            tvImport.setBackgroundResource(R.color.color_12bcb5);
        } else {
            tvImport.setClickable(false);
            tvImport.setBackgroundResource(R.color.color_999999);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void bindClicks() {
        ivBack.setOnClickListener(this::onBackClick);
        ivCreate.setOnClickListener(this);
        llCreate.setOnClickListener(this);

        tvImport.setOnClickListener(this);
        // Import starts out disabled until the user picks an action.
        tvImport.setClickable(false);
    }

    /**
     * 加载 动作 列表
     */
    private void loadActions() {
        // The request sends pageCursor, profileId and libraryCode.
        ApiClient.getInstance().getCustomizedActions(true, pageCursor, profileId, 1, libraryCode, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean body, int statusCode, String statusReason, int total) {
                // On a non-zero status the callback returns early, before updateEmptyState, so the
                // visible state does not change.
                if (statusCode != 0) return;
                List<ResUserTrainingActionBean> result = (List<ResUserTrainingActionBean>) body.getResult();
                // A null or empty result adds nothing; on load-more this means there are no
                // further pages. updateEmptyState still runs afterwards.
                if (result != null && result.size() > 0) {
                    if (pageCursor == 0) {
                        items.clear(); // 第一次进入 页面 加载 数据 需要清空 集合 数据
                    }
                    items.addAll(result);
                    // Selections are cleared only on a first-page load, so chosen actions survive
                    // load-more.
                    if (pageCursor == 0) {
                        adapter.clearChosen();
                        updateImportButton(); // 更新 Button
                    }
                    adapter.notifyDataSetChanged();
                }
                updateEmptyState();
            }
        });
    }

    // 更新 空界面 提示 及 控件 显示
    private void updateEmptyState() {
        // The create control is the parent view of ivCreate. It is hidden together with the list
        // whenever there are no items.
        if (items.size() > 0) {
            llEmpty.setVisibility(View.GONE);
            // When libraryCode is greater than 0, import is shown instead of create. When it is 0,
            // create is shown.
            if (libraryCode > 0) { // 非 服务请求 显示 导入
                tvImport.setVisibility(View.VISIBLE);
                ((View) ivCreate.getParent()).setVisibility(View.GONE);
            } else { // 服务器请求 显示 创建
                tvImport.setVisibility(View.GONE);
                ((View) ivCreate.getParent()).setVisibility(View.VISIBLE);
            }
            refreshView.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            ((View) ivCreate.getParent()).setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_create: // 创建 动作
            // The create icon and its layout both lead to openCreateAction.
            case R.id.ll_create:
                openCreateAction();
                break;
            case R.id.tv_import: // 导入 动作
                importChosenActions();
                break;
        }
    }

    /**
     * 导入 选中 动作
     */
    private void importChosenActions() {
        // Only libraryCode 1 acts on import. With any other value the tap has no effect.
        if (libraryCode == 1) { // 从 别的 位置 创建 训练 进入 定制训练
            if (adapter.getChosenIds().size() == 0) return;
            Intent intent = new Intent(this, CreateTrainingActivity.class);
            List<ResUserTrainingActionBean> bean = new ArrayList<>();
            // Looping over items keeps the chosen actions in list order, with membership checked
            // against the adapter's chosen ids.
            for (ResUserTrainingActionBean value : items) {
                if (adapter.getChosenIds().contains(value.getId())){
                    bean.add(value);
                }
            }
            intent.putExtra("chooseAction", (Serializable) bean);
            // Result code 201 carries the chosen actions under "chooseAction", and finish returns
            // them to the caller.
            setResult(201, intent);
            finish();
        }
    }
    /**
     * 进入 创建 动作 页面
     */
    private void openCreateAction() {
        // The create screen opens only once LoginChecker calls onConfirm.
        LoginChecker.check(this, 0, new LoginChecker.ConfirmCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(CustomizedActionActivity.this, CreateActionActivity.class);
                intent.putExtra("IsCustomize", 1);
                startActivityForResult(intent, 200);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a 201 result from create (request 200), the list reloads from the first page and
        // then any achievements are saved.
        if (requestCode == 200 && resultCode == 201) {
            // data is dereferenced directly, so a 201 result is expected to carry an Intent.
            levelBean = (CreateActionBean) data.getSerializableExtra("levelBean");
            pageCursor = 0;
            loadActions();
            saveAchievements();
        } else if (requestCode == 500 && resultCode == 401) {
            ResUserTrainingActionBean resUserTrainingActionBean = (ResUserTrainingActionBean) data.getSerializableExtra("resUserTrainingActionBean");
            // The returned action overwrites the row at clickedPosition, which was set when that
            // row was tapped.
            items.set(clickedPosition, resUserTrainingActionBean);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 保存 成就
     */
    private void saveAchievements() {
        // With no levelBean nothing happens. Otherwise a new LocalDataStore row is inserted for
        // each achievement, and then all of them are passed to AchievementManager at once.
        if (levelBean != null) {
            achievements = levelBean.getAchievement();
            if (achievements.size() > 0) {

                for (int i = 0; i < achievements.size(); i++) {
                    LocalDataStore store = new LocalDataStore(getApplicationContext(), "");
                    ContentValues values = new ContentValues();
                    values.put("", achievements.get(i).getId());
                    values.put("AchievementId", achievements.get(i).getAchievementId());
                    values.put("ProfileId", achievements.get(i).getProfileId());
                    values.put("Date", achievements.get(i).getDate());
                    store.insert(values);
                }

                AchievementManager.getInstance().show(this, achievements);
            }
        }
    }

}
