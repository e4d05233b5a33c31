/*
 * Part of the Baidu map search stand-in (no such class in the SDK): the places that GeoCoder and PoiSearch answer
 * from, read once from the CSV file that the system property baidu.places names (default: places.csv in
 * stubs/java/com/baidu/mapapi/search, relative to the working directory).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class PlaceData {

    private static List<String[]> rows;

    /** Rows of name, address, province, city, district, street, streetNumber, latitude, longitude. */
    public static synchronized List<String[]> rows() {
        if (rows == null) {
            rows = new ArrayList<>();
            String path = System.getProperty("baidu.places", "stubs/java/com/baidu/mapapi/search/places.csv");
            try {
                for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        rows.add(line.split(","));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Baidu stand-in: cannot read " + path, e);
            }
        }
        return rows;
    }

    public static PoiInfo toPoi(String[] row) {
        PoiInfo poi = new PoiInfo();
        poi.name = row[0];
        poi.address = row[1];
        poi.city = row[3];
        poi.location = new LatLng(Double.parseDouble(row[7]), Double.parseDouble(row[8]));
        return poi;
    }

    /** Distance in metres between a point and a row's place. */
    public static double distance(LatLng point, String[] row) {
        double lat1 = Math.toRadians(point.latitude);
        double lat2 = Math.toRadians(Double.parseDouble(row[7]));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(row[8]) - point.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
