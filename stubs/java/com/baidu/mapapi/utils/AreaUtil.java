// Stand-in for the Baidu Map SDK's area helper (com.baidu.mapapi.utils.AreaUtil): plain spherical
// geometry, computed locally.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Surface area of a latitude/longitude rectangle.
 */
public class AreaUtil {

    private AreaUtil() {
    }

    /**
     * Area in square metres of the rectangle with the given south-west and north-east corners, on a
     * sphere: R^2 * |dLng| * |sin(latNE) - sin(latSW)|.
     */
    public static double calculateArea(LatLng southWest, LatLng northEast) {
        double r = DistanceUtil.EARTH_RADIUS;
        double dLng = Math.toRadians(Math.abs(northEast.longitude - southWest.longitude));
        double dSin = Math.abs(Math.sin(Math.toRadians(northEast.latitude))
                - Math.sin(Math.toRadians(southWest.latitude)));
        return r * r * dLng * dSin;
    }
}
