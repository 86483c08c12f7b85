/*
 * Shows one type's paged list of invited-user revenue rows, plus that type's revenue total, with
 * filters read from the host activity. The host is either PartnerInComeRecordSearchActivity or
 * PartnerInComeRecordActivity. params() returns that activity's params map for the keyword, year
 * and month. refreshData restarts the list at offset 0 and fetches the total, which it formats and
 * writes into the host's pageIncomeLabels under this type before calling updateIncomeText.
 * Scrolling to the bottom calls load with the current row count as offset. In the search host
 * nothing loads at creation until a keyword is present.
 */
package com.galvoto.lightning.mychange.ui.partner;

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
import com.galvoto.lightning.bean.ResGetInvitedRevenueLog;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page (type) of the partner's income from invited users: the revenue records
 * (/v2/Partner/Invited/RevenueLog) and the page's total (/v2/Partner/Invited/Revenue), which the
 * screen shows for the current page. The screen's params give the keyword ("key") and the month
 * ("year", "month"; 0 for all). Scrolling to the end loads more.
 */
public class IncomeRecordFragment extends Fragment {

    /**
     * Set by the constructor and read back from the "type" argument in onCreateView, so it
     * survives re-creation through the no-argument constructor.
     */
    private int type;
    private final List<ResGetInvitedRevenueLog> records = new ArrayList<>();
    private RecordAdapter adapter;
    private View emptyView;
    /**
     * Allows one list request at a time; a request made meanwhile is skipped, not queued.
     */
    private boolean loading;

    /** The one the fragment manager makes again when the screen is restored; its type comes back with the arguments. */
    public IncomeRecordFragment() {
    }

    /**
     * Keeps type in the arguments bundle, because the framework re-creates fragments with the
     * empty constructor and only the arguments come back.
     */
    public IncomeRecordFragment(int type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs arguments that carry "type", as the type constructor sets them.
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.fragment_partner_record, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.noResult);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    load(records.size());
                }
            }
        });
        // Outside the search screen it loads at once. In the search screen it loads only when a
        // keyword is already set, so an empty search shows nothing.
        if (!(getActivity() instanceof PartnerInComeRecordSearchActivity) || !key().isEmpty()) {
            refreshData();
        }
        return view;
    }

    /**
     * Returns the host's own params map rather than a copy, so each request sees its current
     * values. Any other host gets an empty map, which means an empty keyword and month 0.
     */
    private HashMap<String, Object> params() {
        if (getActivity() instanceof PartnerInComeRecordSearchActivity) {
            return ((PartnerInComeRecordSearchActivity) getActivity()).params;
        }
        if (getActivity() instanceof PartnerInComeRecordActivity) {
            return ((PartnerInComeRecordActivity) getActivity()).params;
        }
        return new HashMap<>();
    }

    private String key() {
        Object key = params().get("key");
        return key == null ? "" : key.toString();
    }

    /**
     * Only Integer values count. A missing name, or a value of another type such as a Long or a
     * String, yields 0.
     */
    private int param(String name) {
        Object value = params().get(name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /**
     * Does nothing before onCreateView has made the adapter.
     */
    public void refreshData() {
        if (adapter == null) {
            return;
        }
        // The list reload and the total request run side by side; each fills its own part when its
        // response arrives.
        load(0);
        NetRequest.request(false, ApiClient.getInstance().GetRevenue(type, key(), param("year"), param("month")), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                if (code != 0 || result.getResult() == null) {
                    return;
                }
                Object total = result.getResult();
                // A whole Double prints without its decimal part, so 120.0 becomes "120" while
                // 120.5 stays "120.5". Results that are not a Double use toString.
                String text = total instanceof Double && (Double) total == Math.floor((Double) total)
                        ? String.valueOf(((Double) total).longValue()) : total.toString();
                // The label is keyed by type, so the host can show the total of whichever page is
                // current.
                if (getActivity() instanceof PartnerInComeRecordSearchActivity) {
                    ((PartnerInComeRecordSearchActivity) getActivity()).pageIncomeLabels.put(type, text);
                    ((PartnerInComeRecordSearchActivity) getActivity()).updateIncomeText();
                } else if (getActivity() instanceof PartnerInComeRecordActivity) {
                    ((PartnerInComeRecordActivity) getActivity()).pageIncomeLabels.put(type, text);
                    ((PartnerInComeRecordActivity) getActivity()).updateIncomeText();
                }
            }
        }, 0);
    }

    /**
     * Empties the list at once without a request; the empty view is left as it was.
     */
    public void clearData() {
        records.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the keyword, year and month that params holds at the moment of the call.
     */
    private void load(final int offset) {
        if (loading) {
            return;
        }
        loading = true;
        NetRequest.request(offset == 0, ApiClient.getInstance().GetRevenueLog(offset, type, key(), param("year"), param("month")), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // Cleared before the code check, so a failed response still lets a later scroll
                // retry.
                loading = false;
                if (code != 0) {
                    return;
                }
                // Rows are replaced only once the first page has arrived.
                if (offset == 0) {
                    records.clear();
                }
                if (result.getResult() != null) {
                    records.addAll((List<ResGetInvitedRevenueLog>) result.getResult());
                }
                adapter.notifyDataSetChanged();
                // The empty view shows only when a successful response leaves no rows held.
                emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable e, int tag) {
                // Clears the flag so the same offset can be requested again.
                loading = false;
            }
        }, 0);
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {
        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            ResGetInvitedRevenueLog record = records.get(position);
            ImageLoader2.load(holder.avatar, record.PhotoUrl);
            holder.nickName.setText(record.NickName);
            holder.time.setText(DateUtils.format(DateUtils.toDate(record.Created), "yyyy/MM/dd HH:mm"));
            // PartnerRevenue gets a leading plus, so 35 shows as +35.
            holder.money.setText("+" + record.PartnerRevenue);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    /**
     * Holds the avatar and three text views of item_partner_record for reuse across binds.
     */
    static class RecordHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar;
        final TextView nickName, time, money;

        RecordHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            nickName = view.findViewById(R.id.nickName);
            time = view.findViewById(R.id.time);
            money = view.findViewById(R.id.money);
        }
    }
}
