/*
 * Lists the partner's withdrawal records page by page, optionally filtered to one month. A
 * WithdrawRecordLoader delivers each page to WithdrawRecordCallback, and the refreshing flag tells
 * the callback whether to replace the list or append to it. year and month hold the active filter,
 * with 0 and 0 meaning none; refresh and next-page loads reuse them. A floating month bar shows
 * the first visible record's month and is pushed aside by that item's own month header while
 * scrolling. Tapping the bar opens a month picker that reloads the list.
 */
package com.galvoto.lightning.mychange.ui.partner;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ResWithdrawLog;
import com.galvoto.lightning.mychange.adapter.WithdrawRecordAdapter;
import com.galvoto.lightning.mychange.repository.WithdrawRecordRepository;
import com.galvoto.lightning.mychange.dialog.MonthPickerDialog;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.mychange.widget.INoResult;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;

import java.util.Date;
import java.util.List;

public class PartnerWithdrawRecordActivity extends BaseActivity {
    private PartnerWithdrawRecordActivity activityInstance;

    /**
     * True for a first page or a refresh, so the callback clears the list; false while a further
     * page is loading.
     */
    private boolean refreshing = true;

    private SpringView springView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private WithdrawRecordAdapter adapter;
    private INoResult noResultView;

    private LinearLayout tagBarLayout;
    private TextView tagView;

    private WithdrawRecordRepository.WithdrawRecordLoader loader;

    /**
     * Both are 0 when no month filter is active; only loadPage changes them.
     */
    private int year;
    private int month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_withdraw_money_record);
        activityInstance = this;
        bindViews();
        initData();
        bindListeners();
    }

    private void bindViews() {
        springView = findViewById(R.id.springView);

        recyclerView = findViewById(R.id.recyclerView);
        noResultView = findViewById(R.id.noResult);
        tagBarLayout = findViewById(R.id.tagBar);
        tagView = findViewById(R.id.tag);

        recyclerView.addOnScrollListener(new WithdrawRecordScrollListener());

        springView.setHeader(new SpringHeader(this));

        layoutManager = new LinearLayoutManager(activityInstance);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new WithdrawRecordAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        // The empty view is set up here; the callback shows or hides it on each refresh.
        noResultView.showEmpty(134);
        loader = new WithdrawRecordRepository.WithdrawRecordLoader(new WithdrawRecordCallback());
        // The first load has no month filter.
        loadPage(0, 0);
    }

    private class WithdrawRecordCallback implements WithdrawRecordRepository.WithdrawRecordListener {
        @Override
        public void onLoaded(List<ResWithdrawLog> results) {
            springView.finishRefreshAndLoad();
            // On a refresh, old rows are cleared and the empty view follows the result size.
            if (refreshing) {
                noResultView.setVisibility(results.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.getData().clear();

                if (results.size() > 0) {
                    // 月标
                    tagBarLayout.setVisibility(View.VISIBLE);
                    // The bar shows the month of the newest record in the result.
                    tagView.setText(DateUtils.format(
                            DateUtils.parseServerDate(results.get(0).CreatedAt), "yyyy/M"));
                } else {
                    // With no filter and no records, the bar hides. Under a month filter it stays
                    // visible, so the user can tap it to change or clear the month.
                    if (year == 0) {
                        tagBarLayout.setVisibility(View.GONE);
                    }
                }
            }

            // Results are always added after any kept rows, so a next page extends the list.
            adapter.getData().addAll(results);
            adapter.notifyDataSetChanged();
        }
    }

    private class WithdrawRecordScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Nothing to track on an empty list, and the lookups below need at least one row.
            if (adapter.getItemCount() == 0) {
                return;
            }

            int tagHeight = tagBarLayout.getHeight();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            View childOneView = layoutManager.findViewByPosition(firstVisiblePosition);
            if (childOneView == null) {
                return;
            }
            LinearLayout item = childOneView.findViewById(R.id.tagBar);
            // The first visible adapter position is used directly as the index into the data list.
            ResWithdrawLog log = adapter.getData().get(firstVisiblePosition);
            tagView.setText(DateUtils.format(DateUtils.parseServerDate(log.CreatedAt), "yyyy/M"));

            if (dy >= 0) {
                // 正在上滑操作
                if (item.getVisibility() == View.VISIBLE) {
                    if (dy > 0) {
                        // The bar is offset by its height plus the item's top. With a 40px bar and
                        // the item top at 0, y is 40 and the bar moves fully up behind the item's
                        // own header. At top -40 or lower, y clamps to 0 and the bar is back in
                        // place.
                        int y = tagHeight + childOneView.getTop();
                        y = y >= 0 ? y : 0;
                        tagBarLayout.setY(-y);
                    }
                } else {
                    // When the first row has no header of its own, the floating bar stays pinned
                    // at the top.
                    tagBarLayout.setY(0);
                }
                // 下滑没法滑动
                if (dy > 0) {
                    // Scrolling up with no more room at the bottom requests the next page.
                    if (!recyclerView.canScrollVertically(1)) {
                        loadNextPage();
                    }
                }
            } else {
                // rv正在下滑
                if (item.getVisibility() == View.VISIBLE && firstVisiblePosition > 0) {
                    // When scrolling down, the same offset applies, but only past the first row.
                    // At position 0 the bar stays pinned.
                    int y = tagHeight + childOneView.getTop();
                    y = y >= 0 ? y : 0;
                    tagBarLayout.setY(-y);
                } else {
                    tagBarLayout.setY(0);
                }
            }
        }
    }

    private void loadPage(int year, int month) {
        if (loader != null) {
            this.year = year;
            this.month = month;
            refreshing = true;
            // Offset 0 restarts from the newest record for the given filter.
            loader.load(true, 0, year, month);
        }
    }

    private void loadNextPage() {
        refreshing = false;
        // The offset is the number of rows already loaded, so with 20 shown the next page starts
        // at 20.
        loader.load(true, adapter.getItemCount(), this.year, this.month);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void bindListeners() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);

        springView.setListener(new SpringView.SpringListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from offset 0 but keeps the current month filter.
                refreshing = true;
                loader.load(false, 0, year, month);
            }

            @Override
            public void onLoadMore() {
            }
        });

        tagBarLayout.setOnClickListener(this::onMonthTagClick);
    }

    private void onMonthTagClick(View v) {
        // The current bar text picks the preselected month; if it does not parse, the picker
        // preselects today.
        Date currMonth = DateUtils.parse(tagView.getText().toString(), "yyyy/M");
        Date latestDate = new Date();
        new MonthPickerDialog.Builder()
                .setEndDate(latestDate)
                .setStartDate(DateUtils.parse("2020/8", "yyyy/M"))
                .setClearText(getResources().getString(R.string.clear_all))
                .setSelectedDate(currMonth == null ? latestDate : currMonth)
                .setCancelable(false)
                .setOnPickListener(this::onMonthSelected)
                .setContext(activityInstance)
                .show();
    }

    private void onMonthSelected(int pickType, String pickedValue) {
        // Type 1 carries a picked month as "yyyy/M", which is split into year and month. Any other
        // type clears the filter and reloads every record.
        if (pickType == 1) {
            tagView.setText(pickedValue);
            int year = Integer.parseInt(pickedValue.split("/")[0]);
            int month = Integer.parseInt(pickedValue.split("/")[1]);
            loadPage(year, month);
        } else {
            loadPage(0, 0);
        }
    }
}
