/*
 * Shows a paged list of trade records for the kind chosen by the "from" extra, which goes to the
 * adapter and to every presenter request. TradeRecordPresenterImpl answers through
 * RecordsLoadedListener, which either replaces or appends depending on isRefreshing. For that
 * reason refresh() and loadMore() set the flag before requesting. Pull-to-refresh on SpringView
 * reloads from offset 0, and scrolling to the bottom asks for more. While the list scrolls, a
 * month bar (tagBar) over it shows the first visible record's year and month and is slid up or
 * down with that row's offset.
 */
package com.galvoto.lightning.mychange.ui.account.bar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.TradeRecordBean;
import com.galvoto.lightning.mychange.adapter.TradeRecordAdapter;
import com.galvoto.lightning.mychange.contract.TradeRecordPresenter;
import com.galvoto.lightning.mychange.presenter.TradeRecordPresenterImpl;
import com.galvoto.lightning.mychange.widget.INoResult;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;

import java.util.ArrayList;

public class TradeRecordActivity extends BaseActivity {

    private LinearLayout backLayout;
    private SpringView springView;
    private RecyclerView recyclerView;
    private INoResult noResultView;
    private RelativeLayout tagBar;
    private ImageView iconView;
    private TextView monthView;

    /**
     * Defaults to 0 when the extra is absent. loadData picks an icon for 0 and 1 and keeps the
     * layout's icon for any other value.
     */
    public int from;
    private TradeRecordPresenterImpl presenter;
    private TradeRecordAdapter tradeAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last total reported by the presenter, overwritten by each result whether it came from a
     * refresh or a page append.
     */
    private int totalCount;
    /**
     * Set by loadMore and cleared by any loaded result, so repeated bottom-of-list scroll events
     * send just one request at a time.
     */
    private boolean isLoadingMore;
    /**
     * Starts true so the first load from loadData() replaces the list and sets the empty-state and header
     * visibility. loadMore() sets it false so the next result is appended instead, and refresh() sets it back.
     */
    private boolean isRefreshing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trade_record);
        initViews();
        loadData();
        bindListeners();
    }

    private void initViews() {
        from = getIntent().getIntExtra("from", 0);
        presenter = new TradeRecordPresenterImpl(new RecordsLoadedListener());
        backLayout = findViewById(R.id.back);
        springView = findViewById(R.id.sv_trade_record);
        recyclerView = findViewById(R.id.recycleView);
        noResultView = findViewById(R.id.noResult);
        tagBar = findViewById(R.id.tagBar);
        iconView = findViewById(R.id.icon);
        monthView = findViewById(R.id.tv_month);
        noResultView.showCustom(R.mipmap.activity_trade_empty__img_expenses_record, R.string.trade_empty, 166);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        tradeAdapter = new TradeRecordAdapter(this);
        tradeAdapter.setFrom(from);
        recyclerView.setAdapter(tradeAdapter);
    }


    private void loadData() {
        // The month bar stays hidden until a replacing result contains at least one record.
        tagBar.setVisibility(View.GONE);
        // Offset 0 with isRefreshing still true, so this first result replaces the list.
        presenter.loadRecords(from, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();

        switch (from) {
            case 0:
                iconView.setImageResource(R.mipmap.adapter_img_energy_bar);
                iconView.setLayoutParams(params);
                break;

            case 1:
                iconView.setImageResource(R.mipmap.adapter_img_energy_coin);
                iconView.setLayoutParams(params);
                break;
        }
    }

    private void bindListeners() {
        springView.setHeader(new SpringHeader(this));
        springView.setListener(new RefreshListener());
        backLayout.setOnClickListener(view -> finish());
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    private class RefreshListener implements SpringView.SpringListener {

        @Override
        public void onRefresh() {
            refresh();
            // The pull header is closed after a 300 delay, independently of the records request
            // just made.
            springView.finishRefresh(300);
        }

        @Override
        public void onLoadmore() {
            // 没有加载更多功能
        }
    }

    private class RecordsLoadedListener implements TradeRecordPresenter.RecordsListener {

        @Override
        public void onRecordsLoaded(ArrayList<TradeRecordBean> data, int totalCount) {
            // Kept for the offset that loadMore() passes when loading more.
            TradeRecordActivity.this.totalCount = totalCount;
            isLoadingMore = false;

            if(isRefreshing) {
                // On a refresh, an empty result hides the month bar and shows the empty view, and
                // a non-empty one does the opposite. Appended pages leave both untouched.
                tagBar.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
                noResultView.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                tradeAdapter.getList().clear();
                tradeAdapter.getList().addAll(data);
                tradeAdapter.notifyDataSetChanged();
            }
            else {
                tradeAdapter.getList().addAll(data);
                tradeAdapter.notifyDataSetChanged();
            }
        }

    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // With no rows there is no record to label the bar with.
            if(tradeAdapter.getItemCount() == 0) {
                return ;
            }

            int height = tagBar.getHeight();
            int position = layoutManager.findFirstVisibleItemPosition();
            // findFirstVisibleItemPosition returns -1 when no row is shown, and findViewByPosition
            // then gives null. The return below therefore also keeps get() from ever seeing -1.
            View firstView = layoutManager.findViewByPosition(position);

            if(firstView == null) {
                return ;
            }

            // The bar's label is the first visible record's year, the year suffix, its month, then
            // the month suffix.
            TradeRecordBean date = tradeAdapter.getList().get(position);
            monthView.setText(String.valueOf(date.getYear()) + getResources().getString(R.string.activity_enddata_year) + String.valueOf(date.getMonth()) + getResources().getString(R.string.activity_consume_record_month));

            // With a type-0 row at the top, the bar is placed at -(height + top). For a 40-pixel
            // bar with the row's top at 0 it sits fully above at -40, and it slides down to 0 as
            // the row's top moves to -40. Any other type pins the bar at 0. While scrolling up
            // this applies only past position 0.
            if(dy < 0) {
                if((date.getType() == 0) && (position > 0)) {
                    tagBar.setY(- (height + firstView.getTop()));
                } else {
                    tagBar.setY(0);
                }
            }
            else {
                int top = firstView.getTop();

                if(date.getType() == 0) {
                    tagBar.setY(- (height + top));
                }
                else {
                    tagBar.setY(0);
                }

                // Reaching the bottom while scrolling down requests the next page.
                // canScrollVertically(1) turns false once the list cannot move further down.
                if((dy > 0) && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        }
    }
    private void loadMore() {
        // Skips while an earlier request has not yet produced a result.
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        // Switches the listener to append mode. The second argument is the loaded count minus the
        // last reported total.
        isRefreshing = false;
        presenter.loadRecords(from, tradeAdapter.getList().size() - totalCount);
    }

    //刷新数据
    private void refresh() {
        // Reloads from offset 0. isLoadingMore is not reset here, so a pending page request still
        // blocks loadMore until some result arrives.
        isRefreshing = true;
        presenter.loadRecords(from,0);
    }

}
