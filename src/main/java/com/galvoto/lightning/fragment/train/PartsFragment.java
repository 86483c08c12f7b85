/*
 * Shows the entries of a locally kept list in a two-column grid, leaving out entries marked as
 * titles. Tapping an entry opens the public action library with the entry's id under the extra
 * that filterKey names. loadItems and filterKey are the two hooks a subclass overrides to show
 * another list under another key, as the projects tab does. The list is read again each time the
 * view is created.
 */
package com.galvoto.lightning.fragment.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.PublicActionLibraryActivity;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.data.local.LocalDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Parts tab of the parts-and-projects screen: the body parts kept locally, two to a row; a part
 * opens the public action library filtered by it.
 */
public class PartsFragment extends Fragment {
    /**
     * Cleared and refilled in onCreateView, so recreating the view does not duplicate entries.
     */
    private final List<StickyExampleBean> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parts, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_parts);
        // Span count 2 puts two entries on each row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        items.clear();
        // The local list is read on the calling thread each time the view is built.
        for (StickyExampleBean item : loadItems(getActivity())) {
            // Entries marked as titles are dropped, so only selectable entries reach the grid.
            if (!item.isTitle()) {
                items.add(item);
            }
        }
        recyclerView.setAdapter(new ItemAdapter());
        return view;
    }

    protected List<StickyExampleBean> loadItems(Context context) {
        return new LocalDataStore(context, "").getPartsList(context);
    }

    /**
     * The extra under which the public action library takes the chosen id.
     */
    protected String filterKey() {
        return "partsId";
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parts, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // Final so the click listener opens the entry bound at this position.
            final StickyExampleBean item = items.get(position);
            holder.name.setText(item.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PublicActionLibraryActivity.class);
                    // The key comes from filterKey, so a subclass decides which filter the library
                    // applies; the value is the entry's id.
                    intent.putExtra(filterKey(), item.getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            private TextView name;

            ItemHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_parts_name);
            }
        }
    }
}
