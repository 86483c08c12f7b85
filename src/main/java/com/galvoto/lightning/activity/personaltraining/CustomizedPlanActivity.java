/*
 * Shows the current user's training plans as a paged, pull-to-refresh list. Depending on the
 * libraryCode extra, the user can pick several plans and hand them back to the caller, or pick one
 * plan and import it into the entry given by CustomId. The list, the adapter and the selection
 * share one plans list, and lastPlanId acts as the paging cursor for each load. Plan creation and
 * plan detail screens are opened for a result; the result either triggers a reload from the first
 * page or closes this screen.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.TrainingPlanAdapter;
import com.galvoto.lightning.activity.train.CreatePlanActivity;
import com.galvoto.lightning.activity.train.CreateTrainingActivity;
import com.galvoto.lightning.activity.train.MyPlanActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.ResUserTrainingPlanBean;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.springview.header.SpringFooter;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.LoginChecker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomizedPlanActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIcon;
    private SpringView springView;
    private RecyclerView recyclerView;
    private ImageView createIcon;
    private TextView importText;
    private LinearLayout createLayout;
    private LinearLayout emptyLayout;
    private TrainingPlanAdapter adapter;
    /**
     * Passed by reference to the adapter, so it is filled in place and the adapter is then told to
     * refresh. Selected positions index into this list.
     */
    private List<ResUserTrainingPlanBean> plans = new ArrayList<>();
    /**
     * Paging cursor: 0 requests the first page and replaces the list; otherwise it is the id of
     * the last loaded plan, and the next page is appended.
     */
    private int lastPlanId;
    private int userId;
    private int libraryCode; // 1-返回选中的计划，2-导入单个计划
    private int customId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_plan);
        readIntentExtras();
        bindViews();
        setupSpringView();
        setupRecyclerView();
        bindListeners();
        loadPlans();
    }

    private void readIntentExtras() {
        libraryCode = getIntent().getIntExtra("libraryCode", 0);
        customId = getIntent().getIntExtra("CustomId", 0);
    }

    // --- 初始化 ---

    private void bindViews() {
        backIcon = findViewById(R.id.iv_back);
        springView = findViewById(R.id.sv_custom_plan);
        recyclerView = findViewById(R.id.rv_custom_plan);
        createIcon = findViewById(R.id.iv_create);
        createLayout = findViewById(R.id.ll_create);
        emptyLayout = findViewById(R.id.ll_empty);
        importText = findViewById(R.id.tv_import);
    }

    private void setupSpringView() {
        // userId is read here, so it is set before the first loadPlans call in onCreate.
        userId = new LocalDataStore(getApplicationContext(), "").getInt("");

        SpringHeader header = new SpringHeader(this);
        springView.setHeader(header);
        springView.setFooter(new SpringFooter(this));

        springView.setListener(new SpringView.SpringListener() {
            @Override
            public void onRefresh() {
                lastPlanId = 0;
                loadPlans();
                // The refresh animation is ended on a fixed 300 ms delay, not when the request
                // returns.
                springView.finishRefreshAndLoadDelayed(300);
            }

            @Override
            public void onLoadMore() {
                // With an empty list there is no cursor to page from, so nothing is loaded and
                // only the spinner is stopped.
                if (plans.size() > 0) {
                    lastPlanId = plans.get(plans.size() - 1).getId();
                    loadPlans();
                }
                springView.finishRefreshAndLoadDelayed(300);
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives libraryCode and the same plans list this activity mutates.
        adapter = new TrainingPlanAdapter(this, plans, libraryCode);
        recyclerView.setAdapter(adapter);

        adapter.setOnPlanClickListener(new TrainingPlanAdapter.OnPlanClickListener() {
            @Override
            public void onSelectionChanged(int count) {
                // Whenever the selection changes, the import button is re-enabled or disabled.
                updateImportButton();
            }

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(CustomizedPlanActivity.this, MyPlanActivity.class);
                intent.putExtra("planId", plans.get(position).getId());
                intent.putExtra("hiddenCode", 4);
                // Request code 300 is shared with the import-edit flow; a 301 result from either
                // screen closes this activity.
                startActivityForResult(intent, 300);
            }
        });
    }

    // --- 事件监听 ---

    private void bindListeners() {
        backIcon.setOnClickListener(v -> onBackClick(v));
        createIcon.setOnClickListener(this);
        createLayout.setOnClickListener(this);
        importText.setOnClickListener(this);
        // Import stays disabled until the adapter reports at least one selected plan.
        importText.setClickable(false);
    }

    // --- 数据加载 ---

    private void loadPlans() {
        // Each call reads lastPlanId when it runs, so refresh and load-more must set the cursor
        // before calling.
        ApiClient.getInstance().getUserTrainingPlans(true, lastPlanId, userId, 1, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorCode, String errorMsg, int id) {
                if (errorCode == 0) {
                    // Unchecked cast; it relies on this endpoint returning a list of plan beans.
                    List<ResUserTrainingPlanBean> list = (List<ResUserTrainingPlanBean>) resultBean.getResult();
                    if (list != null && list.size() > 0) {
                        // First-page load: old plans are dropped, and the selection is cleared
                        // below, because stored positions would point at different plans. For
                        // example, a refresh after selecting index 3 would otherwise mark whatever
                        // plan now sits at index 3.
                        if (lastPlanId == 0) {
                            plans.clear();
                        }
                        // For load-more, new plans go after existing ones, so earlier positions
                        // and selections stay valid.
                        plans.addAll(list);
                        if (lastPlanId == 0) {
                            adapter.clearSelection();
                            updateImportButton();
                        }
                        adapter.refresh();
                    }
                    // Also runs when the server returns nothing. In that case plans is left
                    // untouched and only the visibility is recomputed. A failed request changes
                    // nothing.
                    updateEmptyState();
                }
            }
        });
    }

    // --- UI 更新 ---

    private void updateImportButton() {
        // The background color is the only visible cue for the enabled state, along with
        // clickability.
        if (adapter.getSelectedPositions().size() > 0) {
            importText.setClickable(true);
            importText.setBackgroundResource(R.color.color_12bcb5);
        } else {
            importText.setClickable(false);
            importText.setBackgroundResource(R.color.color_999999);
        }
    }

    private void updateEmptyState() {
        if (plans.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            // The import button appears only in a selection mode (any positive libraryCode). A
            // plain browse keeps it hidden.
            if (libraryCode > 0) {
                importText.setVisibility(View.VISIBLE);
            } else {
                importText.setVisibility(View.GONE);
            }
            springView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            springView.setVisibility(View.GONE);
        }
    }

    // --- 点击处理 ---

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_create:
            case R.id.ll_create:
                openCreatePlan();
                break;
            case R.id.tv_import:
                importSelected();
                break;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void openCreatePlan() {
        // The create screen opens only after LoginChecker invokes onConfirm. Its 201 result, under
        // request code 200, triggers a full reload.
        LoginChecker.check(this, 2, new LoginChecker.ConfirmCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(CustomizedPlanActivity.this, CreatePlanActivity.class);
                intent.putExtra("IsCustomize", 1);
                startActivityForResult(intent, 200);
            }
        });
    }

    private void importSelected() {
        // Mode 1: copies the plans at every selected position and returns them to the caller as a
        // serializable list with result code 201.
        if (libraryCode == 1) {
            if (adapter.getSelectedPositions().size() == 0) {
                return;
            }
            Intent intent = new Intent(this, CreateTrainingActivity.class);
            List<ResUserTrainingPlanBean> selectedPlans = new ArrayList<>();
            for (Integer idx : adapter.getSelectedPositions()) {
                selectedPlans.add(plans.get(idx));
            }
            intent.putExtra("planList", (Serializable) selectedPlans);
            setResult(201, intent);
            finish();
        } else if (libraryCode == 2) {
            if (adapter.getSelectedPositions().size() == 0) {
                return;
            }
            ResUserTrainingPlanBean targetPlan = null;
            // The loop keeps only the last position in the set's iteration order, so with several
            // selected, one plan is chosen.
            for (Integer idx : adapter.getSelectedPositions()) {
                targetPlan = plans.get(idx);
            }
            if (targetPlan != null) {
                // A plan whose used count is above 1 gets the two-option dialog (totalCount 2),
                // where direct import is not offered. Otherwise totalCount 1 allows a direct
                // import.
                if (targetPlan.getUsed() > 1) {
                    showImportDialog(2, targetPlan);
                } else {
                    showImportDialog(1, targetPlan);
                }
            }
        }
    }

    private void showImportDialog(int totalCount, ResUserTrainingPlanBean plan) {
        ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        // totalCount picks the text set. It also decides below whether the first action imports or
        // just dismisses.
        if (totalCount == 2) {
            dialog.setTexts(
                    getResources().getString(R.string.activity_course_customization25),
                    getResources().getString(R.string.setting_sign_out_cancel),
                    getResources().getString(R.string.activity_course_customization15));
        } else {
            dialog.setTexts(
                    getResources().getString(R.string.activity_course_customization26),
                    getResources().getString(R.string.activity_course_customization16),
                    getResources().getString(R.string.activity_course_customization17));
        }
        dialog.setDescription("");
        dialog.setActionSheetListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onFirstAction() {
                dialog.dismiss();
                // With totalCount 2 the first action only closes the dialog.
                if (totalCount == 1) {
                    importPlan(plan);
                }
            }

            @Override
            public void onSecondAction() {
                // The second action opens the create screen prefilled with this plan and the
                // CustomId, for editing before import. A 301 result closes this screen.
                dialog.dismiss();
                Intent intent = new Intent(CustomizedPlanActivity.this, CreatePlanActivity.class);
                intent.putExtra("resUserTrainingPlanBean", plan);
                intent.putExtra("IsCustomize_Import", 1);
                intent.putExtra("IsCustomize", 1);
                intent.putExtra("CustomId", customId);
                startActivityForResult(intent, 300);
            }
        });
        dialog.show();
    }

    private void importPlan(ResUserTrainingPlanBean plan) {
        HashMap<String, Integer> params = new HashMap<>();
        // The plan id and customId are sent as a JSON object serialized by Gson from this map.
        params.put("ContentId", plan.getId());
        params.put("", customId);

        Gson gson = new Gson();
        String json = gson.toJson(params);
        ApiClient.getInstance().importCustomizedPlan(true, json, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorCode, String errorMsg, int id) {
                // On success a toast is shown and the screen closes. On failure nothing happens
                // and the user stays on the list.
                if (errorCode == 0) {
                    ToastUtil.show(getResources().getString(R.string.activity_course_customization23));
                    finish();
                }
            }
        });
    }

    // --- 生命周期 ---

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A plan was created, so the cursor is reset and the list reloads from the first page.
        if (requestCode == 200 && resultCode == 201) {
            lastPlanId = 0;
            loadPlans();
        }
        // The detail or import-edit screen finished its work, so this screen closes too.
        if (requestCode == 300 && resultCode == 301) {
            finish();
        }
    }
}
