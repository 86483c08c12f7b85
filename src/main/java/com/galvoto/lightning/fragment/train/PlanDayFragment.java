/*
 * Shows one day of a plan: the day's label and its trainings, which this class never fetches. The
 * owning screen pushes them in through loadGroups (setDayGroups only forwards to it) and
 * refreshDay. Data may arrive before or after the view exists: the setters store it and call
 * showDay, which paints only once the views are there, and onCreateView paints whatever arrived
 * earlier. Tapping a training opens TrainDetailActivity unless the arguments are missing, isEnable
 * is false or planIsBlocked is 1. getScrollableView hands the list to the BaseTabFragment host.
 */
package com.galvoto.lightning.fragment.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.TrainDetailActivity;
import com.galvoto.lightning.fragment.BaseTabFragment;
import com.galvoto.lightning.model.train.DateWeekBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of a plan's week: the trainings of that day, which the plan screen loads and hands
 * over. The arguments carry the plan id, the screen's hiddenCode and whether the trainings may be
 * opened (isEnable); a blocked plan opens none. A training opens its detail.
 */
public class PlanDayFragment extends BaseTabFragment {
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView dayText;
    private GroupAdapter adapter;
    /**
     * Replaced as a whole by loadGroups; addAll copies the caller's elements, so later changes to
     * the caller's list do not show here.
     */
    private final List<ResUserTrainingGroupBean> groups = new ArrayList<>();
    private DateWeekBean day;
    /**
     * Opening a training is refused when this is 1; any other value allows it.
     */
    private int planIsBlocked;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan_day, container, false);
        recyclerView = view.findViewById(R.id.rv_plan_day);
        emptyView = view.findViewById(R.id.rl_nullview);
        dayText = view.findViewById(R.id.tv_plan_day);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GroupAdapter();
        recyclerView.setAdapter(adapter);
        // Paints data handed in before the view was created.
        showDay();
        return view;
    }

    /**
     * A null list is taken as a day without trainings, which shows the empty view.
     */
    public void loadGroups(List<ResUserTrainingGroupBean> list, int index, DateWeekBean day, int planIsBlocked) {
        groups.clear();
        if (list != null) {
            groups.addAll(list);
        }
        this.day = day;
        this.planIsBlocked = planIsBlocked;
        showDay();
    }

    public void setDayGroups(List<ResUserTrainingGroupBean> list, int index, DateWeekBean day, int isBlocked) {
        loadGroups(list, index, day, isBlocked);
    }

    /**
     * Changes only the label; the trainings stay as last loaded.
     */
    public void refreshDay(int index, DateWeekBean day) {
        this.day = day;
        showDay();
    }

    private void showDay() {
        // Before onCreateView the views are null; the data is kept and shown at creation.
        if (recyclerView == null) {
            return;
        }
        // A null day leaves the previous label in place.
        if (day != null) {
            dayText.setText(day.getTrainDate());
        }
        emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void openGroup(ResUserTrainingGroupBean group) {
        Bundle args = getArguments();
        // isEnable defaults to true when absent, but a missing arguments bundle blocks opening
        // altogether.
        if (args == null || !args.getBoolean("isEnable", true) || planIsBlocked == 1) {
            return;
        }
        Intent intent = new Intent(getActivity(), TrainDetailActivity.class);
        intent.putExtra("trainId", group.getId());
        // Bundle.getInt gives 0 when PlanId or hiddenCode is absent.
        intent.putExtra("PlanId", args.getInt("PlanId"));
        intent.putExtra("hiddenCode", args.getInt("hiddenCode"));
        startActivity(intent);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    private class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupHolder> {

        @Override
        public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_day_group, parent, false));
        }

        @Override
        public void onBindViewHolder(GroupHolder holder, int position) {
            final ResUserTrainingGroupBean group = groups.get(position);
            holder.title.setText(group.getTitle());
            // Integer division by 60 drops the remainder: a training time of 150 shows as 2.
            holder.time.setText(String.valueOf(group.getTrainingTime() / 60));
            // The image is set only when a URL is present.
            if (group.getImageUrl() != null) {
                holder.image.setImageURI(group.getImageUrl());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGroup(group);
                }
            });
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        class GroupHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView image;
            private TextView title;
            private TextView time;

            GroupHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_group_image);
                title = itemView.findViewById(R.id.tv_group_title);
                time = itemView.findViewById(R.id.tv_group_time);
            }
        }
    }
}
