/*
 * This shared list screen backs the gift pages; each subclass supplies only the Type sent to the
 * server. The first page loads when the view is made, and the next page loads each time the user
 * scrolls down to the bottom, using the loaded count as the index. The loading flag allows one
 * request at a time. The gifts list is the single source the adapter reads.
 */
package com.galvoto.lightning.mychange.ui.account.gift;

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
import com.galvoto.lightning.bean.GiftTranslateBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the user's gifts from /v2/Gift/Mine of one Type: 0 received, 1 sent, 2 to 4 the
 * ranking of the givers of the day, the week and all time. Each row shows the other user, the
 * gift and its date; scrolling to the end loads the next page (Index is the count loaded).
 */
abstract class GiftListFragment extends Fragment {

    /**
     * This is the adapter's backing list. It grows by each page and is cleared when the answer for
     * page 0 arrives.
     */
    private final List<GiftTranslateBean> gifts = new ArrayList<>();
    private GiftAdapter adapter;
    private View emptyView;
    /**
     * True while a request is out. It is set back on completion or error so a later scroll can
     * load again.
     */
    private boolean loading;

    protected abstract int getGiftType();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.noResult);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GiftAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 keeps upward scrolls and layout passes from triggering a load.
                // canScrollVertically(1) being false means the bottom is reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    // The index is the count already held: with 20 gifts loaded, the request asks
                    // from 20.
                    load(gifts.size());
                }
            }
        });
        load(0);
        return view;
    }

    private void load(final int index) {
        if (loading) {
            return;
        }
        loading = true;
        NetRequest.request(index == 0, ApiClient.getInstance().GiftMine(getGiftType(), index), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // The flag is cleared before the code check, so a failed page doesn't block later
                // loads.
                loading = false;
                if (code != 0) {
                    return;
                }
                // The list is cleared only when the first page's answer arrives, so old rows stay
                // visible until then.
                if (index == 0) {
                    gifts.clear();
                }
                if (result.getResult() != null) {
                    gifts.addAll((List<GiftTranslateBean>) result.getResult());
                }
                adapter.notifyDataSetChanged();
                // The empty view shows only when no gifts are held after a successful answer.
                emptyView.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable e, int tag) {
                loading = false;
            }
        }, 0);
    }

    private class GiftAdapter extends RecyclerView.Adapter<GiftHolder> {
        @NonNull
        @Override
        public GiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GiftHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GiftHolder holder, int position) {
            GiftTranslateBean gift = gifts.get(position);
            ImageLoader2.load(holder.avatar, gift.PhotoUrl);
            ImageLoader2.load(holder.icon, gift.Icon);
            holder.nickName.setText(gift.NickName);
            // The server date is parsed, then shown as year/month/day hours:minutes.
            holder.time.setText(DateUtils.format(DateUtils.toDate(gift.Date), "yyyy/MM/dd HH:mm"));
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar, icon;
        final TextView nickName, time;

        GiftHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            icon = view.findViewById(R.id.giftIcon);
            nickName = view.findViewById(R.id.nickName);
            time = view.findViewById(R.id.time);
        }
    }
}
