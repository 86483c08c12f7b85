/*
 * Shows a month-filtered, paged list of resell revenue rows under a header with a sales count and
 * a coin total. onCreateView builds the list and calls filterByMonth, which fetches the header
 * total and restarts paging at offset 0. The scroll listener asks load for the next page at offset
 * records.size(). The four protected hooks (total, page, nameOf, incomeOf) are what a subclass
 * overrides to use other endpoints and fields, as ResellDetailFragment does. A generation counter
 * drops page responses that belong to an earlier filter, and the loading flag keeps one page
 * request in flight at a time.
 */
package com.galvoto.lightning.mychange.ui.distribution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.ResResellerRevenue;
import com.galvoto.lightning.bean.ResResellerRevenueLog;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The income from the user's own courses that resellers sold (/v2/Reseller/Revenue/Reselling and its
 * Log), with how many sales and the coins earned in the chosen month (year and month 0 for all
 * time); each row names the reseller. Scrolling to the end loads more.
 */
public class ResellRecordFragment extends Fragment {

    /**
     * Rows shown by the adapter. They are replaced when an offset-0 response arrives and appended
     * to for later offsets.
     */
    private final List<ResResellerRevenueLog> records = new ArrayList<>();
    private RecordAdapter adapter;
    private View view;
    /**
     * True while a page request is outstanding; load returns at once while it is set.
     */
    private boolean loading;
    /**
     * Raised by each filterByMonth so page callbacks can tell whether they still belong to the
     * current filter.
     */
    private int generation;
    /**
     * Both start at 0, the all-time filter, until filterByMonth sets them. They are kept even
     * before the view exists, so onCreateView can apply them.
     */
    private int year, month;

    /**
     * Header summary request; a subclass overrides it to query another endpoint.
     */
    protected Observable<ResultBean<ResResellerRevenue>> total(int year, int month) {
        return ApiClient.getInstance().getDistributionRecordResellTotal(year, month);
    }

    /**
     * One page of rows starting at offset, which is the number of rows already held.
     */
    protected Observable<ResultBean<List<ResResellerRevenueLog>>> page(int offset, int year, int month) {
        return ApiClient.getInstance().getDistributionRecordResell(offset, year, month);
    }

    /** Who the row names: the reseller who sold the course. */
    protected String nameOf(ResResellerRevenueLog record) {
        return record.DistributorNickName;
    }

    /** What the row earned. */
    protected long incomeOf(ResResellerRevenueLog record) {
        return record.IncomeEnergyCoin;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_resell_record, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads more only on a downward scroll that has reached the bottom. For example,
                // with 20 rows held it asks for offset 20.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    load(records.size());
                }
            }
        });
        // Applies the filter stored so far (0/0 on first creation) and starts the first page.
        filterByMonth(year, month);
        return view;
    }

    public void filterByMonth(int year, int month) {
        this.year = year;
        this.month = month;
        // Before onCreateView this call only records the filter; onCreateView later runs the
        // requests with it.
        if (view == null) {
            return;
        }
        NetRequest.request(false, total(year, month), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                if (code == 0 && result.getResult() != null && view != null) {
                    ResResellerRevenue revenue = (ResResellerRevenue) result.getResult();
                    ((TextView) view.findViewById(R.id.count)).setText(String.valueOf(revenue.Count));
                    ((TextView) view.findViewById(R.id.income)).setText(String.valueOf(revenue.RevenueEnergyCoin));
                }
            }
        }, 0);
        // Starting a new generation and clearing loading lets this offset-0 request go out even
        // while a page for the old filter is pending. That old response is then ignored by the
        // generation check.
        generation++;
        loading = false;
        load(0);
    }

    private void load(final int offset) {
        if (loading) {
            return;
        }
        loading = true;
        final int gen = generation;
        // The first argument is true only for the first page. Year and month are read from the
        // fields at call time.
        NetRequest.request(offset == 0, page(offset, year, month), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // A stale response returns without touching loading, because loading now belongs
                // to the newer request.
                if (gen != generation) {
                    return;
                }
                loading = false;
                // A failed code keeps the old rows; loading is already cleared, so a later scroll
                // can retry.
                if (code != 0) {
                    return;
                }
                // Old rows are dropped only once the replacement first page has arrived, so the
                // list is not blank while it loads.
                if (offset == 0) {
                    records.clear();
                }
                if (result.getResult() != null) {
                    records.addAll((List<ResResellerRevenueLog>) result.getResult());
                }
                adapter.notifyDataSetChanged();
                // The no-result view shows when nothing is held after this response, for example
                // when offset 0 returned an empty list.
                view.findViewById(R.id.noResult).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable e, int tag) {
                if (gen != generation) {
                    return;
                }
                // Clears loading so the next bottom scroll retries the same offset.
                loading = false;
            }
        }, 0);
    }

    /**
     * Binds rows from records. nameOf and incomeOf decide which name and income fields each row
     * shows, so a subclass changes the row by overriding them.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {
        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resell_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            ResResellerRevenueLog record = records.get(position);
            holder.title.setText(record.GroupTitle);
            holder.name.setText(nameOf(record));
            // Created is converted by DateUtils and shown to the minute.
            holder.time.setText(DateUtils.format(DateUtils.toDate(record.Created), "yyyy/MM/dd HH:mm"));
            // Income always gets a leading plus, so 150 shows as +150.
            holder.income.setText("+" + incomeOf(record));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    /**
     * Holds the four text views of item_resell_record, so binding does not look them up again.
     */
    static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView title, name, time, income;

        RecordHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            income = view.findViewById(R.id.income);
        }
    }
}
