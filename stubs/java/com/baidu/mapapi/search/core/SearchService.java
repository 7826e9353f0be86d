// Stand-in base of the Baidu Map SDK's search services (POI, suggestion, bus line, route, geocoding and
// share-URL searches). They need Baidu's servers, so each request is answered, on the main thread, with a
// RESULT_NOT_FOUND result.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

/**
 * A search service: requests go out, and the listener receives their answers.
 */
public abstract class SearchService {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSearchResultListener listener;

    public void setOnGetResultListener(OnGetSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers the current request: no result can be found without the servers.
     */
    protected void answer() {
        final OnGetSearchResultListener target = listener;
        if (target != null) {
            handler.post(new NotFoundRunnable(target));
        }
    }
}
