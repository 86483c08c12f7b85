/*
 * Wraps the AMap location client in a process-wide singleton that streams the device position to
 * one registered callback. getInstance creates the manager once. initLocationService then builds
 * and starts a client with this object as its listener. Each onLocationChanged result is passed
 * straight to the LocationCallBack given to setLocationCallBack, so set that callback before
 * starting.
 */
package com.galvoto.lightning.manager;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位管理类
 */
public class MyLocationManager implements AMapLocationListener {

    private LocationCallBack mLocationCallBack;//  位置信息回调
    private final Context mContext; // 上下文
    private AMapLocationClient mlocationClient; // 定位
    private AMapLocationClientOption mLocationOption;
    /**
     * Shared instance. It keeps the context from the first getInstance call and ignores the
     * contexts passed in later calls.
     */
    private static MyLocationManager mMyLocationManager;

    /**
     * 设置当前位置回调接口
     *
     * @param locationCallBack 当前位置回调接口
     */
    public void setLocationCallBack(LocationCallBack locationCallBack) {
        this.mLocationCallBack = locationCallBack;
    }


    private MyLocationManager(Context ctx) {
        this.mContext = ctx;
    }


    /**
     * 获取位置管理的对象
     * </p>
     * 注意：这里没有考虑线程安全问题，一般情况下把第一次调用放到Activity的onCreate()方法中就可以了
     *
     * @param ctx 上下文信息
     * @return 当前位置信息管理类的实例
     */
    public static MyLocationManager getInstance(Context ctx) {
        if (mMyLocationManager == null) {
            mMyLocationManager = new MyLocationManager(ctx);
        }
        return mMyLocationManager;
    }


    public void initLocationService(Context context) {
        // Stops and destroys any earlier client, so calling init again does not leave two clients
        // delivering results.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Built from the context passed to this method, not the one stored at construction.
        mlocationClient = new AMapLocationClient(context);
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //启用传感器
        mLocationOption.setSensorEnable(true);
        //设置定位模式为仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        //持续定位
        mLocationOption.setOnceLocation(false);
        // 不允许模拟位置
        mLocationOption.setMockEnable(false);
        //时间间隔
        mLocationOption.setInterval(1000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();

    }


    public void stopLocation() {
        // Pauses updates but does not destroy the client; the next initLocationService call
        // destroys it.
        mlocationClient.stopLocation();
    }


    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        mLocationCallBack.positionLocation(aMapLocation);
    }
}
