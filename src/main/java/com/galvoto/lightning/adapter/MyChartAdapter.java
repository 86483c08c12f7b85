/*
 * Shows monthly distance as a row of vertical bars, each scaled against maxDistance and colored by
 * whether its month is chosen. The first and last adapter positions use the head and foot views
 * passed to addHeadView and addFootView, which must be set before the RecyclerView creates those
 * holders. Every position in between inflates item_home. getItemCount is the list size, so list
 * slots 0 and size-1 belong to the head and foot, and their beans are never bound.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.model.MonthRecordBean;
import com.galvoto.lightning.view.VerticalProgressBar;

import java.util.List;

/**
 * 我的里程图表采用RecyclerView实现，这是该RecyclerView的Adapter
 */

public class MyChartAdapter extends RecyclerView.Adapter<MyChartAdapter.MyViewHolder> {
    private static final String TAG = "MyChartAdapter";

    /**
     * Scales every bar. Set by the constructor and by setMaxDistance.
     */
    private float maxDistance;      // 最大里程，用于计算进度
    private View headView;
    private View footView;

    /**
     * item类型
     */
    public static final int HEAD = 1;   // 头部
    public static final int NORMAL = 2; // 普通数据
    public static final int FOOT = 3;   // 尾部

    private Activity context;
    private List<MonthRecordBean> monthRecordBeen;


    public MyChartAdapter(Activity context, List<MonthRecordBean> monthRecordBeen, float maxDistance) {
        this.context = context;
        this.monthRecordBeen = monthRecordBeen;
        this.maxDistance = maxDistance;

    }


    /**
     * With five records, position 0 is HEAD, 1 to 3 are NORMAL and 4 is FOOT. With one record,
     * position 0 is HEAD, because that test runs first.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;

        } else if (position == monthRecordBeen.size() - 1) {

            return FOOT;
        } else {

            return NORMAL;
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == HEAD) {
            return new MyViewHolder(headView);
        } else if (viewType == FOOT) {
            return new MyViewHolder(footView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);
            return new MyViewHolder(view);
        }

    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        int i = getItemViewType(position);
        // Head and foot holders have no text view or bar, so only normal rows are bound.
        if (i != HEAD && i != FOOT) {

            holder.tv.setText(monthRecordBeen.get(position).
                    getDate());

            if (monthRecordBeen.get(position).isChoose()) {
                // 选中颜色
                holder.vpProgressBar.setProgress(monthRecordBeen.get(position).getDistance(),
                        Color.parseColor("#00ddcc"), maxDistance);
            } else {
                // 未选中颜色
                holder.vpProgressBar.setProgress(monthRecordBeen.get(position).getDistance(),
                        Color.parseColor("#ccf8f5"), maxDistance);
            }
        }
    }

    @Override
    public int getItemCount() {
        return monthRecordBeen.size();
    }

    /**
     * 添加头部
     *
     * @param headView
     */
    public void addHeadView(View headView) {
        this.headView = headView;
    }

    /**
     * 添加尾部
     *
     * @param footView
     */
    public void addFootView(View footView) {
        this.footView = footView;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        VerticalProgressBar vpProgressBar;

        public MyViewHolder(View view) {
            super(view);

            // Head and foot views are matched by identity and skip the lookups, which leaves tv
            // and vpProgressBar null for them.
            if (itemView == headView || itemView == footView) {
                return;
            }
            tv = (TextView) view.findViewById(R.id.id_num);
            vpProgressBar = (VerticalProgressBar) view.findViewById(R.id.vp_progress);
        }

    }

    /**
     * Only stores the value; bars already on screen keep their old scale until they are bound
     * again.
     */
    public void setMaxDistance(float maxDistance) {
        this.maxDistance = maxDistance;
    }

}
