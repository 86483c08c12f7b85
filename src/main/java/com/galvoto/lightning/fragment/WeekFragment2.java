/*
 * Shows one training type's history week by week, as a horizontal bar chart with a detail panel
 * and a record list under it. onActivityCreated runs initData, which wires both RecyclerViews,
 * then initChart, which calls getMonthX. getMonthX builds one MonthRecordBean per week, from the
 * week of the first stored record up to today, using SQL aggregates in getPlayDetailData, and pads
 * the chart with an empty entry at each end. When a bar is chosen by scrolling, the choice goes
 * through mHandler to showMonthDetail, which fills the totals, the State percentages and the
 * record list. listRecord, listCount, mNewPosition and maxDistance are shared by all these steps,
 * and changeNewDetail rebuilds only the selected week.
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
import java.util.Date;
import java.util.List;

/**
 * Expects arguments "title_info", used as the Training Type filter and the header label, and
 * "index", which must be 0 for the header text to be set.
 */
public class WeekFragment2 extends Fragment {
    private ScrollView sv_week;
    private RelativeLayout rl_notraining;
    private RelativeLayout rl_noup;
    private TextView weekinfo;
    private TextView tv_timeunit;
    private CustomFontTextView cftv_kmtotal;
    private CustomFontTextView cftv_total_runtime;
    private CustomFontTextView cftv_total_calory;
    private CustomFontTextView cftv_total_count;
    private TextView tv_notraining;
    private TextView tv_bad;
    private TextView tv_commonly;
    private TextView tv_good;

    /**
     * Chart entries: index 0 and the last index are empty placeholders, and the real weeks lie
     * between them, oldest first.
     */
    private List<MonthRecordBean> listRecord = new ArrayList<>();
    /**
     * The same list object is handed to weekRvAdapter, so it is refilled in place and never
     * reassigned.
     */
    private List<MonthRecordListBean> listPlayRecord = new ArrayList<>();
    private TrainingRvAdapter weekRvAdapter;
    private RecyclerView rv_week;

    private UserDB userDB;
    /**
     * Largest weekly distance, found from listRecord and passed to the chart adapter to scale the
     * bars.
     */
    private float maxDistance;
    private RecyclerView recyclerview;
    private RecyclerViewMonthHelper mRecyclerViewHelper;
    private MyChartAdapter myChartAdapter;
    private int indexCode;
    private int title_info;
    private int mScreenWidth;
    private DecimalFormat df;
    private int mItemWidth;
    private int headWidth;//头尾部局宽度
    private LinearLayout leftView;
    private LinearLayout rightView;
    /**
     * Last index of listRecord; it is used to turn a chart position into a listRecord index.
     */
    private int listCount;
    /**
     * listRecord index of the selected week; changeNewDetail refreshes this entry.
     */
    private int mNewPosition;


    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here, or the unboxing calls throw.
        Bundle bundle = getArguments();
        title_info = bundle.getInt("title_info");
        indexCode = bundle.getInt("index");

        mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        View view = inflater.inflate(R.layout.weeks, null);
        //求Item的宽度
        mItemWidth = UIUtil.dip2px(getActivity(), 42);
        // Padding on each side so that the first and last bar can sit in the middle of the screen:
        // a 1080 px screen with a 126 px item gives (1080-126)/2 = 477 px.
        headWidth = (mScreenWidth - mItemWidth) / 2;
        initView(view);
        return view;

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first, because initChart notifies the adapters it creates.
        initData();
        initChart();

    }

    //控件声明
    private void initView(View v) {
        sv_week = (ScrollView) v.findViewById(R.id.sv_week);
        recyclerview = (RecyclerView) v.findViewById(R.id.recyclerview);
        rv_week = (RecyclerView) v.findViewById(R.id.rv_week);
        rl_notraining = (RelativeLayout) v.findViewById(R.id.rl_notraining);
        rl_noup = (RelativeLayout) v.findViewById(R.id.rl_noup);
        tv_notraining = (TextView) v.findViewById(R.id.tv_notraining);
        tv_timeunit = (TextView) v.findViewById(R.id.tv_timeunit);
        weekinfo = (TextView) v.findViewById(R.id.weekinfo);
        cftv_kmtotal = (CustomFontTextView) v.findViewById(R.id.cftv_kmtotal);
        cftv_total_runtime = (CustomFontTextView) v.findViewById(R.id.cftv_total_runtime);
        cftv_total_calory = (CustomFontTextView) v.findViewById(R.id.cftv_total_calory);
        cftv_total_count = (CustomFontTextView) v.findViewById(R.id.cftv_total_count);
        tv_bad = (TextView) v.findViewById(R.id.tv_bad);
        tv_commonly = (TextView) v.findViewById(R.id.tv_commonly);
        tv_good = (TextView) v.findViewById(R.id.tv_good);
    }

    //初始化数据
    private void initData() {
        //头部滑动选择日期控件设置
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(manager);
        // Stacking from the end makes the newest weeks on the right visible first.
        manager.setStackFromEnd(true);

        mRecyclerViewHelper = new RecyclerViewMonthHelper();
        // The helper is given the item width and the padding width so it can tell which bar is
        // centred.
        mRecyclerViewHelper.attachToRecyclerView(recyclerview, mItemWidth, headWidth);
        mRecyclerViewHelper.setOnChangeListener(new RecyclerViewMonthHelper.OnChangeListener() {
            @Override
            public void onChangeBackgroundListener(int position, int oldPosition) {
                //滑动的时候变色
                listRecord.get(listCount - oldPosition).setChoose(false);
                // Chart positions run opposite to listRecord: with listCount 5, position 1 maps to
                // index 4. The detail update is posted through mHandler instead of being run
                // inside the scroll callback.
                mNewPosition = listCount - position;
                listRecord.get(mNewPosition).setChoose(true);
                myChartAdapter.notifyDataSetChanged();
                Message message = new Message();
                message.obj = mNewPosition;
                mHandler.sendMessage(message);

            }
        });

        //summary详情设置
        myChartAdapter = new MyChartAdapter(getActivity(), listRecord, maxDistance);
        // The head and foot views take headWidth so the outermost bars can scroll to the centre.
        View leftTemp = LayoutInflater.from(getActivity()).inflate(R.layout.view_head, null);
        leftView = (LinearLayout) leftTemp.findViewById(R.id.view_left);
        leftView.setLayoutParams(new LinearLayout.LayoutParams(headWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        //添加头布局
        myChartAdapter.addHeadView(leftTemp);

        View rightTemp = LayoutInflater.from(getActivity()).inflate(R.layout.view_foot, null);
        rightView = (LinearLayout) rightTemp.findViewById(R.id.view_right);
        rightView.setLayoutParams(new LinearLayout.LayoutParams(headWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        //添加末尾布局
        myChartAdapter.addFootView(rightTemp);

        recyclerview.setAdapter(myChartAdapter);

        //列表设置
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity()) {
            // Vertical scrolling is turned off because the list sits inside the sv_week
            // ScrollView, which does the scrolling.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_week.setLayoutManager(manager2);
        manager2.setStackFromEnd(true);
        weekRvAdapter = new TrainingRvAdapter(getActivity(), listPlayRecord);
        rv_week.setAdapter(weekRvAdapter);
        weekRvAdapter.setOnItemClickListener(new TrainingRvAdapter.OnItemClickListener() {
            @Override
            public void onItemListener(int position) {
                // The Training table is looked up by the clicked record's Guid. Its Nodes value is
                // then used as the key for map data.
                final String guid = listPlayRecord.get(position).getGuid();
                UserDB nodeDB = new UserDB(getActivity(), "Training");
                final String nodes = nodeDB.find("Nodes", "Guid", guid);
                //先用guid去NodesCache匹配--如果有缓存就直接打开详情
                if (nodeDB.findByte("NodesCache", "Guid", guid) != null) {
                    // Cached node bytes exist for this Guid, so the detail screen opens at once.
                    Intent intent = new Intent(getContext(), PlayDetailActivity.class);
                    intent.putExtra("guid", guid);
                    startActivity(intent);
                } else {
                    //去ref_map找nodes有没有设置过mapid
                    final UserDB ref_map = new UserDB(getActivity(), "ref_map");
                    // When ref_map.isEmpty reports true for these nodes, the detail opens without
                    // a network call. Otherwise the map data is fetched first.
                    if (ref_map.isEmpty("mapKey", "mapKey", nodes)) {
                        Intent intent = new Intent(getContext(), PlayDetailActivity.class);
                        intent.putExtra("guid", guid);
                        startActivity(intent);
                    } else {
                        //没GPX地址匹配nodes去查询
                        RetrofitHelper.getInstance().getMap(true, nodes, new RetrofitHelper.OnMapCompletedListener() {
                            @Override
                            public void onComplete(ArrayList<MapBean> gpxs) {
                                // The fetched map list is cached against nodes in ref_map, and
                                // only then is the detail screen started.
                                MapCacheUtils.setMapCache(gpxs, nodes, ref_map);
                                Intent intent = new Intent(getContext(), PlayDetailActivity.class);
                                intent.putExtra("guid", guid);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 初始化周跑量图表页
     */
    private void initChart() {
        // 图表所需数据
        //获取每周的X轴坐标
        getMonthX();
        //刷新界面
        int size = listRecord.size();
        // An empty listRecord means the table had no first record, so the chart is left unchanged.
        if (size > 0) {
            listCount = size - 1;
            // The adapter was made in initData while maxDistance was still 0, so the computed
            // value is pushed in here.
            myChartAdapter.setMaxDistance(maxDistance);
            myChartAdapter.notifyDataSetChanged();
            //默认选中最大周展示页面
            mNewPosition = listCount - 1;
            showMonthDetail(mNewPosition);
        }
    }

    /**
     * 获取周横坐标
     */
    private void getMonthX() {
        // userDB is created here and reused by getPlayDetailData, so getMonthX must run before any
        // week is built.
        userDB = new UserDB(getContext(), "Training");
        //情况1:数据库没有数据
        String oneTrainTime = userDB.getWeekFirstDate("select PostDate from Training order by PostDate limit 1");
        // Null means there is no training record; the method returns and listRecord stays empty.
        if (oneTrainTime == null) {
            return;
        }
        //开始日期
        String startDate = oneTrainTime.substring(0, 10);
        //结束日期
        String endDate = DateUtils.getCurrentTime().substring(0, 10);
        //相隔的周数
        int weekSpace = DateUtils.getWeekSpace(startDate, endDate);
        // Only the first 10 characters of each timestamp are used, so startDate and endDate are
        // yyyy-MM-dd dates, matching the parser below.
        Calendar cal = Calendar.getInstance();
        try {
            //1:第一个空视图
            listRecord.add(new MonthRecordBean());

            // The loop covers weekSpace + 1 weeks, because the start and current weeks are both
            // included.
            for (int i = 0; i <= weekSpace; i++) {
                // 以开始日期为准,向后推算7天
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // cal is reset to startDate on every pass and moved forward i*7 days. For example,
                // a start of 2020-01-06 with i = 2 gives 2020-01-20.
                cal.setTime(sdf.parse(startDate));
                cal.add(Calendar.DATE, i * 7);
                // Calendar.MONTH is zero-based, hence +1.
                int month = cal.get(Calendar.MONTH) + 1;// 获取月份
                int year = cal.get(Calendar.YEAR);//获取年

                //判断当天是星期几--周日取上一个星期
                int weeks;
                // Where weeks start on Sunday, a Sunday is counted in the previous week's
                // number, so weeks run Monday to Sunday.
                if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK) && Calendar.SUNDAY == cal.getFirstDayOfWeek()) {
                    weeks = cal.get(Calendar.WEEK_OF_YEAR) - 1;
                } else {
                    weeks = cal.get(Calendar.WEEK_OF_YEAR);
                }
                //当前推算到的日期
                Date parse = new SimpleDateFormat("yyyy/M/d").parse(new SimpleDateFormat("yyyy/M/d").format(cal.getTime()));
                //设置日期展示
                String dateWeek = DateUtils.convertWeekByDateStart(parse) + "-" + DateUtils.convertWeekByDateEnd(parse);
                // parse is the stepped date with its time of day dropped, from formatting and
                // parsing it as yyyy/M/d. dateWeek joins the start and end of that date's week
                // with "-".
                MonthRecordBean recordBean;
                // Only the last pass, the current week, gets the "this week" label and is marked
                // as chosen; earlier weeks use their date range as both texts.
                if (i == weekSpace) {
                    //最大周的时候需要的数据:日期展示-本周;选中-true
                    recordBean = getPlayDetailData(year, month,weeks, dateWeek, getResources().getString(R.string.fragment_week), true);
                } else {
                    recordBean = getPlayDetailData(year, month,weeks, dateWeek, dateWeek, false);
                }
                listRecord.add(recordBean);
                //请求完数据后取出来距离
                float distance = recordBean.getDistance();
                // maxDistance starts at the first week's distance and is raised whenever a later
                // week is longer.
                if (i == 0) {
                    maxDistance = distance;
                } else {
                    if (distance > maxDistance) {
                        maxDistance = distance;
                    }
                }
            }
            //3:最后一个空视图
            listRecord.add(new MonthRecordBean());

        } catch (ParseException e) {
            // On a parse failure the exception is printed and listRecord keeps the entries added
            // so far.
            e.printStackTrace();
        }
    }

    /**
     * The Handler binds to the looper of the thread that builds the fragment. It turns each scroll
     * selection into a showMonthDetail call.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj holds the boxed listRecord index set in the scroll listener.
            int position = (int) msg.obj;
            showMonthDetail(position);
        }
    };

    //更改详情页
    private void showMonthDetail(int i) {
        // The format has no fraction digits, so percentages are shown as whole numbers.
        df = new DecimalFormat();
        df.setMaximumFractionDigits(0);
        //设置日期展示
        String monthDate;

        // The header text changes only when indexCode is 0 and title_info is 0, 1 or 2; in any
        // other case the old text stays.
        monthDate = listRecord.get(i).getDateWeek();
        if (title_info == 0 & indexCode == 0) {
            weekinfo.setText(monthDate + " " + getResources().getString(R.string.fragment_month_run));
        } else if (title_info == 1 & indexCode == 0) {
            weekinfo.setText(monthDate + " " + getResources().getString(R.string.fragment_month_ride));
        } else if (title_info == 2 & indexCode == 0) {
            weekinfo.setText(monthDate + " " + getResources().getString(R.string.fragment_month_walk));
        }

        // The totals are filled only when listCount is above 1, meaning listRecord has more than
        // two entries.
        if (listCount - 1 > 0) {
            //选中周所有数据
            //km 最多三位,如果长度大于3就取整没有小数点
            float totalKm = listRecord.get(i).getDistance() / 1000;
            // Distance is divided by 1000 and shown in three ranges: 42500 gives "42.50", 150400
            // gives "150.4", and 1234500 gives "1234", with the fraction cut off by the int cast.
            if (totalKm < 100) {
                cftv_kmtotal.setText(String.valueOf(DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format(totalKm)));
            } else if (totalKm >= 100 && totalKm < 1000) {
                cftv_kmtotal.setText(String.valueOf(DecimalFormatLanguageUtils.setLanguageFormat("########0.0").format(totalKm)));
            } else if (totalKm >= 1000) {
                cftv_kmtotal.setText((int) totalKm + "");
            }

            //如果时间大于3600=60分钟,则是小时
            float runtime = listRecord.get(i).getRunTime();
            // Run time in seconds: below an hour it shows whole minutes (1800 gives "30"),
            // otherwise hours to two places (5400 gives "1.50").
            if (runtime < 3600) {
                tv_timeunit.setText(getResources().getString(R.string.fragment_week_minute));
                cftv_total_runtime.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0").format(runtime / 60));
            } else {
                tv_timeunit.setText(getResources().getString(R.string.fragment_week_hour));
                cftv_total_runtime.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format(runtime / 3600));
            }
            //总次数
            int totalcount = listRecord.get(i).getPostDate();
            // getPostDate holds the number of matching PostDate rows, which is the week's record
            // count.
            cftv_total_count.setText(String.valueOf(totalcount));
            //总热量
            cftv_total_calory.setText(String.valueOf(listRecord.get(i).getCalory()));

            //越差比例
            if (totalcount > 0) {
                // Each share is count*100/total, so 1 of 3 gives "33". Division only takes place
                // when totalcount is positive.
                String bad = "" + df.format(listRecord.get(i).getStateBad() * 100f / totalcount);
                String common = "" + df.format(listRecord.get(i).getStateCommon() * 100f / totalcount);
                String good = "" + df.format(listRecord.get(i).getStateGood() * 100f / totalcount);

                tv_good.setText(bad.equals("NaN") ? "0%" : bad + "%");
                tv_commonly.setText(common.equals("NaN") ? "0%" : common + "%");
                tv_bad.setText(good.equals("NaN") ? "0%" : good + "%");

            } else {
                // With no records, all three shares show 0%.
                tv_bad.setText("0%");
                tv_commonly.setText("0%");
                tv_good.setText("0%");
            }
        }
        //训练列表
        List<MonthRecordListBean> monthRecordListBeen = listRecord.get(i).getMonthRecordListBeen();

        //非0个数据需要判断上传成功与否,0个数据需要进行 无训练展示
        if (monthRecordListBeen.size() > 0) {
            tv_notraining.setVisibility(View.GONE);
            //判断跑步上传成功与否
            if (monthRecordListBeen.get(0).getUpload() == 0) {
                // The upload flag of the first listed record alone decides between the
                // not-uploaded panel and the normal panel.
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


        // The shared list is refilled in place so weekRvAdapter sees the new week's records.
        listPlayRecord.clear();
        listPlayRecord.addAll(listRecord.get(i).getMonthRecordListBeen());
        weekRvAdapter.notifyDataSetChanged();
    }

    /**
     * 滚动到顶部后回调
     */
    public void changeIndex(final OnChangeTopListener listener) {
        // After jumping to the top, listener.onComplete runs 300 ms later on the calling thread's
        // looper.
        sv_week.scrollTo(0, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        }, 300);

    }

    /**
     * 更新选中周详情
     */
    public void changeNewDetail() {
        // With an empty chart, the whole chart is built from the database, for example when the
        // first record has just been saved.
        if (listRecord.isEmpty()) {
            initChart();
            return;
        }
        int month = listRecord.get(mNewPosition).getMonth();
        int year = listRecord.get(mNewPosition).getYear();
        String date = listRecord.get(mNewPosition).getDate();
        int week = listRecord.get(mNewPosition).getWeek();
        String dateWeek = listRecord.get(mNewPosition).getDateWeek();
        float oldDistance = listRecord.get(mNewPosition).getDistance();

        // Only the selected week is queried again, reusing its stored year, week and texts, and it
        // stays marked as chosen.
        MonthRecordBean recordBean = getPlayDetailData(year, month,week, dateWeek, date, true);
        listRecord.set(mNewPosition, recordBean);

        // A rescan is needed only when this week was the longest (it may have shrunk) or is now
        // longer than the old maximum. For example, a 10 km maximum week that drops to 8 km makes
        // the next longest week the new maximum.
        if (oldDistance == maxDistance || recordBean.getDistance() > maxDistance) {//如果没刷新页面前的距离 = 最远距离
            //遍历图表比较距离,更改maxDistance
            int i = 0;
            // The scan starts from entry 0, the placeholder, and keeps the largest distance of all
            // entries.
            for (MonthRecordBean record : listRecord) {
                float distance = record.getDistance();
                if (i == 0) {
                    maxDistance = distance;
                } else {
                    if (distance > maxDistance) {
                        maxDistance = distance;
                    }
                }
                i++;
            }
            myChartAdapter.setMaxDistance(maxDistance);
        }

        myChartAdapter.notifyDataSetChanged();
        showMonthDetail(mNewPosition);
    }

    /**
     * 指定周所有数据
     */
    private MonthRecordBean getPlayDetailData(int year, int month, int week,String title, String subTitle, boolean isY) {
        // Each aggregate uses the same filter: this type, year and week, with ErrorCount = 0.
        List<MonthRecordListBean> listRun = new ArrayList<>();

        //公里数
        String distanceAll = "SELECT SUM (Distance) from Training where type = " + title_info + " " + "and year = " + year + " and week = "+week+" and ErrorCount = 0";
        //总时间
        String runTimeAll = "SELECT SUM (RunTime) from Training where type = " + title_info + " " + "and year = " + year + " and week = "+week+" and ErrorCount = 0";
        //总卡路里
        String calaryAll = "SELECT SUM (Calory) from Training where type = " + title_info + " " + "and year = " + year + " and week = "+week+" and ErrorCount = 0";

        // Distance and run time come back as SUMs, and the calorie SUM is stored as an int.
        float distance = userDB.rawQuery(distanceAll);
        float runTime = userDB.rawQuery(runTimeAll);
        int calory = userDB.rawQuery(calaryAll);

        //总上传个数

        int postDate = userDB.rawQueryCount("select (PostDate) from Training where Type = " + title_info + " " + "and year = " + year + " and week = "+week+" and ErrorCount = 0");

        //越差分析个数
        int stateBadCount = userDB.rawQueryCount("select (State) from Training where Type = " + title_info + " " + "and State = 0 and year = " + year + " and week = "+week+" and ErrorCount = 0");
        // State 0, 1 and 2 are counted separately, and showMonthDetail turns these counts into
        // percentages.
        int stateComomCount = userDB.rawQueryCount("select (State) from Training where Type = " + title_info + " " + "and State = 1 and year = " + year + " and week = "+week+" and ErrorCount = 0");
        int stateGoodCount = userDB.rawQueryCount("select (State) from Training where Type = " + title_info + " " + "and State = 2 and year = " + year + " and week = "+week+" and ErrorCount = 0");


        /**获取列表数据  需要咱们自己的跑步记录 + 第三方跑步记录*/
        //获取本周上传成功的跑步记录咱们自己的
        List<MonthRecordListBean> monthRecordListBeen = userDB.findPlayDetailWeekRecord(title_info, "Id != 0", year,week);
        //获取本周上传成功的跑步记录第三方的
        List<MonthRecordListBean> monthRecordListBeen2 = userDB.findPlayDetailWeekRecord(title_info, "Id = 0", year,week);


        // Own records (Id != 0) come first. If there are third-party records (Id = 0), an empty
        // bean is added as a separator before them.
        listRun.addAll(monthRecordListBeen);
        if (monthRecordListBeen2.size() != 0) {
            listRun.add(new MonthRecordListBean());
            listRun.addAll(monthRecordListBeen2);
        }

        //倒叙排列
        Collections.reverse(listRun);
        // After the reverse, own [A,B] with third-party [C] becomes [C, separator, B, A], so the
        // third-party records are listed first.
        MonthRecordBean recordBean = new MonthRecordBean(year, month, week,title, subTitle, distance, runTime, calory, postDate, stateBadCount, stateComomCount, stateGoodCount, listRun, isY);
        return recordBean;
    }
}
