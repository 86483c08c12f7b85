/*
 * Shows a filter-selection screen whose sections depend on the integer "target" extra, and on
 * submit or reset posts the result on the default EventBus, then closes. onCreate calls initViews,
 * loadItems and bindListeners in that order: initViews reads target and creates the adapter, and
 * loadItems fills that adapter and then counts choices. loadItems shows either a non-empty list
 * passed in as "selectLibBeans" or default sections it builds itself. Each choose change reported
 * by the adapter re-runs updateButtons, which enables submit and reset only while at least one
 * item is chosen. Submit posts the adapter's data list under a message name picked by target, and
 * reset posts an empty list under the same name.
 */
package com.galvoto.lightning.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.find.adapter.SelectLibAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.bean.SelectLibBean;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 条件选择
 */
public class SelectLibActivity extends BaseActivity {

    /**
     * Same object as this, set in onCreate and used as the Context for the layout manager and the
     * dp conversion.
     */
    private SelectLibActivity activity;

    /**
     * Drives the title, the sections built, the list's top margin and the event message name. A
     * value outside 0–3 matches no case in any switch, so the screen shows no title change and no
     * sections, and closing posts nothing.
     */
    private int target = 0;//0领域、1更多、2项目、3肌群
    private SelectLibAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView submitView;
    private ImageView resetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_find_select_lib);
        initViews();
        loadItems();
        bindListeners();
    }

    private void initViews() {
        // Must be read before loadItems and updateTitle, which both switch on it; a missing extra
        // gives 0.
        target = getIntent().getIntExtra("target", 0);
        titleView = findViewById(R.id.title);
        submitView = findViewById(R.id.submit);
        resetView = findViewById(R.id.imageReset);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SelectLibAdapter();
        recyclerView.setAdapter(adapter);
        // Both buttons start disabled; updateButtons at the end of loadItems sets them again once
        // the data is in.
        setButtonsEnabled(false);
    }

    private void loadItems() {
        updateTitle();
        List<SelectLibBean> selectLibBeans = new ArrayList<>();
        // The cast requires the RecyclerView's parent to be a LinearLayout; only targets 2 and 3
        // change these params.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // When the caller passes a non-empty list, every case shows it unchanged, so the chosen
        // flags its items carry stay in place; a null or empty list makes the case build default
        // sections instead.
        List<SelectLibBean> list = (List<SelectLibBean>) getIntent().getSerializableExtra("selectLibBeans");
        switch (target) {
            case 0:
                if (list != null && list.size() > 0) {
                    adapter.getData().addAll(list);
                    adapter.refresh();
                } else {
                    // Target 0 default: a first section of type "" with two fixed items, ids 0 and
                    // 1, and a second section of type "coach" whose items come from
                    // LocalDataStore.
                    SelectLibBean selectLibBean = new SelectLibBean();
                    selectLibBean.title = getResources().getString(R.string.big_cafe);
                    selectLibBean.type = "";
                    List<StickyExampleBean> itemBeans = new ArrayList<>();
                    StickyExampleBean item0 = new StickyExampleBean();
                    item0.setId(0);
                    item0.setName(getResources().getString(R.string.activity_auth_shot_id_type_1));
                    StickyExampleBean item1 = new StickyExampleBean();
                    item1.setId(1);
                    item1.setName(getResources().getString(R.string.activity_auth_shot_id_type_2));
                    itemBeans.add(item0);
                    itemBeans.add(item1);
                    selectLibBean.itemBeans = itemBeans;

                    SelectLibBean selectLibBean1 = new SelectLibBean();
                    selectLibBean1.title = getResources().getString(R.string.my_coach);
                    selectLibBean1.type = "coach";
                    selectLibBean1.itemBeans = new LocalDataStore(this, "").getStickyExamples(this);

                    selectLibBeans.add(selectLibBean);
                    selectLibBeans.add(selectLibBean1);
                    adapter.getData().addAll(selectLibBeans);
                    adapter.refresh();
                }
                break;
            case 1:
                if (list != null && list.size() > 0) {
                    adapter.getData().addAll(list);
                    adapter.refresh();
                } else {
                    // Target 1 default: three titled sections of types "target", "part" and
                    // "project", each with its own LocalDataStore lookup.
                    SelectLibBean selectLibBean = new SelectLibBean();
                    selectLibBean.title = getResources().getString(R.string.tv_publish_create_training_training_target);
                    selectLibBean.type = "target";
                    selectLibBean.itemBeans = new LocalDataStore(this, "").getStickyExamples(this);

                    SelectLibBean selectLibBean1 = new SelectLibBean();
                    selectLibBean1.title = getResources().getString(R.string.tv_publish_video_parts_library);
                    selectLibBean1.type = "part";
                    selectLibBean1.itemBeans = new LocalDataStore(this, "").getStickyExamples(this);

                    SelectLibBean selectLibBean2 = new SelectLibBean();
                    selectLibBean2.title = getResources().getString(R.string.tv_publish_video_project_library);
                    selectLibBean2.type = "project";
                    selectLibBean2.itemBeans = new LocalDataStore(this, "").getStickyExamples(this);

                    selectLibBeans.add(selectLibBean);
                    selectLibBeans.add(selectLibBean1);
                    selectLibBeans.add(selectLibBean2);
                    adapter.getData().addAll(selectLibBeans);
                    adapter.refresh();
                }
                break;
            case 2:
                // Targets 2 and 3 move the list down by 20 dp, converted to pixels, and build a
                // single section with no title.
                linearParams.topMargin = DensityUtils.dpToPx(activity, 20.0F);
                recyclerView.setLayoutParams(linearParams);
                if (list != null && list.size() > 0) {
                    adapter.getData().addAll(list);
                    adapter.refresh();
                } else {
                    SelectLibBean selectLibBean2 = new SelectLibBean();
                    selectLibBean2.type = "project";
                    selectLibBean2.itemBeans = new LocalDataStore(this, "").getStickyExamples(this);

                    selectLibBeans.add(selectLibBean2);
                    adapter.getData().addAll(selectLibBeans);
                    adapter.refresh();
                }
                break;
            case 3:
                linearParams.topMargin = DensityUtils.dpToPx(activity, 20.0F);
                recyclerView.setLayoutParams(linearParams);
                if (list != null && list.size() > 0) {
                    adapter.getData().addAll(list);
                    adapter.refresh();
                } else {
                    SelectLibBean selectLibBean2 = new SelectLibBean();
                    selectLibBean2.type = "part";
                    selectLibBean2.itemBeans = new LocalDataStore(this, "").getStickyExamples(this);

                    selectLibBeans.add(selectLibBean2);
                    adapter.getData().addAll(selectLibBeans);
                    adapter.refresh();
                }
                break;
        }
        // Runs after the data is added, so a passed-in list that already has chosen items enables
        // the buttons at once.
        updateButtons();
    }

    private void bindListeners() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        // Called by the adapter on each choose toggle, so the buttons follow the current
        // selection.
        adapter.setOnChooseChangeListener(() -> {
            updateButtons();
        });
        resetView.setOnClickListener(this::onResetClick);
        submitView.setOnClickListener(this::onSubmitClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Reset leaves the adapter untouched: it posts an empty ArrayList under the target's message
     * name, then closes the screen.
     */
    private void onResetClick(View view) {
        switch (target) {
            case 0:
                EventBus.getDefault().post(new BusEvent().message("FindAllTrainActivity.FILTER_FEILD").data(new ArrayList<>()));
                break;
            case 1:
                EventBus.getDefault().post(new BusEvent().message("FindAllTrainActivity.FILTER_MORE").data(new ArrayList<>()));
                break;
            case 2:
                EventBus.getDefault().post(new BusEvent().message("ActionFragment.FILTER_PROJECT").data(new ArrayList<>()));
                break;
            case 3:
                EventBus.getDefault().post(new BusEvent().message("ActionFragment.FILTER_PART").data(new ArrayList<>()));
                break;
        }
        finish();
    }

    private void onSubmitClick(View view) {
        switch (target) {
            case 0:
                // The posted list holds every section and item, chosen or not; chosen state
                // travels in each item's isChoose flag.
                EventBus.getDefault().post(new BusEvent().message("FindAllTrainActivity.FILTER_FEILD").data(adapter.getData()));
                break;
            case 1:
                EventBus.getDefault().post(new BusEvent().message("FindAllTrainActivity.FILTER_MORE").data(adapter.getData()));
                break;
            case 2:
                EventBus.getDefault().post(new BusEvent().message("ActionFragment.FILTER_PROJECT").data(adapter.getData()));
                break;
            case 3:
                EventBus.getDefault().post(new BusEvent().message("ActionFragment.FILTER_PART").data(adapter.getData()));
                break;
        }
        finish();
    }

    /**
     * Counts chosen items across all sections, skipping sections whose itemBeans is null. For
     * example, sections holding 1 and 0 chosen items give a count of 1, which enables the buttons.
     */
    private void updateButtons() {
        int chooseCount = 0;
        List<SelectLibBean> selectLibBeans = adapter.getData();
        for (SelectLibBean t : selectLibBeans) {
            if (t.itemBeans == null) {
                continue;
            }
            for (StickyExampleBean item : t.itemBeans) {
                if (item.isChoose()) {
                    chooseCount++;
                }
            }
        }
        setButtonsEnabled(chooseCount > 0);
    }

    /**
     * Submit and reset always share one state; each call swaps the background or image along with
     * the enabled flag.
     */
    private void setButtonsEnabled(boolean enabled) {
        submitView.setEnabled(enabled);
        submitView.setBackgroundResource(enabled ? R.drawable.radius_3_242424 : R.drawable.radius_3_eeeeee);

        resetView.setEnabled(enabled);
        resetView.setImageResource(enabled ? R.mipmap.bt_refresh_green : R.mipmap.bt_refresh_gray);
    }

    /**
     * A titleResId still at 0, meaning an unknown target, leaves the title from the layout
     * unchanged.
     */
    private void updateTitle() {
        int titleResId = 0;
        switch (target) {
            case 0:
                titleResId = R.string.field;
                break;
            case 1:
                titleResId = R.string.more_select;
                break;
            case 2:
                titleResId = R.string.tv_publish_video_project_library;
                break;
            case 3:
                titleResId = R.string.tv_publish_video_parts_library;
                break;
        }
        if (titleResId != 0) {
            titleView.setText(getResources().getString(titleResId));
        }
    }

}
