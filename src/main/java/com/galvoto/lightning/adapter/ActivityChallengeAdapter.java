/*
 * Shows event-challenge entries, each with a background image, title, read count and a status
 * line. The status line comes from comparing the entry's end date with a server date cached in
 * shared preferences. The server date is read once in the constructor, so every row compares
 * against the same moment until a new adapter is built. getView reuses rows through a ViewHolder.
 * It uses DateUtils both to turn dates into milliseconds for comparison and to format the start
 * and end dates for display.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.SharedPreferencesUtils;

import java.util.List;

public class ActivityChallengeAdapter extends BaseAdapter{

    private Activity activity;
    private List<MessageInfoBean> eventList;
    private static final String TAG = "ActivityChallengeAdapte";
    /**
     * Read from the "server_date" preference once and kept in a final field, so a later change to
     * that preference is not seen by this adapter.
     */
    private final String serverDate;
    public ActivityChallengeAdapter(Activity activity, List<MessageInfoBean> eventList) {
        this.activity = activity;
        this.eventList = eventList;
        serverDate = (String) SharedPreferencesUtils.getParam(activity, "server_date", "");
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the MessageInfoBean; callers wanting the bean
        // must index eventList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_activitychallenge, null);
            holder.iv_event_background = (SimpleDraweeView) convertView.findViewById(R.id.iv_event_background);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_readCount = (TextView) convertView.findViewById(R.id.tv_readCount);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }


        //开始时间
        String startDate = eventList.get(position).getStartDate();
        //结束时间
        String endDate = eventList.get(position).getEndDate();

        //时间间隔
        long dateTimeInMillis = DateUtils.getNewDateTimeInMillis(serverDate);
        // Both instants go through the same DateUtils conversion, so their difference is a plain
        // millisecond gap.
        long endDateInMillis = DateUtils.getNewDateTimeInMillis(endDate);
        //开始日期
        String newDateStart = DateUtils.getNewDate(startDate);
        //结束日期
        String newDateEnd = DateUtils.getNewDate(endDate);



        // An event whose end lies strictly before the server time is shown as over and its time
        // line is hidden. An end equal to the server time falls to the else branch and is still
        // treated as running.
        if (dateTimeInMillis - endDateInMillis>0){
            holder.tv_data.setText(activity.getResources().getString(R.string.activity_activitychallenge_over));
            holder.tv_time.setVisibility(View.INVISIBLE);
        }else {

            // Remaining time until the event ends; it cannot be negative here because the over
            // case was handled above.
            long DifferenceTimme = endDateInMillis - dateTimeInMillis;
            // 毫秒 为单位
            long dayMillis = 24 * 60 * 60 * 1000;

            // Example: with 2 hours left the gap is 7,200,000 ms, below the 86,400,000 ms of one
            // day, so the time line shows the start-end range. With 3 days left (259,200,000 ms)
            // only the start date is shown. Both branches use the same status text.
            if (DifferenceTimme < dayMillis){
                holder.tv_data.setText(activity.getResources().getString(R.string.activity_activitychallenge_start));
                // Visibility is set again in both branches because a recycled row may have been
                // hidden by the over case.
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(newDateStart +"-"+ newDateEnd);
            }else {
                holder.tv_data.setText(activity.getResources().getString(R.string.activity_activitychallenge_start));
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(newDateStart);
            }
        }

        holder.tv_title.setText(eventList.get(position).getTitle());
        // The heat label and the read count are joined with a single space.
        holder.tv_readCount.setText(activity.getResources().getString(R.string.activity_activitychallenge_heat)+" "+eventList.get(position).getReadCount());
        holder.iv_event_background.setImageURI(eventList.get(position).getImageUrl());
        return convertView;
    }

    private class ViewHolder{
        private SimpleDraweeView iv_event_background;
        private TextView tv_data;
        private TextView tv_time;
        private TextView tv_title;
        private TextView tv_readCount;
    }

}
