/*
 * Shows a horizontal strip of nearby partners and a two-page pager of city messages, all driven by
 * one location fix. onCreate asks for fine location and passes initLocation as the request's
 * action. On a successful fix, the location listener stores the coordinates, builds cityCode, sets
 * centerLocation and posts message 2 so the handler calls loadCityPartners. The listener then
 * calls loadMessages for both pages. loadCityPartners fills the strip with partners and their
 * distances, and on its first call with a known cityCode it builds the pager fragments that
 * loadMessages later feeds. Pull-to-refresh reuses the stored coordinates and reloads the partners
 * and the messages for the visible page.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.CityPartnerHLVAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.IdentityBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.fragment.CityMessageFragment;
import com.galvoto.lightning.fragment.CityMomentFragment;
import com.galvoto.lightning.fragment.BaseTabFragment;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.permission.PermissionChecker;
import com.galvoto.lightning.permission.PermissionManager;
import com.galvoto.lightning.model.CityPartnerBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.UserProfileNavigator;
import com.galvoto.lightning.view.HorizontalListView;
import com.galvoto.lightning.viewpagers3.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityPartnerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "CityPartnerActivity";

    /**
     * Partner strip. Once data has loaded, the last adapter position opens the nearby-people
     * screen instead of a profile.
     */
    private HorizontalListView listView;
    /**
     * Created in onCreate on the main thread's looper. The location listener uses it to start
     * loadCityPartners through message 2.
     */
    private Handler handler;
    /**
     * Pager index kept up to date by onPageSelected. SpringRefreshListener uses it to pick which
     * message page to reload.
     */
    private int currentPage;

    /**
     * Overwritten on every strip click; true when the click was on the last adapter position.
     */
    private boolean isNearPeopleSelected;
    /**
     * Replaced by each successful partner response. The item click listener indexes it by adapter
     * position.
     */
    private List<CityPartnerBean> cityPartners;


    /**
     * Latest results for pager page 0 (type 2) and page 1 (type 3), handed to the matching
     * fragment.
     */
    private List<MessageInfoBean> firstPageMessages, secondPageMessages;


    //定位得到的经纬度
    private double latitude;
    /**
     * Both coordinates stay 0.0 until the first successful fix; loadCityPartners sends whatever
     * they hold.
     */
    private double longitude;

    //获取城市编码
    private String cityCode;


    /**
     * Origin for partner distances. It is set just before message 2 is posted, so the
     * handler-driven loadCityPartners call has it.
     */
    LatLng centerLocation;
    SpringView springView;
    TextView page1Text;
    TextView page2Text;

    /**
     * Last adapter position, which is treated as the nearby-people entry.
     */
    private int lastIndex;
    private Intent nearPeopleIntent;
    private ImageView backImage;
    private AMapLocationClient locationClient;
    /**
     * Static so it can be reached from outside this activity; onDestroy clears it only while it
     * still belongs to this instance.
     */
    public static FrameLayout backgroundLayout;
    private AMapLocationClientOption locationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_partner);

        // Nothing else in this class calls initLocation, so the whole location and data flow
        // starts only through this request's action.
        String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionManager.getInstance().request(new PermissionManager.PermissionRequest()
                .permissions(permission)
                .action(() -> initLocation())
                .checker(new PermissionChecker(this, permission)));

        // A Handler built without a Looper binds to the current thread, here the main thread, so
        // loadCityPartners runs there.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Only what == 2 is handled; other messages are ignored.
                    case 2:
                        loadCityPartners(1);
                        break;
                }
            }
        };

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page and session events to the Umeng analytics SDK.
        MobclickAgent.onPageEnd("Find_City");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageStart("Find_City");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient is null when construction failed or initLocation never ran. Stopping
        // before onDestroy ends any pending one-shot request.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        if (backgroundLayout != null && backgroundLayout.getContext() == this) {
            backgroundLayout = null;
        }
    }

    //请求city_partner
    private void loadCityPartners(final int page) {

        // The request body carries the keys Lati, Long and City. JSONObject.put(double) throws
        // only for NaN or infinite values, and the request is sent either way.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("Lati", latitude);
            requestJson.put("Long", longitude);
            requestJson.put("City", cityCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().request(true, requestJson, new ApiClient.ApiListener() {
            @Override
            public void onComplete(ResultBean bean, int code, String message) {
                // A non-zero code or a null bean keeps the previous list and adapter.
                if (code != 0)
                    return;

                if (bean == null)
                    return;

                // The result is cast without a check, so it must be a List of CityPartnerBean.
                cityPartners = (List<CityPartnerBean>) bean.getResult();
                Log.i(TAG, "locationList size = " + cityPartners.size());


                //获取listView列表中的经纬度

                List<LatLng> latLngsList = new ArrayList<>();

                // latLngsList is index-aligned with cityPartners; the distance loop below relies
                // on that.
                for (int i = 0; i < cityPartners.size(); i++) {
                    LatLng latLng = new LatLng(cityPartners.get(i).getLatitude(),cityPartners.get(i).getLongitude());
                    latLngsList.add(latLng);
                }

                // 测算距离

                List<Integer> totalDistance = new ArrayList<>();
                for (int i = 0; i < cityPartners.size(); i++) {
                    // calculateLineDistance gives straight-line metres as a float; floor then int
                    // cast, e.g. 1234.7 becomes 1234.
                    totalDistance.add((int) Math.floor(AMapUtils.calculateLineDistance(centerLocation, latLngsList.get(i))));
                }

                // Partners and distances share indexes, so distance i belongs to partner i.
                CityPartnerHLVAdapter cityPartnerAdapter = new CityPartnerHLVAdapter(CityPartnerActivity.this, cityPartners, totalDistance);
                listView.setAdapter(cityPartnerAdapter);

                // With an adapter count of 5, lastIndex is 4: position 4 opens NearPeopleActivity
                // and positions 0–3 open profiles.
                lastIndex = cityPartnerAdapter.getCount() - 1;
                // Replaces the activity-level listener set in initViews, whose onItemClick does
                // nothing.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        isNearPeopleSelected = lastIndex == position;
                        if (isNearPeopleSelected) {
                            nearPeopleIntent = new Intent(CityPartnerActivity.this, NearPeopleActivity.class);
                            // The nearby-people screen gets the same coordinates used for this
                            // request, not a fresh fix.
                            nearPeopleIntent.putExtra("latitude", latitude);
                            nearPeopleIntent.putExtra("longitude", longitude);

                            startActivity(nearPeopleIntent);
                        } else {
                            // Reads a stored token and passes it to UserProfileNavigator together
                            // with the partner's id and identity flags.
                            LocalDataStore ds = new LocalDataStore(CityPartnerActivity.this, "");
                            Object obj = ds.getString("");
                            String token = obj.toString();
                            String id2 = String.valueOf(cityPartners.get(position).getId());
                            // IdentityBean is built from the certified, talent, personal-trainer
                            // and superstar flags, in that order.
                            IdentityBean ident = new IdentityBean(cityPartners.get(position).getIsCertified(), cityPartners.get(position).getIsTalent(), cityPartners.get(position).getIsPersonalTrainer(), cityPartners.get(position).getIsSuperStar());
                            UserProfileNavigator.navigate(CityPartnerActivity.this, token, id2, ident);
                        }
                    }
                });
            }
        });

        // Runs right after the request is issued, without waiting for its response. pagerAdapter
        // being null marks the first call, so the fragments are built once and only once cityCode
        // is known.
        if (cityCode != null) {
            if (pagerAdapter == null) {
                // 初始化 ViewPager
                initPagers();
            }
        }

    }


    //请求message
    private void loadMessages(int type1, int page) {
        // type1 picks the target fragment: 2 fills fragment 0, 3 fills fragment 1, and any other
        // value is dropped. page is forwarded to the API. The callers pass (2, 1) and (3, 0).
        ApiClient.getInstance().requestMessages(true, 0, cityCode, page, 0, new ApiClient.ApiListener() {
            @Override
            public void onComplete(ResultBean bean, int code, String message) {
                if (code != 0)
                    return;

                switch (type1) {
                    case 2:
                        // The casts depend on initPagers having filled fragments in
                        // message-then-moment order.
                        firstPageMessages = (List<MessageInfoBean>) bean.getResult();
                        ((CityMessageFragment) fragments.get(0)).setMessages(firstPageMessages);
                        break;
                    case 3:
                        secondPageMessages = (List<MessageInfoBean>) bean.getResult();
                        ((CityMomentFragment) fragments.get(1)).setMessages(secondPageMessages);
                        break;
                }
            }
        });
    }

    private void initLocation() {


        //获取网络所在国家码
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Country ISO from the mobile network, logged uppercased. It is read again when the fix
        // arrives to build cityCode.
        Log.i(TAG, "initGPS: " + telephonyManager.getNetworkCountryIso().toUpperCase());


        // A construction failure is swallowed and leaves locationClient null, and the null check
        // below then stops the method.
        try {
            locationClient = new AMapLocationClient(this);
        } catch (Exception e) {

        }
        if (null == locationClient) {
            return;
        }
        locationOption = new AMapLocationClientOption();
        // One-shot mode means one callback per startLocation; refresh never asks for a new fix.
        locationOption.setOnceLocation(true);

        //设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != location) {
                    if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        int locationType = location.getLocationType();
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        //国家码为空时只用城市编码
                        if (telephonyManager.getNetworkCountryIso().toUpperCase().toString().equals("")) {
                            cityCode = "" + location.getCityCode();
                        } else {
                            cityCode = telephonyManager.getNetworkCountryIso().toUpperCase() + ":" + location.getCityCode();
                        }

                        // centerLocation is set before posting so the distance step has its
                        // origin.
                        centerLocation = new LatLng(latitude, longitude);

                        // Posting defers loadCityPartners to the handler's looper rather than
                        // running it inside this callback.
                        handler.sendEmptyMessage(2);


                        // Loads both pager pages, with the same arguments the refresh listener
                        // uses per page.
                        loadMessages(2, 1);
                        loadMessages(3, 0);
                    } else {
                        //定位失败:
                        //错误码:location.getErrorCode()
                        // 错误信息:location.getErrorInfo()
                        Log.e("AmapError", "location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                    }
                }
            }
        });

        // All options go into locationOption before setLocationOption, and both come before
        // startLocation.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }


    /**
     * Pull-to-refresh handler registered by initViews on springView.
     */
    private class SpringRefreshListener implements SpringView.SpringListener {

        @Override
        public void onRefresh() {
            //调用city_partners请求
            loadCityPartners(1);
            //调用message请求
            if (currentPage == 0)
                loadMessages(2, 1);
            else
                loadMessages(3, 0);
            //刷新spring
            springView.finishRefreshDelayed(300);


        }

        /**
         * Load-more is not handled.
         */
        @Override
        public void onLoadMore() {

        }
    }

    private ScrollableLayout mScrollableLayout;
    /**
     * Starts empty and is replaced by initPagers; CityPagerAdapter reads it directly, so its order
     * defines the pages.
     */
    private List<BaseTabFragment> fragments = new ArrayList<>();
    private CityPagerAdapter pagerAdapter;
    private CityMessageFragment firstFragment;
    private CityMomentFragment secondFragment;
    private ViewPager viewPager;
    private View leftView;
    private View rightView;
    private RelativeLayout page1Layout;
    private RelativeLayout page2Layout;


    //初始化city_partner应当的fragment
    private void initPagers() {
        // 第一页
        firstFragment = new CityMessageFragment();

        Bundle bundle = new Bundle();
        // Both fragments get the cityCode known at creation time; a later cityCode change does not
        // reach these arguments.
        bundle.putString("cityCode", cityCode);
        firstFragment.setArguments(bundle);

        //第二页
        secondFragment = new CityMomentFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("cityCode", cityCode);
        secondFragment.setArguments(bundle1);
        pagerAdapter = new CityPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        fragments.add(firstFragment);
        fragments.add(secondFragment);


        viewPager.setAdapter(pagerAdapter);
        // The activity itself receives page changes, which drive the indicator and currentPage.
        viewPager.addOnPageChangeListener(this);
        // 设置为联动模式
        mScrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));
    }


    /**
     * Registered on the strip by initViews and does nothing; loadCityPartners installs the working
     * listener once data arrives.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    // 切换页面时更新联动的fragment和指示器
    @Override
    public void onPageSelected(int position) {
        // Moves the scroll linking to the newly visible fragment and records the page for refresh.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
        currentPage = position;

        if (position == 0) {
            // The left indicator shows for page 0 and the right one for page 1.
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.GONE);
            page1Text.setTextColor(Color.parseColor(""));
            page2Text.setTextColor(Color.parseColor(""));
        } else {

            leftView.setVisibility(View.GONE);
            rightView.setVisibility(View.VISIBLE);
            page1Text.setTextColor(Color.parseColor(""));
            page2Text.setTextColor(Color.parseColor(""));
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //viewpager
    public class CityPagerAdapter extends FragmentPagerAdapter {


        public CityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the list give null, and getCount reports 0 when fragments is null.
            return getCount() > position ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

    }

    //初始化界面
    private void initViews() {
        // Assigns the static reference that onDestroy later clears.
        backgroundLayout = findViewById(R.id.fl_background);
        backImage = findViewById(R.id.iv_back);
        listView = (HorizontalListView) findViewById(R.id.hlv);
        leftView = findViewById(R.id.v_left);
        rightView = findViewById(R.id.v_right);
        page1Text = (TextView) findViewById(R.id.tv_page1);
        page2Text = (TextView) findViewById(R.id.tv_page2);
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root);
        viewPager = findViewById(R.id.vp_scroll);
        // With a limit of 3 and only two pages, ViewPager keeps both fragments alive, so either
        // can receive setMessages.
        viewPager.setOffscreenPageLimit(3);
        page1Layout = findViewById(R.id.ly_page1);
        page2Layout = findViewById(R.id.ly_page2);

        springView = (SpringView) findViewById(R.id.sv_city_partner);

        springView.setScrollUpChild(mScrollableLayout);
        springView.setHeader(new SpringHeader(this));

        springView.setListener(new SpringRefreshListener());

        page1Layout.setOnClickListener(this);
        page2Layout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        backImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Tapping a tab sets the pager item, which leads to onPageSelected updating the indicator.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ly_page1:

                viewPager.setCurrentItem(0);
                break;

            case R.id.ly_page2:
                viewPager.setCurrentItem(1);

                break;
        }
    }
}
