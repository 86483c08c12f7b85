// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: offline-map downloads. No map data can be had here: the lists are
// empty and a download fails at once with a network error (OfflineMapStatus.EXCEPTION_NETWORK_LOADING).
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

    private final OfflineMapDownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() { return new ArrayList<OfflineMapProvince>(); }
    public ArrayList<OfflineMapCity> getDownloadingCityList() { return new ArrayList<OfflineMapCity>(); }
    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() { return new ArrayList<OfflineMapCity>(); }
    public OfflineMapCity getItemByCityName(String name) { return null; }

    public void downloadByCityName(String name) throws AMapException { fail(name); }
    public void downloadByProvinceName(String name) throws AMapException { fail(name); }

    private void fail(final String name) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDownload(OfflineMapStatus.EXCEPTION_NETWORK_LOADING, 0, name);
            }
        });
    }

    public void remove(final String name) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRemove(false, name, "not downloaded");
            }
        });
    }

    public void pause() { }
    public void restart() { }
    public void stop() { }
    public void destroy() { }
}
