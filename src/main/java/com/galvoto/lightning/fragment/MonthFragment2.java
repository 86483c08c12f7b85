/*
 * Shows monthly exercise totals for one training type. A horizontal bar chart covers every month
 * from the earliest stored record to the current month, and below it sit the totals and the record
 * list for the selected month. onCreateView works out the item and padding widths.
 * onActivityCreated then wires both RecyclerViews in initData before initChart fills listRecord
 * through getMonthX and getPlayDetailData, which aggregate the local Training table. Scrolling the
 * chart moves the choose flag and posts a Handler message that runs showMonthDetail, which refills
 * listPlayRecord, the list the lower adapter shares. changeNewDetail rebuilds the selected month
 * in place and may rescan the maximum distance passed to the chart adapter.
 */
package com.galvoto.lightning.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.PlayDetailActivity;
import com.galvoto.lightning.adapter.MyChartAdapter;
import com.galvoto.lightning.adapter.TrainingRvAdapter;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.helper.RecyclerViewMonthHelper;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.interfaces.OnChangeTopListener;
import com.galvoto.lightning.model.MapBean;
import com.galvoto.lightning.model.MonthRecordBean;
import com.galvoto.lightning.model.MonthRecordListBean;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;
import com.galvoto.lightning.utils.MapCacheUtils;
import com.galvoto.lightning.utils.UIUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 锻炼记录页面月Fragment
 */

public class MonthFragment2 extends Fragment {
    /**
     * Training type code. It is the Type filter in every query of getPlayDetailData, and when
     * indexCode is 1 it picks one of three label suffixes in showMonthDetail.
     */
    private int title_info;
    private ScrollView sv_week;
    private TextView weekinfo, tv_bad, tv_commonly, tv_good;
    private CustomFontTextView cftv_kmtotal, cftv_total_runtime, cftv_total_calory, cftv_total_count;
    private int mScreenWidth;//屏幕宽度
    private int mItemWidth;//子布局宽度
    private int headWidth;//列表前后填充的宽度
    private LinearLayout leftView;//头部视图
    private LinearLayout rightView;//尾部视图
    private RecyclerView recyclerview, rv_week;
    /**
     * After initChart this is the index of the trailing empty bean in listRecord, which is the
     * size minus one. The scroll listener turns helper positions into list indexes by subtracting
     * them from it.
     */
    private int listCount;//列表的个数
    private RecyclerViewMonthHelper mRecyclerViewHelper;//月列表的特殊帮助器
    /**
     * Index into listRecord of the month on display. It starts at the newest month and then
     * follows the chart scroll.
     */
    private int mNewPosition;//新滚动到的位置
    private MyChartAdapter myChartAdapter;//锻炼列表适配器
    private TrainingRvAdapter weekRvAdapter;//下方锻炼记录列表适配器
    private RelativeLayout rl_noup, rl_notraining;//未上传界面，无数据界面
    private TextView tv_timeunit, tv_notraining;
    private UserDB userDB;
    private int indexCode;
    /**
     * Largest month distance, handed to the chart adapter. It stays 0 until initChart has run
     * getMonthX.
     */
    private float maxDistance;//集合中的最大距离
    /**
     * After getMonthX this holds an empty bean at index 0, then one bean per month from oldest to
     * newest, then another empty bean.
     */
    private List<MonthRecordBean> listRecord = new ArrayList<>();
    /**
     * The same list instance the lower adapter was built with, so showMonthDetail changes its
     * contents rather than replacing it.
     */
    private List<MonthRecordListBean> listPlayRecord = new ArrayList<>();
    /**
     * Whole-number formatter created in each showMonthDetail call. The percentage strings use this
     * field because the df locals in the distance and time branches are out of scope there.
     */
    private DecimalFormat df;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        title_info = bundle.getInt("title_info");
        indexCode = bundle.getInt("index");
        mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        View view = inflater.inflate(R.layout.weeks, null);
        mItemWidth = UIUtil.dip2px(getActivity(), 42);
        // Side padding that lets one item sit in the middle of the screen. For example, a 1080 px
        // screen and a 126 px item give (1080 - 126) / 2 = 477 px before and after the list.
        headWidth = (mScreenWidth - mItemWidth) / 2;
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first: it creates myChartAdapter and weekRvAdapter, which initChart
        // and showMonthDetail then notify.
        initData();
        initChart();
    }

    private void initView(View view) {
        sv_week = (ScrollView) view.findViewById(R.id.sv_week);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        rv_week = (RecyclerView) view.findViewById(R.id.rv_week);
        rl_notraining = (RelativeLayout) view.findViewById(R.id.rl_notraining);
        rl_noup = (RelativeLayout) view.findViewById(R.id.rl_noup);
        tv_notraining = (TextView) view.findViewById(R.id.tv_notraining);
        tv_timeunit = (TextView) view.findViewById(R.id.tv_timeunit);
        weekinfo = (TextView) view.findViewById(R.id.weekinfo);
        cftv_kmtotal = (CustomFontTextView) view.findViewById(R.id.cftv_kmtotal);
        cftv_total_runtime = (CustomFontTextView) view.findViewById(R.id.cftv_total_runtime);
        cftv_total_calory = (CustomFontTextView) view.findViewById(R.id.cftv_total_calory);
        cftv_total_count = (CustomFontTextView) view.findViewById(R.id.cftv_total_count);
        tv_bad = (TextView) view.findViewById(R.id.tv_bad);
        tv_commonly = (TextView) view.findViewById(R.id.tv_commonly);
        tv_good = (TextView) view.findViewById(R.id.tv_good);
    }

    private void initData() {
        //上方控件
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        //设置RecyclerView的显示方向
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//水平布局
        recyclerview.setLayoutManager(linearLayoutManager);
        //从末尾开始排列
        linearLayoutManager.setStackFromEnd(true);
        //设置容器和RecyclerView关联的helper
        mRecyclerViewHelper = new RecyclerViewMonthHelper();
        mRecyclerViewHelper.attachToRecyclerView(recyclerview, mItemWidth, headWidth);
        //滑动监听
        mRecyclerViewHelper.setOnChangeListener(new RecyclerViewMonthHelper.OnChangeListener() {
            @Override
            public void onChangeBackgroundListener(int currentItemPosition, int preItemPosition) {
                // The helper counts positions opposite to listRecord, so each position becomes an
                // index as listCount minus the position. With five beans listCount is 4, and
                // position 1 maps to index 3, the newest month.
                listRecord.get(listCount - preItemPosition).setChoose(false);
                mNewPosition = listCount - currentItemPosition;
                listRecord.get(mNewPosition).setChoose(true);
                myChartAdapter.notifyDataSetChanged();
                // The detail refresh goes through mHandler, so it runs in a later message-loop
                // pass and not inside the listener call.
                Message msg = new Message();
                msg.obj = mNewPosition;
                mHandler.sendMessage(msg);
            }
        });
        myChartAdapter = new MyChartAdapter(getActivity(), listRecord, maxDistance);//此时maxDistance尚未计算，在initChart中再设置
        //设置头布局
        View view_head = LayoutInflater.from(getActivity()).inflate(R.layout.view_head, null);
        leftView = (LinearLayout) view_head.findViewById(R.id.view_left);
        // The head and foot views are headWidth wide, matching the padding computed in
        // onCreateView.
        leftView.setLayoutParams(new LinearLayout.LayoutParams(headWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        myChartAdapter.addHeadView(view_head);
        //设置尾部视图
        View view_foot = LayoutInflater.from(getActivity()).inflate(R.layout.view_foot, null);
        rightView = (LinearLayout) view_foot.findViewById(R.id.view_right);
        rightView.setLayoutParams(new LinearLayout.LayoutParams(headWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        myChartAdapter.addFootView(view_foot);
        recyclerview.setAdapter(myChartAdapter);

        //下方控件
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity()) {

            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        //设置RecyclerView的显示方向
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);//垂直布局
        rv_week.setLayoutManager(linearLayoutManager2);
        //从末尾开始排列
        linearLayoutManager2.setStackFromEnd(true);
        // Built on listPlayRecord, which showMonthDetail fills for the selected month.
        weekRvAdapter = new TrainingRvAdapter(getActivity(), listPlayRecord);
        rv_week.setAdapter(weekRvAdapter);
        //跳转到锻炼详情
        weekRvAdapter.setOnItemClickListener(new TrainingRvAdapter.OnItemClickListener() {
            @Override
            public void onItemListener(final int position) {
                final String guid = listPlayRecord.get(position).getGuid();
                final UserDB userDBtemp = new UserDB(getActivity(), "Training");
                //查询是否有数据返回的缓存
                final String nodes = userDBtemp.find("Nodes", "Guid", guid);
                //从Byte查询，以查看是否是当前运动
                if (userDBtemp.findByte("NodesCache", "Guid", guid) != null) {
                    //如果是当前运动
                    Intent play_detail = new Intent(getContext(), PlayDetailActivity.class);
                    play_detail.putExtra("guid", guid);
                    startActivity(play_detail);
                } else {
                    //查询是否有返回的地图
                    final UserDB userDBMap = new UserDB(getActivity(), "ref_map");
                    // When isEmpty reports true for this nodes value, the detail screen opens
                    // without a request. Otherwise the map is fetched and stored, and the screen
                    // opens only from the callback.
                    if (userDBMap.isEmpty("mapKey", "mapKey", nodes)) {
                        //不存在返回的地图
                        Intent play_detail = new Intent(getContext(), PlayDetailActivity.class);
                        play_detail.putExtra("guid", listPlayRecord.get(position).getGuid());
                        startActivity(play_detail);
                    } else {
                        //存在返回的地图
                        RetrofitHelper.getInstance().getMap(true, nodes, new RetrofitHelper.OnMapCompletedListener() {
                            @Override
                            public void onComplete(ArrayList<MapBean> map) {
                                // The map is stored under nodes in ref_map before the detail
                                // screen starts.
                                MapCacheUtils.setMapCache(map, nodes, userDBMap);
                                Intent play_detail = new Intent(getContext(), PlayDetailActivity.class);
                                // The Guid captured when the item was tapped is used when the
                                // request completes.
                                play_detail.putExtra("guid", guid);
                                startActivity(play_detail);
                            }
                        });
                    }
                }
            }
        });
    }

    //初始化图表
    private void initChart() {
        // getMonthX appends to listRecord. changeNewDetail calls this method only while the list
        // is empty, so months are not added twice from there.
        getMonthX();
        listCount = listRecord.size();
        // With no Training rows getMonthX adds nothing, listCount stays 0 and no month is shown.
        // changeNewDetail retries through this method later.
        if (listCount > 0) {
            listCount--;
            myChartAdapter.setMaxDistance(maxDistance);
            myChartAdapter.notifyDataSetChanged();
            // For example, with a first record two months back there are five beans: listCount is
            // 4 and mNewPosition is 3, the current month.
            mNewPosition = listCount - 1;
            showMonthDetail(mNewPosition);
        }
    }

    /**
     * 月柱状图数据
     */
    private void getMonthX() {
        int monthSpace;//距离今天的月数
        float distance;
        userDB = new UserDB(getContext(), "Training");
        //查询第一个时间戳
        String monthData = userDB.getWeekFirstDate("select PostDate from Training order by PostDate limit 1");
        if (monthData != null) {
            String strTime = monthData.substring(0, 10);
            //计算现在相对于第一个月的月数差
            monthSpace = DateUtils.getMonthSpace2(strTime, DateUtils.getCurrentTime().substring(0, 10));
            Calendar c = Calendar.getInstance();
            try {
                MonthRecordBean monthDetailData2 = new MonthRecordBean();
                listRecord.add(monthDetailData2);
                // Each pass reparses the start date and adds i months, so entry i is the start
                // month plus i. The last pass (i == monthSpace) gets the fragment_month label and
                // isCurrent true; earlier passes get a range built from DateUtils' first and last
                // dates of that month.
                for (int i = 0; i <= monthSpace; i++) {
                    c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(strTime));
                    c.add(Calendar.MONTH, i);
                    int month = c.get(Calendar.MONTH) + 1;
                    int year = c.get(Calendar.YEAR);
                    String monthTime = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                    String minMonthDate = DateUtils.getMinMonthDate(monthTime);
                    String maxMonthDate = DateUtils.getMaxMonthDate(monthTime);
                    String showDate = minMonthDate+"-"+maxMonthDate;
                    MonthRecordBean playDetailData;
                    if (i == monthSpace) {
                        playDetailData = getPlayDetailData(year, month, getResources().getString(R.string.fragment_month), true);
                    } else {
                        playDetailData = getPlayDetailData(year, month, showDate, false);
                    }
                    listRecord.add(playDetailData);
                    distance = playDetailData.getDistance();
                    // The first month seeds maxDistance and later months only raise it.
                    if (i == 0) {
                        maxDistance = distance;
                    } else if (distance > maxDistance) {
                        maxDistance = distance;
                    }
                }
                MonthRecordBean monthDetailData3 = new MonthRecordBean();
                listRecord.add(monthDetailData3);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * msg.obj carries the listRecord index to show.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int this_position = (int) msg.obj;
            showMonthDetail(this_position);
        }
    };

    //显示月运动详情
    private void showMonthDetail(int position) {
        df = new DecimalFormat();
        //设置保留位数
        df.setMaximumFractionDigits(0);
        //显示月运动详情
        int month1 = listRecord.get(position).getMonth();
        // The label is set only when indexCode is 1: the month number, then a suffix chosen by
        // title_info 0, 1 or 2. Any other combination leaves weekinfo unchanged.
        if ((title_info == 0) & (indexCode == 1)) {
            weekinfo.setText(month1 + getResources().getString(R.string.activity_detaildata_month) + " " + getResources().getString(R.string.fragment_month_run));
        } else if ((title_info == 1) & (indexCode == 1)) {
            weekinfo.setText(month1 + getResources().getString(R.string.activity_detaildata_month) + " " + getResources().getString(R.string.fragment_month_ride));
        } else if ((title_info == 2) & (indexCode == 1)) {
            weekinfo.setText(month1 + getResources().getString(R.string.activity_detaildata_month) + " " + getResources().getString(R.string.fragment_month_walk));
        }
        // Whenever months exist listCount is at least 2, since one month plus two empty beans
        // gives three beans and listCount 2. So the totals show for any built chart.
        if (listCount - 1 > 0) {
            // Meters divided by 1000 give km. Below 100 km two decimals are shown, below 1000 km
            // one decimal, else the integer part; for example 150000 gives 150 km shown with one
            // decimal.
            float distanceKM = listRecord.get(position).getDistance() / 1000;
            if (distanceKM < 100) {
                DecimalFormat df = DecimalFormatLanguageUtils.setLanguageFormat("########0.00");
                cftv_kmtotal.setText(String.valueOf(df.format(distanceKM)));
            } else if (distanceKM >= 100 && distanceKM < 1000) {
                DecimalFormat df = DecimalFormatLanguageUtils.setLanguageFormat("########0.0");
                cftv_kmtotal.setText(String.valueOf(df.format(distanceKM)));
            } else if (distanceKM >= 1000) {
                cftv_kmtotal.setText((int) distanceKM + "");
            }
            //时长
            float runTime = listRecord.get((position)).getRunTime();
            // Run time is in seconds. Under an hour it shows as whole minutes, so 1800 gives 30.
            // Otherwise it shows as hours with two decimals, so 5400 gives 1.50.
            if (runTime < 3600) {
                tv_timeunit.setText(getResources().getString(R.string.fragment_week_minute));
                DecimalFormat df = DecimalFormatLanguageUtils.setLanguageFormat("########0");
                cftv_total_runtime.setText(df.format(runTime / 60));
            } else {
                tv_timeunit.setText(getResources().getString(R.string.fragment_week_hour));
                DecimalFormat df = DecimalFormatLanguageUtils.setLanguageFormat("########0.00");
                cftv_total_runtime.setText(df.format(runTime / 3600));
            }

            //次数
            int postDate = listRecord.get((position)).getPostDate();
            cftv_total_count.setText(String.valueOf(postDate));
            //卡路里
            cftv_total_calory.setText(String.valueOf(listRecord.get((position)).getCalory()));

            //百分比
            if (postDate > 0) {
                // Shares of State 0, 1 and 2 among the month's records as whole percents; one of
                // four gives 25. The postDate > 0 check keeps the divisor non-zero.
                String stateBad = df.format(listRecord.get((position)).getStateBad() * 100f / postDate) + "";
                String stateCommon = df.format(listRecord.get(position).getStateCommon() * 100f / postDate) + "";
                String stateGood = df.format(listRecord.get(position).getStateGood() * 100f / postDate) + "";
                tv_good.setText(stateBad.equals("NaN") ? "0%" : stateBad + "%");
                tv_commonly.setText(stateCommon.equals("NaN") ? "0%" : stateCommon + "%");
                tv_bad.setText(stateGood.equals("NaN") ? "0%" : stateGood + "%");
            } else {
                tv_bad.setText("0%");
                tv_commonly.setText("0%");
                tv_good.setText("0%");
            }


        }

        // After the reversal in getPlayDetailData, element 0 is the last Id 0 record when any
        // exist, else the last Id != 0 record. Its upload flag picks which panel shows.
        List<MonthRecordListBean> monthRecordListBeen = listRecord.get(position).getMonthRecordListBeen();
        if (monthRecordListBeen.size() > 0) {
            tv_notraining.setVisibility(View.GONE);
            if (monthRecordListBeen.get(0).getUpload() == 0) {
                rl_notraining.setVisibility(View.GONE);
                rl_noup.setVisibility(View.VISIBLE);
            } else {
                rl_noup.setVisibility(View.GONE);
                rl_notraining.setVisibility(View.VISIBLE);
            }
        } else {
            rl_noup.setVisibility(View.GONE);
            tv_notraining.setVisibility(View.VISIBLE);
            rl_notraining.setVisibility(View.VISIBLE);
        }
        // The list is cleared and refilled in place, then the shared adapter is notified.
        listPlayRecord.clear();
        listPlayRecord.addAll(listRecord.get(position).getMonthRecordListBeen());
        weekRvAdapter.notifyDataSetChanged();
    }

    public void changeIndex(final OnChangeTopListener listener) {
        // Scrolls to the top, then calls the listener 300 ms later on a Handler bound to the
        // calling thread's looper.
        sv_week.scrollTo(0, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        }, 300);
    }

    /**
     * Re-reads the month at mNewPosition, which is the selected month and not necessarily the
     * newest, and swaps the new bean in. With an empty listRecord it builds the whole chart
     * instead.
     */
    public void changeNewDetail() {
        if (listRecord.isEmpty()) {
            initChart();
            return;
        }
        //获取旧的最新记录数据
        int oldMonth = listRecord.get(mNewPosition).getMonth();
        int oldYear = listRecord.get(mNewPosition).getYear();
        String date = listRecord.get(mNewPosition).getDate();
        float oldMaxDistance = listRecord.get(mNewPosition).getDistance();
        //设置新数据
        MonthRecordBean playDetailData;
        // Year, month and label are kept from the old bean, and isCurrent is passed as true
        // whichever month is selected.
        playDetailData = getPlayDetailData(oldYear, oldMonth, date, true);

        listRecord.set(mNewPosition, playDetailData);
        // Only if the replaced month held the maximum, or now exceeds it, is the maximum rescanned
        // across all entries, padding beans included. Otherwise maxDistance and the adapter keep
        // their old value.
        if (oldMaxDistance == maxDistance || playDetailData.getDistance() > maxDistance) {
            // The scan is seeded from index 0, the leading empty bean, and covers the trailing one
            // too.
            int i = 0;
            for (MonthRecordBean bean : listRecord) {
                float distance = bean.getDistance();
                if (i == 0) {
                    maxDistance = distance;
                } else if (distance > maxDistance) {
                    maxDistance = distance;
                }
                i++;
            }
            myChartAdapter.setMaxDistance(maxDistance);
        }
        myChartAdapter.notifyDataSetChanged();
        showMonthDetail(mNewPosition);
    }

    /**
     * Builds one month's bean: sums of Distance, RunTime and Calory, plus counts of all records
     * and of State 0, 1 and 2. Each query covers rows with this Type, year and month and
     * ErrorCount 0, with the int values joined into the SQL text.
     */
    private MonthRecordBean getPlayDetailData(int year, int month, String date, boolean isCurrent) {
        MonthRecordBean playDetailData;
        float distance, runTime;
        int calory, postDate, stateBad, stateCommon, stateGood;
        List<MonthRecordListBean> listBeen = new ArrayList<>();
        distance = userDB.rawQuery("SELECT SUM (Distance) from Training where type = " + title_info + " and year = " + year + " and month = " + month + " and ErrorCount = 0");
        runTime = (float) userDB.rawQuery("SELECT SUM (RunTime) from Training where type = " + title_info + " and year = " + year + " and month = " + month + " and ErrorCount = 0");
        calory = userDB.rawQuery("SELECT SUM (Calory) from Training where type = " + title_info + " and year = " + year + " and month = " + month + " and ErrorCount = 0");
        postDate = userDB.rawQueryCount("select (PostDate) from Training where Type = " + title_info + " and year = " + year + " and month = " + month + " and ErrorCount = 0");
        stateBad = userDB.rawQueryCount("select (State) from Training where Type = " + title_info + " and State = 0 and year = " + year + " and month = " + month + " and ErrorCount = 0");
        stateCommon = userDB.rawQueryCount("select (State) from Training where Type = " + title_info + " and State = 1 and year = " + year + " and month = " + month + " and ErrorCount = 0");
        stateGood = userDB.rawQueryCount("select (State) from Training where Type = " + title_info + " and State = 2 and year = " + year + " and month = " + month + " and ErrorCount = 0");
        // Records are split by Id. When Id 0 records exist, an empty bean separates the two
        // groups. After the reverse the order is: Id 0 records reversed, then the separator, then
        // Id != 0 records reversed.
        List<MonthRecordListBean> monthDetailPlayBeen = userDB.findPlayDetailMonthRecord(title_info, "Id != 0", year, month);
        List<MonthRecordListBean> failListPlays = userDB.findPlayDetailMonthRecord(title_info, "Id = 0", year, month);
        listBeen.addAll(monthDetailPlayBeen);
        if (failListPlays.size() != 0) {
            MonthRecordListBean monthRecordListBean = new MonthRecordListBean();
            listBeen.add(monthRecordListBean);
            listBeen.addAll(failListPlays);
        }
        Collections.reverse(listBeen);
        playDetailData = new MonthRecordBean(year, month, date, distance, runTime, calory, postDate, stateBad, stateCommon, stateGood, listBeen, isCurrent);
        return playDetailData;
    }


}
