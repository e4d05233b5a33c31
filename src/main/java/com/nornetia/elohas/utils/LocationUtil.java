/*
 * Keeps one LocationClient per coordinate type and reports one fix per start. start asks for a
 * location, and the first result stops the client and reaches the current listener as a
 * CommonLocation tagged with that type. Callers chain
 * getInstance(type).setLocationListener(l).start() and must call start again for another fix.
 */
package com.nornetia.elohas.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.entity.CommonLocation;

import java.util.HashMap;
import java.util.Map;

/**
 * 按坐标系（CommonLocation.TYPE_*）各一个的定位器，收到第一次定位结果后停止
 */
public class LocationUtil {

    public interface LocationListener {
        void onLocationChanged(CommonLocation location);
    }

    /**
     * Keyed by coordinate type and guarded by the synchronized getInstance.
     */
    private static final Map<String, LocationUtil> instances = new HashMap<>();

    private final String type;
    private final LocationClient client;
    /**
     * Each type has only one listener, so setting another replaces it for every caller that shares
     * the instance.
     */
    private LocationListener listener;

    private LocationUtil(String type) {
        this.type = type;
        client = new LocationClient(CeltApplication.getContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType(type);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // The client stops even when no listener is set or the result is null.
                client.stop();
                if (listener != null && bdLocation != null) {
                    listener.onLocationChanged(new CommonLocation(LocationUtil.this.type,
                            bdLocation.getLongitude(), bdLocation.getLatitude(), 0, 0, 0));
                }
            }
        });
    }

    public static synchronized LocationUtil getInstance(String type) {
        LocationUtil util = instances.get(type);
        if (util == null) {
            util = new LocationUtil(type);
            instances.put(type, util);
        }
        return util;
    }

    public LocationUtil setLocationListener(LocationListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
