// Stand-in for the AMap (Gaode) search SDK, which no registry serves: place search. There is no place service here: every search answers
// (on the main thread) with an empty list and the success code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
        public String getQueryString() { return query; }
        public String getCity() { return city; }
    }

    public static class SearchBound {
        public SearchBound(LatLonPoint center, int radiusInMeters) {
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }
    /**
     * The bound is dropped here, as its constructor also drops its centre and radius, unlike the
     * SDK, which limits the search to that circle.
     */
    public void setBound(SearchBound bound) { }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onPoiSearched(new PoiResult(query, new ArrayList<PoiItem>()), 1000);
            }
        });
    }
}
