// Stand-in for the Baidu Map SDK's short share-link service (com.baidu.mapapi.search.share.ShareUrlSearch);
// it needs Baidu's servers, so every request answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchService;

/**
 * Asks for short links to a location or to a point of interest.
 */
public class ShareUrlSearch extends SearchService {

    private ShareUrlSearch() {
    }

    public static ShareUrlSearch newInstance() {
        return new ShareUrlSearch();
    }

    public void requestLocationShareUrl(LatLng point, String name, String snippet) {
        answer();
    }

    public void requestPoiDetailShareUrl(String poiUid) {
        answer();
    }
}
