// Stand-in for the Baidu Map SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder); it needs Baidu's
// servers, so every lookup answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchService;

/**
 * Turns addresses into points and points into addresses.
 */
public class GeoCoder extends SearchService {

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void geocode(String city, String address) {
        answer();
    }

    public void reverseGeoCode(LatLng point) {
        answer();
    }
}
