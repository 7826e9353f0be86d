// Stand-in for the Baidu Map SDK's geographic point (com.baidu.mapapi.model.LatLng).
package com.baidu.mapapi.model;

/**
 * A latitude/longitude pair in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
