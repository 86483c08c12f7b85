/*
 * Shows five body-measurement rows, each with a horizontal RecyclerView of entries and a
 * MyBodyView line chart drawn over it, and lets the user add a value or long-press a chart point
 * to delete it. getView builds each row's view once per position, and it rebuilds that row's list,
 * scroll listener and min/max only while the row's flag in isFirstPerform is set. Scrolling
 * recomputes the chart points from the total scroll offset. Adds go to the server through sendData
 * and then setAddData, which writes the local BodyHistory table and updates listBody and body;
 * deletes go through delBodyData. Both set updataType and report to the hosting context through
 * OnClickListener, and the next getView re-arms the changed row from updataType.
 */
package com.galvoto.lightning.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.PointLineBean;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.BodyBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.BodyDataUtils;
import com.galvoto.lightning.utils.OnItemTouchListener;
import com.galvoto.lightning.utils.SpaceItemDecoration;
import com.galvoto.lightning.view.MyBodyView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyRecordDataAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Display lists, one per row and indexed by row position: 0 weight, 1 BMI, 2 chest, 3 waist, 4
     * hip, as the units and dialog strings below show. Its size is getCount, so it must not exceed
     * the five entries of title, info and isFirstPerform.
     */
    private List<List<BodyBean>> listBody;
    /**
     * Raw records per measurement type, with the same indexing; setAddData appends to or replaces
     * entries here and derives the matching listBody rows from them.
     */
    private List<List<BodyBean>> body;
    private final String[] title;
    private final String[] info;
    private Dialog dialog;
    private BodyDataAdapter adapter;
    /**
     * Row whose data last changed, set by setAddData or delBodyData; -1 means no row is waiting to
     * be rebuilt.
     */
    private int updataType = -1;
    /**
     * Today's date split on dashes; only year[0], the four-digit year, is shown in each row.
     */
    private String[] year;
    private TextView tv_text;
    private TextView tv_save;
    private ImageView iv_image;
    private BodyDataUtils mBodyDataUtils;
    private UserDB userDB;
    /**
     * User height read from the Profile table as text; setAddData parses it as centimetres when it
     * computes BMI.
     */
    private String height;
    /**
     * Size of one entry cell, taken from the declared layout params of view_body_item. It turns
     * scroll pixels into whole entries and places chart points.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Lets a long press open at most one delete dialog at a time; the dialog's dismiss listener
     * sets it back to true.
     */
    private boolean isFirst = true;
    private boolean isFirstCode = true;
    /**
     * Used to anchor chart points to the right edge when a row has seven or more entries.
     */
    private int screenWidth;
    /**
     * Caches the inflated row view by position. getView reuses it and ignores the convertView it
     * is passed, so each position keeps its own view and holder for the adapter's lifetime.
     */
    private HashMap<Integer, View> lastMap;
    private final String languageCode;
    private static final String TAG = "BodyRecordDataAdapter";


    /**
     * One rebuild flag per row. While a flag is set, getView recreates that row's RecyclerView
     * adapter, scroll listener and min/max labels; the scroll listener clears it on the first
     * scroll-state change.
     */
    private boolean[] isFirstPerform = {true, true, true, true, true};

    public BodyRecordDataAdapter(Context context, List<List<BodyBean>> listBody, List<List<BodyBean>> body, int screenWidth) {
        this.mContext = context;
        this.listBody = listBody;
        this.body = body;
        title = new String[]{context.getResources().getString(R.string.activity_bodyrecord_title1),
                context.getResources().getString(R.string.activity_bodyrecord_title2),
                context.getResources().getString(R.string.activity_bodyrecord_title3),
                context.getResources().getString(R.string.activity_bodyrecord_title4),
                context.getResources().getString(R.string.activity_bodyrecord_title5)};
        info = new String[]{context.getResources().getString(R.string.activity_bodyrecord_info1),
                context.getResources().getString(R.string.activity_bodyrecord_info2),
                context.getResources().getString(R.string.activity_bodyrecord_info3),
                context.getResources().getString(R.string.activity_bodyrecord_info4),
                context.getResources().getString(R.string.activity_bodyrecord_info5)};
        lastMap = new HashMap<>();
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-mm-dd");
        String date = format.format(new Date(time));
        year = date.split("-");

        inflater = LayoutInflater.from(context);

        // Inflated only to read rl_point's declared width and height; the view itself is
        // discarded.
        RelativeLayout rl_point = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_body_item, null).findViewById(R.id.rl_point);
        viewHeight = rl_point.getLayoutParams().height;
        viewWidth = rl_point.getLayoutParams().width;

        mBodyDataUtils = new BodyDataUtils();
        userDB = new UserDB(context, "Profile");
        height = userDB.find("Height").toString();

        //获得语言代码
        UserDB mProfileDB = new UserDB(MyApp.getAppContext(), "Profile");
        languageCode = mProfileDB.find("LanguageCode");

        // The context must implement OnClickListener, or this cast throws ClassCastException and
        // the adapter can't be built.
        listener = (OnClickListener) context;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return listBody.size();
    }

    @Override
    public Object getItem(int i) {
        return listBody.get(i);
    }

    @Override
    public long getItemId(int i) {
        return listBody.size();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final ViewHolder holder;
        // Holder lookups run only the first time a position is drawn; later calls take the cached
        // view and its tag.
        if (lastMap.get(position) == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_bodyrecord_chart, null);

            holder.tv_prompt = (TextView) v.findViewById(R.id.tv_prompt);
            holder.rl_help_empty = (RelativeLayout) v.findViewById(R.id.rl_help_empty);
            holder.item_title = (TextView) v.findViewById(R.id.item_title);
            holder.tv_add_data = (TextView) v.findViewById(R.id.tv_add_data);
            holder.ll_chart = (LinearLayout) v.findViewById(R.id.ll_chart);
            holder.ll_empty = (LinearLayout) v.findViewById(R.id.ll_empty);
            holder.tv_year = (TextView) v.findViewById(R.id.tv_year);
            holder.iv_add_data = (ImageView) v.findViewById(R.id.iv_add_data);
            holder.tv_titleleft = (TextView) v.findViewById(R.id.tv_titleleft);
            holder.rl_help = (RelativeLayout) v.findViewById(R.id.rl_help);
            holder.line_chart = (MyBodyView) v.findViewById(R.id.line_chart);
            holder.rv_data = (RecyclerView) v.findViewById(R.id.rv_data);
            holder.tv_max = (TextView) v.findViewById(R.id.tv_max);
            holder.tv_min = (TextView) v.findViewById(R.id.tv_min);

            lastMap.put(position, v);
            v.setTag(holder);
        } else {
            v = lastMap.get(position);
            holder = (ViewHolder) v.getTag();
        }

        holder.tv_titleleft.setText(title[position]);
        holder.item_title.setText(title[position]);
        holder.tv_year.setText(year[0]);


        //用户不可进行添加BMI，但可对应的身高和体重数值进行计算，再由身高和体重计算得出
        if (position == 1) {
            ((View) holder.iv_add_data.getParent()).setVisibility(View.INVISIBLE);
            // Row 1 is BMI, which is derived from weight, so both add controls are hidden. Because
            // views are cached per position, this touches only row 1's view.
            holder.tv_add_data.setVisibility(View.INVISIBLE);
            holder.tv_prompt.setText(mContext.getResources().getString(R.string.activity_bodyrecord_info2_1));
        }

        // A row with any entry shows ll_chart; an empty row shows ll_empty instead.
        if (listBody.get(position).size() != 0) {
            holder.ll_empty.setVisibility(View.GONE);
            holder.ll_chart.setVisibility(View.VISIBLE);
        } else {
            holder.ll_chart.setVisibility(View.GONE);
            holder.ll_empty.setVisibility(View.VISIBLE);
        }

        // An add or delete sets updataType. This re-arms the affected row so the next getView
        // rebuilds its list and chart, then clears updataType so later redraws re-arm nothing. A
        // weight change (0) also re-arms the BMI row (1), because BMI is derived from weight.
        switch (updataType) {
            case 0:
                isFirstPerform[0] = true;
                isFirstPerform[1] = true;
                break;
            // A BMI change re-arms both the weight and BMI rows, the same as a weight change.
            case 1:
                isFirstPerform[0] = true;
                isFirstPerform[1] = true;
                break;
            case 2:
                isFirstPerform[2] = true;
                break;
            case 3:
                isFirstPerform[3] = true;
                break;
            case 4:
                isFirstPerform[4] = true;
                break;
        }
        // This runs on every getView for any position, so the first row drawn after a change
        // consumes updataType for all rows.
        updataType = -1;

        // Rebuild for this row: new layout manager, decoration and BodyDataAdapter, new min/max
        // and a new scroll listener.
        if (isFirstPerform[position]) {
            final LinearLayoutManager layout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            // Stacking from the end keeps the last entries of the list against the end edge when
            // the row fits on screen.
            layout.setStackFromEnd(true);
            holder.rv_data.setLayoutManager(layout);
            holder.rv_data.addItemDecoration(new SpaceItemDecoration(0));
            adapter = new BodyDataAdapter(mContext, listBody.get(position));
            holder.rv_data.setAdapter(adapter);
            // For an empty row both stay 0, so range is 0.
            float max = 0;
            float min = 0;
            // With values 70.26 and 71.99, max becomes 71.9 and min 70.2, giving range 1.7 for the
            // chart scale.
            if (listBody.get(position).size() > 1) {
                List<Float> data = new ArrayList<>();
                for (int i = 0; i < listBody.get(position).size(); i++)
                    data.add(Float.parseFloat(listBody.get(position).get(i).getValue()));
                float maxData = (float) Collections.max(data);
                float minData = (float) Collections.min(data);
                max = Float.parseFloat(new BigDecimal(String.valueOf(maxData)).setScale(1, BigDecimal.ROUND_FLOOR).toString());
                min = Float.parseFloat(new BigDecimal(String.valueOf(minData)).setScale(1, BigDecimal.ROUND_FLOOR).toString());
                // When all values floor to the same number, min drops to 0 so range stays
                // non-zero. Each value is floored to one decimal from its text: 71.99 becomes
                // 71.9 and 70.26 becomes 70.2.
                if (max == min) {
                    min = 0;
                }
            } else if (listBody.get(position).size() == 1) {
                // With one entry min stays 0 and range equals the floored value, so its point
                // lands close to seven tenths of the drawable height.
                BigDecimal value = new BigDecimal(listBody.get(position).get(0).getValue());
                max = Float.parseFloat(value.setScale(1, BigDecimal.ROUND_FLOOR).toString());
            }

            final float maxHeight = max;
            final float minHeight = min;
            // Captured as finals for the scroll listener, so the chart scale stays fixed until the
            // row is rebuilt.
            final float range = max - min;

            // Each rebuild attaches a new listener with its own point list and a scroll total that
            // starts at 0.
            holder.rv_data.setOnScrollListener(new RecyclerView.OnScrollListener() {
                List<PointLineBean> listWeightPoints = new ArrayList<>();
                // Sum of every dx received since this listener was attached, in pixels.
                int mWeightDx;
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int mHorizontalScrollExtent = recyclerView.computeHorizontalScrollExtent();
                    int mHorizontalScrollOffest = recyclerView.computeHorizontalScrollOffset();
                    int mHorizontalScrollRange = recyclerView.computeHorizontalScrollRange();
                    Log.i(TAG, "onScrollStateChanged: " + mHorizontalScrollExtent + "--" + mHorizontalScrollOffest + "--" + mHorizontalScrollRange);
                    // On the first scroll-state change after a rebuild, the row jumps to the far
                    // end (range minus extent) so the newest entries are shown, and this row's
                    // flag is cleared.
                    if (isFirstPerform[position]) {
                        holder.rv_data.scrollTo(mHorizontalScrollRange - mHorizontalScrollExtent, 0);
                        isFirstPerform[position] = false;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    listWeightPoints.clear();

                    mWeightDx += dx;
                    // Whole cells scrolled. The int division truncates toward zero before floor
                    // sees it, so a total of -250 with a cell width of 100 gives -2.
                    int fig = (int) Math.floor(mWeightDx / viewWidth);
                    // Limits drawing to at most ten entries. With 15 entries and fig -2, sta is 5
                    // and position1 is 3; with 5 entries, sta is -1 and position1 is -1.
                    int sta = listBody.get(position).size() + fig > 10 ? listBody.get(position).size() - 10 : -1;
                    int position1 = sta + fig >= 0 ? sta + fig : -1;

                    // Walks from the newest visible entry down to position1 + 1: with 15 entries
                    // and fig -2, i runs 12 down to 4, nine points; with 5 entries and fig 0, i
                    // runs 4 down to 0.
                    for (int i = listBody.get(position).size() - 1 + fig; i > position1; i--) {
                        // Maps value minus min onto seven tenths of the drawable height viewHeight
                        // - 20. With viewHeight 220, min 0 and range 80, a value of 80 gives ratio
                        // 140 and centerY 60.
                        float ratio = (Float.parseFloat(listBody.get(position).get(i).getValue()) - minHeight) * 7 * (viewHeight - 20) / (10 * range);
                        Log.i("BodyRecordDataAdapter", "onScrolled: " + viewHeight + "--" + ratio);
                        float centerY = viewHeight - 20 - ratio;
                        float centerX;
                        // Fewer than seven entries: the formula reduces to i * viewWidth +
                        // viewWidth / 2 - mWeightDx, laying points out from the left. With more,
                        // it counts back from screenWidth by (size - i) cells.
                        if (listBody.get(position).size() < 7) {
                            centerX = listBody.get(position).size() * viewWidth - (listBody.get(position).size() - 1 - i) * viewWidth - viewWidth / 2 - mWeightDx;
                        } else {
                            centerX = screenWidth - (listBody.get(position).size() - i) * viewWidth - viewWidth / 2 - mWeightDx;
                        }
                        // Points are added newest first, so list index k holds entry size - 1 +
                        // fig - k; the long-press handler depends on this order.
                        listWeightPoints.add(new PointLineBean(
                                centerX,
                                centerY,
                                Float.parseFloat(listBody.get(position).get(i).getValue()),
                                listBody.get(position).get(i).getIsTrue()));
                    }
                    Log.i(TAG, "onScrolled: " + listWeightPoints.toString());
                    holder.line_chart.clearData();
                    // Unit label per row: kg for weight, none for BMI, cm for chest, waist and
                    // hip.
                    String units = null;
                    switch (position) {
                        case 0:
                            units = "kg";
                            break;
                        case 1:
                            units = "";
                            break;
                        case 2:
                        case 3:
                        case 4:
                            units = "cm";
                            break;
                    }
                    // The chart gets the new points, the whole-cell offset and the row's unit
                    // after clearData empties it.
                    holder.line_chart.setData(listWeightPoints, fig, units);
                    // Swaps the item touch listener on each scroll so only the newest is attached,
                    // and it reads this scroll's point list.
                    holder.rv_data.removeOnItemTouchListener(holder.touch);
                    holder.rv_data.addOnItemTouchListener(holder.touch = new OnItemTouchListener(holder.rv_data) {
                        @Override
                        public void onItemClick(MotionEvent touchView) {
                            //获取点击参数
                            int mWeight = (int) Math.floor((mWeightDx / viewWidth));
                            holder.line_chart.onClickListner(touchView, mWeight);
                        }

                        @Override
                        public void onItemLongClick(MotionEvent touchView) {
                            // A point is hit when the touch falls in a square reaching 10 dp on
                            // each side of its centre.
                            int clickRadius = dpToPx(10);
                            float clickX = touchView.getX();
                            float clickY = touchView.getY();
                            int mWeight = (int) Math.floor((mWeightDx / viewWidth));
                            for (int i = 0; i < listWeightPoints.size(); i++) {
                                float centerX = listWeightPoints.get(i).getCenterX();
                                float centerY = listWeightPoints.get(i).getCenterY();
                                //进行判断
                                if (clickX >= centerX - clickRadius &&
                                        clickX <= centerX + clickRadius &&
                                        clickY >= centerY - clickRadius &&
                                        clickY <= centerY + clickRadius) {
                                    if (isFirst) {
                                        isFirst = false;
                                        dialog = new Dialog(mContext, R.style.MyDialog);
                                        //设置对话框布局资源
                                        dialog.setContentView(R.layout.dialog_delete_body_data);

                                        TextView tv_name_dialog = (TextView) dialog.findViewById(R.id.tv_name_dialog);
                                        TextView tv_title_dialog = (TextView) dialog.findViewById(R.id.tv_title_dialog);
                                        // Point i came from entry size - 1 + fig - i, and mWeight
                                        // equals fig, so this reads that same entry: with 15
                                        // entries, fig -2 and i 0, it is entry 12.
                                        BigDecimal data = new BigDecimal(listBody.get(position).get(listBody.get(position).size() - 1 - i + mWeight).getValue());
                                        // Floored to one decimal for the message, as the chart's
                                        // min/max are.
                                        String result = data.setScale(1, BigDecimal.ROUND_FLOOR).toString();
                                        String time = listBody.get(position).get(listBody.get(position).size() - 1 - i + mWeight).getDate();
                                        // Rows differ only in their strings and unit; BMI carries
                                        // no unit.
                                        switch (position) {
                                            case 0:
                                                //体重
                                                tv_name_dialog.setText(mContext.getResources().getString(R.string.activity_bodyrecord_delete_title1));
                                                tv_title_dialog.setText(mContext.getResources().getString(R.string.activity_bodyrecord_delete_title) +
                                                        time +
                                                        mContext.getResources().getString(R.string.activity_bodyrecord_delete_info1) +
                                                        result + "kg" +
                                                        mContext.getResources().getString(R.string.activity_bodyrecord_delete));
                                                break;
                                            case 1:
                                                //BMI
                                                tv_name_dialog.setText(mContext.getResources().getString(R.string.activity_bodyrecord_delete_title2));
                                                tv_title_dialog.setText(mContext.getResources().getString(R.string.activity_bodyrecord_delete_title) +
                                                        time +
                                                        mContext.getResources().getString(R.string.activity_bodyrecord_delete_info2) +
                                                        result +
                                                        mContext.getResources().getString(R.string.activity_bodyrecord_delete));
                                                break;
                                            case 2:
                                                //胸围
                                                tv_name_dialog.setText(mContext.getResources().getString(R.string.activity_bodyrecord_delete_title3));
                                                tv_title_dialog.setText(mContext.getResources().getString(R.string.activity_bodyrecord_delete_title) +
                                                        time +
                                                        mContext.getResources().getString(R.string.activity_bodyrecord_delete_info3) +
                                                        result + "cm" +
                                                        mContext.getResources().getString(R.string.activity_bodyrecord_delete));
                                                break;
                                            case 3:
                                                //腰
                                                tv_name_dialog.setText(mContext.getResources().getString(R.string.activity_bodyrecord_delete_title4));
                                                tv_title_dialog.setText(mContext.getResources().getString(R.string.activity_bodyrecord_delete_title) +
                                                        time +
                                                        mContext.getResources().getString(R.string.activity_bodyrecord_delete_info4) +
                                                        result + "cm" +
                                                        mContext.getResources().getString(R.string.activity_bodyrecord_delete));
                                                break;
                                            case 4:
                                                //臀
                                                tv_name_dialog.setText(mContext.getResources().getString(R.string.activity_bodyrecord_delete_title5));
                                                tv_title_dialog.setText(mContext.getResources().getString(R.string.activity_bodyrecord_delete_title) +
                                                        time +
                                                        mContext.getResources().getString(R.string.activity_bodyrecord_delete_info5) +
                                                        result + "cm" +
                                                        mContext.getResources().getString(R.string.activity_bodyrecord_delete));
                                                break;
                                        }

                                        //点击取消按钮取消对话框
                                        Button exit = (Button) dialog.findViewById(R.id.btn_cancel_dialog);
                                        exit.setText(mContext.getResources().getString(R.string.activity_bodyrecord_delete_cancle));
                                        exit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });

                                        //点击确定删除按钮删除该数据
                                        final int clickIndex = i;
                                        Button sure = (Button) dialog.findViewById(R.id.btn_sure_dialog);
                                        sure.setText(mContext.getResources().getString(R.string.activity_bodyrecord_delete_ok));
                                        sure.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Index recomputed when the button is pressed, from
                                                // listBody as it is then and the mWeight captured at
                                                // the long press.
                                                String delId = listBody.get(position).get(listBody.get(position).size() - 1 - clickIndex + mWeight).getId();
                                                // The entry is removed locally only after the server
                                                // confirms, inside delBodyData.
                                                delBodyData(delId, position);
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                        // Set after show, but it still fires on every later
                                        // dismiss, including the cancel and confirm buttons.
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                isFirst = true;
                                            }
                                        });
                                    }
                                    // Stops at the first point hit; because the list is newest
                                    // first, overlapping squares resolve to the newest entry.
                                    break;
                                }
                            }
                        }
                    });
                }
            });
            // Min/max labels change only on a rebuild, together with the chart scale.
            holder.tv_max.setText(maxHeight + "");
            holder.tv_min.setText(minHeight + "");
        }

        // Click listeners are reassigned on every getView and capture this position.
        holder.rl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpAlert(position);
            }
        });
        holder.rl_help_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpAlert(position);
            }
        });
        holder.iv_add_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputData(position);
            }
        });
        holder.tv_add_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputData(position);
            }
        });
        return v;
    }


    /**
     * Row 1 has no case, so a tap there does nothing; its add controls are hidden anyway.
     */
    private void inputData(int position) {
        Log.i(TAG, "添加数据" + position);
        switch (position) {
            //体重
            case 0:
                String info = mContext.getResources().getString(R.string.activity_bodyrecord_input1);
                String suffix = "kg";
                addData(position, info, suffix);
                break;
            //胸围
            case 2:
                String info3 = mContext.getResources().getString(R.string.activity_bodyrecord_input2);
                String suffix2 = "cm";
                addData(position, info3, suffix2);
                break;
            //腰
            case 3:
                String info4 = mContext.getResources().getString(R.string.activity_bodyrecord_input3);
                String suffix3 = "cm";
                addData(position, info4, suffix3);
                break;
            //臀
            case 4:
                String info5 = mContext.getResources().getString(R.string.activity_bodyrecord_input4);
                String suffix4 = "cm";
                addData(position, info5, suffix4);
                break;
        }
    }

    /**
     * Builds the add-value popup for one row: title, unit suffix, a focused input, a save button
     * that stays inactive until text is entered, and a close area. The popup is stored in the
     * shared dialog field.
     */
    private void addData(final int type, String title, String suffix) {
        RelativeLayout ll_popup = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.popup_add_data, null);
        TextView tv_add_title = (TextView) ll_popup.findViewById(R.id.tv_add_title);
        TextView tv_add_suffix = (TextView) ll_popup.findViewById(R.id.tv_add_suffix);
        RelativeLayout rl_close = (RelativeLayout) ll_popup.findViewById(R.id.rl_close);
        final EditText et_datainfo = (EditText) ll_popup.findViewById(R.id.et_datainfo);
        et_datainfo.setFocusable(true);
        et_datainfo.setFocusableInTouchMode(true);
        et_datainfo.requestFocus();

        // The Timer runs this on its own thread 100 ms later, after dialog.show() below has run,
        // and asks the input method to show the keyboard for the field.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_datainfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_datainfo, 0);
            }
        }, 100);

        // Kept in a field that the text watcher reads; each addData call replaces it with the new
        // popup's button.
        tv_save = (TextView) ll_popup.findViewById(R.id.tv_save);
        //设置输入框文字变化监听
        et_datainfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Save is clickable only while the trimmed text is non-empty; each non-empty
                // change sets its click listener again.
                if (et_datainfo.getText().toString().trim().length() <= 0) {
                    tv_save.setClickable(false);
                    tv_save.setBackgroundResource(R.mipmap.savebt_nor_bodyrecord);
                } else {
                    tv_save.setClickable(true);
                    tv_save.setBackgroundResource(R.mipmap.savebt_sel_bodyrecord);
                    tv_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Date date = new Date();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String dateTime = dateFormat.format(date);
                            float inputData = Float.valueOf(et_datainfo.getText().toString());
                            switch (type) {
                                case 0:
                                    //向服务器请求添加体重数据
                                    if (inputData > 300 || 10 > inputData) {
                                        Toast.makeText(mContext, mContext.getResources().getText(R.string.tv_entered_is_exceptions), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    sendData(0, inputData, dateTime);
                                    break;
                                case 2:
                                    //向服务器请求添加胸围数据
                                    if (inputData > 300 || 10 > inputData) {
                                        Toast.makeText(mContext, mContext.getResources().getText(R.string.tv_entered_is_exceptions), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    sendData(2, inputData, dateTime);
                                    break;
                                case 3:
                                    //向服务器请求添加腰围数据
                                    if (inputData > 300 || 10 > inputData) {
                                        Toast.makeText(mContext, mContext.getResources().getText(R.string.tv_entered_is_exceptions), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    sendData(3, inputData, dateTime);
                                    break;
                                case 4:
                                    //向服务器请求添加臀围数据
                                    if (inputData > 300 || 10 > inputData) {
                                        Toast.makeText(mContext, mContext.getResources().getText(R.string.tv_entered_is_exceptions), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    sendData(4, inputData, dateTime);
                                    break;
                            }
                            // The popup closes as soon as the request is sent, before the server
                            // answers; a reply with a non-zero errorCode changes nothing.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes through the shared dialog field, which addData sets to this popup below.
                dialog.dismiss();
            }
        });
        tv_add_title.setText(title);
        tv_add_suffix.setText(suffix);
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key does not close the popup, but a touch outside it does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The content view is set on the window after show, replacing the empty default content.
        dialog.getWindow().setContentView(ll_popup);
    }

    /**
     * 删除服务器数据
     *
     * @param id
     */
    private void delBodyData(final String id, final int position) {
        // Asks the server to delete one record and, on success, removes it from the local
        // BodyHistory table and tells the host which row changed.
        try {
            JSONObject jsonObject = new JSONObject();
            // The id must be numeric text; Integer.parseInt throws NumberFormatException
            // otherwise, which is not a JSONException.
            jsonObject.put("Id", Integer.parseInt(id));
            RetrofitHelper.getInstance().getBodyDel(true, jsonObject, new RetrofitHelper.OnCompletedListener<ResultBean>() {
                @Override
                public void onComplete(ResultBean result, int errorCode, String errorMsg) {
                    // Any other errorCode leaves local data, updataType and the host untouched.
                    if (errorCode == 0) {
                        // Marks the row so the next getView re-arms it and its chart is rebuilt.
                        updataType = position;
                        UserDB userDB = new UserDB(mContext, "BodyHistory");
                        userDB.delete("delete from BodyHistory where id = '" + id + "'");
                        listener.delChangeData(id, position);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加数据到服务器
     *
     * @param data
     */
    private void sendData(final int type, final float data, String date) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Request body: measurement type as the row index, the entered value and today's date
            // as year-month-day.
            jsonObject.put("Type", type);
            jsonObject.put("Value", data);
            jsonObject.put("Date", date);
            RetrofitHelper.getInstance().getBodyAdd(true, jsonObject, new RetrofitHelper.OnCompletedListener<ResultBean<BodyBean>>() {
                @Override
                public void onComplete(ResultBean<BodyBean> result, int errorCode, String errorMsg) {
                    // Only a successful reply carries the stored record with its server id, which
                    // setAddData needs.
                    if (errorCode == 0) {
                        BodyBean itemBean = result.getResult();
                        setAddData(type, itemBean);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAddData(int type, BodyBean itemBean) {
        // Marks the row so the next getView rebuilds it once the host hands data back.
        updataType = type;
        UserDB userDB = new UserDB(mContext, "BodyHistory");
        ContentValues values = new ContentValues();
        // Each field is converted to the column's number or text type before the record is written
        // through addToRepeat.
        values.put("Id", Integer.parseInt(itemBean.getId().toString()));
        values.put("ProfileId", Integer.parseInt(itemBean.getProfileId().toString()));
        values.put("Type", Integer.parseInt(itemBean.getType().toString()));
        values.put("Date", itemBean.getDate().toString());
        values.put("Value", Double.parseDouble(itemBean.getValue().toString()));
        userDB.addToRepeat(values);

        //判断集合内最后一个数据是否与新数据同一天
        if (body.get(type).size() != 0 && body.get(type).get(body.get(type).size() - 1).getDate().equals(itemBean.getDate())) {
            //如果是同一天，对最后一个数据进行覆盖
            body.get(type).set(body.get(type).size() - 1, itemBean);
            // Display dates use slashes: the three dash-separated parts are rejoined with a slash
            // between them.
            String[] split = itemBean.getDate().split("-");
            String data = split[0] + "/" + split[1] + "/" + split[2];
            // Same day: the last display entry is replaced in place rather than a new one added,
            // so one entry per day remains.
            listBody.get(type).set(listBody.get(type).size() - 1, new BodyBean(itemBean.getId(), itemBean.getProfileId(), itemBean.getType(), itemBean.getValue(), data, 0));
            if (type == 0) {
                //体重添加时，对身体质量指数进行计算
                float numHeight = Float.parseFloat(height) * 0.01f;
                float numWeight = Float.parseFloat(itemBean.getValue());
                // Weight 65 with height 1.7 gives 65 / 2.89, about 22.49.
                float numBMI = numWeight / (numHeight * numHeight);
                // new BigDecimal(float) takes the float's exact binary value, and half-up rounding
                // to one decimal turns 22.49 into 22.5.
                BigDecimal numBMI2 = new BigDecimal(numBMI);
                //保留小数点后1位，四舍五入
                String curBMI = numBMI2.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
                // Replaces the last BMI entry with the new value, reusing the weight record's id
                // and type.
                listBody.get(1).set(listBody.get(1).size() - 1, new BodyBean(itemBean.getId(), itemBean.getProfileId(), itemBean.getType(), curBMI, data, 0));
            }
            // Hands the updated lists and the changed row back to the host.
            listener.setChangeDate(listBody, body, updataType);
        } else {
            // New day: the record is appended and the whole display row is rebuilt from the raw
            // list.
            body.get(type).add(itemBean);
            //添加进集合重新计算
            listBody.set(type, mBodyDataUtils.setBodyData(body.get(type)));
            // A weight change also rebuilds row 1 from body.get(1) and the stored height.
            if (type == 0) {
                //体重添加时，对身体质量指数进行计算
                listBody.set(1, mBodyDataUtils.setBodyBmiData(body.get(1), height));
            }
            listener.setChangeDate(listBody, body, updataType);
        }
    }

    /**
     * Set from the context in the constructor; used after each successful add or delete.
     */
    private OnClickListener listener;

    /**
     * Callbacks the hosting context implements: setChangeDate after an add, delChangeData after a
     * delete.
     */
    public interface OnClickListener {
        void setChangeDate(List<List<BodyBean>> listBody, List<List<BodyBean>> body, int updataType);

        void delChangeData(String id, int position);
    }

    /**
     * Shows a help dialog for a row. The text and image views go into fields so help can fill them
     * before the dialog is shown.
     */
    private void helpAlert(int position) {
        LinearLayout alert_bodyrecord_help = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.alert_bodyrecord_help, null);
        tv_text = (TextView) alert_bodyrecord_help.findViewById(R.id.tv_text);
        iv_image = (ImageView) alert_bodyrecord_help.findViewById(R.id.iv_image);
        // Positions 0 to 4 all call help; any other position shows the layout's own content.
        switch (position) {
            case 0:
                help(position);
                break;
            case 1:
                help(position);
                break;
            case 2:
                help(position);
                break;
            case 3:
                help(position);
                break;
            case 4:
                help(position);
                break;
        }

        //创建、显示Dialog
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // As with the add popup, the back key is ignored and a touch outside closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setContentView(alert_bodyrecord_help);

    }

    private void help(int position) {
        // Text comes from info by row. The image is made visible for every row, but a picture is
        // set only for rows 2 to 4; rows 0 and 1 keep whatever the layout defines.
        tv_text.setText(info[position]);
        iv_image.setVisibility(View.VISIBLE);
        if (position == 2) {
            iv_image.setImageResource(R.mipmap.the_chest_img_bodyrecord);
        } else if (position == 3) {
            iv_image.setImageResource(R.mipmap.the_waist_img_bodyrecord);
        } else if (position == 4) {
            iv_image.setImageResource(R.mipmap.the_hip_img_bodyrecord);
        }
    }

    /**
     * touch holds the row's current item touch listener so onScrolled can remove it before adding
     * a replacement.
     */
    class ViewHolder {
        TextView tv_titleleft;
        TextView tv_year;
        TextView item_title;
        TextView tv_add_data;
        TextView tv_prompt;
        TextView tv_min;
        TextView tv_max;
        MyBodyView line_chart;
        RecyclerView rv_data;
        OnItemTouchListener touch;
        ImageView iv_add_data;
        LinearLayout ll_empty;
        LinearLayout ll_chart;
        RelativeLayout rl_help;
        RelativeLayout rl_help_empty;
    }

    /**
     * dp单位转化成px像素
     */
    private int dpToPx(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: with density 2.625, 10 dp gives 26.25 + 0.5, truncated to 26
        // px.
        return (int)(dp >=0 ? density * dp + 0.5f : density * dp - 0.5f);
    }
}
