/*
 * Shows a vertical list whose leading rows hold up to three best-record summaries and whose later
 * rows each hold a grid of achievements of one type. refresh copies in the summary and achievement
 * lists, sorts achievement ids and dates into five per-type slot lists by looking each id up in
 * the ref_achievement table, and collects the non-empty slots into gridMap and gridDateMap, with
 * achievementCount matching their number. PhotoAdapter reads these fragment fields directly. The
 * summary count decides how many leading rows use the summary layout, and each later row indexes
 * gridMap by its position minus that count. setData formats a summary row's distance, pace or
 * speed, calories, count and time, while setTypeId labels a grid row by looking up its first id's
 * type again.
 */
package com.galvoto.lightning.viewpagers3;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.GridViewAdapter;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.SummaryBean;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the records list; of the overridden BaseFragment hooks, pullToRefresh and refreshComplete
 * do nothing here and getScrollableView hands out the RecyclerView.
 */
public class MyOrHisRecordsFragment extends BaseFragment {

    /**
     * Created once in initRecyclerView and null until onCreateView runs, which is why refresh
     * checks it before notifying.
     */
    private PhotoAdapter recyclerAdapter;
    private View view;
    private GridViewAdapter gridViewAdapter;
    private RecyclerView recyclerView;
    private List<SummaryBean> summaryList = new ArrayList<>();
    private List<AchievementBean> achievementList = new ArrayList<>();
    /**
     * Number of non-empty achievement groups, from 0 to 5. getItemCount adds it to the summary
     * count, so it has to stay equal to gridMap's size because each grid row indexes gridMap by
     * its offset.
     */
    private int achievementCount = 0;
    private static final String TAG = "MyOrHisRecordsFragment";


    /**
     * Ids per group, named by their slot in grid order rather than by type: slot one holds type 1,
     * two holds type 5, three type 2, four type 3 and five type 4.
     */
    private List<Integer> oneIdList = new ArrayList<>();
    private List<Integer> twoIdList = new ArrayList<>();
    private List<Integer> threeIdList = new ArrayList<>();
    private List<Integer> fourIdList = new ArrayList<>();
    private List<Integer> fiveIdList = new ArrayList<>();

    /**
     * Dates parallel to the id lists: index k of a date list belongs to index k of the matching id
     * list, because refresh appends both together.
     */
    private List<String> oneDateList = new ArrayList<>();
    private List<String> twoDateList = new ArrayList<>();
    private List<String> threeDateList = new ArrayList<>();
    private List<String> fourDateList = new ArrayList<>();
    private List<String> fiveDateList = new ArrayList<>();


    /**
     * Non-empty slot lists in grid order. These are the same list objects as the fields above, not
     * copies, and gridDateMap holds the matching date lists at the same indexes.
     */
    private List<List<Integer>> gridMap = new ArrayList<>();
    private List<List<String>> gridDateMap = new ArrayList<>();


    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root of fragment_common_recycler gets no layout
        // parameters from a container.
        view = inflater.inflate(R.layout.fragment_common_recycler, null);

        initRecyclerView(view);

        return view;
    }


    @Override
    public View getScrollableView() {
        // Null until onCreateView has run.
        return recyclerView;
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void refreshComplete() {

    }

    public void initRecyclerView(View view) {
        // Reuses a shared recycler layout. Its empty-state view is hidden here, so an empty data
        // set simply shows no rows.
        recyclerView = (RecyclerView) view.findViewById(R.id.v_scroll);
        RelativeLayout rl_nullview = (RelativeLayout) view.findViewById(R.id.rl_nullview);
        rl_nullview.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayout.VERTICAL));
        recyclerAdapter = new PhotoAdapter();
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Both arguments are copied into the fragment's lists with addAll, so neither may be null.
     * Later changes to the caller's lists do not reach the display.
     */
    public void refresh(List<SummaryBean> summarydata, List<AchievementBean> achievement) {
        summaryList.clear();
        achievementList.clear();
        summaryList.addAll(summarydata);
        achievementList.addAll(achievement);
        // Reset here and recounted below from the rebuilt groups.
        achievementCount = 0;
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }

        // Without a context the database cannot be opened. In that case the id and date lists keep
        // their previous contents, and the grid below is rebuilt from them.
        if (getContext() != null) {
            UserDB userDB = new UserDB(getContext(), "ref_achievement");
            // removeAll on the list itself empties it in place, keeping the same objects that
            // gridMap still references.
            oneIdList.removeAll(oneIdList);
            twoIdList.removeAll(twoIdList);
            threeIdList.removeAll(threeIdList);
            fourIdList.removeAll(fourIdList);
            fiveIdList.removeAll(fiveIdList);

            oneDateList.removeAll(oneDateList);
            twoDateList.removeAll(twoDateList);
            threeDateList.removeAll(threeDateList);
            fourDateList.removeAll(fourDateList);
            fiveDateList.removeAll(fiveDateList);

            // Group achievement ids and dates by the type stored in ref_achievement
            if (achievement != null) {
                for (int i = 0; i < achievement.size(); i++) {
                    // The lookup result is parsed as the type number. A null result skips the
                    // achievement, a non-numeric one throws NumberFormatException, and types
                    // outside 1 to 5 are dropped by the default case.
                    String id = userDB.find("type_id", "id", String.valueOf(achievement.get(i).getAchievementId()));
                    Log.i(TAG, "id: " + id);

                    if (id != null) {
                        // Routing fixes the order of grid rows: type 1 goes to slot one, type 5 to
                        // slot two, and types 2, 3 and 4 to slots three, four and five. For
                        // example, achievements of types 3 and 5 give two rows, with type 5 first
                        // and type 3 second.
                        switch (Integer.parseInt(id)) {
                            case 1:
                                oneIdList.add(achievement.get(i).getAchievementId());
                                oneDateList.add(achievement.get(i).getDate());


                                break;
                            case 2:
                                threeIdList.add(achievement.get(i).getAchievementId());
                                threeDateList.add(achievement.get(i).getDate());

                                break;
                            case 3:
                                fourIdList.add(achievement.get(i).getAchievementId());
                                fourDateList.add(achievement.get(i).getDate());

                                break;
                            case 4:
                                fiveIdList.add(achievement.get(i).getAchievementId());
                                fiveDateList.add(achievement.get(i).getDate());

                                break;
                            case 5:
                                twoIdList.add(achievement.get(i).getAchievementId());
                                twoDateList.add(achievement.get(i).getDate());

                                break;

                            default:
                                break;
                        }
                    }

                }
            }


        }
        // Cleared and refilled on every refresh, even without a context, so that gridMap's size
        // and achievementCount agree after each call.
        gridMap.removeAll(gridMap);

        gridDateMap.removeAll(gridDateMap);


        // Each non-empty slot adds one grid row and its date list, while empty slots add nothing,
        // so grid indexes close up. With only slots two and four filled, gridMap index 0 is slot
        // two and index 1 is slot four.
        if (oneIdList != null) {
            if (oneIdList.size() > 0) {
                achievementCount++;
                gridMap.add(oneIdList);
                gridDateMap.add(oneDateList);
            }
            Log.i(TAG, "oneIdList  size = " + oneIdList.size());
        }

        if (twoIdList != null) {
            if (twoIdList.size() > 0) {
                achievementCount++;
                gridMap.add(twoIdList);
                gridDateMap.add(twoDateList);
            }
            Log.i(TAG, "twoIdList  size = " + twoIdList.size());
        }

        if (threeIdList != null) {
            if (threeIdList.size() > 0) {
                achievementCount++;
                gridMap.add(threeIdList);
                gridDateMap.add(threeDateList);
            }
            Log.i(TAG, "threeIdList  size = " + threeIdList.size());
        }

        if (fourIdList != null) {
            if (fourIdList.size() > 0) {
                achievementCount++;
                gridMap.add(fourIdList);
                gridDateMap.add(fourDateList);
            }
            Log.i(TAG, "fourIdList  size = " + fourIdList.size());
        }

        if (fiveIdList != null) {
            if (fiveIdList.size() > 0) {
                achievementCount++;
                gridMap.add(fiveIdList);
                gridDateMap.add(fiveDateList);
            }
            Log.i(TAG, "twoIdList  size = " + twoIdList.size());
        }


    }


    /**
     * Adapter over the fragment's own fields. When there are one to three summaries they take the
     * first rows, and every following row is one achievement group.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        protected PhotoAdapter() {
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // View type 1 inflates the summary layout and type 2 the achievement-grid layout; any
            // other type leaves the holder null.
            LayoutInflater inflater = LayoutInflater.from(getContext());
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 1:
                    View v = inflater.inflate(R.layout.item_myrecord, parent, false);
                    holder = new PhotoViewHolder(v);
                    break;
                case 2:
                    View v2 = inflater.inflate(R.layout.item_record, parent, false);
                    holder = new PhotoViewHolder2(v2);

                    break;
                default:
                    break;
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {

            // A summary count of 1, 2 or 3 makes that many leading rows type 1 and the rest type
            // 2. A count of 0 or above 3 makes every row type 2. With 2 summaries and 3 groups,
            // positions 0 and 1 are type 1 and positions 2 to 4 are type 2.
            int type = 0;

            switch (summaryList.size()) {
                case 0:
                    type = 2;
                    break;

                case 1:
                    if (position < 1) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                    break;
                case 2:
                    if (position < 2) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                    break;
                case 3:
                    if (position < 3) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                    break;
                default:
                    type = 2;
                    break;

            }


            return type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Summary rows are filled by setData, which takes a display style (0, 1 or 2) and a
            // summary index. The style depends on the summaries' getType values as well as the
            // position.
            if (holder instanceof PhotoViewHolder) {

                if (summaryList != null) {
                    switch (summaryList.size()) {
                        // With one summary, only position 0 is a summary row, and its style
                        // follows that summary's type directly.
                        case 1:

                            switch (summaryList.get(0).getType()) {
                                case 0:

                                    setData(holder, 0, 0);


                                    break;

                                case 1:
                                    setData(holder, 1, 0);

                                    break;
                                case 2:
                                    setData(holder, 2, 0);

                                    break;
                                default:
                                    break;
                            }


                            break;
                        // With two summaries, the first setData call runs at both positions, using
                        // the first summary's style. Position 1 is then overwritten with style 1
                        // or 2 for the second summary, depending on its type.
                        case 2:

                            switch (summaryList.get(0).getType()) {
                                case 0:

                                    setData(holder, 0, 0);

                                    if (summaryList.get(1).getType() == 1) {

                                        if (position == 1) {
                                            setData(holder, 1, 1);
                                        }

                                    } else {
                                        if (position == 1) {
                                            setData(holder, 2, 1);

                                        }
                                    }

                                    break;

                                case 1:
                                    // When the first summary has type 1, position 1 takes style 2
                                    // whatever the second summary's type is.
                                    setData(holder, 1, 0);

                                    if (position == 1) {
                                        setData(holder, 2, 1);
                                    }
                                    break;
                                default:
                                    break;
                            }


                            break;
                        case 3:

                            // With three summaries, position n takes style n and summary n,
                            // ignoring getType, so the list order decides each row's labels.
                            Log.i(TAG, summaryList.size() + "");

                            if (position == 0) {
                                setData(holder, 0, 0);
                            } else if (position == 1) {
                                setData(holder, 1, 1);
                            } else if (position == 2) {
                                setData(holder, 2, 2);
                            }
                            break;

                        default:
                            break;
                    }

                } else {
                    // Placeholder icon and zero values for the first two positions when there is
                    // no summary list.
                    Log.i(TAG, "summaryList = null" + position);

                    if (position == 0) {
                        ((PhotoViewHolder) holder).iv_runimage.setImageResource(R.mipmap.ic_mph_run_end_issue);
                        ((PhotoViewHolder) holder).cftv_BestSpeed.setText("00'00''");
                    } else if (position == 1) {
                        ((PhotoViewHolder) holder).iv_runimage.setImageResource(R.mipmap.ic_pace_motion_record_zong);
                        ((PhotoViewHolder) holder).cftv_BestSpeed.setText("0.00");
                    }


                }


            } else {

                // The grid index is the position minus the summary count; with 2 summaries,
                // position 3 maps to gridMap index 1.
                int number = summaryList.size();

                if (gridMap.get(position - number) != null) {
                    // A new GridViewAdapter is built on every bind, given the group's ids and the
                    // date list at the same index.
                    gridViewAdapter = new GridViewAdapter(getContext(), gridMap.get(position - number), gridDateMap.get(position - number));
                    ((PhotoViewHolder2) holder).gv_record.setAdapter(gridViewAdapter);
                    Log.i(TAG, "gridmap size   " + gridMap.get(position - number).size());
                    ((PhotoViewHolder2) holder).gv_record.setHorizontalSpacing(0);
                    ((PhotoViewHolder2) holder).gv_record.setVerticalSpacing(30);


                    // Each case passes the group's first id, so that id's type labels the whole
                    // row. A group is not empty, because refresh adds only non-empty lists.
                    switch (position - number) {
                        case 0:

                            setTypeId(gridMap.get(0).get(0), holder, 0);

                            break;
                        case 1:

                            setTypeId(gridMap.get(1).get(0), holder, 1);


                            break;
                        case 2:
                            setTypeId(gridMap.get(2).get(0), holder, 2);


                            break;
                        case 3:

                            setTypeId(gridMap.get(3).get(0), holder, 3);

                            break;
                        case 4:

                            setTypeId(gridMap.get(4).get(0), holder, 4);


                            break;

                        default:
                            break;

                    }

                    if (achievementList != null) {
                        int size = achievementList.size();

                        Log.i(TAG, "position: " + position);


                    }

                }


            }


        }


        /**
         * Looks the type up again from the id rather than from the slot, then sets the row's label
         * and the group size in parentheses; for example, a group of 7 ids shows (7). Types
         * outside 1 to 5 leave the label unchanged. The position argument is the gridMap index,
         * not the adapter position.
         */
        private void setTypeId(int id, RecyclerView.ViewHolder holder, int position) {
            UserDB userDB = new UserDB(getContext(), "ref_achievement");


            switch (Integer.parseInt(userDB.find("type_id", "id", String.valueOf(id)).toString())) {
                case 1:
                    ((PhotoViewHolder2) holder).tv_type_describe.setText(getResources().getString(R.string.activity_his_exercise));

                    break;
                case 2:
                    ((PhotoViewHolder2) holder).tv_type_describe.setText(getResources().getString(R.string.activity_his_running));
                    break;
                case 3:

                    ((PhotoViewHolder2) holder).tv_type_describe.setText(getResources().getString(R.string.activity_his_riding));
                    break;
                case 4:

                    ((PhotoViewHolder2) holder).tv_type_describe.setText(getResources().getString(R.string.activity_his_special));
                    break;
                case 5:

                    ((PhotoViewHolder2) holder).tv_type_describe.setText(getResources().getString(R.string.activity_his_working));
                    break;
                default:
                    break;

            }
            ((PhotoViewHolder2) holder).tv_type_number.setText("(" + gridMap.get(position).size() + ")");

        }


        @Override
        public int getItemCount() {
            // Summary rows plus one row per non-empty achievement group.
            return summaryList.size() + achievementCount;
        }


        /**
         * Holder for the summary layout; its views are set by setData and by the placeholder
         * branch.
         */
        public class PhotoViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_weekinfo;
            private TextView tv_rununit;

            private ImageView iv_runimage;

            private CustomFontTextView cftv_BestDistance;
            private CustomFontTextView cftv_BestSpeed;
            private CustomFontTextView cftv_BestTime;
            private CustomFontTextView cftv_calory;
            private CustomFontTextView cftv_number;
            private CustomFontTextView cftv_kmtotal;
            private CustomFontTextView cftv_time;

            public PhotoViewHolder(View view) {
                super(view);

                tv_weekinfo = ((TextView) view.findViewById(R.id.tv_weekinfo));
                tv_rununit = ((TextView) view.findViewById(R.id.tv_rununit));
                iv_runimage = (ImageView) view.findViewById(R.id.iv_runimage);
                cftv_BestDistance = ((CustomFontTextView) view.findViewById(R.id.cftv_BestDistance));
                cftv_BestSpeed = ((CustomFontTextView) view.findViewById(R.id.cftv_BestSpeed));
                cftv_BestTime = ((CustomFontTextView) view.findViewById(R.id.cftv_BestTime));
                cftv_calory = ((CustomFontTextView) view.findViewById(R.id.cftv_calory));
                cftv_number = ((CustomFontTextView) view.findViewById(R.id.cftv_number));
                cftv_kmtotal = (CustomFontTextView) view.findViewById(R.id.cftv_kmtotal);
                cftv_time = (CustomFontTextView) view.findViewById(R.id.cftv_time);
            }
        }

        /**
         * Holder for an achievement group row: a grid of that group's items plus a type label and
         * a count.
         */
        public class PhotoViewHolder2 extends RecyclerView.ViewHolder {

            private GridView gv_record;
            private TextView tv_type_describe;
            private TextView tv_type_number;
            private LinearLayout ll_item_record;

            public PhotoViewHolder2(View view) {
                super(view);
                ll_item_record = (LinearLayout) view.findViewById(R.id.ll_item_record);
                gv_record = (GridView) view.findViewById(R.id.gv_record);
                tv_type_describe = (TextView) view.findViewById(R.id.tv_type_describe);
                tv_type_number = (TextView) view.findViewById(R.id.tv_type_number);
            }
        }

        /**
         * The style picks labels and icon. Styles 0 and 2 share the max-pace unit and icon, and
         * style 1 uses the fastest-speed unit. The summary index then supplies every number, and
         * distances are divided by 1000 and shown with two decimals, so 5234 becomes 5.23.
         */
        private void setData(RecyclerView.ViewHolder holder, int type, int position) {
            if (type == 0) {
                ((PhotoViewHolder) holder).tv_weekinfo.setText(getResources().getString(R.string.fragment_myrecord_running));
                ((PhotoViewHolder) holder).tv_rununit.setText(getResources().getString(R.string.fragment_myrecord_maxpace));
                ((PhotoViewHolder) holder).iv_runimage.setImageResource(R.mipmap.ic_hour_runhome);
            } else if (type == 1) {
                ((PhotoViewHolder) holder).tv_weekinfo.setText(getResources().getString(R.string.fragment_myrecord_riding));
                ((PhotoViewHolder) holder).tv_rununit.setText(getResources().getString(R.string.fragment_myrecord_fastest_speed));
                ((PhotoViewHolder) holder).iv_runimage.setImageResource(R.mipmap.ic_pace_motion_record_zong);
            } else {
                ((PhotoViewHolder) holder).tv_weekinfo.setText(getResources().getString(R.string.fragment_myrecord_working));
                ((PhotoViewHolder) holder).tv_rununit.setText(getResources().getString(R.string.fragment_myrecord_maxpace));
                ((PhotoViewHolder) holder).iv_runimage.setImageResource(R.mipmap.ic_hour_runhome);
            }


            ((PhotoViewHolder) holder).cftv_BestTime.setText(DateUtils.getStringTime(Integer.valueOf(summaryList.get(position).getBestTime())));
            ((PhotoViewHolder) holder).cftv_BestDistance.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format(summaryList.get(position).getBestDistance() / 1000.0).toString());
            // Pace example: 330 splits into y = 30 and x = 5 and shows 5'30''. Seconds are not
            // zero-padded, so 305 shows 5'5''.
            int bestSpeed = summaryList.get(position).getBestSpeed();
            String paceText = "00'00''";

            // Pace in seconds per km shown as minutes'seconds''
            if (bestSpeed != -1) {

                int y = bestSpeed % 60;

                int x = (bestSpeed - y) / 60;

                paceText = x + "'" + y + "''";


            }


            // For style 1, the stored value is read as seconds per km and converted to km/h as
            // 3600 / value, rounded half-up to one decimal. For example, 120 gives 30.0. A zero
            // value shows 0.00 to avoid dividing by zero, and -1 (no best value) also shows 0.00.
            if (type == 1) {
                // The int value is turned into a double so that 3600 / x is a floating division;
                // for example, 3600 / 45.0 = 80.0, shown as 80.0.
                double x = Double.parseDouble(String.valueOf(summaryList.get(position).getBestSpeed()));


                if (x != 0 && x != -1) {
                    BigDecimal b2 = new BigDecimal(3600 / x).setScale(1, BigDecimal.ROUND_HALF_UP);
                    ((PhotoViewHolder) holder).cftv_BestSpeed.setText(b2.toString());
                } else {
                    ((PhotoViewHolder) holder).cftv_BestSpeed.setText("0.00");

                }


            } else {

                ((PhotoViewHolder) holder).cftv_BestSpeed.setText(summaryList.get(position).getBestSpeed() == -1 ? "00'00''" : paceText);

            }
            ((PhotoViewHolder) holder).cftv_calory.setText(String.valueOf(summaryList.get(position).getTotalCalory()));
            ((PhotoViewHolder) holder).cftv_number.setText(String.valueOf(summaryList.get(position).getTotalCount()));
            ((PhotoViewHolder) holder).cftv_kmtotal.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format(summaryList.get(position).getTotalDistance() / 1000.0).toString());
            // The total is divided by 3600, so 5400 becomes 1.5 and shows as 1.50. Parsing the
            // float's string keeps its short decimal form, giving 0.1 rather than the longer
            // double that direct widening would produce.
            float time = summaryList.get(position).getTotalTime();
            float value = time / 3600;
            ((PhotoViewHolder) holder).cftv_time.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format(Double.parseDouble(value + "")));
        }


    }


}
