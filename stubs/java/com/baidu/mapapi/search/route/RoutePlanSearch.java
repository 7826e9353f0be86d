// Stand-in for the Baidu Map SDK's route planning (com.baidu.mapapi.search.route.RoutePlanSearch); it
// needs Baidu's servers, so every search answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchService;

/**
 * Plans transit, driving and walking routes between two places (names or "latitude,longitude").
 */
public class RoutePlanSearch extends SearchService {

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void transitSearch(String city, String from, String to) {
        answer();
    }

    public void drivingSearch(String fromCity, String from, String toCity, String to) {
        answer();
    }

    public void walkingSearch(String fromCity, String from, String toCity, String to) {
        answer();
    }
}
