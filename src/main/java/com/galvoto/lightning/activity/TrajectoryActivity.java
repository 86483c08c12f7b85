/*
 * Shows a map screen whose back icon closes it. The map is fetched once with its zoom buttons
 * hidden. The MapView is driven by forwarding onCreate, onResume, onPause and onDestroy to it,
 * alongside MobclickAgent page analytics in onResume and onPause.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;

/**
 * 轨迹
 */
public class TrajectoryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "EndDataActivity";
    private ImageView iv_location,iv_back_trajectory, iv_share;
    private MapView small_map;
    private AMap aMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectory);
        initView();
        initListener();
        initMap();
        // The MapView receives every lifecycle call from this activity, starting here with the
        // saved state.
        small_map.onCreate(savedInstanceState);

    }
    private void initView() {
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_back_trajectory = (ImageView) findViewById(R.id.iv_back_trajectory);
        small_map = (MapView) findViewById(R.id.small_map);
        iv_share=(ImageView) findViewById(R.id.iv_share);
    }

    private void initListener() {
        iv_location.setOnClickListener(this);
        iv_back_trajectory.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    private void initMap() {
        // The guard keeps getMap and the zoom setting from running twice if initMap is called
        // again.
        if (aMap == null) {
            aMap = small_map.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_trajectory:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        small_map.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        small_map.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        small_map.onDestroy();
    }
}
