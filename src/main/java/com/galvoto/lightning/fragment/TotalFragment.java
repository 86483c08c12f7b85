/*
 * Shows all-time training totals for one activity type and, below them, the list of stored
 * records, all read from the local "Training" database. onCreateView reads the type and index
 * arguments, binds the header views, fills the totals through DetailRecordUtils, then loads the
 * records into the adapter. Tapping a record opens PlayDetailActivity, sometimes after fetching
 * and caching map data first. The host calls changeNewDetail to reload both parts after a new
 * record, and changeIndex to scroll to the top and be called back 300 ms later.
 */
package com.galvoto.lightning.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.PlayDetailActivity;
import com.galvoto.lightning.adapter.WeekAdapter;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.interfaces.OnChangeTopListener;
import com.galvoto.lightning.model.MapBean;
import com.galvoto.lightning.model.MonthRecordListBean;
import com.galvoto.lightning.model.TotalRecordBean;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;
import com.galvoto.lightning.utils.DetailRecordUtils;
import com.galvoto.lightning.utils.MapCacheUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TotalFragment extends Fragment {


    private static final String TAG = "TotalFragment";
    /**
     * 周期标题
     */
    private TextView tv_weekinfo;
    /**
     * 小时/公里
     */
    private TextView tv_rununit;
    /**
     * 时间单位
     */
    private TextView tv_timeunit;
    /**
     * Shown when records exist but none of them has Id 0; when such records exist, rl_noup is
     * shown in its place instead.
     */
    private RelativeLayout rl_notraining;
    /**
     * 历史无此类数据 推荐上传
     */
    private RelativeLayout rl_noup;
    /**
     * 没有跑步纪录
     */
    private TextView tv_notraining;

    private ListView lv_listview;
    private WeekAdapter weekAdapter;
    /**
     * The same list instance is handed to weekAdapter, so it is only ever cleared and refilled in
     * place, followed by notifyDataSetChanged.
     */
    private List<MonthRecordListBean> listPlayRecord;
    /**
     * Opened in initData and reused by initDataBase, so initData must run first.
     */
    private UserDB userDB;
    private CustomFontTextView cftv_kmtotal;
    private CustomFontTextView cftv_time;
    private CustomFontTextView cftv_number;
    private CustomFontTextView cftv_calory;
    private CustomFontTextView cftv_bestDistance;
    private CustomFontTextView cftv_bestTime;
    private CustomFontTextView cftv_bestSpeed;
    private TextView tv_wrong;
    private TextView tv_general;
    private TextView tv_good;
    /**
     * 0是跑步 1是骑行 2是走路
     */
    private int title_info;
    //0 一周底部 1一个月底部 2全部底部
    private int index;
    /**
     * 跑步/骑行/走步 图标
     */
    private ImageView iv_images;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment returns it as its root view.
        View contentView = inflater.inflate(R.layout.week, null);
        Bundle bundle = this.getArguments();
        // Expects arguments to be set; missing keys read as 0, which means the running type.
        title_info = bundle.getInt("title_info");
        index = bundle.getInt("index");
        // The totals header is a separate view: initView must bind it before initData writes to
        // its fields.
        View view = View.inflate(getActivity(), R.layout.total_header, null);
        initView(view);
        initAdapter(contentView, view);
        initData();
        initDataBase();
        return contentView;
    }

    private void initAdapter(View contentView, View view) {
        listPlayRecord = new ArrayList<>();
        lv_listview = contentView.findViewById(R.id.lv_weeklistview);
        // The header is added before setAdapter, so list position 0 is the header and record i
        // sits at position i + 1.
        lv_listview.addHeaderView(view);
        weekAdapter = new WeekAdapter(getActivity(), listPlayRecord);
        lv_listview.setAdapter(weekAdapter);
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips taps on the header and on any row whose action is null; the -1 undoes the
                // header offset.
                if (position > 0 && listPlayRecord.get(position - 1).getAction() != null) {
                    final String guid = listPlayRecord.get(position - 1).getGuid();
                    UserDB userDB = new UserDB(getActivity(), "Training");
                    final String nodes = userDB.find("Nodes", "Guid", guid);
                    // If detail bytes for this Guid are already cached, the detail screen opens at
                    // once.
                    byte[] followInfoBean = userDB.findByte("NodesCache", "Guid", guid);
                    if (followInfoBean != null) {
                        Intent intent = new Intent(getContext(), PlayDetailActivity.class);
                        intent.putExtra("guid", guid);
                        startActivity(intent);
                    } else {
                        final UserDB userDBMap = new UserDB(getActivity(), "ref_map");
                        boolean isMapNull = userDBMap.isEmpty("mapKey", "mapKey", nodes);
                        // When isEmpty reports true the detail screen opens directly; otherwise
                        // the map for these nodes is requested first.
                        if (isMapNull) {
                            Intent intent = new Intent(getContext(), PlayDetailActivity.class);
                            intent.putExtra("guid", guid);
                            startActivity(intent);
                        } else {
                            // getMap is asynchronous: the result is stored through MapCacheUtils
                            // before the activity starts, so the detail screen opens only after
                            // the callback fires.
                            RetrofitHelper.getInstance().getMap(true, nodes, new RetrofitHelper.OnMapCompletedListener() {
                                @Override
                                public void onComplete(ArrayList<MapBean> mapData) {
                                    MapCacheUtils.setMapCache(mapData, nodes, userDBMap);
                                    Intent intent = new Intent(getContext(), PlayDetailActivity.class);
                                    intent.putExtra("guid", guid);
                                    startActivity(intent);
                                }
                            });
                        }
                    }


                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initView(View view) {
        rl_notraining = view.findViewById(R.id.rl_notraining);
        rl_noup = view.findViewById(R.id.rl_noup);
        tv_notraining = view.findViewById(R.id.tv_notraining);
        tv_rununit = view.findViewById(R.id.tv_rununit);
        cftv_kmtotal = view.findViewById(R.id.cftv_kmtotal);
        cftv_time = view.findViewById(R.id.cftv_time);
        tv_timeunit = view.findViewById(R.id.tv_timeunit);
        cftv_number = view.findViewById(R.id.cftv_number);
        cftv_calory = view.findViewById(R.id.cftv_calory);
        cftv_bestDistance = view.findViewById(R.id.cftv_BestDistance);
        cftv_bestTime = view.findViewById(R.id.cftv_BestTime);
        cftv_bestSpeed = view.findViewById(R.id.cftv_BestSpeed);
        iv_images = view.findViewById(R.id.iv_images);
        tv_wrong = view.findViewById(R.id.tv_wrong);
        tv_general = view.findViewById(R.id.tv_general);
        tv_good = view.findViewById(R.id.tv_good);
        tv_weekinfo = view.findViewById(R.id.tv_weekinfo);
    }

    private void initData() {
        userDB = new UserDB(getContext(), "Training");
        TotalRecordBean totalRecore = DetailRecordUtils.getTotalRecord(userDB, String.valueOf(title_info));
        int count = totalRecore.getCount();
        int runtime = totalRecore.getRuntime();
        int calory = totalRecore.getCalory();
        int distance = totalRecore.getDistance();
        int mostTime = totalRecore.getMaxRunTime();
        int mostDistance = totalRecore.getMaxDistance();
        int zuo = totalRecore.getZuo();
        int zhong = totalRecore.getZhong();
        int you = totalRecore.getYou();
        float pace = totalRecore.getPace();
        // Only index 2 sets the unit, title, icon and best-speed field; any other index leaves
        // those views as the layout defines them.
        if (title_info == 0 & index == 2) {
            tv_rununit.setText(getResources().getString(R.string.fragment_all_maxpace));
            tv_weekinfo.setText(getResources().getString(R.string.fragment_all_running));
            iv_images.setImageResource(R.mipmap.ic_hour_runhome);
            int hour;
            int min;
            // Splits pace into whole hours and remaining whole units, both floored, e.g. pace 75.5
            // gives hour 1, min 15, shown as "01'15\"" because the pattern pads to two digits.
            if (pace >= 60) {
                hour = Integer.parseInt(new BigDecimal(pace / 60).setScale(0, BigDecimal.ROUND_FLOOR).toString());
                min = Integer.parseInt(new BigDecimal(pace - hour * 60).setScale(0, BigDecimal.ROUND_FLOOR).toString());
            } else {
                hour = 0;
                // Below 60 the value is truncated, e.g. 7.8 shows as "00'07\"".
                min = (int) pace;
            }
            DecimalFormat hourDec = new DecimalFormat("#######00");
            cftv_bestSpeed.setText(hourDec.format(hour) + "'" + hourDec.format(min) + "\"");
        } else if (title_info == 1 & index == 2) {
            tv_rununit.setText(getResources().getString(R.string.fragment_all_speed));
            tv_weekinfo.setText(getResources().getString(R.string.fragment_all_riding));
            iv_images.setImageResource(R.mipmap.ic_pace_motion_record_zong);
            // A zero pace shows "0.00"; otherwise 3600 / pace is shown with one decimal, e.g. pace
            // 120 shows "30.0". The zero check keeps the division from yielding infinity.
            if (pace == 0) {
                cftv_bestSpeed.setText("0.00");
            } else {
                cftv_bestSpeed.setText("" + DecimalFormatLanguageUtils.setLanguageFormat("########0.0").format(3600f / pace));
            }
        } else if (title_info == 2 & index == 2) {
            tv_rununit.setText(getResources().getString(R.string.fragment_all_maxpace));
            tv_weekinfo.setText(getResources().getString(R.string.fragment_all_walk));
            iv_images.setImageResource(R.mipmap.ic_hour_runhome);
            if (pace == 0) {
                cftv_bestSpeed.setText("0.00");
            } else {
                cftv_bestSpeed.setText("" + DecimalFormatLanguageUtils.setLanguageFormat("########0.0").format(3600f / pace));
            }
        }
        // The fields from here on are filled for every type and index.
        cftv_number.setText(count + "");
        // Runtime is divided by 60 or 3600 to match the minute or hour label: 1800 shows "30"
        // minutes, 5400 shows "1.50" hours.
        if (runtime < 3600) {
            tv_timeunit.setText(getResources().getString(R.string.fragment_all_minute));
            cftv_time.setText("" + DecimalFormatLanguageUtils.setLanguageFormat("########0").format((float) runtime / 60));
        } else {
            tv_timeunit.setText(getResources().getString(R.string.fragment_all_hours));
            cftv_time.setText("" + DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format((float) runtime / 3600));
        }
        cftv_calory.setText(calory + "");
        // Distance is divided by 1000 with two decimals, e.g. 12340 shows "12.34".
        cftv_kmtotal.setText("" + DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format((float) distance / 1000));
        cftv_bestTime.setText(DateUtils.getStringTime(mostTime) + "");
        cftv_bestDistance.setText("" + DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format((float) mostDistance / 1000));
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(0);
        // Each share is its count times 100 divided by the record count, rounded to whole percent
        // (you=1, count=3 gives "33%"); count 0 is caught here to avoid dividing by zero. The
        // three values are rounded separately, so they need not add up to 100.
        if (count != 0) {
            tv_wrong.setText(df.format((float) you * 100 / count) + "%");
            tv_general.setText(df.format((float) zhong * 100 / count) + "%");
            tv_good.setText(df.format((float) zuo * 100 / count) + "%");
        } else {
            tv_wrong.setText("0" + "%");
            tv_general.setText("0" + "%");
            tv_good.setText("0" + "%");
        }
    }

    /**
     * 查询数据库，刷新adapter
     */
    private void initDataBase() {
        listPlayRecord.clear();
        // Records with a nonzero Id come first, then one empty bean as a separator, then the Id 0
        // records. The separator is added only when Id 0 records exist.
        List<MonthRecordListBean> listTrue = userDB.findPlayDetailRecord(title_info, "Id != " + 0);
        List<MonthRecordListBean> listFalse = userDB.findPlayDetailRecord(title_info, "Id = " + 0);
        listPlayRecord.addAll(listTrue);
        if (listFalse.size() > 0) {
            listPlayRecord.add(new MonthRecordListBean());
            listPlayRecord.addAll(listFalse);
        }
        // Three header states: records with some Id 0 ones (rl_noup), records with none
        // (rl_notraining), or no records at all (rl_notraining plus the tv_notraining text).
        if (listPlayRecord.size() > 0) {
            tv_notraining.setVisibility(View.GONE);
            if (listFalse.size() > 0) {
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
        // Reversing after the visibility checks puts the Id 0 group and separator at the top and
        // flips the order within each group.
        Collections.reverse(listPlayRecord);
        weekAdapter.notifyDataSetChanged();
    }

    /**
     * 滚动到ListView顶部，300毫秒后回调
     */
    public void changeIndex(final OnChangeTopListener onChangeTopListener) {
        // Position 0 is the header, so this scrolls to the totals.
        lv_listview.setSelection(0);
        // Handler() binds to the calling thread's looper, so this must be called from a thread
        // with a looper such as the main thread; the listener runs on that thread after 300 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onChangeTopListener.onComplete();

            }
        }, 300);

    }

    /**
     * 新增记录刷新界面
     */
    public void changeNewDetail() {
        // Re-reads the totals and the record list in the same order onCreateView uses, reusing the
        // existing adapter and list.
        initData();
        initDataBase();
    }


}
