// Stand-in for the Baidu Map SDK's distance helper (com.baidu.mapapi.utils.DistanceUtil): plain
// spherical geometry, computed locally.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Great-circle distance between two points.
 */
public class DistanceUtil {

    /** Mean radius of the Earth in metres. */
    static final double EARTH_RADIUS = 6371008.8;

    private DistanceUtil() {
    }

    /**
     * Distance in metres along the Earth's surface (haversine formula).
     */
    public static double getDistance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
