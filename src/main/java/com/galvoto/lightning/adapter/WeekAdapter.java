/*
 * Binds a list of MonthRecordListBean records to rows of an adapter-backed list, inflating
 * item_week only when no recycled row is offered and caching its child views in a
 * ViewHolderfirstType kept in the row's tag. A record with a null action shows only a background
 * view. Any other record shows a details panel whose icon, label and minute text are chosen by its
 * type: 0 (running), 1 (riding) or 2 (walking). The list is kept by reference, so callers change
 * it and then call refresh to redraw.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.model.MonthRecordListBean;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class WeekAdapter extends BaseAdapter {
    private static final String TAG = "WeekAdapter";
    private Activity activity;
    /**
     * The caller's list itself, not a copy; getCount, getItem and getView all read it, so edits
     * show after refresh.
     */
    private List<MonthRecordListBean> listDatas;
    private LayoutInflater mLayoutInflater;


    public WeekAdapter(Activity activity, List<MonthRecordListBean> lists) {
        this.activity = activity;
        listDatas = lists;
        // The inflater comes from the activity, which is also kept for reading string resources in
        // getView.
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refresh() {
        // Makes the list call getView again for every visible row.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderfirstType viewHolderfirstType;
        // A null convertView means no recycled row, so the layout is inflated and its views are
        // looked up once here.
        if (convertView == null) {
            viewHolderfirstType = new ViewHolderfirstType();
            convertView = mLayoutInflater.inflate(R.layout.item_week, null);
            viewHolderfirstType.v_background = convertView.findViewById(R.id.v_background);
            viewHolderfirstType.rl_play_details = (RelativeLayout) convertView.findViewById(R.id.rl_play_details);
            viewHolderfirstType.iv_faceimage = (ImageView) convertView.findViewById(R.id.iv_faceimage);
            viewHolderfirstType.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);

            viewHolderfirstType.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolderfirstType.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolderfirstType.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolderfirstType.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolderfirstType.tv_runtime = (TextView) convertView.findViewById(R.id.tv_runtime);
            viewHolderfirstType.tv_calory = (TextView) convertView.findViewById(R.id.tv_calory);
            viewHolderfirstType.iv_upload = (ImageView) convertView.findViewById(R.id.iv_upload);
            viewHolderfirstType.iv_images = (ImageView) convertView.findViewById(R.id.iv_images);
            viewHolderfirstType.tv_decimalMinute = (TextView) convertView.findViewById(R.id.tv_decimalMinute);
            viewHolderfirstType.ic_error = (ImageView) convertView.findViewById(R.id.ic_error);

            viewHolderfirstType.ll_record_rank = (LinearLayout) convertView.findViewById(R.id.ll_record_rank);
            viewHolderfirstType.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);

            // Storing the holder in the tag lets a recycled row skip every findViewById in the
            // else branch.
            convertView.setTag(viewHolderfirstType);
        } else {
            viewHolderfirstType = (ViewHolderfirstType) convertView.getTag();
        }
        MonthRecordListBean monthRecordListBean = listDatas.get(position);
        // Only the visibility of the two containers changes here; the detail views keep whatever a
        // recycled row last showed, hidden.
        if (monthRecordListBean.getAction() == null) {
            viewHolderfirstType.rl_play_details.setVisibility(View.GONE);
            viewHolderfirstType.v_background.setVisibility(View.VISIBLE);
        } else {
            viewHolderfirstType.v_background.setVisibility(View.GONE);
            viewHolderfirstType.rl_play_details.setVisibility(View.VISIBLE);
            //跑步的个性
            switch (monthRecordListBean.getState()) {
                case 0:
                    viewHolderfirstType.iv_faceimage.setImageResource(R.mipmap.smell);
                    break;
                case 1:
                    viewHolderfirstType.iv_faceimage.setImageResource(R.mipmap.ic_condition_nor_run_end_issue);
                    break;
                case 2:
                    viewHolderfirstType.iv_faceimage.setImageResource(R.mipmap.cry);
                    break;
            }

            int type = monthRecordListBean.getType();
            // The action must be a numeric string; Integer.parseInt throws NumberFormatException
            // otherwise.
            int action = Integer.parseInt(monthRecordListBean.getAction());
            int speed = monthRecordListBean.getSpeed();
            // Hidden by default because a recycled row may have shown a rank; only the running
            // branch can show it again.
            viewHolderfirstType.ll_record_rank.setVisibility(View.GONE);

            //是否有错误  显示 异常 ic
            if (monthRecordListBean.getErrorCount() == 1) {
                viewHolderfirstType.ic_error.setVisibility(View.VISIBLE);
            } else {
                viewHolderfirstType.ic_error.setVisibility(View.GONE);
            }

            if (type == 0) {
                // For running, action 1 picks the indoor image; every other action uses the
                // outdoor one.
                if (action == 1) {
                    viewHolderfirstType.iv_type.setImageResource(R.mipmap.img_indoor_run);
                } else {
                    viewHolderfirstType.iv_type.setImageResource(R.mipmap.img_run_record);
                }
                viewHolderfirstType.tv_type.setText(activity.getResources().getString(R.string.fragment_running));

                viewHolderfirstType.iv_images.setImageResource(R.mipmap.ic_hour_runhome);

                //小时分钟
                int sget = speed;//接口返回时间 单位s
                int iMinute = 0;
                // The speed is taken as seconds and split into minutes and seconds, e.g. 754 gives
                // 754 / 60 = 12 minutes and 754 - 720 = 34 seconds; the floor on an already
                // integral value changes nothing. Below 60 the minutes stay 0.
                if (sget >= 60) {//计算分钟
                    //先计算出分钟数
                    BigDecimal b = new BigDecimal(sget / 60);
                    iMinute = Integer.parseInt(b.setScale(0, BigDecimal.ROUND_FLOOR).toString());
                    //减去分钟后剩余的秒数
                    sget = Integer.parseInt(new BigDecimal(sget - iMinute * 60).setScale(0, BigDecimal.ROUND_FLOOR).toString());
                }
                // The pattern pads to at least two digits, so 12 and 34 show as 12'34" and 45
                // seconds alone as 00'45".
                viewHolderfirstType.tv_decimalMinute.setText(new DecimalFormat("#######00").format(iMinute) + "\'" + new DecimalFormat("#######00").format(sget) + "\"");

                //排名
                int matchRank = monthRecordListBean.getMatchRank();

                //赛事id不为0 显示赛事排名
                if (monthRecordListBean.getMatchRoomId() != 0) {
                    viewHolderfirstType.ll_record_rank.setVisibility(View.VISIBLE);
                    // The rank is shown one higher than stored, so a stored 0 shows as 1.
                    viewHolderfirstType.tv_rank.setText(String.valueOf(matchRank + 1));
                } else {
                    viewHolderfirstType.ll_record_rank.setVisibility(View.GONE);
                }

            } else if (type == 1) {
                // For riding, action 4 picks the indoor image.
                if (action == 4) {
                    viewHolderfirstType.iv_type.setImageResource(R.mipmap.img_indoor_ride_record);
                } else {
                    viewHolderfirstType.iv_type.setImageResource(R.mipmap.img_ride_record);
                }
                viewHolderfirstType.tv_type.setText(activity.getResources().getString(R.string.fragment_riding));
                viewHolderfirstType.iv_images.setImageResource(R.mipmap.ic_paceic_motion_record);

                //Decimal 分钟
                String s = "" + DecimalFormatLanguageUtils.setLanguageFormat("########0.0").format(3600f / speed);
                // Float division by zero gives Infinity, not an exception, and the speed == 0 test
                // turns that case into "0". For example, speed 240 gives 3600 / 240 = 15, shown
                // with one decimal place.
                viewHolderfirstType.tv_decimalMinute.setText(s.equals("NaN") || speed == 0 ? "0" : s);

            } else if (type == 2) {
                viewHolderfirstType.iv_type.setImageResource(R.mipmap.img_walk_record);
                viewHolderfirstType.tv_type.setText(activity.getResources().getString(R.string.fragment_walking));
                viewHolderfirstType.iv_images.setImageResource(R.mipmap.ic_hour_runhome);

                //小时分钟
                int sget = speed;//接口返回时间 单位s
                int iMinute = 0;
                if (sget >= 60) {//计算分钟
                    //先计算出分钟数
                    BigDecimal b = new BigDecimal(sget / 60);
                    iMinute = Integer.parseInt(b.setScale(0, BigDecimal.ROUND_FLOOR).toString());
                    //减去分钟后剩余的秒数
                    sget = Integer.parseInt(new BigDecimal(sget - iMinute * 60).setScale(0, BigDecimal.ROUND_FLOOR).toString());
                }
                viewHolderfirstType.tv_decimalMinute.setText(new DecimalFormat("#######00").format(iMinute) + "\'" + new DecimalFormat("#######00").format(sget) + "\"");
            }

            String postDate = monthRecordListBean.getPostDate();
            // Expects a "yyyy-MM-dd HH:mm:ss" string: the first 10 characters become the date with
            // slashes. A shorter string throws StringIndexOutOfBoundsException.
            viewHolderfirstType.tv_date.setText(postDate.substring(0, 10).replace("-", "/"));
            // The template literal has 19 characters, so the end index is 16, and characters 11 to
            // 15 give the hour and minute.
            viewHolderfirstType.tv_time.setText(postDate.substring(11, "2017-06-09 00:00:00".length() - 3));
            float distance = monthRecordListBean.getDistance();//原来是距离 单位米
            //换算成km
            viewHolderfirstType.tv_distance.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format(distance / 1000));
            int runtime = monthRecordListBean.getRuntime();
            viewHolderfirstType.tv_runtime.setText(DateUtils.getStringTime(runtime) + "");
            int calory = monthRecordListBean.getCalory();
            viewHolderfirstType.tv_calory.setText(calory + "");

        }
        return convertView;
    }

    /**
     * Non-static inner class holding the views found once per inflated row, so binding a recycled
     * row needs no lookups.
     */
    class ViewHolderfirstType {
        View v_background;
        RelativeLayout rl_play_details;

        ImageView iv_faceimage;
        ImageView iv_type;

        TextView tv_type;
        TextView tv_date;
        TextView tv_time;
        TextView tv_distance;
        TextView tv_runtime;
        TextView tv_calory;
        ImageView iv_upload;
        ImageView iv_images;
        ImageView ic_error;
        TextView tv_decimalMinute;

        LinearLayout ll_record_rank;
        TextView tv_rank;
    }
}
