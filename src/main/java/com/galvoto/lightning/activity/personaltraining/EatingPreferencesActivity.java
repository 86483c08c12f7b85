/*
 * Lets the user pick up to three items from either the eating-habit list or the short-term-goal
 * list, chosen by the "code" extra, and returns the picks to the caller. Options come from
 * EatingPreferencesRepository. A JSON integer array passed in the "eatingPreferences" or
 * "shortTermGoals" extra marks earlier picks before the list is shown. Each bean's isChoose flag
 * drives the adapter, the selected list mirrors the flagged beans, and updateSelection keeps the
 * clear and confirm controls enabled only while selected is non-empty; confirming sends selected
 * back with result code 201.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.ui.adapter.EatingPreferencesAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.model.EatingPreferencesBean;
import com.galvoto.lightning.utils.EatingPreferencesRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 饮食习惯 / 短期目标选择页面
 */
public class EatingPreferencesActivity extends BaseActivity implements View.OnClickListener {
    /* 页面控件 */
    private TextView titleView;
    private ImageView clearView;
    private TextView sureView;
    private RecyclerView recyclerView;
    private EatingPreferencesAdapter adapter;

    /* 列表数据 */
    private List<EatingPreferencesBean> choices = new ArrayList<>();
    /**
     * Holds the same bean objects that are flagged in choices; removal uses List.remove, which
     * matches by equals.
     */
    private List<EatingPreferencesBean> selected = new ArrayList<>();

    private int source;              //判断饮食习惯还是短期目标：1---饮食习惯，其他---短期目标


    private String shortTermGoals;
    private String eatingPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eating_preferences);
        initViews();
        initTitle();
        initAdapter();
        // Must run before loadPreferences. Otherwise the setClickable(false) calls here would
        // disable buttons that restored picks had just enabled through updateSelection.
        initClicks();
        loadPreferences();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        sureView = (TextView) findViewById(R.id.tv_sure);
        recyclerView = (RecyclerView) findViewById(R.id.rv_eating);
        clearView = (ImageView) findViewById(R.id.iv_clear);
    }

    private void initTitle() {
        source = getIntent().getIntExtra("code", 0);
        shortTermGoals = getIntent().getStringExtra("shortTermGoals");
        eatingPreferences = getIntent().getStringExtra("eatingPreferences");
        if (source == 1) {
            titleView.setText(getResources().getString(R.string.activity_side_questionnaire_eating));
        } else {
            titleView.setText(getResources().getString(R.string.activity_side_questionnaire_short_term));
        }
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EatingPreferencesAdapter(this, choices);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> onItemClick(position));
    }

    private void onItemClick(int position) {
        // Tapping a chosen row always deselects it; tapping an unchosen row selects it only while
        // fewer than three are chosen.
        if (choices.get(position).isChoose) {
            choices.get(position).isChoose = false;
            updateSelection(SELECT_REMOVE, choices.get(position));
        } else {
            // 最多可选三个
            if (selected.size() < 3) {
                choices.get(position).isChoose = true;
                updateSelection(SELECT_ADD, choices.get(position));
            } else {
                return;
            }
        }
        // 更新列表
        choices.set(position, choices.get(position));
        // Redraws only the tapped row rather than the whole list.
        adapter.notifyItemChanged(position);
    }

    /**
     * Operation codes for updateSelection; SELECT_CLEAR ignores the item argument, so callers pass
     * null.
     */
    private static final int SELECT_ADD = 1;
    private static final int SELECT_REMOVE = 0;
    private static final int SELECT_CLEAR = 2;

    private void updateSelection(int operate, EatingPreferencesBean item) {
        if (operate == SELECT_ADD) {
            // 新增item
            selected.add(item);
        } else if (operate == SELECT_REMOVE) {
            // 移除item
            selected.remove(item);
        } else if (operate == SELECT_CLEAR) {
            // 清空selected
            selected.clear();
        }

        // The clear icon turns green and the confirm background dark while at least one item is
        // chosen. Otherwise both turn grey and stop taking clicks.
        if (selected.size() > 0) {
            clearView.setImageResource(R.mipmap.bt_refresh_green);
            sureView.setBackgroundResource(R.drawable.radius_3_242424);
            clearView.setClickable(true);
            sureView.setClickable(true);
        } else {
            clearView.setImageResource(R.mipmap.bt_refresh_gray);
            sureView.setBackgroundResource(R.drawable.radius_3_999999);
            clearView.setClickable(false);
            sureView.setClickable(false);
        }
    }

    private void onBackClick(View view) {
        finish();
    }


    private void initClicks() {
        findViewById(R.id.back).setOnClickListener(view -> onBackClick(view));
        clearView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so these calls must follow it for both
        // buttons to start disabled.
        clearView.setClickable(false);
        sureView.setClickable(false);
    }

    private void loadPreferences() {
        if (source == 1) {
            // 饮食习惯
            List<EatingPreferencesBean> preferences = EatingPreferencesRepository.getInstance().getEatingPreferences(this, 0);
            if (eatingPreferences != null) {
                // The extra is a JSON integer array such as "[0,2]". Each number is compared with
                // every option's index field, and a match marks the option at that list position
                // and adds it to selected.
                List<Integer> dichoEatin = new Gson().fromJson(eatingPreferences, new TypeToken<List<Integer>>() {
                }.getType());
                for (EatingPreferencesBean preference: preferences) {
                    for (Integer i: dichoEatin) {
                        if (i.intValue() == preference.index) {
                            preferences.get(i).isChoose = true;
                            updateSelection(SELECT_ADD, preferences.get(i.intValue()));
                        }
                    }
                }
            }
            // Beans are flagged before they reach choices, so the first notify already draws the
            // restored state.
            choices.addAll(preferences);
            adapter.notifyDataSetChanged();
        } else {
            // 短期目标
            List<EatingPreferencesBean> preferences = EatingPreferencesRepository.getInstance().getShortTermGoals(this, 0);
            if (shortTermGoals != null) {
                List<Integer> dichoEatin = new Gson().fromJson(shortTermGoals, new TypeToken<List<Integer>>() {
                }.getType());
                for (EatingPreferencesBean preference: preferences) {
                    for (Integer i: dichoEatin) {
                        if (i.intValue() == preference.index) {
                            preferences.get(i).isChoose = true;
                            updateSelection(SELECT_ADD, preferences.get(i.intValue()));
                        }
                    }
                }
            }
            choices.addAll(preferences);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Unflags each chosen bean. The whole list is then redrawn, and selected is
                // emptied, which disables both buttons.
                for (int i = 0; i < choices.size(); i++) {
                    EatingPreferencesBean bean = choices.get(i);
                    if (bean.isChoose) {
                        bean.isChoose = false;
                        choices.set(i, bean);
                    }
                }
                adapter.notifyDataSetChanged();
                updateSelection(SELECT_CLEAR, null);
                break;
            case R.id.tv_sure:
                Intent intent = new Intent();
                // ArrayList is Serializable, but the beans inside must also be serializable for
                // the extra to be written. The caller reads the list under "EatingPreferences"
                // with result code 201.
                intent.putExtra("EatingPreferences", (Serializable) selected);
                setResult(201, intent);
                finish();
                break;
        }
    }
}
