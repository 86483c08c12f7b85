/*
 * Abstract paged list of customization requests. Each subclass supplies the state to query and the
 * detail screen to open. onCreateView wires the list and a scroll listener, then calls loadData.
 * loadData bumps generation, empties the list and loads from offset 0. Reaching the bottom calls
 * load with the current count as the offset, so the next page is appended. The loading flag allows
 * one request at a time, and the generation counter drops replies from requests started before the
 * latest loadData.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

import android.content.Intent;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the student's customization requests in one state (the page's tab: 0 waiting for the
 * reply, 1 for the first payment, 2 for the customization, 3 for the balance, 4 expired), from
 * /v2/PersonalTrainer/Student/Customize. In the search screen the typed keyword filters it. A
 * request opens the detail screen of its state; scrolling to the end loads more.
 */
public abstract class ApplyRecordFragment extends Fragment {

    private final List<ResCustomize> records = new ArrayList<>();
    private RecordAdapter adapter;
    private View emptyView;
    /**
     * True while a request of the current generation is outstanding. Both callbacks clear it, so a
     * failed page can be retried by scrolling again.
     */
    private boolean loading;
    /**
     * Incremented by each loadData, and each request captures it. For example, a page requested at
     * generation 1 whose reply arrives after loadData raised it to 2 sees 1 != 2. It returns
     * without touching records or loading.
     */
    private int generation;

    /** The state of the requests on this page. */
    protected abstract int getState();

    /** The detail screen of a request of this state, or null. */
    protected abstract Class<? extends StudentApplyRecordDetailActivity> getDetailActivity();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_record, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.noResult);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll that has reached the bottom. The offset is the
                // number of records held, so with 20 loaded the next request asks from offset 20.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    load(records.size());
                }
            }
        });
        loadData();
        return view;
    }

    public void loadData() {
        generation++;
        // Cleared so an old request still in flight cannot block the fresh first page. That old
        // request's reply is discarded by the generation check.
        loading = false;
        records.clear();
        // loadData is public and may run before onCreateView, while adapter is still null. load(0)
        // then returns at once, and onCreateView's own call loads the page.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        load(0);
    }

    /**
     * Only the search screen supplies a keyword, read from its searchParams under "key".
     */
    private String keyword() {
        if (getActivity() instanceof StudentApplyRecordSearchActivity) {
            return ((StudentApplyRecordSearchActivity) getActivity()).searchParams.get("key");
        }
        return "";
    }

    private void load(final int offset) {
        if (loading || adapter == null) {
            return;
        }
        loading = true;
        final int gen = generation;
        // The first argument is true only for the first page.
        NetRequest.request(offset == 0, ApiClient.getInstance().GetStudentRecord(getState(), offset, keyword()), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                if (gen != generation) {
                    return;
                }
                loading = false;
                // An error code frees the next request but keeps the records already shown.
                if (code != 0) {
                    return;
                }
                // A first-page reply replaces the list rather than appending to it.
                if (offset == 0) {
                    records.clear();
                }
                if (result.getResult() != null) {
                    records.addAll((List<ResCustomize>) result.getResult());
                }
                adapter.notifyDataSetChanged();
                // The empty view appears only after a successful reply leaves the list empty.
                emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable e, int tag) {
                if (gen != generation) {
                    return;
                }
                loading = false;
            }
        }, 0);
    }

    private void onRecordClick(ResCustomize record) {
        Class<? extends StudentApplyRecordDetailActivity> detail = getDetailActivity();
        if (detail != null) {
            // The record is handed over through a static setter on the detail activity, not
            // through the Intent. So it must be set before startActivity.
            StudentApplyRecordDetailActivity.setCustomize(record);
            startActivity(new Intent(getContext(), detail));
        }
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {
        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            final ResCustomize record = records.get(position);
            ImageLoader2.load(holder.avatar, record.PhotoUrl);
            holder.nickName.setText(record.NickName);
            // Type 0 shows the training tag, and any other value shows the plan tag.
            holder.tag.setText(record.Type == 0 ? R.string.tv_train : R.string.tv_plan);
            holder.time.setText(TimeFormatter.format(getContext(), record.Updated));
            holder.body.setText(record.Body);
            holder.itemView.setOnClickListener(v -> onRecordClick(record));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar;
        final TextView nickName, tag, time, body;

        RecordHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            nickName = view.findViewById(R.id.nickName);
            tag = view.findViewById(R.id.tag);
            time = view.findViewById(R.id.time);
            body = view.findViewById(R.id.body);
        }
    }
}
