/*
 * Binds MonthRecordListBean training records to RecyclerView rows. A record with a null action
 * gets a blank placeholder row. Other records show a mood face, an activity icon and label, pace
 * or speed, date and time, distance, duration and calories, plus a rank badge for running records
 * tied to a match room. The type picks the branch: 0 running, 1 riding, 2 walking, and each
 * formats the speed value its own way. Taps on detail rows go to the OnItemClickListener given to
 * setOnItemClickListener, which must be set before such a row is tapped.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 类描述：训练列表
 */

public class TrainingRvAdapter extends RecyclerView.Adapter<TrainingRvAdapter.MyTrainingViewHolder> {

    private Activity activity;
    /**
     * Kept by reference and read directly by onBindViewHolder and getItemCount.
     */
    private List<MonthRecordListBean> listDatas;

    public TrainingRvAdapter(Activity activity, List<MonthRecordListBean> listDatas) {
        this.activity = activity;
        this.listDatas = listDatas;
    }

    @Override
    public MyTrainingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached (false), so the RecyclerView adds the view
        // itself while layout parameters still come from the parent.
        return new MyTrainingViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_week, parent, false));
    }

    @Override
    public void onBindViewHolder(MyTrainingViewHolder holder, final int position) {
        MonthRecordListBean bean = listDatas.get(position);
        // A null action marks a placeholder entry: only v_background is shown, and the detail
        // group gets no click listener from this bind.
        if(bean.getAction()==null){
            holder.rl_play_details.setVisibility(View.GONE);
            holder.v_background.setVisibility(View.VISIBLE);
        }else {
            holder.v_background.setVisibility(View.GONE);
            holder.rl_play_details.setVisibility(View.VISIBLE);
            // Set again on each bind; the listener captures this bind's position and reports it to
            // the OnItemClickListener.
            holder.rl_play_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemListener(position);
                }
            });
            int state = bean.getState();
            // States 0, 1 and 2 each pick a face image; any other state leaves the image
            // untouched, so a recycled holder keeps the face from the row it showed before.
            switch (state) {
                case 0:
                    holder.iv_faceimage.setImageResource(R.mipmap.smell);
                    break;
                case 1:
                    holder.iv_faceimage.setImageResource(R.mipmap.ic_condition_nor_run_end_issue);
                    break;
                case 2:
                    holder.iv_faceimage.setImageResource(R.mipmap.cry);
                    break;
            }
            // Hidden for every detail row by default; only the running branch with a match room
            // shows it again.
            holder.ll_record_rank.setVisibility(View.GONE);
            int type = bean.getType();
            // The action is stored as text and must parse as an integer. For running, 1 selects
            // the indoor icon; for riding, 4 does; other values select the outdoor icons.
            int action = Integer.parseInt(bean.getAction());
            int speed = bean.getSpeed();

            // Only an error count of exactly 1 shows the error icon; 0 or any count above 1 hides
            // it.
            if(bean.getErrorCount()==1){
                holder.ic_error.setVisibility(View.VISIBLE);
            }else{
                holder.ic_error.setVisibility(View.GONE);
            }

            if(type==0){
                if(action==1){
                    holder.iv_type.setImageResource(R.mipmap.img_indoor_run);
                }else{
                    holder.iv_type.setImageResource(R.mipmap.img_run_record);
                }
                holder.tv_type.setText(activity.getResources().getString(R.string.fragment_running));
                holder.iv_images.setImageResource(R.mipmap.ic_hour_runhome);
                // 若配速>60,转化为n分n秒
                int minuteInt = 0;
                int secondInt = speed;
                // Splits speed into minutes and seconds, e.g. 330 gives 5 and 30, shown as 05'30".
                // Values under 60 stay whole in the seconds part.
                if (speed >= 60) {
                    minuteInt = Integer.parseInt((new BigDecimal(speed / 60)).setScale(0, BigDecimal.ROUND_DOWN).toString());
                    secondInt = Integer.parseInt((new BigDecimal(speed - minuteInt * 60))
                            .setScale(0, BigDecimal.ROUND_DOWN).toString());
                }
                // The "00" pattern pads to at least two digits, so 5 minutes 7 seconds reads
                // 05'07", while 65 minutes stays 65.
                holder.tv_decimalMinute.setText((new DecimalFormat("#######00")).format(minuteInt) + "'"
                        + (new DecimalFormat("#######00")).format(secondInt) + "\"");

                // 判断是否有排名
                int matchRank = bean.getMatchRank();
                // A non-zero match room id means the run belonged to a match. The stored rank is
                // zero-based, so 0 is shown as "1".
                if (bean.getMatchRoomId() != 0) {
                    holder.ll_record_rank.setVisibility(View.VISIBLE);
                    holder.tv_rank.setText(String.valueOf(matchRank + 1));
                } else {
                    holder.ll_record_rank.setVisibility(View.GONE);
                }
            }else if(type==1){
                if(action==4){
                    holder.iv_type.setImageResource(R.mipmap.img_indoor_ride_record);
                }else{
                    holder.iv_type.setImageResource(R.mipmap.img_ride_record);
                }
                holder.tv_type.setText(activity.getResources().getString(R.string.fragment_riding));
                holder.iv_images.setImageResource(R.mipmap.ic_paceic_motion_record);
                // 骑行速度
                float riding = 3600 / ((float) speed);
                String rsStr = DecimalFormatLanguageUtils.setLanguageFormat("########0.0").format(riding) + "";
                holder.tv_decimalMinute.setText((speed == 0 || rsStr.equals("NaN")) ? "0" : rsStr);
            }else if(type==2){
                holder.iv_type.setImageResource(R.mipmap.img_walk_record);
                holder.tv_type.setText(activity.getResources().getString(R.string.fragment_walking));
                holder.iv_images.setImageResource(R.mipmap.ic_hour_runhome);
                // 若配速>60,转化为n分n秒
                int minuteInt = 0;
                int secondInt = speed;
                // Same minute and second split as the running branch; walking records never show a
                // rank badge.
                if (speed >= 60) {
                    minuteInt = Integer.parseInt((new BigDecimal(speed / 60)).setScale(0, BigDecimal.ROUND_DOWN).toString());
                    secondInt = Integer.parseInt((new BigDecimal(speed - minuteInt * 60))
                            .setScale(0, BigDecimal.ROUND_DOWN).toString());
                }

                holder.tv_decimalMinute.setText((new DecimalFormat("#######00")).format(minuteInt) + "'"
                        + (new DecimalFormat("#######00")).format(secondInt) + "\"");
            }

            // The post date must hold at least 16 characters laid out as yyyy-MM-dd HH:mm. The
            // first 10 become the date with slashes (yyyy/MM/dd), and characters 11 to 15 give the
            // hours and minutes; a shorter string throws.
            final String PostDate = bean.getPostDate();
            holder.tv_date.setText(PostDate.substring(0, 10).replace("-", "/"));   //日期
            holder.tv_time.setText(PostDate.substring(11, 16));   //时间

            float distance = bean.getDistance();
            // Distance is divided by 1000 and shown with two decimals, so 5234 reads 5.23.
            holder.tv_distance.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format(distance / 1000f));
            int runtime = bean.getRuntime();
            // Runtime is formatted by DateUtils.getStringTime, while calories are shown as the raw
            // integer.
            holder.tv_runtime.setText(DateUtils.getStringTime(runtime) + "");
            int calory = bean.getCalory();
            holder.tv_calory.setText(calory + "");

        }
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    /**
     * Looks up every child view once at creation, so binding only has to set values.
     */
    class MyTrainingViewHolder extends RecyclerView.ViewHolder {
        // 状态
        ImageView iv_faceimage;
        // 类型
        ImageView iv_type;
        TextView tv_type;
        // 时间
        TextView tv_date;
        TextView tv_time;
        // 距离
        TextView tv_distance;
        // 时间
        TextView tv_runtime;
        // 热量
        TextView tv_calory;
        // 上传
        ImageView iv_upload;
        // 类型
        ImageView iv_images;
        // 数字
        TextView tv_decimalMinute;
        ImageView ic_error;
        //排名View
        LinearLayout ll_record_rank;
        TextView tv_rank;

        View v_background;
        RelativeLayout rl_play_details;

        public MyTrainingViewHolder(View view) {
            super(view);
            iv_faceimage = (ImageView) view.findViewById(R.id.iv_faceimage);
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            tv_runtime = (TextView) view.findViewById(R.id.tv_runtime);
            tv_calory = (TextView) view.findViewById(R.id.tv_calory);
            iv_upload = (ImageView) view.findViewById(R.id.iv_upload);
            iv_images = (ImageView) view.findViewById(R.id.iv_images);
            tv_decimalMinute = (TextView) view.findViewById(R.id.tv_decimalMinute);
            ic_error = (ImageView) view.findViewById(R.id.ic_error);
            ll_record_rank = (LinearLayout) view.findViewById(R.id.ll_record_rank);
            tv_rank = (TextView) view.findViewById(R.id.tv_rank);
            v_background = view.findViewById(R.id.v_background);
            rl_play_details = (RelativeLayout) view.findViewById(R.id.rl_play_details);
        }
    }

    /***********************************跳转  item事件************************************/
    private OnItemClickListener listener;

    /**
     * Receives the bound position of a tapped detail row; the implementation is supplied through
     * setOnItemClickListener.
     */
    public interface OnItemClickListener {
       void onItemListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
