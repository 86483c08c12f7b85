/*
 * Loads personal-training customization records a page at a time, keeps those a subclass accepts
 * and shows them in a vertical list with an empty view. onCreateView builds the list and adapter
 * and requests the first page. A scroll listener requests the next page once scrolling stops at
 * the bottom. The scroll listener and the network callback share offset, more and loading: they
 * decide where the next page starts, whether another page is expected and whether a request is
 * already out. Subclasses choose the endpoint with asCoach, the record state with state, the
 * filter with accepts and the row action with open.
 */
package com.galvoto.lightning.fragment.personaltraining;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * List of personal-training customizations (applications, custom trainings and plans), as the
 * signed-in user's student records or coach records give them. Each row shows the other party
 * and the training or plan; pages are loaded by offset at the end of the list. The personal
 * training screens' pages choose the records, keep those they show and say what a row opens.
 */
public abstract class CustomizeListFragment extends Fragment {
    private RecyclerView recyclerView;
    private View emptyView;
    private RowAdapter adapter;
    /**
     * Holds only accepted records, in arrival order. Each page appends to it and nothing here
     * removes from it.
     */
    private final List<ResCustomize> rows = new ArrayList<>();
    /**
     * Counts every record the server returned, not just the rows kept, so the next request starts
     * after the whole previous page. For example, a page of 10 with 3 accepted moves offset from 0
     * to 10 and adds 3 rows.
     */
    private int offset;
    /**
     * Starts false, so the scroll listener cannot request a page before the first one has arrived.
     */
    private boolean more;
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customize_list, container, false);
        recyclerView = view.findViewById(R.id.rv_customize);
        emptyView = view.findViewById(R.id.rl_nullview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RowAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page is requested only when all four hold: scrolling has stopped, another page
                // is expected, no request is pending, and the list cannot scroll further down
                // (canScrollVertically(1) is false at the bottom).
                if (newState == RecyclerView.SCROLL_STATE_IDLE && more && !loading
                        && !recyclerView.canScrollVertically(1)) {
                    load();
                }
            }
        });
        // The first request goes out with offset 0.
        load();
        return view;
    }

    /**
     * true for the coach's records (GetCoachRecord), false for the student's (GetStudentRecord).
     */
    protected abstract boolean asCoach();

    /**
     * By default every record is kept; subclasses narrow this to the records their page shows.
     */
    protected boolean accepts(ResCustomize customize) {
        return true;
    }

    /**
     * The state of the records the page lists (0 waiting for the reply, 1 for the first payment,
     * 2 for the customization, 3 for the balance, 4 expired, 5 done).
     */
    protected int state() {
        return 0;
    }

    /**
     * By default a tap does nothing, so rows on pages that don't override this are not actionable.
     */
    protected void open(ResCustomize customize) {
    }

    private void load() {
        // Set before the request so that a scroll stop during the request does not send a second
        // one.
        loading = true;
        // Picks the coach or student endpoint from asCoach and passes the page's state() and the
        // current offset.
        NetRequest.request(false, asCoach() ? ApiClient.getApi().GetCoachRecord(state(), offset, "")
                : ApiClient.getApi().GetStudentRecord(state(), offset, ""), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // Cleared first, on every completion, so a later scroll to the bottom can try
                // again even after a failed response.
                loading = false;
                // A code other than 0 leaves rows, offset and more unchanged.
                if (code != 0 || recyclerView == null) {
                    return;
                }
                // Unchecked cast: the result is assumed to be a list of ResCustomize.
                List<ResCustomize> page = (List<ResCustomize>) result.getResult();
                // A null or empty page ends paging, because more turns false and the scroll
                // listener stops loading.
                more = page != null && page.size() > 0;
                if (page != null) {
                    offset += page.size();
                    for (ResCustomize customize : page) {
                        if (accepts(customize)) {
                            rows.add(customize);
                        }
                    }
                }
                // The empty view depends on the accepted rows so far, so it stays visible while
                // every received record has been filtered out.
                emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e, int tag) {
                // Only loading is cleared; more keeps its last value, so a later scroll to the
                // bottom may retry.
                loading = false;
            }
        }, 0);
    }

    private class RowAdapter extends RecyclerView.Adapter<RowAdapter.RowHolder> {

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customize, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            final ResCustomize customize = rows.get(position);
            holder.nickName.setText(customize.NickName);
            // A null photo clears the image so a recycled holder does not keep the previous row's
            // avatar.
            if (customize.PhotoUrl != null) {
                holder.head.setImageURI(customize.PhotoUrl);
            } else {
                holder.head.setImageURI((Uri) null);
            }
            // The title comes from the training's title if present, else the plan's title, else
            // the record's Body text.
            if (customize.Group != null) {
                holder.title.setText(customize.Group.Title);
            } else if (customize.Plan != null) {
                holder.title.setText(customize.Plan.Title);
            } else {
                holder.title.setText(customize.Body);
            }
            holder.date.setText(customize.Created);
            // The listener is set again on every bind so a recycled holder opens the record it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(customize);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class RowHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView head;
            private TextView nickName;
            private TextView title;
            private TextView date;

            RowHolder(View itemView) {
                super(itemView);
                head = itemView.findViewById(R.id.iv_customize_head);
                nickName = itemView.findViewById(R.id.tv_customize_nick);
                title = itemView.findViewById(R.id.tv_customize_title);
                date = itemView.findViewById(R.id.tv_customize_date);
            }
        }
    }
}
