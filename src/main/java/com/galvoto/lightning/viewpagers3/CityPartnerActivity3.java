/*
 * Shows the city partner screen. Once fine-location permission is granted, it takes one AMap
 * location fix and uses the coordinates, plus a country-prefixed city code, to load nearby
 * partners into a horizontal list and two content pages, selected and newest, into a ViewPager.
 * The location callback posts message 2 so that the partner request runs through mHandler, and it
 * issues both page requests directly; their callbacks push results into fragmentList by index.
 * initRequestDataPost builds the pager once a city code exists. Pull-to-refresh reloads the
 * partners and the visible page, and tab clicks and page changes keep the tabs and the
 * ScrollableLayout container in step.
 */
package com.galvoto.lightning.viewpagers3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.activity.NearPeopleActivity;
import com.galvoto.lightning.adapter.CityPartnerHLVAdapter;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.CityPartnerBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.view.HorizontalListView;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 同城伙伴</p>
 */

public class CityPartnerActivity3 extends FragmentActivity implements ViewPager.OnPageChangeListener,SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,AdapterView.OnItemClickListener {

    private static final String TAG = "CityPartnerActivity3";
    /**
     * Static, so it outlives this activity instance; onDestroy clears it only while it still
     * belongs to this activity, which leaves a newer instance's view in place.
     */
    public static FrameLayout fl_background;
    private int newIndex;
    private ScrollableLayout sl_root;
    /**
     * Flags sent to the server to choose the selected list (1) or the newest list (0).
     */
    private final int SELECTED=1;
    private final int NEW=0;
    /**
     * Starts empty, so the pager adapter reports 0 pages. initPages replaces it with the selected
     * and newest fragments in that order, and the request callbacks index it as 0 and 1.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private List<MessageInfoBean> selectedList;
    private List<MessageInfoBean> newList;
    private RecyclerViewGridSimpleCitySelFragment mRecyclerViewGridSimpleCitySelFragment;
    private RecyclerViewGridSimpleCityNewFragment mRecyclerViewGridSimpleCityNewFragment;
    private ImageView iv_back;
    private HorizontalListView hlv;
    private double latitude;
    private double longitude;
    /**
     * Upper-cased network country code, ':' and the AMap city code; it stays null until the first
     * successful fix, which holds back initPages.
     */
    private String cityCode;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private List<CityPartnerBean> locationList;
    /**
     * Last adapter position in the horizontal list; tapping it opens the nearby-people screen
     * instead of a profile.
     */
    private int lastItemPosition;
    private boolean isLast;
    private Intent intent;
    private LatLng myLatLng;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_page1;
    private TextView tv_page2;
    private RelativeLayout ly_page1;
    private RelativeLayout ly_page2;
    private View v_left;
    private View v_right;
    private Handler mHandler;
    private ViewPager vp_scroll;
    private CommonFragementPagerAdapter commonFragementPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // Location is started only once fine-location permission is granted; without it, the
        // location-driven loading never begins.
        PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void successful() {
                initGPS();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
        // Created on the main thread, so the Handler binds to that looper and message 2 runs the
        // partner request there.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 2:
                        initRequestDataPost(1);
                        break;
                }
            }
        };
        // initView turns the refresh spinner on; a successful partner response or newest-list
        // response turns it off.
        initView();
    }


//刷新使用
    private void initRequestDataPost(int page) {
        JSONObject object = new JSONObject();
        try {
            // Latitude and longitude are still 0 here if no location fix has arrived yet.
            object.put("Lati", latitude);
            object.put("Long", longitude);
            object.put("City", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().getCityPartner(true,object,new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean bean, int code, String msg) {

                // Only a success code with a body updates the list; on failure the spinner is left
                // running.
                if (code == 0 && bean != null) {
                     locationList = (List<CityPartnerBean>) bean.getResult();
                    Log.i(TAG, "locationList size = " + locationList.size());
                    List<LatLng> latLngList = new ArrayList<>();
                    for (int i = 0; i < locationList.size(); i++) {
                        latLngList.add(new LatLng(locationList.get(i).getLatitude(), locationList.get(i).getLongitude()));
                    }


                    List<Integer> distanceList = new ArrayList<>();
                    for (int i = 0; i < locationList.size(); i++) {
                        // Straight-line distance from the user's position, floored to an int, so
                        // 152.7 becomes 152.
                        distanceList.add((int) Math.floor(AMapUtils.calculateLineDistance(myLatLng, latLngList.get(i))));
                    }
                    CityPartnerHLVAdapter adapter = new CityPartnerHLVAdapter(CityPartnerActivity3.this, locationList, distanceList);
                    hlv.setAdapter(adapter);
                    // Taken from the adapter rather than locationList, so the adapter's last
                    // position acts as the nearby-people entry.
                    lastItemPosition = adapter.getCount() - 1;
                    hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            isLast = lastItemPosition == position;
                            if (isLast) {
                                intent = new Intent(CityPartnerActivity3.this, NearPeopleActivity.class);
                                intent.putExtra("latitude", latitude);
                                intent.putExtra("longitude", longitude);
                                startActivity(intent);
                            } else {
                                // Compares the tapped partner's id with the Id stored in the local
                                // Profile record, to open either the user's own page or another
                                // user's page.
                                String id2 = new UserDB(CityPartnerActivity3.this, "Profile").find("Id").toString();
                                String id1 = locationList.get(position).getId() + "";

                                if (id1.equals(id2)) {
                                    intent = new Intent(CityPartnerActivity3.this, MyActivity.class);
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(CityPartnerActivity3.this, HisActivity3.class);
                                    intent.putExtra("Id", id1);
                                    startActivity(intent);
                                }
                            }
                        }
                    });

                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
        // Runs as soon as the request is issued, not in its callback. The check builds the pages
        // once, the first time a city code exists.
        if(cityCode!=null&&commonFragementPagerAdapter==null){
            initPages();
        }
    }

    /**
     * code picks which page receives the result; flag is passed to the server to choose the list.
     */
    private void initRequestDataGet(final int code,int flag) {
        RetrofitHelper.getInstance().getContentCityPartner(true,0, cityCode, flag,new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean bean, int resultCode, String msg) {
                if (resultCode == 0) {
                    // Code 2 fills page 0 and code 3 fills page 1; only the newest-list response
                    // stops the refresh spinner.
                    switch (code){
                        // 精选
                        case 2:
                            selectedList = (List<MessageInfoBean>) bean.getResult();
                            Log.i(TAG, "onResponse: selectedList" + selectedList.size());
                            ((RecyclerViewGridSimpleCitySelFragment)fragmentList.get(0)).refresh(selectedList);
                            break;
                        // 最新
                        case 3:
                            newList = (List<MessageInfoBean>) bean.getResult();
                            Log.i(TAG, "onResponse: newList" + newList.size());
                            swipeRefreshLayout.setRefreshing(false);
                            ((RecyclerViewGridSimpleCityNewFragment)fragmentList.get(1)).refresh(newList);
                            break;
                    }
                }
            }
        });
    }

    private void initGPS(){
        // The network country code is read again inside the callback, at the moment the fix
        // arrives.
        final TelephonyManager tm = (TelephonyManager) getSystemService(CityPartnerActivity3.this.TELEPHONY_SERVICE);
        Log.i(TAG, "initGPS: " + tm.getNetworkCountryIso().toUpperCase().toString());
        //初始化定位
        mlocationClient = new AMapLocationClient(this);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置单次定位
        mLocationOption.setOnceLocation(true);
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        aMapLocation.getLocationType();//获取当前定位结果来源
                        latitude = aMapLocation.getLatitude();//获取纬度
                        longitude = aMapLocation.getLongitude();//获取经度
                        // An empty country code falls back to CN; otherwise a code such as "us"
                        // becomes "US:" followed by the AMap city code.
                        if (tm.getNetworkCountryIso().toUpperCase().toString().equals("")) {
                            cityCode = "CN:" + aMapLocation.getCityCode();
                        } else {
                            cityCode = tm.getNetworkCountryIso().toUpperCase().toString() + ":" + aMapLocation.getCityCode();
                        }
                        // Must be set before the partner response is handled, because distances
                        // are measured from it.
                        myLatLng = new LatLng(latitude, longitude);
                        // The partner request goes through mHandler, while both page requests are
                        // sent directly; their callbacks rely on fragmentList already holding both
                        // pages.
                        mHandler.sendEmptyMessage(2);
                        initRequestDataGet(2, SELECTED);
                        initRequestDataGet(3, NEW);

                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    private void initView() {
        fl_background=(FrameLayout)findViewById(R.id.fl_background);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        hlv = (HorizontalListView) findViewById(R.id.hlv);
        v_left=findViewById(R.id.v_left);
        v_right=findViewById(R.id.v_right);
        tv_page1=(TextView)findViewById(R.id.tv_page1) ;
        tv_page2=(TextView)findViewById(R.id.tv_page2) ;
        sl_root = (ScrollableLayout)findViewById(R.id.sl_root);
        vp_scroll = (ViewPager) findViewById(R.id.vp_scroll);
        // A limit of 3 keeps both pages attached, so neither fragment is torn down when the user
        // swipes between them.
        vp_scroll.setOffscreenPageLimit(3);
        ly_page1=(RelativeLayout) findViewById(R.id.ly_page1);
        ly_page2=(RelativeLayout) findViewById(R.id.ly_page2);
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);
        swipeRefreshLayout.setRefreshing(true);
        ly_page1.setOnClickListener(this);
        ly_page2.setOnClickListener(this);
        // This listener does nothing; the partner response replaces it with its own.
        hlv.setOnItemClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initPages() {
        mRecyclerViewGridSimpleCitySelFragment = new RecyclerViewGridSimpleCitySelFragment();
        Bundle bundleSel=new Bundle();
        bundleSel.putString("cityCode",cityCode);
        mRecyclerViewGridSimpleCitySelFragment.setArguments(bundleSel);
        mRecyclerViewGridSimpleCityNewFragment=new RecyclerViewGridSimpleCityNewFragment();
        Bundle bundleNew=new Bundle();
        bundleNew.putString("cityCode",cityCode);
        mRecyclerViewGridSimpleCityNewFragment.setArguments(bundleNew);
        commonFragementPagerAdapter = new CommonFragementPagerAdapter(getSupportFragmentManager());
        // The inner adapter reads fragmentList on every call, so assigning the new list here is
        // what makes both pages visible.
        fragmentList = new ArrayList<>();
        fragmentList.add(mRecyclerViewGridSimpleCitySelFragment);
        fragmentList.add(mRecyclerViewGridSimpleCityNewFragment);
        vp_scroll.setAdapter(commonFragementPagerAdapter);
        vp_scroll.addOnPageChangeListener(this);
        // The first page becomes the scroll container, matching the pager's initial page 0.
        sl_root.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Ties the header scrolling to the visible page and records the index that onRefresh uses.
        sl_root.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
        newIndex = position;
        // Page 0 shows the left indicator and swaps the two tab text colors; any other page does
        // the reverse.
        if(position==0){
            v_left.setVisibility(View.VISIBLE);
            v_right.setVisibility(View.GONE);
            tv_page1.setTextColor(Color.parseColor("#393939"));
            tv_page2.setTextColor(Color.parseColor("#b3b3b3"));
        }else{
            v_left.setVisibility(View.GONE);
            v_right.setVisibility(View.VISIBLE);
            tv_page1.setTextColor(Color.parseColor("#b3b3b3"));
            tv_page2.setTextColor(Color.parseColor("#393939"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
            break;
            case R.id.ly_page1:
                vp_scroll.setCurrentItem(0);
                break;
            case R.id.ly_page2:
                vp_scroll.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public class CommonFragementPagerAdapter extends FragmentPagerAdapter {

        public CommonFragementPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the end of the list give null.
            return getCount() > position ? fragmentList.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        Log.i(TAG, "onRefresh: 同城伙伴刷新");
        // Partners are always reloaded; of the two pages, only the visible one is refreshed.
        initRequestDataPost(1);
        if(newIndex==0){
            initRequestDataGet(2, SELECTED);
        }else{
            initRequestDataGet(3, NEW);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng statistics: the page start and end calls are paired across onResume and onPause.
        MobclickAgent.onPageStart("Find_City");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Find_City");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if permission was granted and initGPS ran.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        if (fl_background != null && fl_background.getContext() == this) {
            fl_background = null;
        }
    }
}
