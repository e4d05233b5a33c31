/*
 * Launches one of three map apps with a route between two points, and converts coordinates between
 * the GCJ-02 and BD-09 systems. Each launch method checks first that the target package is
 * installed through AppUtils.isAppInstalled, and shows a toast instead if it is not. Each then
 * builds that app's own URI from the four coordinates and starts an activity from it. The two
 * conversion methods mirror each other: they use the same offsets and the shared xPi multiplier.
 */
package com.nornetia.elohas.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nornetia.elohas.entity.NaviLngLat;

/**
 * 地图
 */
public class MapUtils {
    /**
     * 调起百度地图进行导航
     */
    public static void startBaiduNavigation(Context context, double startLat, double startLon, double endLat, double endLon) {
        // The package check comes first, so startActivity is reached only when the app is
        // installed. The toast uses the application context, not the caller's context.
        if (!AppUtils.isAppInstalled("com.baidu.BaiduMap")) {
            ToastUtils.show(context.getApplicationContext(), "尚未安装百度地图");
        } else {
            try {
                Intent intent = Intent.parseUri("intent://map/direction?" +
                        "origin=latlng:" + startLat + "," + startLon + "|name=&" +   //起点
                        "destination=latlng:" + endLat + "," + endLon + "|name=&" + //终点
                        "mode=walking&" +          //导航路线方式 走路
                        "src=celt|elohas#Intent;" +
                        "scheme=bdapp;package=com.baidu.BaiduMap;end", Intent.URI_ANDROID_APP_SCHEME);
                context.startActivity(intent); //启动调用
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调起腾讯地图进行导航
     */
    public static void startTencentNavigation(Context context, double startLat, double startLon, double endLat, double endLon) {
        if (!AppUtils.isAppInstalled("com.tencent.map")) {
            ToastUtils.show(context.getApplicationContext(), "尚未安装腾讯地图");
        } else {
            //腾讯地图  启动并路线规划与导航
            Intent intent = new Intent();
            // Only the fromcoord and tocoord values come from the arguments, in lat,lon order; the
            // from and to place names are fixed text. Unlike the Baidu method, nothing here
            // catches an exception thrown by startActivity.
            intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&from=天坛南门&fromcoord=" + startLat + "," + startLon + "&to=国家大剧院&tocoord=" + endLat + "," + endLon));
            context.startActivity(intent);
        }
    }

    /**
     * 调起高德地图进行导航
     */
    public static void startAmapNavigation(Context context, double startLat, double startLon, double endLat, double endLon) {
        if (!AppUtils.isAppInstalled("com.autonavi.minimap")) {
            ToastUtils.show(context.getApplicationContext(), "尚未安装高德地图");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // slat, slon, dlat and dlon come from the arguments; sname and dname are fixed labels.
            intent.setData(Uri.parse("androidamap://route?sourceApplication=elohas&slat=" + startLat + "&slon=" + startLon + "&sname=abc&dlat=" + endLat + "&dlon=" + endLon + "&dname=def&dev=0&t=4"));
            context.startActivity(intent);
        }
    }

    /**
     * This is the multiplier inside the sine and cosine correction terms of both conversions. It
     * is public and not final, so changing it changes both directions at once.
     */
    public static double xPi = 52.35987755982988;

    /**
     * 火星坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换算法
     * 将 GCJ-02 坐标转换成 BD-09 坐标
     *
     * @param latlng LatLng 原国测局(火星)gps经纬度
     * @return LatLng 百度地图经纬度
     */
    public static NaviLngLat gcj02ToBd09(NaviLngLat latlng) {
        // x is the longitude and y is the latitude. The result is built in the same (longitude,
        // latitude) order that NaviLngLat's constructor is given elsewhere in this class.
        double x = latlng.getLongitude();
        double y = latlng.getLatitude();
        // The point is taken as a radius z and an angle theta, each nudged by a small periodic
        // term. It is then shifted by 0.0065 in longitude and 0.006 in latitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        double tempLon = z * Math.cos(theta) + 0.0065;
        double tempLat = z * Math.sin(theta) + 0.006;
        return new NaviLngLat(tempLon, tempLat);
    }

    /**
     * 将 BD-09 百度坐标系 转 GCJ-02 火星坐标系
     *
     * @param bd09ll 百度地图gps经纬度
     * @return 转换后的国测局(火星)经纬度
     */
    public static NaviLngLat bd09ToGcj02(NaviLngLat bd09ll) {
        // The inverse removes the offsets first and then subtracts the correction terms. The
        // corrections are computed on the shifted values, so a round trip through both methods
        // matches only approximately.
        double x = bd09ll.getLongitude() - 0.0065;
        double y = bd09ll.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new NaviLngLat(gg_lon, gg_lat);
    }

    /**
     * 地图 坐标系类型
     * bd09ll:百度经纬度坐标
     */
    public static final String coordType = "bd09ll";
    /**
     * 椭球长半轴
     */
    public static double semiMajorAxis = 6378245.0;
    /**
     * 椭球偏心率平方
     */
    public static double eccentricitySq = 0.006693421622965943;


}
