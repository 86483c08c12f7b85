package com.galvoto.lightning.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;

/**
 * Video tab of a profile, for the user whose id comes in the arguments or, without one, for the
 * signed-in user. The server has no call that lists a user's videos, so the tab shows its empty
 * view; reloading keeps it.
 */
public class VideoFragment extends BaseTabFragment {
    private RecyclerView recyclerView;
    private View emptyView;
    protected String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);
        if (getArguments() != null) {
            userId = getArguments().getString("");
        }
        recyclerView = view.findViewById(R.id.v_scroll);
        emptyView = view.findViewById(R.id.rl_nullview);
        TextView infoText = view.findViewById(R.id.tv_info);
        infoText.setText(getResources().getString(R.string.activity_no_video));
        view.findViewById(R.id.tv_addDynamic).setVisibility(View.GONE);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        refreshData();
        return view;
    }

    public void refreshData() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startRefresh() {
        refreshData();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
