/*
 * Hosts a three-page ViewPager of workout fragments with a row of dot indicators, and feeds all
 * three pages shared location, air quality and weather data. On creation it restores the guide
 * hints and the last selected page from GuideBean, builds the pages and dots, and starts a
 * location request once fine location permission is granted. Each successful fix triggers an AQI
 * lookup by coordinates. That lookup's callback then picks either the weather query by city and
 * district name or the weather query by coordinates. Each weather outcome, success or failure,
 * ends in refreshUi, which pushes the shared aqi and accuracy plus the weather text to every page
 * on the UI thread.
 */
package com.galvoto.lightning.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CoordinateConverter;
import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.mobapi.MobAPI;
import com.mob.mobapi.apis.Weather;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.RankingActivity;
import com.galvoto.lightning.adapter.MyFragmentPagerAdapter;
import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ForeignWeatherBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.WaqiBean;
import com.galvoto.lightning.utils.DensityUtil;
import com.galvoto.lightning.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionFragment extends Fragment implements View.OnClickListener, AMapLocationListener, APICallback {
    private View v, view;
    private LinearLayout.LayoutParams params;
    private TextView tv_guide_ranking;
    private LinearLayout ll_motiondot;
    private ArrayList<Fragment> fragmentsList;
    private ViewPager vp_motionviewpager;
    private ImageView tv_ranking;
    private Fragment motionOneFragment, motionTwoFragment, motionThreeFragment;
    /**
     * Index of the currently enabled dot in ll_motiondot; onPageSelected disables this child
     * before enabling the new one, so it must always point at an existing dot.
     */
    private int previousPosition = 0;
    /**
     * Location options and client; initGPSInfo replaces both on every call and onDestroy releases
     * the client.
     */
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient;
    private long newTime;
    private boolean isRanking, isMotionToggle;
    private ImageView iv_guide_move;
    /**
     * Latest AQI text from the coordinate lookup. Every refreshUi path reuses it, including the
     * weather error path, so a weather failure still shows the last known AQI.
     */
    private String aqi;
    /**
     * Set at the end of initViewPager, so refreshUiDate does nothing until the child pages exist.
     */
    private boolean isFirstRefresh = false;

    private static final String TAG = "MotionFragment";
    private String userCityCode;
    /**
     * Accuracy of the latest location fix, passed to each page to choose its GPS signal icon.
     */
    private float accuracy;
    /**
     * True until the first successful fix, which is the only one that calls initHasSim.
     */
    private boolean isFirst = true;
    /**
     * Selected page index from 0 to 2, restored from GuideBean and saved back on every page
     * change; onClick maps it to a ranking type.
     */
    private int currentPageMotionType;

    @Override
    @NonNull
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        view = View.inflate(getActivity(), R.layout.fragment_motion, null);
        // 初始化View
        initView(view);
        // 加载引导与数据
        initGuide();
        // Must run after initView, which provides the ViewPager, and before initData, which
        // creates one dot per entry in fragmentsList.
        initViewPager();
        initData();
        // initData leaves every dot disabled and previousPosition at 0, so the first dot is lit
        // here; setCurrentItem then moves to the saved page, and a move away from page 0 goes
        // through onPageSelected, which shifts the highlight.
        ll_motiondot.getChildAt(previousPosition).setEnabled(true);
        vp_motionviewpager.setCurrentItem(currentPageMotionType);

        return view;
    }

    /**
     * 加载引导与数据
     * */
    private void initGuide() {
        // Each guide hint is visible only while its GuideBean flag is true; the flag is cleared
        // when the user acts on that hint.
        isRanking = GuideBean.getInstant().isRanking();
        if (isRanking) {
            tv_guide_ranking.setVisibility(View.VISIBLE);
        }
        isMotionToggle = GuideBean.getInstant().isMotionToggle();
        if (isMotionToggle) {
            iv_guide_move.setVisibility(View.VISIBLE);
        }
        // Read here so onCreateView can select this page once the pager and dots are built.
        currentPageMotionType = GuideBean.getInstant().getPlayType();
    }


    /**
     * 初始化View
     * */
    private void initView(View view) {
        iv_guide_move = (ImageView)view.findViewById( R.id.iv_guide_move );
        tv_guide_ranking = (TextView)view.findViewById( R.id.tv_guide_ranking );
        vp_motionviewpager = (ViewPager) view.findViewById(R.id.vp_motionviewpager);
        ll_motiondot = (LinearLayout) view.findViewById(R.id.ll_motiondot);
        tv_ranking = (ImageView) view.findViewById(R.id.tv_ranking);
        tv_ranking.setOnClickListener(this);

        vp_motionviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Kept in step with the pager so the ranking button opens the list that matches
                // the visible page.
                currentPageMotionType = position;
                Log.i(TAG, position + "");
                // With three pages the position runs from 0 to 2, so the dot index equals the page
                // index.
                int currentPosition = position % 4;

                ll_motiondot.getChildAt(previousPosition).setEnabled(false);
                ll_motiondot.getChildAt(currentPosition).setEnabled(true);
                previousPosition = currentPosition;
                // The swipe hint is dismissed on the first page change and its flag cleared so it
                // stays hidden.
                if (iv_guide_move.getVisibility() == View.VISIBLE) {
                    iv_guide_move.setVisibility(View.GONE);
                    GuideBean.getInstant().setMotionToggle(false);
                }
                // The selected page and the guide flags are persisted together through
                // setGuideState on every change.
                GuideBean.getInstant().setPlayType(position);
                GuideBean.getInstant().setGuideState(getActivity());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 加载数据
     * */
    private void initData() {
        // Creates one 7 dp square dot per page, and every dot after the first gets a 7 dp left
        // margin as spacing; dip2px converts the 7 dp to pixels.
        for (int i = 0; i < fragmentsList.size(); i++) {
            // 实例化视图
            v = new View(getContext());
            // 设置背景
            v.setBackgroundResource(R.drawable.point_bg_start);
            // 设置高度
            int dip2px = DensityUtil.dip2px(getContext(), 7);
            params = new LinearLayout.LayoutParams(dip2px, dip2px);
            // 设置左边距
            if (i != 0) {
                params.leftMargin = dip2px;
            }
            v.setLayoutParams(params);
            // Dots start disabled; onCreateView enables the one at previousPosition.
            v.setEnabled(false);
            previousPosition = 0;
            ll_motiondot.addView(v);
        }
    }

    /**
     * 加载ViewPager
     * */
    private void initViewPager() {
        fragmentsList = new ArrayList<>();
        motionOneFragment = new MotionOneFragment();
        motionTwoFragment = new MotionTwoFragment();
        motionThreeFragment = new MotionThreeFragment();
        // Page order is Three, One, Two. refreshUi and refreshUiDate cast by index and onClick
        // maps page numbers to ranking types using this order, so changing it means changing all
        // three.
        fragmentsList.add(motionThreeFragment);
        fragmentsList.add(motionOneFragment);
        fragmentsList.add(motionTwoFragment);

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList);
        // A limit of 3 with three pages keeps every page alive instead of destroying pages that
        // scroll away.
        vp_motionviewpager.setOffscreenPageLimit(3);
        vp_motionviewpager.setAdapter(adapter);

        // Location starts only from the permission success callback; without the permission no AQI
        // or weather is requested.
        PermissionUtils.getInstant().requestPermission(getActivity(), new PermissionUtils.OnPermissionListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void successful() {
                initGPSInfo();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);

        isFirstRefresh = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ranking:
                int currentIndex = 0;

                // Maps the pager position to the ranking type. Page 0 (MotionThreeFragment) gives
                // 2, page 1 (MotionOneFragment) gives 0 and page 2 (MotionTwoFragment) gives 1;
                // any other value leaves 0.
                switch (currentPageMotionType) {
                    case 0:
                        currentIndex = 2;
                        break;
                    case 1:
                        currentIndex = 0;
                        break;
                    case 2:
                        currentIndex = 1;
                        break;
                }
                Intent intent = new Intent(getContext(), RankingActivity.class);
                intent.putExtra("type", currentIndex);
                startActivity(intent);
                // Opening the ranking also dismisses its guide hint and persists the cleared flag.
                if (tv_guide_ranking.getVisibility() == View.VISIBLE) {

                    tv_guide_ranking.setVisibility(View.GONE);
                    GuideBean.getInstant().setRanking(false);
                    GuideBean.getInstant().setGuideState(getActivity());
                }

                break;
        }
    }

    /**
     * 定位
     * */
    private void initGPSInfo() {
        // Destroys any earlier client so only one client delivers fixes to this fragment.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(getContext());
        mLocationOption = new AMapLocationClientOption();
        // Address data is needed because onLocationChanged reads the city and district names from
        // the fix.
        mLocationOption.setNeedAddress(true);
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocationLatest(true);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();

    }


    /**
     * 设置ui
     * */
    public void refreshUi(final String aqi, final String weather, final String temperature, final float accuracy) {
        // Location and network callbacks call this, so updates are posted with runOnUiThread; when
        // the fragment has no activity the update is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MotionThreeFragment) fragmentsList.get(0)).refreshUi(aqi, weather, temperature, accuracy);
                    ((MotionOneFragment) fragmentsList.get(1)).refreshUi(aqi, weather, temperature, accuracy);
                    ((MotionTwoFragment) fragmentsList.get(2)).refreshUi(aqi, weather, temperature, accuracy);
                }
            });
        }

    }

    public void refreshUiDate() {
        // Asks each page to reload its stored totals, but only after initViewPager has built the
        // pages.
        if (isFirstRefresh) {
            ((MotionThreeFragment) fragmentsList.get(0)).initDatabase();
            ((MotionOneFragment) fragmentsList.get(1)).initDatabase();
            ((MotionTwoFragment) fragmentsList.get(2)).initDatabase();
        }
    }

    @Override
    public void onSuccess(API api, int action, Map<String, Object> result) {
        // The weather result holds a list under "result"; only its first entry is shown.
        ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) result.get("result");
        updateUI(arrayList.get(0));
    }

    @Override
    public void onError(API api, int action, Throwable throwable) {
        // On failure the pages show dashes for weather and temperature but keep the current aqi
        // and accuracy.
        throwable.printStackTrace();
        refreshUi(aqi, "--", "--℃", accuracy);
    }

    /**
     * 获取天气情况
     */

    private void searchliveweather(final String district, String cityname) {
        // The answer arrives later through onSuccess or onError on this fragment.
        Weather myWeather = (Weather) MobAPI.getAPI("Weather");
        myWeather.queryByCityName(district, cityname, this);

    }


    private void updateUI(HashMap<String, Object> mapData) {

        String weatherStr;
        String temperatureStr;

        // Missing fields fall back to the same "--" and "--℃" placeholders that the error path
        // uses.
        weatherStr = mapData.get("weather") == null ? "--" : mapData.get("weather").toString();
        temperatureStr = mapData.get("temperature") == null ? "--℃" : mapData.get("temperature").toString();

        refreshUi(aqi, weatherStr, temperatureStr, accuracy);


    }

    /**
     * 定位回调
     * */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation != null) {
            // An error code of 0 marks a successful fix; failed fixes leave the pages unchanged.
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();
                String cityname = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                // Drops the last character of the city and district names, so "ABC" becomes "AB".
                // An empty name is kept as it is.
                if (cityname.length() > 0) {
                    cityname = cityname.substring(0, cityname.length() - 1);
                }
                if (district.length() > 0) {
                    district = district.substring(0, district.length() - 1);
                }
                float accuracy = aMapLocation.getAccuracy();
                // The city code goes to the profile only on the first successful fix of this
                // fragment instance.
                if (isFirst) {
                    initHasSim(aMapLocation.getCityCode());
                    isFirst = !isFirst;
                }
                // Stored before the network calls so every later refreshUi uses this fix's
                // accuracy.
                this.accuracy = accuracy;
                final String finalDistrict = district;
                final String finalCityname = cityname;
                // The AQI request comes first, and the weather request is chosen and sent only
                // from its callback, so aqi is already set when either weather result reaches
                // refreshUi.
                RetrofitHelper.getInstance().getWaqi(aMapLocation.getLatitude(), aMapLocation.getLongitude(), new RetrofitHelper.OnWaqiCompletedListener() {
                    @Override
                    public void onComplete(WaqiBean bean) {
                        aqi = bean.getData().getAqi() == null ? "--" : bean.getData().getAqi();
                        // Points covered by map data query weather by district and city name; any
                        // other point queries weather by latitude and longitude.
                        if (isInArea(aMapLocation.getLatitude(), aMapLocation.getLongitude())) {

                            searchliveweather(finalDistrict, finalCityname);


                        } else {
                            searchForeignWeather(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        }
                    }
                });
            }

        }
    }

    private void searchForeignWeather(double latitude, double longitude) {
        RetrofitHelper.getInstance().getForeignWearher(latitude, longitude, new RetrofitHelper.OnForeignWeatherCompletedListener() {
            @Override
            public void onComplete(ForeignWeatherBean bean) {
                // Weather text comes from the first weather entry and the temperature gets a ℃
                // suffix, so a temp of 21 shows as "21℃".
                String weather = bean.getWeather().get(0) == null ? "--" : bean.getWeather().get(0).getMain();
                String temp = bean.getMain().getTemp() == null ? "--℃" : bean.getMain().getTemp() + "℃";

                refreshUi(aqi, weather, temp, accuracy);

            }
        });
    }

    /**
     * 是否在区域内
     */
    private boolean isInArea(double latitude, double longitude) {
        // Returns the converter's coverage check for this point, with no further logic.
        CoordinateConverter converter = new CoordinateConverter(getActivity());
        boolean isAMapDataAvailable = converter.isAMapDataAvailable(latitude, longitude);
        return isAMapDataAvailable;
    }

    /**
     * 存储用户地点范围
     */
    public void initHasSim(String cityCode) {
        TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);  //取得相关系统服务

        JSONObject jsonObject = new JSONObject();
        try {
            // An empty network country code defaults to CN. For example, "us" with city code "010"
            // gives "US:010", and "" with "010" gives "CN:010".
            if (manager.getNetworkCountryIso().toUpperCase().equals("")) {
                userCityCode = "CN" + ":" + cityCode;
            } else {
                userCityCode = manager.getNetworkCountryIso().toUpperCase() + ":" + cityCode;
            }
            jsonObject.put("CityCode", userCityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the combined value as CityCode in a profile update and ignores the response.
        RetrofitHelper.getInstance().updateProfile(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean bean, int requestType, String result) {

            }
        });


    }

    @Override
    public void onDestroy() {
        // Releases the location client and clears the field so no more fixes are delivered to this
        // fragment.
        if(mlocationClient!=null){
            mlocationClient.onDestroy();
            mlocationClient=null;
        }

        super.onDestroy();
    }
}
