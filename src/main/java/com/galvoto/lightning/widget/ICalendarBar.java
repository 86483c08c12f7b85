/*
 * Shows a horizontal strip of calendar entries that snaps so one entry sits at the screen centre,
 * and reports that entry together with its year. setData loads the list, jumps to the last entry
 * and reports it. After each scroll settles, the scroll listener works out which entry is centred,
 * realigns the strip and reports again. Items are treated as 53 dp wide. The first and last items
 * carry spacer views half a screen minus half an item wide, so the ends of the strip can reach the
 * centre.
 */
package com.galvoto.lightning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.TrainCalendarBarBean;

import java.util.ArrayList;
import java.util.List;

public class ICalendarBar extends LinearLayout {

    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DisplayMetrics metrics;
    /**
     * Drives getItemCount, so the adapter's list and this count must change together, as setData
     * does.
     */
    private int itemCount;
    private CalendarAdapter adapter;
    private float itemWidthPx;
    private LayoutParams params;
    private ItemSelectListener listener;
    private TextView yearText;

    public ICalendarBar(Context context) {
        this(context, null);
    }

    public ICalendarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        metrics = context.getResources().getDisplayMetrics();

        View view = LayoutInflater.from(context).inflate(R.layout.view_calendar_bar, this);
        recyclerView = findViewById(R.id.recyclerView);
        yearText = view.findViewById(R.id.year);

        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CalendarAdapter();
        recyclerView.setAdapter(adapter);

        initScrollListener();
    }

    /**
     * Needs a non-empty list, because index itemCount - 1 is read unconditionally.
     */
    public void setData(List<TrainCalendarBarBean> list) {
        itemCount = list.size();

        adapter.getItems().clear();
        adapter.getItems().addAll(list);
        adapter.notifyDataSetChanged();

        // Starts on the newest entry; for example, 10 entries scroll to position 9, which is then
        // reported.
        layoutManager.scrollToPosition(itemCount - 1);
        TrainCalendarBarBean item = adapter.getItems().get(itemCount - 1);
        yearText.setText(item.year + "");
        if (listener != null) {
            listener.onItemSelect(item);
        }
    }

    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    private void initScrollListener() {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {    // 停止滑动
                    // 屏幕中的第一个View，尽管被滑出屏幕，但仍然占据第1个位置
                    int index = layoutManager.findFirstVisibleItemPosition();

                    // 获得第一个View，即被滑出屏幕的View
                    View firstView = layoutManager.findViewByPosition(index);

                    if (firstView != null) {
                        if (index == 0) {   // 第一个位置，距离第一个View左滑出屏幕之外，应保证整个View都是展示的
                            // 已滚动的半个item宽度数
                            int totalScrolled = (int) (Math.abs(firstView.getLeft()) / (getItemWidth() / 2.0f));

                            // 移动距离偶数倍
                            if (totalScrolled % 2 != 0) {
                                totalScrolled += 1;
                            }

                            // Continuing the example, the count rounds up to 4, the offset becomes
                            // -212 and entry 4 / 2 = 2 is selected; the leading spacer makes that
                            // entry sit centred.
                            layoutManager.scrollToPositionWithOffset(0, (int) (-totalScrolled * (getItemWidth() / 2.0f)));

                            int selectedIndex = totalScrolled / 2;
                            TrainCalendarBarBean item = adapter.getItems().get(selectedIndex);
                            yearText.setText(item.year + "");
                            if (listener != null) {
                                listener.onItemSelect(item);
                            }
                        } else {
                            // 中间位置应保证选中的View占据屏幕中间
                            // 展示的个数
                            int number = (int) (getWindowWidth() * 0.5 / getItemWidth()) * 2 + 1;

                            // 使选中项居中所需的偏移量
                            int preiteCount = (int) (number * getItemWidth() * 0.5 - getWindowWidth() * 0.5);

                            // When more than half of the first visible item is off screen, the
                            // strip aligns to the next item instead.
                            if (Math.abs(firstView.getLeft()) > getItemWidth() * 0.5) {
                                index++;
                            }

                            layoutManager.scrollToPositionWithOffset(index, -preiteCount);

                            // 选中的位置
                            int selectedIndex = index + number / 2;
                            TrainCalendarBarBean item = adapter.getItems().get(selectedIndex);
                            yearText.setText(item.year + "");
                            if (listener != null) {
                                listener.onItemSelect(item);
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Holds the list that setData refills in place; the item count comes from the outer itemCount
     * rather than items.size().
     */
    private class CalendarAdapter extends RecyclerView.Adapter {

        private List<TrainCalendarBarBean> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return createCalendarViewHolder(viewGroup, type);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindCalendarViewHolder((CalendarViewHolder) viewHolder, i);
        }

        public List<TrainCalendarBarBean> getItems() {
            return items;
        }

        public CalendarViewHolder createCalendarViewHolder(ViewGroup viewGroup, int type) {
            // Inflated without a parent, so wrap-width and match-height params are set explicitly.
            View view = LayoutInflater.from(context).inflate(R.layout.view_calendar_bar_adpter, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            return new CalendarViewHolder(view);
        }

        public void bindCalendarViewHolder(final CalendarViewHolder viewHolder, int position) {
            TrainCalendarBarBean item = items.get(position);

            viewHolder.titleView.setText(item.bar);

            if (position == 0) {    // item左边距
                viewHolder.leftMarginView.setVisibility(VISIBLE);
                viewHolder.leftMarginView.setLayoutParams(getParams());
            } else {
                // Spacers are set or hidden on every bind because recycled holders may still show
                // a spacer from their end position.
                viewHolder.leftMarginView.setVisibility(GONE);
            }

            if (position == items.size() - 1) { // 尾item右边距
                viewHolder.rightMarginView.setVisibility(VISIBLE);
                viewHolder.rightMarginView.setLayoutParams(getParams());
            } else {
                viewHolder.rightMarginView.setVisibility(GONE);
            }
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        class CalendarViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            TextView leftMarginView;
            TextView rightMarginView;

            CalendarViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.text);
                leftMarginView = itemView.findViewById(R.id.marginLeft);
                rightMarginView = itemView.findViewById(R.id.marginRight);
            }

        }

    }

    private float getItemWidth() {
        // Computed once from 53 dp; 0 marks it as not yet computed.
        if (itemWidthPx == 0) {
            itemWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53, metrics);
        }
        return itemWidthPx;
    }

    private float getWindowWidth() {
        return metrics.widthPixels;
    }

    private LayoutParams getParams() {
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Half the screen minus half an item, e.g. (1080 - 106) / 2 = 487 px. One params
            // object is reused by every spacer.
            params.width = (int) ((getWindowWidth() - getItemWidth()) / 2.0f);
        }
        return params;
    }

    public interface ItemSelectListener {
        void onItemSelect(TrainCalendarBarBean item);
    }
}
