/*
 * Lets the user pick a place name and returns it to the caller in the "location" extra with result
 * code 2. On start it requests a single high-accuracy location fix with address. The fix stores
 * coordinates, district and city, shows the city in the list header, and searches points of
 * interest for the current street within 1000 metres. Each keystroke starts a new search for the
 * typed text, and onPoiSearched fills the list only for the query started last, binding each
 * result's title and snippet to a row. A row tap returns its title, while the header's two entries
 * return either a fixed no-location string or the city name.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddLocationActivity extends BaseActivity implements TextWatcher, View.OnClickListener, PoiSearch.OnPoiSearchListener {

    private static final String TAG = "AddLocationActivity";
    private TextView poi_field_id;
    private String location;
    private String city = "";
    private ListView minputlist;
    private AutoCompleteTextView mKeywordText;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private double latitude;
    private double longitude;

    /**
     * Configured once in initView, before location starts.
     */
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mLocationClient;
    private ImageView iv_addlocationback;
    private LinearLayout rl_noAddress;
    /**
     * Holds the district from the fix, which is passed as the search city; it stays null until the
     * first fix arrives.
     */
    private String cityCode;
    private LinearLayout rl_city;
    /**
     * Null until the fix arrives, so tapping the city entry earlier returns no name.
     */
    private String cityName;
    private TextView tv_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addlocation);
        initView();
    }

    private void initView() {
        mLocationOption = new AMapLocationClientOption();  //只是为了获取当前位置，需要再次对定位进行一次配置

        //初始化AMapLocationClient,并设置定位监听。
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode makes the listener fire once per startLocation, so the street search below
        // runs once.
        mLocationOption.setOnceLocation(true);  // 设置为单次精确定位
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

        iv_addlocationback = (ImageView) findViewById(R.id.iv_addlocationback);
        View view = getLayoutInflater().inflate(R.layout.addlocation_header_item, null);
        rl_noAddress = (LinearLayout) view.findViewById(R.id.ll_noAddress);
        rl_city = (LinearLayout) view.findViewById(R.id.ll_city);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        minputlist = (ListView) findViewById(R.id.inputlist);
        // The header view holds the no-address and city entries; their taps reach onClick through
        // their own listeners.
        minputlist.addHeaderView(view);
        minputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the row's name field, which onPoiSearched fills with the place title.
                poi_field_id = (TextView) view.findViewById(R.id.poi_field_id);
                location = poi_field_id.getText().toString();
                // The activity's own launching intent is reused as the result data.
                getIntent().putExtra("location", location);
                setResult(2, getIntent());
                finish();
            }
        });

        mKeywordText = (AutoCompleteTextView) findViewById(R.id.input_edittext);
        //添加文本改变监听器
        mKeywordText.addTextChangedListener(this);

        iv_addlocationback.setOnClickListener(this);
        rl_noAddress.setOnClickListener(this);
        rl_city.setOnClickListener(this);

    }


    // 定位回调监听
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // No error code is checked; whatever the fix holds is stored and searched.
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            cityCode = amapLocation.getDistrict();
            cityName = amapLocation.getCity();
            tv_city.setText(cityName);
            // The street name is the keyword and the district limits the city. Replacing query
            // makes any result still pending from typing stale.
            query = new PoiSearch.Query(amapLocation.getStreet(), "", amapLocation.getDistrict());
            query.setPageSize(20);
            query.setPageNum(0);
            poiSearch = new PoiSearch(AddLocationActivity.this, query);
            poiSearch.setOnPoiSearchListener(AddLocationActivity.this);
            // Limits results to a 1000-metre circle around the fix.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
            poiSearch.searchPOIAsyn();
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_addlocationback:
                finish();
                break;
                case R.id.ll_noAddress:
                    getIntent().putExtra("location", getResources().getString(R.string.activity_addlocattion_not_show_location));
                    setResult(2, getIntent());
                    finish();
                    break;
            case R.id.ll_city:
                getIntent().putExtra("location", cityName);
                setResult(2, getIntent());
                finish();
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String newText = charSequence.toString().trim();
        // Every change starts a new search for up to 20 results from the first page; the trimmed
        // text may be empty.
        query = new PoiSearch.Query(newText,"", cityCode);
        query.setPageSize(20);
        query.setPageNum(0);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Before the first fix the coordinates are still 0,0, so the circle is added only once
        // cityCode has been set.
        if (cityCode != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));  //前两个参数表示中心点的经纬度，后一个参数表示返回的范围（单位：米）
        }
        poiSearch.searchPOIAsyn();
    }


    @Override
    public void afterTextChanged(Editable editable) {

    }

    public void onResume() {
        super.onResume();
        //友盟统计时长
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        //友盟统计时长
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location client and releases it; both calls run even if no fix arrived.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only code 1000 for the latest query is handled. Anything else leaves the previous list in place.
        if (i == 1000 && query.equals(poiResult.getQuery())) {
            List<Map<String, String>> list = new ArrayList<>();
            // Each place becomes a map keyed by the names used in the from-array below.
            for (int index = 0; index < poiResult.getPois().size(); index++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", poiResult.getPois().get(index).getTitle());
                map.put("address", poiResult.getPois().get(index).getSnippet());
                list.add(map);
            }
            // The from and to arrays pair name with poi_field_id and address with poi_value_id in
            // item_layout.
            SimpleAdapter adapter = new SimpleAdapter(
                    getApplicationContext(),
                    list,
                    R.layout.item_layout,
                    new String[]{"name","address"},
                    new int[]{R.id.poi_field_id,R.id.poi_value_id});
            minputlist.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
