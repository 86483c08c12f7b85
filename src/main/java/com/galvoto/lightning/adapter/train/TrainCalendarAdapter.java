/*
 * Shows an optional header view followed by rows from one of two lists, picked by showTrainGroups.
 * All position math shifts by headerCount, which is 1 only after setHeaderView. That call also
 * builds the MonthCalendarHeader on the header view, wires its day and train clicks to whatever
 * listener is set when a click happens, and refreshes the list. updateCalendar and getCurrentMonth
 * go straight to that header object, so setHeaderView must run first. setShowTrainGroups only
 * stores the flag; the caller refreshes the list afterwards to switch rows.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.TrainCalendarBean;
import com.galvoto.lightning.bean.TrainCalendarDaySportBean;
import com.galvoto.lightning.model.train.DateWeekBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.utils.TimeFormatter;

import java.util.List;

/**
 * A plan's training calendar: position 0 is the header view with the month calendar
 * (MonthCalendarHeader, the plan's week days carrying their training state), the rows after it
 * either the chosen day's trainings of the plan (setShowTrainGroups(true); a tap opens one) or
 * its sport records.
 */
public class TrainCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_SPORT = 2;
    private Context context;
    private List<TrainCalendarDaySportBean> sports;
    private List<ResUserTrainingGroupBean> groups;
    private List<DateWeekBean> planWeek;
    private View headerView;
    private MonthCalendarHeader calendarHeader;
    private boolean showTrainGroups;
    /**
     * Uses the day calendar's listener type, so header clicks and group row clicks reach one
     * handler.
     */
    private TrainCalendarDayAdapter.OnCalendarClickListener listener;

    public TrainCalendarAdapter(Context context, List<TrainCalendarDaySportBean> sports,
                                List<ResUserTrainingGroupBean> groups, List<DateWeekBean> planWeek) {
        this.context = context;
        this.sports = sports;
        this.groups = groups;
        this.planWeek = planWeek;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The inner listener reads the listener field on each click, so setOnCalendarClickListener
        // may be called before or after this.
        calendarHeader = new MonthCalendarHeader(context, headerView, 1, planWeek, new TrainCalendarDayAdapter.OnCalendarClickListener() {
            @Override
            public void onDayClick(TrainCalendarBean day) {
                if (listener != null) listener.onDayClick(day);
            }

            @Override
            public void onTrainClick(int groupId, int sign, int finish) {
                if (listener != null) listener.onTrainClick(groupId, sign, finish);
            }
        });
        // The item count grows by one once the header exists.
        notifyDataSetChanged();
    }

    public void setOnCalendarClickListener(TrainCalendarDayAdapter.OnCalendarClickListener listener) {
        this.listener = listener;
    }

    public void setShowTrainGroups(boolean showTrainGroups) {
        // Nothing is refreshed here; the item count and row types change only once the caller
        // refreshes.
        this.showTrainGroups = showTrainGroups;
    }

    /**
     * The picture of the month page the presenter chose.
     */
    public void updateCalendar(int resId) {
        // calendarHeader stays null until setHeaderView runs.
        calendarHeader.setPageImage(resId);
    }

    /**
     * The month shown, "yyyy-MM".
     */
    public String getCurrentMonth() {
        return calendarHeader.getCurrentMonth();
    }

    private int headerCount() {
        // 1 once a header is set, 0 before; every row index is the position minus this.
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // All non-header rows share one type picked by the flag, so the two lists never mix on
        // screen.
        if (position < headerCount()) return TYPE_HEADER;
        return showTrainGroups ? TYPE_GROUP : TYPE_SPORT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the shared header view.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_GROUP) {
            return new GroupHolder(inflater.inflate(R.layout.item_train_calendar_group, parent, false));
        }
        return new SportHolder(inflater.inflate(R.layout.item_train_calendar_sport, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Example: with a header set, position 3 reads index 2 of the list shown.
        int index = position - headerCount();
        if (holder instanceof GroupHolder) {
            GroupHolder h = (GroupHolder) holder;
            final ResUserTrainingGroupBean group = groups.get(index);
            h.ivImage.setImageURI(group.getImageUrl());
            h.tvTitle.setText(group.getTitle());
            h.tvTime.setText(TimeFormatter.formatDuration(group.getTrainingTime()));
            // The finish mark shows only when the finish count is exactly 1.
            h.ivFinish.setVisibility(group.getFinishCount() == 1 ? View.VISIBLE : View.GONE);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These rows always pass 1 as the sign and pass the finish count along with
                    // the group id.
                    if (listener != null) listener.onTrainClick(group.getId(), 1, group.getFinishCount());
                }
            });
        } else if (holder instanceof SportHolder) {
            SportHolder h = (SportHolder) holder;
            TrainCalendarDaySportBean sport = sports.get(index);
            // A null title becomes empty text; the date is set as given and the state is turned
            // into text with String.valueOf.
            h.tvTitle.setText(sport.title != null ? sport.title : "");
            h.tvDate.setText(sport.date);
            h.tvTime.setText(TimeFormatter.formatDuration(sport.actionTime));
            h.tvState.setText(String.valueOf(sport.state));
        }
    }

    @Override
    public int getItemCount() {
        // Only the list that is shown is counted. Example: with a header, showTrainGroups true and
        // 3 groups, the count is 4.
        int rows = showTrainGroups ? (groups == null ? 0 : groups.size()) : (sports == null ? 0 : sports.size());
        return rows + headerCount();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;
        TextView tvTitle, tvTime;
        ImageView ivFinish;

        GroupHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivFinish = (ImageView) itemView.findViewById(R.id.iv_finish);
        }
    }

    static class SportHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDate, tvTime, tvState;

        SportHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
