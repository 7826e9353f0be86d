// Stand-in for the Baidu Map SDK's coordinate converter (com.baidu.mapapi.utils.CoordinateConverter). The
// real SDK shifts device (GPS) coordinates onto Baidu's map datum; the stand-in map and location client
// both use the device's coordinates, so the point comes back unchanged.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts a point from another coordinate system to the map's.
 */
public class CoordinateConverter {

    public enum CoordType {
        GPS
    }

    private LatLng source;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        source = point;
        return this;
    }

    public LatLng convert() {
        return source;
    }
}
