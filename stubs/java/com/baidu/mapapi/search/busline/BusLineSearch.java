// Stand-in for the Baidu Map SDK's bus line search (com.baidu.mapapi.search.busline.BusLineSearch); it
// needs Baidu's servers, so every search answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.SearchService;

/**
 * Looks up a bus line by name in a city.
 */
public class BusLineSearch extends SearchService {

    private BusLineSearch() {
    }

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void searchBusLine(String city, String busLine) {
        answer();
    }
}
