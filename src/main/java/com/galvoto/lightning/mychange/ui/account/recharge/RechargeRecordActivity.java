/*
 * Shows the recharge history as a paged list with a month bar pinned over it, plus pull-to-refresh
 * and load-more when scrolled to the end. loadRecords(0) fetches the first page; later pages pass
 * the id of the last record held. The refreshing flag is set by the refresh listener and cleared
 * by loadMore, and it tells RecordCallback whether to replace the list or append to it. The scroll
 * listener keeps the month bar's text and vertical offset in step with the first visible record.
 */
package com.galvoto.lightning.mychange.ui.account.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.RechargeRecordItemBean;
import com.galvoto.lightning.mychange.adapter.RechargeRecordAdapter;
import com.galvoto.lightning.mychange.contract.RecordContract;
import com.galvoto.lightning.mychange.presenter.RecordPresenter;
import com.galvoto.lightning.mychange.widget.INoResult;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;

import java.util.ArrayList;

public class RechargeRecordActivity extends BaseActivity {
    private LinearLayout backView;
    private SpringView springView;
    private RecyclerView recyclerView;
    private INoResult emptyView;
    private LinearLayout tagBar;
    private TextView monthView;

    private LinearLayoutManager layoutManager;
    private RechargeRecordAdapter adapter;
    private RecordPresenter presenter;
    /**
     * Starts true, so the first result from initData replaces the list and sets the visibility of
     * the empty view and the month bar.
     */
    private boolean refreshing = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        presenter = new RecordPresenter(new RecordCallback());
        backView = (LinearLayout) findViewById(R.id.back);
        springView = (SpringView) findViewById(R.id.sv_recharge_record);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        emptyView = (INoResult) findViewById(R.id.noResult);
        tagBar = (LinearLayout) findViewById(R.id.tagBar);
        monthView = (TextView) findViewById(R.id.month);
        // The empty state is configured once here; RecordCallback only toggles its visibility.
        emptyView.showCustom(R.mipmap.activity_trade_empty__img_expenses_record, R.string.recharge_empty, 166);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RechargeRecordAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        // Zero asks for the first page; refresh passes the same value.
        presenter.loadRecords(0);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initListeners()  {
        backView.setOnClickListener(this :: onBackClick);
        recyclerView.addOnScrollListener(new ScrollListener());
        springView.setHeader(new SpringHeader(this));
        springView.setListener(new RefreshListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detach();
    }

    // Loads the next page, starting after the id of the last loaded record.
    private void loadMore() {
        refreshing = false;
        // Called only from the scroll listener after its zero-item check, so the list holds at
        // least one record here.
        RechargeRecordItemBean lastTag = adapter.getList().get(adapter.getList().size() - 1);
        presenter.loadRecords(lastTag.getId());
    }


    // Shows the month of the first visible record and pushes the month bar up under a month header.
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // With no records there is nothing to position, and the lookup below needs a record at
            // the first visible index.
            if (adapter.getItemCount() == 0) return;

            int tagBarHeight = tagBar.getHeight();
            int firstVisibleViewIndex = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleView = layoutManager.findViewByPosition(firstVisibleViewIndex);
            if (firstVisibleView == null) return;
            // The adapter position indexes the backing list directly, so each row maps one-to-one
            // to a record.
            RechargeRecordItemBean curTag = adapter.getList().get(firstVisibleViewIndex);
            String month = String.valueOf(curTag.getYear()) +
                    getResources().getString(R.string.activity_enddata_year) +
                    (String.valueOf(curTag.getMonth())) +
                    getResources().getString(R.string.activity_consume_record_month);
            monthView.setText(month);

            if (dy >= 0) {
                // Type 0 rows act as month headers. With a bar height of 40, a header at top 0
                // puts the bar at -40, out of view, and a header at top -10 puts it at -30, so the
                // bar slides in as the header scrolls away.
                if (curTag.getType() == 0) tagBar.setY(-(tagBarHeight + firstVisibleView.getTop()));
                else                       tagBar.setY(0);


                // Only downward scrolls that reach the bottom load more; a dy of 0 is excluded.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
            else {
                // When scrolling up, index 0 is excluded, so at the very top of the list the bar
                // stays at 0 even when the first row is a header.
                if (curTag.getType() == 0 && firstVisibleViewIndex > 0) {
                    tagBar.setY(-(tagBarHeight + firstVisibleView.getTop()));
                } else {
                    tagBar.setY(0);
                }
            }
        }
    }


    private class RecordCallback implements RecordContract.Callback {
        @Override
        public void onRecordsLoaded(ArrayList<RechargeRecordItemBean> recordList) {
            if (refreshing) {
                // The bar and empty view visibility is set only on refresh results; appended pages
                // leave both as they are.
                tagBar.setVisibility(recordList.size() > 0 ? View.VISIBLE : View.GONE);
                emptyView.setVisibility(recordList.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.getList().clear();
                adapter.getList().addAll(recordList);
                adapter.notifyDataSetChanged();
            } else {
                adapter.getList().addAll(recordList);
                adapter.notifyDataSetChanged();
            }
        }
    }


    private class RefreshListener implements SpringView.SpringListener {
        @Override
        public void onRefresh() {
            refreshing = true;
            presenter.loadRecords(0);
            // The refresh spinner closes after a fixed 300 ms, whenever the records arrive.
            springView.finishRefreshDelayed(300);
        }

        @Override
        public void onLoadMore() {
        }
    }

}
