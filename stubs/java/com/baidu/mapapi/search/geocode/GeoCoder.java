/*
 * Stand-in for the Baidu map SDK's GeoCoder, not the library's code: reverse geocoding over PlaceData. The
 * address is the nearest place's (none beyond 50 km: RESULT_NOT_FOUND); the POI list holds the places within
 * 2 km, nearest first. The result arrives later on the main thread; none after destroy().
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<String[]> rows = new ArrayList<>(PlaceData.rows());
        rows.sort((a, b) -> Double.compare(PlaceData.distance(option.location, a), PlaceData.distance(option.location, b)));
        if (rows.isEmpty() || PlaceData.distance(option.location, rows.get(0)) > 50000) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            String[] nearest = rows.get(0);
            ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
            address.province = nearest[2];
            address.city = nearest[3];
            address.district = nearest[4];
            address.street = nearest[5];
            address.streetNumber = nearest[6];
            result.addressDetail = address;
            result.poiList = new ArrayList<>();
            for (String[] row : rows) {
                if (PlaceData.distance(option.location, row) <= 2000) {
                    result.poiList.add(PlaceData.toPoi(row));
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
