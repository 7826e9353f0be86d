// Stand-in for the Baidu Map SDK's point-of-interest search (com.baidu.mapapi.search.poi.PoiSearch); it
// needs Baidu's servers, so every search answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchService;

/**
 * Searches places by keyword in a city, around a point or inside a rectangle.
 */
public class PoiSearch extends SearchService {

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void searchInCity(String city, String keyword) {
        answer();
    }

    /**
     * @param radius metres around the centre
     */
    public void searchNearby(LatLng center, int radius, String keyword) {
        answer();
    }

    public void searchInBound(LatLng southWest, LatLng northEast, String keyword) {
        answer();
    }
}
