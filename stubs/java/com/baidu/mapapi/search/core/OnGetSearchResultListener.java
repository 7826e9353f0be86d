// Stand-in for the Baidu Map SDK's search result listeners (one listener type serves every stand-in
// search service).
package com.baidu.mapapi.search.core;

/**
 * Receives the answer of a search, on the main thread.
 */
public interface OnGetSearchResultListener {

    void onGetResult(SearchResult result);
}
