/*
 * Shows the offline map download screen. Once storage permission is handled, it builds a two-page
 * pager: one page holds an expandable list of provinces and their cities, the other a list of
 * downloaded entries, and both adapters share one offline map manager. A header row above the
 * province list shows the city returned by a repeating location request, with its size and
 * download state. Download callbacks and tab changes post UPDATE_LIST to the main handler, which
 * refreshes the adapter of the visible page. The header state is refreshed by a delayed runnable
 * that reads the city's state and percent and sends them to handler2, which restyles the row.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.OfflineDownloadedAdapter;
import com.galvoto.lightning.adapter.OfflineListAdapter;
import com.galvoto.lightning.adapter.OfflinePagerAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.MessageEvent;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;
import com.galvoto.lightning.utils.DensityUtil;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.view.OfflineChild;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own page-change, click and download listener, so pager swipes, tab and back
 * clicks, and manager callbacks all land in the methods below.
 */
public class OfflineMapActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnClickListener, OfflineMapManager.OfflineMapDownloadListener {
    private static final String TAG = "OfflineMapActivity";

    /**
     * UI界面显示的消息
     */
    private static final int SHOW_MSG = 1;

    /**
     * 获取离线地图管理器
     */
    private OfflineMapManager amapManager = null;

    /**
     * 离线地图下载的省列表
     */
    private List<OfflineMapProvince> provinceList = new ArrayList<OfflineMapProvince>();

    private ExpandableListView mAllOfflineMapList;
    private ListView mDownLoadedList;

    private ViewPager mContentViewPage;
    private PagerAdapter mPageAdapter;

    private TextView mDownloadText;
    private TextView mDownloadedText;

    private ImageView v_line_left;
    private ImageView v_line_right;

    private OfflineListAdapter adapter;
    private OfflineDownloadedAdapter mDownloadedAdapter;

    /**
     * Message codes for the main handler: UPDATE_LIST is 0, SHOW_MSG is 1, DISMISS_INIT_DIALOG is
     * 2 and SHOW_INIT_DIALOG is 3, so every code is distinct within one switch.
     */
    private static final int UPDATE_LIST = 0;
    private ProgressDialog initDialog;
    private static final int DISMISS_INIT_DIALOG = 2;
    private static final int SHOW_INIT_DIALOG = 3;
    private ImageView iv_back;
    private ImageView iv_currentCityState;
    private TextView tv_currentCityName;
    private TextView tv_download_progress;
    private LinearLayout ll_currentCity;
    OfflineChild mOfflineChild;
    private OfflineMapCity mMapCity;
    private TextView tv_currentCityNameSize;
    /**
     * Static, so the handler and the runnable below are shared by every instance of this activity;
     * removeCallbacks in onDestroy or onBackPressed removes whatever runnable3 currently refers
     * to.
     */
    private static Handler handler3 = new Handler();
    private static Runnable runnable3;
    //请求权限相关的常量
    private final static int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Size of the located city in MB, cut to two decimals; the loading and pause views scale it by
     * the percent done.
     */
    private double size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_map_layout);
        // Only requests storage permission; the lists, the manager and the header views are built
        // later, from the permission callbacks.
        init();
        // Location starts right away, so fixes can arrive before initView has run; the callback
        // ignores them until the manager exists.
        initGPSInfo();
        // Registration lets onMessageEvent receive posted events; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Builds the views whatever grantResults holds, so the screen is set up even when a
        // permission is refused.
        initView();
    }

    private AMapLocationClient mlocationClient;
    private String city = "";
    public AMapLocationClientOption mLocationOption = null;

    private void initGPSInfo() {
        //声明AMapLocationClient类对象
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        // amapManager is created in initAllCityList after the header views are
                        // found, so a non-null manager also means tv_currentCityName and the other
                        // header views exist.
                        if (amapManager == null) {
                            return;
                        }
                        //定位成功回调信息，设置相关消息
                        amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        tv_currentCityName.setText(amapLocation.getCity());
                        // Returns null when the located name is not in the manager's city list;
                        // sendHandler then does nothing and size keeps its old value.
                        mMapCity = amapManager.getItemByCityName(amapLocation.getCity());
                        sendHandler();
                        if (mMapCity != null) {
                            // Bytes to MB, cut (not rounded) to two decimals by the int cast, e.g.
                            // 12,345,678 bytes is 11.773 MB, times 100 gives 1177.3, cast to 1177,
                            // and divided by 100 gives 11.77.
                            size = (int) (mMapCity.getSize() / 1024f / 1024f * 100) / 100.0d;
                            tv_currentCityNameSize.setText(String.valueOf(size) + "MB");
                        }

                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        });
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    private void init() {
        verifyStoragePermissions(this);
    }

    public void initAllCityList() {
        // Inflated without a parent; the pager adapter places this list as page 0.
        View v = LayoutInflater.from(this).inflate(R.layout.offline_province_listview, null);
        mAllOfflineMapList = (ExpandableListView) v.findViewById(R.id.province_download_list);

        // This layout becomes the list header, the current-city row whose views the location
        // callback and handler2 update.
        View view = View.inflate(this, R.layout.activity_offlinemap, null);
        ll_currentCity = (LinearLayout) view.findViewById(R.id.ll_currentCity);
        tv_currentCityName = (TextView) view.findViewById(R.id.tv_currentCityName);
        tv_currentCityNameSize = (TextView) view.findViewById(R.id.tv_currentCityNameSize);
        tv_download_progress = (TextView) view.findViewById(R.id.tv_download_progress);
        iv_currentCityState = (ImageView) view.findViewById(R.id.iv_currentCityState);
        ll_currentCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new OfflineChild is made on each tap, bound to the shared manager and to the
                // located city, which may still be null.
                mOfflineChild = new OfflineChild(OfflineMapActivity.this, amapManager, 0);
                mOfflineChild.setOffLineCity(mMapCity);
                mOfflineChild.click();
                // Re-reads the city state after the tap so the header row shows the new state.
                sendHandler();
            }
        });
        mAllOfflineMapList.addHeaderView(view);
        // Passing this as the listener routes onDownload, onCheckUpdate and onRemove here; the
        // manager must exist before the province list and the downloaded adapter are built from
        // it.
        amapManager = new OfflineMapManager(this, this);
        initProvinceListAndCityMap();
        adapter = new OfflineListAdapter(provinceList, amapManager, this);
        mAllOfflineMapList.setAdapter(adapter);
        // The adapter also handles collapse and expand events for its groups.
        mAllOfflineMapList.setOnGroupCollapseListener(adapter);
        mAllOfflineMapList.setOnGroupExpandListener(adapter);
        // A null group indicator hides the list's default expand arrow.
        mAllOfflineMapList.setGroupIndicator(null);

    }

    public void verifyStoragePermissions(Activity activity) {

        // Asks for read and write storage together; successful() then builds the screen.
        PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void successful() {
                initView();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void initView() {
        // Order matters: initAllCityList creates amapManager, which initDownloadedList passes to
        // its adapter.
        initAllCityList();
        initDownloadedList();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        mDownloadText = (TextView) findViewById(R.id.download_list_text);
        mDownloadedText = (TextView) findViewById(R.id.downloaded_list_text);


        v_line_left = (ImageView) findViewById(R.id.v_line_left);
        v_line_right = (ImageView) findViewById(R.id.v_line_right);

        mDownloadText.setOnClickListener(this);
        mDownloadedText.setOnClickListener(this);

        mContentViewPage = (ViewPager) findViewById(R.id.content_viewpage);
        // Both page views must already exist, since the pager adapter takes the two lists as its
        // pages.
        mPageAdapter = new OfflinePagerAdapter(mContentViewPage, mAllOfflineMapList, mDownLoadedList);
        mContentViewPage.setAdapter(mPageAdapter);
        mContentViewPage.setCurrentItem(0);
        // Tab styling in onPageSelected depends on this listener.
        mContentViewPage.setOnPageChangeListener(this);
    }

    private void sendHandler() {
        // Without a located city there is nothing to poll, so no runnable is posted.
        if (mMapCity != null) {
            // Replaces the static runnable3 reference each time.
            runnable3 = new Runnable() {
                @Override
                public void run() {
                    // Re-posts itself before sending. Because the status message is queued with no
                    // delay while the repost waits 20 ms, handler2 usually removes the repost
                    // before it runs.
                    handler3.postDelayed(runnable3, 20);
                    Message message = new Message();
                    // The city's state becomes the message code and its percent done the payload,
                    // which handler2 unboxes as an int.
                    message.what = mMapCity.getState();
                    message.obj = mMapCity.getcompleteCode();
                    handler2.sendMessage(message);
                }
            };
            handler3.postDelayed(runnable3, 20);
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        Log.i(TAG, "接收到的数据_" + event.message + "\t" + event.a);
    }


    /**
     * Builds the province groups for the expandable list. Slots 0 to 2 hold synthetic groups and
     * real multi-city provinces follow from slot 3.
     */
    private void initProvinceListAndCityMap() {
        List<OfflineMapProvince> OfflineMapProvinceList = amapManager
                .getOfflineMapProvinceList();
        // Three placeholders reserve slots 0, 1 and 2 so the set calls below can fill them after
        // the loop.
        provinceList.add(null);
        provinceList.add(null);
        provinceList.add(null);

        // 添加直辖市
        List<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();
        List<OfflineMapCity> hkMacauCityList = new ArrayList<OfflineMapCity>();
        List<OfflineMapCity> allCountry = new ArrayList<OfflineMapCity>();
        OfflineMapProvince provinceAllcountry = null;

        //如果List<OfflineMapProvince>中某省含有多个城市
        // 则province.getcityList().size()>1 该省放入加到provinceList中
        // 对于只含有1个城市的省和直辖市等 将它们的城市添加到cityList中
        for (int i = 0; i < OfflineMapProvinceList.size(); i++) {
            OfflineMapProvince province = OfflineMapProvinceList.get(i);
            // Any city count other than one, including zero, keeps the province as its own group.
            if (province.getCityList().size() != 1) {
                provinceList.add(province);
            } else {
                // Single-city provinces are sorted by name into three buckets, and any name that
                // matches none of the checks goes into the municipality list.
                if (province.getProvinceName().contains("香港")) {
                    hkMacauCityList.addAll(province.getCityList());
                } else if (province.getProvinceName().contains("澳门")) {
                    hkMacauCityList.addAll(province.getCityList());
                } else if (province.getProvinceName().contains("全国概要图")) {
                    allCountry.addAll(province.getCityList());
                } else {
                    cityList.addAll(province.getCityList());
                }
            }
        }

        //   新建一个省直辖市用来容纳这些城市
        OfflineMapProvince municipality = new OfflineMapProvince();
        provinceAllcountry = new OfflineMapProvince();
        municipality.setProvinceName("直辖市");
        provinceAllcountry.setProvinceName("概要图");
        municipality.setCityList(cityList);
        provinceAllcountry.setCityList(allCountry);
        
        // 把直辖市加入到provinceList中
        provinceList.set(1, municipality);
        // 添加港澳城市 新建一个省 容纳这些城市
        OfflineMapProvince hkMacau = new OfflineMapProvince();
        hkMacau.setProvinceName("港澳");
        hkMacau.setCityList(hkMacauCityList);
        // 把“港澳”加入到provinceList中

        provinceList.set(2, hkMacau);
        // Slot 0 is set last, but the slot order, not the call order, fixes the group order.
        provinceList.set(0, provinceAllcountry);
    }


    /**
     * The inflated root is itself the ListView and becomes page 1 of the pager.
     */
    public void initDownloadedList() {
        View v = LayoutInflater.from(this).inflate(R.layout.offline_downloaded_list, null);
        mDownLoadedList = (ListView) v;
        // 37 dp is converted to pixels for the current screen density before it is used as the
        // height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 37));
        mDownLoadedList.setLayoutParams(lp);
        mDownloadedAdapter = new OfflineDownloadedAdapter(this, amapManager);
        mDownLoadedList.setAdapter(mDownloadedAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending header refresh so it cannot run against this activity after it is
        // destroyed.
        handler3.removeCallbacks(runnable3);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            // Stops updates first, then releases the client.
            mlocationClient.onDestroy();
        }
        if (amapManager != null) {
            amapManager.destroy();
        }
        if (initDialog != null) {
            initDialog.dismiss();
            initDialog.cancel();
        }
        EventBus.getDefault().unregister(this);

    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case SHOW_INIT_DIALOG:
                    if (initDialog != null) {
                        initDialog.show();
                    }
                    break;

                case DISMISS_INIT_DIALOG:
                    initDialog.dismiss();
                    handler.sendEmptyMessage(UPDATE_LIST);
                    break;

                case UPDATE_LIST:
                    // Only the adapter of the visible page is refreshed; page 0 is the province
                    // list and any other page is the downloaded list.
                    if (mContentViewPage.getCurrentItem() == 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        mDownloadedAdapter.notifyDataChange();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "handler2 接收到的msg.what = " + msg.what);
            // msg.obj comes from sendHandler as a boxed Integer percent.
            int completeCode = (int) msg.obj;
            switch (msg.what) {
//              有新版本
                case OfflineMapStatus.NEW_VERSION:
                    displayHasNewVersion();
                    break;
//              下载中
                case OfflineMapStatus.LOADING:
                    // LOADING and WAITING share the loading style.
                    displyaLoadingStatus(completeCode);
                    handler3.removeCallbacks(runnable3);
                    break;
//              下载完成
                case OfflineMapStatus.SUCCESS:
                    handler3.removeCallbacks(runnable3);
                    displaySuccessStatus();
                    break;
//              解压中
                case OfflineMapStatus.UNZIP:
                    handler3.removeCallbacks(runnable3);
                    displayUnZIPStatus(completeCode);
                    break;
//              等待
                case OfflineMapStatus.WAITING:
                    displyaLoadingStatus(completeCode);
                    handler3.removeCallbacks(runnable3);
                    break;
//              暂停
                case OfflineMapStatus.PAUSE:
                    displayPauseStatus(completeCode);
                    handler3.removeCallbacks(runnable3);
                    // After a pause the static reference is cleared, and the next sendHandler call
                    // creates a fresh runnable.
                    runnable3 = null;
                    break;
                /**
                 * 显示默认状态
                 */
                case OfflineMapStatus.CHECKUPDATES:
                    displayDefault(completeCode);
                    handler3.removeCallbacks(runnable3);
                    break;

//              错误
                case OfflineMapStatus.ERROR:
                    //异常
                case OfflineMapStatus.EXCEPTION_AMAP:
                case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
                case OfflineMapStatus.EXCEPTION_SDCARD:
                    displayExceptionStatus();
                    break;
                default:
                    break;
            }
            // Runs for every state, including default, so each status message ends the polling
            // chain.
            handler3.removeCallbacks(runnable3);
            Log.e("zxy-child", mMapCity.getCity() + " " + mMapCity.getState());
        }
    };

    /**
     * 暂停并重新开始下载
     */
    private synchronized void pauseDownload() {
        Log.i(TAG, "pauseDownload: ");
        amapManager.pause();
        amapManager.restart();

    }

    /**
     * 显示加载中样式
     *
     * @param completeCode
     */
    private void displyaLoadingStatus(int completeCode) {
        Log.i(TAG, "displyaLoadingStatus: ");
        if (mMapCity != null) {
            tv_download_progress.setVisibility(View.VISIBLE);

            DecimalFormat decimalFormat = DecimalFormatLanguageUtils.setLanguageFormat("######0.00");//格式化当前系统语言
            double currentCityActualSize = (completeCode * size) / 100;
            tv_download_progress.setText(decimalFormat.format(currentCityActualSize) + "MB/");
            tv_download_progress.setTextColor(Color.parseColor("#12bcb5"));
            tv_currentCityNameSize.setTextColor(Color.parseColor("#12bcb5"));
            iv_currentCityState.setImageResource(R.mipmap.icon_offlinemap_pause);
        }
    }

    /**
     * 等待中的样式显示
     */
    private void displayWaitingStatus(int completeCode) {
        Log.i(TAG, "displayWaitingStatus: ");
    }

    /**
     * 显示暂停状态
     *
     * @param completeCode
     */
    private void displayPauseStatus(int completeCode) {
        Log.i(TAG, "displayPauseStatus: ");
        if (mMapCity != null) {
            // When a city is known, its live percent replaces the one passed in.
            completeCode = mMapCity.getcompleteCode();
        }
        tv_download_progress.setVisibility(View.VISIBLE);
        DecimalFormat decimalFormat = DecimalFormatLanguageUtils.setLanguageFormat("######0.00");//格式化当前系统语言
        // Same arithmetic as the loading view; only the color and the icon differ.
        double currentCityActualSize = (completeCode * size) / 100;
        tv_download_progress.setText(decimalFormat.format(currentCityActualSize) + "MB/");
        tv_download_progress.setTextColor(Color.RED);
        tv_currentCityNameSize.setTextColor(Color.RED);

        iv_currentCityState.setImageResource(R.mipmap.icon_offlinemap_start);
    }

    /**
     * 资源下载完成
     */
    private void displaySuccessStatus() {
        Log.i(TAG, "displaySuccessStatus: ");
        // The progress text is hidden and the total size stays shown in a muted color, with the
        // delete icon.
        tv_download_progress.setVisibility(View.GONE);
        DecimalFormatLanguageUtils.setLanguageFormat("######0.00");//格式化当前系统语言
        tv_download_progress.setText(size + "MB/");
        tv_currentCityNameSize.setTextColor(Color.parseColor("#b3b3b3"));
        iv_currentCityState.setImageResource(R.mipmap.icon_offlinemap_del);
    }

    /**
     * 解压中状态
     *
     * @param completeCode
     */
    private void displayUnZIPStatus(int completeCode) {
        Log.i(TAG, "displayUnZIPStatus: ");
        // Styled the same as a finished download.
        tv_download_progress.setVisibility(View.GONE);
        DecimalFormatLanguageUtils.setLanguageFormat("######0.00");//格式化当前系统语言
        tv_download_progress.setText(size + "MB/");
        tv_currentCityNameSize.setTextColor(Color.parseColor("#b3b3b3"));
        iv_currentCityState.setImageResource(R.mipmap.icon_offlinemap_del);
    }

    /**
     * 报错状态样式
     */
    private void displayExceptionStatus() {
        Log.i(TAG, "displayExceptionStatus: ");
    }

    /**
     * 首次显示样式
     *
     * @param completeCode
     */
    private void displayDefault(int completeCode) {
        Log.i(TAG, "displayDefault: " + completeCode);
        // Resets the row to the download icon with only the size showing.
        tv_download_progress.setVisibility(View.GONE);
        tv_currentCityNameSize.setVisibility(View.VISIBLE);
        iv_currentCityState.setImageResource(R.mipmap.icon_offlinemap_download);
        tv_currentCityNameSize.setTextColor(Color.parseColor("#b3b3b3"));

    }

    /**
     * 检测到新版本
     */
    private void displayHasNewVersion() {
        Log.i(TAG, "displayHasNewVersion: ");
    }


    @Override
    public void onDownload(int type, int completeCode, String cityName) {
        switch (type) {
            case OfflineMapStatus.ERROR:
                Log.e("amap-download", "download:  ERROR " + cityName);
                break;
            case OfflineMapStatus.EXCEPTION_AMAP:
                Log.e("amap-download", "download:  EXCEPTION_AMAP " + cityName);
                break;
            case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
                Log.e("amap-download", "download:  EXCEPTION_NETWORK_LOADING " + cityName);
                Toast.makeText(OfflineMapActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                // Pauses through the shared manager, not only the city named in the callback.
                amapManager.pause();
                break;
            case OfflineMapStatus.EXCEPTION_SDCARD:
                Log.e("amap-download", "download:  EXCEPTION_SDCARD " + cityName);
                break;
            case OfflineMapStatus.LOADING:
                Log.d("amap-download", "download: " + completeCode + "%," + cityName);
                break;
            case OfflineMapStatus.UNZIP:
                Log.d("amap-unzip", "unzip: " + completeCode + "%," + cityName);
                break;
            case OfflineMapStatus.WAITING:
                Log.d("amap-waiting", "WAITING: " + completeCode + "%," + cityName);
                break;
            case OfflineMapStatus.PAUSE:
                Log.d("amap-pause", "pause: " + completeCode + "%," + cityName);
                break;
            default:
                break;
        }
        // Every callback, whatever its type, asks the main handler to refresh the visible list.
        handler.sendEmptyMessage(UPDATE_LIST);
    }

    @Override
    public void onCheckUpdate(boolean webOperateSuccess, String name) {
        Log.i("amap-demo", "onCheckUpdate " + name + " : " + webOperateSuccess);
        Message message = new Message();
        // The main handler has no case for SHOW_MSG, so this message falls to default and changes
        // nothing on screen.
        message.what = SHOW_MSG;
        message.obj = "CheckUpdate " + name + " : " + webOperateSuccess;
        handler.sendMessage(message);
    }

    @Override
    public void onRemove(boolean success, String name, String describe) {
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mDownloadText)) {
            // The clicked tab's own padding is read and then applied to both tabs, so both end up
            // with the same padding.
            int paddingLeft = mDownloadText.getPaddingLeft();
            int paddingTop = mDownloadText.getPaddingTop();
            // setCurrentItem fires onPageSelected when the page changes, which also recolors the
            // underline and posts UPDATE_LIST.
            mContentViewPage.setCurrentItem(0);
            mDownloadText.setTextColor(Color.parseColor("#393939"));
            mDownloadedText.setTextColor(Color.parseColor("#999999"));
            mDownloadedText.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            mDownloadText.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            // Both tab branches refresh the downloaded adapter, whichever tab was clicked.
            mDownloadedAdapter.notifyDataChange();

        } else if (v.equals(mDownloadedText)) {
            int paddingLeft = mDownloadedText.getPaddingLeft();
            int paddingTop = mDownloadedText.getPaddingTop();
            mContentViewPage.setCurrentItem(1);
            mDownloadText.setTextColor(Color.parseColor("#999999"));
            mDownloadedText.setTextColor(Color.parseColor("#393939"));
            mDownloadedText.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            mDownloadText.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            mDownloadedAdapter.notifyDataChange();
        } else if (v.equals(iv_back)) {
            // Leaving ends in onDestroy, which removes the pending refresh and releases the
            // manager.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the header refresh; super has already started finishing the activity.
        handler3.removeCallbacks(runnable3);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The padding is read from the downloaded tab and applied to both tabs after the switch.
        int paddingLeft = mDownloadedText.getPaddingLeft();
        int paddingTop = mDownloadedText.getPaddingTop();
        switch (position) {
            case 0:
                mDownloadText.setTextColor(Color.parseColor("#393939"));
                mDownloadedText.setTextColor(Color.parseColor("#999999"));
                // The left and right underlines swap colors to mark the selected page.
                v_line_left.setBackgroundColor(Color.parseColor("#313131"));
                v_line_right.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                mDownloadText.setTextColor(Color.parseColor("#999999"));
                mDownloadedText.setTextColor(Color.parseColor("#393939"));
                v_line_left.setBackgroundColor(Color.parseColor("#ffffff"));
                v_line_right.setBackgroundColor(Color.parseColor("#313131"));
                break;
            default:
                break;
        }
        // Queued rather than run directly, so the refresh happens on a later pass of the main
        // loop, after the page change.
        handler.sendEmptyMessage(UPDATE_LIST);
        mDownloadedText.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
        mDownloadText.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page session; onResume starts it again.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the analytics pause call in onPause.
        MobclickAgent.onResume(this);
    }

}
