/*
 * Stand-in for the Baidu map SDK's PoiSearch, not the library's code: searches PlaceData. In a city: the places
 * of that city ("深圳" matches "深圳市") whose name holds the keyword, in file order; nearby: the places within the
 * radius whose name holds the keyword, nearest first. Then the page asked for; an empty page gives
 * RESULT_NOT_FOUND and no list. The result arrives later on the main thread; none after destroy().
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        String city = cityName(option.city);
        List<String[]> found = new ArrayList<>();
        for (String[] row : PlaceData.rows()) {
            if (cityName(row[3]).equals(city) && matches(row, option.keyword)) {
                found.add(row);
            }
        }
        return deliver(found, option.pageNum, option.pageCapacity);
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : PlaceData.rows()) {
            if (PlaceData.distance(option.location, row) <= option.radius && matches(row, option.keyword)) {
                found.add(row);
            }
        }
        found.sort((a, b) -> Double.compare(PlaceData.distance(option.location, a), PlaceData.distance(option.location, b)));
        return deliver(found, option.pageNum, option.pageCapacity);
    }

    public void destroy() {
        listener = null;
    }

    private static String cityName(String city) {
        return city == null ? "" : city.trim().replaceAll("市$", "");
    }

    private static boolean matches(String[] row, String keyword) {
        return keyword == null || row[0].contains(keyword);
    }

    private boolean deliver(List<String[]> found, int pageNum, int pageCapacity) {
        final PoiResult result = new PoiResult();
        int from = Math.min(found.size(), pageNum * pageCapacity);
        List<String[]> page = found.subList(from, Math.min(found.size(), from + pageCapacity));
        if (page.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = new ArrayList<>();
            for (String[] row : page) {
                result.allPoi.add(PlaceData.toPoi(row));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }
}
