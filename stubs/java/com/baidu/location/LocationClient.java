/*
 * Stand-in for the Baidu location SDK's LocationClient, not the library's code: start() reports one fix on the
 * main thread, at the point that the system property baidu.location gives as "latitude,longitude" (default
 * 22.540503,113.953846, the first place of stubs/java/com/baidu/mapapi/search/places.csv).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        String[] point = System.getProperty("baidu.location", "22.540503,113.953846").split(",");
        final BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(point[0].trim()));
        location.setLongitude(Double.parseDouble(point[1].trim()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    if (started) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
