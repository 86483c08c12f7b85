/*
 * Shows one kind of storage slot, chosen by the "type" argument: how many of them are used out of
 * the limit, and a list of packages that add more. onCreateView builds the list and starts two
 * independent requests. loadSlots fills the used/limit text, and loadProducts replaces the shared
 * products list that ProductAdapter reads. A row's buy button calls buy. On success, buy redraws
 * the count through the same showSlots and broadcasts ACCOUNT_CHANGE. The two loads are not
 * ordered, so either reply may arrive first.
 */
package com.galvoto.lightning.mychange.ui.store;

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

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.SlotBuyResultBean;
import com.galvoto.lightning.bean.StorePackageBean;
import com.galvoto.lightning.bean.StorePackageProductBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of the user's storage slots (the "type" argument, the top bar's order: 0 actions, 1 training groups,
 * 2 plans): how many are used of how many (/v2/Profile/Slot), and the packages that add slots for
 * energy bars (/v2/Profile/Slot/Product/{type}). Buying one (/v2/Profile/Slot/Buy) shows the new
 * slots and announces the account change (ACCOUNT_CHANGE).
 */
public class MyStorePackageFragment extends Fragment {

    /**
     * Backing list of ProductAdapter. Only loadProducts changes it, and it always calls
     * notifyDataSetChanged right after, so the adapter never reads a changed list without a
     * refresh.
     */
    private final List<StorePackageProductBean> products = new ArrayList<>();
    private ProductAdapter adapter;
    /**
     * Root view inflated in onCreateView. The slot and buy callbacks check it for null before
     * touching any view.
     */
    private View view;
    private int type;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments bundle the type falls back to 0, the action slots.
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        view = inflater.inflate(R.layout.fragment_my_store_package, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProductAdapter();
        recyclerView.setAdapter(adapter);
        // Both requests start here, and their replies may arrive in either order.
        loadSlots();
        loadProducts();
        return view;
    }

    private void showSlots(StorePackageBean slots) {
        // Any type other than 0 or 1 reads the plan fields. For example, type 1 with UsedGroup 3
        // and LimitGroup 10 shows "3/10".
        int used = type == 0 ? slots.UsedAction : type == 1 ? slots.UsedGroup : slots.UsedPlan;
        int limit = type == 0 ? slots.LimitAction : type == 1 ? slots.LimitGroup : slots.LimitPlan;
        ((TextView) view.findViewById(R.id.used)).setText(used + "/" + limit);
    }

    private void loadSlots() {
        NetRequest.request(false, ApiClient.getInstance().ProfileSlot(), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                // Only a success code 0 with a result updates the text. Any other reply leaves the
                // previous count in place.
                if (code == 0 && result.getResult() != null && view != null) {
                    showSlots((StorePackageBean) result.getResult());
                }
            }
        }, 0);
    }

    private void loadProducts() {
        // The type is passed so the server returns only the packages for this slot kind.
        NetRequest.request(true, ApiClient.getInstance().SlotProduct(type), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                if (code == 0 && result.getResult() != null) {
                    // The list is cleared before adding, so a repeated load replaces the rows
                    // instead of appending duplicates.
                    products.clear();
                    products.addAll((List<StorePackageProductBean>) result.getResult());
                    adapter.notifyDataSetChanged();
                }
            }
        }, 0);
    }

    private void buy(StorePackageProductBean product) {
        JsonObject body = new JsonObject();
        // The body is a JSON object holding only the package Id, for example {"Id":12} for package
        // 12.
        body.addProperty("Id", product.Id);
        NetRequest.request(true, ApiClient.getInstance().SlotBuy(NetRequest.createBody(body.toString())), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                if (code == 0 && result.getResult() != null && view != null) {
                    SlotBuyResultBean bought = (SlotBuyResultBean) result.getResult();
                    // The count is redrawn only when the reply carries SlotInfo. The account
                    // broadcast below still goes out without it.
                    if (bought.SlotInfo != null) {
                        showSlots(bought.SlotInfo);
                    }
                    // Sent only after a successful purchase, so screens registered for
                    // ACCOUNT_CHANGE can reload the account.
                    getContext().sendBroadcast(new Intent("ACCOUNT_CHANGE"));
                }
            }
        }, 0);
    }

    private class ProductAdapter extends RecyclerView.Adapter<ProductHolder> {
        @NonNull
        @Override
        public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_package, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
            final StorePackageProductBean product = products.get(position);
            // The slot count gets a "+" prefix, so SlotCount 5 shows "+5". The price is the energy
            // bar count.
            holder.count.setText("+" + product.SlotCount);
            holder.price.setText(String.valueOf(product.EnergyBarCount));
            // The listener is set again on every bind, so a recycled holder buys the product now
            // at its position.
            holder.buy.setOnClickListener(v -> buy(product));
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        final TextView count, price, buy;

        ProductHolder(View view) {
            super(view);
            count = view.findViewById(R.id.count);
            price = view.findViewById(R.id.price);
            buy = view.findViewById(R.id.buy);
        }
    }
}
