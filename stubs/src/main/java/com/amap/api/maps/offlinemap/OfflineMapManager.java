// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: offline-map downloads. No map data can be had here, so the
// list is a small fixed one (the national overview, one municipality, one province with two cities), and a download goes through
// the SDK's states (LOADING, then SUCCESS at 100) without fetching anything. As with the SDK's files on the phone, what was
// downloaded stays downloaded for every manager of the process until it is removed.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;

public class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private static ArrayList<OfflineMapProvince> provinces;

    private final OfflineMapDownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
        synchronized (OfflineMapManager.class) {
            if (provinces == null) {
                provinces = new ArrayList<OfflineMapProvince>();
                // provinces of several cities come first, as in the SDK's list
                provinces.add(province("广东省", city("广州市", 47281930), city("深圳市", 39150272)));
                provinces.add(province("北京市", city("北京市", 58620109)));
                provinces.add(province("全国概要图", city("全国概要图", 2867405)));
            }
        }
    }

    private static OfflineMapCity city(String name, long size) {
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(name);
        city.setSize(size);
        return city;
    }

    private static OfflineMapProvince province(String name, OfflineMapCity... cities) {
        OfflineMapProvince province = new OfflineMapProvince();
        province.setProvinceName(name);
        for (OfflineMapCity city : cities) province.getCityList().add(city);
        return province;
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() { return new ArrayList<OfflineMapProvince>(provinces); }

    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        ArrayList<OfflineMapCity> out = new ArrayList<OfflineMapCity>();
        for (OfflineMapProvince p : provinces) {
            for (OfflineMapCity c : p.getCityList()) {
                if (c.getState() == OfflineMapStatus.LOADING || c.getState() == OfflineMapStatus.WAITING) out.add(c);
            }
        }
        return out;
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> out = new ArrayList<OfflineMapCity>();
        for (OfflineMapProvince p : provinces) {
            for (OfflineMapCity c : p.getCityList()) {
                if (c.getState() == OfflineMapStatus.SUCCESS) out.add(c);
            }
        }
        return out;
    }

    public OfflineMapCity getItemByCityName(String name) {
        for (OfflineMapProvince p : provinces) {
            for (OfflineMapCity c : p.getCityList()) {
                if (c.getCity().equals(name)) return c;
            }
        }
        return null;
    }

    public void downloadByCityName(String name) throws AMapException {
        OfflineMapCity city = getItemByCityName(name);
        if (city == null) throw new AMapException("no offline map for " + name);
        download(city);
    }

    public void downloadByProvinceName(String name) throws AMapException {
        for (OfflineMapProvince p : provinces) {
            if (p.getProvinceName().equals(name)) {
                for (OfflineMapCity c : p.getCityList()) download(c);
                return;
            }
        }
        throw new AMapException("no offline map for " + name);
    }

    /** LOADING at 0 now, SUCCESS at 100 on the next turn of the main loop. */
    private void download(final OfflineMapCity city) {
        city.setState(OfflineMapStatus.LOADING);
        city.setCompleteCode(0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDownload(OfflineMapStatus.LOADING, 0, city.getCity());
                city.setState(OfflineMapStatus.SUCCESS);
                city.setCompleteCode(100);
                if (listener != null) listener.onDownload(OfflineMapStatus.SUCCESS, 100, city.getCity());
            }
        });
    }

    public void remove(final String name) {
        final OfflineMapCity city = getItemByCityName(name);
        final boolean had = city != null && city.getState() == OfflineMapStatus.SUCCESS;
        if (had) {
            city.setState(OfflineMapStatus.CHECKUPDATES);
            city.setCompleteCode(0);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRemove(had, name, had ? "removed" : "not downloaded");
            }
        });
    }

    public void pause() { }
    public void restart() { }
    public void stop() { }
    public void destroy() { }
}
