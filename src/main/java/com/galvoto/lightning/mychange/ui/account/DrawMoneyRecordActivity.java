/*
 * Lists the user's withdrawal records, optionally limited to one month, with pull-to-refresh,
 * paging at the bottom of the list and a floating month tag. Every load goes through
 * RecordPresenter.Loader and comes back in WithdrawLogCallback. The shared isRefresh flag tells
 * that callback whether the page replaces the list or is appended. year and month hold the filter
 * that refresh and paging reuse. ScrollListener keeps the top tag bar showing the month of the
 * first visible record.
 */
package com.galvoto.lightning.mychange.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ResUserWithdrawLog;
import com.galvoto.lightning.mychange.adapter.RecordAdapter;
import com.galvoto.lightning.mychange.model.RecordPresenter;
import com.galvoto.lightning.mychange.dialog.MonthPickerDialog;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.mychange.widget.INoResult;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;

import java.util.Date;
import java.util.List;

public class DrawMoneyRecordActivity extends BaseActivity {
    private DrawMoneyRecordActivity activity;
    private SpringView springView;
    private RecyclerView recyclerView;
    private INoResult noResultView;
    private RecordAdapter adapter;
    private RecordPresenter.Loader presenter;
    /**
     * Month filter used by every load; 0 and 0 mean no filter, and they are set at start and when
     * the picker is cleared.
     */
    private int year, month;
    /**
     * True when the next result should replace the list; loadMore sets it false so the result is
     * appended.
     */
    private boolean isRefresh = true;
    private LinearLayoutManager layoutManager;
    private LinearLayout tagBar;
    private TextView tagText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        setContentView(R.layout.activity_draw_money);
        initViews();
        loadData();
        bindListeners();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        springView = (SpringView) findViewById(R.id.springView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noResultView = (INoResult) findViewById(R.id.noResult);
        tagBar = (LinearLayout) findViewById(R.id.tagBar);
        tagText = (TextView) findViewById(R.id.tag);
        recyclerView.addOnScrollListener(new ScrollListener());

        springView.setHeader(new SpringHeader(this));
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Stores the filter first so refresh and loadMore reuse it; offset 0 with isRefresh set makes
     * the callback clear the list. This does nothing while the presenter is null.
     */
    private void loadRecords(int year, int month) {
        if (presenter != null) {
            DrawMoneyRecordActivity.this.year = year;
            DrawMoneyRecordActivity.this.month = month;
            isRefresh = true;
            presenter.load(true, 0, year, month);
        }
    }

    private void loadData() {
        // 空结果页类型
        noResultView.showEmpty(134);
        presenter = new RecordPresenter.Loader(new WithdrawLogCallback());
        loadRecords(0, 0);
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void bindListeners() {
        findViewById(R.id.back).setOnClickListener(this::onCloseClick);
        springView.setListener(new SpringView.SpringListener() {
            @Override
            public void onRefresh() {
                // Reloads from offset 0 with the current filter; isRefresh makes the callback
                // replace the list and end the refresh animation.
                isRefresh = true;
                presenter.load(false, 0, year, month);
            }

            @Override
            public void onLoadMore() {

            }
        });
        tagBar.setOnClickListener(this::onDateTagClick);
    }

    private void onDateTagClick(View v) {
        // The tag text uses the same yyyy/M pattern it is written with; if it cannot be parsed,
        // the picker opens on today.
        Date currentDate = DateUtils.parse(tagText.getText().toString(), "yyyy/M");
        Date todayDate = new Date();
        new MonthPickerDialog.Builder()
                .setMaxDate(todayDate)
                .setMinDate(DateUtils.parse("2020/8", "yyyy/M"))
                .setClearText(getResources().getString(R.string.clear_all))
                .setSelectedDate(currentDate == null ? todayDate : currentDate)
                .setCancelable(false)
                .setOnSelectListener(this::onDateSelected)
                .build(activity)
                .show();
    }

    private void onDateSelected(int position, String date) {
        // Position 1 carries a picked month as yyyy/M text, split on the slash into year and
        // month; any other position clears the filter.
        if (position == 1) {
            tagText.setText(date);
            loadRecords(Integer.parseInt(date.split("/")[0]), Integer.parseInt(date.split("/")[1]));
        } else {
            loadRecords(0, 0);
        }
    }

    private void loadMore() {
        // The offset is the number of rows already shown, so with 20 rows the next page is
        // requested from 20; isRefresh false makes the callback append it.
        isRefresh = false;
        presenter.load(true, adapter.getItemCount(), year, month);
    }

    private class WithdrawLogCallback implements RecordPresenter.Callback {
        @Override
        public void onRecordsLoaded(List<ResUserWithdrawLog> records) {
            // On a refresh the old rows are cleared and the tag follows the first record's month.
            // An empty result hides the bar only when no month is filtered, so an empty filtered
            // month keeps the bar for picking another month.
            if (isRefresh) {
                noResultView.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);
                springView.finishRefresh();
                adapter.getData().clear();

                if (records.size() > 0) {
                    tagBar.setVisibility(View.VISIBLE);
                    tagText.setText(DateUtils.format(DateUtils.toDate(records.get(0).CreateDate), "yyyy/M"));
                } else if (year == 0) {
                    tagBar.setVisibility(View.GONE);
                }
            }
            // Runs for refresh and paging alike, so an empty page just redraws the current list.
            adapter.getData().addAll(records);
            adapter.notifyDataSetChanged();
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (adapter.getItemCount() == 0) return;

            int tagBarHeight = tagBar.getHeight();
            int position = layoutManager.findFirstVisibleItemPosition();// 可视的第一个Item
            View child = layoutManager.findViewByPosition(position);
            if (child == null) return;
            LinearLayout childTag = (LinearLayout) child.findViewById(R.id.tagBar);
            // Layout positions index straight into the adapter data, so the tag shows the month of
            // the first visible record.
            ResUserWithdrawLog item = adapter.getData().get(position);
            tagText.setText(DateUtils.format(DateUtils.toDate(item.CreateDate), "yyyy/M"));

            if (dy >= 0) {//向上滑动
                if (childTag.getVisibility() == View.VISIBLE) {
                    if (dy > 0) {//向上滑动
                        // With a 40 px bar and the child's top at -10, the offset is 30 and the
                        // bar moves to -30. A top of -50 gives -10, which is clamped to 0.
                        int offset = child.getTop() + tagBarHeight;
                        offset = offset >= 0 ? offset : 0;
                        tagBar.setY(-offset);//顶部tagbar逐渐移出屏幕
                    }
                } else {
                    tagBar.setY(0);
                }
                if (dy > 0) {
                    // canScrollVertically(1) is false once the list cannot move further down,
                    // which requests the next page.
                    if (!recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            } else {//向下滑动
                // While scrolling down, the bar is shifted only past the first item, so at
                // position 0 it returns to the top.
                if (childTag.getVisibility() == View.VISIBLE && position > 0) {
                    int offset = child.getTop() + tagBarHeight;
                    offset = offset >= 0 ? offset : 0;
                    tagBar.setY(-offset);//顶部tagbar逐渐移出屏幕
                } else {
                    tagBar.setY(0);
                }
            }
        }
    }
}
